package com.it.naijadating;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.GPSTracker;
import com.it.naijadating.util.IFSocialApp;

/**
 * Changes the user's location: the typed place is resolved by Geocoder to a position, city and
 * country, which are sent with UserDAO.updateLocation and, once the server accepts them, stored
 * in AppSession.
 */
public class ChangeLocationMap extends MyPreferences implements IFSocialApp, View.OnClickListener {

	AppSession appSession;
	EditText atv_places;
	TextView tvAddress;
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_location);

		appSession = GetAppSession(ChangeLocationMap.this);
		geocoder = new Geocoder(ChangeLocationMap.this);

		atv_places = (EditText) findViewById(R.id.atv_places);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		findViewById(R.id.tv_set_address).setOnClickListener(this);
		findViewById(R.id.menuButtonbackedit).setOnClickListener(this);

		// The current location until a new one is found.
		if (!appSession.getUsercity().equals("") || !appSession.getUsercountry().equals("")) {
			tvAddress.setText(appSession.getUsercity() + ", " + appSession.getUsercountry());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuButtonbackedit:
			finish();
			break;

		case R.id.tv_set_address:
			if (atv_places.getText().toString().trim().equals("")) {
				toastMessage(ChangeLocationMap.this, "Please enter a place");
			} else if (isNetworkAvailable()) {
				new TaskForUpdateLocation().execute();
			} else {
				toastMessage(ChangeLocationMap.this, NETWORK_ERROR);
			}
			break;
		}
	}

	/**
	 * Index 0 holds the status, where "1" means success, index 1 the message. Both stay null when
	 * the place is not found or the server gives no answer.
	 */
	String responce[] = { null, null };

	public class TaskForUpdateLocation extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		String place;
		Address address;
		String city = "";
		String country = "";
		String lat = "";
		String lng = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			place = atv_places.getText().toString().trim();
			responce = new String[] { null, null };
			mProgressDialog = ProgressDialog.show(ChangeLocationMap.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			try {
				address = GPSTracker.findPlace(geocoder, place);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (address == null) {
				return null;
			}
			// A place without a town (a region, say) uses the region's name as its city.
			if (address.getLocality() != null) {
				city = address.getLocality();
			} else if (address.getSubAdminArea() != null) {
				city = address.getSubAdminArea();
			} else if (address.getAdminArea() != null) {
				city = address.getAdminArea();
			}
			if (address.getCountryName() != null) {
				country = address.getCountryName();
			}
			lat = "" + address.getLatitude();
			lng = "" + address.getLongitude();

			responce = new UserDAO().updateLocation(ChangeLocationMap.this,
					appSession.getUserId(), city, country, lat, lng);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (address == null) {
				toastMessage(ChangeLocationMap.this, "Location not found");
				return;
			}
			tvAddress.setText(city + ", " + country);
			if ("1".equals(responce[0])) {
				appSession.setUsercity(city);
				appSession.setUsercountry(country);
				appSession.setUserlat(lat);
				appSession.setUserlng(lng);
				if (responce[1] != null) {
					toastMessage(ChangeLocationMap.this, responce[1]);
				}
				finish();
			} else if (responce[1] != null) {
				toastMessage(ChangeLocationMap.this, responce[1]);
			} else {
				toastMessage(ChangeLocationMap.this, SERVER_ERROR);
			}
		}
	}
}
