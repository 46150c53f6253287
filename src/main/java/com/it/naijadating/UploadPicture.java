/*
 * Shows a chosen profile picture and uploads it as the user's profile image. onCreate reads the
 * "existing" and "imgurl" extras and previews either a remote URL through the lazy loader or the
 * bitmap held in EditProfile.photoo. The upload tap checks the network and file size, then runs
 * TaskForResizeImage, which rewrites imgurl and chains into TaskForUpdateProfileImage, or runs the
 * update directly. Both tasks share the activity's imgurl and existing fields, and a successful
 * update closes the screen.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;

import java.io.File;

public class UploadPicture extends MyPreferences implements OnClickListener {

	ImageButton menuButtonbackedit;
	Button btn_upload;
	ImageView iv_profile;
	ImageLoaderProgressBarSrc ilpb;
	ProgressBar pb_profile;
	/**
	 * Both start empty so the upload code has a value when the matching extra is missing.
	 */
	String imgurl = "", existing = "";
	AppSession appSession = null;
	Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_picture);
		appSession = new AppSession(this);
		ilpb = new ImageLoaderProgressBarSrc(this, "UploadPicture");
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(this);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		iv_profile = (ImageView) findViewById(R.id.iv_profile);
		pb_profile = (ProgressBar) findViewById(R.id.pb_profile);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (getIntent().hasExtra("existing")) {
				existing = extras.getString("existing");
				Log.v("existing", "existing UploadPicture " + existing);
			}
			if (getIntent().hasExtra("imgurl")) {
				imgurl = extras.getString("imgurl");
				Log.v("imgurl", "imgurl UploadPicture " + imgurl);
				// A path containing "http:" is loaded asynchronously as a remote picture; any
				// other path means a local pick, whose bitmap comes from the static
				// EditProfile.photoo rather than from decoding imgurl.
				if (imgurl.contains("http:")) {
					ilpb.DisplayImage(UploadPicture.this, imgurl, iv_profile,
							pb_profile, 1, 1, 0, R.drawable.defaultuimg, 140);
				} else {
					// An OutOfMemoryError while reading or scaling the bitmap is caught and
					// ignored, leaving the progress bar hidden and the preview without this
					// bitmap.
					try {
						pb_profile.setVisibility(View.GONE);

						int height = EditProfile.photoo.getHeight();
						int width = EditProfile.photoo.getWidth();
						// Either side above 2048 shows a fixed 1024 by 1024 copy, so 3000 by 1500
						// is squeezed to a square; smaller bitmaps are shown unchanged.
						if (height > 2048 || width > 2048) {
							iv_profile.setImageBitmap(Bitmap.createScaledBitmap(
									EditProfile.photoo, 1024, 1024, false));
						} else {
							iv_profile.setImageBitmap(EditProfile.photoo);
							System.out.println("WORKS");
						}
					} catch (OutOfMemoryError e) {
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuButtonbackedit:
			finish();
			break;
		case R.id.btn_upload:
			if (isNetworkAvailable()) {
				File f = new File(imgurl);
				// File.length gives 0 for a path that does not exist, such as an http URL, so
				// those upload directly. Integer division floors to whole mebibytes: 900,000 bytes
				// gives 0 and uploads directly, 1,500,000 gives 1 and resizes first.
				long filelength = f.length() / 1048576;
				Log.i("USERPROFILE !!!!!!!", "length ==> " + filelength + "MB");
				if (filelength >= 1) {
					new TaskForResizeImage().execute();
				} else {
					new TaskForUpdateProfileImage().execute();
				}

			} else {
				Toast.makeText(UploadPicture.this,
						"Please establish network connection", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	// Resize the selected image, then upload it
	public class TaskForResizeImage extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (isNetworkAvailable()) {
				new TaskForUpdateProfileImage().execute();
			} else {
				Toast.makeText(UploadPicture.this,
						"Please establish network connection", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UploadPicture.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The inherited ResizeFile returns a path that replaces imgurl, so the update task
			// started next sends the resized file.
			imgurl = ResizeFile(imgurl);
			return null;
		}
	}

	// Update the user's profile image
	public class TaskForUpdateProfileImage extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;
		String responce[] = null;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				mProgressDialog.dismiss();
				// Index 0 holds the status and index 1 the message; "1" reloads the session's
				// profile image into the preview and closes, any other status shows the message.
				// Exceptions and errors are only printed.
				if (responce[0].equals("1")) {
					ilpb.DisplayImage(UploadPicture.this,
							appSession.getUserProfileImage(), iv_profile,
							pb_profile, 1, 1, 0, R.drawable.defaultuimg, 140);
					finish();
				} else {
					toastMessage(UploadPicture.this, responce[1]);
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
			mProgressDialog = ProgressDialog
					.show(UploadPicture.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// With existing "0" the local path in imgurl is sent; any other value sends an empty
			// path along with that value.
			if (existing.equals("0")) {
				responce = new UserDAO().editUserProfileImage(
						appSession.getUserId(), imgurl, existing,
						UploadPicture.this);
			} else {
				responce = new UserDAO().editUserProfileImage(
						appSession.getUserId(), "", existing, UploadPicture.this);
			}

			return null;

		}
	}

}
