/*
 * Lets the user file a report, with a typed reason, against the profile user. The button copies
 * the text into reporttext. When the text is non-empty and the network is up, it starts
 * TaskForReportUser, which sends fromid, toid and the reason through UserProfileDAO and stores the
 * reply in the two-slot responce array. Status "1" toasts the reply message and closes the screen;
 * any other status toasts it and keeps the screen open.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.it.naijadating.dao.UserProfileDAO;

public class UserProfileReport extends MyPreferences {

	String reporttext = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofilereport);
		forAddMob();
		
		ImageView backButton = (ImageView) findViewById(R.id.upreportback);
		Button btn = (Button) findViewById(R.id.upreportbtn);
		final EditText edt = (EditText) findViewById(R.id.editreport);
		edt.setText("");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reporttext = edt.getText().toString();
				// Only an exactly empty string is rejected; a reason made only of spaces is still
				// sent.
				if (reporttext.equals("")) {
					toastMessage(UserProfileReport.this,
							"Please enter reason for your report");
				} else {
					if (isNetworkAvailable()) {
						new TaskForReportUser().execute();
					} else {
						toastMessage(UserProfileReport.this,
								"Please establish network connection");
					}
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserProfileReport.this.finish();
			}
		});
	}

	public class TaskForReportUser extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (responce != null) {
				// responce[0] is the status and responce[1] the message. An empty status, which is
				// the field's starting value, gets the fixed error text instead.
				if (!responce[0].equals("")) {
					if (responce[0].equals("1")) {
						toastMessage(UserProfileReport.this, responce[1]);
						UserProfileReport.this.finish();
					} else {
						toastMessage(UserProfileReport.this, responce[1]);
					}
				}else{
					toastMessage(UserProfileReport.this,
							"Something is going wrong. Please try again after some time.");
				}
			} else {
				toastMessage(UserProfileReport.this,
						"Something is going wrong. Please try again after some time.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UserProfileReport.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			responce = new UserProfileDAO()
					.reportUser(UserProfileReport.this, UserProfile.fromid,
							UserProfile.toid, reporttext);
			return null;
		}
	}

	/**
	 * Starts as two empty strings and is replaced by the DAO reply. Declaring it after the inner
	 * class makes no difference to Java.
	 */
	String[] responce = { "", "" };
}
