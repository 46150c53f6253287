/*
 * Shows the gift list for the profile pair UserProfile.fromid and UserProfile.toid in a grid, and
 * lets the user send a gift. onCreate starts TaskForUserGifts: its background step stores the DAO
 * result in giftsList, and its main-thread step reads the first element's status to fill the grid
 * or show a message. When SendGift returns and the static SendGift.isGiftSend flag is 1, the same
 * task runs again, so the grid refreshes after a gift goes out.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.naijadating.Adapter.UserProfileGiftAdapter;
import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.GiftDTO;
import com.it.naijadating.util.IFSocialApp;

import java.util.ArrayList;
import java.util.List;

public class UserProfileGifts extends MyPreferences {

	TextView tvnone;
	GridView lv;
	List<GiftDTO> giftsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofilegifts);

		Button sendgift = (Button) findViewById(R.id.upgiftsend);
		sendgift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserProfileGifts.this,
						SendGift.class);
				// The recipient is read from the static UserProfile.toid, so UserProfile must have
				// set it before this screen opens.
				intent.putExtra("TOUSER", UserProfile.toid);
				startActivityForResult(intent, IFSocialApp.SENDGIFT);
			}
		});
		tvnone = (TextView) findViewById(R.id.uprofgiftstv);
		// Stays hidden until a load ends with a non-"1" status or a null result.
		tvnone.setVisibility(View.GONE);
		lv = (GridView) findViewById(R.id.upgiftsgrid);
		if (isNetworkAvailable()) {
			new TaskForUserGifts().execute();
		} else {
			toastMessage(UserProfileGifts.this,
					"Please establish network connection");
		}

		ImageView backButton = (ImageView) findViewById(R.id.upgiftsback);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserProfileGifts.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("arg0", "arg0 ==> " + requestCode);
		Log.i("arg1", "arg1 ==> " + resultCode);
		switch (requestCode) {
		case IFSocialApp.RATE_PHOTO:
			if (isNetworkAvailable()) {
				int isRate = RatePhoto.isRate;
			} else {
				toastMessage(UserProfileGifts.this,
						"Please establish network connection");
			}
			break;

		case IFSocialApp.SENDGIFT:
			if (isNetworkAvailable()) {
				// Only the static flag set by SendGift decides the reload; resultCode is logged
				// above but not checked.
				if (SendGift.isGiftSend == 1) {
					new TaskForUserGifts().execute();
				}
			} else {
				toastMessage(UserProfileGifts.this,
						"Please establish network connection");
			}
			break;

		default:
			break;
		}
	}

	public class TaskForUserGifts extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any parsing, so the loader closes even when the code
			// below throws.
			mProgressDialog.dismiss();
			try {
				if (giftsList != null) {
					// The first element carries the response status. "1" binds the whole list to
					// the grid; any other value shows that element's message and replaces
					// giftsList with an empty list. An empty list makes get(0) throw, the catch
					// below absorbs it, and the message view stays hidden.
					if (giftsList.get(0).getSuccess().equals("1")) {
						lv = (GridView) findViewById(R.id.upgiftsgrid);
						tvnone.setVisibility(View.GONE);
						lv.setAdapter(new UserProfileGiftAdapter(
								UserProfileGifts.this,
								R.layout.userprofilegiftitem, giftsList));
					} else {
						tvnone.setVisibility(View.VISIBLE);
						tvnone.setText(giftsList.get(0).getMessage());
						giftsList = new ArrayList<GiftDTO>();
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
			mProgressDialog = ProgressDialog.show(UserProfileGifts.this, null,
					null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// This empty list is overwritten at once, so giftsList ends up as whatever the DAO
			// returns; onPostExecute also handles a null result.
			giftsList = new ArrayList<GiftDTO>();
			giftsList = new UserProfileDAO().getGiftsList(UserProfileGifts.this,
					UserProfile.fromid, UserProfile.toid);
			return null;
		}
	}
}
