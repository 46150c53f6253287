/*
 * Checks text messaging through MyChat against partner sockets. The cases covered are: a typed
 * message reaching the partner and clearing the input box; a reply appearing in the open chat
 * without a notification while another partner's message raises one; blank input being refused;
 * delivery to an offline partner on their login; and a message typed while disconnected being sent
 * on reconnect. Partner-side checks go through messages, which counts matching privateMessage
 * events, so the assertions of exactly one detect duplicate delivery.
 */
package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

import android.widget.EditText;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;

public class TextChatTest extends ChatAppTest {

	@Test
	public void aTypedMessageReachesThePartnerAndTheReplyShowsInTheOpenChat() throws Exception {
		signInToChat("chat1@test.example", "secret1");
		Partner funmi2 = partner("22");
		// A second partner is connected so that its message to a chat that is not open can be told
		// apart from the open chat's reply.
		Partner funmi3 = partner("23");
		final MyChat chat = openChat("22", "Funmi2");

		send(chat, "Hello Funmi2");
		waitForMessage(funmi2, "21", "Hello Funmi2");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ChatDTO sent = last(chat);
				return sent.getStatus().equals("1") && sent.getNotificationStatus().equals("1");
			}
		});
		assertEquals("", text(chat, R.id.msg_edt));

		funmi2.send("21", "Funmi1", "Hi Funmi1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return last(chat).getMessage().equals("Hi Funmi1");
			}
		});
		// User type "2" is expected on the row holding the partner's reply.
		assertEquals("2", last(chat).getUserType());
		assertNull(chatNotification());

		funmi3.send("21", "Funmi1", "Me too");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chatNotification() != null;
			}
		});
		// The other partner's message must raise a notification yet leave the open chat's last row
		// unchanged.
		assertEquals("Hi Funmi1", last(chat).getMessage());
	}

	@Test
	public void anEmptyMessageIsToastedAndNotStored() throws Exception {
		signIn("chat1@test.example", "secret1");
		MyChat chat = openChat("22", "Funmi2");
		// Input made only of spaces must be refused with a toast, and no row may be added.
		send(chat, "   ");
		assertEquals("Please type a message", toast());
		assertEquals(0, adapterOf(chat).getCount());
	}

	@Test
	public void aMessageToAnOfflinePartnerIsDeliveredOnceWhenTheyLogIn() throws Exception {
		signInToChat("chat2@test.example", "secret2");
		final MyChat chat = openChat("24", "Funmi4");
		send(chat, "See you soon");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// With this partner not yet connected, the notification status settles at "2", and
				// it must turn "1" only after they log in below.
				return last(chat).getNotificationStatus().equals("2");
			}
		});

		Partner funmi4 = partner("24");
		waitForMessage(funmi4, "22", "See you soon");
		funmi4.socket.emit("chatWebToMobile", new JSONObject().put("fromId", "24").toString());
		funmi4.login();
		// The one-second idle gives any repeated delivery time to arrive, so that a count of
		// exactly one is meaningful.
		idleFor(1000);
		assertEquals(1, messages(funmi4, "22", "See you soon"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return last(chat).getNotificationStatus().equals("1");
			}
		});
	}

	@Test
	public void aMessageTypedWhileDisconnectedIsSentOnceOnReconnect() throws Exception {
		signInToChat("chat1@test.example", "secret1");
		Partner funmi2 = partner("22");
		final MyChat chat = openChat("22", "Funmi2");
		// Dropping the app's own socket and waiting for the connected flag to clear ensures the
		// send below happens while offline.
		MyPreferences.socket.disconnect();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !MyPreferences.isSocketConnected;
			}
		});
		send(chat, "Sent later");
		idleFor(500);

		MyPreferences.socket.connect();
		waitForMessage(funmi2, "21", "Sent later");
		funmi2.send("21", "Funmi1", "Got it");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return last(chat).getMessage().equals("Got it");
			}
		});
		// As above, the idle second lets a second copy of the queued message arrive if one were
		// sent, before the count is checked.
		idleFor(1000);
		assertEquals(1, messages(funmi2, "21", "Sent later"));
		// The reply is now last, so the queued message must be second to last, and its
		// notification status must have reached "1".
		ChatDTO sent = adapterOf(chat).getItem(adapterOf(chat).getCount() - 2);
		assertEquals("Sent later", sent.getMessage());
		assertEquals("1", sent.getNotificationStatus());
	}

	/**
	 * Types the text and taps send, the same path a user takes.
	 */
	private static void send(MyChat chat, String text) {
		((EditText) chat.findViewById(R.id.msg_edt)).setText(text);
		click(chat, R.id.btn_send);
	}

	private static void waitForMessage(final Partner partner, final String fromId, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return messages(partner, fromId, text) > 0;
			}
		});
	}

	/**
	 * Counts every privateMessage event the partner got from the given sender with exactly this
	 * text: zero means it has not arrived yet, and more than one means it was delivered twice.
	 */
	private static int messages(Partner partner, String fromId, String text) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject message : partner.got("privateMessage")) {
			if (message.getString("fromId").equals(fromId) && message.getString("message").equals(text)) {
				found.add(message);
			}
		}
		return found.size();
	}
}
