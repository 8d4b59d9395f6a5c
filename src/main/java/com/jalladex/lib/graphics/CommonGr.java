/*
 * Logical-to-device scale factors, set by CDCView.prepareDC from screen width.
 */
package com.jalladex.lib.graphics;

public class CommonGr
{
	public static float m_fDrawScale;
	
	public static float m_fTouchScale;
}
