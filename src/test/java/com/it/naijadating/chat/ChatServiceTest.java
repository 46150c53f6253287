/*
 * Checks the chat service for a message that arrives while no chat screen is open. signInToChat
 * starts the service as the app would, and a partner client for user 24 sends the message. The
 * message must be stored locally, a notification must name the sender and open MyChat for them,
 * and logout must clear the socket and every alarm.
 */
package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.MyProfile;
import com.it.naijadating.R;
import com.it.naijadating.SignIn;

public class ChatServiceTest extends ChatAppTest {

	@Test
	public void aMessageWhileTheChatIsClosedIsStoredAndNotifiedAndLogoutStopsTheService() throws Exception {
		signInToChat("chat3@test.example", "secret3");
		Partner funmi4 = partner("24");
		// A success value of "1" in the ack shows the server took the message before the test
		// waits for the notification.
		assertEquals("1", funmi4.send("23", "Funmi3", "Are you there?").getString("success"));

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chatNotification() != null;
			}
		});
		Notification notification = chatNotification();
		assertEquals("You have a new message from funmi4", shadowOf(notification).getContentText().toString());
		Cursor stored = new UtilityDAO(context()).getUserChat("23", "funmi3", "24", "funmi4");
		assertTrue(stored.moveToLast());
		// Column 5 holds the text; column 10 is "0" for this message, which has just been
		// received.
		assertEquals("Are you there?", stored.getString(5));
		assertEquals("0", stored.getString(10));

		Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
		// The last saved intent is the one the notification's PendingIntent brings to the front.
		Intent open = opens[opens.length - 1];
		assertEquals(MyChat.class.getName(), open.getComponent().getClassName());
		assertEquals("24", open.getStringExtra("chatUserId"));
		assertEquals("Online", open.getStringExtra("onlineStatus"));
		MyChat chat = start(MyChat.class, open);
		assertEquals("funmi4", text(chat, R.id.tv_chat_user_name));
		// Opening the chat with that sender removes the notification.
		assertNull(chatNotification());

		MyProfile profile = start(MyProfile.class);
		click(profile, R.id.menulogout);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		assertNull(MyPreferences.socket);
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// Logout leaves no scheduled alarm, so nothing restarts the service.
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
