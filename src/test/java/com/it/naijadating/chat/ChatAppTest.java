package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.it.naijadating.AppTest;
import com.it.naijadating.BuildConfig;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.MyProfile;
import com.it.naijadating.R;
import com.it.naijadating.UserProfile;
import com.it.naijadating.util.AppSession;

/**
 * Chat tests: the signed-in user's chat service, started as MyProfile and its alarm start it, and
 * partners whose socket.io clients the test drives as their phones would. Seeded chat users:
 * chat1..chat4 are ids "21".."24", named Funmi1..Funmi4.
 */
public abstract class ChatAppTest extends AppTest {

	private final List<Partner> partners = new ArrayList<Partner>();

	@Before
	public void resetChat() {
		UtilityDAO.database = null;
		MyPreferences.socket = null;
		MyPreferences.isSocketConnected = false;
		MyPreferences.connectionResponce = "";
		MyPreferences.isChatRunning = false;
		MyPreferences.isChatMinimize = false;
		MyPreferences.chatUserId = "";
		UserProfile.GoChat = 0;
	}

	@After
	public void closeSockets() {
		if (MyPreferences.socket != null) {
			MyPreferences.socket.off();
			MyPreferences.socket.disconnect();
			MyPreferences.socket = null;
		}
		for (Partner partner : partners) {
			partner.socket.off();
			partner.socket.disconnect();
		}
	}

	/**
	 * Signs in, opens MyProfile, fires the alarm it sets and runs the service it starts, until the chat has logged in;
	 * returns MyProfile.
	 */
	protected MyProfile signInToChat(String email, String password) throws Exception {
		signIn(email, password);
		MyProfile profile = start(MyProfile.class);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(NodeJSConnectionService.class, intent).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MyPreferences.isSocketConnected && !new AppSession(context()).getLoginData().equals("");
			}
		});
		return profile;
	}

	protected static MyChat openChat(String id, String name) {
		Intent intent = new Intent(context(), MyChat.class).putExtra("chatUserId", id).putExtra("chatUserName", name)
				.putExtra("chatUserImage", "").putExtra("contectId", "").putExtra("onlineStatus", "");
		inFront(MyChat.class);
		return start(MyChat.class, intent);
	}

	protected static ChatAdapter adapterOf(MyChat chat) {
		return (ChatAdapter) ((ListView) chat.findViewById(R.id.my_list_view)).getAdapter();
	}

	protected static ChatDTO last(MyChat chat) {
		ChatAdapter adapter = adapterOf(chat);
		return adapter.getItem(adapter.getCount() - 1);
	}

	/** A picture in the phone's storage. */
	protected static File picture() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/picture.png");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Attaches a file through MyChat's attach popup, as the user picks it in the app that the pick opens. */
	protected static void attach(MyChat chat, int item, Uri picked) {
		click(chat, R.id.tv_media);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(item).performClick());
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** The bytes the chat server serves at the URL. */
	protected static byte[] download(String url) throws Exception {
		return EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
	}

	/** Installs a viewer app that opens files of the MIME type, as a phone has. */
	protected static void viewer(String type) throws Exception {
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Viewer");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType(type);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/** Checks that the app opened the file in a viewer app for its type. */
	protected static void assertOpened(String type, File file) throws Exception {
		Intent open = nextScreen();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(type, open.getType());
		assertEquals(file.getAbsolutePath(), open.getData().getPath());
	}

	/** The chat's last row as the list shows it. */
	protected static View lastRow(final MyChat chat) throws Exception {
		final ListView list = (ListView) chat.findViewById(R.id.my_list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildCount() > 0;
			}
		});
		return list.getChildAt(list.getChildCount() - 1);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static Notification chatNotification() {
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(NodeJSConnectionService.notifyID);
	}

	/** Connects a partner's phone and logs it in to the chat server. */
	protected Partner partner(String id) throws Exception {
		Partner partner = new Partner(id);
		partners.add(partner);
		partner.login();
		return partner;
	}

	protected static class Partner {
		final String id;
		final Socket socket;
		/** Every event received, as "event json". */
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());

		Partner(String id) throws Exception {
			this.id = id;
			IO.Options opts = new IO.Options();
			opts.forceNew = true;
			opts.reconnection = false;
			socket = IO.socket(BuildConfig.CHAT_SERVER, opts);
			for (final String event : new String[] { "privateMessage", "privateMessageImage", "msgReceiveStatus", "readStatus" }) {
				socket.on(event, new Emitter.Listener() {
					public void call(Object... args) {
						received.add(event + " " + args[0]);
					}
				});
			}
			socket.connect();
		}

		JSONObject login() throws Exception {
			return emit("loginUser", new JSONObject().put("email_id", id).put("pageId", "1"));
		}

		/** Sends a text as the app's ChatAdapter does and returns the server's ack. */
		JSONObject send(String toId, String toName, String text) throws Exception {
			return emit("privateMessage", new JSONObject().put("toId", toId).put("toName", toName.toLowerCase())
					.put("fromId", id).put("fromName", "").put("message", text));
		}

		/** Uploads a file as the app's ChatAdapter does, sends it to the user and returns its name on the server. */
		String sendFile(File file, String mimeType, String toId, String toName, String fileType) throws Exception {
			HttpPost post = new HttpPost(BuildConfig.CHAT_SERVER + "/upload");
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("source", new FileBody(file, mimeType));
			post.setEntity(entity);
			JSONObject upload = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
			JSONObject ack = emit("imageMessage", new JSONObject().put("message", "").put("toId", toId).put("toName", toName)
					.put("fromId", id).put("fromName", "").put("fileName", upload.getString("fileName"))
					.put("fileSize", upload.getString("fileSize")).put("fileType", fileType));
			assertEquals("1", ack.getString("success"));
			return upload.getString("fileName");
		}

		JSONObject emit(String event, JSONObject data) throws Exception {
			final Object[] ack = new Object[1];
			socket.emit(event, data.toString(), new Ack() {
				public void call(Object... args) {
					ack[0] = args[0];
				}
			});
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ack[0] != null;
				}
			});
			return new JSONObject(ack[0].toString());
		}

		/** The payloads of the named event received so far. */
		List<JSONObject> got(String event) throws Exception {
			List<JSONObject> list = new ArrayList<JSONObject>();
			synchronized (received) {
				for (String line : received) {
					if (line.startsWith(event + " ")) {
						list.add(new JSONObject(line.substring(event.length() + 1)));
					}
				}
			}
			return list;
		}

		void waitForEvent(final String event, final int count) throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return got(event).size() >= count;
				}
			});
		}
	}

	/** Runs the main looper for the given time, letting late events arrive. */
	protected static void idleFor(long ms) throws Exception {
		final long end = System.currentTimeMillis() + ms;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		});
	}
}
