/*
 * Shows the signed-in user's album photos in a grid, fetched one page at a time through
 * UserDAO.getUserAlbum with the page number p. onCreate starts TaskForPhotosList for the first
 * page, and its result fills the shared list field. On success it binds an AlbumGalleryAdapter and
 * installs a scroll listener. Scrolling to the last cell raises p and runs TaskScrolCurrentList,
 * which appends that page to list and notifies the adapter. The checkCurrent flag lets only one
 * page request run at a time, and tapping a photo hands it to UploadPicture and closes the
 * gallery.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.naijadating.Adapter.AlbumGalleryAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.UserAlbumDTO;
import com.it.naijadating.util.AppSession;

import java.util.ArrayList;
import java.util.List;

public class AlbumGallery extends MyPreferences implements AdapterView.OnItemClickListener {
	GridView gv_album;
	AlbumGalleryAdapter adapter = null;
	LinearLayout ll;
	TextView tv;
	List<UserAlbumDTO> list;
	ImageButton menuButtonbackedit;
	/**
	 * Page number sent to the server: it starts at 1, is raised before each further page request
	 * and is lowered again when that request fails.
	 */
	int p = 1;
	/**
	 * True while the scroll listener may ask for another page; it is cleared while a page is
	 * loading and stays cleared once the server answers "0".
	 */
	boolean checkCurrent = true;
	AppSession appSession = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_gallery);
		forAddMob();
		appSession = new AppSession(AlbumGallery.this);

		gv_album = (GridView) findViewById(R.id.gv_album);
		gv_album.setOnItemClickListener(this);

		ll = (LinearLayout) findViewById(R.id.ll_msgalbumgal);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Click", "Click");
			}
		});

		tv = (TextView) findViewById(R.id.tv_msgalbumgal);
		
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		
		if (isNetworkAvailable()) {
			new TaskForPhotosList().execute();
		} else {
			toastMessage(this, "Please establish network connection");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.v("list.get(arg2).getPhoto_id() ", "list.get(arg2).getPhoto_id() "+ list.get(arg2).getPhoto_id());
		// The photo id is split on "/", and the last segment loses everything from its final dot,
		// so "albums/7/pic.jpg" gives "pic".
		String[] path = list.get(arg2).getPhoto_id().split("/");
		String strPath = path[path.length - 1].substring(0,path[path.length - 1].lastIndexOf("."));
		
		Log.v("", "strPath "+strPath);
		Intent i = new Intent(AlbumGallery.this, UploadPicture.class);
		i.putExtra("existing", strPath);
		i.putExtra("imgurl", list.get(arg2).getPhoto_id());
		startActivity(i);
		// Finishing here means that leaving UploadPicture does not come back to this gallery.
		finish();
	}

	public class TaskForPhotosList extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null or empty result counts as a connection failure; otherwise the success flag of
			// the first element decides for the whole page.
			if (list == null || list.size() == 0) {

				ll.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				tv.setText("Can not connect to server! Please try again.");

			} else {
				if (list.get(0).getSuccess().equals("1")) {
					ll.setVisibility(View.GONE);
					tv.setVisibility(View.GONE);
					// The adapter is built over list, which TaskScrolCurrentList later extends
					// before calling notifyDataSetChanged.
					adapter = new AlbumGalleryAdapter(AlbumGallery.this,R.layout.album_imageview, list);
					gv_album.setAdapter(adapter);
					checkCurrent = true;
					gv_album.setOnScrollListener(new AbsListView.OnScrollListener() {

						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

						}

						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

							if (checkCurrent) {

								int lastItem = view.getLastVisiblePosition();
								// With 12 cells visible, the first visible at 8 and 20 items in
								// all, lastinscreen is 20 and the last visible position is 19, so
								// every test passes and page 2 is requested. A first page that
								// fits on one screen, whose last position is below
								// visibleItemCount, never triggers a load.
								int lastinscreen = firstVisibleItem
										+ visibleItemCount;

								// load the next page once the last item is visible
								if (lastinscreen == totalItemCount) {
									if (lastItem >= visibleItemCount)
										if (lastItem == totalItemCount - 1) {
											gv_album.setFastScrollEnabled(false);
											if (isNetworkAvailable()) {
												Log.i("HEllo111111111111",
														"PAGE ==> "
																+ p
																+ "lastInScreen   Inner ==>"
																+ lastinscreen);
												// Clearing the flag before starting keeps repeated
												// onScroll callbacks from launching duplicate
												// requests, and p is raised first so doInBackground
												// reads the new page number.
												checkCurrent = false;
												p++;
												new TaskScrolCurrentList()
														.execute();
											}
										}
								}
							}
						}
					});
				} else {
					// Any success flag other than "1" shows the server's own message from the
					// first element.
					ll.setVisibility(View.VISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText(list.get(0).getMessage());
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(AlbumGallery.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and replaces the shared list field, which onPostExecute then
			// reads.
			list = new ArrayList<>();
			list = new UserDAO().getUserAlbum(AlbumGallery.this,appSession.getUserId(), p + "");
			return null;
		}
	}

	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {

		List<UserAlbumDTO> local;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				gv_album.setFastScrollEnabled(true);
				// Re-enabled before the flag is checked, so a failure other than "0" lets the next
				// scroll retry the same page after p is lowered.
				checkCurrent = true;
				if (local.get(0).getSuccess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSuccess().equals("1")) {

					list.addAll(local);
				} else {
					p--;
					return;
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				// If local is empty, for example after the DAO threw in doInBackground, get(0)
				// throws and control lands here; p is lowered so the same page is asked for again.
				e.printStackTrace();
				p--;
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(AlbumGallery.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The empty list stays in local when getUserAlbum throws, and onPostExecute then
				// handles it through its exception path.
				local = new ArrayList<>();
				local = new UserDAO().getUserAlbum(AlbumGallery.this,appSession.getUserId(), p + "");
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}
	}
}
