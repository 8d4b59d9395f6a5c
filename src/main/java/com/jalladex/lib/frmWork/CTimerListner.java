/*
 * Single-method callback receiving a CWnd and an integer event id.
 */
package com.jalladex.lib.frmWork;

public interface CTimerListner {
	void TimerProc(final CWnd pWnd, int idEvent);
}
