package com.jalladex.lib.graphics;

/**
 * A point in logical units.
 */
public class CPoint {
	public float x;
	public float y;

	public CPoint() {
	}

	public CPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
