/*
 * Lets the user rate a single photo whose id, image path and owner gender arrive as the "PID",
 * "USERPHOTO" and "GENDER" intent extras. The photo or a gender-based default drawable is shown,
 * and submit sends the rating through TaskForRatePhoto to UserProfileDAO.ratePhoto. On status "1"
 * the screen sets the static isRate to 1 and finishes; otherwise a toast explains the failure and
 * the user can submit again.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class RatePhoto extends MyPreferences implements IFSocialApp{
	String ratingtext,pId,userPhoto,gender="";
	String[] responce1={"",""};String userId;
    /**
     * Public and static so other screens can read it after this one finishes; reset to 0 when
     * launched with extras and set to 1 only after a successful rating.
     */
    public static int isRate=0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userprofileratephoto);
        forAddMob();
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isRate=0;
			pId=extras.getString("PID");
			userPhoto=extras.getString("USERPHOTO");
			gender=extras.getString("GENDER");
		}
		appSession = GetAppSession(this);
		userId=appSession.getUserId();
		final RatingBar ratingBar=(RatingBar)findViewById(R.id.ratingBar);
		ImageView iv=(ImageView)findViewById(R.id.upratephotoimg);
		String defaultimg=appSession.getUserImagePathThumb()+"0";
		String defaultimg1=appSession.getUserImagePath()+"0";
		// Same default-image test as the rating list: a path equal to either session image path
		// plus "0" gets the bundled drawable for the gender, "1" meaning male.
		if(userPhoto.equals(defaultimg) || userPhoto.equals(defaultimg1))
		{ 
			if(gender.equals("1"))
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
			Picasso.with(RatePhoto.this).load(userPhoto).placeholder(R.drawable.loadingimg).resize(300, 300).centerCrop().transform(new RoundedTransformation(10,0)).into(iv);
		}
		Button btn=(Button)findViewById(R.id.upratephotosumbit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					ratingtext=""+ratingBar.getRating();
						// A zero rating counts as no choice and blocks submission.
						if(ratingtext.equals("")||ratingBar.getRating()==0)
						{
							toastMessage(RatePhoto.this,"Please rate first");
						}
						else
						{
							
							if(isNetworkAvailable())
					        {
					        	new TaskForRatePhoto().execute();
					        }
							else
							toastMessage(RatePhoto.this,"Please establish network connection");
						}
			}
		});
		ImageView back=(ImageView)findViewById(R.id.upratephotoback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	public class TaskForRatePhoto extends AsyncTask<Void,Void,Void>
	{
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog=ProgressDialog.show(RatePhoto.this,null,null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		@Override
		protected Void doInBackground(Void... params) {
			responce1= new UserProfileDAO().ratePhoto(RatePhoto.this, userId,pId, ratingtext);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try
			{
				// Element 0 of the response is the status, element 1 the message shown for any
				// status other than empty or "1".
				if(responce1[0]==null || responce1[0].equals(""))
				{
					toastMessage(RatePhoto.this,"Something is going wrong. Please try again after some time.");
				}	
				else if(responce1[0].equals("1"))
				{
					// Success is recorded and the screen closed only while a network is available;
					// otherwise a toast is shown and the screen stays open.
					if(isNetworkAvailable())
					{
						isRate=1;
						finish();
					}
					else
					{
						toastMessage(RatePhoto.this,"Please establish network connection");
					}
				}		
				else
				{
					toastMessage(RatePhoto.this,responce1[1]);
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
