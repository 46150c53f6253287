/*
 * Fetches photo-rating lists from the server and turns each JSON reply into a list of DTOs. Each
 * public method makes sure the static base URL is set, posts its arguments as a form to one server
 * method, and passes the reply text to a matching private parser. Each parser reads "success" and
 * "message" from the top level. When success is "1" it builds one DTO per element of the "data"
 * array; otherwise it returns a single DTO that carries only the status fields. The request fields
 * are instance state, overwritten by every call.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.PhotoRatedUserDTO;
import com.it.naijadating.dto.PhotosRatedDTO;
import com.it.naijadating.dto.PhotosRaterDTO;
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

/**
 * Holds no per-user state of its own: every value sent comes in as a method argument, and the
 * server address comes from MyPreferences.BASE_URL.
 */
public class PhotoRatedDAO implements IFSocialApp{
	private static final String TAG = PhotoRatedDAO.class.getSimpleName();
	/**
	 * Client, request, reply text and URL are replaced on each request, so they only hold the most
	 * recent call's values.
	 */
	private  DefaultHttpClient httpClient;
	private  HttpPost httpPost;
	private  String json = null, serviceUrl = null;
	
	/**
	 * Posts the search filters and page to the photoEncounterUser method and returns
	 * parseGetPhotoList's result for the reply.
	 */
	public List<PhotosRaterDTO> getPhotosList(Context context, String preferred_gender , String preferred_age, String whyamihere, String userid, String page) {
		
		// Sets the shared static base URL from AppSession only when it is null or empty, so later
		// requests in any class reuse the stored value.
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(context).getBaseURL();
		
		// The method selector rides in the query string while the filters travel in the POST body.
		serviceUrl =  MyPreferences.BASE_URL+"searchUser.php?method=photoEncounterUser";
		Log.v(TAG, "serviceUrl-->"+serviceUrl);

		// Add your data
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();	
		nameValuePairs.add(new BasicNameValuePair("preferred_gender", preferred_gender));
		nameValuePairs.add(new BasicNameValuePair("preferred_age", preferred_age));
		nameValuePairs.add(new BasicNameValuePair("whyamihere", whyamihere));
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpEntity = httpPost.getEntity();
			// Reads the form body only to log the full URL; UrlEncodedFormEntity is repeatable, so
			// the body can still be sent by execute afterwards.
			String makeURL = EntityUtils.toString(httpEntity);
			Log.i("makeURL-->", "completeURL-->"+serviceUrl+"&"+makeURL);

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity responseEntity = response.getEntity();
			json=EntityUtils.toString(responseEntity);
			Log.i("PRINT JSON LINE:", json);

		} catch (UnsupportedEncodingException e) {
			// This fallback is not a JSON object, so the parser takes its non-object branch and
			// returns one DTO with empty fields.
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();

		} catch (IOException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";

			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		return parseGetPhotoList(json, context);

	}
	/**
	 * Returns a list of one DTO per "data" element when success is "1", and a one-element list
	 * with only the status fields otherwise. It returns null if the text cannot be parsed as an
	 * object, and an empty list if success is "1" but "data" is missing.
	 */
	private List<PhotosRaterDTO> parseGetPhotoList(String json, Context context) {

		String success="";
		String message="";
		String gender="";
		String pid="";
		String photo_id="";
		String id="";
		PhotosRaterDTO rated;


		List<PhotosRaterDTO> ratedArray = null;

		try {
			// Peeks at the first value only to choose the branch; the text is then parsed again as
			// a full JSONObject.
			Object jObj = new JSONTokener(json).nextValue();
			if(jObj instanceof JSONObject)
			{
				JSONObject jObjnew=new JSONObject(json);

				if(jObjnew.has("success"))
					success=jObjnew.getString("success");
				if(jObjnew.has("message"))
					message=jObjnew.getString("message");
				// Gender is read once at the top level and copied into every DTO in the list,
				// unlike the rated-photo parser, which reads it per element.
				if(jObjnew.has("gender"))
					gender=jObjnew.getString("gender");

					// Any value other than the string "1", including an absent key that leaves "",
					// counts as failure.
					if(success.equals("1")){
					ratedArray= new ArrayList<PhotosRaterDTO>();

					// If this array is missing, getJSONArray throws and the already-created empty
					// list is returned.
					JSONArray jsonArray=jObjnew.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);

						// These holders are declared outside the loop and emptied for each element, so
						// an element that lacks a key gets "" for it.
						id = pid = photo_id = "";
						if(jsonObject.has("id"))
							id=jsonObject.getString("id");
						if(jsonObject.has("pid"))
							pid=jsonObject.getString("pid");
						if(jsonObject.has("photo_id")){
							photo_id=jsonObject.getString("photo_id");
							Log.i("photo_id", "photo_id ==> "+photo_id);

							// Turns the bare photo id into a full image address: with image path P
							// and id "a.jpg" the DTO holds P + "a.jpg".
							photo_id = MyPreferences.GetAppSession(context).getUserImagePath() + photo_id;

							Log.i("photo_id", "photo_id ==> "+photo_id);
						}


						// Each DTO repeats the top-level success and message, so a caller can
						// check the first element for status.
						rated=new PhotosRaterDTO(success, message, pid, photo_id, id, gender);
						ratedArray.add(rated);

					}



				}else{
					// The failure DTO carries the server's success and message, with pid,
					// photo_id, id and gender left as "".
					ratedArray= new ArrayList<PhotosRaterDTO>();
					rated=new PhotosRaterDTO(success, message, pid, photo_id, id, gender);
					ratedArray.add(rated);
				}
			}else
			{
				// With no parsable object, every field is still "", so the single DTO has success
				// "" and the caller sees no "1".
				ratedArray= new ArrayList<PhotosRaterDTO>();
				rated=new PhotosRaterDTO(success, message, pid, photo_id, id, gender);
				ratedArray.add(rated);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// An exception part way through the loop returns the elements built so far.
		return ratedArray;
	}
	
	/**
	 * Posts userId and page to getPhotoRated and returns parseGetRatedPhotoList's DTOs for the
	 * current user's rated photos.
	 */
	public List<PhotosRatedDTO> getRatedPhotosList(Context context, String userId, String page) {
		
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(context).getBaseURL();
		
		// This endpoint and the one for raters share a script and are told apart only by the
		// method query parameter.
		serviceUrl =  MyPreferences.BASE_URL+"getUsers.php?method=getPhotoRated";
		Log.v(TAG, "serviceUrl-->"+serviceUrl);

		// Add your data
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();	
		// The key is camel-case "userId" here, while the encounter search sends "userid".
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpEntity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(httpEntity);
			Log.i("makeURL-->", "completeURL-->"+serviceUrl+"&"+makeURL);

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity responseEntity = response.getEntity();
			json=EntityUtils.toString(responseEntity);
			Log.i("PRINT JSON LINE:", json);

		} catch (UnsupportedEncodingException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();

		} catch (IOException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";

			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		// Every failure path still reaches the parser, so the caller gets a list or null rather
		// than an exception.
		return parseGetRatedPhotoList(json, context);

	}
	/**
	 * Follows the same branch rules as parseGetPhotoList, but reads rating, raters and gender from
	 * each "data" element.
	 */
	private List<PhotosRatedDTO> parseGetRatedPhotoList(String json, Context context) {

		String success="";
		String message="";
		String rating="";
		String raters="";
		String gender="";
		String pid="";
		String photo_id="";
		PhotosRatedDTO rated;

		List<PhotosRatedDTO> ratedArray = null;

		try {
			Object jObj = new JSONTokener(json).nextValue();
			if(jObj instanceof JSONObject)
			{
				JSONObject jObjnew=new JSONObject(json);

				if(jObjnew.has("success"))
					success=jObjnew.getString("success");
				if(jObjnew.has("message"))
					message=jObjnew.getString("message");
				
					// Only the exact string "1" is accepted, so a numeric success of 1 still
					// matches because getString converts it to "1".
					if(success.equals("1")){
					ratedArray= new ArrayList<PhotosRatedDTO>();

					JSONArray jsonArray=jObjnew.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);

						// The holders live outside the loop and are emptied for each element, so an
						// absent key gives "".
						raters = rating = pid = gender = photo_id = "";
						if(jsonObject.has("raters"))
							raters=jsonObject.getString("raters");
						if(jsonObject.has("rating"))
							rating=jsonObject.getString("rating");
						if(jsonObject.has("pid"))
							pid=jsonObject.getString("pid");
						if(jsonObject.has("gender"))
							gender=jsonObject.getString("gender");

						if(jsonObject.has("photo_id")) {
							photo_id = jsonObject.getString("photo_id");
							Log.i("photo_id", "photo_id ==> "+photo_id);

							// The rated-photo list uses the full-size image path, like the
							// encounter list.
							photo_id = MyPreferences.GetAppSession(context).getUserImagePath() + photo_id;

							Log.i("photo_id", "photo_id ==> "+photo_id);
						}

						// Rating and raters are kept as the server's strings and are not parsed
						// into numbers here.
						rated=new PhotosRatedDTO(success, message, pid, photo_id, rating, raters, gender);
						ratedArray.add(rated);

					}



				}else{
					// On failure pid, photo_id, rating, raters and gender are all "", since
					// nothing from "data" was read.
					ratedArray= new ArrayList<PhotosRatedDTO>();
					rated=new PhotosRatedDTO(success, message, pid, photo_id, rating, raters, gender);
					ratedArray.add(rated);
				}
			}else
			{
				ratedArray= new ArrayList<PhotosRatedDTO>();
				rated=new PhotosRatedDTO(success, message, pid, photo_id, rating, raters, gender);
				ratedArray.add(rated);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ratedArray;
	}

	/**
	 * Fetches the users who rated photo pid, parsed by parseGetRatedUserList.
	 */
	public List<PhotoRatedUserDTO> getRatedUserList(Context context, String userId, String pid, String page) {
		
		// Same lazy base-URL setup as the other two requests, so any of them can be called first.
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals(""))
			MyPreferences.BASE_URL = new AppSession(context).getBaseURL();
		
		serviceUrl =  MyPreferences.BASE_URL+"getUsers.php?method=getPhotoRatedUser";
		Log.v(TAG, "serviceUrl-->"+serviceUrl);

		// Add your data
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();	
		// Sends the photo pid with the user and page, so the reply lists the users who rated that
		// one photo.
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("pid", pid));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpEntity httpEntity = httpPost.getEntity();
			String makeURL = EntityUtils.toString(httpEntity);
			Log.i("makeURL-->", "completeURL-->"+serviceUrl+"&"+makeURL);

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity responseEntity = response.getEntity();
			json=EntityUtils.toString(responseEntity);
			Log.i("PRINT JSON LINE:", json);

		} catch (UnsupportedEncodingException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			e.printStackTrace();

		} catch (IOException e) {
			json ="<results status=\"error\"><msg>Can't connect to server</msg></results>";

			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		// Like the other fetchers, the reply or fallback text always goes through the parser.
		return parseGetRatedUserList(json, context);

	}
	/**
	 * Builds one PhotoRatedUserDTO per rater with ten string fields, following the same success,
	 * failure and exception rules as the other two parsers.
	 */
	private List<PhotoRatedUserDTO> parseGetRatedUserList(String json, Context context) {

		String success="";
		String message="";
		String id="";
		String email="";
		String name="";
		String gender="";
		String age="";
		String last_login="";
		String photo_id="";
		String city="";
		PhotoRatedUserDTO rated;

		List<PhotoRatedUserDTO> ratedArray = null;

		try {
			Object jObj = new JSONTokener(json).nextValue();
			if(jObj instanceof JSONObject)
			{
				JSONObject jObjnew=new JSONObject(json);

				if(jObjnew.has("success"))
					success=jObjnew.getString("success");
				if(jObjnew.has("message"))
					message=jObjnew.getString("message");
				
					if(success.equals("1")){
					ratedArray= new ArrayList<PhotoRatedUserDTO>();

					JSONArray jsonArray=jObjnew.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						// Clears every holder before each element, so a rater lacking a key gets
						// "" rather than the previous rater's value.
						id = email = name = gender = age = last_login = photo_id = city = "";

						if(jsonObject.has("id"))
							id=jsonObject.getString("id");
						if(jsonObject.has("email"))
							email=jsonObject.getString("email");
						if(jsonObject.has("name"))
							name=jsonObject.getString("name");
						if(jsonObject.has("gender"))
							gender=jsonObject.getString("gender");
						if(jsonObject.has("age"))
							age=jsonObject.getString("age");
						if(jsonObject.has("last_login"))
							last_login=jsonObject.getString("last_login");
						if(jsonObject.has("photo_id")){
							photo_id=jsonObject.getString("photo_id");
							// Uses the thumbnail image path, unlike the two photo lists, which use
							// the full-size path.
							photo_id = MyPreferences.GetAppSession(context).getUserImagePathThumb() + photo_id;							
							Log.i("photo_id", "photo_id ==> "+photo_id);
						}
						if(jsonObject.has("city"))
							city=jsonObject.getString("city");
						
						
						// Email and last_login are passed on exactly as the server sent them.
						rated=new PhotoRatedUserDTO(success, message, id, email, name, gender, age, last_login, photo_id, city);
						ratedArray.add(rated);

					}



				}else{
					// A failure reply still yields one element, so callers cannot tell "no raters"
					// from an error by list size alone; they need to check success.
					ratedArray= new ArrayList<PhotoRatedUserDTO>();
					rated=new PhotoRatedUserDTO(success, message, id, email, name, gender, age, last_login, photo_id, city);
					ratedArray.add(rated);
				}
			}else
			{
				ratedArray= new ArrayList<PhotoRatedUserDTO>();
				rated=new PhotoRatedUserDTO(success, message, id, email, name, gender, age, last_login, photo_id, city);
				ratedArray.add(rated);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null here means the text could not be parsed as an object.
		return ratedArray;
	}

}
