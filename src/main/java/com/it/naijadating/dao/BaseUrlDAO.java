/*
 * Discovers the server's service endpoints by posting the notification id, user id and device type
 * to the fixed baseUrl method on BuildConfig.API_SERVER. On success it saves the service directory
 * and the image paths in AppSession and also puts the service directory into the static
 * MyPreferences.BASE_URL that the other DAOs build their URLs on. The reply is reduced to the
 * status string "1" or "0"; a network failure ends up as "0" through the fallback text.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.BuildConfig;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseUrlDAO {

	private static final String TAG = BaseUrlDAO.class.getSimpleName();
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	private String json = null;
	private String serviceUrl = null;

	public String getUrls(Context ctx,String NotificationId,String Userid) {

		// Uses the build-time server rather than BASE_URL, so this call works before BASE_URL has
		// been set; parseUrl is what fills it.
		serviceUrl = BuildConfig.API_SERVER + "/mobile/app/baseUrl.php?method=baseUrl";	
		Log.v(TAG, "serviceUrl-->" + serviceUrl);

		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("NotificationId", NotificationId));
		nameValuePairs.add(new BasicNameValuePair("Userid", Userid));
		// The device type comes from the IFSocialApp constant, referenced by interface name
		// because this class does not implement the interface.
		nameValuePairs.add(new BasicNameValuePair("deviceType", IFSocialApp.USER_DEVICE_TYPE));
		
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpEntity = httpPost.getEntity();

			String makeURL = EntityUtils.toString(httpEntity);

			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);

			HttpResponse httpResp = httpClient.execute(httpPost);

			HttpEntity respEntity = httpResp.getEntity();
			json = EntityUtils.toString(respEntity);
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
		}catch (Error e) {
			e.printStackTrace();
		}
		return parseUrl(json,ctx);
	}

	private String parseUrl(String json,Context ctx) {

		String success = "";
		String message = "";
		// Slot 0 holds the returned status, and slot 1 holds the server message.
		String istStatus[]={"",""};
		Object parsed;
		try {
			parsed = new JSONTokener(json).nextValue();

			if (parsed instanceof JSONObject) {
				JSONObject response = new JSONObject(json);
				if (response.has("success")) {
					success = response.getString("success");
					istStatus[0] = success;
				}
				// This reply carries its message under msg, not under message as the list services
				// do.
				if (response.has("msg")) {
					message = response.getString("msg");
					istStatus[1] = message;
				}
				// Each link is stored only when its key is present, so this call does not touch
				// the session setting for any missing key.
				if (success.equals("1")) {
					// A success reply without a web_service_links object throws here and the
					// method returns 0; any links already stored before a later throw stay saved.
					JSONObject urls = response.getJSONObject("web_service_links");
					if (urls.has("webServicesDirectory")) {
						String webServicesDirectory = urls.getString("webServicesDirectory");
						new AppSession(ctx).setBaseURL(webServicesDirectory);
						// Setting the static as well as the session means later DAO calls in this
						// process skip the session lookup.
						MyPreferences.BASE_URL = webServicesDirectory;
					}
					if (urls.has("userimage")) {
						String userImagePath = urls.getString("userimage");
						new AppSession(ctx).setUserImagePath(userImagePath);
					}
					if (urls.has("userImageThumb")) {
						String userImagePathThumb = urls.getString("userImageThumb");
						new AppSession(ctx).setUserImagePathThumb(userImagePathThumb);
					}
					if (urls.has("giftimages")) {
						String giftImagePath = urls.getString("giftimages");
						new AppSession(ctx).setGiftImagePath(giftImagePath);
					}
					// Replaces the raw success text, so every path returns exactly 1 or 0; a
					// success of "1" returns "1", and "yes" returns "0".
					istStatus[0] = "1";
				}
				else{
					istStatus[0] = "0";
				}
			} else {
				istStatus[0] = "0";
			}
		} catch (Exception ex) {
			istStatus[0] = "0";
			ex.printStackTrace();
		}

		return istStatus[0];
	}
}
