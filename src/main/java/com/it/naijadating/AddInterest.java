/*
 * Lists interests the user can pick, loads more pages on scroll, and submits the selected ones.
 * onCreate and onRestart both run TaskForUserInterestsList, which resets Page to 1, clears list
 * and adapter, loads the first page and adds a scroll listener. At the bottom of the list the
 * listener raises Page and runs TaskForUserInterestsListScroll, which appends rows and rebinds a
 * new adapter, using selectedpos to keep the scroll place. The add button joins the ids of rows
 * whose status is "1" into a comma-separated string for TaskForAddUserInterest, which removes
 * those rows on success. checkCurrent keeps page loads from overlapping.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.Adapter.AddInterestAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.InterestsDTO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;

import java.util.ArrayList;
import java.util.List;

public class AddInterest extends MyPreferences  implements View.OnClickListener{
	
	TextView tvMsg,tv_add;
	ListView lv_interest;
	Button btn_add;
	Context mContext=this;
	AppSession appSession=null;
	/**
	 * False until the first page is shown, so no scroll load starts before then.
	 */
	boolean checkCurrent=false;
	/**
	 * Rows shown by each adapter this screen builds; rows whose status is "1" are the ones
	 * submitted and then removed.
	 */
	List<InterestsListDTO> list=null;
	AddInterestAdapter adapter=null;
	InterestsDTO dto=null;
	public static ArrayList<Boolean> hitList;
	ImageButton menuButtonbackedit;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.add_interest);
		forAddMob();
		appSession=new AppSession(mContext);
		tvMsg=(TextView) this.findViewById(R.id.tv_msg);
		tv_add=(TextView) this.findViewById(R.id.tv_add);
		btn_add=(Button) this.findViewById(R.id.btn_add);
		lv_interest=(ListView) this.findViewById(R.id.lv_interest);
		tv_add.setOnClickListener(this);
		btn_add.setOnClickListener(this); 
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(this);
		
		// Created before any task runs so the add button's loop and the list task's clear always
		// have a list to work on.
		list=new ArrayList<InterestsListDTO>();
		if(isNetworkAvailable())
			new TaskForUserInterestsList().execute();
		else
		{
			tvMsg.setText(mContext.getResources().getString(R.string.network_error));
			btn_add.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 1 each time the activity comes back, so the list reflects the server
		// again.
		if(isNetworkAvailable())
			new TaskForUserInterestsList().execute();
		else
		{
			tvMsg.setText(mContext.getResources().getString(R.string.network_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.menuButtonbackedit:

			finish();
			break;
		case R.id.tv_add:
			startActivity(new Intent(this, AddNewInterest.class));
			finish();
			break;
		case R.id.btn_add:
			
			if(isNetworkAvailable())
			{
				String interests = "";
				// Builds, for example, "4,9,12" from rows with ids 4, 9 and 12 whose status is
				// "1"; the first id gets no leading comma.
				for (int i = 0; i < list.size(); i++) 
				{
					if(list.get(i).getStatus().equals("1"))
					{
						if(interests.equals(""))
							interests=list.get(i).getId();
						else
							interests+=","+list.get(i).getId();
					}
				}	
				
				// With nothing selected no request is sent.
				if(interests.equals(""))
				{
					toastMessage(mContext, "Please select at least one interest.");
					return;
				}				
				new TaskForAddUserInterest().execute(interests);
			}
			else
				toastMessage(mContext, mContext.getResources().getString(R.string.network_error));
			break;
		}
	}
	
	
	private class TaskForUserInterestsList extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);
			if(pd!=null && pd.isShowing())
				pd.setCancelable(true);
			
			// Reset before the request so scroll events during the reload cannot start a page
			// load, and the reload begins at page 1.
			checkCurrent=false;
			Page=1;
			if(list!=null)
				list.clear();
			if(adapter!=null)
			{
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			dto=new UserDAO().userInterestsList(mContext, appSession.getUserId(),""+Page);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
			{
				pd.dismiss();
				if(dto!=null)
				{
					// Only "1" shows the list; any other status shows the server's message and
					// hides the add button.
					if(dto.getSuccess().equals("1"))
					{
						tvMsg.setVisibility(View.GONE);
						if(dto.getInterestsListDTOs()!=null){
						Log.v("dto.getInterestsListDTOs()", "dto.getInterestsListDTOs() "+dto.getInterestsListDTOs().size());
						list.addAll(dto.getInterestsListDTOs());

						adapter=new AddInterestAdapter(mContext, R.layout.list_item_add_interest, list);
						lv_interest.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						checkCurrent=true;
						lv_interest.setOnScrollListener(new AbsListView.OnScrollListener() {

							public void onScrollStateChanged(AbsListView view,
									int scrollState) {}

							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount,
									int totalItemCount) {
								if(checkCurrent)
								{
									int lastItem = view.getLastVisiblePosition();
									// Remembered so the scroll task can put the view back near
									// this row after rebinding.
									selectedpos=lastItem;
									int lastInScreen = firstVisibleItem + visibleItemCount;
									// Example: 15 rows, 6 visible starting at row 9: 9+6=15, last
									// visible 14 equals 15-1, and 14>=5, so the next page is
									// fetched.
									if ((lastInScreen == totalItemCount) && (lastItem>=visibleItemCount-1) && (lastItem == totalItemCount-1))
									{
										lv_interest.setFastScrollEnabled(false);  							

										if(isNetworkAvailable())
										{
											checkCurrent=false;
											Page++;
											new TaskForUserInterestsListScroll().execute();
										}
									}
								}
							}
						});
						}
					}
					else
					{
						tvMsg.setVisibility(View.VISIBLE);
						
						tvMsg.setText(dto.getMessage());
						
						btn_add.setVisibility(View.GONE);
						
						if(adapter!=null)
						{
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
				}
				else
				{
					btn_add.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
					tvMsg.setText(mContext.getResources().getString(R.string.server_error));
				}
				
			} catch (Exception e) 
			{
			}
		}
	}
	
	private class TaskForUserInterestsListScroll extends AsyncTask<Void, Void, Void>
	{
		InterestsDTO localdto=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			localdto=new UserDAO().userInterestsList(mContext, appSession.getUserId(),""+Page);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try 
			{
				lv_interest.setFastScrollEnabled(true);
				checkCurrent=true;
				
				if(localdto!=null)
				{
					// "0" ends paging; any other status appends rows when there are some and keeps
					// paging on; a null result also ends paging.
					if(localdto.getSuccess().equals("0"))
						checkCurrent=false;
					else
					{
						if(localdto.getInterestsListDTOs()!=null && localdto.getInterestsListDTOs().size()>0)
							list.addAll(localdto.getInterestsListDTOs());
						checkCurrent=true;
					}
				}
				else
					checkCurrent=false;
				
				// A new adapter resets the scroll position, so setSelection moves back to one row
				// above the last row visible before the load.
				adapter=new AddInterestAdapter(mContext, R.layout.list_item_add_interest, list);
				lv_interest.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				lv_interest.setSelection(selectedpos-1);
					
			}
			catch (Exception e) {	
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Adding user Interests.
	 */
	private class TaskForAddUserInterest extends AsyncTask<String, Void, Void>
	{
		ProgressDialog pd;
		String [] res=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);
			if(pd!=null && pd.isShowing())
				pd.setCancelable(true);
		}
		@Override
		protected Void doInBackground(String... params) {
			res=new UserDAO().addUserInterest(mContext, appSession.getUserId(), params[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try 
			{
				if(res!=null)
				{
					if(res[0].equals("1"))
					{
						// Removing a row shifts later rows down, so i is stepped back to check the
						// same index again.
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).getStatus().equals("1"))
							{
								list.remove(i);
								i=i-1;
							}
						}
						
						adapter=new AddInterestAdapter(mContext, R.layout.list_item_add_interest, list);
						lv_interest.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}	
					// res[1] is the server's message and is shown whatever the status.
					Toast.makeText(mContext, res[1], Toast.LENGTH_SHORT).show();
				}
				else
					Toast.makeText(mContext, ""+mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
					
				pd.dismiss();					
			}
			catch (Exception e) {}
		}
	}
	
	
	/**
	 * Static, so its value is shared across instances of this activity; the first-page task resets
	 * it to 1.
	 */
	static int Page=1;
	int selectedpos=0;
}
