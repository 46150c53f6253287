package com.it.naijadating.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the newest last known fix of the enabled location providers. Latitude and longitude stay
 * 0.0 while no fix is known or location access is refused. findPlace turns a typed place into an
 * address.
 */
public class GPSTracker {

	Context mContext;
	double latitude = 0.0;
	double longitude = 0.0;

	public GPSTracker(Context context) {
		mContext = context;
		getLocation();
	}

	public Location getLocation() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (best != null) {
			latitude = best.getLatitude();
			longitude = best.getLongitude();
		}
		return best;
	}

	public double getLatitude() {
		getLocation();
		return latitude;
	}

	public double getLongitude() {
		getLocation();
		return longitude;
	}

	/**
	 * The first address the geocoder finds for a place name, or null. From Android 13 the answer
	 * comes to a listener; the blocking form is deprecated there.
	 */
	public static Address findPlace(Geocoder geocoder, String place) throws Exception {
		List<Address> addresses;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			final List<Address> found = new ArrayList<Address>();
			final CountDownLatch done = new CountDownLatch(1);
			geocoder.getFromLocationName(place, 1, new Geocoder.GeocodeListener() {
				public void onGeocode(List<Address> result) {
					found.addAll(result);
					done.countDown();
				}

				public void onError(String message) {
					done.countDown();
				}
			});
			done.await(30, TimeUnit.SECONDS);
			addresses = found;
		} else {
			addresses = geocoder.getFromLocationName(place, 1);
		}
		return addresses != null && addresses.size() > 0 ? addresses.get(0) : null;
	}
}
