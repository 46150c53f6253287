/*
 * Launch screen that, when the network is up, fetches the server configuration in the background.
 * It then routes to PeopleNearby when a user id is stored in the session, or to SignIn otherwise.
 * Before each attempt it calls getGCMId and clears the profile visitor and want-to-meet counts.
 * With no network or a failed fetch it shows a retry link that runs the same steps.
 */
package com.it.naijadating;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.it.naijadating.dao.BaseUrlDAO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

public class Splash extends MyPreferences implements View.OnClickListener, IFSocialApp {
	
	AppSession appSession;
	String UserId = "";
	TextView tryAgain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		tryAgain = (TextView) findViewById(R.id.tryagaintxt);
		
		
		getGCMId();
		Log.i("RegistrationId", registrationId);
		
		
		appSession = GetAppSession(Splash.this);
		
		appSession.setProfileVisitorCount("");
		appSession.setWantToMeetCount("");
		
		// This user id is the one sent with every request, including retries, since the retry path
		// does not read it again.
		UserId = appSession.getUserId();
		if (isNetworkAvailable())
		{
			new TaskForBaseUrl().execute();
		} else
		{
			toastMessage(Splash.this, "Please establish network connection");
			tryAgain.setVisibility(View.VISIBLE);
			tryAgain.setOnClickListener(Splash.this);
		}
		
		
	}


	@Override
	public void onClick(View view) {
		
		switch (view.getId()) 
		{

		case R.id.tryagaintxt:
			
			getGCMId();
			Log.i("RegistrationId", registrationId);
			
			GetAppSession(Splash.this).setProfileVisitorCount("");
			GetAppSession(Splash.this).setWantToMeetCount("");
			
			if (isNetworkAvailable())
			{
				new TaskForBaseUrl().execute();
			} else
			{
				toastMessage(Splash.this, "Please establish network connection");
			}
			break;

		default:
			
			break;
		}

	}
	
	/**
	 * Result of getUrls; only "1" counts as success.
	 */
	String responce;
	public class TaskForBaseUrl extends AsyncTask<Void, Void, Void> 
	{
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			
			 // Any exception, such as a null response, is swallowed and leaves the screen as it
			 // is, with no retry link set up.
			 try {
				if (responce.equals("1")) 
				{
					// The session user id is read again here to choose the next screen.
					if (GetAppSession(Splash.this).getUserId() !=null && !GetAppSession(Splash.this).getUserId().equals("")) 
					{
						
						startActivity(new Intent(Splash.this, PeopleNearby.class)); finish();
						
					} else 
					{
						startActivity(new Intent(Splash.this, SignIn.class)); finish();
					}
					
				} else 
				{
					// The retry link gets its listener only after a failed fetch or with no network.
					tryAgain.setVisibility(View.VISIBLE);
					tryAgain.setOnClickListener(Splash.this);
				}
				
				 
			} catch (Exception e) {
			} 
			 catch (Error e) {
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			
			responce = new BaseUrlDAO().getUrls(Splash.this, registrationId, UserId);
			
			return null;
		}
	}

}
