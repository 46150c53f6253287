/*
 * Lists the users the signed-in user has blocked, paging through BlockedDAO.getBlockedList with
 * the page number p and the session's user id. onCreate runs TaskForBlockList for the first page.
 * Its result lands in the static list field and either shows a message or binds a BlockListAdapter
 * to the ListView and installs a scroll listener. Reaching the last row raises p and runs
 * TaskScrolCurrentList, which appends the next page to the same list. checkCurrent lets one page
 * request run at a time, and tapping a row opens UserProfile for that user.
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

import com.it.naijadating.Adapter.BlockListAdapter;
import com.it.naijadating.dao.BlockedDAO;
import com.it.naijadating.dto.BlockedDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class Blocked extends MyPreferences implements IFSocialApp, AdapterView.OnItemClickListener{

	TextView tvheader, tvnone;
	/**
	 * Static, so the list is shared by every instance of this screen, and onItemClick indexes into
	 * it by row position.
	 */
	public static List<BlockedDTO> list;
	ListView lv;
	BlockListAdapter blockListAdapter;
	int p = 1;
	boolean checkCurrent=true;
	String userId;
	AppSession appSession;
	
	@Override
	public void onBackPressed() {
		// While the open flag is true, back calls openCloseMenu instead of leaving the screen.
		if(open){
			openCloseMenu(layout);
		}else{
			super.onBackPressed();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocked);
		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("Blocked");
		initHeaderSlide();
		forAddMob();
		tvnone= (TextView) findViewById(R.id.blocktv);
		tvnone.setVisibility(View.GONE);
		// The user id is read once here and reused for every page request.
		appSession = GetAppSession(Blocked.this);
		userId = appSession.getUserId();
		if (isNetworkAvailable()) {
			new Blocked.TaskForBlockList().execute();
		} else {
			toastMessage(Blocked.this,"Please establish network connection");
		}
	}	
	
	public class TaskForBlockList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(Blocked.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result means the request itself failed. Otherwise the first element's success
			// flag decides for the whole page, and a null or empty flag is shown as a connection
			// failure.
			if (list == null) {
				toastMessage(Blocked.this,"Something is going wrong. Please try again after some time.");
			} else{
            if (list.get(0).getSucess() == null || list.get(0).getSucess().equals("")) {
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText("Can not connect to server! Please try again.");
			} else if (list.get(0).getSucess().equals("1")){
				
				// lv is looked up only on a successful first page, and the scroll listener and
				// TaskScrolCurrentList rely on it being set.
				lv= (ListView) findViewById(R.id.blocklist);
				LinearLayout layout=(LinearLayout)findViewById(R.id.llblocktv);
				layout.setVisibility(View.GONE);
				lv.setOnItemClickListener(Blocked.this);
				blockListAdapter=new BlockListAdapter(Blocked.this, R.layout.blocklistitem1, list);
				lv.setAdapter(blockListAdapter);
				
				checkCurrent=true;
				lv.setOnScrollListener(new AbsListView.OnScrollListener() {

					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						if (checkCurrent) {

							int lastItem = view.getLastVisiblePosition();
							// With 10 rows visible, the first visible at 15 and 25 rows in all,
							// lastinscreen is 25 and the last visible position is 24, so page p+1
							// is requested. A first page that fits on one screen, whose last
							// position is below visibleItemCount, never triggers a load.
							int lastinscreen = firstVisibleItem
									+ visibleItemCount;

							// load the next page once the last item is visible
							if (lastinscreen == totalItemCount) {
								if (lastItem >= visibleItemCount)
									if (lastItem == totalItemCount - 1) {
										lv.setFastScrollEnabled(false);
										if (isNetworkAvailable()) {
											Log.i("HEllo111111111111",
													"PAGE ==> "
															+ p
															+ "lastInScreen   Inner ==>"
															+ lastinscreen);
											// The flag is cleared before the request so that
											// further onScroll callbacks cannot start another one,
											// and p is raised first so doInBackground sends the
											// new page number.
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
				
			}else {
				
				// Any other flag shows the server's message from the first element.
				tvnone.setVisibility(View.VISIBLE);
				tvnone.setText(list.get(0).getMsg());
			}
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			list=new ArrayList<>();
			list=new BlockedDAO().getBlockedList(Blocked.this,userId, p+"");
			return null;
		}
	}

	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {

		List<BlockedDTO> local;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(Blocked.this);
				checkCurrent = true;
				// "0" ends paging by leaving checkCurrent false. A "1" page is appended to the list
				// the adapter was given; on a failure p steps back, so the next scroll asks again.
				if (local.get(0).getSucess().equals("0")) {
					checkCurrent = false;
				} else if (local.get(0).getSucess().equals("1")) {

					list.addAll(local);
				} else {
					p--;
					return;
				}
				blockListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// An empty or null local, as left after a DAO exception, throws on get(0) and
				// lands here, lowering p so the page is asked for again.
				e.printStackTrace();
				p--;
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(Blocked.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If getBlockedList throws, local stays the empty list, which onPostExecute
				// handles through its exception path.
				local = new ArrayList<>();
				local = new BlockedDAO().getBlockedList(Blocked.this, userId, p + "");
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This screen is not finished, so returning from the profile comes back to this list.
		Intent intent=new Intent(Blocked.this, UserProfile.class);
		intent.putExtra("fromCls", "Blocked");
		intent.putExtra("viewId", list.get(position).getId());
		startActivity(intent);
	}
	
}
