/*
 * Walks the app from Splash, following each activity the current one starts until none starts
 * within waitFor's time. Screens are numbered from 1 in the order reached, so the PNG names sort
 * in visit order. Only screens the app starts on its own are followed, because nothing is clicked.
 */
package com.it.naijadating;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start command (see README): the app under Robolectric, its host here, from its launcher activity. Each screen
 * reached prints its visible texts and is saved as target/screens/N-Name.png.
 */
public class RunApp extends AppTest {

	@Test
	public void run() throws Exception {
		Activity screen = start(Splash.class);
		for (int n = 1; screen != null; n++) {
			show(n, screen);
			Intent next = followingScreen();
			// The class is loaded by name from the intent's component, so any activity the app
			// starts can be launched.
			screen = next == null ? null : start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	private static Intent followingScreen() throws Exception {
		final Intent[] next = new Intent[1];
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Polls the application's queue of started activities; the one-slot array lets
					// the anonymous class hand the intent out.
					next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					return next[0] != null;
				}
			});
		} catch (AssertionError timedOut) {
			return null;
		}
		return next[0];
	}

	private static void show(int n, Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, so the whole window is drawn.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
		// Creates target/screens on first use.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file);
	}

	private static void printTexts(View view) {
		// Hidden views and their children are skipped, so only visible texts are printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
