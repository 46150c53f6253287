/*
 * Shows a dialog-style notification built from the launch intent's extras, and its OK button
 * passes the same seven extras on to Matched and closes this screen. onCreate copies the extras
 * into fields, fills the two text views, then wires the button. The click handler reads those
 * fields, so it sends whatever arrived: "" for fields never set, and null for keys missing from a
 * bundle that is present. Back presses are ignored and outside taps are set not to finish it, so
 * in the shown code the button and the finishRegister receiver are what close it.
 */
package com.it.naijadating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.it.naijadating.util.IFSocialApp;

public class NotificationActivity extends Activity implements IFSocialApp{

	@Override
	public void onBackPressed() {
	}
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notificationdialog);
		// setFinishOnTouchOutside only exists from API 11 (the NewApi lint warning is suppressed),
		// so the Error catch lets onCreate go on where the method is absent.
		try{
			setFinishOnTouchOutside(false);
		}catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		
		
		
		try {
			Bundle b = getIntent().getExtras();
			// With no extras, every field keeps its "" initial value. With a bundle, getString
			// returns null for any key that is not in it.
			if(b!=null){
				img2=b.getString("userimage");
				matchid1=b.getString("userid");
				ume=b.getString("msg");
				
				title = b.getString("title");
				msg = b.getString("msg");
				Type = b.getString("Type");
				userid = b.getString("userid");
				username = b.getString("username");
				gender = b.getString("gender");
				userimage = b.getString("userimage");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		
		
		
		try {
			TextView tv_title = (TextView) findViewById(R.id.tv_title_1_notification);
			TextView tv_msg = (TextView) findViewById(R.id.tv_title_2_notification);
			
			tv_title.setText(title);
			tv_msg.setText(msg);
			
			Button btn_ok = (Button) findViewById(R.id.btn_yes_notification);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationActivity.this, Matched.class);
					intent.putExtra("title", title);
					intent.putExtra("msg", msg);
					intent.putExtra("Type", Type);
					intent.putExtra("userid", userid);
					intent.putExtra("username", username);
					intent.putExtra("gender", gender);
					intent.putExtra("userimage", userimage);
					startActivity(intent);
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		
	}
	
	
	BroadcastReceiver finishRegister = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent in) {
			// Closes this activity through the outer reference whenever the receiver gets a
			// broadcast.
			NotificationActivity.this.finish();
		}
	};
	
	/**
	 * Returns true only when there is an active network and it reports connected. No active
	 * network, or any exception while querying the service, gives false.
	 */
	public boolean isNetworkAvailable() {
		try{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		return false;
	}
	
	String title = "";
	String Type = "";
	String msg = "";
	String userid = "";
	String username = "";
	String gender = "";
	String userimage = "";

	String img1 = "";
	String img2 = "";
	String ume = "";
	String myid;
	String matchid1 = "";

}
