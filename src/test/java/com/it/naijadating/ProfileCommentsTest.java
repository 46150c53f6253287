/*
 * visit4 comments on visit3's profile, then visit3 finds the comment in MyComments, deletes it and
 * sees the empty message. A blank comment is refused with a toast. The text holds a letter with a
 * dot below and an emoji, so non-ASCII text must come back unchanged.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/** Job: comments on a profile (UserProfileComments) and the owner's MyComments. Users visit4 and visit3 (id 15). */
public class ProfileCommentsTest extends AppTest {

	@Test
	public void aCommentAddedOnAProfileIsListedThereAndTheOwnerDeletesIt() throws Exception {
		signIn("visit4@test.example", "secret4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("viewId", "15");
		final UserProfile profile = start(UserProfile.class, intent);
		waitFor(() -> !text(profile, R.id.userprofname).isEmpty());
		click(profile, R.id.userprofviewcomment);
		final UserProfileComments comments = start(UserProfileComments.class, nextScreen());
		// The profile starts with no comments.
		waitFor(() -> text(comments, R.id.upcommentstv).equals("No comments yet"));

		click(comments, R.id.upcommentaddcom);
		assertEquals("Please enter some text", toast());
		((EditText) comments.findViewById(R.id.upcommentsedtbox)).setText("Lovely smile, Ọlá 😊");
		click(comments, R.id.upcommentaddcom);
		final ListView list = (ListView) comments.findViewById(R.id.upcommentslist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Dayo4"), rows(list, R.id.blitemname));
		// The comment text is shown in the row's blitemage view.
		assertEquals(Arrays.asList("Lovely smile, Ọlá 😊"), rows(list, R.id.blitemage));
		// After a successful add the box is cleared.
		assertEquals("", text(comments, R.id.upcommentsedtbox));
		signOut(comments);

		signIn("visit3@test.example", "secret3");
		final MyComments mine = start(MyComments.class);
		final ListView myList = (ListView) mine.findViewById(R.id.lv_comments);
		waitFor(() -> myList.getAdapter() != null);
		assertEquals(Arrays.asList("Lovely smile, Ọlá 😊"), rows(myList, R.id.tv_comment));
		myList.getAdapter().getView(0, null, myList).findViewById(R.id.iv_delete).performClick();
		// Confirms the deletion in the yes/no dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialogyes).performClick();
		waitFor(() -> myList.getAdapter().getCount() == 0);
		assertEquals("Comment deleted", toast());

		// A freshly started MyComments shows the deletion was saved, not just dropped from the old
		// list.
		final MyComments again = start(MyComments.class);
		waitFor(() -> text(again, R.id.tv_msg).equals("No comments yet"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_msg).getVisibility());
	}
}
