/*
 * Tests Matches, the friends list opened from MyProfile's message menu, with partner clients
 * sending messages to the signed-in chat user. The first test reads a friend's row and opens their
 * chat from it. It then destroys the screen to check that the privateMessage listeners on the
 * shared socket are back to their earlier count. The second uses a short screen, so selecting the
 * last row brings up the no-more-friends toast.
 */
package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.MyProfile;
import com.it.naijadating.R;

public class MatchesTest extends ChatAppTest {

	/**
	 * Set by openMatches and kept so that a test can drive the screen through pause, stop and
	 * destroy.
	 */
	private ActivityController<Matches> matchesScreen;

	@Test
	public void theFriendsListShowsEachFriendOpensTheirChatAndLetsGoOfTheSocketWhenClosed() throws Exception {
		MyProfile profile = signInToChat("chat2@test.example", "secret2");
		Partner funmi1 = partner("21");
		funmi1.send("22", "Funmi2", "Hello Funmi2");
		// The notification shows that the service has received and stored the message before the
		// list is opened.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chatNotification() != null;
			}
		});

		// Listener count before Matches opens; once it is destroyed the socket must have the same
		// count again.
		int listeners = MyPreferences.socket.listeners("privateMessage").size();
		Matches matches = openMatches(profile);
		View row = row(matches, "Funmi1");
		assertEquals("Hello Funmi2", ((TextView) row.findViewById(R.id.tv_age_friend)).getText().toString());
		// One message from Funmi1 gives "1 message(s)"; the green dot goes with the Online status
		// checked on the chat intent below.
		assertEquals("1 message(s)", ((TextView) row.findViewById(R.id.tv_msg_count)).getText().toString());
		assertEquals(R.drawable.green_dot, dot(row));
		ImageView picture = (ImageView) row.findViewById(R.id.iv_profile_img_friend);
		assertEquals(R.drawable.defaulttumbuimg, shadowOf(picture.getDrawable()).getCreatedFromResId());

		ListView list = (ListView) matches.findViewById(R.id.lv_matches);
		int position = list.getPositionForView(row);
		// The click goes through the list's item listener with the row's real position, as a tap
		// would.
		list.performItemClick(row, position, position);
		Intent chat = nextScreen();
		assertEquals(MyChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("21", chat.getStringExtra("chatUserId"));
		assertEquals("Funmi1", chat.getStringExtra("chatUserName"));
		assertEquals("Online", chat.getStringExtra("onlineStatus"));
		// Driving the screen to destroy lets Matches remove the socket listeners it added.
		matchesScreen.pause().stop().destroy();
		assertEquals(listeners, MyPreferences.socket.listeners("privateMessage").size());
	}

	/**
	 * The h200dp qualifier makes the screen so short that three rows do not all fit.
	 */
	@Test
	@Config(qualifiers = "h200dp")
	public void scrollingPastTheLastFriendSaysThereAreNoMore() throws Exception {
		MyProfile profile = signInToChat("chat3@test.example", "secret3");
		// Three partners each send one message, so Funmi3 has three friends in the list.
		for (String id : new String[] { "21", "22", "24" }) {
			partner(id).send("23", "Funmi3", "Hi");
		}
		Matches matches = openMatches(profile);
		final ListView list = (ListView) matches.findViewById(R.id.lv_matches);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() >= 3;
			}
		});
		// Selecting the last row scrolls the list to its end, which is when the toast appears.
		list.setSelection(list.getCount() - 1);
		waitForToast();
		assertEquals("No more friends", toast());
	}

	private Matches openMatches(MyProfile profile) throws Exception {
		click(profile, R.id.menumessage);
		// setup runs Matches through create, start and resume; the controller stays in the field
		// for the later destroy.
		matchesScreen = Robolectric.buildActivity(Matches.class, nextScreen()).setup();
		return matchesScreen.get();
	}

	/** The row of the friend with that name, once the list shows it. */
	private static View row(Matches matches, final String name) throws Exception {
		final ListView list = (ListView) matches.findViewById(R.id.lv_matches);
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only rows currently laid out are searched, so the wait also covers rows that
				// appear after loading.
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView friend = (TextView) list.getChildAt(i).findViewById(R.id.tv_name_friend);
					if (friend.getText().toString().equals(name)) {
						row[0] = list.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}

	private static int dot(View row) {
		TextView name = (TextView) row.findViewById(R.id.tv_name_friend);
		// Index 2 of a TextView's compound drawables is the right-hand one; its resource id tells
		// which dot is shown.
		return shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId();
	}
}
