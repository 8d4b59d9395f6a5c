// Stand-in for the Facebook SDK class SessionStore: keeps the local session in SharedPreferences,
// because the Facebook servers can't be reached here.
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	public static boolean save( Facebook facebook, Context context ) {
		SharedPreferences.Editor editor = context.getSharedPreferences( KEY, Context.MODE_PRIVATE ).edit();
		editor.putString( TOKEN, facebook.getAccessToken() );
		editor.putLong( EXPIRES, facebook.getAccessExpires() );
		return editor.commit();
	}

	public static boolean restore( Facebook facebook, Context context ) {
		SharedPreferences prefs = context.getSharedPreferences( KEY, Context.MODE_PRIVATE );
		facebook.setAccessToken( prefs.getString( TOKEN, null ) );
		facebook.setAccessExpires( prefs.getLong( EXPIRES, 0 ) );
		return facebook.isSessionValid();
	}

	public static void clear( Context context ) {
		SharedPreferences.Editor editor = context.getSharedPreferences( KEY, Context.MODE_PRIVATE ).edit();
		editor.clear();
		editor.commit();
	}
}
