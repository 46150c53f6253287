package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class EncounterTest extends AppTest {

	@Test
	public void oneProfileAtATimeAndTwoWhoAcceptEachOtherBecomeAMutualAttraction() throws Exception {
		signIn("browse1@test.example", "secret1");
		Encounter screen = start(Encounter.class);
		// Everyone is 30 or more; unticking both boxes still asks for guys and girls.
		settings(screen, R.id.encsecheckguys, R.id.encsecheckgirls);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.encounterl11).getVisibility());
		String seen = answerUntil(screen, "Chidi2", R.id.encmaybe);
		assertTrue(seen, seen.contains("Him?") && seen.contains("Her?"));
		answer(screen, R.id.encaccept);
		assertEquals("Chidi3", text(screen, R.id.encname));
		// Chidi3 has no city, so the reply has no city key for Chidi3: the card shows none, not Chidi2's.
		assertEquals("CITY:  ", text(screen, R.id.enccity));
		answer(screen, R.id.encreject);
		assertEquals("Chidi4", text(screen, R.id.encname));
		assertEquals("Want to meet Her?", text(screen, R.id.wanttomeethimorhertext));

		// Chidi2 looks for guys only and accepts Chidi1.
		PeopleNearby home = start(PeopleNearby.class, switchUser(screen, "browse2@test.example", "secret2"));
		click(home, R.id.menuencounter);
		screen = start(Encounter.class, nextScreen());
		settings(screen, R.id.encsecheckgirls);
		seen = answerUntil(screen, "Chidi1", R.id.encmaybe);
		assertTrue(seen, !seen.contains("Her?"));
		assertEquals("Want to meet Him?", text(screen, R.id.wanttomeethimorhertext));
		answer(screen, R.id.encaccept);

		click(screen, R.id.menumatches);
		MuchtelAtaraction matches = start(MuchtelAtaraction.class, nextScreen());
		final ListView list = (ListView) matches.findViewById(R.id.matcheslist);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Chidi1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.blitemname)).getText().toString());
	}

	@Test
	public void whenTheNetworkDropsAfterAnsweringTheLastCardItsButtonsAreHidden() throws Exception {
		signIn("browse5@test.example", "secret5");
		Encounter screen = start(Encounter.class);
		settings(screen, R.id.encsecheckguys, R.id.encsecheckgirls);
		for (int i = 1; i < screen.list.size(); i++) {
			answer(screen, R.id.encmaybe);
		}
		Dialog before = ShadowDialog.getLatestDialog();
		click(screen, R.id.encmaybe);
		network(null);
		waitForLoad(before);
		assertEquals("Please establish network connection", toast());
		assertFalse(screen.findViewById(R.id.encmaybe).isShown());
	}

	/** Opens the encounter settings, taps the given boxes, picks "30 Beyond", saves and waits for the first card. */
	private static void settings(Encounter screen, int... boxes) throws Exception {
		click(screen, R.id.encountersetting);
		Intent intent = nextScreen();
		assertEquals(EncounterSettings.class.getName(), intent.getComponent().getClassName());
		final EncounterSettings settings = start(EncounterSettings.class, intent);
		for (int box : boxes) {
			click(settings, box);
		}
		click(settings, R.id.encseagetext);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		click(settings, R.id.encsesubmit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return settings.isFinishing();
			}
		});
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		waitForLoad(before);
	}

	/** Answers every card with the given button until the named one shows; returns the cards passed. */
	private static String answerUntil(Encounter screen, String name, int button) throws Exception {
		String seen = "";
		for (int i = 0; !text(screen, R.id.encname).equals(name); i++) {
			assertTrue("no " + name + " after " + seen, i < 15);
			seen += text(screen, R.id.encname) + ": " + text(screen, R.id.wanttomeethimorhertext) + "\n";
			answer(screen, button);
		}
		return seen;
	}

	private static void answer(Encounter screen, int button) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		click(screen, button);
		waitForLoad(before);
	}

	/** Waits until the progress dialogs shown after the given one are all dismissed. */
	private static void waitForLoad(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != before && !latest.isShowing();
			}
		});
	}

	/** Logs out through the menu and signs in as another user; returns the intent of the home screen. */
	static Intent switchUser(MyPreferences screen, String email, String password) throws Exception {
		click(screen, R.id.menulogout);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		SignIn signIn = start(SignIn.class);
		((EditText) signIn.findViewById(R.id.signinemailedt)).setText(email);
		((EditText) signIn.findViewById(R.id.signinpassedt)).setText(password);
		click(signIn, R.id.btnsignin);
		Intent home = nextScreen();
		assertEquals(PeopleNearby.class.getName(), home.getComponent().getClassName());
		return home;
	}
}
