package com.jalladex.lib.graphics;

import android.graphics.Bitmap;

public class CBmpManager {
	/**
	 * The offset from an anchor point to the left-top of a box of the given size, by the
	 * CDCView.ANCHOR_* bits: 0 for left and top, half the size for the centres, the whole size for
	 * right and bottom.
	 */
	public static float[] getLeftTopPos(float fWidth, float fHeight, int nAnchor) {
		float[] offsets = { 0, 0 };
		switch (nAnchor & CDCView.ANCHOR_H_FILTER) {
		case CDCView.ANCHOR_HCENTER:
			offsets[0] = -fWidth / 2;
			break;
		case CDCView.ANCHOR_RIGHT:
			offsets[0] = -fWidth;
			break;
		}
		switch (nAnchor & CDCView.ANCHOR_V_FILTER) {
		case CDCView.ANCHOR_VCENTER:
			offsets[1] = -fHeight / 2;
			break;
		case CDCView.ANCHOR_BOTTOM:
			offsets[1] = -fHeight;
			break;
		}
		return offsets;
	}

	/**
	 * The ARGB pixels of an area of the bitmap, row by row.
	 */
	public static int[] getRGBData(Bitmap bmp, int x, int y, int nWidth, int nHeight) {
		int[] nPixels = new int[nWidth * nHeight];
		bmp.getPixels(nPixels, 0, nWidth, x, y, nWidth, nHeight);
		return nPixels;
	}
}
