/*
 * Holds one image loaded through COrgImage and cuts it into a grid of equal cells, each copied
 * into its own bitmap scaled by CommonGr.m_fDrawScale. Every load form ends in setColRows, which
 * sizes cells from the unscaled image and rebuilds the cell bitmaps, so the draw scale must be set
 * before loading. Cells are numbered row by row from the top left; getBmp returns one by index and
 * getObjects makes a CImgObj bound to each.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CImage extends COrgImage
{
	private Bitmap[] m_bmps = null;

	private int m_nCWidth;
	private int m_nCHeight;
	private byte m_byRows;
	private byte m_byCols;


	@Override
	public void load(String strAsset)
	{
		load(strAsset, 1, 1);
	}

	public void load(String strAsset, int nCol, int nRow)
	{
		super.load(strAsset);

		setColRows(nCol, nRow);
	}

	@Override
	public void load(int nResID)
	{
		load(nResID, 1, 1);
	}

	public void load(int nResID, int nCol, int nRow)
	{
		super.load(nResID);

		setColRows(nCol, nRow);
	}

	public void load(Bitmap img)
	{
		load(img, 1, 1);
	}

	public void load(Bitmap img, int nCol, int nRow)
	{
		setImage(img);

		setColRows(nCol, nRow);
	}

	/**
	 * Counts are stored as bytes, so a count over 127 wraps (200 becomes -56) and then, like 0 or
	 * below, falls back to 1.
	 */
	public void setColRows(int nCol, int nRow)
	{
		this.m_byRows = (byte) nRow;
		this.m_byCols = (byte) nCol;

		if (this.m_byRows <= 0)
			this.m_byRows = 1;

		if (this.m_byCols <= 0)
			this.m_byCols = 1;

		calcSize();

		reloadImages();
	}

	/**
	 * Integer division drops leftover pixels: 100 pixels over 3 columns gives cells of 33, and
	 * getWidth then reports 99.
	 */
	private void calcSize()
	{
		this.m_nCWidth = super.getWidth() / this.m_byCols;
		this.m_nCHeight = super.getHeight() / this.m_byRows;
	}

	private void reloadImages()
	{
		Matrix matrix = new Matrix();
		float fScale = CommonGr.m_fDrawScale;


		matrix.postScale(fScale, fScale);

		Bitmap bmpOrg = getImage();

		m_bmps = new Bitmap[this.m_byCols * this.m_byRows];


		for (int i = 0; i < this.m_byCols * this.m_byRows; i++)
		{
			// Index 5 in a 3-column grid is column 2, row 1.
			int x = this.m_nCWidth * (i % this.m_byCols);
			int y = this.m_nCHeight * (i / this.m_byCols);

			m_bmps[i] = Bitmap.createBitmap(bmpOrg, x, y, this.m_nCWidth, this.m_nCHeight, matrix, true);
		}
		

		// The source stays, so that setColRows can cut it again. getWidth and getHeight below are
		// computed from the unscaled cell size, not from the source.
	}

	public int getCols()
	{
		return this.m_byCols;
	}

	public int getRows()
	{
		return this.m_byRows;
	}

	@Override
	public int getWidth()
	{
		return this.m_byCols * this.m_nCWidth;
	}

	@Override
	public int getHeight()
	{
		return this.m_byRows * this.m_nCHeight;
	}

	public int getCWidth()
	{
		return this.m_nCWidth;
	}

	public int getCHeight()
	{
		return this.m_nCHeight;
	}

	/**
	 * Null for any index outside the grid.
	 */
	public Bitmap getBmp(int nIndex)
	{
		if ((nIndex >= 0) && (nIndex < this.m_byRows * this.m_byCols))
			return m_bmps[nIndex];
		else
			return null;
	}

	public CImgObj[] getObjects()
	{
		CImgObj[] objs = new CImgObj[this.m_byCols * this.m_byRows];

		for (int i = 0; i < objs.length; i++)
		{
			objs[i] = new CImgObj();
			objs[i].setParent(this, i);
		}

		return objs;
	}

	public static float[] getLeftTopPos(float fWidth, float fHeight, int nAnchor)
	{
		return CBmpManager.getLeftTopPos(fWidth, fHeight, nAnchor);
	}
}
