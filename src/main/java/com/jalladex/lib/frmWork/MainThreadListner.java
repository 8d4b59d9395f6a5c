/*
 * Single-method callback receiving an integer message, two integer parameters and an object.
 */
package com.jalladex.lib.frmWork;

public interface MainThreadListner {
	void onRecvMessage(int message, int wParam, int lParam, Object param);
}
