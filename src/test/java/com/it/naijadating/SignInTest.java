/*
 * Drives the SignIn screen against the server's seeded users: a correct sign-in, a wrong password,
 * the remember-me option and the Facebook button. Each test types into the email and password
 * fields, clicks, and then checks the screen started next, the toast, the refilled fields or the
 * stored session.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import com.it.naijadating.util.AppSession;

public class SignInTest extends AppTest {

	@Test
	public void signInOpensPeopleNearbyWithTheUserInTheMenu() throws Exception {
		signIn("entry1@test.example", "secret1");
		Intent next = new Intent(RuntimeEnvironment.getApplication(), PeopleNearby.class);
		// The menu line must read the seeded name, a comma and one or more digits, e.g. "Ada1,
		// 34"; the number is matched by pattern, not by a fixed value.
		assertTrue(text(start(PeopleNearby.class, next), R.id.menunameage).matches("Ada1, \\d+"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		SignIn screen = signInScreen();
		type(screen, "entry1@test.example", "wrong1");
		click(screen, R.id.btnsignin);
		// The rejection comes back from the server, so the toast is waited for rather than read at
		// once.
		waitForToast();
		assertEquals("Invalid email or password", toast());
		// No activity is started, so a failed sign-in stays on SignIn.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void rememberMeFillsTheFieldsNextTime() throws Exception {
		SignIn screen = signInScreen();
		type(screen, "entry1@test.example", "secret1");
		click(screen, R.id.rememberme);
		click(screen, R.id.btnsignin);
		assertEquals(PeopleNearby.class.getName(), nextScreen().getComponent().getClassName());

		// A fresh SignIn, started after the successful sign-in with remember-me ticked, must show
		// both values already filled in.
		SignIn again = start(SignIn.class);
		assertEquals("entry1@test.example", text(again, R.id.signinemailedt));
		assertEquals("secret1", text(again, R.id.signinpassedt));
	}

	@Test
	public void theFacebookButtonSignsNobodyIn() throws Exception {
		SignIn screen = signInScreen();
		click(screen, R.id.facebooklogin);
		// Idling the main looper runs the work the click posted before the button's label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You are not logged", text(screen, R.id.facebooklogin));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// An empty user id in AppSession means nobody is signed in.
		assertEquals("", new AppSession(RuntimeEnvironment.getApplication()).getUserId());
	}

	/**
	 * Fills both SignIn fields through the AppTest typer for a single field.
	 */
	private static void type(SignIn screen, String email, String password) {
		type(screen, R.id.signinemailedt, email);
		type(screen, R.id.signinpassedt, password);
	}
}
