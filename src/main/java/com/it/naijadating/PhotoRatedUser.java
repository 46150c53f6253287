/*
 * Shows a paged list of the users who rated one photo, whose id comes from the launching intent's
 * "pid" extra. onCreate starts TaskForRatedUserList, which fetches page p into the static list,
 * binds it to the ListView through PhotoRatedUserAdapter and installs a scroll listener. When the
 * last row comes into view, the listener raises p and runs TaskScrolCurrentList, which appends the
 * next page to that same list and refreshes the adapter. The checkCurrent flag lets only one page
 * load run at a time and stops loading once the server reports no further rows.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.PhotoRatedUserAdapter;
import com.it.naijadating.dao.PhotoRatedDAO;
import com.it.naijadating.dto.PhotoRatedUserDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class PhotoRatedUser extends MyPreferences implements IFSocialApp{
	String userId;ListView lv;
	TextView tvnone;
	/**
	 * Static list shared by both tasks and the adapter; because the adapter is built on this
	 * instance, rows appended later appear after notifyDataSetChanged.
	 */
	public static List<PhotoRatedUserDTO> list;
    ImageView back;
	AppSession appSession;
	PhotoRatedUserAdapter adapter;
	/**
	 * Page number sent to the server as a string; starts at 1, is raised before each next-page
	 * load and lowered again when that load fails.
	 */
	int p=1;TextView tvheader;
	/**
	 * True while the scroll listener may start another page load.
	 */
	boolean checkCurrent=true;
	String pid;
	@Override
	public void onBackPressed() { 
		// When open is true, back calls openCloseMenu(layout) instead of leaving the screen.
		if(open==false)
		{
			super.onBackPressed();
			finish();
		}
		else
			openCloseMenu(layout);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photorateduser);
        forAddMob();
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pid=extras.getString("pid");
		}
		appSession = GetAppSession(this);
		userId=appSession.getUserId();
		if(isNetworkAvailable())
		{
			new TaskForRatedUserList().execute();
		}
		else
			toastMessage(this, "Please establish network connection");
		// These lookups run after the task is started, which still works because AsyncTask posts
		// onPostExecute to the main thread, so it runs only after onCreate returns.
		tvnone=(TextView)findViewById(R.id.ratedusertv);
		tvnone.setVisibility(View.GONE);
		back=(ImageView)findViewById(R.id.pruserback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	
	public class TaskForRatedUserList extends AsyncTask<Void,Void,Void>
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog=ProgressDialog.show(PhotoRatedUser.this,null,null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The empty list is replaced at once by the DAO result, which may be null.
			list=new ArrayList<PhotoRatedUserDTO>();
			list=new PhotoRatedDAO().getRatedUserList(PhotoRatedUser.this,userId,pid,""+p);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if(list==null)
		    {
				toastMessage(PhotoRatedUser.this,"Something is going wrong. Please try again after some time.");
		    }
		    else
		    {
		    	// The first element's success field decides the outcome: null or empty means the
		    	// server could not be reached, "1" means rows to show, anything else is a server
		    	// message shown in tvnone.
		    	if(list.get(0).getSucess()==null || list.get(0).getSucess().equals(""))
		    	{
		    		 tvnone.setVisibility(View.VISIBLE);
		    		 tvnone.setText("Can not connect to server! Please try again.");
		    		 lv=(ListView)findViewById(R.id.pruserlist);
		    		 lv.setVisibility(View.GONE);
		    	     return;
		    	}
		         else if(list.get(0).getSucess().equals("1"))
		         {
		        	 lv=(ListView)findViewById(R.id.pruserlist);
		        	 adapter=new PhotoRatedUserAdapter(PhotoRatedUser.this,R.layout.blocklistitem,list);	
		        	 lv.setAdapter(adapter);
		        	 checkCurrent=true;
		        	 lv.setOnScrollListener(new AbsListView.OnScrollListener() {	
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
							if(checkCurrent!=true)
							{
									return;
							}
							int lastItem=view.getLastVisiblePosition();
							int lastInScreen=firstVisibleItem+visibleItemCount;
							// Load the next page once the last item is on screen
							if (lastInScreen==totalItemCount && lastItem>=visibleItemCount && lastItem==totalItemCount-1)
							{
								  // Fast scroll stays off while a page loads; TaskScrolCurrentList
								  // turns it back on.
								  lv.setFastScrollEnabled(false);
								  if(isNetworkAvailable())
								  {
									  Log.i("HEllo111111111111", "PAGE ==> "+p+"lastInScreen   Inner ==>"+lastInScreen);
									  // Cleared before the load starts so further scroll callbacks
									  // cannot launch a duplicate request for the same page.
									  checkCurrent=false;
										p=p+1;
										new TaskScrolCurrentList().execute();
								  }
							}
						}
					});
		    }
		    else
		    {
		    	tvnone.setVisibility(View.VISIBLE);
		    	tvnone.setText(list.get(0).getMsg());
		    	lv=(ListView)findViewById(R.id.pruserlist);
	    		lv.setVisibility(View.GONE);
		    }
		    }	
		}
		
	}
	private class TaskScrolCurrentList extends AsyncTask<Void,Void,Void>
	{List<PhotoRatedUserDTO> local;
		ProgressDialog mProgressDialog;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				local=new ArrayList<PhotoRatedUserDTO>();
				local=new PhotoRatedDAO().getRatedUserList(PhotoRatedUser.this,userId,pid,""+p);
				} catch (Exception e) {
					e.printStackTrace();
					}	
			return null;
			}
		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();lv.setFastScrollEnabled(true);
				checkCurrent=true;
						// "0" means no more pages, so checkCurrent goes back to false and loading
						// stops; "1" appends the page; any other value rolls p back and returns,
						// leaving checkCurrent true so the next scroll retries that page.
						if(local.get(0).getSucess().equals("0"))
						{
							checkCurrent=false;
						}
						else if(local.get(0).getSucess().equals("1"))
						{
							list.addAll(local);
						}
						else
						{
							p=p-1;
							return;
						}
					adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception also rolls p back so the same page is requested again.
				p=p-1;
			}
			}
		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(PhotoRatedUser.this, null,null);
			mProgressDialog.setContentView(R.layout.progressloader);
			}
		}
	
}
