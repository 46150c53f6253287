/*
 * Lists the user's mutual attractions one server page at a time. onCreate sets the header and, if
 * online, runs TaskForMatches, which fetches page 1 into the static list. Its onPostExecute reads
 * the first entry's success flag and, on "1", attaches the adapter and a scroll listener. When the
 * last row is reached, the listener increments page and runs TaskScrolCurrentList, which appends
 * that page to the same list. checkCurrent lets only one page load run at a time. Tapping a row
 * opens UserProfile for that row's id.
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

import com.it.naijadating.Adapter.MutchelAttractionAdapter;
import com.it.naijadating.dao.MutchelAttractionDAO;
import com.it.naijadating.dto.MutchelAtterationDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class MuchtelAtaraction extends MyPreferences implements IFSocialApp,
		AdapterView.OnItemClickListener {

	/**
	 * The 1-based page number is sent as a string. It rises before each scroll load and steps back
	 * when a load fails.
	 */
	int page = 1;

	MutchelAttractionAdapter mutchelAttractionAdapter;
	String userId;
	/**
	 * Static and shared by both tasks, the adapter and onItemClick, so appended pages are visible
	 * to all of them.
	 */
	public static List<MutchelAtterationDTO> list;
	AppSession appSession;
	TextView tvheader, tvnone;
	ListView lv;
	/**
	 * Gates the scroll listener: it is false while a page is loading and stays false once the
	 * server reports no more pages.
	 */
	boolean checkCurrent = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutchelattraction);

		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("Mutual Attraction");
		tvnone = (TextView) findViewById(R.id.matchesttv);
		tvnone.setVisibility(View.GONE);
		initHeaderSlide();
		forAddMob();
		appSession = GetAppSession(this);
		userId = appSession.getUserId();

		if (isNetworkAvailable()) {
			new TaskForMatches().execute();
		} else {
			toastMessage(this, "Please establish network connection");
		}

	}

	@Override
	public void onBackPressed() {
		// While the slide menu is open, back closes it instead of leaving the screen.
		if (!open) {
			super.onBackPressed();
			finish();
		} else {
			openCloseMenu(layout);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent in = new Intent(MuchtelAtaraction.this, UserProfile.class);
		in.putExtra("fromCls", "Matches");
		// position indexes the shared list, which matches the adapter because pages are appended
		// to that same list.
		in.putExtra("viewId", list.get(position).getId());
		startActivity(in);
	}

	/* TAKS CLASS FOR GETTING THE LIST */
	public class TaskForMatches extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(MuchtelAtaraction.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The empty list is replaced at once by the DAO result, and onPostExecute checks
			// whether that result is null.
			list = new ArrayList<MutchelAtterationDTO>();
			list = new MutchelAttractionDAO().getMatchList(
					MuchtelAtaraction.this, userId, page + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// The branches are: a null list gives a toast; a null or empty flag on the first entry
			// shows a connect error; "1" shows the list; any other flag shows the first entry's
			// message.
			if (list == null) {
				toastMessage(MuchtelAtaraction.this,
						"Something is going wrong. Please try again after some time.");
			} else if (list.get(0).getSucess() == null
					|| list.get(0).getSucess().equals("")) {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText("Can not connect to server! Please try again.");
			} else if (list.get(0).getSucess().equals("1")) {
				lv = (ListView) findViewById(R.id.matcheslist);
				lv.setOnItemClickListener(MuchtelAtaraction.this);
				((LinearLayout) findViewById(R.id.llmatchesttv))
						.setVisibility(View.GONE);
				mutchelAttractionAdapter = new MutchelAttractionAdapter(
						MuchtelAtaraction.this, R.layout.blocklistitem,
						list);
				lv.setAdapter(mutchelAttractionAdapter);

				// Re-armed here so the first scroll to the bottom can request page 2.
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
						// Example: 10 rows with 5 visible and firstVisibleItem 5 give lastInScreen
						// 10 == totalItemCount and lastItem 9, so the next page loads. If only 3
						// rows fit on screen, lastItem 2 is less than visibleItemCount 3 and
						// nothing loads.
						if (checkCurrent) {
							int lastItem = view.getLastVisiblePosition();
							int lastInScreen = firstVisibleItem
									+ visibleItemCount;
							if (lastInScreen == totalItemCount) {
								if (lastItem >= visibleItemCount) {
									if (lastItem == (totalItemCount - 1)) {
										// Fast scroll is off during the load and turned back on in
										// TaskScrolCurrentList.onPostExecute.
										lv.setFastScrollEnabled(false);
										if (isNetworkAvailable()) {
											Log.i("HEllo111111111111", "PAGE ==> "+ page + "lastInScreen   Inner ==>"+ lastInScreen);
											// Cleared before page++ so the repeated onScroll
											// callbacks during the load cannot start a second
											// task.
											checkCurrent = false;
											page++;
											new TaskScrolCurrentList().execute();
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
	}

	/* PAGINATION FOR GETTING THE LIST */
	private class TaskScrolCurrentList extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;
		List<MutchelAtterationDTO> local;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(MuchtelAtaraction.this);
				// checkCurrent is set true first, so every result except "0" leaves scrolling able
				// to request again.
				checkCurrent = true;

				// "0" means no further pages, so checkCurrent stays false and scrolling stops
				// requesting. A "1" page is appended to the shared list; on a failure page steps
				// back, so the next scroll asks for it again.
				if (local.get(0).getSucess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {
					list.addAll(local);
				} else {
					page--;
					return;
				}

				mutchelAttractionAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				page--;
			}

		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(MuchtelAtaraction.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Exceptions from the DAO are only printed, so onPostExecute sees the empty list
				// or whatever the DAO returned.
				local = new ArrayList<MutchelAtterationDTO>();
				local = new MutchelAttractionDAO().getMatchList(
						MuchtelAtaraction.this, userId, page + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

}
