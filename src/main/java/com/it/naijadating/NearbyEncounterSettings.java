/*
 * setValues loads the stored values into the controls, the int fields follow each edit as it
 * happens, and TaskForSaveNearBySetting writes them all back once it finishes. The interest grid
 * is rebuilt from the stored preference string on every onResume, so changes made in
 * InterestPreferances show when the user returns. The position is resolved in the background
 * before saving. The other values are read from the fields only when the save completes, so
 * leaving with back discards every edit.
 */
package com.it.naijadating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.it.naijadating.Adapter.InterestSessionAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.GPSTracker;
import com.it.naijadating.util.IFSocialApp;

import java.util.List;

/**
 * Filter screen of People Nearby: reason for being here, who to meet, age bracket, place,
 * distance and its unit, and the interest preferences. The values are kept only in AppSession
 * (the "...1" keys, range, distance, where and the filter position); there is no server call.
 * Submit saves them and sets isNearBySettingUpdate so PeopleNearby reloads.
 */
public class NearbyEncounterSettings extends MyPreferences implements
		IFSocialApp, View.OnClickListener {

	/**
	 * Static because InterestSessionAdapter shows it when the last interest is removed.
	 */
	public static TextView tv_no_interests;

	/**
	 * Set in init. Every method that reads it depends on init having run first.
	 */
	AppSession appSession;

	/**
	 * Zero-based index into array; it is also the stored value (PeopleNearby adds 1).
	 */
	int isage = 0;
	/**
	 * Codes for the "why here" radio group, held in PREFWHYHERE.
	 */
	int TOMAKE = 1, DATE = 2, CHAT = 3;
	/**
	 * Codes for who to meet, held in PREFWITH.
	 */
	int GUYS = 1, GIRLS = 2, BOTH = 3;
	/**
	 * ISGUYS and ISGIRLS are 0/1 toggles. PREFWHYHERE defaults to 1 (TOMAKE) and PREFWITH to 3
	 * (BOTH) when nothing is stored.
	 */
	int ISGUYS = 1, ISGIRLS = 1, PREFWHYHERE = 1, PREFWITH = 3;
	/**
	 * Zero-based index into rangeArray; stored as is ("0" is sent as KM, anything else as MI).
	 */
	int isrange = 0;
	/**
	 * Seek bar progress. 0 means any distance.
	 */
	int PREFDISTANCE = 0;

	/**
	 * The order matters because the stored age value is an index into this array.
	 */
	final CharSequence[] array = { "18 - 25", "25 - 30", "30 Beyond" };
	/**
	 * Index 0 is KM and index 1 is Miles. The stored range is this index.
	 */
	final CharSequence[] rangeArray = { "KM", "Miles" };

	TextView tomake, chat, date, guys, girls, agepref, distancetxt, rangein, interestsEdit;
	EditText location;
	SeekBar seekBar;
	GridView gv_interest;
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearbyencountersettings);
		forAddMob();
		init();
	}

	public void init() {

		appSession = GetAppSession(NearbyEncounterSettings.this);

		tomake = (TextView) findViewById(R.id.nbencseradiottomake);
		tomake.setOnClickListener(this);
		date = (TextView) findViewById(R.id.nbencseradiotdate);
		date.setOnClickListener(this);
		chat = (TextView) findViewById(R.id.nbencseradiotchat);
		chat.setOnClickListener(this);

		guys = (TextView) findViewById(R.id.nbencsecheckguys);
		guys.setOnClickListener(this);
		girls = (TextView) findViewById(R.id.nbencsecheckgirls);
		girls.setOnClickListener(this);

		agepref = (TextView) findViewById(R.id.nbencseagetext);
		agepref.setOnClickListener(this);

		location = (EditText) findViewById(R.id.nbencseedtlocation);
		distancetxt = (TextView) findViewById(R.id.nbencsedistansetxt);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		rangein = (TextView) findViewById(R.id.nbencserangein);
		rangein.setOnClickListener(this);

		interestsEdit = (TextView) findViewById(R.id.tv_interests_edit);
		interestsEdit.setOnClickListener(this);
		tv_no_interests = (TextView) findViewById(R.id.tv_no_interests);
		gv_interest = (GridView) findViewById(R.id.gv_interest);

		submit = (Button) findViewById(R.id.nbencsesubmit);
		submit.setOnClickListener(this);

		findViewById(R.id.menuButtonback).setOnClickListener(this);

		// Reset on every open. It becomes 1 only on submit.
		isNearBySettingUpdate = 0;

		// Runs last because it writes into every view found above.
		setValues();
	}

	// Shows the stored settings, or the defaults PeopleNearby uses when nothing is stored.
	public void setValues() {

		// A stored value must parse as an int from 0 to 2, or the array lookup below fails.
		String pAge = appSession.getPrefAgeEncounterSettting1();
		if (!pAge.equals("")) {
			isage = Integer.parseInt(pAge);
		}
		agepref.setText(array[isage]);

		String pWhyHere = appSession.getPrefWhyHereEncounterSettting1();
		if (!pWhyHere.equals("")) {
			PREFWHYHERE = Integer.parseInt(pWhyHere);
		}
		// PREFWHYHERE keeps the stored value even if ChooseRadio draws it as TOMAKE.
		ChooseRadio(PREFWHYHERE);

		String pWith = appSession.getPrefWithEncounterSettting1();
		if (!pWith.equals("")) {
			PREFWITH = Integer.parseInt(pWith);
		}
		// Turns the stored code into the two toggles: 1 is guys only, 2 is girls only, and any
		// other value ticks both.
		if (PREFWITH == GUYS) {
			ISGUYS = 1;
			ISGIRLS = 0;
		} else if (PREFWITH == GIRLS) {
			ISGUYS = 0;
			ISGIRLS = 1;
		} else {
			ISGUYS = 1;
			ISGIRLS = 1;
		}
		// Each call runs selactedWith, which recomputes PREFWITH from the toggles. For example, a
		// stored 2 gives ISGUYS 0 and ISGIRLS 1, so PREFWITH stays 2.
		isSelectGuys(ISGUYS);
		isSelectGirls(ISGIRLS);

		location.setText(appSession.getPrefWhereEncounterSettting());

		String pRange = appSession.getPrefRangeEncounterSettting();
		if (!pRange.equals("")) {
			isrange = Integer.parseInt(pRange);
		}
		rangein.setText(rangeArray[isrange]);

		String pDistance = appSession.getPrefDistanceEncounterSettting();
		if (!pDistance.equals("")) {
			PREFDISTANCE = Integer.parseInt(pDistance);
		}
		// Progress is set before the listener is attached, so the text comes from the explicit
		// setDistanceText call that follows.
		seekBar.setProgress(PREFDISTANCE);
		setDistanceText();
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Kept live, so the value saved is the last position the user dragged to.
				PREFDISTANCE = progress;
				setDistanceText();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	// 0 sends no distance limit.
	private void setDistanceText() {
		// For example, PREFDISTANCE 25 with isrange 1 shows "25 Miles".
		if (PREFDISTANCE == 0) {
			distancetxt.setText("Any distance");
		} else {
			distancetxt.setText(PREFDISTANCE + " " + rangeArray[isrange]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// InterestPreferances and the adapter's delete both rewrite the stored interests.
		List<InterestsListDTO> list = new UserDAO()
				.parseUserInterestsListPreferances(appSession.getInterestPreferances());
		// A new adapter is built on every resume from the freshly parsed list, so earlier views do
		// not survive.
		gv_interest.setAdapter(new InterestSessionAdapter(this,
				R.layout.list_item_session_interest, list));
		// tv_no_interests is static and the adapter hides or shows it too. This sets its initial
		// state.
		if (list.size() > 0) {
			tv_no_interests.setVisibility(View.GONE);
		} else {
			tv_no_interests.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menuButtonback:
			finish();
			break;

		case R.id.nbencseradiottomake:
			PREFWHYHERE = TOMAKE;
			ChooseRadio(PREFWHYHERE);
			break;

		case R.id.nbencseradiotdate:
			PREFWHYHERE = DATE;
			ChooseRadio(PREFWHYHERE);
			break;

		case R.id.nbencseradiotchat:
			PREFWHYHERE = CHAT;
			ChooseRadio(PREFWHYHERE);
			break;

		case R.id.nbencsecheckguys:
			// Flips between 0 and 1. Unticking both gives BOTH through selactedWith, the same as
			// ticking both.
			ISGUYS = (ISGUYS == 1) ? 0 : 1;
			isSelectGuys(ISGUYS);
			break;

		case R.id.nbencsecheckgirls:
			ISGIRLS = (ISGIRLS == 1) ? 0 : 1;
			isSelectGirls(ISGIRLS);
			break;

		case R.id.nbencseagetext:
			// A new dialog is built on each tap, preselecting the current index.
			AgeChoice().show();
			break;

		case R.id.nbencserangein:
			RangeChoice().show();
			break;

		case R.id.tv_interests_edit:
			startActivity(new Intent(NearbyEncounterSettings.this, InterestPreferances.class));
			break;

		case R.id.nbencsesubmit:
			// Nothing is saved until the task's onPostExecute runs.
			new TaskForSaveNearBySetting().execute();
			break;
		}
	}

	// Any value other than DATE or CHAT is drawn as TOMAKE.
	private void ChooseRadio(int radiocondition) {
		// Only the drawing is normalised. The caller's field keeps an out-of-range value such as
		// 5.
		int selected = (radiocondition == DATE || radiocondition == CHAT) ? radiocondition : TOMAKE;
		tomake.setCompoundDrawablesWithIntrinsicBounds(selected == TOMAKE ? R.drawable.redio_select
				: R.drawable.redio_deselect, 0, 0, 0);
		date.setCompoundDrawablesWithIntrinsicBounds(selected == DATE ? R.drawable.redio_select
				: R.drawable.redio_deselect, 0, 0, 0);
		chat.setCompoundDrawablesWithIntrinsicBounds(selected == CHAT ? R.drawable.redio_select
				: R.drawable.redio_deselect, 0, 0, 0);
	}

	private void isSelectGuys(int isguys) {
		guys.setCompoundDrawablesWithIntrinsicBounds(isguys == 0 ? R.drawable.login_uncheck_box
				: R.drawable.login_check_box, 0, 0, 0);
		selactedWith();
	}

	private void isSelectGirls(int isgirls) {
		girls.setCompoundDrawablesWithIntrinsicBounds(isgirls == 0 ? R.drawable.login_uncheck_box
				: R.drawable.login_check_box, 0, 0, 0);
		selactedWith();
	}

	/**
	 * Girls only gives 2, guys only gives 1, anything else (both or none) gives 3.
	 */
	private void selactedWith() {
		// Runs after every toggle change, so PREFWITH always matches the two checkboxes.
		if (ISGIRLS == 1 && ISGUYS == 0) {
			PREFWITH = GIRLS;
		} else if (ISGIRLS == 0 && ISGUYS == 1) {
			PREFWITH = GUYS;
		} else {
			PREFWITH = BOTH;
		}
	}

	public Dialog AgeChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A tap stores the chosen index in isage and closes the dialog at once, with no OK button.
		builder.setTitle("").setSingleChoiceItems(array, isage,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isage = which;
						agepref.setText(array[which]);
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	public Dialog RangeChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("").setSingleChoiceItems(rangeArray, isrange,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isrange = which;
						rangein.setText(rangeArray[which]);
						// Redraws the distance so the unit follows the choice. The number itself
						// is not converted, so 40 KM becomes 40 Miles.
						setDistanceText();
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	/**
	 * Saves every value. The filter position is the typed place when Geocoder finds it, else the
	 * current fix, else the user's stored position.
	 */
	public class TaskForSaveNearBySetting extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		String where;
		/**
		 * Starts as "", so the check in doInBackground can tell whether geocoding produced a
		 * position.
		 */
		String lat = "";
		String lng = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			where = location.getText().toString().trim();
			mProgressDialog = ProgressDialog.show(NearbyEncounterSettings.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// An empty place skips Geocoder and goes straight to the GPS fallback.
			if (!where.equals("")) {
				try {
					// Any exception, or no match, leaves lat "" so the next fallback runs.
					Address address = GPSTracker.findPlace(new Geocoder(NearbyEncounterSettings.this), where);
					if (address != null) {
						lat = "" + address.getLatitude();
						lng = "" + address.getLongitude();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (lat.equals("")) {
				GPSTracker tracker = GetGpsTraker(NearbyEncounterSettings.this);
				double latitude = tracker.getLatitude();
				double longitude = tracker.getLongitude();
				// A fix of exactly 0.0, 0.0 counts as no fix.
				if (latitude != 0.0 || longitude != 0.0) {
					lat = "" + latitude;
					lng = "" + longitude;
				} else {
					// The stored user position may itself be "", which is then saved as the filter
					// position.
					lat = appSession.getUserlat();
					lng = appSession.getUserlng();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// Runs on the UI thread after the lookup, using each field's value at this moment.
			appSession.setPrefWhyHereEncounterSettting1("" + PREFWHYHERE);
			appSession.setPrefWithEncounterSettting1("" + PREFWITH);
			appSession.setPrefAgeEncounterSettting1("" + isage);
			appSession.setPrefRangeEncounterSettting("" + isrange);
			appSession.setPrefDistanceEncounterSettting("" + PREFDISTANCE);
			// The typed place is saved even when Geocoder could not resolve it.
			appSession.setPrefWhereEncounterSettting(where);
			appSession.setFilterLatitude(lat);
			appSession.setFilterLongitude(lng);

			// Set only here, after every value is stored, so PeopleNearby reloads only after a
			// completed submit.
			isNearBySettingUpdate = 1;
			finish();
		}
	}

}
