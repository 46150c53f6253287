/*
 * Shows the user's rated photos in a grid, fetched page by page through PhotoRatedDAO. init starts
 * TaskForPhotosList for page 1 under a progress dialog. When the first row reports success "1",
 * that task installs the adapter over list and a scroll listener. When the last cell becomes
 * visible, the listener starts TaskScrolCurrentList for the next page, whose rows are appended to
 * list. The shared page counter p and the checkCurrent flag keep a single scroll-triggered request
 * running at a time.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.it.naijadating.Adapter.PhotoRatedAdapter;
import com.it.naijadating.dao.PhotoRatedDAO;
import com.it.naijadating.dto.PhotosRatedDTO;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class PhotoRated extends MyPreferences implements IFSocialApp,View.OnClickListener{

	GridView grid;
	PhotoRatedAdapter adapter;
	String userid;
	/**
	 * Backs the adapter. Each initial load replaces it, and each later page is appended to it.
	 */
	List<PhotosRatedDTO> list;
	int p=1;
	@Override
	public void onBackPressed() {
		// When the side menu is open, back closes the menu instead of leaving the screen.
		if(!open){
			super.onBackPressed();
			finish();
		}else {
			openCloseMenu(layout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photorated);
		initHeaderSlide();
		forAddMob();
		
		init();
	}
	
	private void init() {
		// Reset so that the first request asks for page 1.
		p=1;
		appSession = GetAppSession(this);
		userid = appSession.getUserId();
		
		grid=(GridView)findViewById(R.id.phtrtdgrid);
		if (isNetworkAvailable()) {
			new TaskForPhotosList().execute();
	
		} else {
			toastMessage(PhotoRated.this,"Please establish network connection");
		}
	}
	
	@Override
	public void onClick(View v) {
		// No view id is handled here, so clicks routed to this method have no effect.
		switch (v.getId()) {
		
		}
	}
	
	public class TaskForPhotosList extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null or empty result is treated as a connection failure. Otherwise the first row's
			// success code decides between building the grid and showing the server's message.
			if (list == null || list.size() == 0) {
				toastMessage(PhotoRated.this,
						"Can not connect to server! Please try again.");
			} else {
				if (list.get(0).getSuccess().equals("1")) {
					grid=(GridView)findViewById(R.id.phtrtdgrid);
					adapter=new PhotoRatedAdapter(PhotoRated.this, R.layout.photorateditem, list);
					grid.setAdapter(adapter);
					checkCurrent = true;
					grid.setOnScrollListener(new AbsListView.OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view,int scrollState) {
							
						}
						
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
							
							if (checkCurrent) {
								int lastItem = view.getLastVisiblePosition();
								int lastInScreen = firstVisibleItem + visibleItemCount;
								// Load the next page once the last item is visible
								if (lastInScreen == totalItemCount) {
									if (lastItem >= visibleItemCount) {
										if (lastItem == (totalItemCount - 1)) {
											grid.setFastScrollEnabled(false);
											if (isNetworkAvailable()) {
												Log.i("HEllo111111111111","PAGE ==> "+p+"lastInScreen   Inner ==>"+lastInScreen);
												checkCurrent = false;
												p = p + 1;
												new TaskScrolCurrentList().execute();
											}
										}
									}
								}
							}
						}
					});
				}else{
					toastMessage(PhotoRated.this, list.get(0).getMessage());
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(PhotoRated.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) {
			list=new ArrayList<PhotosRatedDTO>();
			// Replaces list with page p on the background thread; onPostExecute reads it
			// afterwards on the UI thread.
			list=new PhotoRatedDAO().getRatedPhotosList(PhotoRated.this, userid, ""+p);
			return null;
		}
	}
	
	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;
		List<PhotosRatedDTO> local;
		@Override
		protected void onPostExecute(Void result) {
			try{
				mProgressDialog.dismiss();
				grid.setFastScrollEnabled(true);
				
				checkCurrent = true;
				// Success "0" means there are no further pages, so paging stays disabled.
				// Success "1" rows are appended to list, which backs the adapter; on a failure p
				// steps back, so the next scroll asks for that page again.
				if(local.get(0).getSuccess().equals("0")){
					checkCurrent = false;
				}else if(local.get(0).getSuccess().equals("1")){
					list.addAll(local);
					
				}else{
					p = p - 1;
					return;
				}
				adapter.notifyDataSetChanged();
			}catch (Exception e) {
				e.printStackTrace();
				p = p - 1;
			}
		}
		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(PhotoRated.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				// If the DAO call throws, local stays this empty list. Reading its first row then
				// fails, and the catch in onPostExecute steps p back.
				local = new ArrayList<PhotosRatedDTO>();
				local=new PhotoRatedDAO().getRatedPhotosList(PhotoRated.this, userid, ""+p);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	/**
	 * Gate for scroll paging. It is cleared while a page loads and stays cleared after the final
	 * page; otherwise it is set again when each page request ends.
	 */
	boolean checkCurrent=true;
}
