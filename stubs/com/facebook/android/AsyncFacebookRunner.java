// Stand-in for the Facebook SDK class AsyncFacebookRunner: answers requests locally on a new
// thread, because the Facebook servers can't be reached here.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class AsyncFacebookRunner {
	private static final List<Request> m_requests = new ArrayList<Request>();
	private static int m_nNextId = 1;

	private Facebook m_facebook;

	public AsyncFacebookRunner( Facebook facebook ) {
		m_facebook = facebook;
	}

	public void logout( Context context, final RequestListener listener ) {
		new Thread() {
			public void run() {
				m_facebook.logout();
				listener.onComplete( "true", null );
			}
		}.start();
	}

	/**
	 * Unlike the SDK, which sends the call to the Graph API over HTTP, this stub never connects:
	 * it records the request and answers onComplete with local JSON holding an id, the string
	 * params, and a src for each byte param.
	 */
	public void request( final String strGraphPath, final Bundle params, final String strHttpMethod,
			final RequestListener listener, final Object state ) {
		new Thread() {
			public void run() {
				listener.onComplete( keep( new Request( strGraphPath, strHttpMethod, params ) ), state );
			}
		}.start();
	}

	/** Keeps the request and returns the JSON answer made from it. */
	private static synchronized String keep( Request request ) {
		int nId = m_nNextId++;
		m_requests.add( request );

		JSONObject json = new JSONObject();
		try {
			json.put( "id", nId );
			for ( String strKey : request.m_params.keySet() ) {
				Object value = request.m_params.get( strKey );
				if ( value instanceof String ) {
					json.put( strKey, value );
				} else if ( value instanceof byte[] ) {
					json.put( "src", "local://requests/" + nId + "/" + strKey );
				}
			}
		} catch ( JSONException e ) {
			throw new RuntimeException( e );
		}
		return json.toString();
	}

	public static synchronized List<Request> getRequests() {
		return new ArrayList<Request>( m_requests );
	}

	public static class Request {
		private final String m_strPath;
		private final String m_strMethod;
		private final Bundle m_params;

		public Request( String strPath, String strMethod, Bundle params ) {
			m_strPath = strPath;
			m_strMethod = strMethod;
			m_params = params;
		}

		public String getPath() {
			return m_strPath;
		}

		public String getMethod() {
			return m_strMethod;
		}

		public Bundle getParams() {
			return m_params;
		}
	}

	public static interface RequestListener {
		void onComplete( String response, Object state );
		void onIOException( IOException e, Object state );
		void onFileNotFoundException( FileNotFoundException e, Object state );
		void onMalformedURLException( MalformedURLException e, Object state );
		void onFacebookError( FacebookError e, Object state );
	}
}
