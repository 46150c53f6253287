/*
 * Shows the photo list with ratings for the pair UserProfile.fromid and UserProfile.toid in a
 * grid. onCreate starts TaskForUserPhoto: its background step stores the DAO result in
 * photowithrating, and its main-thread step checks the first element's status to bind the grid or
 * show a message in its place. When RatePhoto returns with its static isRate flag at 1, the task
 * runs again so the grid picks up the new rating.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.naijadating.Adapter.UserProfilePhotoAdapter;
import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.PhotosWithRatingDTO;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class UserProfilePhotosWithRating extends MyPreferences {

	TextView tvnone;
	GridView lv;
	List<PhotosWithRatingDTO> photowithrating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofilephotos);
		forAddMob();
		lv = (GridView) findViewById(R.id.upphotosgrid);
		if (isNetworkAvailable()) {
			// The task starts before tvnone is looked up below. onPostExecute is posted to the
			// main thread and cannot run until onCreate returns, so tvnone is assigned by then.
			new TaskForUserPhoto().execute();
		} else {
			toastMessage(UserProfilePhotosWithRating.this,
					"Please establish network connection");
		}
		tvnone = (TextView) findViewById(R.id.upphotosnonetv);
		tvnone.setVisibility(View.GONE);

		ImageView backButton = (ImageView) findViewById(R.id.upphotosback);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfilePhotosWithRating.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("arg0", "arg0 ==> " + requestCode);
		Log.i("arg1", "arg1 ==> " + resultCode);
		switch (requestCode) {
		case IFSocialApp.RATE_PHOTO:
			if (isNetworkAvailable()) {
				// resultCode is only logged; the reload depends on the static flag that RatePhoto
				// leaves behind.
				if (RatePhoto.isRate == 1) {
					new TaskForUserPhoto().execute();
				}
			} else {
				toastMessage(UserProfilePhotosWithRating.this,
						"Please establish network connection");
			}
			break;

		default:
			break;
		}
	}

	public class TaskForUserPhoto extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				if (photowithrating != null) {
					// Status "1" binds the list. Any other status toasts the first element's
					// message, shows it in tvnone and hides the grid. An empty list makes get(0)
					// throw, and the catch below absorbs it.
					if (photowithrating.get(0).getSuccess().equals("1")) {
						tvnone.setVisibility(View.GONE);
						lv.setAdapter(new UserProfilePhotoAdapter(
								UserProfilePhotosWithRating.this,
								R.layout.userprofilephotoitem, photowithrating));
					} else {
						toastMessage(UserProfilePhotosWithRating.this,
								photowithrating.get(0).getMessage());
						tvnone.setVisibility(View.VISIBLE);
						tvnone.setText(photowithrating.get(0).getMessage());
						lv = (GridView) findViewById(R.id.upphotosgrid);
						lv.setVisibility(View.GONE);
					}
				} else {
					// A null DAO result gets a fixed message, and the grid is hidden.
					tvnone.setVisibility(View.VISIBLE);
					tvnone.setText("Something is going wrong. Please try again after some time.");
					lv = (GridView) findViewById(R.id.upphotosgrid);
					lv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(
					UserProfilePhotosWithRating.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// This list is overwritten at once by the DAO result; onPostExecute also handles a
			// null result.
			photowithrating = new ArrayList<PhotosWithRatingDTO>();
			photowithrating = new UserProfileDAO().getUserPhotos(
					UserProfilePhotosWithRating.this, UserProfile.fromid,
					UserProfile.toid);
			return null;
		}
	}
}
