/*
 * Form for creating a new interest under a chosen category. The category field cannot be typed in;
 * tapping it opens Category for a result, and onActivityResult stores the returned id in
 * categoryid and shows the name. Save trims the interest name and requires a category, a name and
 * a network connection. TaskForAddInterestbycategory then sends the user id, name and category id;
 * status "1" closes the screen, and the server's message is toasted either way.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.it.naijadating.dao.UserDAO;

public class AddNewInterest extends MyPreferences implements View.OnClickListener {
	
	
	EditText et_category,et_interest_name;
	Button btn_save;
	ImageButton menuButtonbackedit;
	String categoryid="",interestName="";

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.add_new_interest);
		 forAddMob();
		 
		 // Cleared on creation so save is refused until a category comes back from Category.
		 categoryid="";interestName="";
		 
		et_category = (EditText) findViewById(R.id.et_category);
		et_interest_name = (EditText) findViewById(R.id.et_interest_name);
		// Not focusable, so a tap goes to onClick and opens the picker instead of the keyboard.
		et_category.setFocusable(false);
		et_category.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.menuButtonbackedit:

			finish();
			break;
		case R.id.et_category:
			Intent intent=new Intent(AddNewInterest.this,Category.class);
			startActivityForResult(intent, Category_Required_request_number);
			break;

		case R.id.btn_save:
			interestName=et_interest_name.getText().toString().trim();
			if(categoryid .equals(""))
			{
				toastMessage(AddNewInterest.this, getResources().getString(R.string.please_select_category));
				return;
			}
			if(interestName.equals(""))
			{
				toastMessage(AddNewInterest.this, getResources().getString(R.string.please_enter_interest));
				return;
			}
			if (isNetworkAvailable()) 
			{
				new TaskForAddInterestbycategory().execute();
				
			}
			else
			toastMessage(AddNewInterest.this, getResources().getString(R.string.network_error));		
			break;			
		}
	}
	
	/**
	 * Request code that onActivityResult matches to recognise the Category result.
	 */
	final private int Category_Required_request_number=111;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==Category_Required_request_number)
		{
			// Both extras are optional; when categoryid is missing the previous value is kept.
			if(data!=null)
			{
				if(data.hasExtra("categoryid"))
				{
					categoryid=data.getStringExtra("categoryid");
				}
				if(data.hasExtra("categoryname"))
				{
					et_category.setText(data.getStringExtra("categoryname"));
					Log.v("categoryname", "categoryname "+data.getStringExtra("categoryname"));
				}
				
				Log.v("categoryid", "categoryid "+categoryid);
			}
		}
	}

	
	public class TaskForAddInterestbycategory extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		String[] responce;
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			mProgressDialog.dismiss();
			try {
				
				if (responce != null) {
					
					// On "1" the activity finishes, and the toast with responce[1] still shows.
					if (responce[0].equals("1")) 
					{
						finish();
					}
					toastMessage(AddNewInterest.this, responce[1]);
				} else {
					// A null result from the DAO gets the generic server message.
					toastServerMessage(AddNewInterest.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(AddNewInterest.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			 UserDAO userDAO = new UserDAO();
             // interestName and categoryid hold the values checked in onClick before this task was
             // started.
             responce = userDAO.addInterestbycategory(AddNewInterest.this, appSession.getUserId(), interestName, categoryid);
			return null;
		}
	}

}
