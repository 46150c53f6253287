/*
 * Shows the signed-in user's favorites one page at a time and opens a profile when a row is
 * tapped. onCreate reads the user id from the session and runs TaskForAddasFavorites, which
 * fetches page p into the static list. When the first item's status is "1", that task binds the
 * adapter and adds a scroll listener. Reaching the bottom while checkCurrent is true clears the
 * flag, raises p and runs TaskScrolCurrentList, which appends the next page to the same list. p,
 * checkCurrent and list are shared by both tasks and by onItemClick.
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
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.AddToFavoriteAdapter;
import com.it.naijadating.dao.AddToFavoriteDAO;
import com.it.naijadating.dto.AddToFavoriteDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class AddAsFavorites extends MyPreferences implements IFSocialApp,AdapterView.OnItemClickListener {
	AddToFavoriteAdapter addToFavoriteAdapter;
	TextView tvheader;
	TextView tvnone;
	ListView lv;
	AppSession appSession;
	String userId;
	/**
	 * Static and shared: the first-page task replaces it, the scroll task appends to it, and
	 * onItemClick reads it by row position.
	 */
	public static List<AddToFavoriteDTO> list;
	/**
	 * Page number sent to the server as a string; starts at 1, is raised before each scroll load
	 * and lowered again when that load fails or returns an unknown status.
	 */
	int p = 1;
	/**
	 * Gate for the scroll listener so only one next-page request runs at a time; cleared when a
	 * load starts, set again when it ends with more pages possible.
	 */
	boolean checkCurrent=true;
	
	@Override
	public void onBackPressed() {
		// When the slide menu is open, back closes it instead of leaving the screen.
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
		setContentView(R.layout.addasfavorite);
		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("Add as favorites");
		
		
		tvnone=(TextView) findViewById(R.id.addasfavoritestv);
		tvnone.setVisibility(View.GONE);
		initHeaderSlide();
		 forAddMob();


		appSession = GetAppSession(this);
		userId = appSession.getUserId();
		if (isNetworkAvailable()) {
			new TaskForAddasFavorites().execute();
		} else {
			toastMessage(this, "Please establish network connection");
		}



	}

	public class TaskForAddasFavorites extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(AddAsFavorites.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// A null result from the DAO is treated as a failed request.
			if (list == null) {
				toastMessage(AddAsFavorites.this,
						"Something is going wrong. Please try again after some time.");
			} else {
				// The first element carries the status for the whole response; an empty status
				// means the server could not be reached.
				if (list.get(0).getSucess() == null
						|| list.get(0).getSucess().equals("")) {
					tvnone.setVisibility(View.VISIBLE);
					tvnone.setText("Can not connect to server! Please try again.");
				} else {

					if (list.get(0).getSucess().equals("1")) {

						lv = (ListView) findViewById(R.id.addasfavoriteslist);
						lv.setOnItemClickListener(AddAsFavorites.this);
						(findViewById(R.id.lladdasfavoritestv))
								.setVisibility(View.GONE);

						addToFavoriteAdapter = new AddToFavoriteAdapter(AddAsFavorites.this,
								R.layout.blocklistitem, list);
						lv.setAdapter(addToFavoriteAdapter);
						
						
						checkCurrent=true;
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
								
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								

								if (checkCurrent) {
									int lastItem = view.getLastVisiblePosition();
									int lastInScreen = firstVisibleItem
											+ visibleItemCount;
									// Fires only when the final row is the last one visible and
									// the list is longer than one screen. Example: 20 rows, 8
									// visible, first visible 12: 12+8=20 equals the total, last
									// visible 19 equals 20-1, and 19>=8, so page 2 is requested.
									if (lastInScreen == totalItemCount && lastItem>=visibleItemCount && lastItem == totalItemCount-1) {

										// Fast scroll stays off during the load and is turned back
										// on in TaskScrolCurrentList.onPostExecute.
										lv.setFastScrollEnabled(false);

										if (isNetworkAvailable()) {
											Log.i("HEllo111111111111",
													"PAGE ==> " + p+"lastInScreen   Inner ==>"+lastInScreen);
											checkCurrent = false;
											p++;
											new TaskScrolCurrentList().execute();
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

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The empty list is replaced by the DAO result on the next statement; onPostExecute
			// checks that result for null.
			list = new ArrayList<AddToFavoriteDTO>();

			list = new AddToFavoriteDAO().getAddToFavoriteList(AddAsFavorites.this,
					userId, ""+p);
			return null;

		}
	}
	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		 List<AddToFavoriteDTO> local;

		@Override
		protected void onPostExecute(Void result) {

			try {
				mProgressDialog.dismiss();
			
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(AddAsFavorites.this);
				checkCurrent = true;

				// "0" means no more pages, so scroll loading stays off; "1" appends rows; any
				// other status undoes the page increment and leaves the adapter untouched.
				if (local.get(0).getSucess().equals("0")) {	
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {
					// list is the object the adapter was built on, so notifyDataSetChanged below
					// shows the appended rows.
					list.addAll(local);
				} else {
					p--;
					return;
				}

				addToFavoriteAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				// Any failure here, such as a null or empty result, rolls p back so the same page
				// is asked for again.
				e.printStackTrace();
				p--;
			}

		}

		@Override
		protected void onPreExecute() {

			mProgressDialog = ProgressDialog.show(AddAsFavorites.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				local = new ArrayList<AddToFavoriteDTO>();
				local = new AddToFavoriteDAO().getAddToFavoriteList(
						AddAsFavorites.this,
						userId, "" + p);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The profile screen receives the source tag and the tapped user's id as extras.
		Intent intent = new Intent(AddAsFavorites.this, UserProfile.class);
		intent.putExtra("fromCls", "Favorites");
		// The row position indexes list because the adapter was built on that same
		// list.
		intent.putExtra("viewId", list.get(position).getId());
		startActivity(intent);

	}
}
