/*
 * Shows shopping totals computed from CSaveData. For each food kind, it multiplies every group's
 * per-person amount by that group's head count and sums the results. Resources and layout are set
 * up in OnLoadResource and OnInitWindow. OnPaint recalculates every total on each repaint, so the
 * totals follow the current stored values. Back and key 4096 return to the home window, and share
 * hands off to the activity.
 */
package com.jalladex.asado.wnds;

import android.graphics.Typeface;

import com.jalladex.asado.AsadoActivity;
import com.jalladex.asado.AsadoWndMgr;
import com.jalladex.asado.CSaveData;
import com.jalladex.asado.Globals;
import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.graphics.CBmpButton;
import com.jalladex.lib.graphics.CDCView;
import com.jalladex.lib.graphics.CImgObj;

public class CResultWnd extends CWnd {
	private static final short IDC_BTN_SHARE = 1;
	private static final short IDC_BTN_BACK = 2;
	private static final short IDC_BTN_EMPTY = 7;
	
	private CImgObj m_imgBG;
	private CImgObj m_imgLogo;
	private CImgObj m_imgTitle;
	private CImgObj m_imgFrame;
	
	private CImgObj m_imgShare;
	private CImgObj m_imgBack;
	
	private CBmpButton m_btnShare;
	private CBmpButton m_btnBack;

	private Typeface	m_fontType;
	
	/**
	 * Vertical spacing between total rows.
	 */
	private final int VALUE_GAP_Y = 85;
	
	public CResultWnd() {
		super();
		
		m_imgBG = new CImgObj();
		m_imgLogo = new CImgObj();
		m_imgTitle = new CImgObj();
		m_imgFrame = new CImgObj();
		m_imgShare = new CImgObj();
		m_imgBack = new CImgObj();
		
		m_btnShare = new CBmpButton();
		m_btnBack = new CBmpButton();
	}

	@Override
	public void OnLoadResource() {
		m_imgBG.load("bg4S@2x.png");
		m_imgLogo.load("logo@2x.png");
		m_imgTitle.load("lista@2x.png");
		m_imgFrame.load("fixed-list4s@2x.png");
		m_imgShare.load("share@2x.png");
		m_imgBack.load("back@2x.png");
		
		m_fontType = Typeface.createFromAsset(getView().getActivity().getAssets(), "fonts/filbertbrushdemo.otf");
		getView().setFontType(m_fontType);
		getView().setFontSize(32);
	}

	@Override
	public void OnInitWindow() {
		m_imgBG.moveTo(0, 0);
		m_imgLogo.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgLogo.moveTo(HALF_WIDTH, 30);
		m_imgTitle.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgTitle.moveTo(HALF_WIDTH, 140);
		
		m_imgFrame.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgFrame.moveTo(HALF_WIDTH, 210);
		
		m_imgBack.setAnchor(CDCView.ANCHOR_LEFT | CDCView.ANCHOR_TOP);
		m_imgBack.moveTo(35, 41);
		
		m_imgShare.setAnchor(CDCView.ANCHOR_RIGHT | CDCView.ANCHOR_TOP);
		m_imgShare.moveTo(590, 44);
		
		m_btnBack.Create(this, IDC_BTN_BACK, true);
		m_btnBack.SetImages(m_imgBack, m_imgBack, m_imgBack, m_imgBack);
		
		m_btnShare.Create(this, IDC_BTN_SHARE, true);
		m_btnShare.SetImages(m_imgShare, m_imgShare, m_imgShare, m_imgShare);
	}

	@Override
	public void OnPaint() {
		m_imgBG.draw();
		m_imgLogo.draw();
		m_imgTitle.draw();
		m_imgFrame.draw();
		
		// display value
		final int start_X = (int)m_imgFrame.getPos().x;
		final int start_Y = (int)m_imgFrame.getPos().y;
		String strValue = "";
		
		// Unit and format are picked by food index, so these arrays need at least
		// Globals.FOOD_KINDS entries. An empty unit prints the number alone.
		final String szUnit[] = {"Kg", "", "lts", "", "Kg"};
		final String szFormats[] = {"%.2f", "%.2f", "%2.0f", "%2.0f", "%2.0f"};
		
		getView().setColor(0x000000);
		for(int i = 0; i < Globals.FOOD_KINDS; ++i) {
			float fAmount = 0;

			for(int j = 0; j < Globals.HUMEN_KINDS; ++j) {
				// Example: amounts 0.5, 0.4 and 0.25 with counts 2, 3 and 4 give 1.0 + 1.2 + 1.0 =
				// 3.2, printed with "%.2f" and "Kg" as "3.20Kg".
				fAmount += CSaveData.getFoodAmount(i, j) * CSaveData.getHumenCount(j);
			}
			// "%2.0f" rounds to a whole number padded to two characters, e.g. 3.6 becomes " 4".
			strValue = String.format(szFormats[i], fAmount) + szUnit[i];
			// Row i is centred 500 pixels right of the frame's x, at frame y + 74 + 85·i.
			getView().drawString(strValue, start_X + 500, 74 + start_Y + VALUE_GAP_Y*i, CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		}
	}

	@Override
	public void OnKeyDown(int keycode) {
		if(keycode == 4096) DestroyWindow(AsadoWndMgr.WND_HOME);
	}

	@Override
	public void OnCommand(int nCommand) {
		switch(nCommand) {
		case IDC_BTN_SHARE:
			// Share sends AM_SHOW_SNS to the activity with no payload, and this window stays open.
			postActivityMsg(AsadoActivity.AM_SHOW_SNS, null);
			break;
		case IDC_BTN_BACK:
			DestroyWindow(AsadoWndMgr.WND_HOME);
			break;
		}
	}
}
