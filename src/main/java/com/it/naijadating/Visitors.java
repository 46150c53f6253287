/*
 * Lists the visitors that VisitorDAO returns for the session's user id, a page at a time, and
 * opens a visitor's profile on tap. onCreate starts TaskForVisitoers for page 1. That task
 * replaces the static list and, on status "1", binds it and installs a scroll listener. Reaching
 * the last row starts TaskScrolCurrentList for the next page, which appends to the same list. p
 * and checkCurrent, shared by the listener and both tasks, track the page and keep one load in
 * flight.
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

import com.it.naijadating.Adapter.VisitorsAdapter;
import com.it.naijadating.dao.VisitorDAO;
import com.it.naijadating.dto.VisitorsDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class Visitors extends MyPreferences implements IFSocialApp,
		AdapterView.OnItemClickListener {

	TextView tvheader;
	TextView tvnone;
	ListView lv;
	/**
	 * Static, so it is shared with onItemClick and outlives this activity. Each first-page load
	 * replaces it, and each later page is appended to it.
	 */
	public static List<VisitorsDTO> list;
	VisitorsAdapter visitorsAdapter;
	/**
	 * Page number sent to VisitorDAO as a string, e.g. "1" on the first load. It is raised before
	 * each scroll load and lowered again when that load fails.
	 */
	int p = 1;
	/**
	 * The scroll listener may start a load only while this is true. It is cleared before a page
	 * request and set again when the request ends, unless the server reports no more pages.
	 */
	boolean checkCurrent = true;

	@Override
	public void onBackPressed() {
		// While the parent's flag open is set, back is handed to openCloseMenu(layout) and the
		// activity stays.
		if (!open) {
			super.onBackPressed();
			this.finish();
		} else {
			openCloseMenu(layout);
		}
	}

	AppSession appSession;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitors);
		tvnone = (TextView) findViewById(R.id.visitorstv);
		tvnone.setVisibility(View.GONE);
		initHeaderSlide();
		forAddMob();
		appSession = GetAppSession(this);
		userId = appSession.getUserId();
		if (isNetworkAvailable()) {
			new TaskForVisitoers().execute();
		} else {
			toastMessage(Visitors.this,
					"Please establish network connection");
		}
	}

	public class TaskForVisitoers extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(Visitors.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// There are four outcomes. A null list toasts an error. A null or empty status in the
			// first element shows the connect message. Status "1" binds the list and turns on
			// paging. Any other status shows that element's message.
			if (list == null) {
				toastMessage(Visitors.this,
						"Something is going wrong. Please try again after some time.");
			} else if (list.get(0).getSucess() == null
					|| list.get(0).getSucess().equals("")) {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText("Can not connect to server! Please try again.");
			} else if (list.get(0).getSucess().equals("1")) {
				lv = (ListView) findViewById(R.id.visitorslist);
				LinearLayout linear = (LinearLayout) findViewById(R.id.llvisitorstv);
				linear.setVisibility(View.GONE);
				lv.setOnItemClickListener(Visitors.this);
				visitorsAdapter = new VisitorsAdapter(Visitors.this,
						R.layout.blocklistitem, list);
				lv.setAdapter(visitorsAdapter);
				checkCurrent = true;
				// Loads the next page when the last item becomes visible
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
							int lastInScreen = firstVisibleItem
									+ visibleItemCount;
							// Example: 20 rows, first visible 12, 8 visible, last visible 19.
							// lastInScreen is 20 and 19 equals 20 - 1, so the next page loads.
							// With 5 rows all on screen, lastItem 4 is below visibleItemCount 5,
							// so a list shorter than the screen never pages.
							if ((lastInScreen == totalItemCount)
									&& (lastItem >= visibleItemCount)
									&& (lastItem == totalItemCount - 1)) {
								lv.setFastScrollEnabled(false);
								if (isNetworkAvailable()) {
									Log.i("HEllo111111111111", "PAGE ==> " + p
											+ "lastInScreen   Inner ==>"
											+ lastInScreen);
									// Cleared before the task starts, so the many onScroll calls
									// that arrive during the load cannot start a second one.
									checkCurrent = false;
									p = p + 1;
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

		@Override
		protected Void doInBackground(Void... arg0) {
			list = new ArrayList<VisitorsDTO>();
			list = new VisitorDAO().getVisitorsList(Visitors.this, userId, ""
					+ p);
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Visitors.this, UserProfile.class);
		intent.putExtra("fromCls", "Visitors");
		// position maps directly into list because the adapter was built on the same list object.
		intent.putExtra("viewId", list.get(position).getId());
		startActivity(intent);
	}

	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		List<VisitorsDTO> local;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(Visitors.this);
				checkCurrent = true;
				// Status "0" means there are no more pages, so checkCurrent stays false and paging
				// stops. Status "1" appends the page; on a failure p steps back, with no refresh that
				// would ask again at once, so the next scroll asks for the same page.
				if (local.get(0).getSucess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {
					list.addAll(local);
				} else {
					p = p - 1;
					return;
				}
				visitorsAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// If VisitorDAO throws in the background, local stays the empty list made there,
				// so get(0) throws and lands here. p steps back while checkCurrent is already
				// true, so the next scroll asks for the same page.
				p = p - 1;
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(Visitors.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Kept as the result if the DAO call throws, so onPostExecute sees an empty list
				// rather than null.
				local = new ArrayList<VisitorsDTO>();
				local = new VisitorDAO().getVisitorsList(Visitors.this, userId,
						"" + p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
