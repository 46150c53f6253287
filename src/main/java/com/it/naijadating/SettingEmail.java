/*
 * Shows the user's eight email-notification choices as tappable rows and sends the edited set to
 * the server. onCreate runs init, which loads the saved choices from the app session into string
 * flags and draws each row's check box through setvalues. Each tap on a row flips its flag and
 * redraws the box. Submit starts TaskForUpdateEmailNotificationSetting, which posts all eight
 * flags with the user id through SettingDAO. Only when the server answers with status "1" are the
 * flags written back to the session and the rows redrawn from it.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.dao.SettingDAO;

public class SettingEmail extends MyPreferences implements View.OnClickListener{
	
	/**
	 * Each row is a TextView whose left compound drawable acts as its check box, so the flag and
	 * the drawable must always be changed together.
	 */
	TextView tvwhenvisit,tvaddascontact,tvwanttomeet,tvwhenmessage,tvwhenratephoto,tvwhencommentphoto,
			tvsendgift,tvmutualattraction;
	ImageView back;
	Button submit;
	String userid;
	/**
	 * Each flag holds "1" (on), "0" (off) or "" when nothing is stored; every check here treats ""
	 * the same as "1", so an unset choice counts as on.
	 */
	String whenvisit="",addascontact="",wanttomeet="",whenmessage="",whenratephoto="",whencommentphoto="",
			sendgift="",mutualattraction="";
	/**
	 * Server reply filled by the background task: index 0 is the status, where "1" means success,
	 * and index 1 is the message shown in a toast. Starting with two empty strings lets equals run
	 * even before any reply.
	 */
	String responce[] ={"",""};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingemail);
		// init has to run after setContentView, because it looks up the rows in that layout.
		init();
		forAddMob();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.emailnotisetback:
			finish();
			break;
			
		// All eight row cases follow the same toggle. A stored "1" is drawn checked, so the first
		// tap sets "0" and unchecks it, and the next tap sets "1" and checks it again. A stored ""
		// is also drawn checked, so the first tap turns it off.
		case R.id.whenuservisitsurprofile:
			if(whenvisit.equals("")||whenvisit.equals("1"))
			{
				whenvisit="0";
				tvwhenvisit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				whenvisit="1";
				tvwhenvisit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whenauseraddsyouasacontact:
			if(addascontact.equals("")||addascontact.equals("1"))
			{
				addascontact="0";
				tvaddascontact.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				addascontact="1";
				tvaddascontact.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whensomeonewanttomeetme:
			if(wanttomeet.equals("")||wanttomeet.equals("1"))
			{
				wanttomeet="0";
				tvwanttomeet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				wanttomeet="1";
				tvwanttomeet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whensomemessageme:
			if(whenmessage.equals("")||whenmessage.equals("1"))
			{
				whenmessage="0";
				tvwhenmessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				whenmessage="1";
				tvwhenmessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whensomeratemyphoto:
			if(whenratephoto.equals("")||whenratephoto.equals("1"))
			{
				whenratephoto="0";
				tvwhenratephoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				whenratephoto="1";
				tvwhenratephoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whensomecommentmyphoto: 
			if(whencommentphoto.equals("")||whencommentphoto.equals("1"))
			{
				whencommentphoto="0";
				tvwhencommentphoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				whencommentphoto="1";
				tvwhencommentphoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whensomeonesendgift:
			if(sendgift.equals("")||sendgift.equals("1"))
			{
				sendgift="0";
				tvsendgift.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				sendgift="1";
				tvsendgift.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		case R.id.whenyouhavemutualattraction:
			if(mutualattraction.equals("")||mutualattraction.equals("1"))
			{
				mutualattraction="0";
				tvmutualattraction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
			}	
			else
			{
				mutualattraction="1";
				tvmutualattraction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
			}	
			break;
			
		// Submit sends whatever the flags hold right now, including any "" that was never toggled;
		// nothing is saved locally until the server accepts the change.
		case R.id.emailnotisumbit:
			if(isNetworkAvailable())
			{
				// A new task object is made on each press, because an AsyncTask instance can only
				// be executed once.
				new TaskForUpdateEmailNotificationSetting().execute();
			}
			else
			{
				Toast.makeText(SettingEmail.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void init() 
	{
		// The session must be fetched before setvalues runs, since every flag is read from it.
		appSession = GetAppSession(SettingEmail.this);
		userid = appSession.getUserId();
		
		tvwhenvisit = (TextView) findViewById(R.id.whenuservisitsurprofile);
		tvwhenvisit.setOnClickListener(this);
		tvaddascontact = (TextView) findViewById(R.id.whenauseraddsyouasacontact);
		tvaddascontact.setOnClickListener(this);
		tvwanttomeet = (TextView) findViewById(R.id.whensomeonewanttomeetme);
		tvwanttomeet.setOnClickListener(this);
		tvwhenmessage = (TextView) findViewById(R.id.whensomemessageme);
		tvwhenmessage.setOnClickListener(this);
		tvwhenratephoto = (TextView) findViewById(R.id.whensomeratemyphoto);
		tvwhenratephoto.setOnClickListener(this);
		tvwhencommentphoto = (TextView) findViewById(R.id.whensomecommentmyphoto);
		tvwhencommentphoto.setOnClickListener(this);
		tvsendgift = (TextView) findViewById(R.id.whensomeonesendgift);
		tvsendgift.setOnClickListener(this);
		tvmutualattraction = (TextView) findViewById(R.id.whenyouhavemutualattraction);
		tvmutualattraction.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.emailnotisetback);
		back.setOnClickListener(this);
		submit = (Button) findViewById(R.id.emailnotisumbit);
		submit.setOnClickListener(this);
		
		// setvalues comes last because it draws on the row views assigned above.
		setvalues();
	}
	
	/**
	 * Copies each stored flag into its field and draws a check for "1" or "" and an empty box for
	 * anything else. It is called from init and again after a successful save.
	 */
	private void setvalues() 
	{
		whenvisit = appSession.getSettingsend_profile_visitor_email();
		if(whenvisit.equals("")||whenvisit.equals("1"))
		{
			tvwhenvisit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvwhenvisit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		addascontact = appSession.getSettingsend_add_contact_email();
		if(addascontact.equals("")||addascontact.equals("1"))
		{
			tvaddascontact.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvaddascontact.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		wanttomeet = appSession.getSettingsend_meet_me_email();
		if(wanttomeet.equals("")||wanttomeet.equals("1"))
		{
			tvwanttomeet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvwanttomeet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		whenmessage = appSession.getSettingsend_message_sent_email();
		if(whenmessage.equals("")||whenmessage.equals("1"))
		{
			tvwhenmessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvwhenmessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		whenratephoto = appSession.getSettingsend_photo_rated_email();
		if(whenratephoto.equals("")||whenratephoto.equals("1"))
		{
			tvwhenratephoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvwhenratephoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		whencommentphoto = appSession.getSettingsend_photo_commented_email();
		if(whencommentphoto.equals("")||whencommentphoto.equals("1"))
		{
			tvwhencommentphoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvwhencommentphoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		sendgift = appSession.getSettingsend_gift_sent_email();
		if(sendgift.equals("")||sendgift.equals("1"))
		{
			tvsendgift.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvsendgift.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
		
		mutualattraction = appSession.getSettingsend_mutual_attraction_email();
		if(mutualattraction.equals("")||mutualattraction.equals("1"))
		{
			tvmutualattraction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
		}else
			tvmutualattraction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck_box, 0, 0, 0);
	}
	
	/**
	 * Runs the update in three steps: a progress loader on the UI thread, the network call in the
	 * background, then handling of the reply back on the UI thread.
	 */
	public class TaskForUpdateEmailNotificationSetting extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mProgressDialog ;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// The loader is closed before the reply is examined, so it also closes when the reply
			// leads to an exception.
			mProgressDialog.dismiss();
			try 
			{
				// If responce or its status entry is null, the NullPointerException is caught
				// below and only its stack trace is printed.
				if(responce[0].equals("1"))
				{
					appSession.setSettingsend_profile_visitor_email(whenvisit);
					appSession.setSettingsend_add_contact_email(addascontact);
					appSession.setSettingsend_meet_me_email(wanttomeet);
					appSession.setSettingsend_message_sent_email(whenmessage);
					appSession.setSettingsend_photo_rated_email(whenratephoto);
					appSession.setSettingsend_photo_commented_email(whencommentphoto);
					appSession.setSettingsend_gift_sent_email(sendgift);
					appSession.setSettingsend_mutual_attraction_email(mutualattraction);
					
					toastMessage(SettingEmail.this, responce[1]);
					
					// Re-reading from the session, which now holds the values just sent, keeps the
					// rows in line with what was saved.
					setvalues();
				}
				else
				{
					// On failure the session is left as it was, but the fields and rows keep the
					// user's toggled choices.
					toastMessage(SettingEmail.this, responce[1]);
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
			// The dialog is shown with no title or message, and its content is then replaced with
			// the loader layout.
			mProgressDialog = ProgressDialog.show(SettingEmail.this, null, null);
            mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs off the UI thread and reads the flag fields as they are when it runs. The array
			// it returns replaces responce, which onPostExecute then reads.
			responce = new SettingDAO().updateEmailNotificationSetting(SettingEmail.this,
					userid,whenvisit, addascontact, wanttomeet, whenmessage, whenratephoto, whencommentphoto, sendgift, mutualattraction);
			return null;
		}
	}
}
