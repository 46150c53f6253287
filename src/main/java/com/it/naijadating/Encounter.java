/*
 * Shows one profile card at a time from a list fetched through EncounterDAO and sends the user's
 * reaction to it through UserActionDAO. The fetch is filtered by the age, why-here and with
 * settings stored in the session. init reads those settings, hides the card and starts
 * TaskForEnconterUserList; a successful result shows the profile at index 0. Each reaction the
 * server accepts increments pos and calls setvalues, which fetches again once the list is used up,
 * unless page has become 2 after an empty or failed fetch. Returning from the settings screen with
 * isEncounterSettingUpdate equal to 1 resets pos and page and fetches again.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.it.naijadating.dao.EncounterDAO;
import com.it.naijadating.dao.UserActionDAO;
import com.it.naijadating.dto.EncounterUserDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Encounter extends MyPreferences implements IFSocialApp,View.OnClickListener {
	ImageButton ib;
	TextView tvName,tvEmail,tvDob,tvCity,tvWantToMeet,tvMessage;
	ImageView iv;
	ProgressBar pb;
	ImageLoaderProgressBarSrc ilpb;
	Button maybe;
	TextView tvyes,tvno;
	ScrollView sl1;
	LinearLayout ll1;
	RelativeLayout rl1,rl2;

	AppSession appSession;
	String userid;

	/**
	 * Defaults used while the matching session setting is empty; GetFields replaces them.
	 */
	int PREFAGE=1,PREFWHYHERE=1,PREFWITH=3;
	int page=1;//set to 2 once the server has no more profiles to show
	/**
	 * Prompt chosen in setvalues by the shown profile's gender.
	 */
	String wanttomeether="Want to meet Her?";
	String wanttomeethim="Want to meet Him?";

	/**
	 * While open is true, the back key only calls openCloseMenu; otherwise the screen finishes.
	 */
	@Override
	public void onBackPressed() {
		if(!open)
		{
			super.onBackPressed();
			finish();
		}else{
			openCloseMenu(layout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encounter);
		initHeaderSlide();
		forAddMob();
		init();
	}

	private void init()
	{
		iv=(ImageView)findViewById(R.id.encprofileimg);
		pb=(ProgressBar)findViewById(R.id.encpb);

		tvName=(TextView)findViewById(R.id.encname);
		tvEmail=(TextView)findViewById(R.id.encemail);
		tvDob=(TextView)findViewById(R.id.encdob);
		tvCity=(TextView)findViewById(R.id.enccity);
		tvWantToMeet=(TextView)findViewById(R.id.wanttomeethimorhertext);
		ib=(ImageButton)findViewById(R.id.encountersetting);
		ib.setOnClickListener(this);

		tvyes=(TextView)findViewById(R.id.encaccept);
		tvyes.setOnClickListener(this);
		tvno=(TextView)findViewById(R.id.encreject);
		tvno.setOnClickListener(this);
		maybe=(Button)findViewById(R.id.encmaybe);
		maybe.setOnClickListener(this);

		ilpb=new ImageLoaderProgressBarSrc(this,"My Profile");


		appSession=GetAppSession(this);// inittilize  appsession object
		userid=appSession.getUserId();


		rl1=(RelativeLayout)findViewById(R.id.rlencimg);
		rl2=(RelativeLayout)findViewById(R.id.rlencaction);
		sl1=(ScrollView)findViewById(R.id.encounterl11);
		ll1=((LinearLayout)findViewById(R.id.encounterll11));
		tvMessage=((TextView)findViewById(R.id.encountertv));
		swallowLayoutClicks();
		// pos and page are reset and the settings read before the fetch, so the first request
		// sends the current preferences with page 1. The card is hidden until the result arrives.
		pos=0;
		page=1;
		GetFields();
		ViewInvisible();
		if (isNetworkAvailable())
		{
			new TaskForEnconterUserList().execute(); 
		}
		else
		{
			toastMessage(this,"Please establish network connection");
		}
	}

	/**
	 * Looks up both containers again and gives each a listener that only logs, so taps on their
	 * empty areas are consumed. ViewInvisible and ViewVisible call this too, so the listeners are
	 * set again on every switch.
	 */
	private void swallowLayoutClicks() 
	{
		sl1=(ScrollView)findViewById(R.id.encounterl11);
		ll1=((LinearLayout)findViewById(R.id.encounterll11));
		sl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Click", "Click");
			}
		});
		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Click", "Click");
			}
		});
	}

	/**
	 * INVISIBLE keeps the image and action rows' space in the layout while hiding them; ll1 is
	 * shown in place of the scroll view.
	 */
	private void ViewInvisible()
	{
		rl1=(RelativeLayout)findViewById(R.id.rlencimg);
		rl1.setVisibility(View.INVISIBLE);

		rl2=(RelativeLayout)findViewById(R.id.rlencaction);
		rl2.setVisibility(View.INVISIBLE);
		swallowLayoutClicks();
		sl1.setVisibility(View.GONE);
		ll1.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses ViewInvisible: the card rows and scroll view are shown and ll1 is removed from the
	 * layout.
	 */
	private void ViewVisible()
	{
		rl1=(RelativeLayout)findViewById(R.id.rlencimg);
		rl1.setVisibility(View.VISIBLE);

		rl2=(RelativeLayout)findViewById(R.id.rlencaction);
		rl2.setVisibility(View.VISIBLE);
		swallowLayoutClicks();
		sl1.setVisibility(View.VISIBLE);
		ll1.setVisibility(View.GONE);
	}

	/**
	 * With page 1 and an index inside the list, the profile is shown. Otherwise the list is used
	 * up, so pos returns to 0 and a new fetch starts, unless page is 2. Offline, the used-up card is
	 * hidden with its buttons, as at a start without network.
	 */
	private void setvalues(int position)
	{
		if(page==1 && position<list.size())
		{
			tvName.setText(list.get(position).getName());
			tvEmail.setText("Email:  "+list.get(position).getEmail());
			tvDob.setText("DOB:  "+list.get(position).getAge());
			tvCity.setText("CITY:  "+list.get(position).getCity());
			// A profile has no real photo when its photo_id equals the session's thumbnail or full
			// image path with "0" appended; it then gets the gender default drawable.
			String defaultimg=appSession.getUserImagePathThumb()+"0";
			String defaultimg1=appSession.getUserImagePath()+"0";
			// Gender "1" gets the "Him" prompt; any other value gets "Her".
			if(list.get(position).getGender().equals("1"))
			{
				tvWantToMeet.setText(wanttomeethim);
			}
			else
			{
				tvWantToMeet.setText(wanttomeether);
			}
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
				// Loads the remote photo with a placeholder, resized to 300 by 300, center-cropped
				// and passed through RoundedTransformation.
				Picasso.with(Encounter.this)
				.load(list.get(position).getPhoto_id())
				.placeholder(R.drawable.loadingimg)
				.resize(300, 300)
				.centerCrop()
				.transform(new RoundedTransformation(10, 0))
				.into(iv);
			}

		}
		else
		{
			if (isNetworkAvailable())
			{
				// pos returns to 0 even when page is 2; no fetch then starts, and the last profile
				// stays on screen.
				pos=0;
				if(page!=2)
				{
					new TaskForEnconterUserList().execute(); 
				}
			}
			else
			{
				ViewInvisible();
				toastMessage(this,"Please establish network connection");
			}
		}
	}
	/**
	 * Each setting is parsed only when it is non-empty; an empty one keeps the current value.
	 * Integer.parseInt throws NumberFormatException on non-numeric text.
	 */
	private void GetFields()
	{
		String pAge=appSession.getPrefAgeEncounterSettting();
		if(!pAge.equals(""))
		{
			PREFAGE=Integer.parseInt(pAge);
		}

		String pWhyHere=appSession.getPrefWhyHereEncounterSettting();
		if(!pWhyHere.equals(""))
		{
			PREFWHYHERE=Integer.parseInt(pWhyHere);
		}

		String pWith=appSession.getPrefWithEncounterSettting();
		if(!pWith.equals(""))
		{
			PREFWITH=Integer.parseInt(pWith);
		}
	}

	/**
	 * The three reaction buttons share one path: from_user is this user, to_user is the id of the
	 * profile at pos, and type is "2" for maybe, "1" for yes or "0" for no. For example, pressing
	 * yes with pos 2 sends list.get(2).getId() with type "1". Nothing is sent while offline.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.encountersetting:
			goOnEncounterSetting();
			break;

		case R.id.encmaybe:
			from_user=userid;
			to_user=list.get(pos).getId();
			type="2";

			if (isNetworkAvailable())
			{
				new TaskForUserAction().execute();
			}
			else
			{
				toastMessage(this,"Please establish network connection");
			}
			break;

		case R.id.encaccept:
			from_user=userid;
			to_user=list.get(pos).getId();
			type="1";

			if (isNetworkAvailable())
			{
				new TaskForUserAction().execute();
			}
			else
			{
				toastMessage(this,"Please establish network connection");
			}

			break;

		case R.id.encreject:
			from_user=userid;
			to_user=list.get(pos).getId();
			type="0";

			if (isNetworkAvailable())
			{
				new TaskForUserAction().execute();
			}
			else
			{
				toastMessage(this,"Please establish network connection");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Request code 777 is not checked in onActivityResult, which decides only by
	 * isEncounterSettingUpdate.
	 */
	public void goOnEncounterSetting()
	{
		Intent i=new Intent(this, EncounterSettings.class);
		startActivityForResult(i, 777);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			if(isEncounterSettingUpdate==1)
			{
				if(isNetworkAvailable())
				{
					pos=0;
					// page is set to 1 just before the check, so this path always fetches. Any
					// exception here, such as a parse failure in GetFields, is swallowed.
					page=1;
					GetFields();
					if(page!=2)
					{
						new TaskForEnconterUserList().execute(); 
					}
				}
				else
				{
					toastMessage(this,"Please establish network connection");
				}
			}
		}
		catch (Exception e) 
		{
		}
	}


	/**
	 * Replaced by each fetch; setvalues and onClick index into it with pos.
	 */
	List<EncounterUserDTO> list;
	/**
	 * doInBackground sends the preferences and page as strings; for example the defaults with page
	 * 1 send "3", "1", "1", userid and "1". Only element 0 carries the status: "1" shows the card
	 * at index 0, any other value shows its msg and sets page to 2. A null or empty list also sets
	 * page to 2 and shows a generic message.
	 */
	public class TaskForEnconterUserList extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Hides the card first, so it becomes visible again only in the success branch.
			ViewInvisible();
			mProgressDialog.dismiss();
			if(list==null || list.size()==0)
			{
				page=2;
				tvMessage=(TextView)findViewById(R.id.encountertv);
				tvMessage.setText("Something is going wrong. Please try again after some time.");
				ViewInvisible();
			}
			else
			{
				if(list.get(0).getSucess().equals("1"))
				{
					ViewVisible();
					setvalues(0);
				}
				else
				{
					page=2;
					tvMessage=(TextView)findViewById(R.id.encountertv);
					tvMessage.setText(list.get(0).getMsg());
					ViewInvisible();
				}
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog =ProgressDialog.show(Encounter.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// The empty list is replaced at once by the DAO result, which may be null;
			// onPostExecute handles that case.
			list=new ArrayList<EncounterUserDTO>();
			list=new EncounterDAO().getEncounterList(Encounter.this, PREFWITH+"", PREFAGE+"", PREFWHYHERE+"", userid,page+"");
			return null;
		}
	}

	/**
	 * Index of the profile on screen; it advances only after the server accepts a reaction.
	 */
	int pos=0;
	/**
	 * onClick sets from_user, to_user and type before starting TaskForUserAction; doInBackground
	 * stores the reply in responce, with the status at index 0 and the message at index 1.
	 */
	String from_user,to_user,type,responce[];
	/**
	 * A null reply or an empty status shows a generic toast; status "1" advances to the next
	 * profile, and any other status shows the server's message and keeps the current card.
	 */
	public class TaskForUserAction extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if(responce!=null)
			{
				if(!responce[0].equals(""))
				{
					if(responce[0].equals("1"))
					{
						pos++;
						setvalues(pos);
					}
					else
					{
						toastMessage(Encounter.this,responce[1]);
					}
				}
				else
				{
					toastMessage(Encounter.this,"Something is going wrong. Please try again after some time.");
				}
			}
			else
			{
				toastMessage(Encounter.this,"Something is going wrong. Please try again after some time.");
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog =ProgressDialog.show(Encounter.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			responce=new UserActionDAO().userActionEncounter(Encounter.this, from_user, to_user, type);
			return null;
		}
	}

}
