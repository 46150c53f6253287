/*
 * Lists the interests saved for the signed-in user, loaded a page at a time as the list is
 * scrolled. TaskForGetUserInterest resets paging to page 1, clears the shared list and adapter,
 * fetches the first page and installs a scroll listener. When the last row is visible, that
 * listener raises Page and starts TaskForGetUserInterestScroll, which appends the next page to the
 * same list. checkCurrent keeps the listener from starting another fetch while one is pending. The
 * add button opens AddInterest, and onRestart reloads from page 1.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.InterestAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.InterestsDTO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;

import java.util.ArrayList;
import java.util.List;

public class Interest extends MyPreferences implements View.OnClickListener {
	Context mContext = this;
	AppSession appSession = null;
	ListView lv_interest;
	ImageButton menuButtonbackedit;
	TextView tvMsg, tv_add;
	/**
	 * Static, so one value is shared by every Interest instance; both tasks read it in
	 * doInBackground to choose the page to request.
	 */
	static int Page = 1;
	/**
	 * True only while the scroll listener may request another page. It is cleared at each reload,
	 * just before a page fetch, and after a page fetch that fails.
	 */
	boolean checkCurrent = false;
	
	/**
	 * Holds the rows of every page loaded so far, in request order; it is cleared whenever loading
	 * restarts from page 1.
	 */
	List<InterestsListDTO> list=null;
	InterestAdapter adapter = null;
	
	InterestsDTO dto = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest);
		  forAddMob();
		appSession = new AppSession(mContext);
		list=new ArrayList<InterestsListDTO>();
		initView();
	}

	private void initView() {
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(this);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tv_add=(TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);

		lv_interest = (ListView) findViewById(R.id.lv_interest);

		if (isNetworkAvailable()) {
			new TaskForGetUserInterest()
					.execute();

		} else {
			tvMsg.setText("" + mContext.getResources().getString(R.string.network_error));
		}

	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the activity returns from being stopped, for example after
		// AddInterest closes, so the list is fetched again from page 1.
		if (isNetworkAvailable()) {
			new TaskForGetUserInterest()
					.execute();

		} else {
			tvMsg.setText("" + mContext.getResources().getString(R.string.network_error));
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menuButtonbackedit:
			finish();
			break;
			
		case R.id.tv_add:
			Intent intent=new Intent(Interest.this, AddInterest.class);
			startActivity(intent);
			break;
			
		}
	}

	private class TaskForGetUserInterest extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);
			if (pd != null && pd.isShowing()) {
				// Lets the user dismiss the loader with back; the fetch itself still completes and
				// updates the list.
				pd.setCancelable(true);
			}

			// Resetting before the fetch keeps the old scroll listener from requesting more pages
			// during the reload, and makes doInBackground ask for page 1.
			checkCurrent = false;
			Page = 1;

			// Clearing both drops rows from an earlier load before the first page is added.
			if (list != null) {
				list.clear();
			}

			if (adapter != null) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			dto = new UserDAO().getUserInterest(mContext, appSession.getUserId(),
					 Page+"");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				pd.dismiss();

				if (dto != null) {
					if (dto.getSuccess().equals("1")) {
						tvMsg.setVisibility(View.GONE);

						// With success "1" but a null list, tvMsg is hidden and the list stays
						// empty.
						if (dto.getInterestsListDTOs() != null) {
							list.addAll(dto.getInterestsListDTOs());
							adapter = new InterestAdapter(mContext, R.layout.list_item_interest, list);
							lv_interest.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							checkCurrent = true;

							lv_interest.setOnScrollListener(new AbsListView.OnScrollListener() {

								@Override
								public void onScrollStateChanged(AbsListView view, int scrollState) {

								}

								@Override
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
										int totalItemCount) {

									if (checkCurrent) {
										int lastItem = view.getLastVisiblePosition();
										int current = (firstVisibleItem + visibleItemCount);
										// Trace: with 20 rows, 8 visible and firstVisibleItem 12,
										// current is 20, which equals totalItemCount. lastItem is
										// 19, which is at least 7 and equals 20 - 1, so the next
										// page is requested.
										if (current == totalItemCount) {
											if (lastItem >= visibleItemCount - 1) {
												if (lastItem == totalItemCount - 1) {
													lv_interest.setFastScrollEnabled(false);
													// Without a network nothing starts and checkCurrent
													// stays true, so a later scroll event tries again.
													if (isNetworkAvailable()) {
														// Clearing the gate before starting stops further
														// onScroll calls from launching duplicate fetches;
														// fast scroll stays off until the page arrives.
														checkCurrent = false;
														Page = Page + 1;
														new TaskForGetUserInterestScroll().execute();
													}
												}
											}
										}
									}

								}
							});

						}

					} else {
						tvMsg.setVisibility(View.VISIBLE);
						tvMsg.setText(dto.getMessage());
						if (adapter != null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					tvMsg.setVisibility(View.VISIBLE);
					tvMsg.setText("" + mContext.getResources().getString(R.string.server_error));
				}
			} catch (Exception e) {

			}

		}
	}

	private class TaskForGetUserInterestScroll extends AsyncTask<Void, Void, Void> {
		InterestsDTO localdto = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			localdto = new UserDAO().getUserInterest(mContext, appSession.getUserId(),
					 Page+"");
			return null;
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				lv_interest.setFastScrollEnabled(true);
				checkCurrent = true;
				if (localdto != null) {
					// A success flag of "0" or a null result ends paging. Any other flag keeps
					// paging on, even if the page held no rows, in which case the next scroll to
					// the end asks for the following page.
					if (localdto.getSuccess().equals("0")) {
						checkCurrent = false;
					} else {
						if (localdto.getInterestsListDTOs() != null) {
							if (localdto.getInterestsListDTOs().size() > 0) {
								list.addAll(localdto.getInterestsListDTOs());
							}
						}
						checkCurrent = true;
					}
				} else {
					checkCurrent = false;
				}
			

				// adapter was set by the first-page task before its listener could start this
				// task, so the appended rows are shown here.
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	}
