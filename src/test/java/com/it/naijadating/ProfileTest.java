/*
 * Tests the signed-in user's own profile: what MyProfile shows, answers saved on EditProfile,
 * picture changes from the gallery or camera through UploadPicture, and a typed place on
 * ChangeLocationMap. Where a change must reach the server, signInAfresh empties the session before
 * signing in, so the values read back can only come from the server.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.naijadating.util.AppSession;

public class ProfileTest extends AppTest {

	@Test
	public void myProfileShowsTheUser() throws Exception {
		signIn("profile1@test.example", "secret1");
		MyProfile screen = start(MyProfile.class);
		assertEquals("Bola1", text(screen, R.id.myprofname));
		assertEquals("Email:  profile1@test.example", text(screen, R.id.myprofemail));
		// The date of birth is shown as day/month/year with two digits each.
		assertEquals("DOB:  11/01/1991", text(screen, R.id.myprofdob));
		assertEquals("City:  Lagos", text(screen, R.id.myprofcity));
		assertRoomForText((TextView) screen.findViewById(R.id.myprofedit));
		click(screen, R.id.myprofedit);
		assertEquals(EditProfile.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void editProfileSavesTheAnswersOnTheServerAndInTheSession() throws Exception {
		signIn("profile1@test.example", "secret1");
		EditProfile screen = start(EditProfile.class);
		click(screen, R.id.editrelationstatus);
		// The session stores the picked item's index plus one: relationship item 1 is saved as "2"
		// and education item 2 as "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(screen, R.id.editeducation);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		((EditText) screen.findViewById(R.id.editaboutme)).setText("I cook jollof");
		click(screen, R.id.editsubmit);
		// The toast marks that the save has finished.
		waitFor(() -> "Profile updated".equals(toast()));
		AppSession session = new AppSession(RuntimeEnvironment.getApplication());
		assertEquals("2", session.getUserrelationshipstatus());
		assertEquals("3", session.getUserEducation());
		assertEquals("I cook jollof", session.getUseraboutme());

		signInAfresh("profile1@test.example", "secret1");
		screen = start(EditProfile.class);
		// Read back after a fresh sign-in, the stored codes show again as their labels.
		assertEquals("Taken", text(screen, R.id.editrelationstatus));
		assertEquals("College/University", text(screen, R.id.editeducation));
		assertEquals("I cook jollof", text(screen, R.id.editaboutme));
	}

	@Test
	public void profilePictureChangesFromTheGalleryThroughUploadPicture() throws Exception {
		signIn("profile1@test.example", "secret1");
		EditProfile edit = start(EditProfile.class);
		click(edit, R.id.editprofimgupload);
		// Uploading without picking a new picture is refused.
		assertEquals("Please change the existing image", toast());

		click(edit, R.id.tv_change_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmgall).performClick();
		// The gallery choice starts a pick for a result; that same intent is answered with the
		// picture's Uri.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		Uri picture = Gallery.picture("profile1", Color.BLUE);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent next = nextScreen();
		assertEquals(UploadPicture.class.getName(), next.getComponent().getClassName());
		UploadPicture upload = start(UploadPicture.class, next);
		click(upload, R.id.btn_upload);
		waitFor(upload::isFinishing);

		String image = new AppSession(RuntimeEnvironment.getApplication()).getUserProfileImage();
		// The session now holds a server URL under images/users/.
		assertTrue(image, image.startsWith("http://127.0.0.1:3000/images/users/"));
		// The file's length on disk must equal the Content-Length the server reports for the
		// uploaded image.
		assertEquals(new File(Gallery.path(picture)).length(), new URL(image).openConnection().getContentLengthLong());
	}

	/** A cancelled camera opens no upload; a gallery file that does not decode leaves the picture shown before. */
	@Test
	public void aFailedPickKeepsThePictureShownAndOpensNoUpload() throws Exception {
		signIn("profile2@test.example", "secret2");
		EditProfile edit = start(EditProfile.class);
		click(edit, R.id.tv_change_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmcamm).performClick();
		shadowOf(edit).receiveResult(nextScreen(), Activity.RESULT_CANCELED, null);
		// A cancelled camera result starts nothing.
		assertNull(shadowOf(edit).getNextStartedActivity());

		click(edit, R.id.tv_change_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmgall).performClick();
		Intent pick = nextScreen();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.picture("profile2", Color.RED)));
		// The bitmap shown after the good pick is kept, to check later that the failed pick did
		// not recycle it.
		Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.editprofimg)).getDrawable()).getBitmap();
		// The good pick opens UploadPicture, and reading it here empties the queue, so the last
		// assertNull sees only what the broken pick started.
		assertEquals(UploadPicture.class.getName(), nextScreen().getComponent().getClassName());
		Uri broken = Gallery.media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "broken.png");
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(broken));
		assertFalse(shown.isRecycled());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	@Test
	public void changeLocationMapSavesATypedPlace() throws Exception {
		signIn("profile3@test.example", "secret3");
		click(start(EditProfile.class), R.id.editprofuploc);
		ChangeLocationMap screen = start(ChangeLocationMap.class, nextScreen());
		click(screen, R.id.tv_set_address);
		// An empty place is refused.
		assertEquals("Please enter a place", toast());

		Address abuja = new Address(Locale.UK);
		abuja.setLocality("Abuja");
		abuja.setCountryName("Nigeria");
		abuja.setLatitude(9.07);
		abuja.setLongitude(7.49);
		// The screen's geocoder shadow is given Abuja as its result for any lookup.
		shadowOf(screen.geocoder).setFromLocation(Arrays.asList(abuja));
		((EditText) screen.findViewById(R.id.atv_places)).setText("Abuja");
		click(screen, R.id.tv_set_address);
		waitFor(screen::isFinishing);
		assertEquals("Location updated", toast());

		signInAfresh("profile3@test.example", "secret3");
		assertEquals("City:  Abuja", text(start(MyProfile.class), R.id.myprofcity));
		// The latitude comes back as the string "9.07", as set on the Address.
		assertEquals("9.07", new AppSession(RuntimeEnvironment.getApplication()).getUserlat());
	}

	/** Signs in again with an empty session, so the session holds what the server now has. */
	private static void signInAfresh(String email, String password) throws Exception {
		// commit() writes at once, so the sign-in below already sees an empty preferences file.
		RuntimeEnvironment.getApplication().getSharedPreferences("NaijaDating_Preferences", 0).edit().clear().commit();
		// Drops intents queued by earlier steps, so later nextScreen calls cannot pick up an old
		// one.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		signIn(email, password);
	}
}
