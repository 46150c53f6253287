/*
 * Shows a "match" screen for the signed-in user and one other user. onCreate reads the user's id
 * and photo from the session and copies the other user's details from the starting intent's
 * extras. It logs them, then calls init to bind the views and click handlers, and init calls
 * setvalues. setvalues fills both photos and the message text. The back button and system back
 * both open MuchtelAtaraction and finish. View Profile opens UserProfile for the other user, and
 * Continue opens Encounter and finishes.
 */
package com.it.naijadating;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class Matched extends MyPreferences implements View.OnClickListener{

	TextView tvItsAMatch,tvMessage,tvViewProfile,tvContinue;
	ImageButton back;
	ImageView ivMyPhoto,ivMatchPhoto;
	/**
	 * Empty-string defaults keep these fields non-null when the intent carries no extras, so
	 * setvalues can call equals on them.
	 */
	String img1="",img2="",ume="",matchid1="",title="",Type="",msg="",userid="",username="",gender="",userimage="",myid;
	String viewProfile = "View Profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matched);
        appSession = GetAppSession(Matched.this);
		myid = appSession.getUserId();
		img1 = appSession.getUserProfileImage();
		Bundle extras  ;
		 // Both Exception and Error are caught and printed, so a bad intent still reaches init
		 // with whatever fields were already set.
		 try {  
           extras= getIntent().getExtras();
           if (extras != null) {
           		// img2 and userimage are built the same way: the session's full image path with
           		// the received name appended. For example, path P and name "abc.jpg" give
           		// "Pabc.jpg". matchid1 and userid both hold "userid", and ume and msg both hold
           		// "msg".
           		img2 = appSession.getUserImagePath()+extras.getString("userimage");
           		matchid1 = extras.getString("userid");
           		ume = extras.getString("msg");
           		title = extras.getString("title");
           		msg = extras.getString("msg");
           		Type = extras.getString("Type");
           		userid = extras.getString("userid");
           		username = extras.getString("username");
           		gender = extras.getString("gender");
           		userimage = appSession.getUserImagePath() + extras.getString("userimage");

           }
         } catch (Exception e) {  
        	e.printStackTrace();
         }catch (Error e) {  
           e.printStackTrace();
         }
		  
		        		Log.i("myid", "myid ==> " + myid);
				Log.i("img1", "img1 ==> " + img1);
				Log.i("img2", "img2 ==> " + img2);
				Log.i("matchid1", "matchid1 ==> " + matchid1);
				Log.i("ume", "ume ==> " + ume);
				Log.i("title", "title ==> " + title);
				Log.i("msg", "msg ==> " + msg);
				Log.i("Type", "Type ==> " + Type);
				Log.i("userid", "userid ==> " + userid);
				Log.i("username", "username ==> " + username);
				Log.i("gender", "gender ==> " + gender);
				Log.i("userimage", "userimage ==> " + userimage);

		init();
    }

    private void init() {
		ivMyPhoto = (ImageView) findViewById(R.id.matchesimg1);
		ivMatchPhoto = (ImageView) findViewById(R.id.matchesimg2);
		
		tvItsAMatch = (TextView)findViewById(R.id.tv_its_a_match);
		tvItsAMatch.setOnClickListener(this);
		tvMessage = (TextView)findViewById(R.id.tv_me_you_matches);
		tvMessage.setOnClickListener(this);
		tvViewProfile = (TextView)findViewById(R.id.tv_viewprofile);
		tvViewProfile.setOnClickListener(this);
		
		tvContinue = (TextView)findViewById(R.id.tv_continue);
		tvContinue.setOnClickListener(this);
		
		
		back = (ImageButton) findViewById(R.id.menuButtonback);
		back.setOnClickListener(this);
		
		
		
		
		setvalues();
	}
    private void setvalues() {
    	
    	// A profile image equal to either image path followed by "0" counts as having no photo, so
    	// a gender default is shown instead.
    	String defaultimg = appSession.getUserImagePathThumb()+"0";
    	String defaultimg1 = appSession.getUserImagePath()+"0";
    	
    	// This checks the session value directly, and img1 was read from the same getter in
    	// onCreate.
    	if(!(appSession.getUserProfileImage().equals(defaultimg)) && !(appSession.getUserProfileImage().equals(defaultimg1))){
    		
    		Picasso.with(this).load(img1).placeholder(R.drawable.loadingimg).resize(150, 150).centerCrop().transform(new RoundedTransformation(10, 0)).into(ivMyPhoto);
    	}else{
    		// Only a gender of "1" selects userdefaultmale2, and any other value, including empty,
    		// gets userdefaultfemale2.
    		if(appSession.getUserGender().equals("1")){
    			ivMyPhoto.setImageResource(R.drawable.userdefaultmale2);
    		}else{
    			ivMyPhoto.setImageResource(R.drawable.userdefaultfemale2);
    		}
    	}
    	
    	// When extras were present, userimage starts with the full image path, so a received image
    	// name of "0" equals defaultimg1 and falls to the default drawable.
    	if(!(userimage.equals(defaultimg)) && !(userimage.equals(defaultimg1))){
    		Picasso.with(this).load(userimage).placeholder(R.drawable.loadingimg).resize(150, 150).centerCrop().transform(new RoundedTransformation(10, 0)).into(ivMatchPhoto);
    	}else{
    		// gender comes from the intent, not the session, so this picks the other user's
    		// default picture.
    		if(gender.equals("1")){
    			ivMatchPhoto.setImageResource(R.drawable.userdefaultmale2);
    		}else{
    			ivMatchPhoto.setImageResource(R.drawable.userdefaultfemale2);
    		}
    	}
    	
    	
    	
    	tvMessage.setText(msg);
    }
    
    @Override
    public void onClick(View v) 
    {
    	// Clicks on tvItsAMatch and tvMessage reach the default branch and do nothing.
    	switch (v.getId()) {
    	case R.id.menuButtonback:
    		startActivity(new Intent(Matched.this, MuchtelAtaraction.class));
    		finish();
    		break;
    	case R.id.tv_viewprofile:
    		Intent in = new Intent(Matched.this, UserProfile.class);
    		in.putExtra("fromCls", "Matched");
    		// matchid1 is the "userid" extra, so the profile opened is the matched user's.
    		in.putExtra("viewId", matchid1);
    		startActivity(in);
    		break;
    	case R.id.tv_continue:
    		startActivity(new Intent(Matched.this,Encounter.class));
    		finish();
    		break;
    
    	default:
    		break;
    	}
    }




	

	@Override
	public void onBackPressed() {
		// Once default back handling finishes this screen, the list is started, so leaving a match
		// always lands on MuchtelAtaraction.
		super.onBackPressed();
		startActivity(new Intent(Matched.this, MuchtelAtaraction.class));
		finish();
	}

}
