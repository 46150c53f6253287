/*
 * Shows another member's profile and lets the signed-in user chat, meet, favourite, block, report,
 * see the member's location and open the profile's sub-screens. onCreate takes the viewed id from
 * the intent into the static toid. init binds the views and takes fromid from the session, then
 * TaskForUserInfo loads profileDTO in the background, and setvalues fills the views from it. Meet,
 * favourite and block clicks flip a local flag, set the static type and run TaskForUserAction,
 * whose answer either copies the flags into profileDTO or lets setUserAction restore them from it.
 * The static ids are also read by UserProfileComments.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.it.naijadating.chat.MyChat;
import com.it.naijadating.dao.UserActionDAO;
import com.it.naijadating.dao.UserProfileDAO;
import com.it.naijadating.dto.UserProfileDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class UserProfile extends MyPreferences implements IFSocialApp,
		View.OnClickListener {
	/**
	 * Written by TaskForUserInfo on a background thread and read on the UI thread after
	 * onPostExecute; onClick cases that dereference it rely on a load that has already succeeded.
	 */
	public static UserProfileDTO profileDTO;
	/**
	 * fromid is the session user and toid the viewed user; type is the action string that
	 * TaskForUserAction sends. Being static, the ids stay readable from other screens after this
	 * one starts them.
	 */
	public static String fromid, toid, type;
	/**
	 * Filled by UserActionDAO: element 0 is the result flag ("1" on success) and element 1 is the
	 * message shown on failure.
	 */
	String[] responce;
	int status;
	AppSession appSession;
	ImageButton backButton;
	TextView tvheader, tvaboutme, tvinterestin, tvloginstatus, tvperinfo,
			tvviewcomment, tvgift, tvphotos;
	ImageView profileImage, locationView;
	TextView tvName, tvEmail, tvDob, tvCity, tvinterest, tvChat, tvMeet,
			tvFavorites, tvBlock, tvReportAbuse;
	ProgressBar progressBar;
	ImageLoaderProgressBarSrc imageLoader;
	/**
	 * Action flags kept as "0"/"1" strings, mirrored from profileDTO by setUserAction; they start
	 * as "0" until a load succeeds.
	 */
	String isBlocked = "0", isFavorites = "0", isMeet = "0", viewId, fromCls;
	public static int GoChat = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofile);

		// Without extras, toid keeps whatever value an earlier instance left in the static field.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromCls = extras.getString("fromCls");
			viewId = extras.getString("viewId");
			toid = viewId;
		}

		tvheader = (TextView) findViewById(R.id.tv_header_slide);
		tvheader.setText("Profile");
		// init must run after setContentView because every findViewById in it needs the inflated
		// layout.
		init();
	}

	private void init() {
		tvName = (TextView) findViewById(R.id.userprofname);

		tvEmail = (TextView) findViewById(R.id.userprofemail);
		tvDob = (TextView) findViewById(R.id.userprofdob);
		tvCity = (TextView) findViewById(R.id.userprofcity);

		tvperinfo = (TextView) findViewById(R.id.userprofpersonalinfo);
		tvperinfo.setOnClickListener(this);

		tvphotos = (TextView) findViewById(R.id.userprofphoto);
		tvphotos.setOnClickListener(this);

		tvviewcomment = (TextView) findViewById(R.id.userprofviewcomment);
		tvviewcomment.setOnClickListener(this);

		tvgift = (TextView) findViewById(R.id.userprofgivegift);
		tvgift.setOnClickListener(this);

		tvinterest = (TextView) findViewById(R.id.userprofinterest);

		tvaboutme = (TextView) findViewById(R.id.userprofaboutme);
		tvinterestin = (TextView) findViewById(R.id.userprofinterestin);
		tvloginstatus = (TextView) findViewById(R.id.userprofloginstatus);

		locationView = (ImageView) findViewById(R.id.userprofuploc);
		locationView.setOnClickListener(this);

		tvChat = (TextView) findViewById(R.id.userprofchat);
		tvChat.setOnClickListener(this);

		tvMeet = (TextView) findViewById(R.id.userprofmeet);
		tvMeet.setOnClickListener(this);

		tvFavorites = (TextView) findViewById(R.id.userproffavorites);
		tvFavorites.setOnClickListener(this);

		tvBlock = (TextView) findViewById(R.id.userprofblock);
		tvBlock.setOnClickListener(this);

		tvReportAbuse = (TextView) findViewById(R.id.userprofreportabuse);
		tvReportAbuse.setOnClickListener(this);

		profileImage = (ImageView) findViewById(R.id.userprofimg);
		progressBar = (ProgressBar) findViewById(R.id.userprofpb);

		backButton = (ImageButton) findViewById(R.id.menuButtonback);
		backButton.setOnClickListener(this);

		imageLoader = new ImageLoaderProgressBarSrc(this, "My Profile");
		appSession = GetAppSession(this);
		fromid = appSession.getUserId();

		// Both ids must be non-null and non-empty; otherwise the screen closes without making a
		// request.
		if (fromid != null && toid != null && !fromid.equals("")
				&& !toid.equals(""))
			new TaskForUserInfo().execute();
		else
			finish();
	}

	/**
	 * Loads the viewed profile. onPreExecute shows a blocking dialog, doInBackground calls the
	 * DAO, and onPostExecute dismisses the dialog and then fills the views or shows the message
	 * and closes.
	 */
	public class TaskForUserInfo extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				if (profileDTO != null) {
					// A success value other than "1" means the server refused; its message is
					// shown and the screen closes.
					if (profileDTO.getSuccess().equals("1")) {
						setvalues();
					} else {
						toastMessage(UserProfile.this, profileDTO.getMessage());
						finish();
					}
				} else {
					toastMessage(UserProfile.this,
							"Something is going wrong. Please try again after some time.");
					finish();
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
			mProgressDialog = ProgressDialog.show(UserProfile.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			profileDTO = new UserProfileDAO().viewUserProfile(UserProfile.this,
					fromid, toid);
			return null;
		}

	}

	private void setvalues() {
		tvName.setText(profileDTO.getName());
		tvEmail.setText(profileDTO.getEmail());

		// The age is still set, but the view is hidden straight away.
		tvDob.setText("DOB:  " + profileDTO.getAge());
		tvDob.setVisibility(View.GONE);
		tvCity.setText("Lives In " + profileDTO.getCity());

		// A null, empty or literal "null" value is treated as absent and shows a blank; the two
		// checks below follow the same rule.
		if (profileDTO.getInterests() != null
				&& !profileDTO.getInterests().equals("")
				&& !profileDTO.getInterests().equals("null")) {
			tvinterest.setText(profileDTO.getInterests());
		} else {
			tvinterest.setText("");
		}

		if (profileDTO.getAboutme() != null
				&& !profileDTO.getAboutme().equals("")
				&& !profileDTO.getAboutme().equals("null")) {
			tvaboutme.setText(profileDTO.getAboutme());
		} else {
			tvaboutme.setText("");
		}
		if (profileDTO.getInterestedin() != null
				&& !profileDTO.getInterestedin().equals("")
				&& !profileDTO.getInterestedin().equals("null")) {
			tvinterestin.setText(profileDTO.getInterestedin());
		} else {
			tvinterestin.setText("");
		}

		// Only "1" is shown as "Online"; any other value is displayed as the server sent it.
		if (profileDTO.getLoginstatus().equals("1"))
			tvloginstatus.setText("Online");
		else
			tvloginstatus.setText(profileDTO.getLoginstatus());

		// A photo_id equal to either session image base path plus "0" is treated as having no
		// photo, and a default drawable is shown instead: the male one for gender "1", otherwise
		// the female one. Any other id is loaded with Picasso, resized to 300x300 and
		// centre-cropped.
		String defaultimg = appSession.getUserImagePathThumb() + 0;
		String defaultimg1 = appSession.getUserImagePath() + 0;

		if (profileDTO.getPhoto_id().equals(defaultimg)
				|| profileDTO.getPhoto_id().equals(defaultimg1)) {
			if (profileDTO.getGender().equals("1"))
				profileImage.setImageResource(R.drawable.userdefaultmale2);
			else
				profileImage.setImageResource(R.drawable.userdefaultfemale2);
		} else
			Picasso.with(this).load(profileDTO.getPhoto_id())
					.placeholder(R.drawable.loadingimg).resize(300, 300)
					.centerCrop()
					.transform(new RoundedTransformation(0, 0))
					.into(profileImage);

		setUserAction();
	}

	/**
	 * Rebuilds the action labels from profileDTO and overwrites the local flags. It therefore also
	 * undoes any flip that was never confirmed. A meet status of "1" hides the Meet button, so
	 * there is no way back from meeting.
	 */
	private void setUserAction() {
		isBlocked = profileDTO.getBlockstatus();
		isFavorites = profileDTO.getFavstatus();
		isMeet = profileDTO.getMeetstatus();

		if (isBlocked.equals("1"))
			tvBlock.setText("Unblock");
		else
			tvBlock.setText("Block");

		if (isFavorites.equals("1"))
			tvFavorites.setText("Unfavorites");
		else
			tvFavorites.setText("Favorites");

		if (isMeet.equals("1"))
			tvMeet.setVisibility(View.GONE);
		else
			tvMeet.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.menuButtonback:
			finish();
			break;
		case R.id.userprofchat: {
			// Set to 1 whenever chat is opened from this screen.
			GoChat = 1;
			Intent intent = new Intent(UserProfile.this, MyChat.class);
			intent.putExtra("chatUserName", profileDTO.getName());
			intent.putExtra("chatUserId", profileDTO.getId());
			Log.i("PHOTO!!!!!!!!!!", "PHOTO ==> " + profileDTO.getPhoto_id());
			// keep only the file name, the last path segment
			String[] pathSegments = profileDTO.getPhoto_id().split("/");
			String Photo = "";
			// The last pass leaves the final segment, so ".../thumb/abc.jpg" gives "abc.jpg",
			// which is then prefixed with the session thumbnail path. An id without "/" is kept
			// whole.
			for (int i = 0; i < pathSegments.length; i++) {
				Photo = pathSegments[i];
			}
			Log.i("PHOTO@@@@@@@@@@", "PHOTO ==> " + Photo);
			Photo = appSession.getUserImagePathThumb() + Photo;
			Log.i("PHOTO111111111", "PHOTO ==> " + Photo);
			intent.putExtra("chatUserImage", Photo);
			intent.putExtra("contectId", profileDTO.getContactId());
			// The chat screen receives "Online" only for status "1", and an empty string
			// otherwise.
			if (profileDTO.getLoginstatus().equals("1"))
				intent.putExtra("onlineStatus", "Online");
			else {
				Log.i("Loginstatus", profileDTO.getLoginstatus());
				intent.putExtra("onlineStatus", "");
			}

			startActivity(intent);
			break;

		}
		case R.id.userprofmeet:

			// Only a "0" flag sets type and the new flag. Because the button is hidden once the
			// flag is "1", a click normally arrives here with "0".
			if (isMeet.equals("0")) {
				type = "MEETME";
				isMeet = "1";
				status = 3;
			}

			if (isNetworkAvailable())
				new TaskForUserAction().execute();
			else {
				// When offline, setUserAction reverts the flag from the unchanged profileDTO
				// before the message is shown.
				setUserAction();
				toastMessage(this, "Please establish network connection");
			}
			break;
		case R.id.userproffavorites:
			// The local flag flips before the request. profileDTO receives it only when the server
			// answers "1"; otherwise setUserAction puts the flags back from profileDTO.
			if (isFavorites.equals("0")) {
				type = "FAVOURITES";
				isFavorites = "1";
				status = 2;
			} else {
				type = "UNFAVOURITES";
				isFavorites = "0";
				status = 2;
			}

			if (isNetworkAvailable())
				new TaskForUserAction().execute();
			else {
				setUserAction();
				toastMessage(this, "Please establish network connection");
			}
			break;

		case R.id.userprofblock:
			// Same flip-then-confirm pattern as favourites, with BLOCK or UNBLOCK as the type.
			if (isBlocked.equals("0")) {
				type = "BLOCK";
				isBlocked = "1";
				status = 1;
			} else {
				type = "UNBLOCK";
				isBlocked = "0";
				status = 1;
			}

			if (isNetworkAvailable())
				new TaskForUserAction().execute();
			else {
				setUserAction();
				toastMessage(this, "Please establish network connection");
			}
			break;
		case R.id.userprofreportabuse:
			startActivity(new Intent(this, UserProfileReport.class));
			break;
		case R.id.userprofuploc:
			// Latitude 6.5 and longitude 3.4 give "geo:6.5,3.4?q=6.5%2C3.4&z=16": the query
			// repeats the point with its comma encoded, and z sets the map zoom.
			double latitude = Double.parseDouble(profileDTO.getLat());
			double longitude = Double.parseDouble(profileDTO.getLng());
			
			String uriBegin = "geo:" + latitude + "," + longitude;
	        String query = latitude + "," + longitude;
	        String encodedQuery = Uri.encode(query);
	        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
	        Uri uri = Uri.parse(uriString);
	        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
	        startActivity(intent);
			break;
		// This case and the three after it open a screen without extras.
		case R.id.userprofpersonalinfo:
			userPersonalInfo();
			break;
		case R.id.userprofphoto:
			startActivity(new Intent(this, UserProfilePhotosWithRating.class));
			break;
		case R.id.userprofviewcomment:
			startActivity(new Intent(this, UserProfileComments.class));
			break;
		case R.id.userprofgivegift:
			startActivity(new Intent(this, UserProfileGifts.class));
			break;
		}
	}

	public void userPersonalInfo() {
		startActivity(new Intent(this, UserProfilePersonalInfo.class));
	}

	/**
	 * Sends the static type for the fromid/toid pair, then commits the flags or rolls them back
	 * from the answer in responce.
	 */
	public class TaskForUserAction extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			if (responce != null) {
				// "1" copies the local flags into profileDTO, so the following setUserAction keeps
				// them. Any other non-empty value rolls back and shows responce[1]. An empty or
				// null answer rolls back with a generic message.
				if (!responce[0].equals("")) {
					if (responce[0].equals("1")) {
						profileDTO.setBlockstatus(isBlocked);
						profileDTO.setFavstatus(isFavorites);
						profileDTO.setMeetstatus(isMeet);
						setUserAction();
					} else {
						setUserAction();
						toastMessage(UserProfile.this, responce[1]);
					}
				} else {
					setUserAction();
					toastMessage(UserProfile.this,
							"Something is going wrong. Please try again after some time.");
				}
			} else {
				setUserAction();
				toastMessage(UserProfile.this,
						"Something is going wrong. Please try again after some time.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UserProfile.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);

		}

		@Override
		protected Void doInBackground(Void... params) {
			responce = new UserActionDAO().userAction(UserProfile.this,
					UserProfile.fromid, UserProfile.toid, UserProfile.type);
			return null;
		}

	}

}
