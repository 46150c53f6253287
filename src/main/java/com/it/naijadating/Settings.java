/*
 * Settings hub screen: it opens the email, account and privacy setting screens, and opens the
 * about, terms and privacy policy pages in WebViewClass. The deactivate row opens a yes/no dialog.
 * Yes starts TaskForDeactivateAccount, which calls SettingDAO with the user id, shows the server's
 * message, and logs out on success. The back key first closes the slide-out menu if it is open.
 */
package com.it.naijadating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.dao.SettingDAO;
import com.it.naijadating.util.IFSocialApp;

public class Settings extends MyPreferences implements IFSocialApp,View.OnClickListener
{
	TextView tvemailnoti,tvaccount,tvprivacy,tvabout,tvhelp,tvterms,tvfeedback,tvdeactivate,tvprivacypolicy;
	String userid;
	/**
	 * Index 0 is the deactivation status, where "1" means success, and index 1 is the message
	 * shown in a toast.
	 */
	String responce[] ={"",""};
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initHeaderSlide();
		forAddMob();
		// initHeaderSlide runs before init, so the header menu is set up before the setting rows
		// are wired.
		init();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tvemailnotificationsetting:
			startActivity(new Intent(Settings.this, SettingEmail.class));
			break;
			
		case R.id.tvaccountsetting:
			startActivity(new Intent(Settings.this, SettingAccount.class));
			break;
			
		case R.id.tvaccountprivacysetting:
			startActivity(new Intent(Settings.this, SettingPrivacy.class));
			break;
			
		case R.id.tvaboutsetting:
			// Each page screen gets its title under the key HDR and the address to load under the
			// key URL.
			Intent aboutIntent = new Intent(Settings.this, WebViewClass.class);
			aboutIntent.putExtra("HDR", getResources().getString(R.string.about));
			aboutIntent.putExtra("URL", "http://datingsite.example/aboutus");
			startActivity(aboutIntent);
			break;
			
		case R.id.tvtermssetting:
			Intent termsIntent = new Intent(Settings.this, WebViewClass.class);
			termsIntent.putExtra("HDR", getResources().getString(R.string.terms));
			termsIntent.putExtra("URL", "http://datingsite.example/terms_conditions");
			startActivity(termsIntent);
			break;
			
		case R.id.tvprivacypolicysetting:
			Intent privacyIntent = new Intent(Settings.this, WebViewClass.class);
			privacyIntent.putExtra("HDR", getResources().getString(R.string.privacypolicy));
			privacyIntent.putExtra("URL", "http://datingsite.example/privacy_policy");
			startActivity(privacyIntent);
			break;
			
		case R.id.tvdeactivate:
			// Deactivation is never started straight from the row; it always goes through the
			// confirmation dialog.
			showDialog1("Are you sure you want Deactivate your Account?");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a dialog with no title and a white background that can't be cancelled, so only the
	 * Yes or No button closes it.
	 */
	public void showDialog1(String MSG) 
	{
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogysesno);

        TextView tv_dialog = (TextView) dialog.findViewById(R.id.textdialogyesno);
        tv_dialog.setText(MSG);

        Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
        btn_yes.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // The dialog is dismissed before the network check, so it closes whether or not
                // the task starts.
                dialog.dismiss();
                if (isNetworkAvailable()) 
                {
                	new TaskForDeactivateAccount().execute();
				}
				else
				{
					Toast.makeText(Settings.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
				}
                
            }
        });

        Button btn_no = (Button) dialog.findViewById(R.id.btndialogno);
        btn_no.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
	
	@Override
	public void onBackPressed()
	{
		// open is the inherited menu state: while the menu is open, back only closes it, and
		// otherwise the screen finishes.
		if(!open)
		{
			super.onBackPressed();
			this.finish();
		}
		else
		{
			openCloseMenu(layout);
		}
	}
	
	private void init() 
	{
		// Only the user id is kept from the session; the deactivation task sends it.
		appSession = GetAppSession(this);
		userid = appSession.getUserId();
		
		tvemailnoti = (TextView)findViewById(R.id.tvemailnotificationsetting);
		tvemailnoti.setOnClickListener(this);
		
		tvabout = (TextView)findViewById(R.id.tvaboutsetting);
		tvabout.setOnClickListener(this);
		
		tvhelp = (TextView)findViewById(R.id.tvhelpsetting);
		tvhelp.setOnClickListener(this);
		
		tvterms = (TextView)findViewById(R.id.tvtermssetting);
		tvterms.setOnClickListener(this);
		
		tvfeedback = (TextView)findViewById(R.id.tvfeedbacksetting);
		tvfeedback.setOnClickListener(this);
		
		tvaccount = (TextView)findViewById(R.id.tvaccountsetting);
		tvaccount.setOnClickListener(this);
		
		tvprivacy = (TextView)findViewById(R.id.tvaccountprivacysetting);
		tvprivacy.setOnClickListener(this);
		
		tvprivacypolicy = (TextView)findViewById(R.id.tvprivacypolicysetting);
		tvprivacypolicy.setOnClickListener(this);
		
		tvdeactivate = (TextView)findViewById(R.id.tvdeactivate);
		tvdeactivate.setOnClickListener(this);
	}	
	
	/**
	 * Shows the loader on the UI thread, calls the deactivation service in the background, then
	 * acts on the reply back on the UI thread.
	 */
	public class TaskForDeactivateAccount extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mProgressDialog ;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try 
			{
				if(responce[0].equals("1"))
				{
					toastMessage(Settings.this, responce[1]);
					// The message is toasted before logoutFromApp runs, so the user still sees the
					// server's confirmation.
					logoutFromApp();
				}
				else
				{
					toastMessage(Settings.this, responce[1]);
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
			mProgressDialog = ProgressDialog.show(Settings.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs off the UI thread; replaces responce with the service's reply, which
			// onPostExecute reads.
			responce = new SettingDAO().deactivateSetting(Settings.this,userid);
			return null;
		}
	}
}
