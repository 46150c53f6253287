/*
 * Posts an action from one user to another to the server's userAction.php script and turns the
 * JSON reply into a {success, message} String array. Each public method fills the shared base URL
 * in MyPreferences if needed, form-encodes from_user, to_user and a type or status value, posts it
 * with a new DefaultHttpClient, stores the body in the json field and passes it to
 * parseUserAction. A failed request gives a non-JSON error string, which the parser turns into two
 * empty strings. Calls block until the server answers.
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

public class UserActionDAO {
	private static final String TAG = UserActionDAO.class.getSimpleName();

	/**
	 * Holds only the latest reply on this instance; each public method assigns it and parses it
	 * immediately.
	 */
	private String json = null;
	private HttpPost httpPost;
	private DefaultHttpClient httpClient;
	private String serviceUrl = null;

	/**
	 * Posts from_user, to_user and type to the userActions method and returns the parsed pair.
	 */
	public String[] userAction(Context context, String from_user,
			String to_user, String type) {
		// When the static base URL is null or empty it is loaded from AppSession and kept for
		// every later request in the app.
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL + "userAction.php?method=userActions";
		Log.v(TAG, "serviceUrl-->"+serviceUrl);
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("from_user", from_user));
		nameValuePairs.add(new BasicNameValuePair("to_user", to_user));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpPostEntity = httpPost.getEntity();
			// Reads the string-backed form body only for the log line; the entity can still be
			// sent afterwards.
			String makeURL = (EntityUtils.toString(httpPostEntity));
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			// Starts with '<', not '{', so parseUserAction returns {"", ""} for a failed
			// connection.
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

		return parseUserAction(json, context);
	}

	/**
	 * Same rules as SettingDAO's reply parser: slot 0 is "success", slot 1 is "message",
	 * non-string values become their text form, and anything unparseable, including a null string,
	 * leaves both as "".
	 */
	private String[] parseUserAction(String jsonString, Context context) {

		String response[] = new String [2];
		response[0] = "";
		response[1] = "";
		
		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {
				JSONObject jsonObjRecv = new JSONObject(jsonString);

				if (jsonObjRecv.has("success")) {
					String success = jsonObjRecv.getString("success");
					response[0] = success;
				}
				if (jsonObjRecv.has("message")) {
					String resMsg = jsonObjRecv.getString("message");
					response[1] = resMsg;
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Targets the encounterAction method; the caller's type argument is posted under the key
	 * status, not type, which is the field name this endpoint reads.
	 */
	public String[] userActionEncounter(Context context, String from_user,
			String to_user, String type) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(context);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		}
		serviceUrl = MyPreferences.BASE_URL + "userAction.php?method=encounterAction";
		Log.v(TAG, "serviceUrl-->"+serviceUrl);
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("from_user", from_user));
		nameValuePairs.add(new BasicNameValuePair("to_user", to_user));
		nameValuePairs.add(new BasicNameValuePair("status", type));
		

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpPostEntity = httpPost.getEntity();
			String makeURL = (EntityUtils.toString(httpPostEntity));
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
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

		return parseUserAction(json, context);
	}
}
