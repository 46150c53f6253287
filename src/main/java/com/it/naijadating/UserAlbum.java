/*
 * Shows the signed-in user's photo album as a paged grid and lets the user add a photo from the
 * gallery or camera. init fetches page 1 through TaskForPhotosList, whose scroll listener requests
 * later pages with TaskScrolCurrentList and appends them to the shared list behind one adapter.
 * Picking or capturing an image sets imgurl and the preview, then reveals the upload panel tracked
 * by the static visible flag. Uploading may first resize the file with TaskForResizeImage, then
 * TaskForAddImageInAlbum appends the server's returned entry to the grid or reloads the album.
 */
package com.it.naijadating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.Adapter.UserAlbumAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.UserAlbumDTO;
import com.it.naijadating.util.IFSocialApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserAlbum extends MyPreferences implements IFSocialApp,
		OnClickListener {
	RelativeLayout uploadrl;
	TextView cancle, upload;
	TextView usralbumplus, tvMsg;
	ImageView backiv;
	GridView grid;
	ImageView profpic;
	Bitmap photo;
	/**
	 * Set by captureImage to the File placed in the camera intent's EXTRA_OUTPUT.
	 */
	public static File outputfile;
	String userid;
	UserAlbumDTO userAlbumDTO;
	List<UserAlbumDTO> list;
	UserAlbumAdapter adapter;
	/**
	 * Page last requested from the server; incremented before a scroll load and decremented again
	 * when that load does not succeed.
	 */
	int page = 1;
	/**
	 * 1 while the upload panel is shown, 0 otherwise; back navigation closes the panel first
	 * instead of leaving. Being static, it is shared by every instance, and init resets it.
	 */
	static int visible = 0;
	/**
	 * Gate for the scroll listener: false while a page request is in flight or after the server
	 * reports no more pages, so scrolling does not start duplicate loads.
	 */
	boolean checkCurrent = true;
	String imgurl = "";

	@Override
	public void onBackPressed() {
		if (visible == 1) {
			viewInvisible();
		}else {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useralbum);
		forAddMob();
		init();
	}

	/**
	 * Resets paging and hides the upload panel before loading page 1; TaskForAddImageInAlbum calls
	 * it again to rebuild the album, which creates a new adapter.
	 */
	private void init() {
		page = 1;
		visible = 0;
		viewInvisible();
		appSession = GetAppSession(this);
		userid = appSession.getUserId();
		grid = (GridView) findViewById(R.id.usralbumgrid);
		backiv = (ImageView) findViewById(R.id.usralbumback);
		backiv.setOnClickListener(this);
		uploadrl = (RelativeLayout) findViewById(R.id.usralbumimgrl);
		usralbumplus = (TextView) findViewById(R.id.usralbumplus);
		usralbumplus.setOnClickListener(this);
		profpic = (ImageView) findViewById(R.id.usralbumimg);
		tvMsg = (TextView) findViewById(R.id.tv_msguseralbum);
		upload = (TextView) findViewById(R.id.tvuplodua);
		upload.setOnClickListener(this);
		cancle = (TextView) findViewById(R.id.tvcancleua);
		cancle.setOnClickListener(this);
		if (isNetworkAvailable()) {
			new TaskForPhotosList().execute();
		} else {
			toastMessage(UserAlbum.this, "Please establish network connection");
		}

	}

	private void viewVisible() {
		visible = 1;
		uploadrl = (RelativeLayout) findViewById(R.id.usralbumimgrl);
		uploadrl.setVisibility(View.VISIBLE);
		usralbumplus = (TextView) findViewById(R.id.usralbumplus);
		usralbumplus.setVisibility(View.GONE);
	}

	private void viewInvisible() {
		visible = 0;
		// Clearing imgurl makes a later upload tap report that no image was chosen, so cancel and
		// back also discard the pending pick.
		imgurl = "";
		uploadrl = (RelativeLayout) findViewById(R.id.usralbumimgrl);
		uploadrl.setVisibility(View.GONE);
		usralbumplus = (TextView) findViewById(R.id.usralbumplus);
		usralbumplus.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usralbumback:
			if (visible == 1) {
				viewInvisible();
			}else {
				finish();
			}
			break;
		case R.id.usralbumplus:
			FromImageDailog();
			break;
		case R.id.tvcancleua:
			viewInvisible();
			break;
		case R.id.tvuplodua:
			if (!imgurl.equals("")) {
				if (isNetworkAvailable()) {
					File f = new File(imgurl);
					// Same sizing rule as the profile upload: whole mebibytes, floored, so a
					// 2,300,000-byte photo gives 2 and is resized first while a 700,000-byte one
					// is sent directly.
					long filelength = f.length() / 1048576;
					Log.i("USERPROFILE !!!!!!!", "length ==> " + filelength
							+ "MB");
					if (filelength >= 1) {
						new TaskForResizeImage().execute();
					} else {
						new TaskForAddImageInAlbum().execute();
					}

				} else {
					Toast.makeText(UserAlbum.this,
							"Please establish network connection", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserAlbum.this, "Please Choose Image", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	public void FromImageDailog() {
		final Dialog dialog = new Dialog(UserAlbum.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.fromgetimage);
		TextView tv_gal = (TextView) dialog.findViewById(R.id.frmgall);
		TextView tv_cam = (TextView) dialog.findViewById(R.id.frmcamm);
		TextView tv_album = (TextView) dialog.findViewById(R.id.frmalbum);
		// The album option is hidden, so the dialog offers only gallery and camera.
		tv_album.setVisibility(View.GONE);
		tv_gal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The chooser result returns to onActivityResult under PICK_IMAGE.
				startActivityForResult(Intent.createChooser(intent, ""),
						PICK_IMAGE);

			}
		});
		tv_cam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				captureImage();
			}
		});
		dialog.show();
	}

	void captureImage() {
		try {
			outputfile = getFile();
			Log.i(TAG, "outputfile...... " + outputfile.getPath());
			Intent cameraIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// The File object itself goes into EXTRA_OUTPUT; onActivityResult reads the bitmap
			// from the "data" extra and writes it out through getFilePath.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputfile);
			startActivityForResult(cameraIntent, CAPTURE_IMAGE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "Device is not supported camera.",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this,
					"Whoops! Something is happen unexpectedly. Please try again.",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	// Get Photos List
	public class TaskForPhotosList extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null or empty list is treated as a connection failure; otherwise the first element
			// carries the server's success flag and message for the whole page.
			if (list == null || list.size() == 0) {
				tvMsg.setVisibility(View.VISIBLE);
				tvMsg.setText("Can not connect to server! Please try again.");
			} else {
				if (list.get(0).getSuccess().equals("1")) {
					grid = (GridView) findViewById(R.id.usralbumgrid);
					adapter = new UserAlbumAdapter(UserAlbum.this,
							R.layout.useralbumitem, list);
					grid.setAdapter(adapter);
					tvMsg.setVisibility(View.GONE);
					checkCurrent = true;
					grid.setOnScrollListener(new OnScrollListener() {
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
						}

						// Load the next page when the end of the grid is reached
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if (checkCurrent) {
								int lastInScreen = firstVisibleItem
										+ visibleItemCount;
								int lastVisible = view.getLastVisiblePosition();
								// This fires when the last item is on screen and the grid holds
								// more items than fit. Example: 20 items with 8 visible from
								// position 12 give lastInScreen 20 and last visible position 19.
								// 19 is at least 8 and equals 20 - 1, so page + 1 is requested.
								if ((lastInScreen == totalItemCount)
										&& (lastVisible >= visibleItemCount)
										&& (lastVisible == totalItemCount - 1)) {
									// Fast scroll is turned off while the next page loads and back
									// on in TaskScrolCurrentList.onPostExecute.
									grid.setFastScrollEnabled(false);
									if (isNetworkAvailable()) {
										Log.i("HEllo111111111111", "PAGE ==> "
												+ page
												+ "lastInScreen   Inner ==>"
												+ lastInScreen);
										// Clearing checkCurrent before incrementing page makes
										// further scroll events do nothing until
										// TaskScrolCurrentList finishes.
										checkCurrent = false;
										page = page + 1;
										new TaskScrolCurrentList().execute();
									}
								}
							}
						}
					});
				} else {
					tvMsg.setVisibility(View.VISIBLE);
					tvMsg.setText(list.get(0).getMessage());
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UserAlbum.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			list = new ArrayList<UserAlbumDTO>();
			// Requests the page held in page, which init has reset to 1.
			list = new UserDAO().getUserAlbum(UserAlbum.this, userid, page + "");
			return null;
		}
	}

	// Add New Photo in Album
	public class TaskForAddImageInAlbum extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				// On success, if the album was empty or held only the server's failure entry, no
				// adapter was set up, so init reloads everything; otherwise the returned entry is
				// appended to the shared list and the adapter refreshed.
				if (userAlbumDTO.getSuccess().equals("1")) {
					if (list == null || list.size() == 0 || list.get(0).getSuccess().equals("0")) {
						init();
					} else {
					tvMsg.setVisibility(View.GONE);
					list.add(userAlbumDTO);
					adapter.notifyDataSetChanged();
					toastMessage(UserAlbum.this, userAlbumDTO.getMessage());
					viewInvisible();
					}
				} else {
					toastMessage(UserAlbum.this, userAlbumDTO.getMessage());
				}
				// Cleared whatever the server answered, so a failed upload needs a new pick.
				imgurl = "";
			} catch (Exception e) {
				e.printStackTrace();
				toastMessage(UserAlbum.this,
						"Something is going wrong. Please try again after some time.");
			} catch (Error e) {
				e.printStackTrace();
				toastMessage(UserAlbum.this,
						"Something is going wrong. Please try again after some time.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UserAlbum.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			userAlbumDTO = new UserDAO().addImageInUserAlbum(userid, imgurl,
					UserAlbum.this);
			return null;
		}
	}

	// Resize the selected image, then add it to the album
	public class TaskForResizeImage extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (isNetworkAvailable()) {
				// Runs once imgurl names the resized file; the network is checked again before the
				// add task reads that path.
				new TaskForAddImageInAlbum().execute();
			} else {
				Toast.makeText(UserAlbum.this,
						"Please establish network connection", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UserAlbum.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			imgurl = ResizeFile(imgurl);
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == CAPTURE_IMAGE) {

				try {
					// When the "data" extra is present the previous bitmap is recycled before
					// being replaced; the new one is written out by getFilePath so imgurl names a
					// file that can be uploaded.
					if (data.getExtras().get("data") == null) {
						Log.i("DATA111", "DATA IS NULL");
					} else {
						Log.i("DATA111", "DATA IS NOT NULL");
						if (photo != null) {
							photo.recycle();
						}
					}
					photo = (Bitmap) data.getExtras().get("data");
					profpic.setImageBitmap(photo);

					imgurl = getFilePath(photo, this);
					Log.i("imageFilePath", "CAPTURE_IMAGE" + imgurl);
				} catch (Exception e) {
					e.printStackTrace();
					if ("".equals(e.getMessage())) {
					}
					toastMessage(UserAlbum.this, e.getMessage());
				}
			} else if (requestCode == PICK_IMAGE) {
				Uri uriImage = data.getData();
				String imagePath = getAbsolutePath(uriImage);
				imgurl = imagePath;
				Log.i("PICK_IMAGE", "str ==> " + imagePath);

				if (photo != null) {
					photo.recycle();
				}
				// The static EditProfile.photoo is recycled too, before the picked file is decoded
				// at full size.
				if (EditProfile.photoo != null) {
					EditProfile.photoo.recycle();
				}
				photo = BitmapFactory.decodeFile(imagePath);

				int height = photo.getHeight();
				int width = photo.getWidth();
				// Preview only: a side above 1024 shows a fixed 512 by 512 copy, so 2000 by 1000
				// becomes a square; photo keeps full size and imgurl still names the original
				// file.
				if (height > 1024 || width > 1024) {
					profpic.setImageBitmap(Bitmap.createScaledBitmap(photo, 512, 512, false));
				} else {
					profpic.setImageBitmap(photo);
					System.out.println("WORKS");
				}
			} else if (requestCode == PIC_CROP) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					if (photo != null) {
						photo.recycle();
					}
					photo = extras.getParcelable("data");
					profpic.setImageBitmap(photo);
				}
			}
			// The branch is chosen by requestCode alone, and every path that finishes opens the
			// upload panel; camera failures are caught inside their branch and still end here,
			// while an exception or OutOfMemoryError escaping the other branches hides the panel
			// instead.
			viewVisible();
		} catch (Exception e) {
			e.printStackTrace();
			viewInvisible();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			viewInvisible();
		}

	}

	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		List<UserAlbumDTO> local;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				grid.setFastScrollEnabled(true);
				checkCurrent = true;
				// "0" means no more pages, so checkCurrent goes false and scrolling stops
				// requesting; "1" appends the page to the shared list; any other status undoes the
				// increment so the same page is requested on the next scroll.
				if (local.get(0).getSuccess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSuccess().equals("1")) {
					list.addAll(local);
				} else {
					page = page - 1;
					return;
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// An exception, such as a null or empty result, also rolls the page back so it can
				// be requested again.
				page = page - 1;
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(UserAlbum.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				local = new ArrayList<UserAlbumDTO>();
				// If the DAO call throws, local keeps the empty list, so onPostExecute fails on
				// the first element and rolls the page back.
				local = new UserDAO().getUserAlbum(UserAlbum.this, userid, page
						+ "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
