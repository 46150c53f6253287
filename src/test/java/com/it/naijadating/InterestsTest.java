/*
 * Tests the interest screens against the server: adding ticked interests in AddInterest, deleting
 * from Interest, creating a new interest under a category picked in Category, and saving search
 * preferences in InterestPreferances. Screens are started from the intents that earlier taps
 * produce, and each list is read only after loaded has seen rows or a message. names turns a
 * list's adapter into interest names, so assertions compare names rather than row views.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;

public class InterestsTest extends AppTest {

	@Test
	public void addInterestAddsTheTickedOnesAndInterestListsAndDeletesThem() throws Exception {
		signIn("profile3@test.example", "secret3");
		// The list is loaded before Add is tapped so the screen is ready to handle it.
		click(start(EditProfile.class), R.id.tv_interests);
		Interest interests = start(Interest.class, nextScreen());
		loaded(interests);
		click(interests, R.id.tv_add);
		AddInterest add = start(AddInterest.class, nextScreen());
		ListView choices = loaded(add);
		click(add, R.id.btn_add);
		// With nothing ticked, Add only shows this toast and sends nothing.
		assertEquals("Please select at least one interest.", toast());

		// The first three names are taken before ticking; names builds a new list each call, so
		// this sublist is not changed by later reads.
		List<String> added = names(choices).subList(0, 3);
		for (int i = 0; i < 3; i++) {
			choices.getChildAt(i).findViewById(R.id.cb_interest_name).performClick();
		}
		click(add, R.id.btn_add);
		waitFor(() -> "Interests added".equals(toast()));
		// Added interests leave the choices list, so none of the three may remain.
		assertTrue(Collections.disjoint(names(choices), added));

		ListView mine = loaded(start(Interest.class));
		assertTrue(names(mine).containsAll(added));
		// Two of them deleted in a row: the second after closing the first one's loader while it still runs.
		List<Integer> at = new ArrayList<Integer>();
		// Positions are sorted so the two lowest rows are deleted and the highest kept; for
		// example, positions 5, 2 and 7 sort to 2, 5, 7, deleting rows 2 and 5 and keeping row 7.
		for (String name : added) {
			at.add(names(mine).indexOf(name));
		}
		Collections.sort(at);
		List<String> gone = Arrays.asList(names(mine).get(at.get(0)), names(mine).get(at.get(1)));
		String kept = names(mine).get(at.get(2));
		// Row views are taken before the first delete, since a delete rebuilds the list and shifts
		// its children.
		View firstRow = mine.getChildAt(at.get(0)), secondRow = mine.getChildAt(at.get(1));
		int toasts = ShadowToast.shownToastCount();
		firstRow.findViewById(R.id.iv_interest_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialogyes).performClick();
		// Cancelling the first delete's loader while its request runs lets the second delete start
		// alongside it.
		ShadowDialog.getLatestDialog().cancel();
		secondRow.findViewById(R.id.iv_interest_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialogyes).performClick();
		// Two more toasts mean both deletes have reported back.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("Interest removed", toast());
		List<String> left = names(mine);
		assertTrue(left.contains(kept) && Collections.disjoint(left, gone));
		// A fresh Interest screen reloads from the server, so its names must match the list left
		// in memory.
		assertEquals(left, names(loaded(start(Interest.class))));
	}

	@Test
	public void addNewInterestAddsANewOneUnderTheCategoryChosenInCategory() throws Exception {
		signIn("profile3@test.example", "secret3");
		click(start(MyProfile.class), R.id.myprofedit);
		click(start(EditProfile.class, nextScreen()), R.id.tv_interests);
		click(start(Interest.class, nextScreen()), R.id.tv_add);
		AddInterest add = start(AddInterest.class, nextScreen());
		loaded(add);
		click(add, R.id.tv_add);
		AddNewInterest screen = start(AddNewInterest.class, nextScreen());
		((EditText) screen.findViewById(R.id.et_interest_name)).setText("Fuji music");
		click(screen, R.id.btn_save);
		// Saving with a name but no category is refused with this toast.
		assertEquals(screen.getString(R.string.please_select_category), toast());

		click(screen, R.id.et_category);
		// The category picker is started for a result; starting Category with that intent mirrors
		// what the system would do.
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		Category category = start(Category.class, pick.intent);
		ListView categories = loaded(category);
		// Row 1 is Music, as the next assertion shows; Category finishes at once on a tap.
		shadowOf(categories).performItemClick(1);
		assertTrue(category.isFinishing());
		// Category's own result code and intent are handed back, as the system would deliver them.
		shadowOf(screen).receiveResult(pick.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
		assertEquals("Music", text(screen, R.id.et_category));
		click(screen, R.id.btn_save);
		waitFor(screen::isFinishing);
		assertEquals("Interest added", toast());
		assertTrue(names(loaded(start(Interest.class))).contains("Fuji music"));
	}

	@Test
	public void interestPreferancesSavesTheSearchPreferencesLocally() throws Exception {
		signIn("profile3@test.example", "secret3");
		click(start(NearbyEncounterSettings.class), R.id.tv_interests_edit);
		InterestPreferances screen = start(InterestPreferances.class, nextScreen());
		loaded(screen);
		((EditText) screen.findViewById(R.id.et_search)).setText("zzz");
		click(screen, R.id.iv_search);
		waitFor(() -> screen.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
		assertEquals("No interests found", text(screen, R.id.tv_msg));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());

		((EditText) screen.findViewById(R.id.et_search)).setText(" ball ");
		click(screen, R.id.iv_search);
		ListView list = (ListView) screen.findViewById(R.id.lv_interest);
		waitFor(() -> names(list).toString().equals("[Football, Basketball]") && list.getChildCount() == 2);
		// Only the second row, Basketball, is ticked.
		list.getChildAt(1).findViewById(R.id.cb_interest_name).performClick();
		click(screen, R.id.btn_save);
		// Save finishes the screen at once, with no network wait.
		assertTrue(screen.isFinishing());
		// Only ticked interests are stored, as a JSON array of id and name in AppSession.
		assertEquals("[{\"id\":\"2\",\"name\":\"Basketball\"}]",
				new AppSession(RuntimeEnvironment.getApplication()).getInterestPreferances());
		// The filter screen's grid shows the saved interest.
		GridView grid = (GridView) start(NearbyEncounterSettings.class).findViewById(R.id.gv_interest);
		waitFor(() -> grid.getChildCount() == 1);
		assertTrue(grid.getChildAt(0).getBottom() <= grid.getHeight());
		TextView saved = (TextView) grid.getChildAt(0).findViewById(R.id.tv_interest);
		assertEquals("Basketball", saved.getText().toString());
		assertRoomForText(saved);

		ListView again = loaded(start(InterestPreferances.class));
		// Reopening reads the saved preference back: status 1 marks the saved interest, 0 the
		// others.
		assertEquals("1", ((InterestsListDTO) again.getAdapter().getItem(names(again).indexOf("Basketball"))).getStatus());
		assertEquals("0", ((InterestsListDTO) again.getAdapter().getItem(names(again).indexOf("Football"))).getStatus());
	}

	/** Waits for the screen's list to load (rows shown, or its message) and returns the list. */
	private static ListView loaded(Activity screen) throws Exception {
		// Category uses its own list id; the other screens share lv_interest, and all of them use
		// tv_msg for messages.
		final ListView list = (ListView) screen.findViewById(screen instanceof Category ? R.id.lv_category : R.id.lv_interest);
		final TextView message = (TextView) screen.findViewById(R.id.tv_msg);
		// Loaded means either a non-empty adapter with rows laid out, or a visible message with
		// text.
		waitFor(() -> (list.getAdapter() != null && !list.getAdapter().isEmpty() && list.getChildCount() > 0)
				|| (message.getVisibility() == View.VISIBLE && message.length() > 0));
		return list;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// A list without an adapter yields no names.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((InterestsListDTO) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}
}
