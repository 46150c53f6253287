package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

/** Runs the app's screens under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		MyPreferences.appSession = null;
		MyPreferences.gpsTracker = null;
		MyPreferences.BASE_URL = "";
		MyPreferences.registrationId = "";
		MyPreferences.open = false;
	}

	/** Runs the main looper until the condition holds, while the app's background tasks work. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the next screen the app starts and returns its intent. */
	protected static Intent nextScreen() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the app as a user would, with nobody signed in: Splash opens SignIn. */
	protected static SignIn signInScreen() throws Exception {
		start(Splash.class);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		return start(SignIn.class);
	}

	/** Signs in through Splash and SignIn, as a user would, and leaves the user's session in place. */
	protected static void signIn(String email, String password) throws Exception {
		SignIn screen = signInScreen();
		type(screen, R.id.signinemailedt, email);
		type(screen, R.id.signinpassedt, password);
		click(screen, R.id.btnsignin);
		assertEquals(PeopleNearby.class.getName(), nextScreen().getComponent().getClassName());
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Puts the screen at the top of the running tasks, as the device reports the app in front. */
	protected static void inFront(Class<? extends Activity> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Sets the phone's active network (null: offline) and returns the one it had. */
	protected static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(info);
		return before;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Asserts that the view is shown with room for its whole text at the screen's size: nothing squeezed or cut. */
	protected static void assertRoomForText(TextView view) {
		Layout layout = view.getLayout();
		assertTrue("no room for " + view.getText(), view.isShown()
				&& layout.getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom());
		for (int i = 0; i < layout.getLineCount(); i++) {
			assertTrue("no room for " + view.getText(),
					layout.getLineWidth(i) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
		}
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertTrue(view.performClick());
	}

	/** Signs out through the app's own logout (which would show SignIn again). */
	protected static void signOut(MyPreferences screen) {
		screen.logoutFromApp();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * The text of the view with the given id in each row the list shows (none before it has an adapter). Binding a row
	 * must not tell the list that its data changed, which would make it bind every row again.
	 */
	protected static List<String> rows(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return texts;
		}
		final boolean[] changed = new boolean[1];
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		};
		adapter.registerDataSetObserver(observer);
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		adapter.unregisterDataSetObserver(observer);
		assertFalse("binding a row changed the list's data", changed[0]);
		return texts;
	}
}
