package com.jalladex.lib.graphics;

import com.jalladex.lib.frmWork.HandleActivity;

/**
 * An image placed on the screen: an image of its own, or cell i of a parent CImage. Its place is
 * an anchor point in logical units; the anchor is left|top until setAnchor changes it.
 */
public class CImgObj {
	private CImage m_image;
	private int m_nIndex;
	private int m_nAnchor = CDCView.ANCHOR_LEFT | CDCView.ANCHOR_TOP;
	private float m_fX;
	private float m_fY;

	public void load(String strAsset) {
		CImage image = new CImage();
		image.load(strAsset);
		setParent(image, 0);
	}

	public void setParent(CImage image, int nIndex) {
		m_image = image;
		m_nIndex = nIndex;
	}

	public void setAnchor(int nAnchor) {
		m_nAnchor = nAnchor;
	}

	public void moveTo(float x, float y) {
		m_fX = x;
		m_fY = y;
	}

	/**
	 * The left-top of the image at its place and anchor.
	 */
	public CPoint getPos() {
		float[] offsets = CImage.getLeftTopPos(getWidth(), getHeight(), m_nAnchor);
		return new CPoint(m_fX + offsets[0], m_fY + offsets[1]);
	}

	public CRect getRect() {
		CPoint pt = getPos();
		return new CRect(pt.x, pt.y, pt.x + getWidth(), pt.y + getHeight());
	}

	public void draw() {
		draw(m_fX, m_fY, m_nAnchor);
	}

	public void draw(float x, float y) {
		draw(x, y, m_nAnchor);
	}

	/**
	 * Draws with the anchor point at x, y; the image's own place stays. An image that was never
	 * loaded draws nothing.
	 */
	public void draw(float x, float y, int nAnchor) {
		if (m_image == null) return;
		float[] offsets = CImage.getLeftTopPos(getWidth(), getHeight(), nAnchor);
		HandleActivity.getInstance().getBaseView().drawImage(m_image.getBmp(m_nIndex),
				(x + offsets[0]) * CommonGr.m_fDrawScale, (y + offsets[1]) * CommonGr.m_fDrawScale);
	}

	private int getWidth() {
		return m_image == null ? 0 : m_image.getCWidth();
	}

	private int getHeight() {
		return m_image == null ? 0 : m_image.getCHeight();
	}
}
