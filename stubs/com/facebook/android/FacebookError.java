// Stand-in for the Facebook SDK class FacebookError, kept locally because the Facebook servers
// can't be reached here.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError( String strMessage ) {
		super( strMessage );
	}
}
