// Stand-in for the Facebook SDK's GraphUser (a sign-in service that can't be had here).
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
	JSONObject getInnerJSONObject();
}
