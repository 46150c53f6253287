/*
 * Checks video and voice messages in both directions through an open chat. Each test first has the
 * app send a picked file, and sendsFile checks that the partner's socket event carries the
 * expected file type and that the server serves the exact bytes. The partner then sends a file,
 * and the test drives that row through download and then opening in a viewer. Both tests follow
 * the same shape, so a change to how MyChat shows or stores media rows affects both.
 */
package com.it.naijadating.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.it.naijadating.Gallery;
import com.it.naijadating.R;
import com.it.naijadating.util.IFSocialApp;

/** Video and voice messages, each sent from a pick in MyChat and received from the partner's phone. */
public class MediaMessageTest extends ChatAppTest {

	/**
	 * Marks external storage mounted before each test, because the picked and received files are
	 * read from and written to files on disk.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void aVideoGoesToThePartnerAndOneFromThePartnerDownloadsAndOpens() throws Exception {
		signInToChat("chat1@test.example", "secret1");
		Partner funmi4 = partner("24");
		MyChat chat = openChat("24", "Funmi4");

		// The video URL gets a trailing slash here and the audio URL below does not, because
		// sendsFile appends the server's file name directly onto whatever URL it is given.
		sendsFile(chat, R.id.attach_video, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "sent.mp4", funmi4, "2",
				IFSocialApp.dataUrlVideos + "/");

		File video = new File(Gallery.path(Gallery.media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "received.mp4")));
		// The file name returned by sendFile is used to wait for the last row to carry that same
		// name, which ties the row to this message and not to the one sent just before.
		String fileName = funmi4.sendFile(video, "video/mp4", "21", "funmi1", "2");
		waitFor(() -> fileName.equals(last(chat).getFile()));
		View row = lastRow(chat);
		// A received video row starts at status "5", and tapping its image is what moves it to "1"
		// once the file is fetched.
		assertEquals("5", last(chat).getStatus());
		View image = row.findViewById(R.id.msg_img2);
		assertTrue(image.performClick());
		waitFor(() -> last(chat).getStatus().equals("1"));
		File received = new File(adapterOf(chat).getReceiveFileDirectory(), fileName);
		// Comparing whole byte arrays rather than lengths catches a truncated or altered download.
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(received.toPath()));

		viewer("video/*");
		assertTrue(image.performClick());
		assertOpened("video/*", received);
	}

	@Test
	public void aVoiceMessageGoesToThePartnerAndOneFromThePartnerDownloadsAndPlays() throws Exception {
		signInToChat("chat2@test.example", "secret2");
		Partner funmi3 = partner("23");
		MyChat chat = openChat("23", "Funmi3");

		// Audio picks must reach the partner with file type "3", just as video picks carry "2"
		// above.
		sendsFile(chat, R.id.attach_audio, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "sent.mp3", funmi3, "3",
				IFSocialApp.dataUrlAudio);

		File audio = new File(Gallery.path(Gallery.media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "received.mp3")));
		String fileName = funmi3.sendFile(audio, "audio/mp3", "22", "funmi2", "3");
		waitFor(() -> fileName.equals(last(chat).getFile()));
		TextView play = (TextView) lastRow(chat).findViewById(R.id.tv_play_2);
		// The play label reads Download until the file is fetched and Play afterwards, so the same
		// view is tapped for both steps.
		assertEquals("Download", play.getText().toString());
		assertTrue(play.performClick());
		waitFor(() -> play.getText().toString().equals("Play"));
		File received = new File(adapterOf(chat).getReceiveFileDirectory(), fileName);
		assertArrayEquals(Files.readAllBytes(audio.toPath()), Files.readAllBytes(received.toPath()));

		viewer("audio/*");
		assertTrue(play.performClick());
		assertOpened("audio/*", received);
	}

	/**
	 * Attaches a new file of the collection in the chat, as the user picks it; the partner gets it as fileType, and the
	 * chat server serves its bytes under the URL.
	 */
	private static void sendsFile(MyChat chat, int item, Uri collection, String name, Partner partner, String fileType,
			String url) throws Exception {
		// The picked URI is later turned back into its file with Gallery.path, so the local bytes
		// can be compared with what the server returns.
		Uri picked = Gallery.media(collection, name);
		attach(chat, item, picked);
		// Only one privateMessageImage event is awaited, so only its first entry is checked, and
		// the file name it carries completes the download URL.
		partner.waitForEvent("privateMessageImage", 1);
		JSONObject got = partner.got("privateMessageImage").get(0);
		assertEquals(fileType, got.getString("fileType"));
		assertArrayEquals(Files.readAllBytes(new File(Gallery.path(picked)).toPath()), download(url + got.getString("fileName")));
	}
}
