/*
 * Keeps the signed-in user's profile, login flags, settings, filters and counters as string
 * entries in one private SharedPreferences file. Every instance opened from any Context of the app
 * reads and writes the same entries. Getters read straight from the preferences, and setters put a
 * value and commit it synchronously. setUserSession loads a whole server profile in one batch,
 * while the single-field setters change one entry at a time. Several keys are written by more than
 * one method, so the last write wins. Missing entries read as "", except the login flag, which
 * reads as "0".
 */
package com.it.naijadating.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.it.naijadating.dto.UserDTO;

public class AppSession {

	/**
	 * One Editor is created in the constructor and shared by every setter. Puts build up in it
	 * until the next commit(), so any put that is not yet committed is written by whichever commit
	 * runs next, on this instance only.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPref;

	/**
	 * Names the preferences file. Two AppSession objects built from different Contexts of the same
	 * app open this file and see each other's commits.
	 */
	private static String SHARED = "NaijaDating_Preferences";
	/**
	 * Unlike the profile keys, the login keys below are final, and their getters use their own
	 * defaults: "0" for isLogin and "" for the rest.
	 */
	private static final String ISLOGIN = "isLogin";
	private static final String USERNAME1 = "username1";
	private static final String PASSWORD = "password";
	private static final String REMEMBER = "remember";

	/**
	 * Each string value is the key on disk. Renaming a field changes nothing stored, but changing
	 * a value leaves entries saved under the old key unread on devices that already have them.
	 */
	private static String UserId = "UserId";
	private static String Userrelationshipstatus = "Userrelationshipstatus";
	private static String Userbodytypename = "Userbodytypename";
	private static String Userhaircolor = "Userhaircolor";
	private static String Usereyecolor = "Usereyecolor";
	private static String Userliving = "Userliving";
	private static String Usersmoking = "Usersmoking";
	private static String Userdrinking = "Userdrinking";
	private static String Usereducation = "Usereducation";
	private static String Userchildren = "Userchildren";
	private static String Useraboutme = "Useraboutme";
	private static String Usercreated_at = "Usercreated_at";
	private static String Userupdated_at = "Userupdated_at";
	private static String Userpopularity = "Userpopularity";

	private static String Userlast_login = "Userlast_login";
	private static String Userrole = "Userrole";
	private static String Usercity = "Usercity";
	private static String Usercountry = "Usercountry";
	private static String Userverified = "Userverified";
	private static String Userverification_no = "Userverification_no";
	private static String Userlanguage = "Userlanguage";
	private static String Userprofile_score = "Userprofile_score";
	private static String Useralbum_count = "Useralbum_count";
	private static String UserEmail = "UserEmail";
	private static String UserName = "UserName";
	private static String UserGender = "UserGender";
	private static String UserAge = "UserAge";
	private static String UserPassword = "UserPassword";
	private static String UserDOB = "UserDOB";
	private static String UserProfileImage = "UserProfileImage";
	/**
	 * The stored key starts with a lowercase "u" while the field does not. Keys are case
	 * sensitive, so any direct reader of the preferences must use this exact string.
	 */
	private static String UserProfileImageThumb = "userProfileImageThumb";
	private static String UserFBID = "UserFBID";

	private static String UserIMEI = "UserIMEI";
	private static String UserDeviceType = "UserDeviceType";

	private static String UserNotificationId = "UserNotificationId";

	private static String Userlat = "Userlat";
	private static String Userlng = "Userlng";

	private static String UserCredit = "UserCredit";

	/**
	 * These four keys are shared by setUserSession and by the encounter-setting setters further
	 * down, so whichever of them committed last decides what the getters return.
	 */
	private static String IntrestIn = "IntrestIn";
	private static String PregAge = "PregAge";
	private static String WhyHere = "WhyHere";
	private static String With = "With";

	private static String Settingshow_me_offline = "Settingshow_me_offline";
	private static String Settinghide_from_search = "Settinghide_from_search";
	private static String Settingsend_add_contact_email = "Settingsend_add_contact_email";
	private static String Settingsend_meet_me_email = "Settingsend_meet_me_email";
	private static String Settingsend_photo_commented_email = "Settingsend_photo_commented_email";
	private static String Settingsend_photo_rated_email = "Settingsend_photo_rated_email";
	private static String Settingsend_message_sent_email = "Settingsend_message_sent_email";
	private static String Settingsend_profile_visitor_email = "Settingsend_profile_visitor_email";
	private static String Settingsend_gift_sent_email = "Settingsend_gift_sent_email";
	private static String Settingsend_mutual_attraction_email = "Settingsend_mutual_attraction_email";
	private static String Settingfb_share = "Settingfb_share";

	/**
	 * The key string on disk is "ProfileVisitorCount", spelled differently from the field. Only
	 * the string matters for reading and writing.
	 */
	private static String ProfileVistoreCount = "ProfileVisitorCount";
	private static String WantToMeetYou = "WantToMeetYou";

	/**
	 * The lint suppression covers calling edit() here without commit(); each setter does the
	 * commit. MODE_PRIVATE keeps the file readable only by this app.
	 */
	@SuppressLint("CommitPrefEdits")
	public AppSession(Context activity) {
		sharedPref = activity.getSharedPreferences(SHARED,
				Context.MODE_PRIVATE);
		editor = sharedPref.edit();
	}

	/**
	 * "LoginData" is a literal key with no constant. Before the first setLoginData this returns
	 * "".
	 */
	public String getLoginData() {
		return sharedPref.getString("LoginData", "");
	}

	public void setLoginData(String loginData) {
		editor.putString("LoginData", loginData);
		editor.commit();
	}

	/**
	 * Stored under the literal key "USER", separate from UserName and from the fields written by
	 * setUserSession.
	 */
	public void setUser(String user) {
		editor.putString("USER", user);
		editor.commit();
	}

	public String getUser() {
		return sharedPref.getString("USER", "");
	}

	/**
	 * Each setter follows the same pattern: put the value into the shared editor, then commit().
	 * commit() writes to disk before returning and gives back a boolean that the setters ignore.
	 */
	public void setUserName1(String userName1) {
		editor.putString(USERNAME1, userName1);
		editor.commit();
	}

	public String getUserName1() {
		return sharedPref.getString(USERNAME1, "");
	}

	public void setRememberMe(String remember) {
		editor.putString(REMEMBER, remember);
		editor.commit();
	}

	public String getRememberMe() {
		return sharedPref.getString(REMEMBER, "");
	}

	public void setPassword(String password) {
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	public String getPassword() {
		return sharedPref.getString(PASSWORD, "");
	}

	/**
	 * The flag is stored as a string. A device that never logged in reads "0" rather than "", so
	 * callers comparing against "0" treat a fresh install the same as a logged-out state.
	 */
	public void setIsLogin(String isLogin) {
		editor.putString(ISLOGIN, isLogin);
		editor.commit();
	}

	public String getIsLogin() {
		return sharedPref.getString(ISLOGIN, "0");
	}

	/**
	 * Copies every listed field of the DTO into preferences with a single commit at the end; the
	 * password is not kept (nothing reads it back), so its key is removed instead. Under
	 * Android's Editor rules a null field removes its key, and the matching getter then returns
	 * "". A null DTO throws on the first getter call, before anything is put. Keys not listed here
	 * are left untouched by a new session: credit, visitor and meet counts, base URL, image paths,
	 * filter values and the "…1", range, distance and where encounter keys.
	 */
	public void setUserSession(UserDTO mUserDTO) {
		// "ID" and UserId are separate entries. The first comes from getId() and the second from
		// getUser_id(), and setId and setUserId each change only their own one.
		editor.putString("ID", mUserDTO.getId());
		editor.putString(UserId, mUserDTO.getUser_id());
		editor.putString(UserName, mUserDTO.getName());
		editor.putString(UserGender, mUserDTO.getGender());
		editor.putString(UserAge, mUserDTO.getAge());
		// Trace: after setUserPassword("x") and then setUserSession(dto), getUserPassword()
		// returns "" because the removal is committed together with the puts.
		editor.remove(UserPassword);
		editor.putString(UserDOB, mUserDTO.getDob());
		editor.putString(UserProfileImage, mUserDTO.getPhoto_id());
		editor.putString(UserEmail, mUserDTO.getEmail());
		editor.putString(UserFBID, mUserDTO.getFb());

		editor.putString(UserProfileImageThumb, mUserDTO.getPhoto_id_thumb());
		editor.putString(UserFBID, mUserDTO.getFb());
		// These four puts fill the same keys the encounter setters use (IntrestIn, PregAge,
		// WhyHere, With). A fresh session therefore replaces any encounter choices made earlier
		// with the DTO's values.
		editor.putString(IntrestIn, mUserDTO.getInterestedin());
		editor.putString(PregAge, mUserDTO.getPreferred_age());
		editor.putString(WhyHere, mUserDTO.getWhyamihere());
		editor.putString(With, mUserDTO.getPreferred_gender());

		editor.putString(Userrelationshipstatus,
				mUserDTO.getRelationshipstatus());
		editor.putString(Userbodytypename, mUserDTO.getBodytypename());
		editor.putString(Userhaircolor, mUserDTO.getHaircolor());
		editor.putString(Usereyecolor, mUserDTO.getEyecolor());

		editor.putString(Userliving, mUserDTO.getLiving());
		editor.putString(Usersmoking, mUserDTO.getSmoking());
		editor.putString(Userdrinking, mUserDTO.getDrinking());
		editor.putString(Usereducation, mUserDTO.getEducation());
		editor.putString(Userchildren, mUserDTO.getChildren());
		editor.putString(Useraboutme, mUserDTO.getAboutme());
		editor.putString(Usercreated_at, mUserDTO.getCreated_at());
		editor.putString(Userupdated_at, mUserDTO.getUpdated_at());

		editor.putString(Userpopularity, mUserDTO.getPopularity());
		editor.putString(Userlast_login, mUserDTO.getLast_login());
		editor.putString(Userrole, mUserDTO.getRole());
		editor.putString(Usercity, mUserDTO.getCity());
		editor.putString(Usercountry, mUserDTO.getCountry());
		editor.putString(Userverified, mUserDTO.getVerified());
		editor.putString(Userverification_no, mUserDTO.getVerification_no());

		editor.putString(Userlanguage, mUserDTO.getLanguage());
		editor.putString(Userprofile_score, mUserDTO.getProfile_score());
		editor.putString(Useralbum_count, mUserDTO.getAlbum_count());

		// Device and location values come from the DTO as strings. Lat and lng are stored
		// unparsed, so their format is whatever the DTO holds.
		editor.putString(UserIMEI, mUserDTO.getIMEI());
		editor.putString(UserDeviceType, mUserDTO.getDeviceType());
		editor.putString(UserNotificationId, mUserDTO.getNotificationId());
		editor.putString(Userlat, mUserDTO.getLat());
		editor.putString(Userlng, mUserDTO.getLng());

		// The setting values are copied as given. No flag is normalised to true or false here, so
		// readers must compare against the exact strings the DTO used.
		editor.putString(Settingshow_me_offline,
				mUserDTO.getShow_me_offline());
		editor.putString(Settinghide_from_search,
				mUserDTO.getHide_from_search());
		editor.putString(Settingsend_add_contact_email,
				mUserDTO.getSend_add_contact_email());
		editor.putString(Settingsend_meet_me_email,
				mUserDTO.getSend_meet_me_email());
		editor.putString(Settingsend_photo_commented_email,
				mUserDTO.getSend_photo_commented_email());
		editor.putString(Settingsend_photo_rated_email,
				mUserDTO.getSend_photo_rated_email());
		editor.putString(Settingsend_message_sent_email,
				mUserDTO.getSend_message_sent_email());
		editor.putString(Settingsend_profile_visitor_email,
				mUserDTO.getSend_profile_visitor_email());
		editor.putString(Settingsend_gift_sent_email,
				mUserDTO.getSend_gift_sent_email());
		editor.putString(Settingsend_mutual_attraction_email,
				mUserDTO.getSend_mutual_attraction_email());

		editor.putString(Settingfb_share, mUserDTO.getFb_share());

		// All puts and the removal above reach disk through this one synchronous commit. Its
		// boolean result is not checked.
		editor.commit();
	}

	/**
	 * The per-field setters from here on write the same keys as setUserSession. They let one
	 * profile field change with its own commit, without rebuilding the DTO, and the next
	 * setUserSession overwrites them again.
	 */
	public void setUserrelationshipstatus(String user) {
		editor.putString(Userrelationshipstatus, user);
		editor.commit();
	}

	public String getUserrelationshipstatus() {
		return sharedPref.getString(Userrelationshipstatus, "");
	}

	public void setUserbodytypename(String user) {
		editor.putString(Userbodytypename, user);
		editor.commit();
	}

	public String getUserbodytypename() {
		return sharedPref.getString(Userbodytypename, "");
	}

	public void setUserhaircolor(String user) {
		editor.putString(Userhaircolor, user);
		editor.commit();
	}

	public String getUserhaircolor() {
		return sharedPref.getString(Userhaircolor, "");
	}

	public void setUsereyecolor(String user) {
		editor.putString(Usereyecolor, user);
		editor.commit();
	}

	public String getUsereyecolor() {
		return sharedPref.getString(Usereyecolor, "");
	}

	public void setUserliving(String user) {
		editor.putString(Userliving, user);
		editor.commit();
	}

	public String getUserliving() {
		return sharedPref.getString(Userliving, "");
	}

	public void setUsersmoking(String user) {
		editor.putString(Usersmoking, user);
		editor.commit();
	}

	public String getUsersmoking() {
		return sharedPref.getString(Usersmoking, "");
	}

	public void setUserdrinking(String user) {
		editor.putString(Userdrinking, user);
		editor.commit();
	}

	public String getUserdrinking() {
		return sharedPref.getString(Userdrinking, "");
	}

	public void setUserEducation(String user) {
		editor.putString(Usereducation, user);
		editor.commit();
	}

	public String getUserEducation() {
		return sharedPref.getString(Usereducation, "");
	}

	/**
	 * The order of getter and setter here has no effect. Both use the Userchildren key, as
	 * setUserSession does.
	 */
	public String getUserChildren() {
		return sharedPref.getString(Userchildren, "");
	}

	public void setUserChildren(String user) {
		editor.putString(Userchildren, user);
		editor.commit();
	}

	public void setUseraboutme(String user) {
		editor.putString(Useraboutme, user);
		editor.commit();
	}

	public String getUseraboutme() {
		return sharedPref.getString(Useraboutme, "");
	}

	public void setUsercreated_at(String user) {
		editor.putString(Usercreated_at, user);
		editor.commit();
	}

	public String getUsercreated_at() {
		return sharedPref.getString(Usercreated_at, "");
	}

	public void setUserupdated_at(String user) {
		editor.putString(Userupdated_at, user);
		editor.commit();
	}

	public String getUserupdated_at() {
		return sharedPref.getString(Userupdated_at, "");
	}

	public void setUserpopularity(String user) {
		editor.putString(Userpopularity, user);
		editor.commit();
	}

	public String getUserpopularity() {
		return sharedPref.getString(Userpopularity, "");
	}

	public void setUserlast_login(String user) {
		editor.putString(Userlast_login, user);
		editor.commit();
	}

	public String getUserlast_login() {
		return sharedPref.getString(Userlast_login, "");
	}

	public void setUserrole(String user) {
		editor.putString(Userrole, user);
		editor.commit();
	}

	public String getUserrole() {
		return sharedPref.getString(Userrole, "");
	}

	public void setUsercity(String user) {
		editor.putString(Usercity, user);
		editor.commit();
	}

	public String getUsercity() {
		return sharedPref.getString(Usercity, "");
	}

	public void setUsercountry(String user) {
		editor.putString(Usercountry, user);
		editor.commit();
	}

	public String getUsercountry() {
		return sharedPref.getString(Usercountry, "");
	}

	/**
	 * Verification state is kept as a string like every other value. getUserverified returns ""
	 * when the key is missing or was removed by a null put.
	 */
	public void setUserverified(String user) {
		editor.putString(Userverified, user);
		editor.commit();
	}

	public String getUserverified() {
		return sharedPref.getString(Userverified, "");
	}

	public void setUserverification_no(String user) {
		editor.putString(Userverification_no, user);
		editor.commit();
	}

	public String getUserverification_no() {
		return sharedPref.getString(Userverification_no, "");
	}

	public void setUserlanguage(String user) {
		editor.putString(Userlanguage, user);
		editor.commit();
	}

	public String getUserlanguage() {
		return sharedPref.getString(Userlanguage, "");
	}

	public void setUserprofile_score(String user) {
		editor.putString(Userprofile_score, user);
		editor.commit();
	}

	public String getUserprofile_score() {
		return sharedPref.getString(Userprofile_score, "");
	}

	public void setUseralbum_count(String user) {
		editor.putString(Useralbum_count, user);
		editor.commit();
	}

	public String getUseralbum_count() {
		return sharedPref.getString(Useralbum_count, "");
	}

	public void setUserIMEI(String user) {
		editor.putString(UserIMEI, user);
		editor.commit();
	}

	public String getUserIMEI() {
		return sharedPref.getString(UserIMEI, "");
	}

	public void setUserDeviceType(String user) {
		editor.putString(UserDeviceType, user);
		editor.commit();
	}

	public String getUserDeviceType() {
		return sharedPref.getString(UserDeviceType, "");
	}

	public void setUserNotificationId(String user) {
		editor.putString(UserNotificationId, user);
		editor.commit();
	}

	public String getUserNotificationId() {
		return sharedPref.getString(UserNotificationId, "");
	}

	/**
	 * Coordinates are strings. A caller that parses getUserlat() with Double.parseDouble gets a
	 * NumberFormatException on the "" returned when nothing is stored.
	 */
	public void setUserlat(String user) {
		editor.putString(Userlat, user);
		editor.commit();
	}

	public String getUserlat() {
		return sharedPref.getString(Userlat, "");
	}

	public void setUserlng(String user) {
		editor.putString(Userlng, user);
		editor.commit();
	}

	public String getUserlng() {
		return sharedPref.getString(Userlng, "");
	}

	/**
	 * Every Setting* pair reads and writes exactly the key setUserSession fills from the DTO's
	 * matching getter. An individual change lasts until the next full session load.
	 */
	public void setSettingshow_me_offline(String user) {
		editor.putString(Settingshow_me_offline, user);
		editor.commit();
	}

	public String getSettingshow_me_offline() {
		return sharedPref.getString(Settingshow_me_offline, "");
	}

	public void setSettinghide_from_search(String user) {
		editor.putString(Settinghide_from_search, user);
		editor.commit();
	}

	public String getSettinghide_from_search() {
		return sharedPref.getString(Settinghide_from_search, "");
	}

	public void setSettingsend_add_contact_email(String user) {
		editor.putString(Settingsend_add_contact_email, user);
		editor.commit();
	}

	public String getSettingsend_add_contact_email() {
		return sharedPref.getString(Settingsend_add_contact_email, "");
	}

	public void setSettingsend_meet_me_email(String user) {
		editor.putString(Settingsend_meet_me_email, user);
		editor.commit();
	}

	public String getSettingsend_meet_me_email() {
		return sharedPref.getString(Settingsend_meet_me_email, "");
	}

	public void setSettingsend_photo_commented_email(String user) {
		editor.putString(Settingsend_photo_commented_email, user);
		editor.commit();
	}

	public String getSettingsend_photo_commented_email() {
		return sharedPref.getString(Settingsend_photo_commented_email, "");
	}

	public void setSettingsend_photo_rated_email(String user) {
		editor.putString(Settingsend_photo_rated_email, user);
		editor.commit();
	}

	public String getSettingsend_photo_rated_email() {
		return sharedPref.getString(Settingsend_photo_rated_email, "");
	}

	public void setSettingsend_message_sent_email(String user) {
		editor.putString(Settingsend_message_sent_email, user);
		editor.commit();
	}

	public String getSettingsend_message_sent_email() {
		return sharedPref.getString(Settingsend_message_sent_email, "");
	}

	public void setSettingsend_profile_visitor_email(String user) {
		editor.putString(Settingsend_profile_visitor_email, user);
		editor.commit();
	}

	public String getSettingsend_profile_visitor_email() {
		return sharedPref.getString(Settingsend_profile_visitor_email, "");
	}

	public void setSettingsend_gift_sent_email(String user) {
		editor.putString(Settingsend_gift_sent_email, user);
		editor.commit();
	}

	public String getSettingsend_gift_sent_email() {
		return sharedPref.getString(Settingsend_gift_sent_email, "");
	}

	public void setSettingsend_mutual_attraction_email(String user) {
		editor.putString(Settingsend_mutual_attraction_email, user);
		editor.commit();
	}

	public String getSettingsend_mutual_attraction_email() {
		return sharedPref.getString(Settingsend_mutual_attraction_email, "");
	}

	public void setSettingfb_share(String user) {
		editor.putString(Settingfb_share, user);
		editor.commit();
	}

	public String getSettingfb_share() {
		return sharedPref.getString(Settingfb_share, "");
	}

	public void setUserId(String id) {
		editor.putString(UserId, id);
		editor.commit();
	}

	public String getUserId() {
		return sharedPref.getString(UserId, "");
	}

	/**
	 * Writes the literal "ID" key that setUserSession fills from getId(). This is not the UserId
	 * entry.
	 */
	public void setId(String id) {
		editor.putString("ID", id);
		editor.commit();
	}

	public String getId() {
		return sharedPref.getString("ID", "");
	}

	public void setUserName(String name) {
		editor.putString(UserName, name);
		editor.commit();
	}

	public String getUserName() {
		return sharedPref.getString(UserName, "");
	}

	public void setUserGender(String gender) {
		editor.putString(UserGender, gender);
		editor.commit();
	}

	public String getUserGender() {
		return sharedPref.getString(UserGender, "");
	}

	public void setUserAge(String age) {
		editor.putString(UserAge, age);
		editor.commit();
	}

	public String getUserAge() {
		return sharedPref.getString(UserAge, "");
	}

	/**
	 * This value lasts only until the next setUserSession, which removes this key. Before that,
	 * getUserPassword returns it.
	 */
	public void setUserPassword(String password) {
		editor.putString(UserPassword, password);
		editor.commit();
	}

	public String getUserPassword() {
		return sharedPref.getString(UserPassword, "");
	}

	public void setUserDOB(String dob) {
		editor.putString(UserDOB, dob);
		editor.commit();
	}

	public String getUserDOB() {
		return sharedPref.getString(UserDOB, "");
	}

	public void setUserProfileImage(String userProfileImage) {
		editor.putString(UserProfileImage, userProfileImage);
		editor.commit();
	}

	public String getUserProfileImage() {
		return sharedPref.getString(UserProfileImage, "");
	}

	public void setUserProfileImageThumb(String userProfileImageThumb) {
		editor.putString(UserProfileImageThumb, userProfileImageThumb);
		editor.commit();
	}

	/**
	 * Reads the lowercase "userProfileImageThumb" key that setUserProfileImageThumb and
	 * setUserSession write.
	 */
	public String getuserProfileImageThumb() {
		return sharedPref.getString(UserProfileImageThumb, "");
	}

	/**
	 * setUserSession never writes the credit key, so the value stays across session loads until
	 * this setter changes it.
	 */
	public void setUserCredit(String userCredit) {
		editor.putString(UserCredit, userCredit);
		editor.commit();
	}

	public String getUserCredit() {
		return sharedPref.getString(UserCredit, "");
	}

	public void setUserEmail(String userEmail) {
		editor.putString(UserEmail, userEmail);
		editor.commit();
	}

	public String getUserEmail() {
		return sharedPref.getString(UserEmail, "");
	}

	public void setUserFBID(String FBID) {
		editor.putString(UserFBID, FBID);
		editor.commit();
	}

	public String getUserFBID() {
		return sharedPref.getString(UserFBID, "");
	}

	/**
	 * The literal "IntrestIn" equals the IntrestIn constant. These methods, the EncounterSettting1
	 * pair and setUserSession all share one entry.
	 */
	public void setPrefIntrestIn(String intrestIn) {
		editor.putString("IntrestIn", intrestIn);
		editor.commit();
	}

	public String getPrefIntrestIn() {
		return sharedPref.getString("IntrestIn", "");
	}

	/**
	 * BaseUrl and the image path keys are literals that setUserSession does not touch. They stay
	 * "" until set and then persist across session loads.
	 */
	public void setBaseURL(String baseUrl) {
		editor.putString("BaseUrl", baseUrl);
		editor.commit();
	}

	public String getBaseURL() {
		return sharedPref.getString("BaseUrl", "");
	}

	public void setUserImagePath(String userImagePath) {
		editor.putString("UserImagePath", userImagePath);
		editor.commit();
	}

	public String getUserImagePath() {
		return sharedPref.getString("UserImagePath", "");
	}

	public void setUserImagePathThumb(String userImagePathThumb) {
		editor.putString("UserImagePathThumb", userImagePathThumb);
		editor.commit();
	}

	public String getUserImagePathThumb() {
		return sharedPref.getString("UserImagePathThumb", "");
	}

	public void setGiftImagePath(String giftImagePath) {
		editor.putString("GiftImagePath", giftImagePath);
		editor.commit();
	}

	public String getGiftImagePath() {
		return sharedPref.getString("GiftImagePath", "");
	}

	/**
	 * PregAge, WhyHere and With are the same keys setUserSession writes. Encounter choices saved
	 * here are replaced by the next full session load.
	 */
	public void setPrefAgeEncounterSettting(String user) {
		editor.putString(PregAge, user);
		editor.commit();
	}

	public String getPrefAgeEncounterSettting() {
		return sharedPref.getString(PregAge, "");
	}

	public void setPrefWhyHereEncounterSettting(String user) {
		editor.putString(WhyHere, user);
		editor.commit();
	}

	public String getPrefWhyHereEncounterSettting() {
		return sharedPref.getString(WhyHere, "");
	}

	public void setPrefWithEncounterSettting(String user) {
		editor.putString(With, user);
		editor.commit();
	}

	public String getPrefWithEncounterSettting() {
		return sharedPref.getString(With, "");
	}

	/**
	 * "PregRange", "PregDistance" and "Where" are used only by their own getter and setter pairs.
	 * setUserSession leaves them unchanged.
	 */
	public void setPrefRangeEncounterSettting(String user) {
		editor.putString("PregRange", user);
		editor.commit();
	}

	public String getPrefRangeEncounterSettting() {
		return sharedPref.getString("PregRange", "");
	}

	public void setPrefDistanceEncounterSettting(String user) {
		editor.putString("PregDistance", user);
		editor.commit();
	}

	public String getPrefDistanceEncounterSettting() {
		return sharedPref.getString("PregDistance", "");
	}

	public void setPrefWhereEncounterSettting(String user) {
		editor.putString("Where", user);
		editor.commit();
	}

	public String getPrefWhereEncounterSettting() {
		return sharedPref.getString("Where", "");
	}

	/**
	 * Unlike the other "1" variants, which have their own keys ("PregAge1", "WhyHere1", "With1"),
	 * this pair uses "IntrestIn". It returns whatever setPrefIntrestIn or setUserSession stored
	 * last.
	 */
	public void setPrefIntrestInEncounterSettting1(String user) {
		editor.putString("IntrestIn", user);
		editor.commit();
	}

	public String getPrefIntrestInEncounterSettting1() {
		return sharedPref.getString("IntrestIn", "");
	}

	public void setPrefAgeEncounterSettting1(String user) {
		editor.putString("PregAge1", user);
		editor.commit();
	}

	public String getPrefAgeEncounterSettting1() {
		return sharedPref.getString("PregAge1", "");
	}

	public void setPrefWhyHereEncounterSettting1(String user) {
		editor.putString("WhyHere1", user);
		editor.commit();
	}

	public String getPrefWhyHereEncounterSettting1() {
		return sharedPref.getString("WhyHere1", "");
	}

	public void setPrefWithEncounterSettting1(String user) {
		editor.putString("With1", user);
		editor.commit();
	}

	public String getPrefWithEncounterSettting1() {
		return sharedPref.getString("With1", "");
	}

	/**
	 * The interest data is stored as the raw string passed in. Nothing here parses or checks it,
	 * and it reads back as "" when absent.
	 */
	public void setInterestPreferances(String interestJson) {
		editor.putString("InterestPreferances", interestJson);
		editor.commit();
	}

	public String getInterestPreferances() {
		return sharedPref.getString("InterestPreferances", "");
	}

	public void setWhereFilter(String WhereFilter) {
		editor.putString("WhereFilter", WhereFilter);
		editor.commit();
	}

	public String getWhereFilter() {
		return sharedPref.getString("WhereFilter", "");
	}

	/**
	 * The filter coordinates are separate keys from Userlat and Userlng, so changing a filter
	 * location never changes the stored user position.
	 */
	public void setFilterLatitude(String FilterLatitude) {
		editor.putString("FilterLatitude", FilterLatitude);
		editor.commit();
	}

	public String getFilterLatitude() {

		return sharedPref.getString("FilterLatitude", "");
	}

	public void setFilterLongitude(String FilterLongitude) {
		editor.putString("FilterLongitude", FilterLongitude);
		editor.commit();
	}

	public String getFilterLongitude() {

		return sharedPref.getString("FilterLongitude", "");
	}

	/**
	 * Counters are stored as strings. A caller doing arithmetic must parse them and handle the ""
	 * returned before the first set.
	 */
	public void setProfileVisitorCount(String user) {
		editor.putString(ProfileVistoreCount, user);
		editor.commit();
	}

	public String getProfileVisitorCount() {
		return sharedPref.getString(ProfileVistoreCount, "");
	}

	/**
	 * Stored under "WantToMeetYou". Like the visitor count, setUserSession does not write it.
	 */
	public void setWantToMeetCount(String user) {
		editor.putString(WantToMeetYou, user);
		editor.commit();
	}

	public String getWantToMeetCount() {
		return sharedPref.getString(WantToMeetYou, "");
	}

}
