/*
 * Drives the Credit screen as users with known balances. gift4 walks the Top Up, Premium Features
 * and Rewards tabs and tries an unpaid top-up; gift3 buys one feature and is refused a dearer one;
 * a Credit opened with only a tab extra is closed by back. Each tab counts as loaded once its
 * header text changes, because the list fills in the background.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

public class CreditTest extends AppTest {

	/** gift4 (no credits) goes through the three tabs from the menu; a top-up is answered unpaid and adds nothing. */
	@Test
	public void theTabsListTheirRowsWithTheBalanceAndATopUpAddsNoCredits() throws Exception {
		signIn("gift4@test.example", "secret4");
		final Credit credit = start(Credit.class);
		final ListView list = (ListView) credit.findViewById(R.id.crlist);
		waitFor(() -> text(credit, R.id.crlisthead).equals("Top Up"));
		assertEquals("0", text(credit, R.id.crcreditpoint));
		assertEquals(4, list.getAdapter().getCount());
		// Row 0 of Top Up pairs a value of 100 credits with the price $1.99.
		assertEquals("100", rows(list, R.id.crtplistitemvalue).get(0));
		assertEquals("$1.99", rows(list, R.id.crtplistitemname).get(0));

		ShadowToast.reset();
		// getView builds a fresh row for position 0 and clicks its pay button; the click must
		// report that it was handled.
		assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.crtplistitempayment).performClick());
		waitForToast();
		assertEquals("Payment not received: no payment can be made here, so no credits were added.", toast());
		// A refused top-up leaves Credit open.
		assertFalse(credit.isFinishing());

		click(credit, R.id.crpremiumfeatures);
		waitFor(() -> text(credit, R.id.crlisthead).equals("Premium Features"));
		assertEquals("0", text(credit, R.id.crcreditpoint));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Super Power", rows(list, R.id.crpflistitemname).get(2));

		click(credit, R.id.crrewards);
		waitFor(() -> text(credit, R.id.crlisthead).equals("Rewards"));
		assertEquals("0", text(credit, R.id.crcreditpoint));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Complete your profile", rows(list, R.id.crrelistitemname).get(0));
	}

	/** Opened with extras that name no caller, back closes Credit and opens nothing in its place. */
	@Test
	public void backClosesCreditOpenedWithoutACaller() throws Exception {
		signIn("gift4@test.example", "secret4");
		final Credit credit = start(Credit.class,
				new Intent(RuntimeEnvironment.getApplication(), Credit.class).putExtra("tab", "premium"));
		waitFor(() -> text(credit, R.id.crlisthead).equals("Premium Features"));
		credit.onBackPressed();
		assertTrue(credit.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** gift3 (100 credits) buys Rise Up (50) and is back on Premium Features with 50; Extra Shows (100) is refused. */
	@Test
	public void aPremiumFeatureIsBoughtWhenTheBalanceAllowsAndRefusedWhenNot() throws Exception {
		signIn("gift3@test.example", "secret3");
		final Credit credit = start(Credit.class);
		waitFor(() -> text(credit, R.id.crlisthead).equals("Top Up"));
		click(credit, R.id.crpremiumfeatures);
		final ListView list = (ListView) credit.findViewById(R.id.crlist);
		waitFor(() -> text(credit, R.id.crlisthead).equals("Premium Features"));
		assertEquals("100", text(credit, R.id.crcreditpoint));
		// Row 0 of Premium Features is Rise Up at 50 credits; buying it restarts Credit.
		assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.crtplistitempayment).performClick());

		// The purchase opens a new Credit and finishes the old one; 100 minus 50 leaves the 50
		// read below.
		final Credit again = start(Credit.class, nextScreen());
		assertTrue(credit.isFinishing());
		waitFor(() -> text(again, R.id.crlisthead).equals("Premium Features"));
		assertEquals("50", text(again, R.id.crcreditpoint));
		ShadowToast.reset();
		final ListView list2 = (ListView) again.findViewById(R.id.crlist);
		// Row 1 is Extra Shows at 100 credits, more than the remaining 50, so the click ends in a
		// refusal toast instead of a purchase.
		assertTrue(list2.getAdapter().getView(1, null, list2).findViewById(R.id.crtplistitempayment).performClick());
		waitForToast();
		assertEquals("You do not have enough credits for Extra Shows. Please top up your credits.", toast());
		assertFalse(again.isFinishing());
	}
}
