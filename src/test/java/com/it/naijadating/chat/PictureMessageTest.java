/*
 * Checks picture messages in both directions. One test picks a gallery picture through the in-test
 * content provider and checks the partner's event: the sender id, file type "1" and the stored
 * file's size. It also checks that the row's upload progress reaches 100. The other test has the
 * partner send a picture and drives the row from its received state through download to opening in
 * an image viewer.
 */
package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.it.naijadating.R;

public class PictureMessageTest extends ChatAppTest {

	/** The phone's gallery: one picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is created, because query reads it on every call and
		 * would fail if it were still null.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever the URI, projection or selection, returns one row with only
			// the "_data" column holding the picture's absolute path, so any lookup of a picked
			// URI resolves to that file.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { picture.getAbsolutePath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPickedPictureUploadsWithItsProgressAndReachesThePartner() throws Exception {
		signInToChat("chat3@test.example", "secret3");
		final Partner funmi1 = partner("21");
		final MyChat chat = openChat("21", "Funmi1");
		Gallery.picture = picture();
		Robolectric.buildContentProvider(Gallery.class).create("media");

		attach(chat, R.id.attach_gallery, Uri.parse("content://media/external/images/media/7"));
		// The row view is captured right after the attach and kept, and its progress bar is read
		// only after the upload has finished.
		final View row = lastRow(chat);

		funmi1.waitForEvent("privateMessageImage", 1);
		JSONObject got = funmi1.got("privateMessageImage").get(0);
		// The expected sender id is the signed-in user's "23", distinct from the partner's "21".
		assertEquals("23", got.getString("fromId"));
		assertEquals("1", got.getString("fileType"));
		// The size in the event must equal the length, read from disk at assert time, of the file
		// the stored message points at.
		assertEquals(String.valueOf(new File(last(chat).getFile()).length()), got.getString("fileSize"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both status fields must reach "1" before the progress bar is read, since an
				// earlier read could see a partial upload.
				return last(chat).getStatus().equals("1") && last(chat).getNotificationStatus().equals("1");
			}
		});
		RateTextCircularProgressBar progress = (RateTextCircularProgressBar) row.findViewById(R.id.rate_progress_bar_1);
		assertEquals(100, progress.getCircularProgressBar().getProgress());
	}

	@Test
	public void aReceivedPictureDownloadsAndOpens() throws Exception {
		signInToChat("chat4@test.example", "secret4");
		Partner funmi3 = partner("23");
		final MyChat chat = openChat("23", "Funmi3");

		File picture = picture();
		String fileName = funmi3.sendFile(picture, "image/jpeg", "24", "funmi4", "1");

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getCount is checked first so that last() is never called on an empty adapter,
				// and the wait ends only once a message of type "2" is last.
				return adapterOf(chat).getCount() > 0 && last(chat).getMessageType().equals("2");
			}
		});
		assertEquals("5", last(chat).getStatus());
		// An incoming picture in the open chat must not raise a chat notification.
		assertNull(chatNotification());

		View image = lastRow(chat).findViewById(R.id.msg_img2);
		assertTrue(image.performClick());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return last(chat).getStatus().equals("1");
			}
		});
		File received = new File(adapterOf(chat).getReceiveFileDirectory(), fileName);
		// Only the lengths are compared here, unlike the byte-for-byte check in the media tests.
		assertEquals(picture.length(), received.length());

		viewer("image/*");
		assertTrue(image.performClick());
		assertOpened("image/*", received);
	}
}
