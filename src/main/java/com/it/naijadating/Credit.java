/*
 * Shows a credits screen with three tabs: top-up packages, premium features and rewards. onCreate
 * picks the starting tab, which is 1 by default and 2 whenever the launching intent carries any
 * extras, and init loads it through SetValue; the tab buttons also go through SetValue. Each tab
 * has its own background task that fetches a CreditDTO through CreditDAO for UserId and, on
 * success, binds a list adapter, shows the session's credit and highlights that tab's button. The
 * three tasks share the creditDTO field, which is written in doInBackground and read in
 * onPostExecute.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.Adapter.PremiumFeatureAdapter;
import com.it.naijadating.Adapter.RewardAdapter;
import com.it.naijadating.Adapter.TopUpAdapter;
import com.it.naijadating.dao.CreditDAO;
import com.it.naijadating.dto.CreditDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

public class Credit extends MyPreferences implements IFSocialApp,View.OnClickListener
{
	/**
	 * Set in init and used for the user id and for the credit figure shown after every successful
	 * load.
	 */
	AppSession appSession;

	Button topup,premiumfeatures,rewards;
	TextView listhead,creditpoint;
	ListView lv;
	CreditDTO creditDTO;
	/**
	 * Tab number: 1 top up, 2 premium features, 3 rewards; it is static, so onCreate resets it for
	 * each new screen.
	 */
	public static  int TAB=1;
	String From="";//PNB  For peole nearby
	
	RelativeLayout rewardrl,topuprl;
	
	/**
	 * UserId is set in init and read by every background task; currentCredit is refreshed from the
	 * session after each successful load.
	 */
	public static String currentCredit,UserId;

	/**
	 * While open is true, the back key only calls openCloseMenu and the screen stays; otherwise
	 * the screen finishes, first starting PeopleNearby when From is "PNB".
	 */
	@Override
	public void onBackPressed() {
		if(!open)
		{
			super.onBackPressed();
			if(From.equals("PNB"))
			{
				startActivity(new Intent(this, PeopleNearby.class));
				finish();
			}
			else
			{
				finish();
			}
		}else{
			openCloseMenu(layout);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.credits);

		// Both values are reset before the extras are read; any extras bundle switches the start
		// tab to 2, and From falls back to "" when the key is absent.
		From="";
		TAB=1;
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			From = extras.getString("From", "");
			TAB=2;
		}
		swallowLayoutClicks();
		initHeaderSlide();
		forAddMob();
		init();
	}

	/**
	 * Makes the root layout clickable with a listener that only logs, so taps on its empty areas
	 * are consumed here.
	 */
	private void swallowLayoutClicks() 
	{
		LinearLayout llayout=(LinearLayout)findViewById(R.id.lllcredit);

		llayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("CLICK", "CLICK");
			}
		});

	}

	private void init()
	{
		// Must run before SetValue, because the tasks read UserId in doInBackground.
		appSession=GetAppSession(this);// inittilize  appsession object
		UserId=appSession.getUserId();
		
		topup=(Button)findViewById(R.id.crtopup);
		topup.setOnClickListener(this);
		premiumfeatures=(Button)findViewById(R.id.crpremiumfeatures);
		premiumfeatures.setOnClickListener(this);
		rewards=(Button)findViewById(R.id.crrewards);
		rewards.setOnClickListener(this);
		
		listhead=(TextView)findViewById(R.id.crlisthead);
		creditpoint=(TextView)findViewById(R.id.crcreditpoint);
		
		lv=(ListView)findViewById(R.id.crlist);
		rewardrl=(RelativeLayout)findViewById(R.id.crditrewardrl);
		topuprl=(RelativeLayout)findViewById(R.id.crdittopuprl);
		
		SetValue(TAB);
	}

	/**
	 * Tabs 1 to 3 each start a new task only when the network is up and otherwise show a toast;
	 * other values do nothing. SuperPowerDaysLeft is reset to "0" before each fetch. Tasks are not
	 * cancelled, so every running task writes the same creditDTO field.
	 */
	public void SetValue(int tab)
	{
		if(tab==1)
		{
			if (isNetworkAvailable()) 
			{
				SuperPowerDaysLeft="0";
				new TaskForTopUp(this).execute();
			}
			else
			{
				toastMessage(this,"Please establish network connection");
			}
		}
		else if(tab==2)
		{
			if (isNetworkAvailable()) 
			{
				SuperPowerDaysLeft="0";
				new TaskForPremiumFeature().execute();
			}
			else
			{
				toastMessage(this,"Please establish network connection");
			}
		}
		else if(tab==3)
		{
			if (isNetworkAvailable()) 
			{
				SuperPowerDaysLeft="0";
				new TaskForRewards().execute();
			}
			else
			{
				toastMessage(this,"Please establish network connection");
			}
		}
	}

	/**
	 * Stores the chosen tab in TAB before reloading it; unmatched view ids are ignored.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{

		case R.id.crtopup:	
			TAB=1;
			SetValue(TAB);
			break;

		case R.id.crpremiumfeatures:
			TAB=2;
			SetValue(TAB);
			break;
		case R.id.crrewards:
			TAB=3;
			SetValue(TAB);
			break;
		default:
			break;
		}
	}
	/**
	 * Loads the premium feature list; on success both the reward and top-up panels are hidden. Any
	 * Exception or Error in onPostExecute, for example from a null creditDTO, is caught and the
	 * list is hidden.
	 */
	public class TaskForPremiumFeature extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try 
			{
				// Success is the string "1"; any other value toasts the server's message and hides
				// the list.
				if(creditDTO.getSuccess().equals("1"))
				{
					rewardrl.setVisibility(View.GONE);
					topuprl.setVisibility(View.GONE);
					listhead.setText("Premium Features");
					// The credit shown comes from the session, not from creditDTO.
					currentCredit=appSession.getUserCredit();
					creditpoint.setText(appSession.getUserCredit());
					lv.setVisibility(View.VISIBLE);
					// The selected tab gets white text on the appheader background; the other two
					// get appheader text on the transparent border.
					premiumfeatures.setTextColor(getResources().getColor(R.color.white));
					premiumfeatures.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1appheader));
					topup.setTextColor(getResources().getColor(R.color.appheader));
					topup.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
					rewards.setTextColor(getResources().getColor(R.color.appheader));
					rewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
					
					lv.setAdapter(new PremiumFeatureAdapter(Credit.this, R.layout.premiumfeaturelistitem,creditDTO.getList()));
				}
				else
				{
					toastMessage(Credit.this,creditDTO.getMessage());
					lv.setVisibility(View.GONE);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				lv.setVisibility(View.GONE);
			}
			catch (Error e) 
			{
				e.printStackTrace();
				lv.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Opens a modal dialog with no title or message, then swaps its content for the
			// progressloader layout.
			mProgressDialog =ProgressDialog.show(Credit.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Runs off the main thread and only writes creditDTO; all view changes wait for
			// onPostExecute.
			creditDTO=new CreditDAO().getPremiumFeatureList(Credit.this,UserId);
			return null;
		}
	}
	/**
	 * Loads the reward list; on success the reward panel is shown and the top-up panel hidden.
	 */
	public class TaskForRewards extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try 
			{
				if(creditDTO.getSuccess().equals("1"))
				{
					listhead.setText("Rewards");
					currentCredit=appSession.getUserCredit();
					creditpoint.setText(appSession.getUserCredit());
					rewardrl.setVisibility(View.VISIBLE);
					topuprl.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					rewards.setTextColor(getResources().getColor(R.color.white));
					rewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1appheader));
					topup.setTextColor(getResources().getColor(R.color.appheader));
					topup.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
					premiumfeatures.setTextColor(getResources().getColor(R.color.appheader));
					premiumfeatures.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
					
					lv.setAdapter(new RewardAdapter(Credit.this, R.layout.rewardlistitem,creditDTO.getList()));
				}
				else
				{
					toastMessage(Credit.this,creditDTO.getMessage());
					lv.setVisibility(View.GONE);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				lv.setVisibility(View.GONE);
			}
			catch (Error e) 
			{
				e.printStackTrace();
				lv.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog =ProgressDialog.show(Credit.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			creditDTO=new CreditDAO().getRewardList(Credit.this,UserId);
			return null;
		}
	}
	
	
	/**
	 * Loads the top-up package list through getPackageList; on success the top-up panel is shown
	 * and the reward panel hidden.
	 */
	public class TaskForTopUp extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		Context context;
		public TaskForTopUp(Context context) 
		{
			this.context=context;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try 
			{
				if(creditDTO.getSuccess().equals("1"))
				{
					listhead.setText("Top Up");
					currentCredit=appSession.getUserCredit();
					creditpoint.setText(appSession.getUserCredit());
					
					topuprl.setVisibility(View.VISIBLE);
					rewardrl.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					
					topup.setTextColor(getResources().getColor(R.color.white));
					topup.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1appheader));
					premiumfeatures.setTextColor(getResources().getColor(R.color.appheader));
					premiumfeatures.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
					rewards.setTextColor(getResources().getColor(R.color.appheader));
					rewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round1trans));
					
					lv.setAdapter(new TopUpAdapter(Credit.this, R.layout.topuplistitem,creditDTO.getList()));
				}
				else
				{
					toastMessage(Credit.this,creditDTO.getMessage());
					lv.setVisibility(View.GONE);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				lv.setVisibility(View.GONE);
			}
			catch (Error e) 
			{
				e.printStackTrace();
				lv.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog =ProgressDialog.show(Credit.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			creditDTO=new CreditDAO().getPackageList(Credit.this,UserId);
			return null;
		}
	}
	
	/**
	 * Public static values outlive this screen and can be read from any class.
	 */
	public static  String credits="";
	public static  String amt;
	public static  String transactionId="";
	/**
	 * SetValue resets this to "0" before each tab load.
	 */
	public static  String SuperPowerDaysLeft="0";
	
}
