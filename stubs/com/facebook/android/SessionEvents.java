// Stand-in for the Facebook SDK class SessionEvents: passes session events to listeners locally,
// because the Facebook servers can't be reached here.
package com.facebook.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionEvents {
	private static final List<AuthListener> m_authListeners = new CopyOnWriteArrayList<AuthListener>();
	private static final List<LogoutListener> m_logoutListeners = new CopyOnWriteArrayList<LogoutListener>();

	public static void addAuthListener( AuthListener listener ) {
		m_authListeners.add( listener );
	}

	public static void addLogoutListener( LogoutListener listener ) {
		m_logoutListeners.add( listener );
	}

	public static void onLoginSuccess() {
		for ( AuthListener listener : m_authListeners ) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError( String strError ) {
		for ( AuthListener listener : m_authListeners ) {
			listener.onAuthFail( strError );
		}
	}

	public static void onLogoutBegin() {
		for ( LogoutListener listener : m_logoutListeners ) {
			listener.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for ( LogoutListener listener : m_logoutListeners ) {
			listener.onLogoutFinish();
		}
	}

	public static interface AuthListener {
		void onAuthSucceed();
		void onAuthFail( String error );
	}

	public static interface LogoutListener {
		void onLogoutBegin();
		void onLogoutFinish();
	}
}
