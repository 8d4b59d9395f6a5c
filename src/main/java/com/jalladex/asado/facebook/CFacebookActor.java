/*
 * Posts either a score message or an uploaded image to Facebook, logging in just for that one
 * action and logging out again afterwards. A public click method records the action kind and its
 * data, then starts login; the login dialog's completion reads that stored action and sends the
 * matching asynchronous request. Each request listener logs and parses the reply, then starts
 * logout. Session events tie in a listener that saves the session on auth success and clears it
 * when logout finishes.
 */
package com.jalladex.asado.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;
import com.jalladex.lib.STD;

import org.json.JSONException;
import org.json.JSONObject;

public class CFacebookActor {
    /**
     * Registered for both auth and logout events in the constructor, so session persistence
     * follows every login and logout.
     */
    private SessionListener m_sessionListener = new SessionListener();
	
    private String[] m_permissions = { "publish_stream" };
    private Facebook m_facebook;
    private AsyncFacebookRunner m_asyncRunner;
    private Activity m_activity;
    private int m_nScore;
    private byte[] m_byImgData;
	/**
	 * Holds ACT_POST_MSG or ACT_POST_IMG until login completes; the dialog listener reads it to
	 * pick the request.
	 */
	private int m_nAction;

	private final int ACT_POST_MSG = 0;
	private final int ACT_POST_IMG = 1;
	
    private Handler m_handler;

    public CFacebookActor( Facebook facebook, Activity activity ) {
    	m_activity = activity;
        m_facebook = facebook;
        m_asyncRunner = new AsyncFacebookRunner( m_facebook );
        // Created on the constructing thread, so the logout-finish callback runs on that thread
        // rather than the request's.
        m_handler = new Handler();
        
        SessionEvents.addAuthListener( m_sessionListener );
        SessionEvents.addLogoutListener( m_sessionListener );
    }
    
    public void OnClickScore( int nScore ){
    	// Action and data are stored before login because the post happens later, from the login
    	// callback.
    	m_nAction	= ACT_POST_MSG;
    	m_nScore	= nScore;
		
		loginProc();
	}

	public void OnClickBG( byte[] byImgData ) {
    	m_nAction	= ACT_POST_IMG;
    	m_byImgData	= byImgData;
		
		loginProc();
	}
		
    private void loginProc(){
    	// With a session already valid this only logs out and posts nothing; the post happens only
    	// on a click that starts from a logged-out state.
    	if ( m_facebook.isSessionValid() ) {
    		logoutProc();
        } else {
        	m_facebook.authorize( m_activity, m_permissions, new LoginDialogListener() );
        }    	
    }
    
    private void logoutProc(){
    	SessionEvents.onLogoutBegin();
        m_asyncRunner.logout( m_activity, new LogoutRequestListener() );    	
    }
    
    public void postMessage() {
        Bundle params = new Bundle();
        
        // For a score of 1200 this sends "i just got a score of 1200 on aquatic sling!".
        params.putString( "message", "i just got a score of " + m_nScore + " on aquatic sling!" );
        m_asyncRunner.request( "me/feed", params, "POST", new PostRequestListener(), null );
    }

    public void postImage(){
        Bundle params = new Bundle();
    	
        params.putString( "method", "photos.upload" );
        params.putString( "caption", "today's calory" );
        params.putByteArray( "picture", m_byImgData );
        
        // A null graph path with a "method" parameter sends the request as an old REST call.
        m_asyncRunner.request( null, params, "POST", new UploadRequestListener(), null );
    }
    
    private final class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete( Bundle values ) {
            SessionEvents.onLoginSuccess();
            
            // Any value other than the two action codes skips posting, and then no logout is
            // started either.
            switch ( m_nAction ) {
	            case ACT_POST_MSG:
	            	postMessage();
	            	break;
	            case ACT_POST_IMG:
	            	postImage();
	            	break;
	            default:
            		break;
            }
        }
                
        public void onFacebookError( FacebookError error ) {
            SessionEvents.onLoginError( error.getMessage() );
        }
        
        public void onError( DialogError error ) {
            SessionEvents.onLoginError( error.getMessage() );
        }
    
		public void onCancel() {
            SessionEvents.onLoginError( "Action Canceled" );
		}
    }
    
    private class LogoutRequestListener extends BaseRequestListener {
        public void onComplete( String response, Object state ) {
        	// Moves the finish event off the request's callback thread onto the handler's thread.
        	m_handler.post( new Runnable() {
        		public void run() {
                    SessionEvents.onLogoutFinish();
        		}
        	});
        }
    }

    private class PostRequestListener extends BaseRequestListener {
        public void onComplete( String response, Object state ) {
        	STD.logout( "msg response = " + response );
            try {
                JSONObject json = Util.parseJson( response );
                // The value is unused; reading it throws JSONException when the reply lacks the
                // key, which lands in the error log.
                json.getString( "message" );

            } catch ( JSONException e ) {
            	STD.logout( "JSON Error in response" );
            } catch ( FacebookError e ) {
            	STD.logout( "Facebook Error: " + e.getMessage() );
            }
            
            // Runs whether parsing succeeded or failed, so each post ends with a logout.
            logoutProc();
        }
    }
    
    public class UploadRequestListener extends BaseRequestListener {
        public void onComplete( String response, Object state ) {
        	STD.logout( "img response = " + response );
            try {
                JSONObject json = Util.parseJson( response );
                // As with the message reply, only a missing key matters here, and logout still
                // follows.
                json.getString( "src" );

            } catch ( JSONException e ) {
            	STD.logout( "JSON Error in response" );
            } catch ( FacebookError e ) {
            	STD.logout( "Facebook Error: " + e.getMessage() );
            }
            
            logoutProc();
        }
    }
    
    
    /*
     * Saves the session when authorization succeeds and clears it on logout.
     */
    private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
        public void onAuthSucceed() {
            SessionStore.save( m_facebook, m_activity );
        }
        
        public void onAuthFail( String error ) {
        }
        
        public void onLogoutBegin() {
        }
        
        public void onLogoutFinish() {
            // Clearing the stored session on logout finish means the next click must authorize
            // again.
            SessionStore.clear( m_activity );
        }
    }
}
