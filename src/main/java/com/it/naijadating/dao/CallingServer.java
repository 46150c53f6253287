/*
 * Sends a prepared multipart POST to a method path under the static MyPreferences.BASE_URL and
 * returns the response body as text. It returns null when an exception or an OutOfMemoryError
 * occurs. Unlike the list DAOs it does not fall back to AppSession, so BASE_URL must already be
 * set.
 */
package com.it.naijadating.dao;

import android.util.Log;

import com.it.naijadating.MyPreferences;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CallingServer {
	private static final String TAG = CallingServer.class.getSimpleName();
	private String json = null;
	private String serviceUrl;
	
	/** Posts the entity to BASE_URL + method; returns the response body, or null on failure. */
	public String doPostAndExecute(String mthodeName,MultipartEntity entity) {
		try {
			// The method name is appended as is, so any query string must be part of mthodeName,
			// as in getUsers.php?method=x.
			serviceUrl = MyPreferences.BASE_URL + mthodeName;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(serviceUrl);
							
			// A null entity fails here with a NullPointerException, which the final catch turns
			// into a null result.
			Log.i(TAG, "doPostAndExecute entity : " + entity.toString());
			Log.i(TAG, "doPostAndExecute entity.getContentLength()  : " + entity.getContentLength());
			
			httpPost.setEntity(entity);
			
			HttpResponse httpresponse = httpClient.execute(httpPost);
			// UTF-8 is used only when the response declares no charset of its own.
			json = EntityUtils.toString(httpresponse.getEntity(), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			json = "Can't connect to server.";
			e.printStackTrace();	
			return null;
		} catch (MalformedURLException e) {
			json = "Can't connect to server.";
			e.printStackTrace();	
			return null;
		} catch (IOException e) {
			json = "Can't connect to server.";
			e.printStackTrace();	
			return null;
		} catch (OutOfMemoryError e) {
			json = "Can't connect to server.";
			e.printStackTrace();	
			return null;
		} catch (Exception e) {
			json = "Can't connect to server.";
			e.printStackTrace();	
			return null;
		}
		return json;
	}
}
