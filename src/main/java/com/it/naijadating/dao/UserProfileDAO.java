/*
 * Wraps the server's user-profile, photo, comment, gift and report endpoints, one public method
 * per endpoint. Each public method fills in the shared static base URL from the session if it is
 * unset, builds form parameters, POSTs them with a new HTTP client, keeps the response body in the
 * json field, and hands it to a matching private parse method. Each parser turns the JSON into
 * DTOs or a two-element success/message array, and falls back to empty strings when keys are
 * absent or parsing throws. The fields json, serviceUrl, httpClient and httpPost are overwritten
 * by every call, so they hold only the latest request and response.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.CommentsDTO;
import com.it.naijadating.dto.GiftDTO;
import com.it.naijadating.dto.PhotosWithRatingDTO;
import com.it.naijadating.dto.SendGiftDTO;
import com.it.naijadating.dto.UserProfileDTO;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Data-access helper for profile viewing and user actions. Calls block the thread until the whole
 * response is read, so on Android they belong off the main thread.
 */
public class UserProfileDAO {

	/**
	 * Replaced with a fresh client on every request; no connection state carries over between
	 * calls.
	 */
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	/**
	 * Holds the raw body of the latest response, or the fixed error text if the request threw an
	 * IOException. The parse methods read it right after the request.
	 */
	private String json = null;
	/**
	 * Full endpoint for the current call: the base URL plus a script name and a method query
	 * parameter.
	 */
	private String serviceUrl = null;

	/**
	 * Fetches one user's profile as seen by viewerid and parses it into a single UserProfileDTO.
	 * The result is never null; on any failure its fields are empty strings.
	 */
	public UserProfileDTO viewUserProfile(Context context, String userId,
			String viewerid) {
		// MyPreferences.BASE_URL is static and can be empty, for example when the process was
		// restarted. It is reloaded from the stored session so the URL built below has a host.
		// Every public method repeats this check.
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		// The method selector rides in the query string, while userId and viewerid go in the POST
		// body.
		serviceUrl = MyPreferences.BASE_URL
				+ "getUsers.php?method=viewUserProfile";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value

		nameValuePair.add(new BasicNameValuePair("userId", userId));
		nameValuePair.add(new BasicNameValuePair("viewerid", viewerid));

		try {
			// Sets the form body. The one-argument UrlEncodedFormEntity uses the library's default
			// charset, unlike the UTF-8 form used for free-text comments and reports.
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			// Reads the form body back only for logging. UrlEncodedFormEntity is repeatable, so it
			// can still be sent afterwards. With userId=12 and viewerid=7 the log shows serviceUrl
			// + "&userId=12&viewerid=7", which reads like a GET URL, but the values are still sent
			// in the body.
			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			// The entire body is buffered as a string; nothing is streamed to the parser.
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			// This error text is XML, not a JSON object, so the parser's JSON-object test does not
			// pass and the DTO comes back with empty fields.
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseViewUserProfile(json, context);
	}

	/**
	 * Builds the profile DTO from the response. Only a root "success" equal to the string "1" with
	 * a "data" object fills the profile fields. Any other case, or a thrown JSON exception, keeps
	 * the empty defaults while keeping whatever success and message were already read.
	 */
	private UserProfileDTO parseViewUserProfile(String jsonString,
			Context context) {
		JSONObject jsonRootObject;
		String success = "";
		String message = "";
		String id = "";
		String email = "";
		String name = "";
		String gender = "";
		String age = "";
		String last_login = "";
		String photo_id = "";
		String city = "";
		String relationshipstatus = "";
		String whyamihere = "";
		String lat = "";
		String lng = "";
		String aboutme = "";

		String interestedin = "";
		String bodytype = "";
		String haircolor = "";
		String eyecolor = "";
		String living = "";
		String smoking = "";

		String loginstatus = "";
		String drinking = "";
		String education = "";
		String children = "";
		String interests = "";
		String favstatus = "";
		String blockstatus = "";
		String meetstatus = "";
		String contactId = "";

		// Stays empty here; gifts are fetched separately through getGiftsList.
		List<GiftDTO> list_gift = new ArrayList<GiftDTO>();

		try {
			// The tokenizer peeks at the first value to tell whether the body is a JSON object, so
			// arrays, literals and the XML error text skip parsing. This local shadows the json
			// field.
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {
				// Parses the whole string again, this time as an object.
				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
				}

				// Compared as a string, so a body without "success" leaves it "" and skips the
				// data block.
				if (success.equals("1")) {
					if (jsonRootObject.has("data")) {
						JSONObject subObject = jsonRootObject
								.getJSONObject("data");

						if (subObject.has("id")) {
							id = subObject.getString("id");
						}

						if (subObject.has("email")) {
							email = subObject.getString("email");
						}

						if (subObject.has("name")) {
							name = subObject.getString("name");
						}

						if (subObject.has("gender")) {
							gender = subObject.getString("gender");
						}

						if (subObject.has("age")) {
							age = subObject.getString("age");
						}

						if (subObject.has("last_login")) {
							last_login = subObject.getString("last_login");
						}

						// Turns the bare file name into a full image URL by prefixing the
						// session's user-image path. Without the key, photo_id stays "" and no
						// path is added.
						if (subObject.has("photo_id")) {
							photo_id = subObject.getString("photo_id");
							photo_id = MyPreferences.GetAppSession(context)
									.getUserImagePath() + photo_id;
							Log.i("photo_id", "photo_id ==> " + photo_id);
						}

						if (subObject.has("city")) {
							city = subObject.getString("city");
						}

						if (subObject.has("relationshipstatus")) {
							relationshipstatus = subObject
									.getString("relationshipstatus");
						}

						if (subObject.has("whyamihere")) {
							whyamihere = subObject.getString("whyamihere");
						}

						if (subObject.has("lat")) {
							lat = subObject.getString("lat");
						}
						if (subObject.has("lng")) {
							lng = subObject.getString("lng");
						}

						if (subObject.has("aboutme")) {
							aboutme = subObject.getString("aboutme");
						}
						if (subObject.has("interestedin")) {
							interestedin = subObject.getString("interestedin");
						}

						if (subObject.has("bodytype")) {
							bodytype = subObject.getString("bodytype");
						}

						if (subObject.has("haircolor")) {
							haircolor = subObject.getString("haircolor");
						}

						if (subObject.has("eyecolor")) {
							eyecolor = subObject.getString("eyecolor");
						}

						if (subObject.has("living")) {
							living = subObject.getString("living");
						}

						if (subObject.has("smoking")) {
							smoking = subObject.getString("smoking");
						}

						if (subObject.has("drinking")) {
							drinking = subObject.getString("drinking");
						}

						if (subObject.has("education")) {
							education = subObject.getString("education");
						}

						if (subObject.has("children")) {
							children = subObject.getString("children");
						}

						if (subObject.has("interests")) {
							interests = subObject.getString("interests");
						}

						if (subObject.has("favstatus")) {
							favstatus = subObject.getString("favstatus");
						}

						if (subObject.has("blockstatus")) {
							blockstatus = subObject.getString("blockstatus");
						}

						if (subObject.has("meetstatus")) {
							meetstatus = subObject.getString("meetstatus");
						}

						if (subObject.has("loginstatus")) {
							loginstatus = subObject.getString("loginstatus");
						}

						if (subObject.has("contactId")) {
							contactId = subObject.getString("contactId");
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// The constructor takes the values positionally; its argument order must match
		// UserProfileDTO's parameter list exactly.
		return new UserProfileDTO(success, message, id, email, name, gender,
				age, last_login, photo_id, city, relationshipstatus,
				whyamihere, lat, lng, aboutme, interestedin, bodytype,
				haircolor, eyecolor, living, smoking, drinking, education,
				children, interests, favstatus, blockstatus, meetstatus,
				loginstatus, contactId, list_gift);

	}

	/**
	 * Fetches the gifts a user has received and returns them as GiftDTOs. When success is not "1",
	 * it returns one placeholder DTO that carries only the status.
	 */
	public List<GiftDTO> getGiftsList(Context context, String userId,
			String viewerid) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "getUsers.php?method=getUserGifts";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("userId", userId));
		nameValuePair.add(new BasicNameValuePair("viewerid", viewerid));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		// Passes the field, which holds either the response body or the error text.
		return parseGetGiftsList(this.json, context);
	}

	/**
	 * Returns one GiftDTO per element of "data" when success is "1". Otherwise, or when the body
	 * is not a JSON object, it returns a one-element list whose DTO holds success, message and
	 * empty fields. Returns null only if an exception is thrown before any list is created.
	 */
	private List<GiftDTO> parseGetGiftsList(String jsonString, Context context) {
		JSONObject jsonRootObject;
		JSONArray jsonArray;
		String success = "";
		String message = "";
		String icon_id = "";
		String name = "";
		String username = "";

		// Null until a branch below assigns a list.
		List<GiftDTO> list = null;

		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
				}

				// The list is created before "data" is read. If "data" is missing or not an array,
				// the exception leaves an empty list rather than null.
				if (success.equals("1")) {
					list = new ArrayList<GiftDTO>();

					jsonArray = jsonRootObject.getJSONArray("data");

					// The locals are declared outside the loop, so a key missing from one item
					// leaves the previous item's value in place. For example, an item without
					// "name" repeats the earlier gift's name.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						// Prefixes the session's gift-image path so the DTO carries a loadable URL
						// rather than a file name.
						if (jsonObj.has("icon_id")) {
							icon_id = jsonObj.getString("icon_id");
							icon_id = MyPreferences.GetAppSession(context)
									.getGiftImagePath() + icon_id;
							Log.i("icon_id", "icon_id ==>" + icon_id);
						}

						if (jsonObj.has("name")) {
							name = jsonObj.getString("name");
						}
						if (jsonObj.has("username")) {
							username = jsonObj.getString("username");
						}

						// Each DTO repeats the response-level success and message next to the item
						// fields.
						list.add(new GiftDTO(success, message, icon_id, name, username));
					}
				} else {
					// On failure, a single status-only entry lets callers read success and message
					// from element 0 instead of getting an empty list.
					list = new ArrayList<GiftDTO>();
					list.add(new GiftDTO(success, message, icon_id, name, username));
				}
			} else {
				// Reached for non-object bodies, including the XML error text, so a connection
				// failure still yields one DTO, with success "".
				list = new ArrayList<GiftDTO>();
				list.add(new GiftDTO(success, message, icon_id, name, username));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches a user's photos with their ratings as seen by viewerid. The request flow is the same
	 * as getGiftsList; only the endpoint and the parser differ.
	 */
	public List<PhotosWithRatingDTO> getUserPhotos(Context context,
			String userId, String viewerid) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "getUsers.php?method=getUserImages";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("userId", userId));
		nameValuePair.add(new BasicNameValuePair("viewerid", viewerid));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseGetUserPhotos(this.json, context);
	}

	/**
	 * Same list-building rules as parseGetGiftsList: one DTO per "data" item on success, otherwise
	 * one status-only DTO. Values also carry over from the previous item when a key is missing.
	 */
	private List<PhotosWithRatingDTO> parseGetUserPhotos(String jsonString,
			Context context) {
		JSONObject jsonRootObject;
		JSONArray jsonArray;
		String success = "";
		String message = "";
		String pid = "";
		String photo_id = "";
		String rating = "";
		String ratingstatus = "";
		String myrating = "";
		String gender = "";
		List<PhotosWithRatingDTO> list = null;

		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
				}

				if (success.equals("1")) {
					list = new ArrayList<PhotosWithRatingDTO>();

					jsonArray = jsonRootObject.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						if (jsonObj.has("pid")) {
							pid = jsonObj.getString("pid");
						}

						// Uses the full-size user-image path. The comments parser uses the
						// thumbnail path instead.
						if (jsonObj.has("photo_id")) {
							photo_id = jsonObj.getString("photo_id");
							photo_id = MyPreferences.GetAppSession(context)
									.getUserImagePath() + photo_id;
						}
						if (jsonObj.has("rating")) {
							rating = jsonObj.getString("rating");
						}

						if (jsonObj.has("gender")) {
							gender = jsonObj.getString("gender");
						}

						if (jsonObj.has("ratingstatus")) {
							ratingstatus = jsonObj.getString("ratingstatus");
						}
						if (jsonObj.has("myrating")) {
							myrating = jsonObj.getString("myrating");
						}

						// Argument order follows PhotosWithRatingDTO's constructor: pid, photo,
						// overall rating, rating status, this viewer's rating, gender.
						list.add(new PhotosWithRatingDTO(success, message, pid,
								photo_id, rating, ratingstatus, myrating,
								gender));
					}
				} else {
					list = new ArrayList<PhotosWithRatingDTO>();
					list.add(new PhotosWithRatingDTO(success, message, pid,
							photo_id, rating, ratingstatus, myrating, gender));
				}
			} else {
				list = new ArrayList<PhotosWithRatingDTO>();
				list.add(new PhotosWithRatingDTO(success, message, pid,
						photo_id, rating, ratingstatus, myrating, gender));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches the comments left on a user's profile and returns them as CommentsDTOs, with the
	 * same success/placeholder list rules as the other list calls.
	 */
	public List<CommentsDTO> getUserComments(Context context, String userId,
			String viewerid) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "getUsers.php?method=getUserImageComment";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("userId", userId));
		nameValuePair.add(new BasicNameValuePair("viewerid", viewerid));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseGetUserComments(this.json, context);
	}

	/**
	 * Builds one CommentsDTO per "data" item. The root "message" (the response status text) and
	 * each item's "message" (the comment text) are kept apart in message and mess.
	 */
	private List<CommentsDTO> parseGetUserComments(String jsonString,
			Context context) {
		JSONObject jsonRootObject;
		JSONArray jsonArray;
		String success = "";
		String message = "";
		String id = "";
		String photo_id = "";
		String name = "";
		String user_id = "";
		String created_at = "";
		String mess = "";
		String gender = "";

		// Stays null only if an exception is thrown before a branch assigns a list.
		List<CommentsDTO> list = null;

		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
				}

				if (success.equals("1")) {
					list = new ArrayList<CommentsDTO>();

					jsonArray = jsonRootObject.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						if (jsonObj.has("id")) {
							id = jsonObj.getString("id");
						}

						// Each comment's photo uses the session's thumbnail path, so a file name
						// "a.jpg" becomes that thumbnail base followed by "a.jpg".
						if (jsonObj.has("photo_id")) {
							photo_id = jsonObj.getString("photo_id");
							photo_id = MyPreferences.GetAppSession(context)
									.getUserImagePathThumb() + photo_id;
							Log.i("photo_id", "photo_id ==> " + photo_id);
						}
						if (jsonObj.has("name")) {
							name = jsonObj.getString("name");
						}

						if (jsonObj.has("gender")) {
							gender = jsonObj.getString("gender");
						}

						if (jsonObj.has("user_id")) {
							user_id = jsonObj.getString("user_id");
						}
						if (jsonObj.has("created_at")) {
							created_at = jsonObj.getString("created_at");
						}

						// Kept in mess so it does not overwrite the response-level message passed
						// as the second argument.
						if (jsonObj.has("message")) {
							mess = jsonObj.getString("message");
						}
						// Both message values go into the DTO: response status text first, comment
						// text later in the argument list.
						list.add(new CommentsDTO(success, message, id,
								photo_id, name, user_id, created_at, mess,
								gender));
					}
				} else {
					list = new ArrayList<CommentsDTO>();
					list.add(new CommentsDTO(success, message, id, photo_id,
							name, user_id, created_at, mess, gender));
				}
			} else {
				list = new ArrayList<CommentsDTO>();
				list.add(new CommentsDTO(success, message, id, photo_id,
						name, user_id, created_at, mess, gender));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Posts a profile comment from userId to viewerid and returns {success, message} from the
	 * server.
	 */
	public String[] addUserComments(Context context, String userId,
			String viewerid, String comments) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "userAction.php?method=addProfileComment";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("from_user", userId));
		// The viewerid parameter is sent as to_user, so the second ID is the profile receiving the
		// comment.
		nameValuePair.add(new BasicNameValuePair("to_user", viewerid));
		nameValuePair.add(new BasicNameValuePair("comment", comments));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			// UTF-8 is named explicitly so free-text comments with non-Latin characters are
			// encoded as UTF-8 rather than in the default charset.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseAddUserComments(this.json, context);
	}

	/**
	 * Returns a two-element array: index 0 is "success" and index 1 is "message". Each stays ""
	 * when its key is absent, the body is not a JSON object, or parsing throws. The method never
	 * returns null.
	 */
	private String[] parseAddUserComments(String jsonString, Context context) {
		JSONObject jsonRootObject;
		String success = "";
		String message = "";
		// Preset to empty strings, so callers can read both indexes without a null check.
		String data[] = { "", "" };

		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
					data[0] = success;
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
					data[1] = message;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Sends userId's rating for the photo pid and returns {success, message}.
	 */
	public String[] ratePhoto(Context context, String userId, String pid,
			String rate) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "userAction.php?method=ratingToUserPhoto";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("from_user", userId));
		nameValuePair.add(new BasicNameValuePair("pid", pid));
		// The rate value is forwarded as given; no range or format check is made here.
		nameValuePair.add(new BasicNameValuePair("rate", rate));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseRatePhoto(this.json, context);
	}

	/**
	 * Same two-element {success, message} result as parseAddUserComments, with "" for any value
	 * that could not be read.
	 */
	private String[] parseRatePhoto(String jsonString, Context context) {
		JSONObject jsonRootObject;
		String success = "";
		String message = "";
		String data[] = { "", "" };

		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
					data[0] = success;
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
					data[1] = message;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Fetches one page of the gifts catalogue that can be sent, parsed into SendGiftDTOs.
	 */
	public List<SendGiftDTO> getGiftsListForSend(Context context, String page) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "giftsAction.php?method=getListOfGifts";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value

		nameValuePair.add(new BasicNameValuePair("page", page));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseGetGiftsListForSend(this.json, context);
	}

	/**
	 * Returns one SendGiftDTO per catalogue item when success is "1", otherwise a single
	 * status-only DTO. Returns null only when an exception is thrown before a list exists.
	 */
	private List<SendGiftDTO> parseGetGiftsListForSend(String jsonString,
			Context context) {
		JSONObject jsonRootObject;
		String success = "";
		String message = "";
		String name = "";
		String id = "";
		String price = "";
		String icon_id = "";
		List<SendGiftDTO> list = null;

		try {

			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
				}

				// The list is created before "data" is read, so a missing or non-array "data"
				// leaves an empty list.
				if (success.equals("1")) {

					list = new ArrayList<SendGiftDTO>();
					JSONArray jsonArray = jsonRootObject.getJSONArray("data");
					// As in the other list parsers, a key absent from one item keeps the previous
					// item's value.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						// Prefixes the session's gift-image path, the same base used for received
						// gifts.
						if (jsonObj.has("icon_id")) {
							icon_id = jsonObj.getString("icon_id");
							icon_id = MyPreferences.GetAppSession(context)
									.getGiftImagePath() + icon_id;
							Log.i("icon_id", "icon_id ==> " + icon_id);
						}

						if (jsonObj.has("name")) {
							name = jsonObj.getString("name");

						}

						if (jsonObj.has("id")) {
							id = jsonObj.getString("id");

						}

						if (jsonObj.has("price")) {
							price = jsonObj.getString("price");

						}
						// Argument order here is name, id, price, icon, which differs from the
						// order the keys are read in.
						list.add(new SendGiftDTO(success, message, name, id,
								price, icon_id));
					}
				} else {
					list = new ArrayList<SendGiftDTO>();
					list.add(new SendGiftDTO(success, message, name, id, price,
							icon_id));
				}
			} else {
				list = new ArrayList<SendGiftDTO>();
				list.add(new SendGiftDTO(success, message, name, id, price,
						icon_id));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Sends gift giftid with amount giftamt from from_user to to_user and returns {success,
	 * message} from the server.
	 */
	public String[] sendGift(Context context, String from_user, String to_user,
			String giftid, String giftamt) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "giftsAction.php?method=sendGifts";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("from_user", from_user));
		nameValuePair.add(new BasicNameValuePair("to_user", to_user));
		nameValuePair.add(new BasicNameValuePair("giftid", giftid));
		nameValuePair.add(new BasicNameValuePair("giftamt", giftamt));
		// The message parameter is always sent, always as an empty string.
		nameValuePair.add(new BasicNameValuePair("message", ""));

		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		return parseSendGift(this.json, context);
	}
	
	/**
	 * Reports to_user for the given reason on behalf of from_user. The response has the same
	 * success/message shape as a gift send, so it reuses parseSendGift.
	 */
	public String[] reportUser(Context context, String from_user, String to_user,
			String reason) {
		if (MyPreferences.BASE_URL == null
				|| MyPreferences.BASE_URL.equals("")) {
			AppSession session = new AppSession(context);
			MyPreferences.BASE_URL = session.getBaseURL();
		}

		serviceUrl = MyPreferences.BASE_URL
				+ "userAction.php?method=reportAbuse";

		ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();

		// The first argument is the key that your script recognizes and the
		// second argument
		// is the value
		nameValuePair.add(new BasicNameValuePair("from_user", from_user));
		nameValuePair.add(new BasicNameValuePair("to_user", to_user));
		// reason is free text, which is why the body below is encoded as UTF-8.
		nameValuePair.add(new BasicNameValuePair("reason", reason));


		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

			HttpEntity entity = httpPost.getEntity();
			String requestString = EntityUtils.toString(entity);
			Log.i("makeURL-->", "completeURL-->" + serviceUrl + "&"
					+ requestString);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			json = EntityUtils.toString(httpEntity);
			Log.i("PRINT JSON LINE:", json);
		} catch (UnsupportedEncodingException uee) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			uee.printStackTrace();

		} catch (MalformedURLException urle) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			urle.printStackTrace();

		} catch (IOException ioe) {
			this.json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			ioe.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}
		// Any response with "success" and "message" at the root is read into the same two-slot
		// array.
		return parseSendGift(this.json, context);
	}

	/**
	 * Shared by sendGift and reportUser. Index 0 gets "success" and index 1 gets "message", each
	 * left "" when missing or when the body is not a JSON object, such as the XML connection-error
	 * text.
	 */
	private String[] parseSendGift(String jsonString, Context context) {
		JSONObject jsonRootObject;
		String success = "";
		String message = "";
		String data[] = { "", "" };

		try {
			Object json = new JSONTokener(jsonString).nextValue();
			if (json instanceof JSONObject) {

				jsonRootObject = new JSONObject(jsonString);
				if (jsonRootObject.has("success")) {
					success = jsonRootObject.getString("success");
					data[0] = success;
				}

				if (jsonRootObject.has("message")) {
					message = jsonRootObject.getString("message");
					data[1] = message;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;

	}

}
