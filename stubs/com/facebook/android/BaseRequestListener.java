// Stand-in for the Facebook SDK class BaseRequestListener: logs errors locally, because the
// Facebook servers can't be reached here.
package com.facebook.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
	private static final String TAG = "Facebook";

	public void onIOException( IOException e, Object state ) {
		Log.e( TAG, e.getMessage(), e );
	}

	public void onFileNotFoundException( FileNotFoundException e, Object state ) {
		Log.e( TAG, e.getMessage(), e );
	}

	public void onMalformedURLException( MalformedURLException e, Object state ) {
		Log.e( TAG, e.getMessage(), e );
	}

	public void onFacebookError( FacebookError e, Object state ) {
		Log.e( TAG, e.getMessage(), e );
	}
}
