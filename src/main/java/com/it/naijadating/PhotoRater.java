/*
 * Presents photos one at a time for the current user to rate, filtered by encounter preferences
 * read from AppSession. init wires the views, loads the preferences through GetFields and starts
 * TaskForPhotosList, which fetches one batch into list and shows item 0 through setvalues.
 * Submitting a rating runs TaskForRatePhoto; on success pos advances and setvalues shows the next
 * photo or, once the batch is used up, fetches a new batch. page acts as a state flag: 1 while a
 * batch is shown, 2 after a fetch gave nothing to show, which hides the rating panel and stops
 * setvalues from fetching again until the settings screen returns with an update.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.it.naijadating.dao.PhotoRatedDAO;
import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.PhotosRaterDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PhotoRater extends MyPreferences implements IFSocialApp,View.OnClickListener{
	String userid;
	LinearLayout llRatePanel;
	String ratingtext,pId;
	ImageButton ib;
	ImageView iv;
	TextView tvMessage;
	LinearLayout ll1;
	ScrollView sl1;
	ProgressBar pb;RatingBar rb;Button sumbit;
	ImageLoaderProgressBarSrc ilpb;
	List<PhotosRaterDTO> list;
		/**
		 * Filter values sent as strings to getPhotosList; these defaults stay in force when the
		 * matching session setting is empty.
		 */
		int PREFAGE=1,PREFWHYHERE=1,PREFWITH=3;
		/**
		 * pos is the index in list of the photo on screen.
		 */
		int page=1;int pos=0;
		/**
		 * Rating response: element 0 is the status code, element 1 the message shown when the
		 * status is neither empty nor "1".
		 */
		String []responce1={"",""};
	@Override
	public void onBackPressed() { 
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
        setContentView(R.layout.photorater);
        initHeaderSlide();
        forAddMob();
        init();
    }
	private void init()
	{
		pos=0;page=1;
		iv=(ImageView)findViewById(R.id.mainratephotoimg);
		pb=(ProgressBar)findViewById(R.id.mainratephotopb);
		rb=(RatingBar)findViewById(R.id.mainratingBar);
		sumbit=(Button)findViewById(R.id.mainratephotosumbit);
		sumbit.setOnClickListener(this);
		ib=(ImageButton)findViewById(R.id.photoratedsetting);
		ib.setOnClickListener(this);
		sl1=(ScrollView)findViewById(R.id.mainratephotosl11);
		ll1=(LinearLayout)findViewById(R.id.mainratephotoll11);
        ilpb=new ImageLoaderProgressBarSrc(this, "My Profile");
        appSession = GetAppSession(this);
        userid=appSession.getUserId();
        tvMessage=(TextView)findViewById(R.id.mainratephototv);
        swallowLayoutClicks();
        ViewInvisible();
        GetFields();
		if(isNetworkAvailable())
		{
			new TaskForPhotosList().execute();
		}
		else
			toastMessage(PhotoRater.this, "Please establish network connection");
	}
	/**
	 * Setting listeners makes both containers clickable, so they consume taps themselves; the
	 * handlers only log.
	 */
	private void swallowLayoutClicks()
	{
		sl1=(ScrollView)findViewById(R.id.mainratephotosl11);
		ll1=(LinearLayout)findViewById(R.id.mainratephotoll11);
		sl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Click", "Click");
			}
		});
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Click", "Click");
			}
		});
	}
	/**
	 * Hides the rating panel and swaps the two containers; ViewVisible does the reverse, and both
	 * look the views up again and re-register their click listeners.
	 */
	private void ViewInvisible()
	{
		llRatePanel=(LinearLayout)findViewById(R.id.mainratephotoll);
		llRatePanel.setVisibility(View.INVISIBLE);
		swallowLayoutClicks();
		sl1.setVisibility(View.GONE);
		ll1.setVisibility(View.VISIBLE);
	}
	private void ViewVisible()
	{
		llRatePanel=(LinearLayout)findViewById(R.id.mainratephotoll);
		llRatePanel.setVisibility(View.VISIBLE);
		swallowLayoutClicks();
		sl1.setVisibility(View.VISIBLE);
		ll1.setVisibility(View.GONE);
	}
	/**
	 * Shows the photo at position only while page is 1 and the position lies inside the current
	 * batch.
	 */
	private void setvalues(int position)
	{
		if(page==1 && position<list.size())
		{
			ViewVisible();
			rb.setRating(0);
			// A photo id equal to either session image path with "0" appended is treated as the
			// default image and replaced by a bundled drawable chosen by gender, "1" picking the
			// male one.
			String defaultimg=appSession.getUserImagePathThumb()+"0";
			String defaultimg1=appSession.getUserImagePath()+"0";
			if(list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1))
			{ 
				if(list.get(position).getGender().equals("1"))
				{
					iv.setImageResource(R.drawable.userdefaultmale2);
				}
				else
				{
					iv.setImageResource(R.drawable.userdefaultfemale2);	
				}
			}
			else
			{
				// Other photos load through Picasso with a placeholder, resized to 300x300,
				// center-cropped and rounded by RoundedTransformation.
				Picasso.with(PhotoRater.this).load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimg).resize(300, 300).centerCrop().transform(new RoundedTransformation(10,0)).into(iv);
			}
		}
		else
		{
			// Reached when the batch is used up, e.g. a batch of 5 after rating item 4 gives
			// position 5, which is not below 5; with network, pos resets and a new batch is
			// fetched unless page is 2.
			ViewInvisible();
			if(isNetworkAvailable())
			{
				pos=0;
				if(page==2);
        	   else
        	   new TaskForPhotosList().execute();
			}
			else
				toastMessage(this, "Please establish network connection");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoratedsetting:
			goOnEncounterSetting();
			break;
        case R.id.mainratephotosumbit:
        	// A rating of 0 means nothing was chosen, so submit is refused; the photo id is taken
        	// from the item at pos.
        	ratingtext=""+rb.getRating();
        	pId=list.get(pos).getPid();
			if(ratingtext.equals("")||rb.getRating()==0)
			{
				toastMessage(PhotoRater.this, "Please rate first");
			}
			else
			{
				
				if(isNetworkAvailable())
		        {
		        	new TaskForRatePhoto().execute();
		        }
				else
				toastMessage(PhotoRater.this, "Please establish network connection");
			}
			break;
		default:
			break;
		}	
	}
	private void GetFields()
	{
		// Each preference is parsed only when non-empty, otherwise the current value, the default
		// on first load, is kept.
		String pAge=appSession.getPrefAgeEncounterSettting();
		if(!pAge.equals(""))
		 { PREFAGE=Integer.parseInt(pAge);	}
		String pWhyHere=appSession.getPrefWhyHereEncounterSettting();
		if(!pWhyHere.equals(""))
		 {PREFWHYHERE =Integer.parseInt(pWhyHere);}
		String pWith=appSession.getPrefWithEncounterSettting();
		if(!pWith.equals(""))
		 {PREFWITH =Integer.parseInt(pWith);	}
	}
	public void goOnEncounterSetting() 
	{
		Intent intent = new Intent(PhotoRater.this, EncounterSettings.class);
		// The reload decision in onActivityResult rests on isEncounterSettingUpdate, not on this
		// request code or the result code.
		startActivityForResult(intent, 777);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// After an update, pos and page go back to their start values and the preferences are
			// read again before refetching; any exception here is swallowed.
			if(isEncounterSettingUpdate==1)
			{
				ViewInvisible();
				if(isNetworkAvailable())
				{
					pos=0;page=1;
					GetFields();
					if(page==2);
		            else
		            new TaskForPhotosList().execute();
				}
				else
					toastMessage(this, "Please establish network connection");
			}
		} catch (Exception e) {
		}
	}
	public class TaskForPhotosList extends AsyncTask<Void,Void,Void>
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog=ProgressDialog.show(PhotoRater.this,null,null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) {
			list=new ArrayList<PhotosRaterDTO>();
			// The last argument is always the literal "1".
			list=new PhotoRatedDAO().getPhotosList(PhotoRater.this,""+PREFWITH,""+PREFAGE,""+PREFWHYHERE,userid,"1");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null or empty result sets page to 2, shows a dialog and the generic error text,
			// and hides the panel.
			if(list==null || list.size()==0)
			{
				page=2;
					if(list==null || list.size()==0 || !list.get(0).getSuccess().equals("0"))
					{
						myDialogOkNoFinish("Something is going wrong. Please try again after some time.");
					}
					else	
					{
						tvMessage=(TextView)findViewById(R.id.mainratephototv);
						tvMessage.setText(list.get(0).getMessage());
					}
				tvMessage=(TextView)findViewById(R.id.mainratephototv);
				tvMessage.setText("Something is going wrong. Please try again after some time.");
				ViewInvisible();
			}
			else if(list.get(0).getSuccess().equals("1"))
		    {
		    	ViewVisible();
		    	setvalues(0);
		    }
		    else
		    {
		    	page=2;
		    	tvMessage=(TextView)findViewById(R.id.mainratephototv);
			    tvMessage.setText(list.get(0).getMessage());
			    ViewInvisible();
		    }	
		}
		
	}
	public class TaskForRatePhoto extends AsyncTask<Void,Void,Void>
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog=ProgressDialog.show(PhotoRater.this,"","Loading");
		}
		@Override
		protected Void doInBackground(Void... params) {
			responce1= new UserProfileDAO().ratePhoto(PhotoRater.this, userid,pId, ratingtext);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try
			{
				if(responce1[0]==null || responce1[0].equals(""))
				{
					toastMessage(PhotoRater.this,"Something is going wrong. Please try again after some time.");
				}	
				else if(responce1[0].equals("1"))
				{
					if(isNetworkAvailable())
					{
							pos=pos+1;
							setvalues(pos);
					}
					else
					{
						toastMessage(PhotoRater.this,"Please establish network connection");
					}
				}		
				else
				{
					toastMessage(PhotoRater.this,responce1[1]);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
