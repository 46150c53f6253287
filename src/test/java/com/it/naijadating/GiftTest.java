/*
 * Exercises sending, receiving and deleting gifts by driving the real activities: each test signs
 * in, starts a screen, taps views and uses waitFor to let asynchronous loads finish before
 * asserting on adapters, dialogs and toasts. The first test passes intents from nextScreen along
 * UserProfile, UserProfileGifts, SendGift and GiftCards. The second checks a refused send. The
 * third seeds three gifts through UserProfileDAO and overlaps two deletes. gifts reads gift ids
 * from a grid's adapter, and click presses a view inside a dialog.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.GiftCardListDTO;

public class GiftTest extends AppTest {

	/** gift1 (100 credits) gives gift2 a gift from her profile; gift2 finds it there and in her gift cards, and deletes it. */
	@Test
	public void aGiftSentWithCreditsReachesTheReceiverWhoCanDeleteIt() throws Exception {
		signIn("gift1@test.example", "secret1");
		final UserProfile profile = start(UserProfile.class, new Intent().putExtra("viewId", "18"));
		// Waiting for the name confirms the profile for this viewId has loaded before its gift
		// button is used.
		waitFor(() -> text(profile, R.id.userprofname).equals("Efe2"));
		click(profile, R.id.userprofgivegift);
		final UserProfileGifts gifts = start(UserProfileGifts.class, nextScreen());
		waitFor(() -> text(gifts, R.id.uprofgiftstv).equals("No gifts received yet"));

		click(gifts, R.id.upgiftsend);
		final SendGift send = start(SendGift.class, nextScreen());
		// UserProfileGifts started SendGift for a result; its request is kept so the later
		// receiveResult answers that same request.
		IntentForResult forResult = shadowOf(gifts).getNextStartedActivityForResult();
		final GridView list = (GridView) send.findViewById(R.id.upsendgiftsgrid);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Cost : 10", rows(list, R.id.upsendgiftcost).get(0));
		// A gift tapped by mistake: No sends nothing.
		shadowOf(list).performItemClick(0);
		click(ShadowDialog.getLatestDialog(), R.id.btndialogno);
		assertFalse(send.isFinishing());
		shadowOf(list).performItemClick(0);
		click(ShadowDialog.getLatestDialog(), R.id.btndialogyes);
		// SendGift finishes itself once the confirmed send completes.
		waitFor(() -> send.isFinishing());

		// The result is RESULT_CANCELED, yet the grid is expected to show the new gift, so the
		// screen must reload on a cancelled result too.
		shadowOf(gifts).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
		final GridView received = (GridView) gifts.findViewById(R.id.upgiftsgrid);
		waitFor(() -> received.getAdapter() != null);
		assertEquals(1, received.getAdapter().getCount());
		assertEquals("Efe1", rows(received, R.id.upgiftitemfrom).get(0));

		gifts.logoutFromApp();
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		signIn("gift2@test.example", "secret2");
		final GiftCards cards = start(GiftCards.class);
		final GridView cardList = (GridView) cards.findViewById(R.id.gv_gift_cards);
		waitFor(() -> cardList.getAdapter() != null);
		// A null convertView makes the adapter build a fresh row, whose delete icon must still
		// have a click listener for performClick to return true.
		View row = cardList.getAdapter().getView(0, null, cardList);
		assertEquals("Efe1", ((TextView) row.findViewById(R.id.tv_deal_name)).getText().toString());
		assertTrue(row.findViewById(R.id.iv_deals_delete).performClick());
		click(ShadowDialog.getLatestDialog(), R.id.btndialogyes);
		waitFor(() -> cardList.getAdapter().getCount() == 0);
		assertEquals("Gift deleted", toast());
	}

	/** gift4 has no credits: the server's refusal is shown and SendGift stays open. */
	@Test
	public void aGiftWithoutCreditsShowsTheRefusal() throws Exception {
		signIn("gift4@test.example", "secret4");
		// SendGift is started directly with the receiver in TOUSER, skipping the profile screens.
		final SendGift send = start(SendGift.class, new Intent().putExtra("TOUSER", "19"));
		final GridView list = (GridView) send.findViewById(R.id.upsendgiftsgrid);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(0);
		click(ShadowDialog.getLatestDialog(), R.id.btndialogyes);
		// The message dialog is told apart from the confirmation dialog by having a textdialogok
		// view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textdialogok) != null);
		assertEquals("You do not have enough credits to send this gift. Please top up your credits.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textdialogok)).getText().toString());
		assertFalse(send.isFinishing());
		// The static SendGift.isGiftSend flag stays 0 when the send is refused.
		assertEquals(0, SendGift.isGiftSend);
	}

	/**
	 * Efe1 sends Efe4 a rose, chocolate and a teddy bear; Efe4 deletes two of them in a row, the second after closing
	 * the first one's loader while it still runs: the gift left is the one she kept, here and on the server.
	 */
	@Test
	public void aSecondDeleteWhileTheFirstRunsRemovesTheGiftItDeleted() throws Exception {
		signIn("gift4@test.example", "secret4");
		for (String gift : new String[] { "1", "2", "3" }) {
			// Each call uses the same sender and receiver, so the receiver's gift cards hold three
			// gifts.
			new UserProfileDAO().sendGift(RuntimeEnvironment.getApplication(), "17", "20", gift, "10");
		}
		final GridView cards = (GridView) start(GiftCards.class).findViewById(R.id.gv_gift_cards);
		// getChildAt below needs the rows laid out, not just an adapter, so the wait also requires
		// three children.
		waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 3);
		// Both rows are captured before any delete, because removing one rebuilds the grid and
		// shifts its children.
		View first = cards.getChildAt(0), second = cards.getChildAt(1);
		String kept = gifts(cards).get(2);
		// A baseline count; two more toasts mean both deletes have been answered.
		int toasts = ShadowToast.shownToastCount();
		assertTrue(first.findViewById(R.id.iv_deals_delete).performClick());
		click(ShadowDialog.getLatestDialog(), R.id.btndialogyes);
		// Cancelling the first delete's progress dialog while its request runs lets the second
		// delete start alongside it.
		ShadowDialog.getLatestDialog().cancel();
		assertTrue(second.findViewById(R.id.iv_deals_delete).performClick());
		click(ShadowDialog.getLatestDialog(), R.id.btndialogyes);
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(Arrays.asList(kept), gifts(cards));
		// A fresh GiftCards reloads from the server, so this checks that the server holds only the
		// kept gift too.
		final GridView again = (GridView) start(GiftCards.class).findViewById(R.id.gv_gift_cards);
		waitFor(() -> again.getAdapter() != null);
		assertEquals(Arrays.asList(kept), gifts(again));
	}

	/**
	 * Ids come from the adapter's GiftCardListDTO items in adapter order, not from the rows on
	 * screen.
	 */
	private static List<String> gifts(GridView cards) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			ids.add(((GiftCardListDTO) cards.getAdapter().getItem(i)).getGiftid());
		}
		return ids;
	}

	/**
	 * performClick returns true only when the view has a click listener, so a dead button fails
	 * the assertion.
	 */
	private static void click(Dialog dialog, int id) {
		assertTrue(dialog.findViewById(id).performClick());
	}
}
