/*
 * Requests one page of the server's getFavouriteMe list for a user and turns the reply into
 * AddToFavoriteDTO entries. The request is a form POST with userId and page, sent to the static
 * MyPreferences.BASE_URL, which is reloaded from AppSession when blank, so the URL must have been
 * stored earlier, for example by BaseUrlDAO. The reply text goes straight to
 * parseGetAddToFavoriteList. Network and parse failures are printed rather than thrown, so callers
 * must check for a null list or a first entry whose success is not "1".
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.AddToFavoriteDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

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
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddToFavoriteDAO implements IFSocialApp {

	private static final String TAG = AddToFavoriteDAO.class.getSimpleName();
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	/**
	 * Raw reply of the latest request; it is an instance field, so each call overwrites it.
	 */
	private String json = null;
	private String serviceUrl = null;

	public List<AddToFavoriteDTO> getAddToFavoriteList(Context ctx,String userId,String page) {

		// Restores the static base URL from the saved session when it is null or empty; without
		// this a null static would become the text null at the start of the URL.
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals("")) {
			AppSession appSession = new AppSession(ctx);
			MyPreferences.BASE_URL = appSession.getBaseURL();
		} 
		serviceUrl = MyPreferences.BASE_URL + "getUsers.php?method=getFavouriteMe";		
		Log.v(TAG, "serviceUrl-->" + serviceUrl);

		// The page number travels as a form field next to userId, so paging depends entirely on
		// the caller's page string.
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpEntity = httpPost.getEntity();

			// Reads the encoded body back only for logging; a form entity can be read twice, so
			// the later execute still sends it. For userId 42 and page 1 the log shows
			// serviceUrl&userId=42&page=1.
			String makeURL = EntityUtils.toString(httpEntity);

			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);

			HttpResponse httpResp = httpClient.execute(httpPost);

			HttpEntity respEntity = httpResp.getEntity();
			json = EntityUtils.toString(respEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException e) {
			// This fallback text does not start with a brace, so parsing never yields a JSONObject
			// for it: the caller gets the single empty-status entry, or null if tokenizing throws.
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
		return parseGetAddToFavoriteList(json,ctx);
	}

	/**
	 * Every entry repeats the response-level success and message, so callers can read the status
	 * from any element. With success "1" there is one DTO per element of data, possibly none; any
	 * other status gives a one-element list with only success and message set; the result is null
	 * only if an exception occurs before a list exists.
	 */
	private List<AddToFavoriteDTO> parseGetAddToFavoriteList(String json,Context ctx) {

		String success = "";
		String message = "";

		String id = "";
		String email="";
		String name="";
		String gender="";
		String age="";
		String last_login="";
		String photo_id="";
		String city="";
		String relationshipstatus="";
		String favstatus="";
		String blockstatus="";
		String meetstatus="";
		

		List<AddToFavoriteDTO> childListToReturn = null;
		Object parsed;
		try {
			// Peeks at the first value so that only a reply that begins with an object is parsed
			// as one; arrays, bare text and the fallback string take the else branch.
			parsed = new JSONTokener(json).nextValue();

			if (parsed instanceof JSONObject) {
				JSONObject response = new JSONObject(json);
				if (response.has("success")) {
					success = response.getString("success");
				}
				if (response.has("message")) {
					message = response.getString("message");
				}

				// The check is on text, so a numeric 1 also passes after getString converts it,
				// while true or 0 fall through to the single status entry.
				if (success.equals("1")) {
					childListToReturn = new ArrayList<AddToFavoriteDTO>();
					// The list already exists when data is read, so a missing or non-array data
					// key leaves the caller an empty list rather than null; a failure partway
					// through the loop returns the users built so far.
					JSONArray childArray = response.getJSONArray("data");
					for (int ii = 0; ii < childArray.length(); ii++) {
						JSONObject childObj = childArray.getJSONObject(ii);
						// Clears every field for each element, so a key absent from one user does
						// not carry over the previous user's value.
						id = email = name = gender = age = last_login = photo_id = city = relationshipstatus = favstatus = blockstatus = meetstatus = "";

						if (childObj.has("id")) {
							id = childObj.getString("id");
						}
						if (childObj.has("email")) {
							email = childObj.getString("email");
						}
						if (childObj.has("name")) {
							name = childObj.getString("name");
						}
						if (childObj.has("gender")) {
							gender = childObj.getString("gender");
						}
						if (childObj.has("age")) {
							age = childObj.getString("age");
						}
						if (childObj.has("last_login")) {
							last_login = childObj.getString("last_login");
						}
						if (childObj.has("photo_id")) {
							photo_id = childObj.getString("photo_id");
							// Only a present photo_id gets the session's thumbnail path prepended:
							// thumb path P/ and photo_id 7.jpg give P/7.jpg, while a missing key
							// leaves an empty string with no prefix.
							photo_id = MyPreferences.GetAppSession(ctx).getUserImagePathThumb()+photo_id;
							Log.i("photo_id", "photo_id ==> "+photo_id);
						}
						if (childObj.has("city")) {
							city = childObj.getString("city");
						}
						if (childObj.has("relationshipstatus")) {
							relationshipstatus = childObj.getString("relationshipstatus");
						}
						if (childObj.has("favstatus")) {
							favstatus = childObj.getString("favstatus");
						}
						if (childObj.has("blockstatus")) {
							blockstatus = childObj.getString("blockstatus");
						}
						if (childObj.has("meetstatus")) {
							meetstatus = childObj.getString("meetstatus");
						}						
						
						// The arguments are all strings and positional, so their order must match
						// the AddToFavoriteDTO constructor; a swap still compiles.
						childListToReturn.add(new AddToFavoriteDTO(success, message, id, email,name,gender,age
								,last_login,photo_id,city,relationshipstatus,favstatus,blockstatus,meetstatus));
					}
				} else {
					childListToReturn = new ArrayList<AddToFavoriteDTO>();
					// Status-only entry: for success 0 the caller gets one element with the
					// message and an empty id and other user fields.
					childListToReturn.add(new AddToFavoriteDTO(success, message, id, email,name,gender,age,last_login,photo_id,city,relationshipstatus,favstatus,blockstatus,meetstatus));
				}
			} else {
				// not a JSON object: a single entry carrying the empty status
				childListToReturn = new ArrayList<AddToFavoriteDTO>();
				childListToReturn.add(new AddToFavoriteDTO(success, message, id, email,name,gender,age,last_login,photo_id,city,relationshipstatus,favstatus,blockstatus,meetstatus));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return childListToReturn;
	}

}
