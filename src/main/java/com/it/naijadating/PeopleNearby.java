/*
 * Lists nearby profiles that match the user's encounter preferences, loaded page by page from
 * PeopleNearByDAO. GetFields turns the stored preference strings into query parameters and also
 * writes the summary texts. TaskForAnimation loads page 1 into the static list while a rotating
 * radar shows, then installs the adapter and a scroll listener. That listener starts
 * TaskScrolCurrentList for each later page and appends the results to the same list. The page
 * counter p and the checkCurrent flag are shared by these tasks so that only one scroll-triggered
 * request runs at a time.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.PeopleNearByAdapter;
import com.it.naijadating.dao.PeopleNearByDAO;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.dto.PeopleNearByDTO;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class PeopleNearby extends MyPreferences implements IFSocialApp,AdapterView.OnItemClickListener,View.OnClickListener {

	ImageView iv;
	ListView lv;
	/**
	 * Static so that onItemClick reads rows by position from the same list the adapter shows. Each
	 * initial load replaces it, and each later page is appended to it.
	 */
	public static List<PeopleNearByDTO> list;
	PeopleNearByAdapter peopleNearByAdapter;
	String userid;
	TextView tvheader;
	TextView tvnone;
	ImageButton ib;
	LinearLayout llayout1;
	LinearLayout llayout2;
	TextView tvPref,tvRiseuptext,tvRiseup;
	String Whyhere="Make Friends";
	String with="both boys and girls";
	String city="";
	/**
	 * Defaults used when a stored preference string is empty; why-here 1 and with 3 produce "Make
	 * Friends" and "both boys and girls" in GetFields.
	 */
	int PREFAGE1 = 1;
	int PREFWHYHERE1 = 1;
	int PREFWITH1 = 3;
	
	int PREFRANGE = 1;
	int PREFDISTANCE = 0;
	String PREFWHERE = "";
	String PREFINTRESTIN = "";
	String PREFRANGEs ="";
	String PREFINTRESTARR = "";
	/**
	 * Page number sent to the DAO. It starts at 1, rises by one for each scroll-triggered load,
	 * and steps back by one when that load fails.
	 */
	int p=1;
	/**
	 * Gate for scroll paging. It is cleared while a page is loading and stays cleared once the
	 * server reports no further pages; otherwise it is set again when a page request ends.
	 */
	boolean checkCurrent=true;
	/**
	 * Profile count placed in the rise-up text that GetFields builds.
	 */
	public static String AmoungNo="0";
	public static String RiseUpAmount="25";
	public static String RiseUpName="Rise Up";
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
		setContentView(R.layout.peoplenearby);
		swallowLayoutClicks();
		initHeaderSlide();
		forAddMob();
		tvheader=(TextView)findViewById(R.id.tv_header_slide);
		tvheader.setText("People Nearby");
		
		
		
		
		tvnone=(TextView)findViewById(R.id.pplnearbytv);
		tvnone.setVisibility(View.GONE);
		
		p=1;
		iv=(ImageView)findViewById(R.id.radarimg);
		lv=(ListView)findViewById(R.id.peoplenearbylist);
		llayout1=(LinearLayout)findViewById(R.id.pplanimlayout);
		
		
		ib=(ImageButton)findViewById(R.id.nearbysetting111);
		ib.setOnClickListener(this);
		
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		iv.startAnimation(animation);
		// GetFields runs even without a network, so the preference and rise-up texts are always
		// filled. With a network it runs again just before the load starts.
		GetFields();
		if (isNetworkAvailable()) {
			p=1;
			llayout1.setVisibility(View.VISIBLE);
			GetFields();
			// Kept in animTask so that opening the settings screen can cancel it.
			animTask = new TaskForAnimation();
			animTask.execute();
			
		} else {
			toastMessage(PeopleNearby.this,
					"Please establish network connection");
		}
		
	}
	
	// Swallows taps on the animation and list containers
	private void swallowLayoutClicks() {
		llayout1=(LinearLayout)findViewById(R.id.pplanimlayout);
		llayout2=(LinearLayout)findViewById(R.id.ppllistlayout);
		llayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("CLICK", "CLICK");
			}
		});
		llayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("CLICK", "CLICK");
			}
		});
	}

	/**
	 * Reads the stored encounter settings through appSession, which must already be set on entry
	 * because it is used before being reassigned further down. Age and range are stored zero-based
	 * and made one-based here: a stored range "0" becomes PREFRANGE 1 and unit "KM", and any other
	 * value gives "MI". A non-numeric stored value makes parseInt throw.
	 */
	private void GetFields() {
		
		// Prefrance Age
		String pAge = appSession.getPrefAgeEncounterSettting1();
		if (!pAge.equals("")) {
			PREFAGE1 = Integer.parseInt(pAge) + 1;
		}
		
		// Prefrance Whyhere
		String pWhyHere = appSession.getPrefWhyHereEncounterSettting1();
		if (!pWhyHere.equals("")) {
			PREFWHYHERE1 = Integer.parseInt(pWhyHere);
		}

		// Prefrance PREFWITH
		String pWith = appSession.getPrefWithEncounterSettting1();
		if (!pWith.equals("")) {
			PREFWITH1 = Integer.parseInt(pWith);
		}

		// Prefrance Range
		String pRange = appSession.getPrefRangeEncounterSettting();
		if (!pRange.equals("")) {
			PREFRANGE = Integer.parseInt(pRange) + 1;
		}
		Log.i("PREFRANGE", "PREFRANGE ==> "+PREFRANGE);
		if (PREFRANGE==1) {
			PREFRANGEs="KM";
		}else{
			PREFRANGEs="MI";
		}
		// Prefrance distance
		String pdistance = appSession.getPrefDistanceEncounterSettting();
		if (!pdistance.equals("")) {
			PREFDISTANCE = Integer.parseInt(pdistance);
		}

		// Prefrance where
		PREFWHERE = appSession.getPrefWhereEncounterSettting();

		// Prefrance Intrest in
		PREFINTRESTIN = appSession.getPrefIntrestInEncounterSettting1();
		gpsTracker = GetGpsTraker(PeopleNearby.this);
		appSession = GetAppSession(this);
		lat = "" + appSession.getFilterLatitude();
		lon = "" + appSession.getFilterLongitude();
		userid = appSession.getUserId();
		
		// Why-here code 3 means Chat, 2 means Date, and anything else (including the default 1)
		// means Make Friends. With-code 1 means Guys, 2 means Girls, and any other value means
		// both.
		if (PREFWHYHERE1==3) {
			Whyhere = "Chat";
		}else if (PREFWHYHERE1==2) {
			Whyhere="Date";
		}else{
			Whyhere="Make Friends";
		}
		
		
		if (PREFWITH1 == 1) {
			with = "Guys";
		} else if (PREFWITH1 == 2) {
			with = "Girls";
		} else {
			with = "both boys and girls";
		}
		
		if (!appSession.getPrefWhereEncounterSettting().equals("")) 
			city=" in "+appSession.getPrefWhereEncounterSettting();
		else if (!appSession.getUsercity().equals(""))
			city=" in "+appSession.getUsercity();
			
		
		String Reson="I am here to "+Whyhere +" with "+with+city;
		
		String Riseupin="Rise up in search amoung "+AmoungNo+" profiles";
		
		tvPref=(TextView)findViewById(R.id.pnbiamheretext);
		tvPref.setText(Reson);
		
		tvRiseuptext=(TextView)findViewById(R.id.nearbyriseupamngppl);
		tvRiseuptext.setText(Riseupin);
		
		tvRiseup=(TextView)findViewById(R.id.nearbyriseup);
		tvRiseup.setOnClickListener(this);
		
		
		
		// Saved interest preferences replace the value read from
		// getPrefIntrestInEncounterSettting1. Their names are joined with commas, so Music and
		// Travel give "Music,Travel"; a null or empty preference gives "".
		if (appSession.getInterestPreferances() != null && !appSession.getInterestPreferances().equals("")) {
			List<InterestsListDTO> LocalList = new ArrayList<InterestsListDTO>();
			UserDAO dao = new UserDAO();
			LocalList=dao.parseUserInterestsListPreferances(appSession.getInterestPreferances());
			PREFINTRESTIN="";
			for(int i=0;i<LocalList.size();i++){
				if (i==0) {
					PREFINTRESTIN=LocalList.get(i).getName();
				}else{
					PREFINTRESTIN=PREFINTRESTIN+","+LocalList.get(i).getName();
				}
			}
		} else {
			PREFINTRESTIN= "";
		}
		
		
	}

	String lat;
	String lon;
	
	TaskForAnimation animTask;
	/**
	 * Initial load. doInBackground fetches page p into the static list using the current query
	 * fields. onPostExecute runs on the UI thread, hides the radar, and decides what to show from
	 * the first row's success code.
	 */
	public class TaskForAnimation extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				
				llayout1.setVisibility(View.GONE);
				lv=(ListView)findViewById(R.id.peoplenearbylist);
				lv.setVisibility(View.GONE);
				
				// Reads the settings again and refreshes the summary texts before the result is
				// shown.
				GetFields();
				if (list == null) {
					toastMessage(PeopleNearby.this,"Something is going wrong. Please try again after some time.");
				} else {
					// A null or empty success code on the first row counts as no server response,
					// "1" shows the list, and any other code shows that row's message. An empty
					// list makes get(0) throw, and the catch below turns that into the generic
					// toast.
					if (list.get(0).getSuccess() == null ||  list.get(0).getSuccess().equals("")) {
						tvnone.setVisibility(View.VISIBLE);
						tvnone.setText("Can not connect to server! Please try again.");
						LinearLayout LL=(LinearLayout)findViewById(R.id.pplanimlayout);
						LL.setVisibility(View.GONE);
					}  else if (list.get(0).getSuccess().equals("1")) {
						
						lv=(ListView)findViewById(R.id.peoplenearbylist);
						lv.setVisibility(View.VISIBLE);
						
						lv.setOnItemClickListener(PeopleNearby.this);
						peopleNearByAdapter=new PeopleNearByAdapter(PeopleNearby.this, R.layout.peoplenearbylistitem, list);
						lv.setAdapter(peopleNearByAdapter);
						checkCurrent = true;
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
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
												// Fast scroll is turned off during the load and
												// turned back on in
												// TaskScrolCurrentList.onPostExecute.
												lv.setFastScrollEnabled(false);
												if (isNetworkAvailable()) {
													Log.i("HEllo111111111111","PAGE ==> "+p+"lastInScreen   Inner ==>"+lastInScreen);
													// Cleared before the request starts so that further
													// scroll callbacks during the load cannot start
													// another page.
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
					} else {
						tvnone.setVisibility(View.VISIBLE);
						tvnone.setText(list.get(0).getMessage());
						LinearLayout LL=(LinearLayout)findViewById(R.id.pplanimlayout);
						LL.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				toastMessage(PeopleNearby.this,"Something is going wrong. Please try again after some time.");
			}catch (Error e) {
				e.printStackTrace();
				toastMessage(PeopleNearby.this,"Something is going wrong. Please try again after some time.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			list = new ArrayList<PeopleNearByDTO>();
			list = new PeopleNearByDAO().getNearByList(PeopleNearby.this, ""+PREFWHYHERE1, ""+PREFWITH1, ""+PREFAGE1,lat , lon, ""+PREFDISTANCE, ""+PREFRANGEs, PREFINTRESTARR, PREFINTRESTIN, userid, ""+p);
			return null;
		}
	}
	
	private class TaskScrolCurrentList extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;
		/**
		 * Holds the fetched page apart from list so rows are appended only after the success code
		 * is checked. If the DAO call throws, local stays an empty list, and reading its first row
		 * in onPostExecute throws, which steps p back.
		 */
		List<PeopleNearByDTO> local;
		@Override
		protected void onPostExecute(Void result) {
			try{
				mProgressDialog.dismiss();
				lv.setFastScrollEnabled(true);
				lv.setOnItemClickListener(PeopleNearby.this);
				checkCurrent = true;
				// Success "0" marks the end of the pages, so paging stays off. A "1" page is
				// appended before the adapter refreshes; on a failure p steps back, so the next
				// scroll asks for that page again.
				if(local.get(0).getSuccess().equals("0")){
					checkCurrent = false;
				}else if(local.get(0).getSuccess().equals("1")){
					list.addAll(local);
					
				}else{
					p = p - 1;
					return;
				}
				peopleNearByAdapter.notifyDataSetChanged();
			}catch (Exception e) {
				e.printStackTrace();
				p = p - 1;
			}
		}
		@Override
		protected void onPreExecute() {
			// A progress dialog with the custom loader layout covers the screen while the page
			// loads.
			mProgressDialog = ProgressDialog.show(PeopleNearby.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				local = new ArrayList<PeopleNearByDTO>();
				local=new PeopleNearByDAO().getNearByList(PeopleNearby.this, ""+PREFWHYHERE1, ""+PREFWITH1, ""+PREFAGE1, lat, lon, ""+PREFDISTANCE, ""+PREFRANGEs, PREFINTRESTARR, PREFINTRESTIN, userid, ""+p);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the profile of the tapped row and tells UserProfile which screen it came from.
		Intent in=new Intent(this,UserProfile.class);
		in.putExtra("fromCls", "PeopleNearby");
		in.putExtra("viewId",PeopleNearby.list.get(position).getId());
		startActivity(in);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearbysetting111:
			goOnNearByEncounterSetting();
			break;
		case R.id.nearbyriseup:
			goOnCredit();
			break;
		default:
			break;
		}
	}
	
	public void goOnNearByEncounterSetting() {
		try {
			// Cancels the initial load. If animTask was never created (no network at startup), the
			// resulting exception is caught.
			animTask.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this,NearbyEncounterSettings.class);

		
		// Request code 888; onActivityResult does not check it.
		startActivityForResult(intent, 888);
		
	}

	
	public void goOnCredit() {
		Intent i = new Intent(this,Credit.class);
		i.putExtra("From", "PNB");
		// The static tab index is set before Credit starts. This screen then finishes, so backing
		// out of Credit does not return here.
		Credit.TAB=2;
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// requestCode is not checked. A reload happens when isNearBySettingUpdate is 1, or when
			// opening the settings stopped a load (the radar still shows); it starts from page 1,
			// with the old rows hidden while the shared list is replaced.
			if (isNearBySettingUpdate == 1 || llayout1.getVisibility() == View.VISIBLE) {
				if (isNetworkAvailable()) {
					p=1;
					GetFields();
					llayout1.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					tvnone.setVisibility(View.GONE);
					animTask = new TaskForAnimation();
					animTask.execute();

				} else {
					toastMessage(PeopleNearby.this,
							"Please establish network connection");
				}
			}
		} catch (Exception e) {
			
		}

	}
	
}
