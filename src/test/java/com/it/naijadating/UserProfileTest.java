/*
 * Tests UserProfile as one seeded user sees another: the details shown, the meet, favourite and
 * block buttons and how their labels toggle, the lists those actions fill, visitors, personal
 * info, the map intent and abuse reports. Each test signs in and opens a profile through the
 * viewId extra, waiting for the name to load because the profile comes from the server. List
 * screens are checked by starting them anew and reading row names once the adapter is set or the
 * empty view shows.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

/** Job: a user's profile (UserProfile) as another user sees it and what they do on it. Users visit1-3 (ids 13-15). */
public class UserProfileTest extends AppTest {

	/**
	 * Id of the seeded user visit2, whose profile is opened in each test except the not-found one.
	 */
	private static final String VISIT2 = "14";

	private static UserProfile openProfile(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("viewId", id);
		final UserProfile profile = start(UserProfile.class, intent);
		// An empty name means the server's reply has not been shown yet.
		waitFor(() -> !text(profile, R.id.userprofname).isEmpty());
		return profile;
	}

	/** Opens a list screen and gives the names it lists once it has loaded. */
	private static List<String> listed(Class<? extends Activity> screen, int listId, final int noneId, int nameId)
			throws Exception {
		final Activity shown = start(screen);
		final AdapterView<?> list = (AdapterView<?>) shown.findViewById(listId);
		// Either outcome ends the wait: an adapter is set when there are rows, or the empty-view
		// label becomes visible when there are none.
		waitFor(() -> list.getAdapter() != null || shown.findViewById(noneId).getVisibility() == View.VISIBLE);
		return rows(list, nameId);
	}

	private static void tapAndWait(final Activity screen, int id, final int labelId, final String label) throws Exception {
		click(screen, id);
		// The label is the sign that the tap's request has finished.
		waitFor(() -> text(screen, labelId).equals(label));
	}

	@Test
	public void profileShowsTheUserAndMeetFavouriteBlockChangeLabelsListsAndVisitors() throws Exception {
		signIn("visit1@test.example", "secret1");
		final UserProfile profile = openProfile(VISIT2);
		assertEquals("Dayo2", text(profile, R.id.userprofname));
		assertEquals("visit2@test.example", text(profile, R.id.userprofemail));
		assertEquals("Lives In Lagos", text(profile, R.id.userprofcity));
		assertEquals("Offline", text(profile, R.id.userprofloginstatus));
		assertEquals(R.drawable.userdefaultfemale2,
				shadowOf(((ImageView) profile.findViewById(R.id.userprofimg)).getDrawable()).getCreatedFromResId());

		click(profile, R.id.userprofmeet);
		waitFor(() -> profile.findViewById(R.id.userprofmeet).getVisibility() == View.GONE);
		tapAndWait(profile, R.id.userproffavorites, R.id.userproffavorites, "Unfavorites");
		// After meet and favourite, Dayo2 appears in both the YouWantToMeet and Favorites lists.
		assertTrue(listed(YouWantToMeet.class, R.id.youwanttomeetlist, R.id.youwanttomeettv, R.id.blitemname).contains("Dayo2"));
		assertTrue(listed(Favorites.class, R.id.favoriteslist, R.id.favoritestv, R.id.blitemname).contains("Dayo2"));
		tapAndWait(profile, R.id.userprofblock, R.id.userprofblock, "Unblock");
		assertTrue(listed(Blocked.class, R.id.blocklist, R.id.blocktv, R.id.blitemname1).contains("Dayo2"));

		// Unblocking and unfavouriting take Dayo2 out of both lists again; the meet request is
		// left as it is.
		tapAndWait(profile, R.id.userprofblock, R.id.userprofblock, "Block");
		tapAndWait(profile, R.id.userproffavorites, R.id.userproffavorites, "Favorites");
		assertFalse(listed(Blocked.class, R.id.blocklist, R.id.blocktv, R.id.blitemname1).contains("Dayo2"));
		assertFalse(listed(Favorites.class, R.id.favoriteslist, R.id.favoritestv, R.id.blitemname).contains("Dayo2"));

		// Having opened visit2's profile as visit1 is what puts Dayo1 in visit2's Visitors list.
		signOut(profile);
		signIn("visit2@test.example", "secret2");
		assertTrue(listed(Visitors.class, R.id.visitorslist, R.id.visitorstv, R.id.blitemname).contains("Dayo1"));
	}

	/** Taps while offline change nothing: online, the next taps block and favour as the labels offered. */
	@Test
	public void tapsWhileOfflineLeaveBlockAndFavouritesAsTheyWere() throws Exception {
		signIn("visit3@test.example", "secret3");
		UserProfile profile = openProfile(VISIT2);
		// Both taps happen offline; the online taps that follow prove the labels still offered
		// Block and Favorites.
		NetworkInfo online = network(null);
		click(profile, R.id.userprofblock);
		click(profile, R.id.userproffavorites);
		assertEquals("Please establish network connection", toast());
		network(online);

		tapAndWait(profile, R.id.userprofblock, R.id.userprofblock, "Unblock");
		tapAndWait(profile, R.id.userproffavorites, R.id.userproffavorites, "Unfavorites");
		tapAndWait(profile, R.id.userprofblock, R.id.userprofblock, "Block");
		tapAndWait(profile, R.id.userproffavorites, R.id.userproffavorites, "Favorites");
	}

	@Test
	public void personalInfoMapAndReportAbuseWhoseReasonMustNotBeEmpty() throws Exception {
		signIn("visit3@test.example", "secret3");
		UserProfile profile = openProfile(VISIT2);

		click(profile, R.id.userprofpersonalinfo);
		UserProfilePersonalInfo info = start(UserProfilePersonalInfo.class, nextScreen());
		assertEquals("Single", text(info, R.id.uppersinforelationshipstatus));
		assertEquals("College/University", text(info, R.id.uppersinfoeducation));
		// Body type shows "-" for this seeded user.
		assertEquals("-", text(info, R.id.uppersinfobodytype));

		click(profile, R.id.userprofuploc);
		Intent map = nextScreen();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The geo URI gives the coordinates both as the position and, with the comma encoded as
		// %2C, as the query, at zoom 16.
		assertEquals("geo:6.52,3.37?q=6.52%2C3.37&z=16", map.getDataString());

		click(profile, R.id.userprofreportabuse);
		final UserProfileReport report = start(UserProfileReport.class, nextScreen());
		// An empty reason is refused with a toast and the screen stays open.
		click(report, R.id.upreportbtn);
		assertEquals("Please enter reason for your report", toast());
		((EditText) report.findViewById(R.id.editreport)).setText("Asks for money");
		click(report, R.id.upreportbtn);
		// The report screen closes itself once the report has been accepted.
		waitFor(() -> report.isFinishing());
		assertEquals("Thank you, your report has been sent", toast());
	}

	@Test
	public void aProfileTheServerCannotGiveShowsItsMessageAndCloses() throws Exception {
		signIn("visit1@test.example", "secret1");
		// Id 999 is not a seeded user, so the server answers with its not-found message.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("viewId", "999");
		final UserProfile profile = start(UserProfile.class, intent);
		// The profile screen closes itself after showing the server's message.
		waitFor(() -> profile.isFinishing());
		assertEquals("User not found", toast());
	}
}
