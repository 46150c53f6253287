/*
 * Fetches credit information from a remote PHP service and sends credit top-ups and
 * premium-feature actions to it, all over HTTP POST. Each public method fills in a shared base URL
 * if it is unset, posts a form-encoded body to one `method=` endpoint, and hands the response text
 * to a matching private parser. The parsers read a JSON object with `success`, `message` and an
 * optional `data` object. From it they build a `CreditDTO`, or a two-slot string array for
 * actions. As a side effect, the parsers store the user's credit through the app session and the
 * days-left value in a static field on `Credit`.
 */
package com.it.naijadating.dao;

import android.content.Context;
import android.util.Log;

import com.it.naijadating.Credit;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.dto.CreditDTO;
import com.it.naijadating.dto.RewardDTO;
import com.it.naijadating.util.AppSession;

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

/**
 * Holds no state between calls that callers depend on, but its fields are written by every
 * request, so one instance handles one request at a time.
 */
public class CreditDAO {


	private static final String TAG = CreditDAO.class.getSimpleName();	
	/**
	 * Rebuilt on every request; kept as a field only so the latest request object stays reachable.
	 */
	private HttpPost httpPost;
	private DefaultHttpClient httpClient;	
	/**
	 * Raw response text from the last request, or an error placeholder when the request failed
	 * with an I/O error. A thrown `Error` leaves it as an earlier call set it, or null on an
	 * instance's first call.
	 */
	private String json = null;	  
	/**
	 * Full endpoint URL of the most recent request, rebuilt by each public method before posting.
	 */
	private String serviceUrl = null;
	
	
	/**
	 * Posts the user id to the `rewardsList` endpoint and returns the parsed credit balance, days
	 * left and reward entries. It blocks on network I/O.
	 */
	public CreditDTO getRewardList(Context con, String userid){		
		
		//getAndSetBaseURL
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals("")){
			// Lazily fills the process-wide base URL from the stored session, so the first request
			// after start-up still builds a complete endpoint even if nothing set it earlier.
			MyPreferences.BASE_URL = new AppSession(con).getBaseURL();
		}
		
		// The base URL must end with a slash or path separator, because the script name is
		// appended directly.
		serviceUrl = MyPreferences.BASE_URL+"creditInformation.php?method=rewardsList";
		Log.v(TAG, "serviceUrl-->"+ serviceUrl);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		
        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(serviceUrl);
            // The user id goes in the form-encoded body, not in the query string, even though the
            // endpoint already carries `method` in its URL.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

         //to see what we have send to webservice
           HttpEntity httpEntity = httpPost.getEntity();
           // Reads the request body back as text only for logging the equivalent GET-style URL.
           // For example, user id 42 logs `...?method=rewardsList&userid=42`.
           String makeURL = EntityUtils.toString(httpEntity);
            Log.i("makeURL-->","completeURL-->"+serviceUrl+"&"+makeURL);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            
            // The whole response body is read into a string before parsing; no status code is
            // checked, so an error page is passed to the parser like any other text.
            json = EntityUtils.toString(httpEntity);  
            Log.i("PRINT JSON LINE:", json);  
                       	
        } catch (UnsupportedEncodingException e) {
        	// This placeholder does not begin with `{`, so the parser never treats it as a JSON
        	// object and returns empty strings with an empty list.
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        }catch(MalformedURLException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(IOException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(Error e){
        	e.printStackTrace();          	
        }          
        
        // Parsing runs even after a failure, so callers always get a `CreditDTO`, never null, and
        // must check its `success` value.
        return parseGetRewardList(json,con);	
	
			
	}
	
	/**
	 * Turns a `rewardsList` response into a `CreditDTO`; any field missing from the response stays
	 * as an empty string. Any parse exception stops filling values at that point, but whatever was
	 * already read is still returned.
	 */
	private CreditDTO parseGetRewardList(String jsonLines,Context con) {
		
		String success="";
		String message="";
		String youCredit="";
		String SuperPowerDaysLeft="";
		
		String reason="";
		String credits="";
		
		// Stays empty unless `data.rewards` is present, so an empty list means either no rewards
		// or a failed request.
		List<RewardDTO> rewardList = new ArrayList<RewardDTO>();

		try{
			// Peeks at the first JSON value to confirm the top level is an object before parsing
			// the text a second time as a `JSONObject`.
			Object json = new JSONTokener(jsonLines).nextValue();    
		    if (json instanceof JSONObject){							       
		    	JSONObject jsonObject = new JSONObject(jsonLines);
		    			    	
		    	/*-------------   for "success"  --------------------*/
		    	if (jsonObject.has("success")) {
		    		success = jsonObject.getString("success");
				}
		    	if (jsonObject.has("message")) {
		    		message = jsonObject.getString("message");
				}		    	
		    						   
		    	/*-------------   for getting "data" object  --------------------*/
		    	if(jsonObject.has("data")){
		    		
					// `getJSONObject` throws if `data` is not an object, which skips the rest and
					// returns what was read so far.
					JSONObject tmpJsonObject = jsonObject.getJSONObject("data");		    		
		    		
		    		if (tmpJsonObject.has("yourCredit")) {
		    			
		    			Log.i("1111SuperPowerDaysLeft", "SuperPowerDaysLeft ==>"+Credit.SuperPowerDaysLeft);    			
		    			youCredit = tmpJsonObject.getString("yourCredit");	
		    			// Persists the balance in the app session so other screens see the latest
		    			// credit without another request.
		    			MyPreferences.GetAppSession(con).setUserCredit(youCredit);
					}
					if (tmpJsonObject.has("superPowerDaysLeft")) {
						SuperPowerDaysLeft = tmpJsonObject.getString("superPowerDaysLeft");
						// Publishes the days-left value through a static field on `Credit`, shared
						// app-wide.
						Credit.SuperPowerDaysLeft=SuperPowerDaysLeft;
					}
		    						    		
		    		if (tmpJsonObject.has("rewards")) {		    			
		    			
			    		JSONArray rewardArray = tmpJsonObject.getJSONArray("rewards");	
			    		
								    		
					    // `reason` and `credits` are declared outside the loop, so an element
					    // missing a key reuses the previous element's value. For example,
					    // `[{"reason":"Invite","credits":"5"},{"credits":"3"}]` gives a second
					    // entry with reason `Invite` and credits `3`.
					    for(int i=0; i<rewardArray.length(); i++){
					   	
					    	JSONObject rewardObj = rewardArray.getJSONObject(i);
							        	
				    	   if (rewardObj.has("reason")) {
				    		   reason = rewardObj.getString("reason");
							}
					    	   
				    	   if (rewardObj.has("credits")) {
				    		   credits = rewardObj.getString("credits");
							}
				    	   				    	   				       
					        
					       // Entries are kept in the array's order.
					       RewardDTO rewardDTO = new RewardDTO(reason, credits);		       
					       rewardList.add(rewardDTO);		       
				    	}		    			
		    		  }	        		
				}	 		        		            
		    }
			    		    
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		return new CreditDTO(success, message, youCredit,SuperPowerDaysLeft, rewardList);
	}	
		
	/**
	 * Same request flow as the rewards list, but against the `premiumFeatures` endpoint. Its
	 * entries carry a feature name and price instead of a reason and credits.
	 */
	public CreditDTO getPremiumFeatureList(Context con, String userid){		
		
		//getAndSetBaseURL
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals("")){
			MyPreferences.BASE_URL = new AppSession(con).getBaseURL();
		}
		
		serviceUrl = MyPreferences.BASE_URL+"creditInformation.php?method=premiumFeatures";
		Log.v(TAG, "serviceUrl-->"+ serviceUrl);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		
        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(serviceUrl);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

         //to see what we have send to webservice
           HttpEntity httpEntity = httpPost.getEntity();
           String makeURL = EntityUtils.toString(httpEntity);
            Log.i("makeURL-->","completeURL-->"+serviceUrl+"&"+makeURL);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            
            json = EntityUtils.toString(httpEntity);  
            Log.i("PRINT JSON LINE:", json);  
                       	
        } catch (UnsupportedEncodingException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        }catch(MalformedURLException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(IOException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(Error e){
        	e.printStackTrace();          	
        }          
        
        return parseGetPremiumFeatureList(json,con);	
	
			
	}
	
	/**
	 * Same parsing as for rewards, except the array key is `PremiumFeature`. Each element's `name`
	 * and `prce` are stored in the reason and credits slots of `RewardDTO`.
	 */
	private CreditDTO parseGetPremiumFeatureList(String jsonLines,Context con) {
		
		String success="";
		String message="";
		String youCredit="";
		String SuperPowerDaysLeft="";
		String reason="";
		String credits="";
		
		List<RewardDTO> rewardList = new ArrayList<RewardDTO>();

		try{
			Object json = new JSONTokener(jsonLines).nextValue();    
		    if (json instanceof JSONObject){							       
		    	JSONObject jsonObject = new JSONObject(jsonLines);
		    			    	
		    	/*-------------   for "success"  --------------------*/
		    	if (jsonObject.has("success")) {
		    		success = jsonObject.getString("success");
				}
		    	if (jsonObject.has("message")) {
		    		message = jsonObject.getString("message");
				}		    	
		    						   
		    	/*-------------   for getting "data" object  --------------------*/
		    	if(jsonObject.has("data")){
		    		
					JSONObject tmpJsonObject = jsonObject.getJSONObject("data");		    		
		    		
			    	if (tmpJsonObject.has("yourCredit")) {
						youCredit = tmpJsonObject.getString("yourCredit");
						MyPreferences.GetAppSession(con).setUserCredit(youCredit);
					}
					if (tmpJsonObject.has("superPowerDaysLeft")) {
						SuperPowerDaysLeft = tmpJsonObject.getString("superPowerDaysLeft");
						Credit.SuperPowerDaysLeft=SuperPowerDaysLeft;
					}
		    						    		
		    		if (tmpJsonObject.has("PremiumFeature")) {		    			
		    			
			    		JSONArray rewardArray = tmpJsonObject.getJSONArray("PremiumFeature");	
			    		
								    		
					    for(int i=0; i<rewardArray.length(); i++){
					   	
					    	// A non-object element makes `getJSONObject` throw, ending the loop.
					    	// The entries added before it are kept.
					    	JSONObject rewardObj = rewardArray.getJSONObject(i);
							        	
				    	   if (rewardObj.has("name")) {
				    		   reason = rewardObj.getString("name");
							}
					    	   
				    	   // The key is read exactly as `prce`; an element with any other spelling
				    	   // keeps the previous element's price.
				    	   if (rewardObj.has("prce")) {
				    		   credits = rewardObj.getString("prce");
							}
				    	   				    	   				       
					        
					       RewardDTO rewardDTO = new RewardDTO(reason, credits);		       
					       rewardList.add(rewardDTO);		       
				    	}		    			
		    		  }	        		
				}	 		        		            
		    }	    
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		return new CreditDTO(success, message, youCredit,SuperPowerDaysLeft, rewardList);
	}	
		
	/**
	 * Posts the user id to the `packageList` endpoint and returns the balance plus the purchasable
	 * credit packages.
	 */
	public CreditDTO getPackageList(Context con, String userid){		
		
		//getAndSetBaseURL
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals("")){
			MyPreferences.BASE_URL = new AppSession(con).getBaseURL();
		}
		
		serviceUrl = MyPreferences.BASE_URL+"creditInformation.php?method=packageList";
		Log.v(TAG, "serviceUrl-->"+ serviceUrl);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		
        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(serviceUrl);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

         //to see what we have send to webservice
           HttpEntity httpEntity = httpPost.getEntity();
           String makeURL = EntityUtils.toString(httpEntity);
            Log.i("makeURL-->","completeURL-->"+serviceUrl+"&"+makeURL);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            
            json = EntityUtils.toString(httpEntity);  
            Log.i("PRINT JSON LINE:", json);  
                       	
        } catch (UnsupportedEncodingException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        }catch(MalformedURLException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(IOException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(Error e){
        	e.printStackTrace();          	
        }          
        
        return parseGetPackageList(json,con);	
	
			
	}
	
	/**
	 * Package responses reuse the `rewards` array key, and each element carries `credits` and
	 * `cost`.
	 */
	private CreditDTO parseGetPackageList(String jsonLines,Context con) {
		
		String success="";
		String message="";
		String youCredit="";
		String superPowerDaysLeft="";
		String cost="";
		String credits="";
		
		List<RewardDTO> rewardList = new ArrayList<RewardDTO>();

		try{
			Object json = new JSONTokener(jsonLines).nextValue();    
		    if (json instanceof JSONObject){							       
		    	JSONObject jsonObject = new JSONObject(jsonLines);
		    			    	
		    	/*-------------   for "success"  --------------------*/
		    	if (jsonObject.has("success")) {
		    		success = jsonObject.getString("success");
				}
		    	if (jsonObject.has("message")) {
		    		message = jsonObject.getString("message");
				}		    	
		    						   
		    	/*-------------   for getting "data" object  --------------------*/
		    	if(jsonObject.has("data")){
		    		
					JSONObject tmpJsonObject = jsonObject.getJSONObject("data");		    		
		    		
			    	if (tmpJsonObject.has("yourCredit")) {
						youCredit = tmpJsonObject.getString("yourCredit");
						MyPreferences.GetAppSession(con).setUserCredit(youCredit);
					}
					if (tmpJsonObject.has("superPowerDaysLeft")) {
						// Unlike the other two parsers, this one only returns the days-left value
						// and does not copy it into `Credit.SuperPowerDaysLeft`.
						superPowerDaysLeft = tmpJsonObject.getString("superPowerDaysLeft");
					}
		    						    		
		    		if (tmpJsonObject.has("rewards")) {		    			
		    			
			    		JSONArray rewardArray = tmpJsonObject.getJSONArray("rewards");	
			    		
								    		
					    for(int i=0; i<rewardArray.length(); i++){
					   	
					    	JSONObject rewardObj = rewardArray.getJSONObject(i);
							        	
				    	   if (rewardObj.has("credits")) {
				    		   credits = rewardObj.getString("credits");
							}
					    	   
				    	   if (rewardObj.has("cost")) {
				    		   cost = rewardObj.getString("cost");
							}
				    	   				    	   				       
					        
					       // Argument order differs from the other parsers: the credit amount
					       // fills the first slot and the cost the second. A package
					       // `{"credits":"100","cost":"500"}` becomes `RewardDTO("100","500")`.
					       RewardDTO rewardDTO = new RewardDTO(credits, cost);		       
					       rewardList.add(rewardDTO);		       
				    	}		    			
		    		  }	        		
				}	 		        		            
		    }
	
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		return new CreditDTO(success, message, youCredit,superPowerDaysLeft, rewardList);
	}	
		
	/**
	 * Reports a completed top-up to the `topUp` endpoint, passing the amount paid, credits bought,
	 * current balance and transaction id. It returns `{success, message}` from the response.
	 */
	public String[] paymentAction(Context ctx, String userid, 
			String amt, String credits, String currentCredit ,String txnId){		
		
		//getAndSetBaseURL
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals("")){
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		}
		
		serviceUrl = MyPreferences.BASE_URL+"creditInformation.php?method=topUp";
		Log.v(TAG, "serviceUrl-->"+ serviceUrl);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// All five values are sent as given, with no checks, so null or empty strings reach the
		// server unchanged.
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("amt", amt));
		nameValuePairs.add(new BasicNameValuePair("credits", credits));
		nameValuePairs.add(new BasicNameValuePair("currentCredit",currentCredit)); 			
		nameValuePairs.add(new BasicNameValuePair("transactionId",txnId));
		
        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(serviceUrl);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

         //to see what we have send to webservice
           HttpEntity httpEntity = httpPost.getEntity();
           String makeURL = EntityUtils.toString(httpEntity);
            Log.i("makeURL-->","completeURL-->"+serviceUrl+"&"+makeURL);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            
            json = EntityUtils.toString(httpEntity);  
            Log.i("PRINT JSON LINE:", json);  
                       	
        } catch (UnsupportedEncodingException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        }catch(MalformedURLException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(IOException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(Error e){
        	e.printStackTrace();          	
        }          
        
        // On any I/O failure, the result is `{"", ""}` rather than an exception, so an empty first
        // slot is the only failure signal.
        return parseUserAction(json,ctx);	
	
			
	}
	
	/**
	 * Asks the `premiumFeatureAction` endpoint to apply a premium feature by name with the given
	 * amount for the user. It returns `{success, message}` like `paymentAction`.
	 */
	public String[] creditAction(Context ctx, String name, String amt, String userid ){		
		
		//getAndSetBaseURL
		if(MyPreferences.BASE_URL==null || MyPreferences.BASE_URL.equals("")){
			MyPreferences.BASE_URL = new AppSession(ctx).getBaseURL();
		}
		
		serviceUrl = MyPreferences.BASE_URL+"creditInformation.php?method=premiumFeatureAction";
		Log.v(TAG, "serviceUrl-->"+ serviceUrl);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("amt", amt));
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		
        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(serviceUrl);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

         //to see what we have send to webservice
           HttpEntity httpEntity = httpPost.getEntity();
           String makeURL = EntityUtils.toString(httpEntity);
            Log.i("makeURL-->","completeURL-->"+serviceUrl+"&"+makeURL);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            
            json = EntityUtils.toString(httpEntity);  
            Log.i("PRINT JSON LINE:", json);  
                       	
        } catch (UnsupportedEncodingException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
            e.printStackTrace();
        }catch(MalformedURLException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(IOException e) {
        	json = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        	e.printStackTrace();
        }catch(Error e){
        	e.printStackTrace();          	
        }          
        
        // Shares the action parser, so both action methods report results in the same two-slot
        // form.
        return parseUserAction(json,ctx);	
	
			
	}
	
	
	/**
	 * Reads only `success` and `message` from an action response and ignores any `data`.
	 */
	private String[] parseUserAction(String jsonLines,Context ctx) {
		
		// Index 0 holds `success` and index 1 holds `message`. Each stays an empty string when its
		// key is absent, the body is not a JSON object, or parsing throws.
		String[] res = new String[]{"",""};
					        
		try{
			Object json = new JSONTokener(jsonLines).nextValue();    
		    if (json instanceof JSONObject){							       
		    	JSONObject jsonObject = new JSONObject(jsonLines);
		    			    	
		    	/*-------------   for "success"  --------------------*/
		    	if (jsonObject.has("success")) {
		    		String success = jsonObject.getString("success");
		    		res[0] = success;
				}
		    	if (jsonObject.has("message")) {
		    		String message = jsonObject.getString("message");
		    		res[1] = message;
				}		    	
		    }
	
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		// Always a two-element array, never null; a response of `{"success":"1"}` yields `{"1",
		// ""}`.
		return res;
	}	
		
}
