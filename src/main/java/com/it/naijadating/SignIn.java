/*
 * Runs the sign-in screen, which logs a user in either with email and password or through
 * Facebook. On the email path, onClick validates the input and then starts TaskForSignIn. That
 * task calls UserDAO.getUser off the UI thread and stores the two-element reply in responce; a
 * first element of "1" opens PeopleNearby. On the Facebook path, the LoginButton user-info
 * callback fills the profile fields and starts TaskForGetImageOnFB. That task saves a resized
 * profile picture path into imgurl and then chains TaskForSignUp, which registers the user through
 * UserDAO.setUser. The remember-me choice and saved credentials live in AppSession, with "1"
 * meaning on and "0" meaning off.
 */
package com.it.naijadating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn extends MyPreferences implements IFSocialApp, View.OnClickListener 
{
	/**
	 * fPass is never assigned here, so the Facebook sign-up always sends an empty password.
	 * Latitude and Longitude are captured once in onCreate as decimal strings.
	 */
	String AppVersion, DeviceId, remember,NotificationID,fPass="",Latitude,Longitude;
	
	String email, pass, deviceID;
	Button signin, signup;
	ImageView rememberMe;
	EditText edtemail, edtpass;
	TextView rememberMetxt, forgotPass;
	AppSession appSession;
	LoginButton facebooklogin;
	
	/**
	 * GENDER starts at 1 and becomes 2 for any Facebook gender value other than the three
	 * spellings of male checked in the callback.
	 */
	int  GENDER=1,ISAGREE =0;
	String fname="",mail="",dob="",city="";
	
	/**
	 * Written by getFacebookProfilePicture and read by TaskForSignUp; it keeps its previous value
	 * if the download throws before the assignment.
	 */
	static String imgurl="";
	
	private UiLifecycleHelper uiHelper;
	
	/**
	 * Filled from the Facebook user JSON and then used both for the picture URL and as the sign-up
	 * Facebook id.
	 */
	String Fbid ="";
	
	/**
	 * Each array holds two elements: a status string where "1" means success, and a message that
	 * is shown on failure. The empty defaults keep the index reads valid before any reply arrives.
	 */
	String[] responce = {"",""};
	String[] signUpResponce = {"",""};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The helper must be created and given onCreate before setContentView so the LoginButton
		// can bind to its session.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		
		// Clearing any active session on entry makes the Facebook button start logged out, so a
		// returning user goes through login again and the user-info callback runs afresh.
		Session session = Session.getActiveSession();
		if (session != null) 
		{
			session
			.closeAndClearTokenInformation();
		}
	
		deviceID = getDeviceId(this);
		AppVersion = getAppVersion();
		// A non-empty registrationId takes precedence; otherwise the id comes from getGCMId.
		if(registrationId!=null && !(registrationId.equals(""))){
			NotificationID = registrationId;
		}else{
			NotificationID = getGCMId();
		}
		
		gpsTracker = GetGpsTraker(this);		
		Latitude=gpsTracker.getLatitude()+"";
		Longitude=gpsTracker.getLongitude()+"";
		
		//Printing Key Hash
		try {
			// Logs a Base64 SHA digest of each signing certificate. Any failure is only printed,
			// so onCreate still goes on to init.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.it.naijadating", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();	
		} 
		
		init();
	}

	private void init()
	{
		appSession = new AppSession(this);
		remember = appSession.getRememberMe();
		
		edtemail = (EditText) findViewById(R.id.signinemailedt);
		edtpass = (EditText) findViewById(R.id.signinpassedt);
		
		forgotPass = (TextView) findViewById(R.id.forgotpass);
		forgotPass.setOnClickListener(this);
		
		rememberMetxt = (TextView) findViewById(R.id.remembermetext);
		rememberMe = (ImageView) findViewById(R.id.rememberme);
		rememberMe.setOnClickListener(this);
		
		facebooklogin = (LoginButton) findViewById(R.id.facebooklogin);
		// These permissions make birthday, email and location available, which the callback reads
		// into dob, mail and city.
		facebooklogin.setReadPermissions(Arrays.asList("user_birthday", "email", "user_location"));
		facebooklogin.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
	          @Override
	          public void onUserInfoFetched(GraphUser user) 
	          {
	              // A null user means the session is not logged in, and the button label is
	              // switched instead of starting any task.
	              if (user != null) 
	              {
	            	  facebooklogin.setText("Log in with Facebook");
	                  String response = user.getInnerJSONObject().toString();
	                  try
	                  {
	                  	JSONObject json = new JSONObject(response);
	                  	if(json.has("id"))
	                  		Fbid = json.getString("id");
	                  	if(json.has("birthday"))
	                  		dob = json.getString("birthday");
	                  	if(json.has("name"))
	                  		fname = json.getString("name");
	                  	if(json.has("email"))
	                  		mail = json.getString("email");
	                  	if(json.has("gender"))
	                  	{
	                  		String gender = json.getString("gender");
	                  		if(gender.equals("male") || gender.equals("Male") || gender.equals("MALE"))
	                  			GENDER = 1;
	                  		else
	                  			GENDER = 2;
	                  	}
	                  	// When present, username overwrites the name read just above.
	                  	if(json.has("username"))
	                  		fname = json.getString("username");
	                  	if(json.has("city"))
	                  		city = json.getString("locale");
	                  }
	                  catch (JSONException e){
		                  		e.printStackTrace();
	                  }
	                  
	                  Log.i("FB__________", "I AM IN CALLBACK");
	                  // Starts the chain picture download → sign-up; without a network nothing
	                  // further happens after the toast.
	                  if (isNetworkAvailable())
						new TaskForGetImageOnFB().execute();
					else
						Toast.makeText(SignIn.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
	                 } else 
	                 	facebooklogin.setText("You are not logged");
	                  
	              }
	    });
		
		signin = (Button) findViewById(R.id.btnsignin);
		signin.setOnClickListener(this);
		
		signup = (Button) findViewById(R.id.btnsignup);
		signup.setOnClickListener(this);
		
		// When remember-me is on, the saved credentials prefill the form; otherwise the stored
		// ones are wiped so nothing lingers from an earlier choice.
		if (remember.equals("1")) 
		{
			edtemail.setText(appSession.getUserName1());
			edtpass.setText(appSession.getPassword());
			rememberMe.setImageResource(R.drawable.check_box);
		} 
		else
		{
			appSession.setUserName1("");
			appSession.setPassword("");
			rememberMe.setImageResource(R.drawable.uncheck_box);
		}	
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.rememberme:
			
			edtemail = (EditText) findViewById(R.id.signinemailedt);
			edtpass = (EditText) findViewById(R.id.signinpassedt);
			
			email = edtemail.getText().toString();
			pass = edtpass.getText().toString();
			
			// Toggles the setting. Turning it off erases the stored credentials; turning it on
			// stores whatever the fields hold right now, even if they are empty.
			if (appSession.getRememberMe().equals("1")) 
			{
				appSession.setUserName1("");
				appSession.setPassword("");
				appSession.setRememberMe("0");
				
				rememberMe.setImageResource(R.drawable.uncheck_box);
			} 
			else 
			{
				appSession.setUserName1(email);
				appSession.setPassword(pass);
				appSession.setRememberMe("1");
				
				rememberMe.setImageResource(R.drawable.check_box);
			}
		
			break;

		case R.id.btnsignin:
			
			edtemail = (EditText) findViewById(R.id.signinemailedt);
			edtpass = (EditText) findViewById(R.id.signinpassedt);
			
			email = edtemail.getText().toString();
			pass = edtpass.getText().toString();
			
			DeviceId = getDeviceId(this);
			
			// The stored credentials are refreshed before validation, so with remember-me on, even
			// input that then fails validation is saved.
			if (appSession.getRememberMe().equals("1")) 
			{
				appSession.setUserName1(email);
				appSession.setPassword(pass);
			} 
			else 
			{
				appSession.setUserName1("");
				appSession.setPassword("");
			}
		
			if (checkValidation())
			{
				if (isNetworkAvailable()) 
				{
					new TaskForSignIn().execute();
				}
				else
				{
					Toast.makeText(this, "Please establish network connection", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.btnsignup:
			// Sign-up replaces this screen; finish() removes it from the back stack.
			startActivity(new Intent(this, SignUp.class));
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order (email present, email format via checkEmail, password present, length ≥
	 * 6), and only the first failure is toasted. For example, a valid email with "12345" passes
	 * the first three checks but fails on length 5 and returns false.
	 */
	private boolean checkValidation()
	{
		boolean check = false;
		
		if (email != null && !email.equals("")) 
		{
			if (checkEmail(email))
			{
				if (pass != null && !pass.equals(""))
				{
					if (pass.length() >= 6)
					{
						check = true;
					}
					else
					{
						Toast.makeText(this, "Password should be at least 6 character",Toast.LENGTH_SHORT).show();
						check = false;
					}

				}
				else
				{
					Toast.makeText(this, "Please enter password",Toast.LENGTH_SHORT).show();
					check = false;
				}
			}
			else 
			{
				Toast.makeText(this, "Please enter correct email address",Toast.LENGTH_SHORT).show();
				check = false;
			}
		}
		else 
		{
			Toast.makeText(this, "Please enter email address",Toast.LENGTH_SHORT).show();
			check = false;	
		}
		return check;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding the result lets the Facebook SDK finish the login started by the LoginButton,
	    // which in turn triggers the user-info callback.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	    
	    Log.i("FB__________", "I AM IN ONACTIVITY RESULT");
	    Log.i("FB__________", "FBID ==> "+Fbid);
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        uiHelper.onSaveInstanceState(savedState);
    }
	
	/**
	 * Does network I/O, so it is only called from a background task. It returns the unscaled
	 * bitmap; the scaled copy is saved through getFilePath, and its path goes into the static
	 * imgurl.
	 */
	public static Bitmap getFacebookProfilePicture(String userID,Context c) 
	{
		Bitmap bitmap=null;
		try
		{
		    URL imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=large&height=400&width=400");
		 
		    bitmap = BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());
		    
		    int w=bitmap.getWidth();
		    int h=bitmap.getHeight();
		    Log.i("fbimageURL11111", imageURL+"");
		    Log.i("width and height11111","Width  ==>  "+w+"          Height  ==>  "+h);
		    
		    // Scale both sides to the average dimension
		    int avg_screen_dimension = (w + h)/2;
		    
		    float scaleWidth =  (float)  avg_screen_dimension / w;
			float scaleHeight = (float)  avg_screen_dimension / h;
			
	    	Log.i("Scale width and height11111","Scale Width  ==>  "+w+"          Scale Height  ==>  "+h);
	    	
			// CREATE A MATRIX FOR MANIPULATION
			Matrix matrix = new Matrix();
			
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);
			
			// "RECREATE" THE NEW BITMAP
			Bitmap resizedBitmap = Bitmap.createBitmap(
					bitmap, 0, 0, w, h, matrix, true);
			
			String imagepath1 = MyPreferences.getFilePath(resizedBitmap, c);
			Log.i("imagepath1", imagepath1);
			imgurl=imagepath1;
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Only logs session transitions; the actual login handling happens in the LoginButton
	 * user-info callback.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) 
	    {
	        if (state.isOpened()) 
	        {
	            Log.d("SignIn", "Facebook session opened");
	        } 
	        else if (state.isClosed()) 
	        {
	            Log.d("SignIn", "Facebook session closed");
	        }
	    }
	};
	
	/********************************  FB Logout  ********************************/
	public static void logout(Activity context) {
			Session session = Session.getActiveSession();
			if (session != null) {
				session.closeAndClearTokenInformation();
			} else {
				session = Session.openActiveSession(context, false, null);
				if (session != null) {
					session.closeAndClearTokenInformation();
				}
			}
			Session.setActiveSession(null);
	}

	public class TaskForSignIn extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// A dialog with no title or message, whose content is replaced by the progressloader
			// layout.
			mProgressDialog = ProgressDialog.show(SignIn.this,null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);

			mProgressDialog.dismiss();

			try 
			{
				// Any status other than "1" shows the server message and closes the Facebook
				// session, so the next attempt starts logged out.
				if (responce[0].equals("1")) 
				{
					startActivity(new Intent(SignIn.this, PeopleNearby.class));
					finish();

				} 
				else
				{
					toastMessage(SignIn.this, responce[1]);
					Session session = Session.getActiveSession();
					if (session != null)
					{
						session.closeAndClearTokenInformation();
					}
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			catch (Error e) 
			{
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs on a worker thread and replaces the shared responce field; onPostExecute reads
			// it on the UI thread after this returns.
			responce = new UserDAO().getUser(SignIn.this, email, pass, AppVersion, DeviceId, NotificationID);
			
			return null;
		}
	}
	
	public class TaskForGetImageOnFB extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			mProgressDialog = ProgressDialog.show(SignIn.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			Log.i("TASK FOR FB PROFILE IMAGE", "CALLING SIGN UP TASK ");
			
			// The sign-up starts only after the picture task ends, so that imgurl is set before
			// TaskForSignUp reads it.
			if(isNetworkAvailable())
				new TaskForSignUp().execute();
			else
				Toast.makeText(SignIn.this, "Please establish network connection", Toast.LENGTH_SHORT).show();
			
		}

		@Override
		protected Void doInBackground(Void... params)
		{	
			// The returned bitmap is discarded; the only value used afterward is the path stored
			// in imgurl.
			getFacebookProfilePicture(Fbid,SignIn.this);
			return null;
		}
	}
	
	public class TaskForSignUp extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			mProgressDialog = ProgressDialog.show(SignIn.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try
			{
				Log.i("TASK FOR SIGN UP", "RESPONCE ==> "+signUpResponce);
				
				// A "1" status goes straight to PeopleNearby and closes this screen; any other
				// status toasts the server message and stays here.
				if (signUpResponce[0].equals("1")) 
				{
					Log.i("responce1[0]IF", "responce1[1] ==> "+signUpResponce[1]);
					startActivity(new Intent(SignIn.this, PeopleNearby.class));
					finish();
				} 
				else
				{
					Log.i("responce1[0]ELSE", "responce1[1] ==> "+signUpResponce[1]);
					toastMessage(SignIn.this,signUpResponce[1]);
				}
			}
			catch (Exception e) 
			{
				// Any exception while handling the reply, for example a null signUpResponce, falls
				// back to a generic message.
				e.printStackTrace();
				toastMessage(SignIn.this,"Something is going wrong. Please try again after some time.");
			}
			catch (Error e) 
			{
				e.printStackTrace();
				toastMessage(SignIn.this,"Something is going wrong. Please try again after some time.");
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Gender goes over as "1" or "2" text. The id sent is deviceID, read once in onCreate,
			// rather than the DeviceId refreshed on each email sign-in.
			signUpResponce = new UserDAO().setUser(fname, mail, fPass, dob, GENDER+"", city, deviceID, DeviceType, NotificationID, 
					Latitude, Longitude, Fbid, AppVersion, imgurl, SignIn.this);
			
			return null;
		}		
	}
	
}
