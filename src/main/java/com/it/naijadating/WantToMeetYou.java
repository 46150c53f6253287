/*
 * Shows a paged list of users fetched through WantToMeetYouDAO for the session's user, loading
 * page 1 when the screen is created and further pages each time the list is scrolled to its end.
 * TaskForWantToMeetYou fills the static list and binds it to the adapter, and its scroll listener
 * starts TaskScrolCurrentList, which appends the next page to that same list. The page counter p
 * and the flag checkCurrent are shared between the listener and the paging task, so only one page
 * load runs at a time. Tapping a row opens UserProfile for that row's id.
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

import com.it.naijadating.Adapter.WantToMeetYouAdapter;
import com.it.naijadating.dao.WantToMeetYouDAO;
import com.it.naijadating.dto.WantToMeetYouDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class WantToMeetYou extends MyPreferences implements IFSocialApp,
		AdapterView.OnItemClickListener {

	ListView lv;
	/**
	 * Static, so every instance of this screen shares it; the first load replaces it, each later
	 * page grows it, and onItemClick indexes it.
	 */
	public static List<WantToMeetYouDTO> list;
	AppSession appSession;
	String userId;
	TextView tvnone;
	TextView tvheader;
	/**
	 * Number of the page last requested, starting at 1; it is raised before each paging request
	 * and lowered again when that request yields nothing usable.
	 */
	int p = 1;
	WantToMeetYouAdapter wantToMeetYouAdapter;
	/**
	 * Gate for the scroll listener: it is false while a page load runs or after the server reports
	 * no more pages, so scrolling cannot start a second request.
	 */
	boolean checkCurrent = true;

	@Override
	public void onBackPressed() {
		// When open is true, Back is passed to openCloseMenu(layout) instead of finishing the
		// screen.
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
		setContentView(R.layout.wanttomeetyou);
		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("Want to meet you");
		tvnone = (TextView) findViewById(R.id.wanttomeetyoutv);
		tvnone.setVisibility(View.GONE);
		initHeaderSlide();
		forAddMob();
		appSession = GetAppSession(WantToMeetYou.this);
		// userId is read here, before the task starts, because both background tasks send it to
		// the DAO.
		userId = appSession.getUserId();
		if (isNetworkAvailable()) {
			new TaskForWantToMeetYou()
					.execute(new Void[] {});
		} else {
			toastMessage(WantToMeetYou.this,
					"Please establish network connection");
		}

	}

	public class TaskForWantToMeetYou extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(
					WantToMeetYou.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// The first row carries the status for the whole response: a missing or empty status
			// shows a connection error, "1" binds the rows, and any other value shows that row's
			// message.
			if (list == null) {
				toastMessage(
						WantToMeetYou.this,
						"Something is going wrong. Please try again after some time.");
			} else if (list.get(0).getSucess() == null
					|| list.get(0).getSucess().equals("")) {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText("Can not connect to server! Please try again.");
			} else if (list.get(0).getSucess().equals("1")) {
				lv = (ListView) findViewById(R.id.wanttomeetyoulist);
				lv.setOnItemClickListener(WantToMeetYou.this);

				LinearLayout ll = (LinearLayout) findViewById(R.id.llwanttomeetyoutv);
				ll.setVisibility(View.GONE);
				
				wantToMeetYouAdapter = new WantToMeetYouAdapter(
						WantToMeetYou.this, R.layout.blocklistitem, list);
				lv.setAdapter(wantToMeetYouAdapter);
				/***
				 * Load the next page when the list is scrolled to the end
				 * *****************************************************
				 */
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

						if (checkCurrent) {
							int lastItem = view.getLastVisiblePosition();
							// Example: with 20 rows, first visible 12 and 8 visible, lastInScreen
							// is 20, equal to totalItemCount, and lastItem 19 equals 20 - 1, so
							// page p + 1 is fetched.
							int lastInScreen = firstVisibleItem + visibleItemCount;

							if (lastInScreen == totalItemCount) {
								// The last visible position must reach visibleItemCount, so the
								// list has scrolled at least one row; e.g. 10 rows all on screen
								// give lastItem = 9 < 10, and no further page is requested.
								if (lastItem >= visibleItemCount) {
									if (lastItem == totalItemCount - 1) {
										// Fast scrolling stays off until TaskScrolCurrentList
										// finishes and turns it back on.
										lv.setFastScrollEnabled(false);

										if (isNetworkAvailable()) {
											Log.i("HEllo111111111111",
													"PAGE ==> " + p
															+ "lastInScreen   Inner ==>"
															+ lastInScreen);
											// The flag is cleared before p is raised and the task
											// started, so onScroll calls during the load do
											// nothing until TaskScrolCurrentList sets it again.
											checkCurrent = false;
											p++;
											new TaskScrolCurrentList()
													.execute(new Void[] {});
										}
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
			// Runs off the UI thread; the DAO result for page p replaces the static list, which
			// onPostExecute then reads on the UI thread.
			list = new ArrayList<WantToMeetYouDTO>();
			list = new WantToMeetYouDAO().getWantToMeetYouList(
					WantToMeetYou.this, userId, "" + p);
			return null;
		}
	}

	/**
	 * Loads the next page of the list and appends it
	 * *********************************************
	 * 
	 */
	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		/**
		 * Holds only the newly fetched page until onPostExecute checks its status and merges it
		 * into list.
		 */
		List<WantToMeetYouDTO> local;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();

				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(WantToMeetYou.this);

				checkCurrent = true;

				// Status "0" ends paging by leaving checkCurrent false; "1" is appended. A failed,
				// null or empty result adds nothing and steps p back with checkCurrent true, so the
				// next scroll asks for that page again.
				if (local.get(0).getSucess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {
					list.addAll(local);
				} else {
					p--;
					return;
				}

				// Tells the adapter its data changed so appended rows appear; the early return for
				// a bad status skips this.
				wantToMeetYouAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// A page with no rows or no status reaches this catch through local.get(0) or
				// getSucess(), after checkCurrent was already set true above.
				p--;
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(WantToMeetYou.this,
					null, null);

			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				local = new ArrayList<WantToMeetYouDTO>();
				// If the DAO throws, local stays the empty list created above, and onPostExecute
				// handles it like an empty page.
				local = new WantToMeetYouDAO().getWantToMeetYouList(
						WantToMeetYou.this, userId, "" + p);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(WantToMeetYou.this, UserProfile.class);
		i.putExtra("fromCls", "WantToMeetYou");
		// The row's id is sent as viewId and the screen name as fromCls for UserProfile to read.
		i.putExtra("viewId", list.get(position).getId());
		startActivity(i);
	}

}
