/*
 * Callback invoked with the acting CAnimation and an accompanying object.
 */
package com.jalladex.lib.frmWork;

public interface AnimListner {
	void onAnimAction(final CAnimation target, final Object obj);
}
