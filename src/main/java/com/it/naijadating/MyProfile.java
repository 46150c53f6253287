/*
 * Shows the signed-in user's stored profile: name, email, DOB, city and photo, all read from the
 * session, with an Edit link to EditProfile. onCreate logs the GPS position, starts a service
 * through UtilityDAO, builds the header and calls init. onStart resets the menu flag, repeats the
 * header setup and calls init again, so the values are refreshed after returning from editing. On
 * first launch, init therefore runs twice.
 */
package com.it.naijadating;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.it.naijadating.chat.UtilityDAO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class MyProfile extends MyPreferences implements IFSocialApp, View.OnClickListener {

	TextView tvName,tvEmail,tvDob,tvCity,tvEdit,tvheader;
	ImageView profpic;
	ProgressBar pb;
	ImageLoaderProgressBarSrc ilpb;
	AppSession appSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);
		
		gpsTracker = GetGpsTraker(this);
     	double latitude = gpsTracker.getLatitude();
     	double longitude = gpsTracker.getLongitude();
     	Log.i("latitude ", "latitude " + latitude);
     	Log.i("longitude ", "longitude " + longitude);
		
		new UtilityDAO(this).startService();
		initHeaderSlide();
		forAddMob();
		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("My Profile");
		init();
	}
	
	/**
	 * The listener only logs, but it makes the layout clickable, so taps on its empty area stop
	 * there instead of reaching views behind it.
	 */
	private void swallowLayoutClicks() {
		LinearLayout llayout = (LinearLayout) findViewById(R.id.lllmyprofile);
		llayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.i("CLICK", "CLICK");
			}
		});
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Resets the inherited slide-menu flag so back finishes the screen rather than trying to
		// close a menu.
		open = false;
		swallowLayoutClicks();
		initHeaderSlide();
		tvheader = (TextView)findViewById(R.id.tv_header_slide);
		tvheader.setText("My Profile");
		
		// These counts are read only for logging.
		String visitorCount=GetAppSession(MyProfile.this).getProfileVisitorCount();
		String wanttomeetCount=GetAppSession(MyProfile.this).getWantToMeetCount();
		Log.i("visitorCount", "visitorCount ==> "+visitorCount);
		Log.i("wanttomeetCount", "wanttomeetCount ==> "+wanttomeetCount);
		
		init();
	}
	
	@Override
	public void onBackPressed() {
		if (!open) {
			super.onBackPressed();
			finish();
		} else {
			openCloseMenu(layout);
		}
	
	}

	private void init() {
		tvName = (TextView) findViewById(R.id.myprofname);
		tvEmail = (TextView) findViewById(R.id.myprofemail);
		tvDob = (TextView) findViewById(R.id.myprofdob);
		tvCity = (TextView) findViewById(R.id.myprofcity);
		tvEdit = (TextView) findViewById(R.id.myprofedit);
		tvEdit.setOnClickListener(this);

		profpic= (ImageView) findViewById(R.id.myprofimg);
		pb=(ProgressBar) findViewById(R.id.myprofpb);
		
		ilpb = new ImageLoaderProgressBarSrc(MyProfile.this,"My Profile");
		
		appSession = GetAppSession(MyProfile.this);
		setvalues();
	}

	private void setvalues() 
	{
		tvName.setText(appSession.getUserName());
		tvEmail.setText("Email:  " + appSession.getUserEmail());
		// A stored "1990-05-21" is split on "-" and reordered to "21/05/1990".
		String[] dobParts = appSession.getUserDOB().split("-");
		// a DOB without year, month and day parts is shown as empty
		String dob = dobParts.length >= 3 ? dobParts[2] +"/"+ dobParts[1] +"/"+ dobParts[0] : "";
		// A stored "0000-00-00" becomes "00/00/0000" and is filtered here, as are "null" and "0",
		// leaving just the label.
		if(dob!=null && !dob.equals("") && !dob.equals("null") && !dob.equals("00/00/0000") && !dob.equals("0"))
			tvDob.setText("DOB:  " + dob);
		else
			tvDob.setText("DOB:  " );
		
		String city=appSession.getUsercity();
		
		// Placeholder values "null" and "0" are treated like an empty city.
		if(city!=null && !city.equals("") && !city.equals("null") && !city.equals("0"))
			tvCity.setText("City:  " + appSession.getUsercity());
		else
			tvCity.setText("City:  " );
		
		
		// Same no-photo rule as elsewhere: an image equal to either path followed by "0" falls
		// back to the gender default.
		String defaultimg = appSession.getUserImagePathThumb()+"0";
		String defaultimg1 = appSession.getUserImagePath()+"0";
		
		if(!(appSession.getUserProfileImage().equals(defaultimg)) && !(appSession.getUserProfileImage().equals(defaultimg1))){
			
			Picasso.with(this).load(appSession.getUserProfileImage()).placeholder(R.drawable.loadingimg).resize(300, 300).centerCrop().transform(new RoundedTransformation(10, 0)).into(profpic);
		}else{
			// Only a gender of "1" selects userdefaultmale2; anything else gets
			// userdefaultfemale2.
			if(appSession.getUserGender().equals("1")){
    			profpic.setImageResource(R.drawable.userdefaultmale2);
    		}else{
    			profpic.setImageResource(R.drawable.userdefaultfemale2);
    		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myprofedit:
			// The screen is not finished, so onStart runs when the user comes back and re-reads
			// the session.
			startActivity(new Intent(MyProfile.this, EditProfile.class));
			break;

		}
	}

}
