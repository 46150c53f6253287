/*
 * Fetches one page of a user's profile visitors from the server's getProfileVisitors method and
 * turns the JSON reply into VisitorsDTO objects. getVisitorsList resolves the base URL, posts
 * userId and page as a form, stores the response body in the json field and hands it to
 * parseGetVisitorsList. When success is "1", the parser returns one DTO per item in the reply's
 * data array. Otherwise it returns a single DTO that carries only the success and message values,
 * so callers read the first entry's success field to tell a result page from a failure.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.VisitorsDTO;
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

public class VisitorDAO implements IFSocialApp {

    private final static String TAG = VisitorDAO.class.getSimpleName();
    private HttpPost httpPost;
    private DefaultHttpClient httpClient;
    /**
     * Holds the last response body or the error text. Because it is a field, an Error during a
     * call leaves the value from this instance's previous call.
     */
    private String json = null;
    private String serviceUrl = null;

    /**
     * Runs the request synchronously on the calling thread, so on Android it has to be called off
     * the main thread. pageNote is sent unchanged as the page parameter.
     */
    public List<VisitorsDTO> getVisitorsList(Context context, String userId, String pageNote) {
        // Loads the base URL from AppSession only when the shared static value is unset, so later
        // calls reuse it.
        if (MyPreferences.BASE_URL == null || MyPreferences.BASE_URL.equals(""))
            MyPreferences.BASE_URL = new AppSession(context).getBaseURL();

        // The base URL is joined with no separator, so it must end with a slash for the script
        // name to form a path.
        serviceUrl = MyPreferences.BASE_URL + "getUsers.php?method=getProfileVisitors";
        Log.v(TAG, "serviceUrl-->" + serviceUrl);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userId", userId));
        nameValuePairs.add(new BasicNameValuePair("page", pageNote));
        String completeURL;
        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(serviceUrl);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Logs the provided URL into the logcat
            HttpEntity paramsEntity = httpPost.getEntity();
            // Reads the form entity back as text, e.g. userId=42&page=1, only for logging. The
            // entity is repeatable, so execute still sends the same body.
            String makeURL = EntityUtils.toString(paramsEntity);

            // This is only a log string: the request still goes as a POST with the parameters in
            // its body, not in this URL.
            completeURL = serviceUrl + "&" + makeURL;
            Log.i("makeURL-->", "completeURL-->" + completeURL);

            HttpResponse response = httpClient.execute(httpPost);

            HttpEntity entity = response.getEntity();

            json = EntityUtils.toString(entity);
            Log.i("PRINT JSON LINE:", json);
        } catch (UnsupportedEncodingException e) {
            // This XML text is not a JSON object, so the parser never takes its success branch for
            // it.
            json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        } catch (MalformedURLException e) {
            json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        } catch (IOException e) {
            json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        } catch (Error error) {
            // An Error leaves json untouched, so parsing works on whatever the field already held.
            error.printStackTrace();
        }

        return parseGetVisitorsList(json, context);
    }

    /**
     * Expects a JSON object with success, message and, when success is "1", a data array of
     * objects. getString turns numbers into text, e.g. 17 into "17".
     */
    private List<VisitorsDTO> parseGetVisitorsList(String json, Context context) {
        String success = "", msg = "", id = "", email = "", name = "", gender = "", age = "",
                last_login = "", photo_id = "", city = "", relationshipstatus = "", favstatus = "",
                blockstatus = "", meetstatus = "";
        List<VisitorsDTO> dto = null;
        try {
            Object json_data = new JSONTokener(json).nextValue();
            if (json_data instanceof JSONObject) {
                JSONObject mainObj = new JSONObject(json);

                if (mainObj.has("success"))
                    success = mainObj.getString("success");

                if (mainObj.has("message"))
                    msg = mainObj.getString("message");

                // Any other success value, or a missing success key (which leaves ""), goes to the
                // else branch.
                if (success.equals("1")) {
                    dto = new ArrayList<VisitorsDTO>();
                    // A missing data key or a non-object item throws, and the catch then returns
                    // the list holding the items added so far.
                    JSONArray data_array = mainObj.getJSONArray("data");
                    // The field variables are emptied for each item, so an item missing a key gets ""
                    // for it.
                    for (int i = 0; i < data_array.length(); i++) {
                        JSONObject dataObj = data_array.getJSONObject(i);
                        id = email = name = gender = age = last_login = photo_id = city = relationshipstatus = favstatus = blockstatus = meetstatus = "";
                        if (dataObj.has("id"))
                            id = dataObj.getString("id");

                        if (dataObj.has("email"))
                            email = dataObj.getString("email");

                        if (dataObj.has("name"))
                            name = dataObj.getString("name");

                        if (dataObj.has("gender"))
                            gender = dataObj.getString("gender");

                        if (dataObj.has("age"))
                            age = dataObj.getString("age");

                        if (dataObj.has("last_login"))
                            last_login = dataObj.getString("last_login");

                        if (dataObj.has("photo_id")) {
                            photo_id = dataObj.getString("photo_id");
                            // The id is prefixed with the session's thumbnail path, e.g. path +
                            // "17". An item without photo_id keeps "".
                            photo_id = MyPreferences.GetAppSession(context).getUserImagePathThumb()
                                    + photo_id;
                            Log.i("photo_id", "photo_id ==> " + photo_id);
                        }
                        if (dataObj.has("city"))
                            city = dataObj.getString("city");

                        if (dataObj.has("relationshipstatus"))
                            relationshipstatus = dataObj.getString("relationshipstatus");

                        if (dataObj.has("favstatus"))
                            favstatus = dataObj.getString("favstatus");

                        if (dataObj.has("blockstatus"))
                            blockstatus = dataObj.getString("blockstatus");

                        if (dataObj.has("meetstatus"))
                            meetstatus = dataObj.getString("meetstatus");

                        // Each item also carries the top-level success and message values.
                        dto.add(new VisitorsDTO(success, msg, id, email, name, gender, age,
                                last_login, photo_id, city, relationshipstatus, favstatus,
                                blockstatus, meetstatus));
                    }
                } else {
                    // A failure reply gives one entry with success and message set and every other
                    // field empty.
                    dto = new ArrayList<VisitorsDTO>();
                    dto.add(new VisitorsDTO(success, msg, id, email, name, gender, age, last_login,
                            photo_id, city, relationshipstatus, favstatus, blockstatus, meetstatus));
                }
            } else {
                // A reply that is JSON but not an object, e.g. an array, yields one entry with all
                // fields empty.
                dto = new ArrayList<VisitorsDTO>();
                dto.add(new VisitorsDTO(success, msg, id, email, name, gender, age, last_login,
                        photo_id, city, relationshipstatus, favstatus, blockstatus, meetstatus));
            }

        } catch (Exception e) {
            // Parse errors are only printed; dto is then null if they happened before a list was
            // created.
            e.printStackTrace();
        }
        return dto;
    }
}
