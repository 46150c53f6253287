/*
 * Sends account-setting changes to the server as form-encoded HTTP POSTs and reduces each reply to
 * a two-element String array. Every public method follows the same path: make sure the shared base
 * URL in MyPreferences is filled, build the endpoint URL and form pairs, post them with a new
 * DefaultHttpClient, keep the reply body in the json field, then hand it to parseSettingReply.
 * That parser returns {success, message} taken from a JSON object reply, with "" for anything
 * missing or unparseable. Each call blocks the calling thread until the server answers or the
 * request fails.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.util.AppSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SettingDAO {
	private static final String TAG = SettingDAO.class.getSimpleName();
    
	/**
	 * Holds the raw reply body of the most recent request on this instance; parseSettingReply
	 * reads it right after each request, so the field carries no meaning between calls.
	 */
	private String json = null;
	private HttpPost httpPost;
	private DefaultHttpClient httpClient;
	/**
	 * Rebuilt on every call from the static base URL plus a fixed script and method query, so
	 * changing the base URL takes effect on the next request.
	 */
	private String serviceUrl = null;

	


	
	/**
	 * Posts userid, preferred_gender, preferred_age and whyamihere to the encounterSetting method
	 * of searchUser.php, not settings.php like the other methods, and returns the parsed {success,
	 * message} pair.
	 */
	public String[] updateEncounterSetting(Context context, String userid,
			String preferred_gender, String preferred_age, String whyamihere) {
		// The base URL is a static field shared across the app; when it is null or empty it is
		// loaded once from AppSession here, and later calls from any DAO reuse the stored value.
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL
				+ "searchUser.php?method=encounterSetting";
		// Keys are sent in the order they are added; UrlEncodedFormEntity joins them as
		// key=value&key=value, so userid "42" with preferred_age "18-30" becomes
		// userid=42&preferred_age=18-30.
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		 
		 nameValuePairs.add(new BasicNameValuePair("userid", userid));
		 nameValuePairs.add(new BasicNameValuePair("preferred_gender", preferred_gender));
		 nameValuePairs.add(new BasicNameValuePair("preferred_age", preferred_age));
		 nameValuePairs.add(new BasicNameValuePair("whyamihere", whyamihere));
	        
		 try {
			 httpClient = new DefaultHttpClient();
	     	httpPost = new HttpPost(serviceUrl);
	     	// The UrlEncodedFormEntity constructor is what can throw UnsupportedEncodingException,
	     	// caught below.
	     	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	     	HttpEntity httpPostEntity = httpPost.getEntity();
	     	// Reads the form body back as text only to log the full request; the form entity is
	     	// string-backed, so reading it here still leaves the body available for execute.
	     	String makeURL = (EntityUtils.toString(httpPostEntity));
			Log.i("makeURL-->","completeURL-->" + serviceUrl + "&"+makeURL);
			// Blocks until the server replies or the connection fails; network failures arrive as
			// IOException.
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// Takes the whole reply body as a string; with no charset in the response, EntityUtils
			// falls back to ISO-8859-1.
			json = EntityUtils.toString(entity);
			Log.i(TAG + "PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			// This text does not start with '{', so parseSettingReply never sees a JSON object and
			// returns {"", ""}; callers see a failed connection as two empty strings.
			json =  "<results status=\"error\"><msg>Can't connect to server</msg></results>";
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
      return parseSettingReply(json,context);
	}
	
	
	/**
	 * Posts the two privacy flags to settings.php?method=privacySetting; the pairs are added
	 * hide_from_search first, the reverse of the parameter order, which is harmless because the
	 * server reads them by name.
	 */
	public String[] updatePrivacySetting(Context context, String userid,
			String show_me_offline, String hide_from_search) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL
				+ "settings.php?method=privacySetting";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		 
		 nameValuePairs.add(new BasicNameValuePair("userid", userid));
		 nameValuePairs.add(new BasicNameValuePair("hide_from_search", hide_from_search));
		 nameValuePairs.add(new BasicNameValuePair("show_me_offline", show_me_offline));
		 
	        
		 try {
			 httpClient = new DefaultHttpClient();
	     	httpPost = new HttpPost(serviceUrl);
	     	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	     	HttpEntity httpPostEntity = httpPost.getEntity();
	     	String makeURL = (EntityUtils.toString(httpPostEntity));
			Log.i("makeURL-->","completeURL-->" + serviceUrl + "&"+makeURL);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i(TAG + "PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json =  "<results status=\"error\"><msg>Can't connect to server</msg></results>";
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
      return parseSettingReply(json,context);
	} 
	



	/**
	 * Sends userid plus eight email-notification flags, one form key per flag with the same name
	 * as its parameter, to settings.php?method=emailNotificationSetting.
	 */
	public String[] updateEmailNotificationSetting(Context context,
			String userid, String send_profile_visitor_email,
			String send_add_contact_email, String send_meet_me_email,
			String send_message_sent_email, String send_photo_rated_email,
			String send_photo_commented_email, String send_gift_sent_email,
			String send_mutual_attraction_email) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL
				+ "settings.php?method=emailNotificationSetting";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		 
		 nameValuePairs.add(new BasicNameValuePair("userid", userid));
		 nameValuePairs.add(new BasicNameValuePair("send_profile_visitor_email", send_profile_visitor_email));
		 nameValuePairs.add(new BasicNameValuePair("send_add_contact_email", send_add_contact_email));
		 nameValuePairs.add(new BasicNameValuePair("send_meet_me_email", send_meet_me_email));
		 nameValuePairs.add(new BasicNameValuePair("send_message_sent_email", send_message_sent_email));
		 nameValuePairs.add(new BasicNameValuePair("send_photo_rated_email", send_photo_rated_email));
		 nameValuePairs.add(new BasicNameValuePair("send_photo_commented_email", send_photo_commented_email));
		 nameValuePairs.add(new BasicNameValuePair("send_gift_sent_email", send_gift_sent_email));
		 nameValuePairs.add(new BasicNameValuePair("send_mutual_attraction_email", send_mutual_attraction_email));
	        
		 try {
			 httpClient = new DefaultHttpClient();
	     	httpPost = new HttpPost(serviceUrl);
	     	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	     	HttpEntity httpPostEntity = httpPost.getEntity();
	     	String makeURL = (EntityUtils.toString(httpPostEntity));
			Log.i("makeURL-->","completeURL-->" + serviceUrl + "&"+makeURL);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i(TAG + "PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json =  "<results status=\"error\"><msg>Can't connect to server</msg></results>";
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
      return parseSettingReply(json,context);
	}


	/**
	 * Posts userid, oldpassword and newpassword to settings.php?method=changePassword; any check
	 * of the old password happens on the server, and the outcome comes back in the parsed pair.
	 */
	public String[] updateAccountCPassSetting(Context context, String userid,
			String oldpassword, String newpassword) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL
				+ "settings.php?method=changePassword";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		 
		 nameValuePairs.add(new BasicNameValuePair("userid", userid));
		 nameValuePairs.add(new BasicNameValuePair("oldpassword", oldpassword));
		 nameValuePairs.add(new BasicNameValuePair("newpassword", newpassword));
		
		 try {
			 httpClient = new DefaultHttpClient();
	     	httpPost = new HttpPost(serviceUrl);
	     	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// the form body carries passwords, so only the endpoint is logged
			Log.i("makeURL-->","completeURL-->" + serviceUrl);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i(TAG + "PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json =  "<results status=\"error\"><msg>Can't connect to server</msg></results>";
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
      return parseSettingReply(json,context);
	
	}


	/**
	 * Posts the new email together with the password to settings.php?method=changeEmail and
	 * returns the parsed {success, message} pair.
	 */
	public String[] updateAccountCEmailSetting(Context context, String userid,
			String email, String password) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL
				+ "settings.php?method=changeEmail";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		 
		 nameValuePairs.add(new BasicNameValuePair("userid", userid));
		 nameValuePairs.add(new BasicNameValuePair("email", email));
		 nameValuePairs.add(new BasicNameValuePair("password", password));
		
		 try {
			 httpClient = new DefaultHttpClient();
	     	httpPost = new HttpPost(serviceUrl);
	     	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// the form body carries the password, so only the endpoint is logged
			Log.i("makeURL-->","completeURL-->" + serviceUrl);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i(TAG + "PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json =  "<results status=\"error\"><msg>Can't connect to server</msg></results>";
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
      return parseSettingReply(json,context);
	}


	/**
	 * Sends only userid to settings.php?method=deactivateAccount; the outcome is read from the
	 * reply like every other setting call.
	 */
	public String[] deactivateSetting(Context context, String userid) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL
				+ "settings.php?method=deactivateAccount";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		 
		 nameValuePairs.add(new BasicNameValuePair("userid", userid));
		
		try {
			 httpClient = new DefaultHttpClient();
	     	httpPost = new HttpPost(serviceUrl);
	     	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	     	HttpEntity httpPostEntity = httpPost.getEntity();
	     	String makeURL = (EntityUtils.toString(httpPostEntity));
			Log.i("makeURL-->","completeURL-->" + serviceUrl + "&"+makeURL);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i(TAG + "PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			json =  "<results status=\"error\"><msg>Can't connect to server</msg></results>";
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
		
		return parseSettingReply(json,context);
	

	}
	
	/**
	 * Always returns a new array of length 2: index 0 holds the reply's "success" value and index
	 * 1 its "message" value, each "" when the key is absent or the reply is not a JSON object.
	 */
	private String[] parseSettingReply(String jsonString,Context context) {
		
		String response[] = new String[2];
		response[0] = "";
		response[1] = "";
		
			try {
				// Peeks at the first value so that replies such as arrays, bare strings or the XML
				// error text are skipped quietly instead of failing in the JSONObject constructor.
				Object json = new JSONTokener(jsonString).nextValue();
				if (json instanceof JSONObject) {
					JSONObject jsonObjRecv = new JSONObject(jsonString);

					if(jsonObjRecv.has("success")){
						// getString converts non-string values to text, so a reply of
						// {"success":1} gives "1" and {"success":true} gives "true"; callers
						// compare against those strings.
						String success = jsonObjRecv.getString("success");
						response[0] = success;
					
					}
					if(jsonObjRecv.has("message")){
						String resMsg = jsonObjRecv.getString("message");
						response[1] = resMsg;
						
					}
				
				}
			} catch (Exception e) {

				// Catches everything, including the NullPointerException from a null reply string,
				// so the defaults set above are returned.
				e.printStackTrace();
			}
		
		return response;
	}


	
	
}
