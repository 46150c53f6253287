/*
 * Lists the comments on the viewed profile and posts new ones, using UserProfile's static fromid
 * and toid as the user pair. onCreate starts TaskForUserComments when online. The send button
 * checks the text, hides the keyboard and runs TaskForAddUserComments, which on success reloads
 * the list through TaskForUserComments. Results pass between the UI thread and the tasks through
 * the fields commentslist, responce1 and comment.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.UserProfileCommentListAdapter;
import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.CommentsDTO;

import java.util.ArrayList;
import java.util.List;

public class UserProfileComments extends MyPreferences {
	ListView lv;
	List<CommentsDTO> commentslist;
	/**
	 * Element 0 is the post result flag ("1" on success) and element 1 is the server message. It
	 * starts as two empty strings, so the flag reads as failure until a post returns.
	 */
	String[] responce1 = { "", "" };
	/**
	 * Set by the send listener before TaskForAddUserComments starts; doInBackground posts this
	 * value.
	 */
	String comment;
	TextView tvnone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofilecomments);

		lv = (ListView) findViewById(R.id.upcommentslist);
		tvnone = (TextView) findViewById(R.id.upcommentstv);
		tvnone.setVisibility(View.GONE);

		// When offline only a message is shown: the list stays empty and nothing retries the load.
		if (isNetworkAvailable())
			new TaskForUserComments().execute();
		else
			toastMessage(UserProfileComments.this,
					"Please establish network connection");

		ImageView backButton = (ImageView) findViewById(R.id.upcommentsback);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		final EditText edt = (EditText) findViewById(R.id.upcommentsedtbox);
		ImageView send = (ImageView) findViewById(R.id.upcommentaddcom);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				comment = edt.getText().toString();
				Log.i("comment", "comment ==> " + comment);

				// Empty text never reaches the network and only prompts the user.
				if (comment != null && !comment.equals("")) {
					if (isNetworkAvailable()) {
						EditText edt = (EditText) findViewById(R.id.upcommentsedtbox);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
						new TaskForAddUserComments().execute();
					} else
						toastMessage(UserProfileComments.this,
								"Please establish network connection");
				} else
					toastMessage(UserProfileComments.this, "Please enter some text");

			}
		});
	}

	public class TaskForUserComments extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			try {
				// The first element carries the success flag and the message for the whole list. A
				// non-null empty list throws at get(0), which the catch below logs, leaving the
				// views as they were.
				if (commentslist != null) {
					if (commentslist.get(0).getSuccess().equals("1")) {
						ListView lv = (ListView) findViewById(R.id.upcommentslist);
						tvnone.setVisibility(View.GONE);
						lv.setAdapter(new UserProfileCommentListAdapter(
								UserProfileComments.this,
								R.layout.blocklistitem, commentslist));
					} else {
						// On failure the server message replaces the list area.
						tvnone.setVisibility(View.VISIBLE);
						tvnone.setText(commentslist.get(0).getMsg());
					}
				} else {
					tvnone.setVisibility(View.VISIBLE);
					tvnone.setText("Something is going wrong. Please try again after some time.");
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
			mProgressDialog = ProgressDialog.show(UserProfileComments.this,
					null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			commentslist = new ArrayList<CommentsDTO>();
			commentslist = new UserProfileDAO().getUserComments(
					UserProfileComments.this, UserProfile.fromid,
					UserProfile.toid);
			return null;
		}

	}

	public class TaskForAddUserComments extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				// A null or empty flag gives a generic error, "1" triggers a reload, and any other
				// value shows the server message in responce1[1].
				if (responce1[0] == null || responce1[0].equals("")) {
					toastMessage(UserProfileComments.this,
							"Something is going wrong. Please try again after some time.");
				} else if (responce1[0].equals("1")) {
					if (isNetworkAvailable()) {
						// execute returns before the reload finishes, so the setSelection below
						// scrolls by the size of the list loaded earlier.
						new TaskForUserComments().execute();
						lv.setSelection(commentslist.size() - 1);
						tvnone.setVisibility(View.GONE);
						EditText edt = (EditText) findViewById(R.id.upcommentsedtbox);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
						// The input is cleared only after the server accepts the comment, so a
						// failed post keeps the typed text.
						edt.setText("");
					} else {
						toastMessage(UserProfileComments.this,
								"Please establish network connection");
					}

				} else {
					toastMessage(UserProfileComments.this, responce1[1]);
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
			mProgressDialog = ProgressDialog.show(UserProfileComments.this,
					null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Posts the comment captured at send time for the fromid/toid pair stored by
			// UserProfile.
			responce1 = new UserProfileDAO().addUserComments(
					UserProfileComments.this, UserProfile.fromid,
					UserProfile.toid, comment);
			return null;
		}

	}

}
