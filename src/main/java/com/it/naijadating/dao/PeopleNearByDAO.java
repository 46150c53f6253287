/*
 * Fetches one page of nearby users from a PHP endpoint and turns the JSON reply into a list of
 * PeopleNearByDTO records. getNearByList makes sure the base URL is loaded, posts the search
 * filters as a form, keeps the raw reply in the json field, then hands it to parseGetNearByList.
 * The parser also writes the reply's "total" and "Rise Up" values into static fields of
 * PeopleNearby, so callers can read them once this call returns. When the network call fails, an
 * XML error string takes the place of JSON.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.PeopleNearby;
import com.it.naijadating.dto.PeopleNearByDTO;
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

public class PeopleNearByDAO implements IFSocialApp {
	private static final String TAG = PeopleNearByDAO.class.getSimpleName();
	private String serviceUrl;
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	/**
	 * Holds the last raw reply and keeps it between calls on the same instance.
	 */
	private String json = null;

	public PeopleNearByDAO() {
		serviceUrl = null;
		json = null;
	}

	public List<PeopleNearByDTO> getNearByList(Context context,
			String whyamihere, String preferred_gender, String preferred_age,
			String lat, String lng, String distance, String unit,
			String intrest, String intrestin, String userid, String page) {
		// The base URL is shared statically and is loaded from the session only when it is still
		// null or empty.
		if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals("")) {
			MyPreferences.BASE_URL = new AppSession(context).getBaseURL();
		}
		// The endpoint is appended directly, with no separator added, so any needed slash must
		// already be in BASE_URL.
		serviceUrl = new StringBuilder(String.valueOf(MyPreferences.BASE_URL))
				.append("searchUser.php?method=nearByUserSearch").toString();
		Log.v(TAG, "serviceUrl-->" + serviceUrl);

		// All eleven filters go out as form fields, and page picks which slice of results the
		// server returns.
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("whyamihere", whyamihere));
		nameValuePairs.add(new BasicNameValuePair("preferred_gender",
				preferred_gender));
		nameValuePairs.add(new BasicNameValuePair("preferred_age",
				preferred_age));
		nameValuePairs.add(new BasicNameValuePair("lat", lat));
		nameValuePairs.add(new BasicNameValuePair("lng", lng));
		nameValuePairs.add(new BasicNameValuePair("distance", distance));
		nameValuePairs.add(new BasicNameValuePair("unit", unit));
		nameValuePairs.add(new BasicNameValuePair("intrest", intrest));
		nameValuePairs.add(new BasicNameValuePair("intrestin", intrestin));
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("page", page));

		try {

			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpEntity;
			// Reading the entity back serves only the log line; the form entity is repeatable, so
			// it can still be sent afterwards.
			httpEntity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(httpEntity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&" + makeURL);
			// This blocks on the network, so on Android the method must be called off the main
			// thread.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity1 = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity1);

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
		return parseGetNearByList(json, context);

	}

	private List<PeopleNearByDTO> parseGetNearByList(String json,
			Context context) {
		String status = "";
		String message = "";
		String intrestsvalue = "";
		String id = "";
		String email = "";
		String full_name = "";
		String gender = "";
		String age = "";
		String last_login = "";
		String picture_about_id = "";
		String city = "";
		String relationshipstatus = "";
		List<PeopleNearByDTO> people = null;
		try {
			JSONObject jsonobj;
			// The tokenizer peeks at the reply's top-level type so that only an object is parsed
			// in full.
			Object parsed = new JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				jsonobj = new JSONObject(json);
				if (jsonobj.has("success"))
					status = jsonobj.getString("success");
				if (jsonobj.has("message"))
					message = jsonobj.getString("message");
				// These static values are set only when the keys are present, so otherwise they
				// keep whatever an earlier call stored.
				if (jsonobj.has("total"))
					PeopleNearby.AmoungNo = jsonobj.getString("total");
				if (jsonobj.has("Rise Up"))
					PeopleNearby.RiseUpAmount = jsonobj.getString("Rise Up");
				// The list exists before the status check, so a reply that is not a success still
				// yields one entry.
				people = new ArrayList<PeopleNearByDTO>();
				// Only a "success" of "1" reads rows; any other value gives a single entry that
				// carries the server's status and message, with every other field empty.
				if (status.equals("1")) {

					// A missing "data" key throws here, and the catch below then returns the list
					// with no rows.
					JSONArray JSONArraydata = jsonobj.getJSONArray("data");

					// Field values are reset for each row, so a key missing from one row leaves "".
					for (int i = 0; i < JSONArraydata.length(); i++) {
						JSONObject objectdata = JSONArraydata.getJSONObject(i);
						intrestsvalue = id = email = full_name = gender = age = last_login = picture_about_id = city = relationshipstatus = "";
						if (objectdata.has("id")) {
							id = objectdata.getString("id");
						}

						if (objectdata.has("email")) {
							email = objectdata.getString("email");
						}

						if (objectdata.has("name")) {
							full_name = objectdata.getString("name");
						}

						if (objectdata.has("gender")) {
							gender = objectdata.getString("gender");
						}

						if (objectdata.has("age")) {
							age = objectdata.getString("age");
						}

						if (objectdata.has("last_login")) {
							last_login = objectdata.getString("last_login");
						}

						if (objectdata.has("photo_id")) {
							picture_about_id = objectdata
									.getString("photo_id");
							// The photo id is prefixed with the session's thumbnail path, for
							// example "thumbs/" plus "42.jpg" gives "thumbs/42.jpg"; with no
							// photo_id the field stays empty instead.
							picture_about_id = new StringBuilder(
									String.valueOf(MyPreferences.GetAppSession(
											context).getUserImagePathThumb()))
									.append(picture_about_id).toString();
							Log.i("photo_id",
									"photo_id ==> " + picture_about_id);

						}

						if (objectdata.has("city")) {
							city = objectdata.getString("city");
						}

						if (objectdata.has("relationshipstatus")) {
							relationshipstatus = objectdata
									.getString("relationshipstatus");
						}

						if (objectdata.has("intrestsvalue")) {
							intrestsvalue = objectdata
									.getString("intrestsvalue");
						}

						// Each row also repeats the reply-level status and message.
						people.add(new PeopleNearByDTO(status, message,
								intrestsvalue, id, email, full_name, gender,
								age, last_login, picture_about_id, city,
								relationshipstatus));
					}

				} else {
					people.add(new PeopleNearByDTO(status, message,
							intrestsvalue, id, email, full_name, gender, age,
							last_login, picture_about_id, city,
							relationshipstatus));
				}
			} else {
				// Response is not a JSON object: return a single entry with empty values
				people = new ArrayList<PeopleNearByDTO>();
				people.add(new PeopleNearByDTO(status, message,
						intrestsvalue, id, email, full_name, gender, age,
						last_login, picture_about_id, city,
						relationshipstatus));
			}

		} catch (Exception e) {
			// Any parse failure returns what people held at that point: null if it failed before
			// the list was created, otherwise the rows added so far.
			e.printStackTrace();
		}
		return people;
	}

}
