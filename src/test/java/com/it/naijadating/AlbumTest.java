/*
 * Drives the album screens under Robolectric, signed in as profile2. One test uploads a gallery
 * photo, has another user rate it, checks the tile's stars, then cancels a delete before
 * confirming one. The other test uploads a photo and sets it as the profile picture through
 * EditProfile, AlbumGallery and UploadPicture. The static helpers loaded and upload do the
 * waiting, and upload returns the new tile's DTO for later checks.
 */
package com.it.naijadating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.UserAlbumDTO;
import com.it.naijadating.util.AppSession;

public class AlbumTest extends AppTest {

	/** profile3's id: seeded users get ids in file order. */
	private static final String RATER = "6";

	@Test
	public void userAlbumUploadsAPhotoListsItWithItsRatingAndDeletesIt() throws Exception {
		signIn("profile2@test.example", "secret2");
		click(start(EditProfile.class), R.id.editphototxt1);
		UserAlbum album = start(UserAlbum.class, nextScreen());
		int before = loaded(album);
		UserAlbumDTO photo = upload(album, Color.GREEN);
		assertEquals("0", photo.getRating());
		// A second user rates the new photo 4 directly through UserProfileDAO; the test expects
		// "1" as the first element of the returned array.
		assertEquals("1", new UserProfileDAO().ratePhoto(RuntimeEnvironment.getApplication(), RATER, photo.getPid(), "4")[0]);

		// A fresh UserAlbum reloads the album, so the tile shows the stored rating rather than the
		// "0" in the upload's DTO.
		album = start(UserAlbum.class);
		assertEquals(before + 1, loaded(album));
		GridView grid = (GridView) album.findViewById(R.id.usralbumgrid);
		// Uploads append at the end, so with three photos before the upload, the new tile is child
		// 3.
		View tile = grid.getChildAt(before);
		assertEquals(4f, ((RatingBar) tile.findViewById(R.id.uaitemratingBar)).getRating(), 0f);

		tile.findViewById(R.id.uaitemdelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialogno).performClick();
		// Answering no must leave the count unchanged; the same tile is then deleted again and the
		// delete is confirmed.
		assertEquals(before + 1, grid.getAdapter().getCount());
		tile.findViewById(R.id.uaitemdelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialogyes).performClick();
		waitFor(() -> grid.getAdapter().getCount() == before);
		// A new screen shows that the deletion reached the stored album, not just this adapter.
		assertEquals(before, loaded(start(UserAlbum.class)));
	}

	@Test
	public void albumGalleryPicksAPhotoAsTheProfilePicture() throws Exception {
		signIn("profile2@test.example", "secret2");
		EditProfile edit = start(EditProfile.class);
		click(edit, R.id.editphototxt1);
		UserAlbum album = start(UserAlbum.class, nextScreen());
		loaded(album);
		UserAlbumDTO photo = upload(album, Color.RED);

		click(edit, R.id.tv_change_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmalbum).performClick();
		AlbumGallery gallery = start(AlbumGallery.class, nextScreen());
		GridView grid = (GridView) gallery.findViewById(R.id.gv_album);
		waitFor(() -> grid.getAdapter() != null);
		// The photo just uploaded is expected as the gallery's last item; the photo_id assertion
		// checks that.
		int last = grid.getAdapter().getCount() - 1;
		assertEquals(photo.getPhoto_id(), ((UserAlbumDTO) grid.getAdapter().getItem(last)).getPhoto_id());
		shadowOf(grid).performItemClick(last);
		UploadPicture upload = start(UploadPicture.class, nextScreen());
		click(upload, R.id.btn_upload);
		waitFor(upload::isFinishing);
		assertEquals(photo.getPhoto_id(), new AppSession(RuntimeEnvironment.getApplication()).getUserProfileImage());
	}

	/** Waits for the album's first page and returns the number of photos shown. */
	static int loaded(UserAlbum album) throws Exception {
		final GridView grid = (GridView) album.findViewById(R.id.usralbumgrid);
		final View message = album.findViewById(R.id.tv_msguseralbum);
		// An empty album shows the message instead of setting an adapter, so either signal ends
		// the wait, and the count is then 0.
		waitFor(() -> grid.getAdapter() != null || message.getVisibility() == View.VISIBLE);
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	/** Picks a new picture from the gallery in UserAlbum and uploads it; returns its tile. */
	static UserAlbumDTO upload(UserAlbum album, int colour) throws Exception {
		int before = loaded(album);
		click(album, R.id.usralbumplus);
		ShadowDialog.getLatestDialog().findViewById(R.id.frmgall).performClick();
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		// The pick intent is answered by hand with a generated picture, as if the user had chosen
		// it.
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.picture("album", colour)));
		assertEquals(View.VISIBLE, album.findViewById(R.id.usralbumimgrl).getVisibility());
		click(album, R.id.tvuplodua);
		final GridView grid = (GridView) album.findViewById(R.id.usralbumgrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == before + 1);
		assertEquals(View.GONE, album.findViewById(R.id.usralbumimgrl).getVisibility());
		return (UserAlbumDTO) grid.getAdapter().getItem(before);
	}
}
