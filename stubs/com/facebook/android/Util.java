// Stand-in for the Facebook SDK class Util: parses the local answers, because the Facebook
// servers can't be reached here.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static JSONObject parseJson( String response ) throws JSONException, FacebookError {
		JSONObject json = new JSONObject( response );
		if ( json.has( "error" ) ) {
			JSONObject error = json.optJSONObject( "error" );
			throw new FacebookError( error != null ? error.optString( "message" ) : json.getString( "error" ) );
		}
		return json;
	}
}
