/*
 * Holds one bitmap, decoded from an asset's bytes or from a resource, and gives it and its size;
 * while no bitmap is held, the width and height read 0.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalladex.lib.STD;
import com.jalladex.lib.file.CConFile;

/**
 * A bitmap as it was loaded, in its own pixels.
 */
public class COrgImage {
	private Bitmap m_bmp;

	public void load(String strAsset) {
		byte[] byData = CConFile.loadBinaryAssets(strAsset);
		STD.ASSERT(byData != null);
		m_bmp = BitmapFactory.decodeByteArray(byData, 0, byData.length);
	}

	public void load(int nResID) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled off, the resource keeps its stored pixels instead of being scaled to the
		// screen density.
		opts.inScaled = false;
		m_bmp = BitmapFactory.decodeResource(CConFile.getAppContext().getResources(), nResID, opts);
	}

	protected void setImage(Bitmap bmp) {
		m_bmp = bmp;
	}

	public Bitmap getImage() {
		return m_bmp;
	}

	public int getWidth() {
		return m_bmp == null ? 0 : m_bmp.getWidth();
	}

	public int getHeight() {
		return m_bmp == null ? 0 : m_bmp.getHeight();
	}
}
