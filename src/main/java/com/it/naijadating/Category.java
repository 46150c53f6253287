/*
 * Lets the user pick an interest category from a paged list and hands the choice back to the
 * calling activity as a result. onCreate resets the paging state and runs TaskForCategoryList for
 * page 1. That task appends the returned categories to list, binds a CategoryAdapter and installs
 * a scroll listener. Reaching the last row raises Page and runs TaskForCategoryScroll, which
 * appends further categories without a progress dialog. checkCurrent lets one page request run at
 * a time, and tapping a row returns its id and name with RESULT_OK and closes the screen.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.CategoryAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.CategoryDTO;
import com.it.naijadating.dto.CategoryListDTO;
import com.it.naijadating.util.AppSession;

import java.util.ArrayList;
import java.util.List;

public class Category extends MyPreferences  implements AdapterView.OnItemClickListener{

	Context mContext = this;
	AppSession appSession = null;

	boolean checkCurrent = false;
	/**
	 * Static, so its value outlives an instance; onCreate resets it to 1 before the first load.
	 */
	static int Page = 1;
	TextView tvMsg;
	ImageButton menuButtonbackedit;
	ListView lv_category;
	List<CategoryListDTO> list = null;
	CategoryAdapter adapter = null;
	CategoryDTO dto = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		forAddMob();
		appSession = new AppSession(mContext);

		lv_category = (ListView) findViewById(R.id.lv_category);
		lv_category.setOnItemClickListener(this);

		tvMsg = (TextView) findViewById(R.id.tv_msg);
		
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// Paging stays off until the first page has been bound, and list starts empty because both
		// tasks append to it.
		checkCurrent = false;
		Page = 1;
		list = new ArrayList<>();

		if (isNetworkAvailable()) {
			new TaskForCategoryList().execute();
		} else {
			toastMessage(mContext,getResources().getString(R.string.network_error));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The caller receives the row's id under "categoryid" and its name under "categoryname" in
		// its result callback.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("categoryid", list.get(position).getId());
		returnIntent.putExtra("categoryname", list.get(position).getName());

		setResult(RESULT_OK, returnIntent);
		finish();
	}

	// Fetches the interest category list
	private class TaskForCategoryList extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);

			// Marking the dialog cancelable lets back close it, while the task keeps running and
			// onPostExecute still dismisses it.
			if (pd != null && pd.isShowing()) {
				pd.setCancelable(true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			dto = new UserDAO().interestCategorylist(mContext, Page + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				pd.dismiss();
				// A null dto shows the server error text. A success flag other than "1" shows the
				// server's message and empties any adapter left from an earlier load.
				if (dto != null) {
					if (dto.getSuccess().equals("1")) {

						tvMsg.setVisibility(View.GONE);
						if (dto.getCategoryListDTOs() != null) {
							list.addAll(dto.getCategoryListDTOs());

							adapter = new CategoryAdapter(mContext, R.layout.list_item_category, list);
							lv_category.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							checkCurrent = true;
							lv_category.setOnScrollListener(new AbsListView.OnScrollListener() {

								public void onScrollStateChanged(
										AbsListView view, int scrollstate) {

								}

								public void onScroll(AbsListView view,
										int firstVisibleItems,
										int visibleItemCount,
										int totalItemCount) {

									if (checkCurrent) {
										// The threshold here is visibleItemCount - 1, so a first
										// page that exactly fills the screen also loads more. With
										// 10 visible rows starting at 0 out of 10, lastinscreen is
										// 10 and the last position is 9, which passes every test
										// and requests page 2.
										int lastItem = view.getLastVisiblePosition();
										int lastinscreen = firstVisibleItems
												+ visibleItemCount;

										// load the next page once the last item is visible
										if ((lastinscreen == totalItemCount)
												&& (lastItem >= visibleItemCount - 1)
												&& (lastItem == totalItemCount - 1)) {
											lv_category.setFastScrollEnabled(false);

											if (isNetworkAvailable()) {

												// Cleared before the request so that repeated
												// onScroll callbacks start only one, and Page is
												// raised first so doInBackground sends the new
												// number.
												checkCurrent = false;
												Page++;
												new TaskForCategoryScroll().execute();
											}
										}
									}
								}
							});

						}
					} else {
						tvMsg.setVisibility(View.VISIBLE);
						tvMsg.setText(dto.getMessage());
						if(adapter!=null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					tvMsg.setVisibility(View.VISIBLE);
					tvMsg.setText(mContext.getResources().getString(R.string.server_error));
				}
			} catch (Exception e) {
			}
		}

	}

	private class TaskForCategoryScroll extends AsyncTask<Void, Void, Void> {
		CategoryDTO localdto = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			localdto = new UserDAO().interestCategorylist(mContext, Page + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				lv_category.setFastScrollEnabled(true);
				checkCurrent = true;
				// A "0" flag or a null result stops paging; any other flag appends whatever
				// categories came back and keeps paging on.
				if (localdto != null) {
					if (localdto.getSuccess().equals("0")) {
						checkCurrent = false;
					} else {
						if (localdto.getCategoryListDTOs() != null
								&& localdto.getCategoryListDTOs().size() > 0)
							list.addAll(localdto.getCategoryListDTOs());

						checkCurrent = true;
					}
				} else {
					checkCurrent = false;
				}

				// adapter is always set here, because this task is started only from the scroll
				// listener installed after the first page created it.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
