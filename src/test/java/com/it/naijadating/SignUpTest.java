package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.it.naijadating.util.AppSession;

public class SignUpTest extends AppTest {

	@Test
	public void signUpWithAGalleryPictureMakesTheAccountAndOpensPeopleNearby() throws Exception {
		start(Splash.class);
		assertEquals(SignIn.class.getName(), nextScreen().getComponent().getClassName());
		click(start(SignIn.class), R.id.btnsignup);
		assertEquals(SignUp.class.getName(), nextScreen().getComponent().getClassName());
		SignUp screen = start(SignUp.class);

		type(screen, R.id.signupfullnameedt, "Newcomer");
		type(screen, R.id.signupemailedt, "entry.new@test.example");
		type(screen, R.id.signuppassedt, "secret9");
		type(screen, R.id.signupconpassedt, "secret8");
		type(screen, R.id.signupcitytxt, "Lagos");

		click(screen, R.id.signupdobtxt);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 4, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The phone's gallery holds one picture.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor row = screen.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			File picture = new File(row.getString(0));
			picture.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
		}

		click(screen, R.id.signupprofileimg);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmgall).performClick();
		Intent pick = nextScreen();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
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

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
