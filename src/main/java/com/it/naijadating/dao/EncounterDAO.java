/*
 * Fetches one page of encounter candidates for a user from the server and turns the reply into
 * EncounterUserDTO objects. getEncounterList fills in the shared base URL if needed and POSTs the
 * search filters as a form. It reads the reply body as a string and hands it to
 * parseGetEncounterList, which builds the list. Every DTO carries the top-level success and
 * message values, so callers can tell a real user list from a single status-only entry. The
 * instance fields are overwritten on every call.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.EncounterUserDTO;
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

public class EncounterDAO implements IFSocialApp{

	

	private static final String TAG = EncounterDAO.class.getSimpleName();
	/**
	 * Holds the last reply body, or the error text set in the catch blocks; it is read by the
	 * parser after the request finishes.
	 */
	private String json = null;
	private String serviceUrl = null;
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	
	

	/*
	 * 
	 *Encounter Service Call for User
	 */
	public List<EncounterUserDTO> getEncounterList(Context mContext, String preferredGender, String preferredAge, String whyamIHere, String userId, String pageNo )
	{
		// BASE_URL is static state shared with the other DAOs, so whichever DAO runs first loads
		// it from AppSession and later calls reuse it.
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals("")) {
			MyPreferences.BASE_URL = new AppSession(mContext).getBaseURL();
		}
		
		serviceUrl = MyPreferences.BASE_URL + "searchUser.php?method=encounterUser" ;
		
		Log.v(TAG, "serviceUrl-->" + serviceUrl);
		// These five filters go in a url-encoded POST body, not in the query string of serviceUrl.
		ArrayList<BasicNameValuePair> qParams = new ArrayList<BasicNameValuePair>();
		
		qParams.add(new BasicNameValuePair("preferred_gender", preferredGender));
		qParams.add(new BasicNameValuePair("preferred_age", preferredAge));
		qParams.add(new BasicNameValuePair("whyamihere", whyamIHere));
		qParams.add(new BasicNameValuePair("userid", userId));
		qParams.add(new BasicNameValuePair("page", pageNo));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(qParams));
			HttpEntity httpEntity = httpPost.getEntity();
			// The form entity is read back only to log a GET-style URL; UrlEncodedFormEntity's
			// content can be read more than once, so the body is still sent by execute below.
			String makeURL = EntityUtils.toString(httpEntity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			
			json = EntityUtils.toString(entity);
			Log.i("PRINT JSON LINE:", json);
			
		} catch (UnsupportedEncodingException e) {
			// This text is not JSON, so the tokenizer does not yield a JSONObject and the parser
			// returns one entry whose success and message are both "".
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

		
		return (parseGetEncounterList(json,mContext));
	}
	
	
	
	/**
	 * Parsing Encounter Service Result
	 * 
	 * */
	
	private List<EncounterUserDTO> parseGetEncounterList(String jsondata,Context mContext) {
		// Stays null only if parsing throws before a list is created, for example on malformed
		// JSON or null input; callers then receive null.
		List<EncounterUserDTO> encounterArrayList = null;
		
		
		String success = "";
		String message = "";
		
		
		
		// These are declared outside the loop and emptied for each user, so a key absent from one
		// user leaves its value "".
		String id="", email="", name="", gender="", age="", last_login="", photo_id="";
		String city="",relationshipstatus="", favstatus="", blockstatus="", meetstatus="";
		
		
		try {
			
			
			// Peeks at the top-level value, so a JSON array, bare text or the error string goes to
			// the else branch instead of the JSONObject constructor.
			Object jsontoken = new JSONTokener(jsondata).nextValue();
			if (jsontoken instanceof JSONObject) {

								
				JSONObject jsonObject = new JSONObject(jsondata);
				if (jsonObject.has("success")) {
					success = jsonObject.getString("success");
				}
				
				if (jsonObject.has("message")) {
					message = jsonObject.getString("message");
				}
				
				// success stays "" when "success" is absent, which routes to the single-entry
				// branch.
				if (success.equals("1")) 
				{
					encounterArrayList = new ArrayList<EncounterUserDTO>();	
				}
				else
				{
					// Example: {"success":"0","message":"No users"} yields one DTO with success
					// "0", message "No users" and every user field "".
					encounterArrayList = new ArrayList<EncounterUserDTO>();					
					encounterArrayList.add(new EncounterUserDTO(success, message,id, email, name,gender,age, last_login, photo_id,city, relationshipstatus, favstatus, blockstatus, meetstatus));
					return encounterArrayList;

				}
				
				
				// If "data" is missing, the JSONException is caught below and the empty list from
				// the success branch is returned; a bad element mid-loop returns the users parsed
				// before it.
				JSONArray data = jsonObject.getJSONArray("data"); // the list of users
				for (int i = 0; i < data.length(); i++) {
					
					JSONObject object = data.getJSONObject(i);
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
						
						Log.i("photo_id", "photo_id ==> " + photo_id );
						
						// Uses the full-size image path, e.g. photo_id "7.jpg" becomes
						// getUserImagePath() + "7.jpg". A user without photo_id keeps "".
						photo_id =  MyPreferences.GetAppSession(mContext).getUserImagePath()+photo_id;
						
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
					
					

					// Example: {"success":"1","message":"ok","data":[{"id":"5","name":"Ada"}]}
					// adds one DTO with success "1", id "5", name "Ada" and every other field "".
					encounterArrayList.add(new EncounterUserDTO(
							success, message,
							id, email, name, gender, age, last_login, photo_id, city
							, relationshipstatus, favstatus, blockstatus, meetstatus));
					
				}
				
			}
			else
			{
				// not a JSON object: single entry with empty status
				encounterArrayList = new ArrayList<EncounterUserDTO>();
				encounterArrayList.add(new EncounterUserDTO(success, message,id, email, name,gender,age, last_login, photo_id,city, relationshipstatus, favstatus, blockstatus, meetstatus));
				return encounterArrayList;
			}


		} catch (Exception e) {
			// The exception is swallowed and the list as it stands is returned: null, empty, or
			// partly filled.
			e.printStackTrace();
		}

		return encounterArrayList;

	}
	
}
