/*
 * Holds shared constants: server endpoint URLs, string flags for settings, user-facing error
 * messages, integer request codes and two string arrays. Callers compare setting values against
 * these flags and switch on the request codes, so each value must stay stable.
 */
package com.it.naijadating.util;

public interface IFSocialApp {
	/**
	 * Every URL is built once, when the interface is initialized, by appending a path to
	 * BuildConfig.CHAT_SERVER, so changing that base moves all endpoints together.
	 */
	public final static String Uploadurl                  = com.it.naijadating.BuildConfig.CHAT_SERVER + "/upload";
	public final static String dataUrlImages              = com.it.naijadating.BuildConfig.CHAT_SERVER + "/data_file/1/0";
	public final static String dataUrlImagesThumb         = com.it.naijadating.BuildConfig.CHAT_SERVER + "/data_file/1/1";
	public final static String dataUrlVideos              = com.it.naijadating.BuildConfig.CHAT_SERVER + "/data_file_video/2/0";
	public final static String dataUrlVideosThumb         = com.it.naijadating.BuildConfig.CHAT_SERVER + "/data_file_video/2/1";
	public final static String dataUrlAudio               = com.it.naijadating.BuildConfig.CHAT_SERVER + "/data_audio/";
	public final static String ON                         = "1";
	public final static String OFF                        = "0";
	/**
	 * These two pairs are inverted: their ON value is "0". Compare against these constants, never
	 * the generic ON and OFF.
	 */
	public final static String PROFILE_ON                 = "0";
	public final static String PROFILE_OFF                = "1";
	public final static String BLOCKMSG_ON                = "0";
	public final static String BLOCKMSG_OFF               = "1";
	public final static String EMAIL_ON                   = "1";
	public final static String EMAIL_OFF                  = "0";
	public final static String VIBRATE_ON                 = "1";
	public final static String VIBRATE_OFF                = "0";
	public final static String AUDIO_ON                   = "1";
	public final static String AUDIO_OFF                  = "0";
	public final static String SEARCH_BY_DISTANCE_ON      = "1";
	public final static String SEARCH_BY_DISTANCE_OFF     = "0";
	public final static String USER_DEVICE_TYPE           = "1";
	/**
	 * Shown to the user as-is, so any edit changes visible wording.
	 */
	public final static String SOMTHING_WRONG             = "Something is going wrong. Please try again after some time.";
	public final static String SERVER_ERROR               = "Can not connect to server! Please try again.";
	public final static String NETWORK_ERROR              = "Please establish network connection";
	public final static String WIP                        = "Work In Progress";
	/**
	 * Interface fields are implicitly public static final, so these two are constants even without
	 * the final keyword.
	 */
	public static String registrationStatus               = "Not yet registered";
	public static String broadcastMessage                 = "No broadcast message";
	/**
	 * Each code needs a distinct value so one result handler can tell which request returned; a
	 * new code must not repeat an existing number.
	 */
	public final static int CAPTURE_IMAGE = 2;
	public final static int PICK_IMAGE    = 1;
	public final static int PIC_CROP      = 3;
	public final static int FROMNAIJAALBUM= 4;
	public final static int RATE_PHOTO    = 7;
	public final static int SENDGIFT      = 8;
	public final static String GCMSenderId      = "YOUR_GCM_SENDER_ID";
	/**
	 * final fixes only the array reference; callers can still overwrite elements.
	 */
	public static final String[] permissions = new String[] {"email", "offline_access", "publish_stream", "user_photos","publish_checkins", "photo_upload", "xmpp_login"};
	/**
	 * Index 0 holds "MM", so index n gives month n as two digits, for example monthArray[3] is
	 * "03".
	 */
	public static final String[] monthArray  = new String[] {"MM","01","02","03","04","05","06","07","08","09","10","11","12"};
}
