// Stand-in for the Facebook SDK class Facebook: signs in locally, because the Facebook servers
// can't be reached here.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
	private static final long SESSION_SECONDS = 3600;

	private String m_strAppId;
	private String m_strToken;
	private long m_lExpires;		// ms since the epoch; 0 means no expiry

	public Facebook( String strAppId ) {
		m_strAppId = strAppId;
	}

	public void authorize( Activity activity, String[] permissions, DialogListener listener ) {
		m_strToken = m_strAppId + "|" + UUID.randomUUID().toString();
		m_lExpires = System.currentTimeMillis() + SESSION_SECONDS * 1000;

		Bundle values = new Bundle();
		values.putString( "access_token", m_strToken );
		values.putString( "expires_in", String.valueOf( SESSION_SECONDS ) );
		listener.onComplete( values );
	}

	public void authorizeCallback( int nRequestCode, int nResultCode, Intent data ) {
		// Sign-in finishes inside authorize, so no result is ever pending here.
	}

	public boolean isSessionValid() {
		return m_strToken != null && ( m_lExpires == 0 || System.currentTimeMillis() < m_lExpires );
	}

	public void logout() {
		m_strToken = null;
		m_lExpires = 0;
	}

	public String getAccessToken() {
		return m_strToken;
	}

	public void setAccessToken( String strToken ) {
		m_strToken = strToken;
	}

	public long getAccessExpires() {
		return m_lExpires;
	}

	public void setAccessExpires( long lExpires ) {
		m_lExpires = lExpires;
	}

	public static interface DialogListener {
		void onComplete( Bundle values );
		void onFacebookError( FacebookError e );
		void onError( DialogError e );
		void onCancel();
	}
}
