/*
 * Fetches one page of the users who want to meet the given user, from the server's
 * getWantsToMeetMe method, and turns the JSON reply into WantToMeetYouDTO objects.
 * getWantToMeetYouList posts userId and page as a form, keeps the body in the json field and
 * passes it to parseGetWantToMeetYouList. When success is "1", each data item becomes one DTO. Any
 * other reply becomes a single DTO carrying only success and message, and parse errors give null
 * or the items read so far.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.WantToMeetYouDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WantToMeetYouDAO implements IFSocialApp
{
	
	private final static String TAG = WantToMeetYouDAO.class.getSimpleName();
	private HttpPost httpPost;
	private DefaultHttpClient httpClient;
	/**
	 * Shared between the request and the parse step. An Error in the request leaves the value from
	 * this instance's previous call.
	 */
	private String json= null;
	private String serviceUrl = null;

	/**
	 * Blocks on the network call, so it must run off the Android main thread.
	 */
	public List<WantToMeetYouDTO> getWantToMeetYouList(Context context,String userId,String pageNo)
	{
		// The static base URL is filled from AppSession only when it is found unset.
		if(MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(context).getBaseURL();
		
		serviceUrl = MyPreferences.BASE_URL + "getUsers.php?method=getWantsToMeetMe";
		Log.v(TAG,"serviceUrl-->"+serviceUrl);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId",userId));
		// pageNo is passed through as text with no check.
		nameValuePairs.add(new BasicNameValuePair("page",pageNo));
		String completeURL;
		try
		{
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Logs the provided URL into the logcat
			HttpEntity paramsEntity = httpPost.getEntity();
			// The form entity is repeatable, so reading it here for the log does not empty the
			// body that is sent later.
			String makeURL = EntityUtils.toString(paramsEntity);

			completeURL = serviceUrl + "&" + makeURL;
			Log.i("makeURL-->","completeURL-->"+completeURL);
			
			// ClientProtocolException and other IOException cases end in the IOException branch
			// below.
			HttpResponse response = httpClient.execute(httpPost);
			
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
			Log.i("PRINT JSON LINE:", json);
		}
		catch (UnsupportedEncodingException e)
		{
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		}
		catch (MalformedURLException e)
		{
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// The XML error text is not a JSON object, so it can never count as a success reply.
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		}
		catch (Error error)
		{
			error.printStackTrace();
		}
		
		return parseGetWantToMeetYouList(json, context);
	}
	/**
	 * Top-level keys are success and message. Items come from the data array only when success
	 * equals the string "1".
	 */
	private List<WantToMeetYouDTO> parseGetWantToMeetYouList(String json,Context context)
	{
		String success = "", msg = "", id = "",
				 email = "", name ="", gender = "", age = "", last_login = "",
				photo_id = "", city = "", relationshipstatus = "", favstatus = "",
				blockstatus = "",meetstatus = "";
		List<WantToMeetYouDTO> dto = null;
		try
		{
			Object json_data = new JSONTokener(json).nextValue();
			if(json_data instanceof JSONObject)
			{
				// The object is parsed again from the raw text rather than reused from the
				// tokener.
				JSONObject mainObj = new JSONObject(json);
				
				if(mainObj.has("success"))
					success =  mainObj.getString("success");
				
				if(mainObj.has("message"))
					msg = mainObj.getString("message");
				
				if (success.equals("1")) {
					dto = new ArrayList<WantToMeetYouDTO>();
					// A missing data array throws here, leaving an empty list to be returned after
					// the catch.
					JSONArray	data_array = mainObj.getJSONArray("data");
					for (int i = 0; i < data_array.length(); i++) {
						JSONObject dataObj = data_array.getJSONObject(i);
						// The values are emptied for each item, so an item that lacks a key gets
						// "" for it.
						id = email = name = gender = age = last_login = photo_id = city = relationshipstatus = favstatus = blockstatus = meetstatus = "";
						if(dataObj.has("id"))
							id = dataObj.getString("id");
						
						if(dataObj.has("email"))
							email = dataObj.getString("email");
						
						if(dataObj.has("name"))
							name = dataObj.getString("name");
						
						if(dataObj.has("gender"))
							gender = dataObj.getString("gender");
						
						if(dataObj.has("age"))
							age = dataObj.getString("age");
						
						if(dataObj.has("last_login"))
							last_login = dataObj.getString("last_login");
						
						if(dataObj.has("photo_id")){
							photo_id = dataObj.getString("photo_id");
							// Thumbnail path plus raw id. A missing photo_id leaves "".
							photo_id = MyPreferences.GetAppSession(context).getUserImagePathThumb() + photo_id;
							Log.i("photo_id", "photo_id ==> "+photo_id);}
						
						if(dataObj.has("city"))
							city = dataObj.getString("city");
						
						if(dataObj.has("relationshipstatus"))
							relationshipstatus = dataObj.getString("relationshipstatus");
							
						if(dataObj.has("favstatus"))
							favstatus = dataObj.getString("favstatus");
						
						if(dataObj.has("blockstatus"))
							blockstatus = dataObj.getString("blockstatus");
						
						if(dataObj.has("meetstatus"))
							meetstatus = dataObj.getString("meetstatus");
						
						// The top-level success and message are copied into every item.
						dto.add(new WantToMeetYouDTO(success, msg, id, email, name, gender, age, last_login,
								photo_id,  city, relationshipstatus,  favstatus,
								blockstatus, meetstatus));
						}	
				} 			
				
				else {
					
					// One entry carries the server's success and message with all profile fields
					// empty.
					dto = new ArrayList<WantToMeetYouDTO>();
					dto.add(new WantToMeetYouDTO(success, msg, id, email, name, gender, age, last_login,
							photo_id,  city, relationshipstatus,  favstatus,
							blockstatus, meetstatus));
				}
			} 
			else 
			{
				// JSON that is not an object, such as an array, gives one entry with every field
				// empty.
				dto = new ArrayList<WantToMeetYouDTO>();
				dto.add(new WantToMeetYouDTO(success, msg, id, email, name, gender, age, last_login,
						photo_id,  city, relationshipstatus,  favstatus,
						blockstatus, meetstatus));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dto;
	}
}
