package com.it.naijadating.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.it.naijadating.MyPreferences;

/**
 * Base Activity of MyPreferences. getGCMId registers the device for push messages and returns the
 * registration id, or "" while none is known (never null).
 */
public class GetGCMID extends Activity {

	public String getGCMId() {
		String regId = "";
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			regId = GCMRegistrar.getRegistrationId(this);
			if (regId == null || regId.equals("")) {
				// The id arrives later through GCMIntentService.onRegistered.
				regId = "";
				GCMRegistrar.register(this, IFSocialApp.GCMSenderId);
			} else {
				MyPreferences.registrationId = regId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		Log.i("GetGCMID", "regId ==> " + regId);
		return regId;
	}
}
