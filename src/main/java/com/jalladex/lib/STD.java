package com.jalladex.lib;

import android.util.Log;

/**
 * The library's log and assertion calls.
 */
public class STD {
	private static final String TAG = "jalladex";

	public static void logout(String strMsg) {
		Log.d(TAG, strMsg);
	}

	/**
	 * Logs a failed assertion and the place that made it. The caller goes on after it.
	 */
	public static void ASSERT(boolean bCondition) {
		if (!bCondition) {
			StackTraceElement[] trace = new Throwable().getStackTrace();
			Log.e(TAG, "ASSERT failed at " + trace[1]);
		}
	}

	public static void printStackTrace(Throwable e) {
		Log.e(TAG, Log.getStackTraceString(e));
	}
}
