/*
 * Lets the user choose interest preferences from a searchable, paged list and saves the choices as
 * a JSON array in AppSession. InterestsList reads the search box and starts TaskForInterestsList.
 * That task cancels any pending page fetch, resets to page 1, loads the first page, marks rows
 * whose ids are already saved with status "1", and installs a scroll listener that loads later
 * pages through TaskForInterestsListScroll. Saving merges the loaded rows marked "1" with saved
 * entries whose ids are not loaded, so choices outside the current search are kept. The screen
 * then closes.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.InterestPreferancesAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.InterestsDTO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestPreferances extends MyPreferences implements View.OnClickListener {
	Context mContext = this;
	AppSession appSession = null;
	ListView lv_interest;
	ImageButton menuButtonbackedit;
	TextView tvMsg;
	EditText et_search;
	ImageView iv_search;
	/**
	 * Static, so one value is shared by every instance; both tasks read it in doInBackground to
	 * choose the page.
	 */
	static int Page = 1;
	/**
	 * True only while the scroll listener may start another page fetch; cleared at each new search
	 * and before each fetch.
	 */
	boolean checkCurrent = false;
	/** The page fetch under way, cancelled by a new search so its rows do not join the new list. */
	AsyncTask<Void, Void, Void> pageTask;
	Button btn_save;
	List<InterestsListDTO> list=null;
	InterestPreferancesAdapter adapter = null;
	/**
	 * Read by both tasks but set from the search box only in InterestsList, so later pages use the
	 * query of the last search.
	 */
	String search = "";
	InterestsDTO dto = null;
	/**
	 * Last visible row seen by the scroll listener; the scroll task uses it to return the list
	 * near that row after replacing the adapter.
	 */
	int selectedpos =0;
	public static ArrayList<Boolean> hitList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_preferances);
		  forAddMob();
		appSession = new AppSession(mContext);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		btn_save = (Button) findViewById(R.id.btn_save);	
		lv_interest= (ListView) findViewById(R.id.lv_interest);
		iv_search.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		
		et_search=(EditText) findViewById(R.id.et_search);
		
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(this);
		
		list= new ArrayList<InterestsListDTO>();
		
		search="";
		InterestsList();
		
	}

	private void InterestsList() {
		if (isNetworkAvailable()) {
			search = et_search.getText().toString().trim();
			// The save button is shown before loading and hidden again if the load returns an
			// error or nothing.
			btn_save.setVisibility(View.VISIBLE);
			new TaskForInterestsList()
					.execute();

		} else {
			tvMsg.setText("" + mContext.getResources().getString(R.string.network_error));
			btn_save.setVisibility(View.GONE);
		}

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.menuButtonbackedit:
			finish();
			break;

		case R.id.btn_save:
			// With a null or empty list nothing is written, so the stored preferences stay as they
			// are and the screen just closes.
			if(list!=null){
				if(list.size()>0){
					Boolean isInterestSelect=false;
					JSONArray jsonArray=new JSONArray();
				
					for(int i=0;i<list.size();i++){
						// Only rows whose status is "1" are written, each as an object with id and
						// name.
						if(list.get(i).getStatus().equals("1")){
							JSONObject jsonObject=new JSONObject();
							try {
								jsonObject.put("id", list.get(i).getId());
								jsonObject.put("name", list.get(i).getName());
								
								jsonArray.put(jsonObject);
							} catch (JSONException e) {
								// A JSONException skips that row's object, but isInterestSelect is
								// still set below.
								e.printStackTrace();
							}
							isInterestSelect=true;
							
						}
					}
					
					
				// The merge runs only when something was saved before; otherwise just the selected
				// loaded rows are stored.
				if(appSession.getInterestPreferances()!=null && !appSession.getInterestPreferances().equals("")){
					
					List<InterestsListDTO> LocalList= new UserDAO().parseUserInterestsListPreferances(appSession.getInterestPreferances());
					
					
					List<String> loadedIds=new ArrayList<String>();
					List<String> savedIds=new ArrayList<String>();
					  
					
					for(int i=0;i<list.size();i++){
						
										loadedIds.add(list.get(i).getId());
					}
					
					for(int i=0;i<LocalList.size();i++){
						
						savedIds.add(LocalList.get(i).getId());
			}
					
					// keep saved interests that are not part of the currently loaded list
					for(int i=0;i<LocalList.size();i++){
						
						// savedIds is index-aligned with LocalList, so index i refers to the same saved
						// entry in both.
						if(!loadedIds.contains(savedIds.get(i))){
							// Example: loaded ids 3 and 5, saved ids 5 and 9. Id 5 is covered by
							// the loaded rows, so only 9 is copied, and it is kept though the
							// current search did not return it.
							JSONObject jsonObject=new JSONObject();
							try {
								jsonObject.put("id", LocalList.get(i).getId());
								jsonObject.put("name", LocalList.get(i).getName());
								
								jsonArray.put(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							isInterestSelect=true;
						}
						
					}
					
				}
					// If no row is selected and no saved entry lies outside the loaded list, an
					// empty string is stored, which the load code reads as nothing saved.
					if(isInterestSelect){
						appSession.setInterestPreferances(jsonArray.toString());
						Log.v("", "jsonArray.toString() "+ jsonArray.toString());
					}else{
						appSession.setInterestPreferances("");
					}
				}
			}
			
			finish();
			break;
			
		case R.id.iv_search:
			InterestsList();
			break;

		}
		

	
	}
	
	
	private class TaskForInterestsList extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);
			if (pd != null && pd.isShowing()) {
				pd.setCancelable(true);
			}
			
			if (pageTask != null)
				pageTask.cancel(false);
			checkCurrent = false;
			Page = 1;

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
			// Uses the query captured in search at the time InterestsList ran.
			dto = new UserDAO().interestsList(mContext, search,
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
						
						btn_save.setVisibility(View.VISIBLE);
						if (dto.getInterestsListDTOs() != null) {
							Log.v("dto.getInterestsListDTOs()", "dto.getInterestsListDTOs() "+dto.getInterestsListDTOs().size());
							list.addAll(dto.getInterestsListDTOs());
							adapter = new InterestPreferancesAdapter(mContext, R.layout.list_item_interest_preferances, list);
							lv_interest.setAdapter(adapter);
							
							// A row is marked when its id equals any saved id as a string; the
							// check costs rows times saved entries.
							if(appSession.getInterestPreferances()!=null && !appSession.getInterestPreferances().equals("")){
								
								List<InterestsListDTO> LocalList= new UserDAO().parseUserInterestsListPreferances(appSession.getInterestPreferances());
								
									for(int i=0;i<list.size();i++){
										
									for(int j=0;j<LocalList.size();j++){
										
										if(LocalList.get(j).getId().equals(list.get(i).getId())){
											
											list.get(i).setStatus("1");
										}
									}
										
										
									}
									
							}
							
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
										// Recorded on every scroll while paging is enabled, so it
										// holds the last row seen before the fetch starts.
										selectedpos=lastItem;
										int current = (firstVisibleItem + visibleItemCount);
										if (current == totalItemCount) {
											if (lastItem >= visibleItemCount - 1) {
												if (lastItem == totalItemCount - 1) {
													lv_interest.setFastScrollEnabled(false);
													if (isNetworkAvailable()) {
														checkCurrent = false;
														Page = Page + 1;
														// Kept in pageTask so that a new search can cancel
														// this fetch.
														pageTask = new TaskForInterestsListScroll().execute();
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
						btn_save.setVisibility(View.GONE);
						if (adapter != null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					btn_save.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
					tvMsg.setText("" + mContext.getResources().getString(R.string.server_error));
				}
			} catch (Exception e) {

			}

		}
	}

	private class TaskForInterestsListScroll extends AsyncTask<Void, Void, Void> {
		InterestsDTO localdto = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			localdto = new UserDAO().interestsList(mContext, search,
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
					// A success flag of "0" or a null result stops paging, but the adapter is
					// still rebuilt below.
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
			

				// A new adapter over the whole list is set after each page, which moves the view
				// back to the top. The saved ids are applied again so rows from the new page are
				// marked too.
				adapter = new InterestPreferancesAdapter(mContext, R.layout.list_item_interest_preferances, list);
				lv_interest.setAdapter(adapter);
				
				if(appSession.getInterestPreferances()!=null && !appSession.getInterestPreferances().equals("")){
					
					List<InterestsListDTO> LocalList= new UserDAO().parseUserInterestsListPreferances(appSession.getInterestPreferances());
					
						for(int i=0;i<list.size();i++){
							
						for(int j=0;j<LocalList.size();j++){
							
							if(LocalList.get(j).getId().equals(list.get(i).getId())){
								
								list.get(i).setStatus("1");
							}
						}
							
							
						}
						
				}
				
				adapter.notifyDataSetChanged();
				// Trace: if row 19 was last visible when the fetch started, the list moves to row
				// 18, close to where the user was.
				lv_interest.setSelection(selectedpos-1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
