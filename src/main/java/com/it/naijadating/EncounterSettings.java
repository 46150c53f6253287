/*
 * Lets the user edit three encounter preferences: why they are here (one of three choices),
 * whether they want to meet guys, girls or both, and an age range. The screen reads its starting
 * state from the app session. Each tap redraws the matching view and writes the new code straight
 * back to the session as a decimal string. Submit sends the current codes to the server on a
 * background task. The screen closes only when the server's status is "1".
 */
package com.it.naijadating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.it.naijadating.dao.SettingDAO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

public class EncounterSettings extends MyPreferences implements
		IFSocialApp, View.OnClickListener {

	String userId;
	AppSession appSession;

	/**
	 * Zero-based index into array for the chosen age range; PREFAGE is always kept one higher.
	 */
	int isage = 0;
	/**
	 * Codes for the why-here choice, as stored in the session and sent to the server.
	 */
	int TOMAKE = 1, DATE = 2, CHAT = 3;
	/**
	 * Codes for who the user wants to meet.
	 */
	int GUYS = 1, GIRLS = 2, BOTH = 3;
	/**
	 * Defaults used when the session holds nothing: both boxes ticked, age code 1, why-here 1
	 * (TOMAKE) and with 3 (BOTH).
	 */
	int ISGUYS = 1, ISGIRLS = 1, PREFAGE = 1, PREFWHYHERE = 1, PREFWITH = 3;

	/**
	 * Labels for the age dialog; position i matches age code i + 1.
	 */
	final CharSequence[] array = { "18 - 25", "25 - 30", "30 Beyond" };

	ImageButton back;
	TextView tomake, chat, date, guys, girls, agepref;
	Button submit;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encountersettings);
		forAddMob();
		init();
	}

	/**
	 * The session must be fetched and every view looked up before setValues runs, because
	 * setValues reads the session and redraws these views.
	 */
	public void init() {
		
		appSession = GetAppSession(EncounterSettings.this);
		userId = appSession.getUserId();
		
		tomake = (TextView) findViewById(R.id.encseradiottomake);
		tomake.setOnClickListener(this);

		date = (TextView) findViewById(R.id.encseradiotdate);
		date.setOnClickListener(this);

		chat = (TextView) findViewById(R.id.encseradiotchat);
		chat.setOnClickListener(this);

		guys = (TextView) findViewById(R.id.encsecheckguys);
		guys.setOnClickListener(this);

		girls = (TextView) findViewById(R.id.encsecheckgirls);
		girls.setOnClickListener(this);

		agepref = (TextView) findViewById(R.id.encseagetext);
		agepref.setOnClickListener(this);

		submit = (Button) findViewById(R.id.encsesubmit);
		submit.setOnClickListener(this);

		back = (ImageButton) findViewById(R.id.menuButtonback);
		back.setOnClickListener(this);
		// Inherited flag, reset here and set to 1 only after a successful save.
		isEncounterSettingUpdate = 0;

		setValues();

	}

	// Set inistance of setting
	public void setValues() {

		// An empty string means nothing is stored, so the defaults stay; for example, a stored "2"
		// gives PREFAGE 2, isage 1 and the label "25 - 30".
		String pAge = appSession.getPrefAgeEncounterSettting();

		Log.i("pAge", "pAge  ==> " + pAge);

		if (!pAge.equals("")) {
			PREFAGE = Integer.parseInt(pAge);
			isage = PREFAGE - 1;
		}

		Log.i("array", "array  ==> " + array);
		agepref.setText(array[isage]);
		Log.i("isage", "isage  ==> " + isage);

		String pWhyHere = appSession.getPrefWhyHereEncounterSettting();

		if (!pWhyHere.equals("")) {
			PREFWHYHERE = Integer.parseInt(pWhyHere);
		}
		// ChooseRadio also writes the value back to the session, so the default is stored as well.
		ChooseRadio(PREFWHYHERE);

		String pWith = appSession.getPrefWithEncounterSettting();

		if (!pWith.equals("")) {
			PREFWITH = Integer.parseInt(pWith);
		}

		// Turns the single with-code into two checkbox flags; any value other than 1 or 2 shows
		// both boxes ticked. Each isSelect call recomputes PREFWITH from both flags, so both flags
		// are set before either call.
		if (PREFWITH == GUYS) {

			ISGUYS = 1;
			ISGIRLS = 0;

			isSelectGuys(ISGUYS);
			isSelectGirls(ISGIRLS);

		} else if (PREFWITH == GIRLS) {

			ISGUYS = 0;
			ISGIRLS = 1;

			isSelectGuys(ISGUYS);
			isSelectGirls(ISGIRLS);

		} else {

			ISGUYS = 1;
			ISGIRLS = 1;

			isSelectGuys(ISGUYS);
			isSelectGirls(ISGIRLS);

		}

	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		case R.id.menuButtonback:
			finish();
			break;

		case R.id.encseradiottomake:
			PREFWHYHERE = TOMAKE;
			ChooseRadio(PREFWHYHERE);
			break;

		case R.id.encseradiotdate:

			PREFWHYHERE = DATE;
			ChooseRadio(PREFWHYHERE);

			break;
		case R.id.encseradiotchat:
			PREFWHYHERE = CHAT;
			ChooseRadio(PREFWHYHERE);
			break;

		case R.id.encsecheckguys:

			// Toggles one box. Unticking both leaves ISGUYS and ISGIRLS at 0, which selactedWith
			// still stores as BOTH.
			if (ISGUYS == 1) {
				ISGUYS = 0;
				isSelectGuys(ISGUYS);
			} else {
				ISGUYS = 1;
				isSelectGuys(ISGUYS);
			}
			break;

		case R.id.encsecheckgirls:

			if (ISGIRLS == 1) {
				ISGIRLS = 0;
				isSelectGirls(ISGIRLS);
			} else {
				ISGIRLS = 1;
				isSelectGirls(ISGIRLS);
			}
			break;

		case R.id.encseagetext:
			AgeChoice().show();
			break;

		// Every earlier tap has already been written to the session; this sends the current fields
		// to the server.
		case R.id.encsesubmit:

			if (isNetworkAvailable()) {
				new TaskForUpdateEncounterSetting().execute();

			} else {
				toastMessage(EncounterSettings.this,
						"Please establish network connection");
			}

			break;

		}
	}

	/**
	 * Ticks the radio matching the code and clears the other two; any code other than CHAT or DATE
	 * selects tomake.
	 */
	private void ChooseRadio(int radiocondition) {

		if (radiocondition == CHAT) {
			chat.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_select, 0, 0, 0);
			date.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_deselect, 0, 0, 0);
			tomake.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_deselect, 0, 0, 0);
		} else if (radiocondition == DATE) {
			date.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_select, 0, 0, 0);
			tomake.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_deselect, 0, 0, 0);
			chat.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_deselect, 0, 0, 0);

		} else {
			tomake.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_select, 0, 0, 0);
			date.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_deselect, 0, 0, 0);
			chat.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.redio_deselect, 0, 0, 0);
		}

		appSession.setPrefWhyHereEncounterSettting("" + radiocondition);

	}

	private void isSelectGuys(int isguys) {

		if (isguys == 0) {
			guys.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.login_uncheck_box, 0, 0, 0);
		} else {
			guys.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.login_check_box, 0, 0, 0);
		}

		selactedWith();
	}

	private void isSelectGirls(int isgirls) {

		if (isgirls == 0) {
			girls.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.login_uncheck_box, 0, 0, 0);
		} else {
			girls.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.login_check_box, 0, 0, 0);
		}

		selactedWith();
	}

	/**
	 * Derives PREFWITH from the two flags: only girls gives 2, only guys gives 1, and both or
	 * neither give 3.
	 */
	private void selactedWith() {

		PREFWITH = BOTH;
		if (ISGIRLS == 1 && ISGUYS == 0) {
			PREFWITH = GIRLS;
		} else if (ISGIRLS == 0 && ISGUYS == 1) {
			PREFWITH = GUYS;
		} else {
			PREFWITH = BOTH;
		}

		appSession.setPrefWithEncounterSettting("" + PREFWITH);

	}

	/**
	 * Preselects the current isage. A pick at position which sets PREFAGE to which + 1; for
	 * example, "30 Beyond" is position 2 and is stored as "3".
	 */
	public Dialog AgeChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("")
				.setSingleChoiceItems(array, isage,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								isage = which;

								PREFAGE = isage + 1;

								agepref.setText(array[which]);
								appSession.setPrefAgeEncounterSettting(""
										+ PREFAGE);
								dialog.dismiss();
							}
						});
		return builder.create();
	}

	/**
	 * Server result filled by the update task: element 0 is the status, and element 1 is the
	 * message shown when the status is not "1".
	 */
	String responce[] = { "", "" };

	/**
	 * Shows a progress dialog on the UI thread, calls the DAO on a worker thread, then dismisses
	 * the dialog and reads responce on the UI thread.
	 */
	public class TaskForUpdateEncounterSetting extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				if (responce[0].equals("1")) {
					isEncounterSettingUpdate = 1;
					finish();
				} else {
					toastMessage(EncounterSettings.this, responce[1]);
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
			mProgressDialog = ProgressDialog.show(EncounterSettings.this,
					null, null);
			// Replaces the dialog's default content with the app's loader layout.
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... unused) {

			SettingDAO setting = new SettingDAO();
			responce = setting.updateEncounterSetting(EncounterSettings.this,
					userId, "" + PREFWITH, "" + PREFAGE, "" + PREFWHYHERE);

			return null;
		}
	}


}
