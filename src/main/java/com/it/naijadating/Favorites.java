/*
 * Loads the user's favourites one page at a time and shows them in a list. Tapping an entry opens
 * that user's profile. The first page is fetched in onCreate. A scroll listener fetches later
 * pages when the last row comes into view and appends them to the shared static list, which the
 * adapter then redraws. The page counter p and the checkCurrent gate are shared with the scroll
 * listener, so only one page load runs at a time and a failed page is asked for again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.FavoritesAdapter;
import com.it.naijadating.dao.FavoritesDAO;
import com.it.naijadating.dto.FavoritesDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class Favorites extends MyPreferences implements IFSocialApp,
		AdapterView.OnItemClickListener {

	TextView tvheader, tvnone;
	ListView lv;
	AppSession appSession;
	String userId;
	/**
	 * Static and shared: the adapter shows it and onItemClick indexes into it by row position.
	 */
	public static List<FavoritesDTO> list;
	FavoritesAdapter favoritesAdapter;
	/**
	 * Page number sent to the server as a string. It is raised before each next-page request and
	 * lowered again if that request fails.
	 */
	int p = 1;
	/**
	 * Gate for paging. It is false while a page is loading, or after the server reports "0".
	 */
	boolean checkCurrent = true;

	@Override
	public void onBackPressed() {

		// open and layout come from the base class; while the menu is open, back closes it instead
		// of leaving the screen.
		if (!open) {
			super.onBackPressed();
			finish();
		} else {
			openCloseMenu(layout);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		tvheader = (TextView) findViewById(R.id.tv_header_slide);

		tvheader.setText("Favorites");

		tvnone = (TextView) findViewById(R.id.favoritestv);
		tvnone.setVisibility(View.GONE);
		initHeaderSlide();
		forAddMob();
		appSession = GetAppSession(Favorites.this);
		userId = appSession.getUserId();

		if (isNetworkAvailable()) {
			new TaskForFavorites().execute();
		} else {
			toastMessage(Favorites.this, "Please establish network connection");
		}

	}

	public class TaskForFavorites extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog
					.show(Favorites.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mProgressDialog.dismiss();

			// The first element carries the status. A null list shows a toast, and a null or empty
			// status shows a connection message. A status of "1" builds the list; any other status
			// shows the first element's message.
			if (list == null) {
				toastMessage(Favorites.this,
						"Something is going wrong. Please try again after some time.");
			} else if (list.get(0).getSucess() == null
					|| list.get(0).getSucess().equals("")) {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText("Can not connect to server! Please try again.");
			} else if (list.get(0).getSucess().equals("1")) {

				lv = (ListView) findViewById(R.id.favoriteslist);
				LinearLayout ll = (LinearLayout) findViewById(R.id.llfavoritestv);
				ll.setVisibility(View.GONE);

				lv.setOnItemClickListener(Favorites.this);

				favoritesAdapter = new FavoritesAdapter(Favorites.this,
						R.layout.blocklistitem, list);
				lv.setAdapter(favoritesAdapter);
				checkCurrent = true;

				lv.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// Load the next page once the end of the list is reached
						if (checkCurrent) {

							int lastItem = view.getLastVisiblePosition();
							int lastInScreen = firstVisibleItem
									+ visibleItemCount;

							// Example: 10 rows with 6 visible from row 4 gives lastInScreen 10 =
							// total, and last visible row 9 ≥ 6 and equal to 9, so page 2 loads.
							// The lastItem ≥ visibleItemCount test stops a list that fits on one
							// screen from paging.
							if ((lastInScreen == totalItemCount)
									&& (lastItem >= visibleItemCount)) {

								if (lastItem == totalItemCount - 1) {

									lv.setFastScrollEnabled(false);

									if (isNetworkAvailable()) {
										Log.i("HEllo111111111111", "PAGE ==> "
												+ p + "lastInScreen   Inner ==>"
												+ lastInScreen);

										// Closed before the request starts, because onScroll keeps
										// firing while the view sits at the end.
										checkCurrent = false;
										p++;
										new TaskScrolCurrentList().execute();
									}

								}
							}
						}

					}
				});

			} else {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText(list.get(0).getMsg());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			list = new ArrayList<FavoritesDTO>();
			list = new FavoritesDAO().getFavoritesList(Favorites.this, userId,
					"" + p);

			return null;
		}
	}

	/**
	 * Fetches page p into local and merges it into the shared list.
	 */
	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		List<FavoritesDTO> local;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(Favorites.this);

				// The gate reopens first. Status "0" closes it for good, and "1" appends the rows.
				// Any other status, or an exception, steps p back and skips the redraw, so the
				// next scroll asks for the same page again.
				checkCurrent = true;

				if (local.get(0).getSucess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {
					list.addAll(local);
				} else {
					p--;
					return;
				}
				favoritesAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				p--;
			}
		}

		protected void onPreExecute() {
			mProgressDialog = ProgressDialog
					.show(Favorites.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		protected Void doInBackground(Void... unused) {
			try {

				local = new ArrayList<FavoritesDTO>();

				local = new FavoritesDAO().getFavoritesList(Favorites.this,
						userId, "" + p);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return (null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Favorites.this, UserProfile.class);
		intent.putExtra("fromCls", "Favorites");
		// position indexes the static list, which matches the adapter's rows.
		intent.putExtra("viewId", list.get(position).getId());
		startActivity(intent);
	}
}
