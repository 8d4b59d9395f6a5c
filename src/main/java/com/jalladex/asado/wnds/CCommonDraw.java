/*
 * Holds one shared background image and a static helper that draws digit strings from an array of
 * glyph images. A caller picks a background with one of the load methods, which also records the
 * mode. It then calls InitPoses to place the image and drawBg on each frame. releaseBg swaps in a
 * fresh image and sets the mode to 0, so a later InitPoses leaves it unplaced.
 */
package com.jalladex.asado.wnds;

import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.graphics.CDCView;
import com.jalladex.lib.graphics.CImgObj;

public class CCommonDraw {
	private CImgObj m_imgBg;
	private int		m_nBgMode;

	public CCommonDraw() {
		super();
		m_imgBg = new CImgObj();
	}
	
	public void loadBg1() {
		m_imgBg.load("bg5@2x.PNG");
		m_nBgMode = 1;
	}
	public void loadBg2() {
		m_imgBg.load("bg4S@2x.png");
		m_nBgMode = 2;
	}
	public void loadBg3() {
		m_imgBg.load("common/bg.png");
		m_nBgMode = 3;
	}

	/**
	 * Every known mode pins the image's bottom-left corner to the screen's bottom-left at (0,
	 * REAL_HEIGHT). Mode 0 or any other value leaves the position untouched.
	 */
	public void InitPoses() {
		switch(m_nBgMode) {
		case 1:
			m_imgBg.setAnchor(CDCView.ANCHOR_LEFT | CDCView.ANCHOR_BOTTOM);
			m_imgBg.moveTo(0, CWnd.REAL_HEIGHT);
			break;
		case 2:
			m_imgBg.setAnchor(CDCView.ANCHOR_LEFT | CDCView.ANCHOR_BOTTOM);
			m_imgBg.moveTo(0, CWnd.REAL_HEIGHT);
			break;
		case 3:
			m_imgBg.setAnchor(CDCView.ANCHOR_LEFT | CDCView.ANCHOR_BOTTOM);
			m_imgBg.moveTo(0, CWnd.REAL_HEIGHT);
			break;
		}
	}
	
	public void releaseBg() {
		m_imgBg = new CImgObj();
		m_nBgMode = 0;
	}
	
	public void drawBg() {
		m_imgBg.draw();
	}
	
	/**
	 * Draws str one glyph at a time from imgSymbols, starting at fPosX. It draws nothing if the
	 * array is null or has fewer than 10 entries, and leaves a blank for a symbol past its end.
	 */
	public static void drawIntString(String str, float fPosX, float fPosY, CImgObj[] imgSymbols) {
		if(imgSymbols == null || imgSymbols.length < 10) return;
		
		// Every glyph advances by the width of glyph 0, so "12" drawn from x = 10 with 20-pixel
		// glyphs lands at x = 10 and x = 30.
		int nSymbolWidth = (int)imgSymbols[0].getRect().width;
		
		for(int i = 0; i < str.length(); ++i) {
			char ch = str.charAt(i);
			int nSymbolIndex = -1;
			// Characters outside the handled set keep a delta of 0, so they take no space and the
			// next glyph draws at the same x.
			int nDelta = 0;
			if(ch >= '0' && ch <= '9')  {
				nSymbolIndex = ch - '0';
				nDelta = nSymbolWidth;
			}
			else if(ch == ':') {
				nSymbolIndex = 10;
				nDelta = nSymbolWidth;
			}
			else if(ch == 'x') {
				nSymbolIndex = 10;
				nDelta = nSymbolWidth;
			}
			else if(ch == '+') {
				nSymbolIndex = 11;
				nDelta = nSymbolWidth;
			}
			if(nSymbolIndex != -1 && nSymbolIndex < imgSymbols.length) {
				imgSymbols[nSymbolIndex].setAnchor(CDCView.ANCHOR_LEFT | CDCView.ANCHOR_VCENTER);
				imgSymbols[nSymbolIndex].draw(fPosX, fPosY);
			}
			fPosX += nDelta;
		}
	}
	
}
