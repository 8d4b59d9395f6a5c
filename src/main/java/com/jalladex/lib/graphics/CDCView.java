/*
 * Draws frames in a logical coordinate space REAL_WIDTH units wide into an off-screen ARGB bitmap
 * sized to the device, then copies that bitmap onto the SurfaceView's surface. prepareDC must run
 * once the view has a non-zero width and before any drawing: it sizes the buffer, sets the static
 * screen sizes and the CommonGr scale factors, and sizes the font. Shape and text calls multiply
 * logical coordinates by CommonGr.m_fDrawScale, and all of them use one static Paint, so colour,
 * alpha and stroke settings carry from call to call and across instances. update has a window draw
 * its frame, then posts the buffer.
 */
package com.jalladex.lib.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalladex.lib.STD;
import com.jalladex.lib.frmWork.CEventWnd;

public abstract class CDCView extends SurfaceView
{
	/**
	 * Horizontal anchors use bits 4 to 6 and vertical ones bits 0 to 2, so one of each can be ORed
	 * into one value, e.g. ANCHOR_LEFT | ANCHOR_TOP is 0x11; each filter masks out its group.
	 */
	public static final int ANCHOR_LEFT				= 1 << 4;
	public static final int ANCHOR_HCENTER			= 1 << 5;
	public static final int ANCHOR_CENTER			= ANCHOR_HCENTER;
	public static final int ANCHOR_RIGHT			= 1 << 6;

	public static final int ANCHOR_H_FILTER			= 7 << 4;

	public static final int ANCHOR_TOP				= 1;
	public static final int ANCHOR_VCENTER			= 1 << 1;
	public static final int ANCHOR_MIDDLE			= ANCHOR_VCENTER;
	public static final int ANCHOR_BOTTOM			= 1 << 2;

	public static final int ANCHOR_V_FILTER			= 7;

	/**
	 * Device width in pixels, as measured by prepareDC.
	 */
	public static int DEV_WIDTH;

	/**
	 * Device height, which prepareDC lowers to the buffer height when the screen is taller than
	 * 2:3.
	 */
	public static int DEV_HEIGHT;

	/**
	 * Fixed at 3, so the height cap in prepareDC always runs.
	 */
	private static final int SCALE_METHOD = 3;

	/**
	 * Logical width that all shape and text coordinates use; setResWidth must change it before
	 * prepareDC, which derives the other sizes from it.
	 */
	public static int REAL_WIDTH = 480;
	/**
	 * Logical height, taken from the screen's aspect and capped at 1.5 times REAL_WIDTH.
	 */
	public static int REAL_HEIGHT;

	public static int HALF_WIDTH;

	public static int HALF_HEIGHT;


	private Paint m_paintForDouble = new Paint();

	private Paint m_font;
	/**
	 * Logical text size; the Paint's pixel size is this times the draw scale.
	 */
	private int m_nFontSize = 36;
	/**
	 * Set to top minus bottom of the font metrics, so it is negative; FONT_BASELINE holds the
	 * descent below the baseline.
	 */
	private int FONT_H;
	private int FONT_BASELINE;

	/**
	 * Static, so every CDCView shares this colour, alpha, style and stroke width.
	 */
	private static Paint m_paintColor = new Paint();

	private Bitmap m_bmpDblBuffer;

	private Canvas m_canvas;

	/**
	 * Where the buffer's top-left corner lands on the surface, in pixels.
	 */
	protected int m_nDblOffsetX;
	protected int m_nDblOffsetY;
	/**
	 * Added to every scaled coordinate; prepareDC resets it to 0.
	 */
	private int m_nWndOffsetX;
	private int m_nWndOffsetY;
	private int m_nDblBufWidth;
	private int m_nDblBufHeight;

	private boolean m_bDrawFps = false;

	private SurfaceHolder m_holder;
	private Typeface m_fontStyle;
	
	public CDCView(Context context)
	{
		super(context);

		initCBaseView();
	}

	public CDCView(Context context, AttributeSet xmlAttributeSet)
	{
		super(context, xmlAttributeSet);

		initCBaseView();
	}
	
	public static void setResWidth(int nResWidth)
	{
		REAL_WIDTH = nResWidth;
	}

	private void initCBaseView()
	{
		setKeepScreenOn(true);
		m_holder = getHolder();


		m_fontStyle = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

		m_font = new Paint();
		m_font.setTypeface(m_fontStyle);
	}

	/**
	 * Trace for REAL_WIDTH 480 on a 1080 by 2400 view: REAL_HEIGHT is 2400*480/1080 = 1066, capped
	 * to 720; the buffer cap is 1620, so the buffer is 1080 by 1620 at offset y 390, and the draw
	 * scale is 1080/480 = 2.25. The integer division by getWidth() throws if the view has no width
	 * yet.
	 */
	public synchronized void prepareDC()
	{

		DEV_WIDTH = getWidth();
		DEV_HEIGHT = getHeight();
		int nHeightLimit = REAL_WIDTH * 720 / 480;

		REAL_HEIGHT = DEV_HEIGHT * REAL_WIDTH / DEV_WIDTH;
		if (REAL_HEIGHT > nHeightLimit)
			REAL_HEIGHT = nHeightLimit;


		STD.logout("init(" + DEV_WIDTH + ", " + DEV_HEIGHT + ")");
		STD.logout("Drawing(" + REAL_WIDTH + ", " + REAL_HEIGHT + ")");

		HALF_WIDTH = REAL_WIDTH / 2;
		HALF_HEIGHT = REAL_HEIGHT / 2;

		m_nWndOffsetX = 0;
		m_nWndOffsetY = 0;

		m_nDblOffsetX = 0;
		m_nDblOffsetY = 0;
		// Start at full screen size; the cap below may shrink only the height.
		m_nDblBufWidth = DEV_WIDTH;
		m_nDblBufHeight = DEV_HEIGHT;
		
		if (SCALE_METHOD == 3)
		{
			// Cap the buffer at a 2:3 aspect ratio and centre it vertically
			int nHeightCap = DEV_WIDTH * 720 / 480;
			if (DEV_HEIGHT > nHeightCap)
			{
				m_nDblOffsetY = (DEV_HEIGHT - nHeightCap) / 2;
				DEV_HEIGHT = nHeightCap;
				m_nDblBufHeight = DEV_HEIGHT;
			}
		}

		m_bmpDblBuffer = Bitmap.createBitmap(m_nDblBufWidth, m_nDblBufHeight,
				Bitmap.Config.ARGB_8888);
		
		m_canvas = new Canvas(m_bmpDblBuffer);

		CommonGr.m_fDrawScale = (float) DEV_WIDTH / (float) REAL_WIDTH;

		m_paintForDouble.setFilterBitmap(false);

		CommonGr.m_fTouchScale = (float) DEV_WIDTH / (float) REAL_WIDTH;

		m_paintColor.setARGB(0, 0, 0, 0);

		fillRect(0, 0, REAL_WIDTH, REAL_HEIGHT);

		// Pixel size from the logical size: at scale 2.25 the default 36 becomes 81.
		m_font.setTextSize((float) m_nFontSize * CommonGr.m_fDrawScale);

		FONT_BASELINE = (int) m_font.getFontMetrics().descent;
		FONT_H = (int) (m_font.getFontMetrics().top - m_font.getFontMetrics().bottom);

		setFont(m_font);
	}

	/**
	 * Runs the window's two drawing steps into the buffer, then posts it; an exception while
	 * drawing is logged and the partly drawn buffer is still posted. A null window draws and posts
	 * nothing. Synchronized with prepareDC, so the buffer and canvas are not replaced mid-frame.
	 */
	public synchronized void update(CEventWnd pWnd)
	{
		if (pWnd != null)
		{
			try
			{
				pWnd.DrawPrevProc();

				pWnd.DrawProcess();

				if (m_bDrawFps)
				{
					// setColor drops the top byte and forces alpha 255, so this is opaque red.
					this.setColor(0x00FF0000);
					this.drawString("fps=" + (int) this.getFPS(), 10.0f,
							REAL_HEIGHT - 10, ANCHOR_BOTTOM | ANCHOR_LEFT);
				}
			}
			catch (Exception e)
			{
				STD.printStackTrace(e);
			}

			updateCanvas();
		}
	}

	private final void updateCanvas()
	{
		// lockCanvas gives null when the surface is not available; then nothing is posted and the
		// ASSERT is reached instead.
		Canvas canvasMain = m_holder.lockCanvas();
		if (canvasMain != null)
		{
			canvasMain.save();

			updateGraphics(canvasMain);

			canvasMain.restore();

			m_holder.unlockCanvasAndPost(canvasMain);
		}
		else
			STD.ASSERT(false);
	}

	private Rect m_rtTSrc = new Rect();
	private Rect m_rtTDst = new Rect();

	/**
	 * Copies the whole buffer onto the surface, inset by the offsets on both sides; in the 1080 by
	 * 2400 example the target spans y 390 to 2010, the buffer's own 1620 rows. Both Rects are
	 * fields, reused every frame.
	 */
	protected final void updateGraphics(Canvas canvas)
	{
		m_rtTSrc.left = 0;
		m_rtTSrc.top = 0;
		m_rtTSrc.right = m_rtTSrc.left + m_nDblBufWidth;
		m_rtTSrc.bottom = m_rtTSrc.top + m_nDblBufHeight;

		m_rtTDst.left = m_nDblOffsetX;
		m_rtTDst.top = m_nDblOffsetY;
		m_rtTDst.right = m_rtTDst.left + this.getWidth() - m_nDblOffsetX * 2;
		m_rtTDst.bottom = m_rtTDst.top + this.getHeight() - m_nDblOffsetY * 2;
		canvas.drawBitmap(m_bmpDblBuffer, m_rtTSrc, m_rtTDst, m_paintForDouble);
	}

	/**
	 * Returns the live buffer itself, so later drawing changes what the caller holds.
	 */
	public final Bitmap capture()
	{
		return m_bmpDblBuffer;
	}
	
	public final int[] getRGBData()
	{
		return getRGBData(0, 0, REAL_WIDTH, REAL_HEIGHT);
	}

	/**
	 * Takes a logical rectangle and scales it to buffer pixels, truncating: x 10 at scale 2.25
	 * starts at pixel 22. Returns null if the read throws.
	 */
	public final int[] getRGBData(int x, int y, int w, int h)
	{
		int nStartX = (int) (x * CommonGr.m_fDrawScale);
		int nStartY = (int) (y * CommonGr.m_fDrawScale);
		int nWidth = (int) (w * CommonGr.m_fDrawScale);
		int nHeight = (int) (h * CommonGr.m_fDrawScale);

		int[] nRet = null;

		try
		{
			Bitmap imgTarget = m_bmpDblBuffer;
			nRet = CBmpManager.getRGBData(imgTarget, nStartX, nStartY, nWidth,
					nHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return nRet;
	}

	private Bitmap m_bmpBackup = null;

	/**
	 * Stores the result of Bitmap.createBitmap on the buffer for restoreDisp; each call replaces
	 * the earlier one.
	 */
	public final void captureDisp()
	{
		m_bmpBackup = Bitmap.createBitmap(m_bmpDblBuffer);
	}

	/**
	 * Draws the stored bitmap at buffer pixel 0,0 with no paint, so colour, alpha and window
	 * offset do not apply; before any captureDisp it does nothing.
	 */
	public final void restoreDisp()
	{
		if (m_bmpBackup != null)
		{
			m_canvas.drawBitmap(m_bmpBackup, 0, 0, null);
		}
	}

	/**
	 * Fills with opaque black, since setColor forces alpha 255.
	 */
	public final void clear()
	{
		clear(0);
	}

	public final void clear(int nColor)
	{
		setColor(nColor);
		fillRect(0, 0, REAL_WIDTH, REAL_HEIGHT);
	}

	public final void clear(int r, int g, int b)
	{
		setColor(r, g, b);
		fillRect(0, 0, REAL_WIDTH, REAL_HEIGHT);
	}

	private Rect m_rtSrc = new Rect();
	private RectF m_rtDst = new RectF();


	/**
	 * With an opaque colour it returns null, so bitmaps draw with the default paint at full
	 * opacity; otherwise the shared paint's alpha applies to them.
	 */
	private final Paint getPaint4Bmp()
	{
		Paint paint = null;

		if (m_paintColor.getAlpha() != 0xFF)
		{
			paint = m_paintColor;
		}

		return paint;
	}

	/**
	 * Sets filtering on the shared paint, which bitmap calls use only while alpha is below 255.
	 */
	public final void setAsHighQuality(boolean bHigh)
	{
		m_paintColor.setFilterBitmap(bHigh);
	}

	/**
	 * Position is in buffer pixels: neither scaled nor offset, unlike the shape and text calls.
	 */
	public final void drawImage(Bitmap img, float fPosX, float fPosY)
	{
		if (img != null)
		{
			Paint paint = getPaint4Bmp();

			m_canvas.drawBitmap(img, fPosX, fPosY, paint);
		}
	}

	private final void drawImage(Bitmap img, Rect rtSrc, RectF rtDest)
	{
		if (img != null)
		{
			Paint paint = getPaint4Bmp();

			m_canvas.drawBitmap(img, rtSrc, rtDest, paint);
		}
	}

	public final void drawImage(Bitmap img, Matrix matrix)
	{
		Paint paint = getPaint4Bmp();

		m_canvas.drawBitmap(img, matrix, paint);
	}

	/**
	 * Source corners are truncated to whole pixels while the destination stays fractional; both
	 * CRects give left, top, width and height, turned here into corner form, in buffer pixels.
	 */
	private final void drawImage(Bitmap img, CRect rtSrc, CRect rtDest)
	{
		if ((img != null) && (rtSrc != null) && (rtDest != null))
		{
			m_rtSrc.set((int) rtSrc.left, (int) rtSrc.top, (int) (rtSrc.left + rtSrc.width),
					(int) (rtSrc.top + rtSrc.height));

			m_rtDst.set(rtDest.left, rtDest.top, rtDest.left + rtDest.width,
					rtDest.top + rtDest.height);


			Paint paint = getPaint4Bmp();

			m_canvas.drawBitmap(img, m_rtSrc, m_rtDst, paint);
		}
	}

	public final void drawString(String str, int nPosX, int nPosY)
	{
		drawString(str, nPosX, nPosY, ANCHOR_LEFT | ANCHOR_TOP);
	}

	/**
	 * Turns the anchor into an alignment and a baseline shift, then scales the logical position to
	 * buffer pixels. The horizontal bits must match exactly one anchor; any other mix, or none,
	 * gives left alignment.
	 */
	public final void drawString(String str, float fPosX, float fPosY,
			int nAnchor)
	{
		if (str != null)
		{
			Paint.Align newAlign = Paint.Align.LEFT;

			int nHAnchor = nAnchor & ANCHOR_H_FILTER;

			if (nHAnchor == ANCHOR_RIGHT)
				newAlign = Paint.Align.RIGHT;
			else if (nHAnchor == ANCHOR_HCENTER)
				newAlign = Paint.Align.CENTER;
			else
				newAlign = Paint.Align.LEFT;

			m_font.setTextAlign(newAlign);

			int nGap = 0;

			// Vertical centre wins when several vertical bits are set. Text is drawn at its
			// baseline, so nGap, in buffer pixels, moves the logical y by its logical size.
			if ((nAnchor & ANCHOR_VCENTER) != 0)
			{
				// Example: descent 20 with top -80 and bottom 22 gives FONT_H -102, so centre
				// shifts by -20 + 51 = 31 pixels, top by 82 and bottom by -20; at scale 2.25, 82
				// pixels is about 36.4 logical units.
				nGap = -FONT_BASELINE - FONT_H / 2;
			}
			else if ((nAnchor & ANCHOR_BOTTOM) != 0)
			{
				nGap = -FONT_BASELINE;
			}
			else
			{
				// The text's top lies at y, so the baseline goes down by the font's height.
				nGap = -FONT_BASELINE - FONT_H;
			}

			fPosY = fPosY + nGap / CommonGr.m_fDrawScale;

			// The font is a separate Paint, so it takes the shared colour and alpha on every call.
			m_font.setColor(m_paintColor.getColor());

			m_canvas.drawText(str, CommonGr.m_fDrawScale * fPosX + m_nWndOffsetX,
					CommonGr.m_fDrawScale * fPosY + m_nWndOffsetY, m_font);
		}
	}

	protected final void setClip(int[] nClip)
	{
		setClip(nClip[0], nClip[1], nClip[2], nClip[3]);
	}

	/**
	 * REPLACE discards any earlier clip rather than intersecting with it; the rectangle is logical
	 * and is scaled like the shapes.
	 */
	protected final void setClip(int x, int y, int width, int height)
	{
		float fX = x * CommonGr.m_fDrawScale;
		float fY = y * CommonGr.m_fDrawScale;
		float fWidth = width * CommonGr.m_fDrawScale;
		float fHeight = height * CommonGr.m_fDrawScale;

		m_canvas.clipRect(m_nWndOffsetX + fX, m_nWndOffsetY + fY,
				m_nWndOffsetX + fX + fWidth,
				m_nWndOffsetY + fY + fHeight, Region.Op.REPLACE);
	}

	/**
	 * Resets the clip to the whole logical area, REAL_WIDTH by REAL_HEIGHT scaled.
	 */
	protected final void clearClip()
	{
		float fWidth = REAL_WIDTH * CommonGr.m_fDrawScale;
		float fHeight = REAL_HEIGHT * CommonGr.m_fDrawScale;

		m_canvas.clipRect(m_nWndOffsetX, m_nWndOffsetY,
				m_nWndOffsetX + fWidth, m_nWndOffsetY + fHeight, Region.Op.REPLACE);
	}

	/**
	 * Width is in buffer pixels, not scaled; drawRect resets it to 1.
	 */
	public final void setLineWidth(float fWidth)
	{
		m_paintColor.setStrokeWidth(fWidth);
	}

	public final void drawLine(float nLeft, float nTop, float nRight,
			float nBottom)
	{
		float fLeft = nLeft * CommonGr.m_fDrawScale;
		float fTop = nTop * CommonGr.m_fDrawScale;
		float fRight = nRight * CommonGr.m_fDrawScale;
		float fBottom = nBottom * CommonGr.m_fDrawScale;

		m_canvas.drawLine(m_nWndOffsetX + fLeft, m_nWndOffsetY + fTop,
				m_nWndOffsetX + fRight,
				m_nWndOffsetY + fBottom,
				m_paintColor);
	}

	protected final void drawRect(int[] rect)
	{
		drawRect(rect[0], rect[1], rect[2], rect[3]);
	}

	/**
	 * Leaves the shared paint in stroke style with width 1, so set the line width again before
	 * drawLine if another width is needed.
	 */
	protected final void drawRect(int nLeft, int nTop, int nWidth, int nHeight)
	{
		float fLeft = nLeft * CommonGr.m_fDrawScale;
		float fTop = nTop * CommonGr.m_fDrawScale;
		float fWidth = nWidth * CommonGr.m_fDrawScale;
		float fHeight = nHeight * CommonGr.m_fDrawScale;

		m_paintColor.setStyle(Paint.Style.STROKE);
		m_paintColor.setStrokeWidth(1);
		m_canvas.drawRect(m_nWndOffsetX + fLeft, m_nWndOffsetY + fTop,
				m_nWndOffsetX + fLeft + fWidth,
				m_nWndOffsetY + fTop + fHeight, m_paintColor);
	}

	public final void fillRect(int[] rect)
	{
		fillRect(rect[0], rect[1], rect[2], rect[3]);
	}

	/**
	 * Takes logical left, top, width and height: at scale 2.25, (10, 10, 20, 20) fills pixels 22.5
	 * to 67.5 on each axis. Leaves the shared paint in fill style.
	 */
	public final void fillRect(int nLeft, int nTop, int nWidth, int nHeight)
	{
		float fLeft = nLeft * CommonGr.m_fDrawScale;
		float fTop = nTop * CommonGr.m_fDrawScale;
		float fWidth = nWidth * CommonGr.m_fDrawScale;
		float fHeight = nHeight * CommonGr.m_fDrawScale;


		m_paintColor.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(m_nWndOffsetX + fLeft, m_nWndOffsetY + fTop,
				m_nWndOffsetX + fLeft + fWidth,
				m_nWndOffsetY + fTop + fHeight, m_paintColor);

	}
	
	/**
	 * Drawn by update when m_bDrawFps is set, truncated to an int there.
	 */
	public abstract float getFPS();

	/**
	 * Takes 0xRRGGBB; the top byte is dropped, so 0x80FF0000 still gives opaque red.
	 */
	public final void setColor(int nColor)
	{
		int nR = nColor >>> 16 & 0xff;
		int nG = nColor >>> 8 & 0xff;
		int nB = nColor & 0xff;
		setColor(nR, nG, nB);
	}

	public final void setColor(int nR, int nG, int nB)
	{
		setARGB(255, nR, nG, nB);
	}

	/**
	 * Affects every later shape and text call, and bitmap calls while alpha is below 255, across
	 * all instances.
	 */
	public final void setARGB(int nAlpha, int nR, int nG, int nB)
	{
		m_paintColor.setARGB(nAlpha, nR, nG, nB);
	}
	
	public final void setAlpha(int nAlpha)
	{
		m_paintColor.setAlpha(nAlpha);
	}

	private final void setRotate(float fDegrees)
	{
		setRotate(fDegrees, 0, 0);
	}

	private final void setRotate(float fDegrees, int x, int y)
	{
		m_canvas.rotate(fDegrees, x, y);
	}

	/**
	 * Packs with alpha byte 0, which setColor ignores anyway: (255, 128, 0) gives 0xFF8000.
	 */
	protected final int MAKE_RGB(int nR, int nG, int nB)
	{
		int nRet = (nR & 0xFF) << 16;
		nRet |= (nG & 0xFF) << 8;
		nRet |= (nB & 0xFF) << 0;

		return nRet;
	}

	/**
	 * Returns the previous size so callers can restore it; metrics are recomputed only when the
	 * size changes.
	 */
	public final int setFontSize(int nSize)
	{
		int nOldSize = m_nFontSize;

		if (m_nFontSize != nSize)
		{
			m_nFontSize = nSize;

			setFont();
		}
		return nOldSize;
	}

	public final int getFontSize()
	{
		return m_nFontSize;
	}

	public final Typeface getFontType()
	{
		return m_font == null ? null : m_font.getTypeface();
	}

	/**
	 * Returns the previous typeface; setFont then re-applies the scaled size and recomputes the
	 * metrics.
	 */
	public final Typeface setFontType(Typeface face)
	{
		Typeface faceRet = m_font.getTypeface();

		m_font.setTypeface(face);

		setFont();

		return faceRet;
	}

	/**
	 * Adopts the given Paint as the font without changing its size; a null font leaves the old
	 * metrics in place.
	 */
	protected final void setFont(Paint font)
	{
		m_font = font;

		if (m_font != null)
		{
			FONT_BASELINE = (int) m_font.getFontMetrics().descent;
			FONT_H = (int) (m_font.getFontMetrics().top - m_font
					.getFontMetrics().bottom);
		}
	}

	/**
	 * Needs the draw scale from prepareDC; before that the scale is 0 and so is the text size.
	 */
	protected final void setFont()
	{
		m_font.setTextSize((float) m_nFontSize * CommonGr.m_fDrawScale);

		setFont(m_font);
	}

	protected final Paint getFont()
	{
		return m_font;
	}

	/**
	 * Width of "W" in the given font, in logical units.
	 */
	protected final int getFontWidth(Paint font)
	{
		float[] fWidth = new float[1];
		font.getTextWidths("W", fWidth);
		return (int) (fWidth[0] / CommonGr.m_fDrawScale);
	}

	/**
	 * Sums the current font's per-character widths and converts them to logical units, truncated:
	 * 225 pixels at scale 2.25 is 100. A null or empty string, or no font, gives 0.
	 */
	protected final int getStrWidth(String str)
	{
		if ((m_font != null) && (str != null) && (str.length() > 0))
		{
			float fRet = 0.0f;

			float[] fWidth = new float[str.length()];
			this.m_font.getTextWidths(str, fWidth);
			for (int i = 0; i < fWidth.length; i++)
				fRet += fWidth[i];

			return (int) (fRet / CommonGr.m_fDrawScale);
		}
		else
		{
			return 0;
		}
	}
}
