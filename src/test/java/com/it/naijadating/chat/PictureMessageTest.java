package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.it.naijadating.BuildConfig;
import com.it.naijadating.R;

public class PictureMessageTest extends ChatAppTest {

	/** The phone's gallery: one picture. */
	public static class Gallery extends ContentProvider {
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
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

		click(chat, R.id.tv_media);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.attach_gallery).performClick());
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		final View row = lastRow(chat);

		funmi1.waitForEvent("privateMessageImage", 1);
		JSONObject got = funmi1.got("privateMessageImage").get(0);
		assertEquals("23", got.getString("fromId"));
		assertEquals("1", got.getString("fileType"));
		assertEquals(String.valueOf(new File(last(chat).getFile()).length()), got.getString("fileSize"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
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
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(BuildConfig.CHAT_SERVER + "/upload");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("source", new FileBody(picture, "image/jpeg"));
		post.setEntity(entity);
		JSONObject upload = new JSONObject(EntityUtils.toString(client.execute(post).getEntity()));
		String fileName = upload.getString("fileName");
		JSONObject ack = funmi3.emit("imageMessage", new JSONObject().put("message", "").put("toId", "24").put("toName", "funmi4")
				.put("fromId", "23").put("fromName", "funmi3").put("fileName", fileName)
				.put("fileSize", upload.getString("fileSize")).put("fileType", "1"));
		assertEquals("1", ack.getString("success"));

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapterOf(chat).getCount() > 0 && last(chat).getMessageType().equals("2");
			}
		});
		assertEquals("5", last(chat).getStatus());
		assertNull(chatNotification());

		View image = lastRow(chat).findViewById(R.id.msg_img2);
		assertTrue(image.performClick());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return last(chat).getStatus().equals("1");
			}
		});
		File received = new File(adapterOf(chat).getReceiveFileDirectory(), fileName);
		assertEquals(picture.length(), received.length());

		ComponentName viewer = new ComponentName("org.example.gallery", "org.example.gallery.Viewer");
		shadowOf(chat.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(chat.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		assertTrue(image.performClick());
		Intent open = nextScreen();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("image/*", open.getType());
		assertEquals(received.getAbsolutePath(), open.getData().getPath());
	}

	private static View lastRow(final MyChat chat) throws Exception {
		final ListView list = (ListView) chat.findViewById(R.id.my_list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildCount() > 0;
			}
		});
		return list.getChildAt(list.getChildCount() - 1);
	}
}
