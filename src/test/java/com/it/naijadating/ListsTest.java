package com.it.naijadating;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.it.naijadating.dao.UserActionDAO;
import com.it.naijadating.dao.UserProfileDAO;

/** Held sideways, a phone shows about three rows, so five visitors fill more than one screen. */
@Config(qualifiers = "land")
public class ListsTest extends AppTest {

	@Test
	public void eachListShowsTheRightUsersPageByPageAndOpensTheirProfiles() throws Exception {
		signIn("browse3@test.example", "secret3");
		// What the others do, through the DAOs their screens call: Chidi1, 2, 4, 5 and 6 look at
		// Chidi3's profile, Chidi4 and Chidi5 want to meet Chidi3, Chidi5 adds Chidi3 as a favourite.
		Context app = RuntimeEnvironment.getApplication();
		for (String visitor : new String[] { "7", "8", "12", "10", "11" }) {
			new UserProfileDAO().viewUserProfile(app, visitor, "9");
		}
		new UserActionDAO().userAction(app, "10", "9", "MEETME");
		new UserActionDAO().userAction(app, "11", "9", "MEETME");
		new UserActionDAO().userAction(app, "11", "9", "FAVOURITES");

		MyPreferences screen = start(PeopleNearby.class);
		screen = open(screen, R.id.menuprofvisitor, Visitors.class);
		final ListView visitors = (ListView) screen.findViewById(R.id.visitorslist);
		assertEquals("[Chidi5, Chidi4, Chidi6, Chidi2, Chidi1]", rows(visitors, R.id.blitemname).toString());
		// Scrolled to the end, the list asks for the next page; there is none, so nothing is added.
		final Dialog firstPage = ShadowDialog.getLatestDialog();
		visitors.setSelection(4);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != firstPage && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(5, visitors.getAdapter().getCount());

		// Chidi3 wants to meet Chidi4 too and adds Chidi4 as a favourite, on Chidi4's profile.
		UserProfile profile = start(UserProfile.class, openProfile(screen, R.id.visitorslist, R.id.blitemname, "Chidi4", "10"));
		waitForLoad();
		click(profile, R.id.userprofmeet);
		waitForLoad();
		click(profile, R.id.userproffavorites);
		waitForLoad();
		assertEquals("Unfavorites", text(profile, R.id.userproffavorites));

		screen = open(screen, R.id.menufavorites, Favorites.class);
		assertEquals("[Chidi4]", rows((ListView) screen.findViewById(R.id.favoriteslist), R.id.blitemname).toString());
		openProfile(screen, R.id.favoriteslist, R.id.blitemname, "Chidi4", "10");
		screen = open(screen, R.id.menuaddedyouasfavorites, AddAsFavorites.class);
		assertEquals("[Chidi5]", rows((ListView) screen.findViewById(R.id.addasfavoriteslist), R.id.blitemname).toString());
		openProfile(screen, R.id.addasfavoriteslist, R.id.blitemname, "Chidi5", "11");
		screen = open(screen, R.id.menuwanttomeetyou, WantToMeetYou.class);
		assertEquals("[Chidi5, Chidi4]", rows((ListView) screen.findViewById(R.id.wanttomeetyoulist), R.id.blitemname).toString());
		openProfile(screen, R.id.wanttomeetyoulist, R.id.blitemname, "Chidi5", "11");
		screen = open(screen, R.id.menuyouwanttomeet, YouWantToMeet.class);
		assertEquals("[Chidi4]", rows((ListView) screen.findViewById(R.id.youwanttomeetlist), R.id.blitemname).toString());
		openProfile(screen, R.id.youwanttomeetlist, R.id.blitemname, "Chidi4", "10");
		screen = open(screen, R.id.menumatches, MuchtelAtaraction.class);
		assertEquals("[Chidi4]", rows((ListView) screen.findViewById(R.id.matcheslist), R.id.blitemname).toString());
		openProfile(screen, R.id.matcheslist, R.id.blitemname, "Chidi4", "10");
	}

	@Test
	public void blockedListsWhoWasBlockedAndUnblockRemovesThem() throws Exception {
		signIn("browse6@test.example", "secret6");
		new UserProfileDAO().viewUserProfile(RuntimeEnvironment.getApplication(), "11", "12");
		MyPreferences screen = open(start(PeopleNearby.class), R.id.menublocked, Blocked.class);
		assertEquals("No blocked users found", text(screen, R.id.blocktv));

		// Chidi5 looked at Chidi6's profile; Chidi6 blocks Chidi5 from there, and Chidi5 is no longer
		// among the visitors.
		screen = open(screen, R.id.menuprofvisitor, Visitors.class);
		UserProfile profile = start(UserProfile.class, openProfile(screen, R.id.visitorslist, R.id.blitemname, "Chidi5", "11"));
		waitForLoad();
		click(profile, R.id.userprofblock);
		waitForLoad();
		assertEquals("Unblock", text(profile, R.id.userprofblock));
		screen = open(screen, R.id.menuprofvisitor, Visitors.class);
		assertEquals("No visitors found", text(screen, R.id.visitorstv));

		screen = open(screen, R.id.menublocked, Blocked.class);
		ListView blocked = (ListView) screen.findViewById(R.id.blocklist);
		assertEquals("[Chidi5]", rows(blocked, R.id.blitemname1).toString());
		openProfile(screen, R.id.blocklist, R.id.blitemname1, "Chidi5", "11");
		View row = blocked.getAdapter().getView(0, null, blocked);
		assertEquals(View.VISIBLE, row.findViewById(R.id.blitemunblock1).getVisibility());
		click(row, R.id.blitemunblock1);
		waitForLoad();
		assertEquals(0, blocked.getAdapter().getCount());

		screen = open(screen, R.id.menublocked, Blocked.class);
		assertEquals("No blocked users found", text(screen, R.id.blocktv));
	}

	/** Opens a list screen from the menu of the given screen and waits for its first page. */
	private static <T extends MyPreferences> T open(MyPreferences from, int menuItem, Class<T> list) throws Exception {
		click(from, menuItem);
		Intent intent = nextScreen();
		assertEquals(list.getName(), intent.getComponent().getClassName());
		T screen = start(list, intent);
		waitForLoad();
		return screen;
	}

	/** Taps the row of the named user and checks that the user's profile opens; returns its intent. */
	private static Intent openProfile(Activity screen, int listId, int nameId, String name, String id) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		int row = rows(list, nameId).indexOf(name);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = nextScreen();
		assertEquals(UserProfile.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("viewId"));
		return intent;
	}

	private static void waitForLoad() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
	}
}
