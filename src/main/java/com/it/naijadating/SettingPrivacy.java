/*
 * Shows two privacy choices, always appearing offline and hiding the profile from search, as
 * check-box rows, and sends them to the server. init loads both flags from the app session and
 * draws them through setvalues. A tap flips a flag and its drawable, and submit runs
 * TaskForUpdatePrivacySetting through SettingDAO. Only a reply with status "1" stores the flags in
 * the session and redraws the rows.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.dao.SettingDAO;

public class SettingPrivacy extends MyPreferences implements View.OnClickListener
{
	TextView tvshowmeoffline,tvhideprofile;
	ImageView back;
	Button submit;
	String userid;
	/**
	 * The flags hold "1", "0" or ""; an empty string is drawn and toggled as if it were "1".
	 */
	String shoeme="",hideprofile="";
	/**
	 * Index 0 holds the status, where "1" means success, and index 1 holds the message shown to
	 * the user.
	 */
	String responce[] ={"",""};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingprivacy);
		init();
		forAddMob();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.privacysettingback:
			finish();
			break;
			
		case R.id.privacyalwaysoffline:
			Log.i("shoeme Click", "shoeme Click==> "+shoeme);
			// Toggle example: a stored "1" or "" shows checked, so the first tap gives "0" and
			// unchecks it, and the next tap gives "1".
			if(shoeme.equals("")||shoeme.equals("1"))
			{
				shoeme="0";
				tvshowmeoffline.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				shoeme="1";
				tvshowmeoffline.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.privacyhideprofile:
			Log.i("hideprofile Click", "hideprofile Click ==> "+hideprofile);
			if(hideprofile.equals("")||hideprofile.equals("1"))
			{
				hideprofile="0";
				tvhideprofile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				hideprofile="1";
				tvhideprofile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		// Both flags are sent as they stand, with a new task object each time, since an AsyncTask
		// runs only once.
		case R.id.privacysumbit:
			if(isNetworkAvailable())
			{
				new TaskForUpdatePrivacySetting().execute();
			}
			else
			{
				Toast.makeText(SettingPrivacy.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void init() 
	{
		appSession = GetAppSession(SettingPrivacy.this);
		userid = appSession.getUserId();
		
		tvshowmeoffline = (TextView) findViewById(R.id.privacyalwaysoffline);
		tvshowmeoffline.setOnClickListener(this);
		tvhideprofile = (TextView) findViewById(R.id.privacyhideprofile);
		tvhideprofile.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.privacysettingback);
		back.setOnClickListener(this);
		submit = (Button) findViewById(R.id.privacysumbit);
		submit.setOnClickListener(this);
		
		// This runs after the row views are assigned, because setvalues draws on them.
		setvalues();
	}
	
	
	/**
	 * Reads both flags from the session and draws a check for "1" or "", or an empty box for
	 * anything else.
	 */
	private void setvalues() 
	{
		shoeme = appSession.getSettingshow_me_offline();
		Log.i("shoeme", "shoeme ==> "+shoeme);
		if(shoeme.equals("")||shoeme.equals("1"))
		{
			tvshowmeoffline.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvshowmeoffline.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		hideprofile = appSession.getSettinghide_from_search();
		Log.i("hideprofile", "hideprofile ==> "+hideprofile);
		if(hideprofile.equals("")||hideprofile.equals("1"))
		{
			tvhideprofile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvhideprofile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
	}
	
	public class TaskForUpdatePrivacySetting extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mProgressDialog ;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try 
			{
				// A null reply or entry raises an exception that is caught below and only printed.
				if(responce[0].equals("1"))
				{
					appSession.setSettingshow_me_offline(shoeme);
					appSession.setSettinghide_from_search(hideprofile);
					
					toastMessage(SettingPrivacy.this, responce[1]);
					
					// Redrawing from the session, which now holds the values just sent, keeps the
					// rows in line with what was saved.
					setvalues();
				}
				else
				{
					// On failure the session keeps its old values, while the fields and rows keep
					// the user's toggles.
					toastMessage(SettingPrivacy.this, responce[1]);
				}
			} 
			catch (Exception e) 
			{e.printStackTrace(); }
			catch (Error e) 
			{e.printStackTrace();}
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(SettingPrivacy.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs off the UI thread; the returned array replaces responce before onPostExecute
			// reads it.
			responce = new SettingDAO().updatePrivacySetting(SettingPrivacy.this,
					userid,shoeme, hideprofile);
			return null;
		}
	}
}
