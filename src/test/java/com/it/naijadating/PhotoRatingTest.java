/*
 * Each test has one user add album photos through AlbumTest and sign out, then signs in as another
 * user to rate them and checks what each side sees. The first rates from a visited profile's photo
 * grid through RatePhoto. The second rates in turn on PhotoRater, then signs in as the owner to
 * view the results on PhotoRated and PhotoRatedUser. Grid rows are built straight from the
 * adapter, except for the tap on the rater count, which needs a laid-out child.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Job: photos and their ratings: a user's photos on the profile, RatePhoto, PhotoRater, PhotoRated and PhotoRatedUser.
 * Users visit1, visit3 and visit2, visit4 (ids 13-16); visit4's PhotoRater filters (to chat, aged 25-30) match visit2 only.
 */
public class PhotoRatingTest extends AppTest {

	/** The signed-in user uploads a picture from the gallery in the album screen. */
	private static UserAlbum addAlbumPhoto() throws Exception {
		UserAlbum album = start(UserAlbum.class);
		AlbumTest.upload(album, Color.GRAY);
		return album;
	}

	/**
	 * Builds a fresh row view from the adapter on each call, so it reflects the adapter's current
	 * data, not an old on-screen child.
	 */
	private static View row(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static float stars(View row, int id) {
		return ((RatingBar) row.findViewById(id)).getRating();
	}

	@Test
	public void aUsersPhotosShowTheirRatingAndRatePhotoRatesOneOnlyWithStars() throws Exception {
		signIn("visit1@test.example", "secret1");
		signOut(addAlbumPhoto());

		signIn("visit3@test.example", "secret3");
		// Id 13 is visit1, whose photo was just added.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("viewId", "13");
		final UserProfile profile = start(UserProfile.class, intent);
		waitFor(() -> !text(profile, R.id.userprofname).isEmpty());
		click(profile, R.id.userprofphoto);
		final UserProfilePhotosWithRating photos = start(UserProfilePhotosWithRating.class, nextScreen());
		final GridView grid = (GridView) photos.findViewById(R.id.upphotosgrid);
		waitFor(() -> grid.getAdapter() != null);
		// An unrated photo shows 0 stars.
		assertEquals(0f, stars(row(grid, 0), R.id.uppiratingBar), 0f);

		row(grid, 0).findViewById(R.id.uppiratethis).performClick();
		// The rate button starts RatePhoto for a result; the same intent is handed back below.
		Intent rate = shadowOf(photos).getNextStartedActivityForResult().intent;
		final RatePhoto ratePhoto = start(RatePhoto.class, rate);
		click(ratePhoto, R.id.upratephotosumbit);
		// Submitting with no stars is refused with a toast, and the screen stays open.
		assertEquals("Please rate first", toast());
		((RatingBar) ratePhoto.findViewById(R.id.ratingBar)).setRating(4);
		click(ratePhoto, R.id.upratephotosumbit);
		waitFor(() -> ratePhoto.isFinishing());

		// Handing back a cancelled result still makes the grid refresh with the new rating.
		shadowOf(photos).receiveResult(rate, Activity.RESULT_CANCELED, null);
		waitFor(() -> stars(row(grid, 0), R.id.uppiratingBar) == 4f);
		// Once rated, the rate button is hidden and the user's own rating shows instead.
		assertEquals(View.GONE, row(grid, 0).findViewById(R.id.uppiratethis).getVisibility());
		assertEquals("Your rating: 4", ((TextView) row(grid, 0).findViewById(R.id.uppimyrate)).getText().toString());
	}

	@Test
	public void photoRaterShowsOthersPhotosInTurnAndTheOwnerSeesTheirRatingsAndRaters() throws Exception {
		signIn("visit2@test.example", "secret2");
		addAlbumPhoto();
		signOut(addAlbumPhoto());

		signIn("visit4@test.example", "secret4");
		final PhotoRater rater = start(PhotoRater.class);
		final RatingBar bar = (RatingBar) rater.findViewById(R.id.mainratingBar);
		// Waits until a photo to rate is shown.
		waitFor(() -> rater.findViewById(R.id.mainratephotoll).getVisibility() == View.VISIBLE);
		bar.setRating(4);
		click(rater, R.id.mainratephotosumbit);
		// After a submit the bar resets to 0, which marks that the next photo has come up.
		waitFor(() -> bar.getRating() == 0f);
		bar.setRating(2);
		click(rater, R.id.mainratephotosumbit);
		// Both photos are rated, so none are left.
		waitFor(() -> text(rater, R.id.mainratephototv).equals("No more photos to rate"));
		signOut(rater);

		signIn("visit2@test.example", "secret2");
		PhotoRated rated = start(PhotoRated.class);
		final GridView grid = (GridView) rated.findViewById(R.id.phtrtdgrid);
		waitFor(() -> grid.getAdapter() != null);
		// The first row carries 4 stars and the second 2, the ratings given in that order.
		assertEquals(4f, stars(row(grid, 0), R.id.priratingBar), 0f);
		assertEquals(2f, stars(row(grid, 1), R.id.priratingBar), 0f);
		// The count is read from a laid-out child, because the click must reach a real view.
		waitFor(() -> grid.getChildCount() > 0);
		TextView count = (TextView) grid.getChildAt(0).findViewById(R.id.pritotaluser);
		assertEquals("1", count.getText().toString());
		assertRoomForText(count);
		count.performClick();
		PhotoRatedUser raters = start(PhotoRatedUser.class, nextScreen());
		final ListView list = (ListView) raters.findViewById(R.id.pruserlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Dayo4"), rows(list, R.id.blitemname));
	}
}
