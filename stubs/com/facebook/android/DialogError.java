// Stand-in for the Facebook SDK class DialogError, kept locally because the Facebook servers
// can't be reached here.
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError( String strMessage ) {
		super( strMessage );
	}
}
