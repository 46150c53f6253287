/*
 * Fetches one page of the users the given user wants to meet, from the server's getwanttomeet
 * method, and maps the JSON reply to YouWantToMeetDTO objects. getYouWantToMeetList builds the
 * URL, posts userId and page, stores the reply in the json field and calls
 * parseGetYouWantToMeetList. A reply with success "1" gives one DTO per data item, and an empty
 * array gives an empty list. Any other reply gives one DTO holding only success and message.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.YouWantToMeetDTO;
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

public class YouWantToMeetDAO implements IFSocialApp {
	private final static String TAG = YouWantToMeetDAO.class.getSimpleName();
	private HttpPost httpPost;
	private DefaultHttpClient httpClient;
	/**
	 * Overwritten by each call. After an Error it keeps what the previous call on this instance
	 * stored.
	 */
	private String json= null;
	private String serviceUrl = null;
	/**
	 * Performs the HTTP request on the calling thread, so it belongs on a background thread on
	 * Android.
	 */
	public List<YouWantToMeetDTO> getYouWantToMeetList(Context context,
			String userId, String pageNo) {
		if(MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(context).getBaseURL();

		// The method name is sent in the query string, while userId and page go in the POST body.
		serviceUrl = MyPreferences.BASE_URL + "getUsers.php?method=getwanttomeet";
		Log.v(TAG,"serviceUrl-->"+serviceUrl);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId",userId));
		nameValuePairs.add(new BasicNameValuePair("page",pageNo));
		String completeURL;
		try
		{
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Logs the provided URL into the logcat
			HttpEntity paramsEntity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(paramsEntity);

			// For userId 42 and page 2, this logs the service URL followed by &userId=42&page=2.
			completeURL = serviceUrl + "&" + makeURL;
			Log.i("makeURL-->","completeURL-->"+completeURL);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			// The whole body is read into memory as one string before parsing.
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
			// Network failures become this XML text, which the parser cannot read as a JSON
			// object.
			json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		}
		catch (Error error)
		{
			error.printStackTrace();
		}

		return parseGetYouWantToMeetList(json, context);
	}
	/**
	 * getString coerces non-string values to text, so a numeric id 17 becomes "17".
	 */
	private List<YouWantToMeetDTO> parseGetYouWantToMeetList(String json,Context context) {
		String success = "", msg = "", id = "",
				email = "", name ="", gender = "", age = "", last_login = "",
				photo_id = "", city = "", relationshipstatus = "", favstatus = "",
				blockstatus = "",meetstatus = "";
		List<YouWantToMeetDTO> dto = null;
		try
		{
			Object json_data = new JSONTokener(json).nextValue();
			if(json_data instanceof JSONObject)
			{
				// Parses the raw text a second time into the object whose keys are read.
				JSONObject mainObj = new JSONObject(json);

				if(mainObj.has("success"))
					success =  mainObj.getString("success");

				if(mainObj.has("message"))
					msg = mainObj.getString("message");

				// Only the exact string "1" counts as success; an absent key leaves "" and goes to
				// the else branch.
				if (success.equals("1")) {
					dto = new ArrayList<YouWantToMeetDTO>();
					JSONArray	data_array = mainObj.getJSONArray("data");
					// An empty data array yields an empty list rather than a failure entry.
					for (int i = 0; i < data_array.length(); i++) {
						JSONObject dataObj = data_array.getJSONObject(i);
						// These variables are emptied for each item, so a key absent from an item
						// leaves "".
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
							// Stored as thumbnail path plus id.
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

						// Each item repeats the top-level success and message values.
						dto.add(new YouWantToMeetDTO(success, msg, id, email, name, gender, age, last_login,
								photo_id,  city, relationshipstatus,  favstatus,
								blockstatus, meetstatus));
					}	
				} 			

				else {

					// The failure entry has success and message set and every profile field empty.
					dto = new ArrayList<YouWantToMeetDTO>();
					dto.add(new YouWantToMeetDTO(success, msg, id, email, name, gender, age, last_login,
							photo_id,  city, relationshipstatus,  favstatus,
							blockstatus, meetstatus));
				}
			} 
			else 
			{
				dto = new ArrayList<YouWantToMeetDTO>();
				dto.add(new YouWantToMeetDTO(success, msg, id, email, name, gender, age, last_login,
						photo_id,  city, relationshipstatus,  favstatus,
						blockstatus, meetstatus));
			}

		}
		catch (Exception e)
		{
			// Errors are only printed. The result is null if no list had been created yet, or else
			// the items added before the error.
			e.printStackTrace();
		}
		return dto;

	}
}
