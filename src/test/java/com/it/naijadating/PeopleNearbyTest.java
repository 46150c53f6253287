/*
 * Drives the nearby-people screen against the test server after signing in through AppTest's
 * helpers. The first test pages through the list, shows that a failed page load adds nothing and
 * that a later scroll retries it, then follows a row to a profile and the rise-up button to
 * Credit. The second test changes the filters, including on the interests screen reached from
 * settings, and checks who is listed after each save. Each filter change runs in the same order:
 * openSettings, edits, save, then showList to hand the result back and wait for the reload.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.it.naijadating.dao.UserDAO;

public class PeopleNearbyTest extends AppTest {

	@Test
	public void listsOthersPageByPageOpensTheirProfilesAndRiseUpOpensPremiumCredit() throws Exception {
		signIn("browse2@test.example", "secret2");
		final PeopleNearby screen = start(PeopleNearby.class);
		// Everyone is 30 or more: ask for "30 Beyond"; both boxes unticked counts as both.
		NearbyEncounterSettings settings = openSettings(screen);
		click(settings, R.id.nbencsecheckguys);
		click(settings, R.id.nbencsecheckgirls);
		choose(settings, R.id.nbencseagetext, 2);
		save(settings);
		showList(screen, settings);
		final ListView list = (ListView) screen.findViewById(R.id.peoplenearbylist);
		// A first page holds 20 rows, so row 19 is the last one and selecting it is what asks for
		// the next page below.
		assertEquals(20, list.getAdapter().getCount());
		// The header names both genders because neither box is left ticked.
		assertEquals("I am here to Make Friends with both boys and girls in Lagos", text(screen, R.id.pnbiamheretext));

		// With the server down the next page fails and nothing is added; once it is back, scrolling to
		// the last row again brings that page; past the last page nothing is added.
		StandInServer.stop();
		// The finally block starts the server again even if the wait times out, so the steps after
		// it still have a server.
		try {
			// The dialog showing before the scroll is kept, so the wait can tell the new load's
			// dialog from an older one.
			final Dialog failed = ShadowDialog.getLatestDialog();
			list.setSelection(19);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Done once a newer dialog exists and has closed, meaning the failed load has
					// finished.
					return ShadowDialog.getLatestDialog() != failed && !ShadowDialog.getLatestDialog().isShowing();
				}
			});
		} finally {
			StandInServer.start();
		}
		// The failed page added no rows: still 20.
		assertEquals(20, list.getAdapter().getCount());
		// Scrolling away and back to the last row again triggers the retry now that the server is
		// up.
		list.setSelection(0);
		list.setSelection(19);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 20;
			}
		});
		List<String> names = rows(list, R.id.pplitemname);
		assertTrue(names.contains("Chidi1") && names.contains("Chidi4"));
		// Chidi1 and Chidi4 come in with the pages, while Chidi2 is never listed under these
		// filters.
		assertFalse(names.contains("Chidi2"));
		// all is the count after the last page, so selecting row all - 1 asks for a page past the
		// end.
		final int all = names.size();
		final Dialog lastLoad = ShadowDialog.getLatestDialog();
		list.setSelection(all - 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != lastLoad && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Past the last page the count does not change.
		assertEquals(all, list.getAdapter().getCount());

		int row = names.indexOf("Chidi3");
		// performItemClick needs a row view; building it from the adapter does not depend on which
		// rows are laid out.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent profile = nextScreen();
		assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
		// Chidi3's user id is "9", the same id given an interest in the next test.
		assertEquals("9", profile.getStringExtra("viewId"));

		// Rise-up opens Credit with From "PNB", sets its static TAB to 2 and finishes the nearby
		// screen.
		click(screen, R.id.nearbyriseup);
		Intent credit = nextScreen();
		assertEquals(Credit.class.getName(), credit.getComponent().getClassName());
		assertEquals("PNB", credit.getStringExtra("From"));
		assertEquals(2, Credit.TAB);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsChangeWhoIsListed() throws Exception {
		signIn("browse2@test.example", "secret2");
		// Chidi3, 4 and 5 like safaris and Chidi5 is now in Abeokuta, 70 km away (through the DAOs the
		// add-interest screen and the location update call).
		Context app = RuntimeEnvironment.getApplication();
		// Ids 9, 10 and 11 are the three users named in the comment above, each given interest
		// "27".
		for (String id : new String[] { "9", "10", "11" }) {
			new UserDAO().addUserInterest(app, id, "27");
		}
		new UserDAO().updateLocation(app, "11", "Abeokuta", "Nigeria", "7.15", "3.35");
		// The user opens the filter while the radar still spins and backs out: the list still loads.
		ActivityController<PeopleNearby> opening = Robolectric.buildActivity(PeopleNearby.class).create();
		PeopleNearby screen = opening.get();
		NearbyEncounterSettings settings = openSettings(screen);
		click(settings, R.id.menuButtonback);
		// Back finishes the settings screen without saving.
		assertTrue(settings.isFinishing());
		// Only now is the nearby screen started and resumed, after settings was dismissed.
		opening.start().resume().visible();
		showList(screen, settings);

		// Guys of 30 and beyond, within 50 km of Lagos.
		settings = openSettings(screen);
		click(settings, R.id.nbencsecheckgirls);
		choose(settings, R.id.nbencseagetext, 2);
		((EditText) settings.findViewById(R.id.nbencseedtlocation)).setText("Lagos");
		((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(50);
		assertEquals("50 KM", text(settings, R.id.nbencsedistansetxt));
		save(settings);
		showList(screen, settings);
		List<String> names = rows((ListView) screen.findViewById(R.id.peoplenearbylist), R.id.pplitemname);
		assertTrue(names.contains("Chidi1") && names.contains("Chidi3"));
		// Chidi5 drops out because Abeokuta is 70 km from Lagos, past the 50 km limit.
		assertFalse(names.contains("Chidi4") || names.contains("Chidi5"));
		assertEquals("I am here to Make Friends with Guys in Lagos", text(screen, R.id.pnbiamheretext));

		// Girls too, within 50 miles, but only those who like safaris, picked on the interests screen.
		settings = openSettings(screen);
		// Clicking girls again ticks it, so both genders are asked for.
		click(settings, R.id.nbencsecheckgirls);
		// Range item 1 switches the unit to miles while the bar stays at 50.
		choose(settings, R.id.nbencserangein, 1);
		// 50 miles is about 80 km, which takes in Chidi5 at 70 km.
		assertEquals("50 Miles", text(settings, R.id.nbencsedistansetxt));
		click(settings, R.id.tv_interests_edit);
		Intent toInterests = nextScreen();
		assertEquals(InterestPreferances.class.getName(), toInterests.getComponent().getClassName());
		final InterestPreferances interests = start(InterestPreferances.class, toInterests);
		final ListView found = (ListView) interests.findViewById(R.id.lv_interest);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the full interest list, more than one row, so the search below really
				// narrows it.
				return found.getAdapter() != null && found.getAdapter().getCount() > 1;
			}
		});
		((EditText) interests.findViewById(R.id.et_search)).setText("Safari");
		click(interests, R.id.iv_search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Searching "Safari" leaves exactly one row, which is ticked next.
				return found.getAdapter().getCount() == 1;
			}
		});
		((CheckBox) found.getAdapter().getView(0, null, found).findViewById(R.id.cb_interest_name)).performClick();
		click(interests, R.id.btn_save);
		assertTrue(interests.isFinishing());
		save(settings);
		showList(screen, settings);
		names = rows((ListView) screen.findViewById(R.id.peoplenearbylist), R.id.pplitemname);
		assertTrue(names.contains("Chidi3") && names.contains("Chidi4") && names.contains("Chidi5"));
		// Chidi1 and Chidi6 were not given interest "27" above, so the interest filter drops them.
		assertFalse(names.contains("Chidi1") || names.contains("Chidi6"));
	}

	/**
	 * Taps the settings icon and starts NearbyEncounterSettings from the intent the nearby screen
	 * sent, failing if another screen was asked for.
	 */
	private static NearbyEncounterSettings openSettings(PeopleNearby screen) throws Exception {
		click(screen, R.id.nearbysetting111);
		Intent intent = nextScreen();
		assertEquals(NearbyEncounterSettings.class.getName(), intent.getComponent().getClassName());
		return start(NearbyEncounterSettings.class, intent);
	}

	/**
	 * Clicks a field that opens a list dialog, then picks the item at that index in the newest
	 * AlertDialog.
	 */
	private static void choose(Activity screen, int id, int item) {
		click(screen, id);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	/**
	 * Submits and waits until the settings screen finishes.
	 */
	private static void save(final NearbyEncounterSettings settings) throws Exception {
		click(settings, R.id.nbencsesubmit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return settings.isFinishing();
			}
		});
	}

	/**
	 * Returns to the list from the settings screen and waits until the list or a message shows; while it reloads,
	 * no old rows can be tapped.
	 */
	private static void showList(final PeopleNearby screen, NearbyEncounterSettings settings) throws Exception {
		// The result is always sent as cancelled, so the reload does not depend on the result
		// code.
		shadowOf(screen).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(screen.findViewById(R.id.peoplenearbylist).isShown());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// pplanimlayout, the loading layout, going GONE marks that the list or a message
				// is up.
				return screen.findViewById(R.id.pplanimlayout).getVisibility() == View.GONE;
			}
		});
	}
}
