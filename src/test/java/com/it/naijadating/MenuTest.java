/*
 * Checks the sliding menu the screens share: tapping Menu shifts layoutToMove by its left margin,
 * each item opens its screen, badges show counts parsed by NodeJSDAO, and logout empties
 * AppSession. Settings hosts the menu in each test.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.it.naijadating.chat.Matches;
import com.it.naijadating.chat.NodeJSDAO;
import com.it.naijadating.util.AppSession;

public class MenuTest extends AppTest {

	@Test
	public void theMenuOpensClosesAndItsItemsOpenTheirScreens() throws Exception {
		signIn("entry1@test.example", "secret1");
		Settings screen = start(Settings.class);
		View content = screen.findViewById(R.id.layoutToMove);
		click(screen, R.id.menuButton);
		// A positive left margin means the content has slid aside and the menu is open; a second
		// tap brings the margin back to 0.
		assertTrue(((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin > 0);
		click(screen, R.id.menuButton);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin);

		// items and screens must stay aligned: item i must open screens[i].
		int[] items = { R.id.menupeplenearby, R.id.menumyprofile, R.id.menublocked, R.id.menuencounter, R.id.menumessage,
				R.id.menuprofvisitor, R.id.menufavorites, R.id.menumatches, R.id.menucredit, R.id.menusettings,
				R.id.menuaddedyouasfavorites, R.id.menuwanttomeetyou, R.id.menuyouwanttomeet, R.id.menuphotorater,
				R.id.menuphotorated };
		Class<?>[] screens = { PeopleNearby.class, MyProfile.class, Blocked.class, Encounter.class, Matches.class,
				Visitors.class, Favorites.class, MuchtelAtaraction.class, Credit.class, Settings.class,
				AddAsFavorites.class, WantToMeetYou.class, YouWantToMeet.class, PhotoRater.class, PhotoRated.class };
		for (int i = 0; i < items.length; i++) {
			click(screen, items[i]);
			assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
		}
	}

	@Test
	public void theBadgesShowTheCounts() throws Exception {
		signIn("entry1@test.example", "secret1");
		// Built through a controller instead of start, so the screen can later be paused, stopped
		// and destroyed.
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		Settings screen = controller.get();
		// The counts as the chat service stores them from the server's badge event; the menu refreshes every second.
		new NodeJSDAO(screen).parseBadge("{\"meetyoucount\":\"0\",\"visitorcount\":\"3\"}");
		// Idling the main looper for a second lets the menu refresh pick up the stored counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.menuprofvisitorcount).getVisibility());
		assertEquals("3", text(screen, R.id.menuprofvisitorcount));
		// A zero count hides its badge instead of showing 0.
		assertEquals(View.GONE, screen.findViewById(R.id.menuwanttomeetyoucount).getVisibility());

		// A menu item closes the screen; once it is gone, its menu refreshes no more.
		click(screen, R.id.menumyprofile);
		// Once the screen is destroyed, a new count of 5 must not reach its badge, which still
		// shows 3 after two idle seconds.
		controller.pause().stop().destroy();
		new NodeJSDAO(screen).parseBadge("{\"meetyoucount\":\"0\",\"visitorcount\":\"5\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("3", text(screen, R.id.menuprofvisitorcount));
	}

	@Test
	public void logoutReturnsToSignInWithTheSessionEmptied() throws Exception {
		signIn("entry1@test.example", "secret1");
		Settings screen = start(Settings.class);
		click(screen, R.id.menuButton);
		click(screen, R.id.menulogout);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		AppSession session = new AppSession(RuntimeEnvironment.getApplication());
		// Logout clears the user id and name to empty strings.
		assertEquals("", session.getUserId());
		assertEquals("", session.getUserName());

		// Signed in again in the same run, one tap on Menu opens the menu.
		signIn("entry1@test.example", "secret1");
		screen = start(Settings.class);
		// One tap must open the menu again, so no open state is carried over from the first
		// session.
		click(screen, R.id.menuButton);
		assertTrue(((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.layoutToMove).getLayoutParams()).leftMargin > 0);
	}
}
