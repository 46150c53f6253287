/*
 * Provides an activity with a slide-out menu, plus static helpers for images, storage files,
 * relative time text, and network and device checks, along with static state such as the chat
 * socket and session that other code reads. The menu follows a fixed order. initHeaderSlide
 * measures the screen and loads the session, InitActionMenu binds the menu views and counters, and
 * setActionOnMenu wires each item to open another screen and finish this one. A handler reruns
 * refreshRunnable every second to keep the visitor and want-to-meet badges current until onDestroy
 * removes it. The image helpers write into NaijaDating/Media/Images on external storage when it is
 * mounted, and otherwise into the app cache directory.
 */
package com.it.naijadating;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.naijadating.chat.Matches;
import com.it.naijadating.chat.NodeJSConnectionService;
import com.it.naijadating.chat.UtilityDAO;
import com.it.naijadating.dto.UserDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.slidemenu.MenuEventController;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.GPSTracker;
import com.it.naijadating.util.GetGCMID;
import com.it.naijadating.util.IFSocialApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MyPreferences extends GetGCMID implements IFSocialApp {
	/**
	 * Static, so a single value is shared by every instance of this class and its subclasses, and
	 * it survives the finish of the activity that set it.
	 */
	public static GPSTracker gpsTracker;
	public static AppSession appSession;
	/**
	 * Chat socket shared across screens; logoutFromApp disconnects it and sets it back to null, so
	 * a null value means no live connection.
	 */
	public static Socket socket = null;
	public static boolean isSocketConnected = false;
	public static String connectionResponce = "";
	public static boolean isLogout = false;
	public static UtilityDAO utilityDAO = null;
	public static boolean isChatRunning = false;
	public static boolean isChatMinimize = false;
	public static String GroupId = "";
	public static String chatUserId = "";
	public static String TAG = "MyPreferences";
	public static int isEncounterSettingUpdate = 0;
	public static int isNearBySettingUpdate = 0;
	public static String registrationId = "";
	public static String MSGFROMSERVER = "";
	public static String BASE_URL = "";

	/**
	 * Returns the shared tracker when the field is set; otherwise builds a new tracker without
	 * storing it, so each call made while the field is null creates another instance.
	 */
	public static GPSTracker GetGpsTraker(Context context) {
		return (gpsTracker == null ? new GPSTracker(context) : gpsTracker);
	}

	/**
	 * Returns the stored session when set; otherwise builds a new one without storing it.
	 * initHeaderSlide is the place that assigns the field.
	 */
	public static AppSession GetAppSession(Context context) {
		return (appSession == null ? new AppSession(context) : appSession);
	}

	public static boolean isAndroidEmulator() {
		String product = Build.PRODUCT;
		boolean isEmulator = false;
		if (product != null) {
			// Matches product names such as "sdk", "google_sdk" or "sdk_x86". A null product
			// counts as a real device.
			isEmulator = product.equals("sdk") || product.contains("_sdk")
					|| product.contains("sdk_");
		}

		return isEmulator;
	}

	/**
	 * Returns "" if the telephony service is missing, gives no id or the call throws.
	 */
	protected static String getDeviceId(Context context) {
		// Both Exception and Error are caught, so a missing service or a denied call ends up as
		// the empty-string result described above.
		String deviceID = null;
		try {

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceID = tm.getDeviceId();

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return deviceID == null ? "" : deviceID;

	}

	/**
	 * Function is use for Get App version
	 */
	public String getAppVersion() {

		// Stays null if the package lookup throws, so callers receive null rather than an
		// exception.
		String versionName = null;

		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = pInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Loads a bitmap from the specified url
	 * 
	 * @param url
	 *            The location of the bitmap asset
	 * 
	 * @return The bitmap, or null if it could not be loaded
	 * */
	public static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL(url);
			// getContent is assumed to yield an InputStream for image URLs. decodeStream gives
			// null for data it cannot decode, which also ends up as a null result.
			bitmap = BitmapFactory.decodeStream((InputStream) imageUrl.getContent());
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return bitmap;
	}

	/**
	 * Function is use for validate Email ID
	 */
	public final static boolean checkEmail(CharSequence email) {
		// Null is rejected here because the pattern matcher would not accept it. Any other text
		// must match the platform email pattern in full.
		if (email == null)
			return false;

		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public void toastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastServerMessage(Context context) {
		Toast.makeText(context, context.getResources().getString(R.string.server_error),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Function is use for identify Connected Network (Wifi/MobileNetwork) is
	 * connected or not....
	 */
	public boolean isNetworkAvailable() {
		// True only when an active network exists and reports itself connected. Both a missing
		// network and any thrown failure leave the result false.
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isConnected()) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Saves the bitmap as a full-quality JPEG and returns a file URI to it; getFilePath performs
	 * the same write and returns a path instead.
	 */
	public static Uri getImageUri(Bitmap inImage, Context inContext) {

		File file = null;

		try {

			File cacheDir;
			// External storage is used only when it is mounted; otherwise the image goes to the
			// private cache directory.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						"NaijaDating/Media/Images");
			else
				cacheDir = inContext.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();

			int n = 100;
			Random generator = new Random();
			n = generator.nextInt(n);

			// Uses deprecated Date getters: the day of the month, a zero-based month, and years
			// since 1900. With a random 42 on 5 March 2015 the name becomes "cj_42_5-2-115.jpg".
			String FILE_NAME = "cj_" + n + "_" + (new Date()).getDate() + "-"
					+ (new Date()).getMonth() + "-" + (new Date()).getYear() + ".jpg";

			file = new File(cacheDir, FILE_NAME);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			FileOutputStream fo = new FileOutputStream(file);

			fo.write(bytes.toByteArray());
			fo.close();

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

		return Uri.fromFile(file);
	}

	/**
	 * Same write as getImageUri, but returns the absolute path, or "" when anything fails.
	 */
	public static String getFilePath(Bitmap inImage, Context inContext) {

		try {

			File cacheDir;
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						"NaijaDating/Media/Images");
			else
				cacheDir = inContext.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();

			int n = 100;
			Random generator = new Random();
			n = generator.nextInt(n);

			String FILE_NAME = "cj_" + n + "_" + (new Date()).getDate() + "-"
					+ (new Date()).getMonth() + "-" + (new Date()).getYear() + ".jpg";

			File file = new File(cacheDir, FILE_NAME);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			FileOutputStream fo = new FileOutputStream(file);

			fo.write(bytes.toByteArray());
			fo.close();

			return file.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

		return "";
	}

	/**
	 * Converts an EXIF orientation tag to a clockwise rotation in degrees; normal, flipped and
	 * unknown tags all give 0.
	 */
	public static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;

		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;

		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}

		return 0;
	}

	/**
	 * Reads the first row's DATA column from a managed media query, giving the file path behind a
	 * content URI, or null when the query returns no cursor.
	 */
	public String getAbsolutePath(Uri uri) {
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);

		}

		return result;
	}

	public static Bitmap decodeFile(String filePath) {

		Bitmap b = null;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the dimensions into o, so no pixel memory is allocated.
			o.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(filePath, o);

			int scale = 1;
			// Doubles the sample size while both halved sides stay at least 512. For 3000x2000,
			// scale 1 gives 1500/1000, so scale becomes 2; then 750/500 stops it because 500 <
			// 512, and the decoded bitmap is about 1500x1000. If the bounds pass fails, the width
			// is negative and scale stays 1.
			while (o.outWidth / scale / 2 >= 512 && o.outHeight / scale / 2 >= 512)
				scale *= 2;

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			// Any Throwable, including running out of memory, is swallowed, and the method returns
			// null.
			b = BitmapFactory.decodeFile(filePath, o2);
		} catch (Throwable e) {

		}
		return b;
	}

	/**
	 * Ignores both arguments and always returns null.
	 */
	public static Bitmap decodeFileShow(File f, int fileuri) {

		return null;
	}

	/**
	 * Shows a modal OK dialog with no title. Because it cannot be cancelled, only the button
	 * closes it, and the button also finishes this activity.
	 */
	public void myDialogOkFinish(String MSG) {
		final Dialog dialog = new Dialog(MyPreferences.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogok);
		TextView tv_dialog = (TextView) dialog.findViewById(R.id.textdialogok);
		tv_dialog.setText(MSG);

		final Button btn_ok = (Button) dialog.findViewById(R.id.btndialogok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				MyPreferences.this.finish();

			}
		});
		dialog.show();
	}

	/**
	 * Same dialog as myDialogOkFinish, but OK only dismisses it and the activity stays open.
	 */
	public void myDialogOkNoFinish(String MSG) {
		final Dialog dialog = new Dialog(MyPreferences.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogok);
		TextView tv_dialog = (TextView) dialog.findViewById(R.id.textdialogok);
		tv_dialog.setText(MSG);

		final Button btn_ok = (Button) dialog.findViewById(R.id.btndialogok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public String getDeviceType() {

		// Returns the DeviceType field, which starts as "1".
		return DeviceType;
	}

	/**
	 * Treats sTime as elapsed seconds and reports the largest whole unit. For example, "90" gives
	 * 1 minute and so "1 minute ago"; "7200" gives 2 hours; "31622400" gives 366 days, so 1 year.
	 * Values of 1 or less, including negatives, read "a moment ago".
	 */
	public static String getUpdateTime(String sTime) {

		String sAgoTime = "";
		try {
			// A non-numeric or null input throws here, and the catch below turns that into "a
			// moment ago".
			long diff = Long.parseLong(sTime);

			long second = diff;
			long minute = second / 60;
			long hour = minute / 60;
			long day = hour / 24;
			long year = day / 365;

			if (second <= 59) {
				if (second <= 1) {
					sAgoTime = "a moment ago";
				} else {
					sAgoTime = second + " seconds ago";
				}

			} else if (minute <= 59) {
				if (minute == 1) {
					sAgoTime = minute + " minute ago";
				} else {
					sAgoTime = minute + " minutes ago";
				}

			} else if (hour <= 23) {
				if (hour == 1) {
					sAgoTime = hour + " hour ago";
				} else {
					sAgoTime = hour + " hours ago";
				}

			} else if (day <= 364) {
				if (day == 1) {
					sAgoTime = day + " day ago";
				} else {
					sAgoTime = day + " days ago";
				}

			} else {
				if (year == 1) {
					sAgoTime = year + " year ago";
				} else {
					sAgoTime = year + " years ago";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sAgoTime = "a moment ago";
		}
		return sAgoTime;

	}

	public static String getCurrentTime() {
		String currentDate = "";
		try {

			Date currentDATE = new Date();
			// Formats local time as "yyyy-MM-dd HH:mm:ss". The fixed string in the catch is
			// returned only if formatting throws.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			currentDate = dateFormat.format(currentDATE);

		} catch (Exception ex) {
			ex.printStackTrace();
			currentDate = "2015-01-01 00:00:00";
		}
		return currentDate;
	}

	/**
	 * Returns a copy of input clipped to rounded corners and outlined with a border in the given
	 * colour. If anything throws, the original bitmap is returned unchanged.
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input,
			int cornerDips, int borderDips, int borderColor) {
		Bitmap roundcornerout = input;
		try {
			Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			// convert the dip sizes to pixels
			final int borderSizePx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, borderDips,
					context.getResources().getDisplayMetrics());
			final int cornerSizePx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, cornerDips,
					context.getResources().getDisplayMetrics());

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
			final RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			paint.setColor(0xffffffff);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawARGB(0, 0, 0, 0);
			// The opaque rounded rectangle acts as a mask. With SRC_IN, the next draw keeps input
			// pixels only where this mask was painted, which leaves the corners transparent.
			canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(input, rect, rect, paint);

			// draw the border
			paint.setColor(borderColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderSizePx);
			// The border is stroked on the same rectangle after the clip, so it is drawn over the
			// image edge rather than masked away.
			canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

			roundcornerout = output;
		} catch (Exception e) {
			e.printStackTrace();

		}

		return roundcornerout;
	}

	public void initHeaderSlide() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;

		// Every branch leaves mobileScreen equal to widthPixels.
		if (widthPixels == 240) {
			mobileScreen = 240;
		} else if (widthPixels == 480) {
			mobileScreen = 480;
		} else if (widthPixels == 400) {
			mobileScreen = 400;
		} else if (widthPixels == 1208) {
			mobileScreen = 1208;
		} else if (widthPixels == 720) {
			mobileScreen = 720;
		} else {
			mobileScreen = widthPixels;
		}

		// The menu offset is three quarters of the width, using integer division: 720 gives 360 +
		// 180 = 540, and 1208 gives 604 + 302 = 906.
		margin = (mobileScreen / 2) + (mobileScreen / 4);

		// Stores the session in the static field before InitActionMenu runs, because
		// InitActionMenu reads appSession directly to fill the header.
		appSession = GetAppSession(this);

		InitActionMenu();
	}

    /**
     * Static, so the open or closed state of the menu is shared across every screen that uses this
     * class, not kept per instance.
     */
    public static boolean open = false;
	int mobileScreen, margin;
	RelativeLayout layout;
	public String DeviceType = "1";
	String appName = "Naija Dating";

	/**
	 * Captured at construction and passed to the menu controller and the cache-directory lookups.
	 */
	private final Context context = this;

	/**
	 * Requires the layout to contain ll_ads and adView. The ad row is shown and an ad requested
	 * only when a network is available; otherwise the row is removed from layout.
	 */
	public void forAddMob() {
		LinearLayout ll_addviewLayout = (LinearLayout) findViewById(R.id.ll_ads);

		if (isNetworkAvailable()) {
			ll_addviewLayout.setVisibility(LinearLayout.VISIBLE);
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			ll_addviewLayout.setVisibility(LinearLayout.GONE);
		}

		ll_addviewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("CLICK", "------CLICK");

			}
		});

	}

	ImageView menuproiv;
	/**
	 * Assumes initHeaderSlide has already set appSession and that the current layout holds every
	 * menu view id used here; a missing id would leave a null field that later calls dereference.
	 */
	public void InitActionMenu() {
		// ..... Assign variable of all menu item :
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);

		menuproiv = (ImageView) findViewById(R.id.menuprofimg);
		menupb = (ProgressBar) findViewById(R.id.meenupb);

		ImageLoaderProgressBarSrc ilpb = new ImageLoaderProgressBarSrc(
				MyPreferences.this, "MyPrefrances");

		Log.i("userProfileImageThunb", "ImageThumb ==>"
				+ appSession.getuserProfileImageThumb());
		Log.i("userProfileImage", "Image ==>" + appSession.getUserProfileImage());
		// Loads the profile thumbnail into the header image, with a progress bar while it loads
		// and the default thumbnail as the placeholder.
		ilpb.DisplayImage(MyPreferences.this,
				appSession.getuserProfileImageThumb(), menuproiv, menupb, 1, 1, 0,
				R.drawable.defaulttumbuimg, 70);

		menunameandage = (TextView) findViewById(R.id.menunameage);
		menunameandage.setText(appSession.getUserName() + ", "
				+ appSession.getUserAge());

		menupeplenearby = (TextView) findViewById(R.id.menupeplenearby);
		menumyprofile = (TextView) findViewById(R.id.menumyprofile);
		menublocked = (TextView) findViewById(R.id.menublocked);
		menuencounter = (TextView) findViewById(R.id.menuencounter);
		menumessage = (TextView) findViewById(R.id.menumessage);
		menuvisitor = (TextView) findViewById(R.id.menuprofvisitor);
		menuvisitorrl = (RelativeLayout) findViewById(R.id.menuprofvisitorrl);
		menuvisitorcount = (TextView) findViewById(R.id.menuprofvisitorcount);
		menufavorites = (TextView) findViewById(R.id.menufavorites);
		menumatches = (TextView) findViewById(R.id.menumatches);
		menucredit = (TextView) findViewById(R.id.menucredit);
		menusetting = (TextView) findViewById(R.id.menusettings);
		menuaddedyouasfavorites = (TextView) findViewById(R.id.menuaddedyouasfavorites);
		menuwanttomeetyou = (TextView) findViewById(R.id.menuwanttomeetyou);
		menuwanttomeetyourl = (RelativeLayout) findViewById(R.id.menuwanttomeetyourl);
		menuwanttomeetyoucount = (TextView) findViewById(R.id.menuwanttomeetyoucount);
		menuyouwanttomeet = (TextView) findViewById(R.id.menuyouwanttomeet);
		menuphotorater = (TextView) findViewById(R.id.menuphotorater);
		menuphotorated = (TextView) findViewById(R.id.menuphotorated);
		menulogout = (TextView) findViewById(R.id.menulogout);

		String visitorCount = GetAppSession(MyPreferences.this)
				.getProfileVisitorCount();

		// A badge is shown only for a count that is non-null, non-empty and not "0"; openCloseMenu
		// and refreshRunnable apply the same test.
		if (visitorCount != null && !visitorCount.equals("")
				&& !visitorCount.equals("0")) {
			menuvisitorcount.setVisibility(TextView.VISIBLE);
			menuvisitorcount.setText(visitorCount);
		} else {
			menuvisitorcount.setVisibility(TextView.GONE);
		}

		String wanttomeetCount = GetAppSession(MyPreferences.this)
				.getWantToMeetCount();

		if (wanttomeetCount != null && !wanttomeetCount.equals("")
				&& !wanttomeetCount.equals("0")) {
			menuwanttomeetyoucount.setVisibility(TextView.VISIBLE);
			menuwanttomeetyoucount.setText(wanttomeetCount);
		} else {
			menuwanttomeetyoucount.setVisibility(TextView.GONE);
		}

		Log.i("visitorCountIIIII", "visitorCount ==> " + visitorCount);
		Log.i("wanttomeetCountIIIII", "wanttomeetCount ==> " + wanttomeetCount);

		// Must run after the lookups above, since it attaches listeners to those fields.
		setActionOnMenu();

		// A screen that builds its menu again (on each start) keeps one refresh, not one per build.
		if (handler != null)
			handler.removeCallbacks(refreshRunnable);
		handler = new Handler();
		// The Handler is bound to the looper of the calling thread. Each run reposts itself 1000
		// ms later, so the refresh continues as long as the runnable stays queued, until
		// onDestroy takes it off.
		handler.post(refreshRunnable);

	}

	/**
	 * Each item first toggles the menu through openCloseMenu, then starts its screen and finishes
	 * this activity, so the back stack never holds two menu screens. Visitors and want-to-meet are
	 * reachable from both their text and their row layout.
	 */
	public void setActionOnMenu() {

		menuproiv = (ImageView) findViewById(R.id.menuprofimg);
		menunameandage = (TextView) findViewById(R.id.menunameage);

		menupeplenearby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, PeopleNearby.class));
				finish();
			}
		});
		menumyprofile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, MyProfile.class));
				finish();
			}
		});
		menublocked.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Blocked.class));
				finish();
			}
		});
		menuencounter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Encounter.class));
				finish();
			}
		});
		menumessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Matches.class));
				finish();
			}
		});
		menuvisitor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Visitors.class));
				finish();
			}
		});
		menuvisitorrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Visitors.class));
				finish();
			}
		});
		menufavorites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Favorites.class));
				finish();
			}
		});
		menumatches.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, MuchtelAtaraction.class));
				finish();
			}
		});
		menucredit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Credit.class));
				finish();
			}
		});
		menusetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, Settings.class));
				finish();
			}
		});
		menuaddedyouasfavorites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, AddAsFavorites.class));
				finish();
			}
		});
		menuwanttomeetyou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, WantToMeetYou.class));
				finish();
			}
		});
		menuwanttomeetyourl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, WantToMeetYou.class));
				finish();
			}
		});
		menuyouwanttomeet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, YouWantToMeet.class));
				finish();
			}
		});
		menuphotorater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, PhotoRater.class));
				finish();
			}
		});
		menuphotorated.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				startActivity(new Intent(MyPreferences.this, PhotoRated.class));
				finish();
			}
		});
		menulogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCloseMenu(v);
				logoutFromApp();
			}
		});

	}

	/**
	 * Tears down in this order: the chat socket and its static reference, the chat service, the
	 * SignIn logout step, the stored user replaced by an all-empty profile, the Facebook token,
	 * and the chat notification. Only then does it open SignIn and finish this screen.
	 */
	public void logoutFromApp() {
		if (MyPreferences.socket != null) {
			MyPreferences.socket.disconnect();
			MyPreferences.socket = null;
		}
		new UtilityDAO(MyPreferences.this).stopService();
		SignIn.logout(MyPreferences.this);
		UserDTO userDTO = new UserDTO("", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "");
		GetAppSession(MyPreferences.this).setUserSession(userDTO);
		// Facebook Logout
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}

		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(NodeJSConnectionService.notifyID);
		startActivity(new Intent(MyPreferences.this, SignIn.class));
		finish();
	}

	public void chatAPI(View v) {
		Log.i("chatAPI", "chatAPI   CLICK");
	}

	/**
	 * Refreshes both badges, then flips the static open flag and animates the layout by margin in
	 * the matching direction. The keyboard is hidden in both cases.
	 */
	public void openCloseMenu(View view) {

		String visitorCount = GetAppSession(MyPreferences.this)
				.getProfileVisitorCount();

		if (visitorCount != null && !visitorCount.equals("")
				&& !visitorCount.equals("0")) {
			menuvisitorcount.setVisibility(TextView.VISIBLE);
			menuvisitorcount.setText(visitorCount);
		} else {
			menuvisitorcount.setVisibility(TextView.GONE);
		}

		String wanttomeetCount = GetAppSession(MyPreferences.this)
				.getWantToMeetCount();

		if (wanttomeetCount != null && !wanttomeetCount.equals("")
				&& !wanttomeetCount.equals("0")) {
			menuwanttomeetyoucount.setVisibility(TextView.VISIBLE);
			menuwanttomeetyoucount.setText(wanttomeetCount);
		} else {
			menuwanttomeetyoucount.setVisibility(TextView.GONE);
		}

		Log.i("visitorCountOPPPPP", "visitorCount ==> " + visitorCount);
		Log.i("wanttomeetCountOPPPPP", "wanttomeetCount ==> " + wanttomeetCount);

		if (!open) {

			open = true;

			MenuEventController.open(context, layout, appName, margin);

			MenuEventController.closeKeyboard(context, view);

		} else {

			open = false;

			MenuEventController.close(context, layout, appName, margin);

			MenuEventController.closeKeyboard(context, view);

		}
	}

	// Refreshes the menu counters every second
	Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {

			menuvisitorcount = (TextView) findViewById(R.id.menuprofvisitorcount);
			menuwanttomeetyoucount = (TextView) findViewById(R.id.menuwanttomeetyoucount);

			String visitorCount = GetAppSession(MyPreferences.this)
					.getProfileVisitorCount();

			if (visitorCount != null && !visitorCount.equals("")
					&& !visitorCount.equals("0")) {
				menuvisitorcount.setVisibility(TextView.VISIBLE);
				menuvisitorcount.setText(visitorCount);
			} else {
				menuvisitorcount.setVisibility(TextView.GONE);
			}

			String wanttomeetCount = GetAppSession(MyPreferences.this)
					.getWantToMeetCount();

			if (wanttomeetCount != null && !wanttomeetCount.equals("")
					&& !wanttomeetCount.equals("0")) {
				menuwanttomeetyoucount.setVisibility(TextView.VISIBLE);
				menuwanttomeetyoucount.setText(wanttomeetCount);
			} else {
				menuwanttomeetyoucount.setVisibility(TextView.GONE);
			}

			// Reposting from inside run keeps a one-second cycle going; removeCallbacks in
			// InitActionMenu or onDestroy breaks it.
			handler.postDelayed(refreshRunnable, 1000);
		}
	};

	Handler handler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal, the queued runnable would keep firing and touching views of a
		// destroyed activity.
		if (handler != null)
			handler.removeCallbacks(refreshRunnable);
	}

	TextView menunameandage, menupeplenearby, menumyprofile, menublocked,
			menuencounter, menumessage, menuvisitor, menufavorites, menumatches,
			menucredit, menusetting, menuaddedyouasfavorites, menuwanttomeetyou,
			menuyouwanttomeet, menuphotorater, menuphotorated, menulogout,
			menuvisitorcount, menuwanttomeetyoucount;

	RelativeLayout menuvisitorrl, menuwanttomeetyourl;

	ProgressBar menupb;

	/**
	 * Scans every running task and returns true if any task's top activity belongs to this app's
	 * package; the loop keeps going after a match but the result does not change.
	 */
	public static boolean isMyAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activitys = am
				.getRunningTasks(Integer.MAX_VALUE);
		boolean isActivityFound = false;

		for (int i = 0; i < activitys.size(); i++) {
			if (activitys.get(i).topActivity.getPackageName()
					.equalsIgnoreCase("com.it.naijadating")) {
				isActivityFound = true;
			}
		}
		return isActivityFound;
	}

	public static boolean isMyChatActivityRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activitys = am
				.getRunningTasks(Integer.MAX_VALUE);
		boolean isActivityFound = false;

		for (int i = 0; i < activitys.size(); i++) {
			// ComponentName.toString renders as "ComponentInfo{package/class}", so this compares
			// against the chat screen's full class name, ignoring case.
			if (activitys
					.get(i)
					.topActivity
					.toString()
					.equalsIgnoreCase(
							"ComponentInfo{com.it.naijadating/com.it.naijadating.chat.MyChat}")) {
				isActivityFound = true;
			}
		}
		return isActivityFound;
	}

	public static boolean isGroupChatActivityRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activitys = am
				.getRunningTasks(Integer.MAX_VALUE);
		boolean isActivityFound = false;

		for (int i = 0; i < activitys.size(); i++) {
			// Same check as isMyChatActivityRunning, but for the group chat screen.
			if (activitys
					.get(i)
					.topActivity
					.toString()
					.equalsIgnoreCase(
							"ComponentInfo{com.it.naijadating/com.it.naijadating.chat.GroupChat}")) {
				isActivityFound = true;
			}
		}
		return isActivityFound;
	}

	/**
	 * Creates Nodejs/Media/Receive on external storage when needed and returns a new
	 * millisecond-stamped .jpg path in it. The file itself is not created.
	 */
	public static String getReceiveFilePath() {
		File file = new File(android.os.Environment.getExternalStorageDirectory()
				.getPath(), "Nodejs/Media/Receive");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/" + System.currentTimeMillis()
				+ ".jpg";
	}

	/**
	 * Recycles the bitmap from any earlier call, decodes a downsampled copy through decodeFile,
	 * and writes it at full quality into a new file from getResizeFile. The path is returned even
	 * if the write fails, for example when decodeFile returns null and compress throws.
	 */
	public String ResizeFile(String PATH_ORIGINAL_IMAGE) {

		if (resizeBitmap != null)
			resizeBitmap.recycle();

		resizeBitmap = decodeFile(PATH_ORIGINAL_IMAGE);
		File file = getResizeFile();
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();

			resizeBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Picks the same directory as the image helpers and names the file "res" plus the current
	 * milliseconds, so names differ from those made by getFile.
	 */
	public File getResizeFile() {
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"NaijaDating/Media/Images");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		File file = new File(cacheDir, "res" + System.currentTimeMillis() + ".jpg");
		return file;
	}

	Bitmap resizeBitmap;

	/**
	 * Returns an uncreated file named with the current milliseconds in the shared image directory.
	 */
	public File getFile() {
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"NaijaDating/Media/Images");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
		return file;
	}

	/**
	 * Empties the shared image directory, which includes the files written by getImageUri,
	 * getFilePath, ResizeFile, and any caller of getFile.
	 */
	public void deletePicture() {

		try {

			File cacheDir;
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						"NaijaDating/Media/Images");
			else
				cacheDir = context.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();

			clear(cacheDir);

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}
	}

	public void clear(File cacheDir) {

		try {
			// listFiles returns null when the path is not a readable directory; the loop then
			// throws, and the catch absorbs it. Only direct children are deleted, and a
			// subdirectory is removed only if it is already empty, since File.delete does not
			// recurse.
			File[] files = cacheDir.listFiles();
			for (File f : files)
				f.delete();

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}
	}

}
