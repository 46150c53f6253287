/*
 * Receives push messages for the app through the GCM base service. It stores the registration id
 * in a static field of MyPreferences. Each message's string extras are copied into an intent. If
 * the app is running, NotificationActivity opens at once. Otherwise a system notification is
 * posted that opens Matched on top of the parent stack declared for MuchtelAtaraction.
 */
package com.it.naijadating;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.it.naijadating.util.IFSocialApp;

public class GCMIntentService extends GCMBaseIntentService implements
		IFSocialApp {

	public GCMIntentService() {
		// Passes the sender id constant from IFSocialApp to the base service.
		super(GCMSenderId);
	}

	static final String MY_ACTION = "MY_ACTION";
	Intent notificationIntent, dintent;

	@Override
	protected void onError(Context context, String message) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		reactToNotification(context, intent);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		handleRegistration(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String message) {
	}

	@SuppressLint("Wakelock")
	private void reactToNotification(Context c, Intent intent) {

		// These defaults are overwritten even when an extra is missing, because getStringExtra
		// returns null for absent keys; the values passed on may therefore be null.
		String title = "", Type = "";
		String msg = "";
		String userid = "";
		String username = "";
		String gender = "";
		String userimage = "";

		try {
			title = intent.getStringExtra("title");
			Type = intent.getStringExtra("Type");
			msg = intent.getStringExtra("msg");

			userid = intent.getStringExtra("userid");
			username = intent.getStringExtra("username");
			gender = intent.getStringExtra("gender");
			userimage = intent.getStringExtra("userimage");

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		try {

			Log.i("title", "title ==> " + title);
			Log.i("msg", "msg ==> " + msg);
			Log.i("Type", "Type ==> " + Type);
			Log.i("userid", "userid ==> " + userid);
			Log.i("username", "username ==> " + username);
			Log.i("gender", "gender ==> " + gender);
			Log.i("userimage", "userimage ==> " + userimage);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		// Running app: show the message in-app. Otherwise post a system notification carrying the
		// same extras.
		if (MyPreferences.isMyAppRunning(c)) {
			notificationIntent = new Intent(c, NotificationActivity.class);
			notificationIntent.putExtra("title", title);
			notificationIntent.putExtra("msg", msg);
			notificationIntent.putExtra("Type", Type);
			notificationIntent.putExtra("userid", userid);
			notificationIntent.putExtra("username", username);
			notificationIntent.putExtra("gender", gender);
			notificationIntent.putExtra("userimage", userimage);
			// Needed because the activity is started from a service context, not from an activity.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(notificationIntent);
		} else {

			notificationIntent = new Intent(c, Matched.class);
			notificationIntent.putExtra("title", title);
			notificationIntent.putExtra("msg", msg);
			notificationIntent.putExtra("Type", Type);
			notificationIntent.putExtra("userid", userid);
			notificationIntent.putExtra("username", username);
			notificationIntent.putExtra("gender", gender);
			notificationIntent.putExtra("userimage", userimage);

			Bitmap largeIcon = BitmapFactory.decodeResource(getBaseContext()
					.getResources(), R.drawable.appicon);
			Uri alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					getBaseContext()).setSmallIcon(R.drawable.appicon29)
					.setContentTitle(title).setLargeIcon(largeIcon)
					.setContentText(msg).setAutoCancel(true).setNumber(0)
					.setSound(alarmSound)
					.setVibrate(new long[] { 100, 250, 100, 250, 100, 250 });

			TaskStackBuilder stackBuilder = TaskStackBuilder
					.create(getBaseContext());
			// addParentStack adds only the parent activities declared for MuchtelAtaraction.
			// Matched is pushed on top, so back from Matched walks that chain.
			stackBuilder.addParentStack(MuchtelAtaraction.class);
			stackBuilder.addNextIntent(notificationIntent);
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras with those of the newest message.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
					1, PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) getBaseContext()
					.getSystemService(NOTIFICATION_SERVICE);
			// The fixed id means each new notification replaces the previous one instead of adding
			// another.
			mNotificationManager.notify(10001, mBuilder.build());
		}
	}

	private void handleRegistration(final Context context, String registrationId) {
		// Only records the id in a static field; nothing is sent to a server here.
		MyPreferences.registrationId = registrationId;
	}

}
