package com.it.naijadating.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the newest last known fix of the enabled location providers. Latitude and longitude stay
 * 0.0 while no fix is known or location access is refused.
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
}
