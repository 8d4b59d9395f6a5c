package com.jalladex.lib.graphics;

/**
 * A rectangle in logical units, kept as its left-top and its size.
 */
public class CRect {
	public float left;
	public float top;
	public float width;
	public float height;

	public CRect() {
	}

	public CRect(float l, float t, float r, float b) {
		SetRect(l, t, r, b);
	}

	public CRect(CRect rt) {
		CopyRect(rt);
	}

	public void SetRect(float l, float t, float r, float b) {
		left = l;
		top = t;
		width = r - l;
		height = b - t;
	}

	public void SetRectEmpty() {
		SetRect(0, 0, 0, 0);
	}

	public void CopyRect(CRect rt) {
		left = rt.left;
		top = rt.top;
		width = rt.width;
		height = rt.height;
	}

	public boolean IsRectEmpty() {
		return width <= 0 || height <= 0;
	}

	public float Bottom() {
		return top + height;
	}

	public CPoint TopLeft() {
		return new CPoint(left, top);
	}

	public void OffsetRect(float dx, float dy) {
		left += dx;
		top += dy;
	}

	public void OffsetRect(CPoint pt) {
		OffsetRect(pt.x, pt.y);
	}

	/**
	 * Widens each side by its own amount.
	 */
	public void InflateRect(float l, float t, float r, float b) {
		left -= l;
		top -= t;
		width += l + r;
		height += t + b;
	}

	/**
	 * The right and bottom edges lie outside the rectangle.
	 */
	public boolean PtInRect(CPoint pt) {
		return pt.x >= left && pt.x < left + width && pt.y >= top && pt.y < top + height;
	}
}
