/*
 * Simulates a match push delivered the way the device delivers it and checks both outcomes. With a
 * screen in front, the service starts NotificationActivity, whose Yes leads to Matched. With no
 * screen in front, it posts a notification whose pending intent opens Matched. deliverPush sends
 * the broadcast, catches the service the receiver starts and runs it synchronously, so the results
 * can be checked right after.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

public class MatchPushTest extends AppTest {

	/** gift3 is using the app when the push of his match with gift4 arrives: a dialog leads to Matched. */
	@Test
	public void aPushWhileTheAppRunsShowsTheDialogThenMatched() throws Exception {
		signIn("gift3@test.example", "secret3");
		inFront(PeopleNearby.class);
		deliverPush();

		Intent dialogIntent = nextScreen();
		assertEquals(NotificationActivity.class.getName(), dialogIntent.getComponent().getClassName());
		NotificationActivity dialog = start(NotificationActivity.class, dialogIntent);
		assertEquals("It's a match!", text(dialog, R.id.tv_title_1_notification));
		assertEquals("You and Efe4 like each other", text(dialog, R.id.tv_title_2_notification));
		// Back must not dismiss the match dialog; only its buttons act.
		dialog.onBackPressed();
		assertFalse(dialog.isFinishing());
		click(dialog, R.id.btn_yes_notification);

		Matched matched = start(Matched.class, nextScreen());
		assertEquals("You and Efe4 like each other", text(matched, R.id.tv_me_you_matches));
		// Matched shows the default male and female pictures for the two users.
		assertEquals(R.drawable.userdefaultmale2, picture(matched, R.id.matchesimg1));
		assertEquals(R.drawable.userdefaultfemale2, picture(matched, R.id.matchesimg2));
		click(matched, R.id.tv_viewprofile);
		final UserProfile profile = start(UserProfile.class, nextScreen());
		waitFor(() -> text(profile, R.id.userprofname).equals("Efe4"));
		// Continue on Matched moves on to Encounter.
		click(matched, R.id.tv_continue);
		assertEquals(Encounter.class.getName(), nextScreen().getComponent().getClassName());
	}

	/** With the app closed the push becomes a notification whose tap opens Matched. */
	@Test
	public void aPushWhileTheAppIsClosedPostsANotificationThatOpensMatched() throws Exception {
		signIn("gift3@test.example", "secret3");
		deliverPush();

		Application app = RuntimeEnvironment.getApplication();
		// The notification is looked up under the id the service posts it with.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(10001);
		// The pending intent may carry several intents; the last is the one opened on top,
		// Matched.
		Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
		Intent matchedIntent = opened[opened.length - 1];
		assertEquals(Matched.class.getName(), matchedIntent.getComponent().getClassName());
		Matched matched = start(Matched.class, matchedIntent);
		assertEquals("You and Efe4 like each other", text(matched, R.id.tv_me_you_matches));
		click(matched, R.id.tv_viewprofile);
		// View profile passes the userid from the push on as viewId.
		assertEquals("20", nextScreen().getStringExtra("viewId"));
	}

	/** The push as the device delivers it: a RECEIVE broadcast to the GCM receiver, which starts GCMIntentService. */
	private static void deliverPush() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("title", "It's a match!").putExtra("msg", "You and Efe4 like each other")
				.putExtra("Type", "match").putExtra("userid", "20").putExtra("username", "Efe4")
				.putExtra("gender", "2").putExtra("userimage", "0"));
		// A one-element array lets the lambda store the service intent it finds while waitFor
		// polls.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(GCMIntentService.class.getName(), started[0].getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so its effects are visible when
		// the call returns.
		Robolectric.buildIntentService(GCMIntentService.class, started[0]).create().handleIntent();
	}

	private static int picture(Matched screen, int id) {
		// Gives the resource id the ImageView's drawable was created from, so pictures compare as
		// drawable ids.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
