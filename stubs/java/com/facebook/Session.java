// Stand-in for the Facebook SDK's Session (a sign-in service that can't be had here).
// No session is ever opened: Facebook sign-in leads nowhere, the rest of the app works.
package com.facebook;

import android.app.Activity;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return null;
	}

	public void closeAndClearTokenInformation() {
	}
}
