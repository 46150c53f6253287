/*
 * Lists the users fetched through YouWantToMeetDAO for the user in the app session, starting with
 * page 1 on creation and requesting another page whenever the list is scrolled to its last row.
 * TaskForYouWantToMeet loads the static list, binds it to the adapter and installs a scroll
 * listener. That listener launches TaskScrolCurrentList, which appends the next page to the same
 * list. Both share the counter p and the flag checkCurrent, which keeps page loads from
 * overlapping. Tapping a row opens UserProfile for that row's id.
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

import com.it.naijadating.Adapter.YouWantToMeetAdapter;
import com.it.naijadating.dao.YouWantToMeetDAO;
import com.it.naijadating.dto.YouWantToMeetDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class YouWantToMeet extends MyPreferences implements IFSocialApp,
		AdapterView.OnItemClickListener {
	ListView lv;
	/**
	 * Static and shared by every instance of this screen; replaced by the first load, extended by
	 * later pages and indexed by onItemClick.
	 */
	public static List<YouWantToMeetDTO> list;
	AppSession appSession;
	String userId;
	TextView tvnone;
	TextView tvheader;
	/**
	 * Page most recently requested, beginning at 1; it is incremented before each paging request
	 * and decremented when that request brings back nothing usable.
	 */
	int p = 1;
	YouWantToMeetAdapter youWantToMeetAdapter;
	/**
	 * While false, the scroll listener ignores scrolling; it stays false during a page load and
	 * after the server has reported that no pages remain.
	 */
	boolean checkCurrent = true;

	@Override
	public void onBackPressed() {
		// Back only finishes the screen when open is false; otherwise it goes to
		// openCloseMenu(layout).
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
		setContentView(R.layout.youwanttomeet);
		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("You want to meet");
		tvnone = (TextView) findViewById(R.id.youwanttomeettv);
		tvnone.setVisibility(View.GONE);
		initHeaderSlide();
		forAddMob();
		appSession = GetAppSession(YouWantToMeet.this);
		// Read before either task starts, since both pass userId to the DAO.
		userId = appSession.getUserId();
		if (isNetworkAvailable()) {
			new TaskForYouWantToMeet().execute(new Void[] {});
		} else {
			toastMessage(YouWantToMeet.this,
					"Please establish network connection");
		}

	}

	public class TaskForYouWantToMeet extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(
					YouWantToMeet.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// Status is taken from the first row: null or empty shows a connection error, "1"
			// shows the list, and any other value shows that row's message in tvnone.
			if (list == null) {
				toastMessage(
						YouWantToMeet.this,
						"Something is going wrong. Please try again after some time.");
			} else if (list.get(0).getSucess() == null
					|| list.get(0).getSucess().equals("")) {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText("Can not connect to server! Please try again.");
			} else if (list.get(0).getSucess().equals("1")) {
				lv = (ListView) findViewById(R.id.youwanttomeetlist);
				lv.setOnItemClickListener(YouWantToMeet.this);

				LinearLayout ll = (LinearLayout) findViewById(R.id.llyouwanttomeettv);
				ll.setVisibility(View.GONE);
				
				youWantToMeetAdapter = new YouWantToMeetAdapter(
						YouWantToMeet.this, R.layout.blocklistitem, list);
				lv.setAdapter(youWantToMeetAdapter);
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
							// Example: 30 rows, first visible 22 and 8 visible give lastInScreen
							// 30, which equals totalItemCount, and lastItem 29 equals 30 - 1, so
							// the next page is requested.
							int lastInScreen = firstVisibleItem + visibleItemCount;

							if (lastInScreen == totalItemCount) {
								// Requiring lastItem >= visibleItemCount skips lists that fit on one
								// screen: with 10 rows and 10 visible, lastItem = 9, so nothing more is
								// fetched.
								if (lastItem >= visibleItemCount) {
									if (lastItem == totalItemCount - 1) {
										// Fast scroll is switched off for the length of the load;
										// TaskScrolCurrentList re-enables it.
										lv.setFastScrollEnabled(false);

										if (isNetworkAvailable()) {
											Log.i("HEllo111111111111",
													"PAGE ==> " + p
															+ "lastInScreen   Inner ==>"
															+ lastInScreen);
											// Clearing the flag before raising p and starting the
											// task makes any onScroll calls during the load return
											// at once; TaskScrolCurrentList restores it.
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
			// On a background thread, the DAO's page p replaces the static list; onPostExecute
			// inspects it afterwards on the UI thread.
			list = new ArrayList<YouWantToMeetDTO>();
			list = new YouWantToMeetDAO().getYouWantToMeetList(
					YouWantToMeet.this, userId, "" + p);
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
		 * Keeps the fetched page apart from list until its status has been checked in
		 * onPostExecute.
		 */
		List<YouWantToMeetDTO> local;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(YouWantToMeet.this);
				checkCurrent = true;
				// A "0" status stops paging by keeping checkCurrent false; "1" appends the rows. A
				// failed, null or empty result leaves paging on with nothing appended and p stepped
				// back, so the next scroll asks for that page again.
				if (local.get(0).getSucess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {
					list.addAll(local);
				} else {
					p--;
					return;
				}
				// Signals the adapter to redraw with the appended rows; a bad status returns
				// before this.
				youWantToMeetAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// Reached when local has no rows or no status and local.get(0) or getSucess()
				// throws; checkCurrent is already true by then.
				p--;
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(YouWantToMeet.this,
					null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				local = new ArrayList<YouWantToMeetDTO>();
				// When the DAO throws, local keeps the empty list assigned just above, and
				// onPostExecute treats it as an empty page.
				local = new YouWantToMeetDAO().getYouWantToMeetList(
						YouWantToMeet.this, userId, "" + p);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(YouWantToMeet.this, UserProfile.class);
		i.putExtra("fromCls", "YouWantToMeet");
		// Passes the row's id as viewId and this screen's name as fromCls to UserProfile.
		i.putExtra("viewId", list.get(position).getId());
		startActivity(i);
	}

}
