/*
 * Wraps the server's user, album, interest, gift and profile-comment endpoints for the Android
 * client. Each request method fills in the base URL if needed and posts form or multipart
 * parameters. It stores the reply text in the json field and hands that text to a private parser,
 * which returns either a {success, message} String array or a DTO. Login, registration and profile
 * edits also write the returned user record, credit and image paths into AppSession. The json,
 * serviceUrl, httpPost and httpClient fields are overwritten by every request, so one instance
 * should serve one request at a time, and because execute blocks on network I/O the request
 * methods belong off the UI thread.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.CategoryDTO;
import com.it.naijadating.dto.CategoryListDTO;
import com.it.naijadating.dto.GiftCardDTO;
import com.it.naijadating.dto.GiftCardListDTO;
import com.it.naijadating.dto.InterestsDTO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.dto.MyCommentsDTO;
import com.it.naijadating.dto.MyCommentsListDTO;
import com.it.naijadating.dto.UserAlbumDTO;
import com.it.naijadating.dto.UserDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Multipart requests go through doPostAndExecute, inherited from CallingServer, which takes the
 * endpoint path relative to the base URL. Form requests build their own DefaultHttpClient here.
 */
public class UserDAO extends CallingServer {

	/**
	 * Holds the raw reply of the most recent request and is shared by every method. A catch block
	 * that does not assign it leaves the previous call's text in place, and the parser then reads
	 * that text.
	 */
	private String json = null;
	/**
	 * Full endpoint URL of the latest form request: MyPreferences.BASE_URL followed by a script
	 * and method query such as "user.php?method=login".
	 */
	private String serviceUrl = null;
	/**
	 * Recreated for every form request, and only the last one is kept.
	 */
	private HttpPost httpPost;
	/**
	 * A fresh client is built on each form call, so no connection or cookie state is reused
	 * between requests through this field.
	 */
	private DefaultHttpClient httpClient;

	/**
	 * Logs in with the given credentials and device data. Returns {success, message}, where
	 * success is the server's "success" string, "1" on a good login, and both slots are "" when
	 * the reply carries neither key or cannot be read as a JSON object.
	 */
	public String[] getUser(Context ctx, String Email, String Password, String AppVersion, String IMEI,
			String NotificationId) {
		// BASE_URL is a shared static. Any method that finds it null or empty loads it from
		// AppSession, and later calls in the whole app reuse that value.
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		// The method selector travels in the query string, while the credentials travel in the
		// POST body below.
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=login";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Email", Email));
		nameValuePairs.add(new BasicNameValuePair("Password", Password));
		nameValuePairs.add(new BasicNameValuePair("AppVersion", AppVersion));
		nameValuePairs.add(new BasicNameValuePair("IMEI", IMEI));
		nameValuePairs.add(new BasicNameValuePair("NotificationId", NotificationId));
		// The device type comes from a constant rather than a parameter, so every login reports
		// the same value.
		nameValuePairs.add(new BasicNameValuePair("deviceType", IFSocialApp.USER_DEVICE_TYPE));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// the form parameters carry the credentials, so only the URL is logged
			Log.i("makeURL-->", "completeURL-->" + serviceUrl);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			// The reply body is read in full as a string; the HTTP status code is not checked, so
			// an error page also reaches the parser.
			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
		} catch (UnsupportedEncodingException e) {
			// The fallback text is not a JSON object, so parseGetUser leaves both response slots
			// as "" and touches no session data.
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// The Context is passed on because a successful reply updates AppSession.
		return parseGetUser(json, ctx);
	}

	/**
	 * Reads a login reply. It copies "success" and "msg" into the returned pair and stores
	 * "credit" in the session whenever that key is present. Only when success is "1" and "result"
	 * exists does it save the user record and rebuild the session's UserDTO.
	 */
	private String[] parseGetUser(String json, Context context) {
		String success = "";
		// Slot 0 holds success and slot 1 holds the message; both stay "" when absent, so callers
		// can compare without null checks.
		String[] response = { "", "" };
		try {
			// Peeking with JSONTokener first means an array or a bare string reply skips parsing
			// instead of reaching the JSONObject constructor. Any other parse failure ends in the
			// catch below.
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					success = object.getString("success");
					response[0] = success;
				}
				if (object.has("msg")) {
					String msg = object.getString("msg");
					response[1] = msg;
				}

				// Credit is saved before the success test, so even a failed login can update the
				// stored credit.
				if (object.has("credit")) {
					String userCredit = object.getString("credit");
					MyPreferences.GetAppSession(context).setUserCredit(userCredit);
				}

				// Comparing on the success local, which starts as "", means a reply without
				// "success" is treated as a failure.
				if (success.equals("1")) {
					if (object.has("result")) {
						// The string copy is taken before "password" is removed from the object
						// below. parseUserData therefore works on the full record, while the raw
						// copy saved through setUser omits the password key.
						String user = object.getString("result");
						JSONObject record = object.getJSONObject("result");
						record.remove("password");
						Log.i("user", "user ==> " + record);
						// The stored raw JSON is the record as sent, minus password; the parsed
						// DTO is stored separately by parseUserData.
						new AppSession(context).setUser(record.toString());
						parseUserData(user, context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Turns one user JSON object into a UserDTO and saves it through setUserSession. Every missing
	 * key stays "". A malformed string throws JSONException, which is caught and logged, and in
	 * that case the session is left unchanged.
	 */
	public void parseUserData(String result, Context context) {
		try {
			// Every field starts as "" so the UserDTO constructor never receives null for an
			// absent key.
			String id = "", userid = "", relationshipstatus = "", bodytype = "", haircolor = "", eyecolor = "", living = "", smoking = "", drinking = "", education = "", children = "",
					aboutme = "", interestedin = "", created_at = "", updated_at = "", popularity = "", whyamihere = "", preferred_gender = "", preferred_age = "", email = "", name = "",
					gender = "", age = "", dob = "", lastlogin = "", photo_id = "", role = "", city = "", country = "", fb = "", verified = "", verification = "", language = "",
					profile_score = "", album_count = "", IMEI = "", DeviceType = "", NotificationId = "", location_latitude = "", location_longitude = "", password = "",
					profileimagethumb = "";
			String show_me_offline = "", hide_from_search = "", send_add_contact_email = "", send_meet_me_email = "", send_photo_commented_email = "", send_photo_rated_email = "",
					send_message_sent_email = "", send_profile_visitor_email = "", send_gift_sent_email = "", send_mutual_attraction_email = "";
			String fb_share = "";
			String credit = "";

			Log.i("result", "result");
			// Throws JSONException for anything that is not an object, which ends the method
			// without writing to the session.
			JSONObject object = new JSONObject(result);
			if (object.has("id"))
				id = object.getString("id");
			if (object.has("user_id"))
				userid = object.getString("user_id");
			if (object.has("relationshipstatus"))
				relationshipstatus = object.getString("relationshipstatus");
			if (object.has("bodytype"))
				bodytype = object.getString("bodytype");
			if (object.has("haircolor"))
				haircolor = object.getString("haircolor");
			if (object.has("eyecolor"))
				eyecolor = object.getString("eyecolor");
			if (object.has("living"))
				living = object.getString("living");
			if (object.has("smoking"))
				smoking = object.getString("smoking");
			if (object.has("drinking"))
				drinking = object.getString("drinking");
			if (object.has("education"))
				education = object.getString("education");
			if (object.has("children"))
				children = object.getString("children");
			if (object.has("aboutme"))
				aboutme = object.getString("aboutme");
			if (object.has("interestedin"))
				interestedin = object.getString("interestedin");
			if (object.has("created_at"))
				created_at = object.getString("created_at");
			if (object.has("updated_at"))
				updated_at = object.getString("updated_at");
			if (object.has("popularity"))
				popularity = object.getString("popularity");
			if (object.has("whyamihere"))
				whyamihere = object.getString("whyamihere");

			if (object.has("preferred_gender"))
				preferred_gender = object.getString("preferred_gender");
			if (object.has("preferred_age"))
				preferred_age = object.getString("preferred_age");
			if (object.has("email"))
				email = object.getString("email");
			if (object.has("name"))
				name = object.getString("name");
			if (object.has("gender"))
				gender = object.getString("gender");
			if (object.has("age"))
				age = object.getString("age");
			if (object.has("dob"))
				dob = object.getString("dob");
			if (object.has("last_login"))
				lastlogin = object.getString("last_login");

			// Two full paths come from one file name. For photo_id "p.jpg", photo_id becomes
			// getUserImagePath()+"p.jpg" and profileimagethumb becomes
			// getUserImagePathThumb()+"p.jpg". Without the key, both stay "".
			if (object.has("photo_id")) {
				photo_id = object.getString("photo_id");
				profileimagethumb = photo_id;
				AppSession session = new AppSession(context);
				photo_id = session.getUserImagePath() + photo_id;
				profileimagethumb = session.getUserImagePathThumb() + profileimagethumb;
			}

			if (object.has("role"))
				role = object.getString("role");
			if (object.has("city"))
				city = object.getString("city");
			if (object.has("country"))
				country = object.getString("country");
			if (object.has("verified"))
				verified = object.getString("verified");

			if (object.has("fb"))
				fb = object.getString("fb");

			if (object.has("NotificationId"))
				NotificationId = object.getString("NotificationId");

			// The server keys are "lat" and "lng", which fill location_latitude and
			// location_longitude.
			if (object.has("lat"))
				location_latitude = object.getString("lat");
			if (object.has("password"))
				password = object.getString("password");

			if (object.has("lng"))
				location_longitude = object.getString("lng");
			// The JSON key is "verification_no" while the DTO argument is named verification.
			if (object.has("verification_no"))
				verification = object.getString("verification_no");
			if (object.has("language"))
				language = object.getString("language");
			if (object.has("profile_score"))
				profile_score = object.getString("profile_score");
			if (object.has("album_count"))
				album_count = object.getString("album_count");

			if (object.has("IMEI"))
				IMEI = object.getString("IMEI");

			if (object.has("DeviceType"))
				DeviceType = object.getString("DeviceType");

			// Preferences come from a nested "settings" object. When it is absent, every setting
			// and fb_share stays "".
			if (object.has("settings")) {
				JSONObject settingsobj = object.getJSONObject("settings");
				if (settingsobj.has("show_me_offline"))
					show_me_offline = settingsobj.getString("show_me_offline");
				if (settingsobj.has("hide_from_search"))
					hide_from_search = settingsobj.getString("hide_from_search");
				if (settingsobj.has("send_add_contact_email"))
					send_add_contact_email = settingsobj.getString("send_add_contact_email");
				if (settingsobj.has("send_meet_me_email"))
					send_meet_me_email = settingsobj.getString("send_meet_me_email");
				if (settingsobj.has("send_photo_commented_email"))
					send_photo_commented_email = settingsobj.getString("send_photo_commented_email");
				if (settingsobj.has("send_photo_rated_email"))
					send_photo_rated_email = settingsobj.getString("send_photo_rated_email");
				if (settingsobj.has("send_message_sent_email"))
					send_message_sent_email = settingsobj.getString("send_message_sent_email");
				if (settingsobj.has("send_profile_visitor_email"))
					send_profile_visitor_email = settingsobj.getString("send_profile_visitor_email");
				if (settingsobj.has("send_gift_sent_email"))
					send_gift_sent_email = settingsobj.getString("send_gift_sent_email");
				if (settingsobj.has("send_mutual_attraction_email"))
					send_mutual_attraction_email = settingsobj.getString("send_mutual_attraction_email");
				if (settingsobj.has("fb_share"))
					fb_share = settingsobj.getString("fb_share");

			}

			// Arguments are positional, so their order must match the UserDTO constructor exactly.
			// credit is always "" here, since the reply's credit is saved separately through
			// setUserCredit by the calling parser.
			UserDTO user = new UserDTO(id, userid, relationshipstatus, bodytype, haircolor, eyecolor, living, smoking, drinking, education, children, aboutme, interestedin, created_at,
					updated_at, popularity, whyamihere, preferred_gender, preferred_age, email, name, gender, age, dob, lastlogin, photo_id, role, city, country, fb, verified, verification,
					language, profile_score, album_count, IMEI, DeviceType, NotificationId, location_latitude, location_longitude, password, profileimagethumb, show_me_offline,
					hide_from_search, send_add_contact_email, send_meet_me_email, send_photo_commented_email, send_photo_rated_email, send_message_sent_email, send_profile_visitor_email,
					send_gift_sent_email, send_mutual_attraction_email, fb_share, credit);

			// Replaces the session user in one step, only after every field has been read.
			new AppSession(context).setUserSession(user);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers a new account with a multipart POST and returns the {success, message} pair from
	 * ParseSetUser. On success the reply's "result" record becomes the session user, just as after
	 * a login.
	 */
	public String[] setUser(String FirstName, String Email, String Password, String Dob, String Gender, String City, String IMEI, String DeviceType, String NotificationId, String Latitude,
			String Longitude, String FacebookId, String UserAppVersion, String profileimage, Context mContext) {

		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(mContext).getBaseURL();
		// This relative path is passed to doPostAndExecute, not joined with BASE_URL here.
		String method = "user.php?method=userRegistration";

		// Each argument is a Log.i message here and is tested with equals further down, so callers
		// pass "" for absent values rather than null.
		Log.i("FirstName 11", FirstName);
		Log.i("Email11", Email);
		Log.i("Dob11", Dob);
		Log.i("Gender11", Gender);
		Log.i("City11", City);
		Log.i("IMEI11", IMEI);
		Log.i("DeviceType11", DeviceType);
		Log.i("NotificationId11", NotificationId);
		Log.i("Latitude11", Latitude);
		Log.i("Longitude11", Longitude);
		Log.i("FacebookId11", FacebookId);
		Log.i("UserAppVersion11", UserAppVersion);

		Log.i("profileimage11", profileimage);

		try {
			// BROWSER_COMPATIBLE mode writes part headers the way an HTML form upload would.
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("FirstName", new StringBody(FirstName));
			reqEntity.addPart("Email", new StringBody(Email));
			reqEntity.addPart("Password", new StringBody(Password));
			reqEntity.addPart("Dob", new StringBody(Dob));
			reqEntity.addPart("Gender", new StringBody(Gender));
			reqEntity.addPart("City", new StringBody(City));
			reqEntity.addPart("IMEI", new StringBody(IMEI));
			reqEntity.addPart("DeviceType", new StringBody(DeviceType));
			reqEntity.addPart("NotificationId", new StringBody(NotificationId));
			reqEntity.addPart("DeviceType", new StringBody(DeviceType));
			reqEntity.addPart("Latitude", new StringBody(Latitude));
			reqEntity.addPart("Longitude", new StringBody(Longitude));
			reqEntity.addPart("FacebookId", new StringBody(FacebookId));
			reqEntity.addPart("UserAppVersion", new StringBody(UserAppVersion));

			Log.i(getClass().getSimpleName(), "image path " + profileimage);

			// The image is optional. An empty path sends no file and no "request_type" part; a
			// non-empty path adds the file together with request_type "INSERT".
			if (!profileimage.equals("")) {
				reqEntity.addPart("profileimage", new FileBody(new File(profileimage)));
				reqEntity.addPart("request_type", new StringBody("INSERT"));
			}

			// If building or sending fails, json is not assigned and keeps its previous value for
			// the parse below.
			json = doPostAndExecute(method, reqEntity);
		} catch (UnsupportedEncodingException evt) {
			evt.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// Shares its parser with editUser, so both refresh the session user when success is "1".
		return ParseSetUser(json, mContext);
	}

	/**
	 * Sends profile changes for UserId as multipart fields and returns {success, message}. A
	 * successful reply that carries "result" also replaces the session user.
	 */
	public String[] editUser(String UserId, String City, String profileimage, String interest_id, String relationStatus, String bodytype, String haircolor, String eyecolor, String living,
			String smoking, String drinking, String education, String children, String aboutme, String interestedin, String whyamihere, Context mContext) {

		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(mContext).getBaseURL();
		String method = "user.php?method=editProfile";
		Log.i("UserId", UserId);
		Log.i("City", City);
		Log.i("profileimage", profileimage);
		Log.i("interest_id", interest_id);
		Log.i("relationStatus", relationStatus);
		Log.i("bodytype", bodytype);
		Log.i("haircolor", haircolor);
		Log.i("eyecolor", eyecolor);
		Log.i("living", living);
		Log.i("smoking", smoking);
		Log.i("drinking", drinking);
		Log.i("education", education);
		Log.i("children", children);
		Log.i("aboutme", aboutme);
		Log.i("interestedin", interestedin);
		Log.i("whyamihere", whyamihere);
		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("UserId", new StringBody(UserId));
			// City is the only text field left out when empty; every other field is sent even if
			// blank.
			if (!City.equals(""))
				reqEntity.addPart("City", new StringBody(City));
			reqEntity.addPart("interest_id", new StringBody(interest_id));
			reqEntity.addPart("relationStatus", new StringBody(relationStatus));
			reqEntity.addPart("bodytype", new StringBody(bodytype));
			reqEntity.addPart("haircolor", new StringBody(haircolor));
			reqEntity.addPart("eyecolor", new StringBody(eyecolor));
			reqEntity.addPart("living", new StringBody(living));
			reqEntity.addPart("smoking", new StringBody(smoking));
			reqEntity.addPart("drinking", new StringBody(drinking));
			reqEntity.addPart("education", new StringBody(education));
			reqEntity.addPart("children", new StringBody(children));
			reqEntity.addPart("aboutme", new StringBody(aboutme));
			reqEntity.addPart("interestedin", new StringBody(interestedin));

			reqEntity.addPart("whyamihere", new StringBody(whyamihere));

			Log.i(getClass().getSimpleName(), "image path " + profileimage);

			// A new profile picture is uploaded only when a path is given, with the same
			// "request_type" marker as registration.
			if (!profileimage.equals("")) {
				reqEntity.addPart("profileimage", new FileBody(new File(profileimage)));
				reqEntity.addPart("request_type", new StringBody("INSERT"));
			}
			json = doPostAndExecute(method, reqEntity);
		} catch (UnsupportedEncodingException evt) {
			evt.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return ParseSetUser(json, mContext);
	}

	/**
	 * Follows the same steps as parseGetUser: it copies success and msg, stores credit whenever
	 * present, and on success "1" with a "result" object saves the record without its password
	 * key, then rebuilds the UserDTO from the full string.
	 */
	public String[] ParseSetUser(String json, Context context) {
		String success = "";
		String[] response = { "", "" };
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);

				if (object.has("success")) {
					success = object.getString("success");
					response[0] = success;
				}
				if (object.has("msg")) {
					String msg = object.getString("msg");
					response[1] = msg;
				}

				if (object.has("credit")) {
					String userCredit = object.getString("credit");
					MyPreferences.GetAppSession(context).setUserCredit(userCredit);
				}

				if (success.equals("1")) {
					if (object.has("result")) {
						String user = object.getString("result");
						JSONObject record = object.getJSONObject("result");
						record.remove("password");
						Log.i("user", "user ==> " + record);
						new AppSession(context).setUser(record.toString());
						parseUserData(user, context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Uploads a replacement profile picture for UserId along with the "existing" value. It returns
	 * {success, message} and, when the reply names the stored image, updates both session image
	 * paths.
	 */
	public String[] editUserProfileImage(String UserId, String profileimage, String existing, Context mContext) {

		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(mContext).getBaseURL();
		String method = "user.php?method=changeProfilePic";

		Log.i("UserId", UserId);
		Log.i("profileimage", profileimage);
		Log.i("existing", existing);

		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("UserId", new StringBody(UserId));
			// Sent even when no new file is attached.
			reqEntity.addPart("existing", new StringBody(existing));

			Log.i(getClass().getSimpleName(), "image path " + profileimage);

			if (!profileimage.equals("")) {
				reqEntity.addPart("profileimage", new FileBody(new File(profileimage)));
				reqEntity.addPart("request_type", new StringBody("INSERT"));
			}

			// doPostAndExecute's reply is logged before parsing.
			json = doPostAndExecute(method, reqEntity);
			Log.i("PRINT JASON LINE: ", json);
		} catch (UnsupportedEncodingException evt) {
			evt.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return ParseSetUserProfileImage(json, mContext);
	}

	/**
	 * Copies "success" and "msg" into the pair and, when "profileimage" names a file, saves its
	 * full and thumbnail URLs in AppSession.
	 */
	private String[] ParseSetUserProfileImage(String json, Context context) {
		String[] response = { "", "" };
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					response[0] = success;
				}
				if (object.has("msg")) {
					String msg = object.getString("msg");
					response[1] = msg;
				}
				if (object.has("profileimage")) {
					String profileimagename = object.getString("profileimage");

					// A JSON null read through getString comes back as the text "null", so that
					// value and "" are both skipped and the stored image paths stay as they were.
					if (profileimagename != null && !profileimagename.equals("") && !profileimagename.equals("null")) {
						AppSession appSession = MyPreferences.GetAppSession(context);
						// One file name gets both prefixes. For "n.jpg" the session receives
						// getUserImagePath()+"n.jpg" and getUserImagePathThumb()+"n.jpg".
						String userimgwithpath = appSession.getUserImagePath() + profileimagename;
						String userimgwithpaththumb = appSession.getUserImagePathThumb() + profileimagename;

						Log.i("userimgwithpath", "userimgwithpath ==> " + userimgwithpath);
						Log.i("userimgwithpaththumb", "userimgwithpaththumb ==> " + userimgwithpaththumb);

						appSession.setUserProfileImage(userimgwithpath);
						appSession.setUserProfileImageThumb(userimgwithpaththumb);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Fetches one page of a user's photos and returns the list built by parseGetUserAlbum. Each
	 * item repeats the reply's success and message.
	 */
	public List<UserAlbumDTO> getUserAlbum(Context ctx, String user_id, String page) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=getMyImages";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// A UrlEncodedFormEntity is repeatable, so reading it here for the log does not use up
			// the body that execute sends next.
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);

			// you shold see the response in logcat
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return parseGetUserAlbum(json, ctx);
	}

	/**
	 * Builds the album list. On success "1" it holds one UserAlbumDTO per element of "data";
	 * otherwise it holds a single entry that carries only success and message. It returns null
	 * only when the first parse step throws before any list exists.
	 */
	private List<UserAlbumDTO> parseGetUserAlbum(String json, Context context) {

		String success = "", msg = "", rating = "", photo_id = "", pid = "", gender = "";
		// Stays null if parsing throws before any branch assigns a list.
		List<UserAlbumDTO> list = null;

		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				// This endpoint's text is under "message", not "msg".
				if (object.has("success"))
					success = object.getString("success");
				if (object.has("message"))
					msg = object.getString("message");
				if (success.equals("1")) {
					list = new ArrayList<UserAlbumDTO>();
					// The list exists before getJSONArray runs, so a success reply without "data"
					// throws and the method returns an empty list rather than null.
					JSONArray jArray = object.getJSONArray("data");
					// rating, pid, gender and photo_id are declared outside the loop. An element
					// missing a key therefore reuses the previous element's value: if item 0 has
					// rating "4" and item 1 has none, both entries carry "4".
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.getJSONObject(i);
						if (obj.has("rating"))
							rating = obj.getString("rating");
						if (obj.has("pid"))
							pid = obj.getString("pid");
						if (obj.has("gender"))
							gender = obj.getString("gender");
						if (obj.has("photo_id")) {
							photo_id = obj.getString("photo_id");

							Log.i("photo_id", "photo_id ==> " + photo_id);
							// The stored photo_id is a full URL, getUserImagePath() followed by
							// the server's file name.
							photo_id = MyPreferences.GetAppSession(context).getUserImagePath() + photo_id;

							Log.i("photo_id", "photo_id ==> " + photo_id);
						}
						list.add(new UserAlbumDTO(success, msg, pid, photo_id, rating, gender));
					}
				} else {
					// A non-success reply still yields one entry, so callers read success and msg
					// from element 0.
					list = new ArrayList<UserAlbumDTO>();
					list.add(new UserAlbumDTO(success, msg, pid, photo_id, rating, gender));
				}
			} else {
				// Same single-entry shape when the reply is not a JSON object, including the
				// connection-failure fallback text.
				list = new ArrayList<UserAlbumDTO>();
				list.add(new UserAlbumDTO(success, msg, pid, photo_id, rating, gender));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Uploads one photo into the user's album and returns the DTO from ParseSetUserAlbumImage.
	 */
	public UserAlbumDTO addImageInUserAlbum(String userid, String photo, Context mContext) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(mContext).getBaseURL();
		String method = "user.php?method=uploadPhoto";

		Log.i("userid", userid);
		Log.i("photo", photo);

		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("userid", new StringBody(userid));
			Log.i(getClass().getSimpleName(), "image path " + photo);
			// With an empty path only "userid" is sent, with no file and no request_type.
			if (!photo.equals("")) {
				reqEntity.addPart("photo", new FileBody(new File(photo)));
				reqEntity.addPart("request_type", new StringBody("INSERT"));
			}
			json = doPostAndExecute(method, reqEntity);
			Log.i("PRINT JASON LINE: ", json);
		} catch (UnsupportedEncodingException evt) {
			evt.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return ParseSetUserAlbumImage(json, mContext);
	}

	/**
	 * Reduces an upload reply to one UserAlbumDTO. It returns null when the reply is not a JSON
	 * object, and a partly filled DTO when parsing throws after that point.
	 */
	private UserAlbumDTO ParseSetUserAlbumImage(String json, Context context) {
		String success = "", msg = "", pid = "", photo_id = "", rating = "", gender = "";
		UserAlbumDTO userAlbumDTO = null;
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success"))
					success = object.getString("success");
				// Unlike the album listing, this reply's text is under "msg".
				if (object.has("msg"))
					msg = object.getString("msg");
				if (success.equals("1")) {
					if (object.has("data")) {
						JSONArray jArray = object.getJSONArray("data");
						// Each element overwrites the same locals, so the returned DTO describes
						// the last element of "data"; keys it lacks keep values from earlier
						// elements.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							if (obj.has("pid"))
								pid = obj.getString("pid");
							if (obj.has("gender"))
								gender = obj.getString("gender");
							if (obj.has("photo_id")) {
								photo_id = obj.getString("photo_id");
								// This second assignment replaces the plain file name read just
								// above with the full image URL.
								photo_id = MyPreferences.GetAppSession(context).getUserImagePath() + obj.getString("photo_id");
							}
							if (obj.has("rating"))
								rating = obj.getString("rating");
						}
					}
				}
				// Built for both success and failure, so callers test its success value rather
				// than checking for null.
				userAlbumDTO = new UserAlbumDTO(success, msg, pid, photo_id, rating, gender);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The catch keeps whatever had been read before the failure, such as success and msg
			// without any photo fields.
			userAlbumDTO = new UserAlbumDTO(success, msg, pid, photo_id, rating, gender);
		}
		return userAlbumDTO;
	}

	/**
	 * Deletes one album photo, identified by photoid and pid, for UserId. Returns {success,
	 * message} with "" for missing keys.
	 */
	public String[] deleteImageFromAlbum(Context ctx, String UserId, String photoid, String pid) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=deletePhoto";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("UserId", UserId));
		nameValuePairs.add(new BasicNameValuePair("photoid", photoid));
		nameValuePairs.add(new BasicNameValuePair("pid", pid));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return parseDeleteImageFromAlbum(json, ctx);
	}

	/**
	 * Reads "message" only; a reply that uses "msg" leaves slot 1 as "".
	 */
	private String[] parseDeleteImageFromAlbum(String json, Context context) {
		String[] response = { "", "" };
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					response[0] = success;
				}
				if (object.has("message")) {
					String msg = object.getString("message");
					response[1] = msg;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Sends the user's city, country and coordinates, all as strings, and returns the pair from
	 * parseSuccess.
	 */
	public String[] updateLocation(Context ctx, String UserId, String city, String country, String lat, String lng) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=updateLocation";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("UserId", UserId));
		nameValuePairs.add(new BasicNameValuePair("city", city));
		nameValuePairs.add(new BasicNameValuePair("country", country));
		nameValuePairs.add(new BasicNameValuePair("lat", lat));
		nameValuePairs.add(new BasicNameValuePair("lng", lng));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseSuccess(json);

	}

	/**
	 * Shared by updateLocation, addInterestbycategory, deleteIntrest, deleteGift, addUserInterest
	 * and deleteProfileComment to pull success and message text from a reply.
	 */
	private String[] parseSuccess(String json) {
		// Unlike the other parsers, slots start as null, so callers must handle null when the
		// reply lacks a key or is not a JSON object.
		String[] response = new String[2];
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					response[0] = success;
				}
				if (object.has("msg")) {
					String msg = object.getString("msg");
					response[1] = msg;
				}
				// "message" is read after "msg", so when a reply has both, "message" wins.
				if (object.has("message")) {
					String msg = object.getString("message");
					response[1] = msg;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Fetches one page of interest categories and returns a CategoryDTO holding success, message
	 * and, on success, the category list.
	 */
	public CategoryDTO interestCategorylist(Context ctx, String page) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=interestCategorylist";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseInterestCategorylist(json);
	}

	/**
	 * Builds a CategoryDTO. Rows are added only when success is "1" and "result" is present, and
	 * each row takes id, name, code and both timestamps when present.
	 */
	private CategoryDTO parseInterestCategorylist(String json) {
		CategoryDTO categoryDTO = new CategoryDTO();
		List<CategoryListDTO> categoryListDTOs = new ArrayList<CategoryListDTO>();
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					categoryDTO.setSuccess(success);
				}
				if (object.has("message")) {
					String msg = object.getString("message");
					categoryDTO.setMessage(msg);
				}

				// If the reply had no "success" key, this reads whatever CategoryDTO holds by
				// default. An exception here is caught and the partly filled DTO is returned.
				if (categoryDTO.getSuccess().equals("1")) {
					if (object.has("result")) {
						JSONArray jArray = object.getJSONArray("result");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							CategoryListDTO dto = new CategoryListDTO();
							if (obj.has("id"))
								dto.setId(obj.getString("id"));
							if (obj.has("name"))
								dto.setName(obj.getString("name"));
							if (obj.has("code"))
								dto.setCode(obj.getString("code"));
							if (obj.has("created_at"))
								dto.setCreatedAt(obj.getString("created_at"));
							if (obj.has("updated_at"))
								dto.setUpdatedAt(obj.getString("updated_at"));
							categoryListDTOs.add(dto);
						}
						// The list is attached only after the whole array is read, so a failure
						// midway leaves the DTO without a list.
						categoryDTO.setCategoryListDTOs(categoryListDTOs);
					}
				}
			} else {
				// Returns the DTO untouched, with no success or message set, when the reply is not
				// a JSON object.
				return categoryDTO;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categoryDTO;
	}

	/**
	 * Creates a named interest under categoryid for the user and returns the parseSuccess pair,
	 * where absent keys are null.
	 */
	public String[] addInterestbycategory(Context ctx, String userid, String name, String categoryid) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=addInterestbycategory";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("categoryid", categoryid));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			// UTF-8 is given explicitly because the entity's default charset is ISO-8859-1, which
			// cannot carry characters outside Latin-1 in the interest name.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			// you should see the response in logcat
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseSuccess(json);
	}

	/**
	 * Fetches one page of the user's interests and parses it with the same routine as
	 * interestsList.
	 */
	public InterestsDTO userInterestsList(Context ctx, String userid, String page) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=userInterestsList";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseUserInterestsList(json);
	}

	/**
	 * Fills an InterestsDTO from "result" rows holding id, name, category and timestamps. Rows are
	 * read only when success is "1".
	 */
	private InterestsDTO parseUserInterestsList(String json) {
		InterestsDTO interestsDTO = new InterestsDTO();
		List<InterestsListDTO> interestsListDTOs = new ArrayList<InterestsListDTO>();
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					interestsDTO.setSuccess(success);
				}
				if (object.has("message")) {
					String msg = object.getString("message");
					interestsDTO.setMessage(msg);
				}
				if (interestsDTO.getSuccess().equals("1")) {
					if (object.has("result")) {
						JSONArray jArray = object.getJSONArray("result");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							InterestsListDTO dto = new InterestsListDTO();
							if (obj.has("id"))
								dto.setId(obj.getString("id"));
							if (obj.has("name"))
								dto.setName(obj.getString("name"));
							if (obj.has("category"))
								dto.setCategory(obj.getString("category"));
							if (obj.has("created_at"))
								dto.setCreatedAt(obj.getString("created_at"));
							if (obj.has("updated_at"))
								dto.setUpdatedAt(obj.getString("updated_at"));
							interestsListDTOs.add(dto);
						}
						interestsDTO.setInterestsListDTOs(interestsListDTOs);
					}
				}
			} else {
				// The DTO is returned with no fields set when the reply is not a JSON object.
				return interestsDTO;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interestsDTO;
	}

	/**
	 * Fetches one page of interests attached to a user. Its reply uses a different row shape, so
	 * it has its own parser.
	 */
	public InterestsDTO getUserInterest(Context ctx, String userid, String page) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=getUserInterest";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseGetUserInterest(json);
	}

	/**
	 * Reads rows that carry only "interestid" and "name". Category and timestamps stay unset on
	 * each InterestsListDTO.
	 */
	private InterestsDTO parseGetUserInterest(String json) {
		InterestsDTO interestsDTO = new InterestsDTO();
		List<InterestsListDTO> interestsListDTOs = new ArrayList<InterestsListDTO>();
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					interestsDTO.setSuccess(success);
				}
				if (object.has("message")) {
					String msg = object.getString("message");
					interestsDTO.setMessage(msg);
				}
				if (interestsDTO.getSuccess().equals("1")) {
					if (object.has("result")) {
						JSONArray jArray = object.getJSONArray("result");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							InterestsListDTO dto = new InterestsListDTO();
							// The row's "interestid" is stored as the DTO id, so it lines up with
							// the id that the other interest parsers read from "id".
							if (obj.has("interestid"))
								dto.setId(obj.getString("interestid"));
							if (obj.has("name"))
								dto.setName(obj.getString("name"));
							interestsListDTOs.add(dto);
						}
						interestsDTO.setInterestsListDTOs(interestsListDTOs);
					}
				}
			} else {
				return interestsDTO;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interestsDTO;
	}

	/**
	 * Removes one interest from the user and returns the parseSuccess pair, whose slots may be
	 * null.
	 */
	public String[] deleteIntrest(Context ctx, String UserId, String interestId) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=deleteIntrest";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("UserId", UserId));
		nameValuePairs.add(new BasicNameValuePair("interestId", interestId));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseSuccess(json);
	}

	/**
	 * Deletes a gift by id through the giftsAction.php script rather than user.php.
	 */
	public String[] deleteGift(Context ctx, String id) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "giftsAction.php?method=deleteGift";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseSuccess(json);
	}

	/**
	 * Attaches an existing interest to the user and returns the parseSuccess pair.
	 */
	public String[] addUserInterest(Context ctx, String userid, String interestid) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=addUserInterest";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("interestid", interestid));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return parseSuccess(json);
	}

	/**
	 * Lists gifts the user has received, as a GiftCardDTO built by parseGiftReceived.
	 */
	public GiftCardDTO giftReceived(Context ctx, String userid) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "giftsAction.php?method=giftReceived";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);

			// you shold see the response in logcat
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return parseGiftReceived(json, ctx);
	}

	/**
	 * Fills success and message, then, on success "1" with a "data" array, one GiftCardListDTO per
	 * entry.
	 */
	private GiftCardDTO parseGiftReceived(String json, Context context) {
		GiftCardDTO dto = new GiftCardDTO();
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					dto.setSuccess(success);
				}
				if (object.has("message")) {
					String msg = object.getString("message");
					dto.setMessage(msg);
				}
				if (dto.getSuccess().equals("1")) {
					if (object.has("data")) {
						List<GiftCardListDTO> dtos = new ArrayList<GiftCardListDTO>();
						JSONArray jsonArray = object.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							GiftCardListDTO giftCard = new GiftCardListDTO();
							JSONObject jobj = jsonArray.getJSONObject(i);
							if (jobj.has("giftid"))
								giftCard.setGiftid(jobj.getString("giftid"));
							if (jobj.has("username"))
								giftCard.setUsername(jobj.getString("username"));
							if (jobj.has("giftname"))
								giftCard.setGiftname(jobj.getString("giftname"));
							if (jobj.has("message"))
								giftCard.setMessage(jobj.getString("message"));
							// The icon becomes a full URL, getGiftImagePath() followed by the
							// server's icon file name; without the key the icon is left unset.
							if (jobj.has("icon_id")) {
								AppSession appSession = MyPreferences.GetAppSession(context);
								giftCard.setIcon_id(appSession.getGiftImagePath() + jobj.getString("icon_id"));
							}
							dtos.add(giftCard);
						}
						dto.setGiftCardListDTOs(dtos);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Fetches comments left on the user's profile through userAction.php and returns them as a
	 * MyCommentsDTO.
	 */
	public MyCommentsDTO getProfileComment(Context ctx, String userid) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "userAction.php?method=getProfileComment";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);

			// you shold see the response in logcat
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return parseGetProfileComment(json, ctx);
	}

	/**
	 * Builds the comment list, with id, author gender and name, text, update time and an optional
	 * avatar, when success is "1" and "data" exists.
	 */
	private MyCommentsDTO parseGetProfileComment(String json, Context context) {
		MyCommentsDTO dto = new MyCommentsDTO();
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				JSONObject object = new JSONObject(json);
				if (object.has("success")) {
					String success = object.getString("success");
					dto.setSuccess(success);
				}
				if (object.has("message")) {
					String msg = object.getString("message");
					dto.setMessage(msg);
				}
				if (dto.getSuccess().equals("1")) {
					if (object.has("data")) {
						List<MyCommentsListDTO> dtos = new ArrayList<MyCommentsListDTO>();
						JSONArray jsonArray = object.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							MyCommentsListDTO comment = new MyCommentsListDTO();
							JSONObject jobj = jsonArray.getJSONObject(i);

							if (jobj.has("commentid"))
								comment.setCommentid(jobj.getString("commentid"));

							if (jobj.has("gender"))
								comment.setGender(jobj.getString("gender"));

							if (jobj.has("name"))
								comment.setName(jobj.getString("name"));
							if (jobj.has("message"))
								comment.setMessage(jobj.getString("message"));
							if (jobj.has("updated_at"))
								comment.setUpdated_at(jobj.getString("updated_at"));

							// A photo_id of "0" is kept as the literal "0" instead of being turned
							// into a URL; any other value gets the thumbnail prefix, for example
							// "c.jpg" becomes getUserImagePathThumb()+"c.jpg".
							if (jobj.has("photo_id")) {
								if (!jobj.getString("photo_id").equals("0")) {
									AppSession appSession = MyPreferences.GetAppSession(context);
									comment.setPhoto_id(appSession.getUserImagePathThumb() + jobj.getString("photo_id"));
								} else {
									comment.setPhoto_id("0");
								}
							}
							dtos.add(comment);
						}
						dto.setCommentsListDTOs(dtos);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Deletes one profile comment by id and returns the parseSuccess pair.
	 */
	public String[] deleteProfileComment(Context ctx, String commentid) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "userAction.php?method=deleteProfileComment";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("commentid", commentid));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseSuccess(json);
	}

	/**
	 * Searches interests by text, one page at a time, and returns the same InterestsDTO shape as
	 * userInterestsList.
	 */
	public InterestsDTO interestsList(Context ctx, String search, String page) {
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		serviceUrl = MyPreferences.BASE_URL + "user.php?method=interestsList";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("search", search));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			// UTF-8 keeps non-Latin search text intact, since the entity would otherwise use
			// ISO-8859-1.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpEntity entity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// Making HTTP Request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();

			// Read response to string
			json = EntityUtils.toString(httpEntity);
			Log.i("json", "json ==> " + json);
		} catch (UnsupportedEncodingException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (IOException e) {
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return parseUserInterestsList(json);
	}

	/**
	 * Parses a bare JSON array of {id, name} objects into InterestsListDTOs, taking no HTTP reply.
	 * Any other top-level value gives an empty list.
	 */
	public List<InterestsListDTO> parseUserInterestsListPreferances(String json) {
		List<InterestsListDTO> interestsListDTOs = new ArrayList<InterestsListDTO>();
		try {
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONArray) {
				JSONArray jArray = new JSONArray(json);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject obj = jArray.getJSONObject(i);
					InterestsListDTO dto = new InterestsListDTO();
					if (obj.has("id"))
						dto.setId(obj.getString("id"));
					if (obj.has("name"))
						dto.setName(obj.getString("name"));

					interestsListDTOs.add(dto);
				}

			} else {
				return interestsListDTOs;
			}
		} catch (Exception e) {
			// A failure partway through the array returns the rows read so far, not an empty list.
			e.printStackTrace();
		}
		return interestsListDTOs;
	}
}
