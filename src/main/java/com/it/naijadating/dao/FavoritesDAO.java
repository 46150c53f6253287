/*
 * Loads one page of a user's favourite users from the server and converts the JSON reply into
 * FavoritesDTO objects. getFavoritesList sets the shared base URL if it is empty and POSTs the
 * user id and page as a form. It then passes the reply text to parseGetFavoritesList. A reply with
 * success "1" gives one DTO per element of "data". Any other reply gives a single DTO holding just
 * success and message, which callers can inspect.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.FavoritesDTO;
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

public class FavoritesDAO implements IFSocialApp{

	

	private static final String TAG = FavoritesDAO.class.getSimpleName();
	/**
	 * Last reply body or the connection-error text; the fields here are replaced on every call
	 * rather than kept between calls.
	 */
	private String json = null;
	private String serviceUrl = null;
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	
	

	/*
	 * 
	 *Get Favourites User
	 */
	public List<FavoritesDTO> getFavoritesList(Context mContext,
			String userId,
			String pageNo
	) 
	{
		// The static BASE_URL is filled from AppSession only when null or "", so it is loaded once
		// and shared with the other DAOs.
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals("")) {
			MyPreferences.BASE_URL = new AppSession(mContext).getBaseURL();
		}
		
		serviceUrl = MyPreferences.BASE_URL + "getUsers.php?method=getFavourites" ;
		
		Log.v(TAG, "serviceUrl-->" + serviceUrl);
		ArrayList<BasicNameValuePair> qParams = new ArrayList<BasicNameValuePair>();
		// The key here is "userId", camel-cased, and is sent with the page number in a
		// form-encoded POST body.
		qParams.add(new BasicNameValuePair("userId", userId));
		qParams.add(new BasicNameValuePair("page", pageNo));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(qParams));
			HttpEntity httpEntity = httpPost.getEntity();
			// Reading the entity into makeURL only serves the log line; the repeatable form entity
			// is still sent intact by execute.
			String makeURL = EntityUtils.toString(httpEntity);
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
			// The XML-like error text is not a JSON object, so the parser turns it into one entry
			// with empty success and message.
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		
		return (parseGetFavoritesList(json,mContext));
	}
	
	
	
	/**
	 * Parsing Favourites Service Result
	 * 
	 * */
	
	private List<FavoritesDTO> parseGetFavoritesList(String jsondata,Context mContext) {
		// Null is returned only when an exception occurs before either branch creates a list.
		List<FavoritesDTO> favouritesArrayList = null;
		
		
		String success = "";
		String message = "";
		
		
		
		// These are declared outside the loop and emptied for each user, so a field missing from
		// one user stays "".
		String id="", email="", name="", gender="", age="", last_login="", photo_id="";
		String city="",relationshipstatus="", favstatus="", blockstatus="", meetstatus="";
		
		
		try {
			
			
			// Checks the top-level type first, so non-object input skips the JSONObject
			// constructor and becomes a single blank entry.
			Object jsontoken = new JSONTokener(jsondata).nextValue();
			if (jsontoken instanceof JSONObject) {

								
				JSONObject jsonObject = new JSONObject(jsondata);
				if (jsonObject.has("success")) {
					success = jsonObject.getString("success");
				}
				
				if (jsonObject.has("message")) {
					message = jsonObject.getString("message");
				}
				
				if (success.equals("1")) 
				{
					favouritesArrayList = new ArrayList<FavoritesDTO>();	
				}
				else
				{
					// Any success other than "1" (including "0" or missing) returns a one-element
					// list carrying only success and message.
					favouritesArrayList = new ArrayList<FavoritesDTO>();					
					favouritesArrayList.add(new FavoritesDTO(success, message,id, email, name,gender,age, last_login, photo_id,city, relationshipstatus, favstatus, blockstatus, meetstatus));
					return favouritesArrayList;

				}
				
				
				// Missing "data" throws a JSONException that is caught below, returning the empty
				// list made at the success branch.
				JSONArray data = jsonObject.getJSONArray("data"); // the list of users
				for (int i = 0; i < data.length(); i++) {
					
					JSONObject object = data.getJSONObject(i);
					// Clears every field so values from the previous user never carry into this
					// one.
					id = email = name = gender = age = last_login = photo_id = city = relationshipstatus = favstatus = blockstatus = meetstatus = "";

					if (object.has("id")) {
						id = object.getString("id");
					}
					if (object.has("email")) {
						email = object.getString("email");
					}
					if (object.has("name")) {
						name = object.getString("name");
					}

					if (object.has("gender")) {
						gender = object.getString("gender");
					}
					
					if (object.has("age")) {
						age = object.getString("age");
					}
					
					if (object.has("last_login")) {
						last_login = object.getString("last_login");
					}
					
					if (object.has("photo_id")) {
						photo_id = object.getString("photo_id");
						// Prefixes the thumbnail path, e.g. "9.jpg" becomes
						// getUserImagePathThumb() + "9.jpg"; users without photo_id keep "".
						photo_id =  MyPreferences.GetAppSession(mContext).getUserImagePathThumb()+photo_id;
						Log.i("photo_id", "photo_id ==> " + photo_id );
					}
					
					if (object.has("city")) {
						city = object.getString("city");
					}
					if (object.has("relationshipstatus")) {
						relationshipstatus = object.getString("relationshipstatus");
					}

					if (object.has("favstatus")) {
						favstatus = object.getString("favstatus");
					}
					
					if (object.has("blockstatus")) {
						blockstatus = object.getString("blockstatus");
					}
					
					if (object.has("meetstatus")) {
						meetstatus = object.getString("meetstatus");
					}
					
					

					// Every entry repeats the response-level success and message alongside the
					// user's own fields.
					favouritesArrayList.add(new FavoritesDTO(
							success, message,
							id, email, name, gender, age, last_login, photo_id, city
							, relationshipstatus, favstatus, blockstatus, meetstatus));
					
				}
				
			}
			else
			{
				// not a JSON object: single entry with empty status
				favouritesArrayList = new ArrayList<FavoritesDTO>();
				favouritesArrayList.add(new FavoritesDTO(success, message,id, email, name,gender,age, last_login, photo_id,city, relationshipstatus, favstatus, blockstatus, meetstatus));
				return favouritesArrayList;
			}


		} catch (Exception e) {
			// Errors are only printed; the caller gets null, an empty list or the users parsed
			// before the failure.
			e.printStackTrace();
		}

		return favouritesArrayList;

	}
	
}
