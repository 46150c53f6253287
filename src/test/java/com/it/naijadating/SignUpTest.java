/*
 * Drives sign-up from the SignIn screen's sign-up button through SignUp: typed fields, a date set
 * in the picker dialog, a gallery picture returned as an activity result and the agreement tick,
 * then register. The first test checks that mismatched passwords are refused, then that a matching
 * pair opens PeopleNearby and fills AppSession. The second checks that a gallery file that fails
 * to decode keeps the earlier picture on screen.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.it.naijadating.util.AppSession;

public class SignUpTest extends AppTest {

	@Test
	public void signUpWithAGalleryPictureMakesTheAccountAndOpensPeopleNearby() throws Exception {
		click(signInScreen(), R.id.btnsignup);
		assertEquals(SignUp.class.getName(), nextScreen().getComponent().getClassName());
		SignUp screen = start(SignUp.class);

		type(screen, R.id.signupfullnameedt, "Newcomer");
		type(screen, R.id.signupemailedt, "entry.new@test.example");
		type(screen, R.id.signuppassedt, "secret9");
		// The confirmation differs on purpose; it is corrected to match after the mismatch toast
		// below.
		type(screen, R.id.signupconpassedt, "secret8");
		type(screen, R.id.signupcitytxt, "Lagos");

		click(screen, R.id.signupdobtxt);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May, and the session later holds
		// "1990-05-15".
		picker.updateDate(1990, 4, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A picture over 1 MiB, which the sign-up resizes before it uploads it.
		int[] noise = new int[800 * 600];
		Random random = new Random(1);
		for (int i = 0; i < noise.length; i++) {
			// ORing in Color.BLACK sets full alpha on each random pixel; 800 x 600 such pixels
			// give a saved file larger than the 1048576 bytes checked below.
			noise[i] = random.nextInt() | Color.BLACK;
		}
		Uri uri = Gallery.picture("me", Bitmap.createBitmap(noise, 800, 600, Bitmap.Config.ARGB_8888));
		assertTrue(new File(Gallery.path(uri)).length() > 1048576);

		click(screen, R.id.signupprofileimg);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmgall).performClick();
		Intent pick = nextScreen();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		// The chooser's result is handed back to SignUp as if the user had picked this gallery
		// file.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView shown = (ImageView) screen.findViewById(R.id.signupprofileimg);
		// The preview still shows the picture at its full 800-pixel width.
		assertEquals(800, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		click(screen, R.id.ivagree);

		// Passwords that differ are refused before anything is sent: the account is made only below.
		click(screen, R.id.register);
		assertEquals("Password and Confirm password doesn't match", toast());

		type(screen, R.id.signupconpassedt, "secret9");
		click(screen, R.id.register);
		assertEquals(PeopleNearby.class.getName(), nextScreen().getComponent().getClassName());
		AppSession session = new AppSession(RuntimeEnvironment.getApplication());
		assertEquals("Newcomer", session.getUserName());
		assertEquals("1990-05-15", session.getUserDOB());
		assertFalse(session.getUserProfileImage().endsWith("/0"));
	}

	/** A gallery file that does not decode leaves the picture picked before on show. */
	@Test
	public void aPictureThatDoesNotDecodeLeavesThePreviousOneShown() throws Exception {
		click(signInScreen(), R.id.btnsignup);
		SignUp screen = start(SignUp.class, nextScreen());
		click(screen, R.id.signupprofileimg);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmgall).performClick();
		Intent pick = nextScreen();
		// A decodable green picture is received first, so there is an earlier picture to keep.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.picture("me", Color.GREEN)));
		// broken.png is registered in the media store but cannot be decoded as an image.
		Uri broken = Gallery.media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "broken.png");
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(broken));
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.signupprofileimg)).getDrawable()).getBitmap();
		// The earlier bitmap must be neither recycled nor replaced: its first pixel is still
		// green.
		assertFalse(shown.isRecycled());
		assertEquals(Color.GREEN, shown.getPixel(0, 0));
	}

}
