/*
 * Checks that choices made on the Settings sub-screens persist: each test changes something, signs
 * out or signs in again, and reads it back. It covers the email notification and privacy switches,
 * changing password and email, deactivating an account, and the three info pages opened in a
 * WebView. The switches are TextViews with a left compound drawable, so checked reads their state
 * from the resource that drawable was made from.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.it.naijadating.util.AppSession;

public class SettingsTest extends AppTest {

	@Test
	public void emailNotificationsAndPrivacyComeBackOnTheNextSignIn() throws Exception {
		signIn("entry1@test.example", "secret1");
		Settings settings = start(Settings.class);
		click(settings, R.id.tvemailnotificationsetting);
		SettingEmail email = start(SettingEmail.class, nextScreen());
		// Turns off the visit notification, which reads false after signing in again.
		click(email, R.id.whenuservisitsurprofile);
		click(email, R.id.emailnotisumbit);
		waitForToast("Settings saved");
		click(settings, R.id.tvaccountprivacysetting);
		SettingPrivacy privacy = start(SettingPrivacy.class, nextScreen());
		// Turns on always offline.
		click(privacy, R.id.privacyalwaysoffline);
		click(privacy, R.id.privacysumbit);
		waitForToast("Settings saved");

		click(settings, R.id.menulogout);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		signIn("entry1@test.example", "secret1");
		email = start(SettingEmail.class);
		// Only the clicked switches change, and the untouched ones keep their defaults.
		assertEquals(false, checked(email, R.id.whenuservisitsurprofile));
		assertEquals(true, checked(email, R.id.whenauseraddsyouasacontact));
		privacy = start(SettingPrivacy.class);
		assertEquals(true, checked(privacy, R.id.privacyalwaysoffline));
		assertEquals(false, checked(privacy, R.id.privacyhideprofile));
	}

	@Test
	public void changedPasswordAndEmailAreTheOnesThatSignIn() throws Exception {
		SignIn signIn = signInScreen();
		type(signIn, R.id.signinemailedt, "entry2@test.example");
		type(signIn, R.id.signinpassedt, "secret2");
		// Remember me makes SignIn fill in the email and password, which is checked after logout.
		click(signIn, R.id.rememberme);
		click(signIn, R.id.btnsignin);
		assertEquals(PeopleNearby.class.getName(), nextScreen().getComponent().getClassName());
		Settings settings = start(Settings.class);
		click(settings, R.id.tvaccountsetting);
		SettingAccount account = start(SettingAccount.class, nextScreen());

		type(account, R.id.edtoldpassword, "secret2");
		type(account, R.id.edtnewpassword, "secret22");
		type(account, R.id.edtconfirmpassword, "secret23");
		click(account, R.id.changepasssumbit);
		assertEquals("Password and Confirm password doesn't match", toast());
		// Only the confirmation is retyped.
		type(account, R.id.edtconfirmpassword, "secret22");
		click(account, R.id.changepasssumbit);
		waitForToast("Password changed");

		click(account, R.id.aschangeemail);
		type(account, R.id.edtemail, "entry2.moved@test.example");
		// Changing the email asks for the current password, now secret22.
		type(account, R.id.edtpassword, "secret22");
		click(account, R.id.changeemailsumbit);
		waitForToast("Email changed");
		assertEquals("entry2.moved@test.example", new AppSession(RuntimeEnvironment.getApplication()).getUserEmail());

		click(settings, R.id.menulogout);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		signIn = start(SignIn.class);
		// The remembered details are the changed ones.
		assertEquals("entry2.moved@test.example", text(signIn, R.id.signinemailedt));
		assertEquals("secret22", text(signIn, R.id.signinpassedt));
		click(signIn, R.id.btnsignin);
		assertEquals(PeopleNearby.class.getName(), nextScreen().getComponent().getClassName());

		signIn = start(SignIn.class);
		// The old password no longer signs in.
		type(signIn, R.id.signinpassedt, "secret2");
		click(signIn, R.id.btnsignin);
		waitForToast("Invalid email or password");
	}

	@Test
	public void aDeactivatedAccountCanNoLongerSignIn() throws Exception {
		signIn("entry3@test.example", "secret3");
		click(start(Settings.class), R.id.tvdeactivate);
		// Confirms the deactivation in the yes/no dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialogyes).performClick();
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("Your account has been deactivated", toast());

		SignIn signIn = start(SignIn.class);
		type(signIn, R.id.signinemailedt, "entry3@test.example");
		type(signIn, R.id.signinpassedt, "secret3");
		click(signIn, R.id.btnsignin);
		waitForToast("This account has been deactivated");
	}

	@Test
	public void aboutTermsAndPrivacyPolicyOpenTheirPages() throws Exception {
		// The info pages need no sign-in.
		Settings settings = start(Settings.class);
		// The three arrays are matched by index.
		int[] links = { R.id.tvaboutsetting, R.id.tvtermssetting, R.id.tvprivacypolicysetting };
		int[] headers = { R.string.about, R.string.terms, R.string.privacypolicy };
		String[] urls = { "http://datingsite.example/aboutus", "http://datingsite.example/terms_conditions",
				"http://datingsite.example/privacy_policy" };
		for (int i = 0; i < links.length; i++) {
			click(settings, links[i]);
			WebViewClass page = start(WebViewClass.class, nextScreen());
			assertEquals(settings.getString(headers[i]), text(page, R.id.webviewhdr));
			assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
	}

	/** Whether the switch shows its checked box. */
	private static boolean checked(Activity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		// A switch counts as checked when its left drawable was built from check_box.
		return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.check_box;
	}

	private static void waitForToast(final String text) throws Exception {
		// Clearing the shown toasts first keeps an earlier toast with the same text from passing
		// the wait.
		ShadowToast.reset();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}
}
