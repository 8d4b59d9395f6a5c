/*
 * Shows a head-count screen with one row per entry in Globals.HUMEN_KINDS. Each row has plus and
 * minus buttons, with its count from CSaveData drawn between them, and further buttons open the
 * settings and result windows. OnLoadResource loads the images and sets the view font, and
 * OnInitWindow positions images and creates buttons relative to the frame. OnPaint redraws the
 * counts from CSaveData on every repaint, so OnCommand only has to change the stored values.
 * Button command IDs are consecutive, so a row index is recovered by subtraction.
 */
package com.jalladex.asado.wnds;

import android.graphics.Typeface;

import com.jalladex.asado.AsadoWndMgr;
import com.jalladex.asado.CSaveData;
import com.jalladex.asado.Globals;
import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.graphics.CBmpButton;
import com.jalladex.lib.graphics.CDCView;
import com.jalladex.lib.graphics.CImgObj;

public class CHomeWnd extends CWnd {
	private static final short IDC_BTN_PLUS1 = 1;
	private static final short IDC_BTN_PLUS2 = 2;
	private static final short IDC_BTN_PLUS3 = 3;
	private static final short IDC_BTN_MINUS1 = 4;
	private static final short IDC_BTN_MINUS2 = 5;
	private static final short IDC_BTN_MINUS3 = 6;
	private static final short IDC_BTN_SETTING = 7;
	private static final short IDC_BTN_CALC = 8;
	
	/**
	 * Vertical distance between rows. OnInitWindow and OnPaint both use it, so buttons and their
	 * counts stay aligned.
	 */
	private final int BTN_GAP_Y = 134;
	
	private CImgObj m_imgBG;
	private CImgObj m_imgLogo;
	private CImgObj m_imgTitle;
	private CImgObj m_imgFrame;
	private CImgObj m_imgCalc;
	private CImgObj m_imgSetting;
	
	private CImgObj m_imgPlus_norm;
	private CImgObj m_imgPlus_press;
	private CImgObj m_imgMinus_norm;
	private CImgObj m_imgMinus_press;
	
	private CBmpButton[] m_btnPlus;
	private CBmpButton[] m_btnMinus;
	private CBmpButton	m_btnCalc;
	private CBmpButton m_btnSetting;
	
	private Typeface m_fontType;
	
	public CHomeWnd() {
		super();
		
		m_imgBG = new CImgObj();
		m_imgLogo = new CImgObj();
		m_imgTitle = new CImgObj();
		m_imgFrame = new CImgObj();
		m_imgCalc = new CImgObj();
		m_imgSetting = new CImgObj();
		
		m_imgPlus_norm = new CImgObj();
		m_imgPlus_press = new CImgObj();
		m_imgMinus_norm = new CImgObj();
		m_imgMinus_press = new CImgObj();
		
		m_btnPlus = new CBmpButton[Globals.HUMEN_KINDS];
		m_btnMinus = new CBmpButton[Globals.HUMEN_KINDS];
		m_btnCalc = new CBmpButton();
		m_btnSetting = new CBmpButton();
		
	}

	@Override
	public void OnLoadResource() {
		m_imgBG.load("bg4S@2x.png");
		m_imgLogo.load("logo@2x.png");
		m_imgTitle.load("hometitle@2x.png");
		m_imgFrame.load("content4s@2x.png");
		m_imgCalc.load("calcular@2x.png");
		m_imgSetting.load("settings@2x.png");
		
		m_imgPlus_norm.load("plus@2x.png");
		m_imgPlus_press.load("plus-black@2x.png");
		m_imgMinus_norm.load("minus@2x.png");
		m_imgMinus_press.load("minus-black@2x.png");
		
		m_fontType = Typeface.createFromAsset(getView().getActivity().getAssets(), "fonts/Gotham-Bold.otf");
		getView().setFontType(m_fontType);
		getView().setFontSize(32);
	}

	@Override
	public void OnInitWindow() {
		m_imgBG.moveTo(0, 0);
		m_imgLogo.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgLogo.moveTo(HALF_WIDTH, 50);
		m_imgTitle.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgTitle.moveTo(HALF_WIDTH, 180);
		m_imgFrame.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		m_imgFrame.moveTo(HALF_WIDTH, HALF_HEIGHT);
		m_imgCalc.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		// Centres the calculate image halfway between the frame's bottom edge and the screen
		// bottom. The frame must already be moved before its rect is read here.
		m_imgCalc.moveTo(HALF_WIDTH, (REAL_HEIGHT + m_imgFrame.getRect().Bottom())/2);
		
		m_imgSetting.setAnchor(CDCView.ANCHOR_RIGHT | CDCView.ANCHOR_TOP);
		m_imgSetting.moveTo(590, 55);
		
		// Rows are laid out from the frame's y: row i's buttons sit at frame y + 87 + 134·i, e.g.
		// 355 below the frame for row 2.
		final float _start_y = m_imgFrame.getPos().y;
		for(short i = 0; i < Globals.HUMEN_KINDS; ++i) {
			m_btnPlus[i] = new CBmpButton();
			// Row i gets the IDs PLUS1 + i and MINUS1 + i, which OnCommand maps back to row i.
			m_btnPlus[i].Create(this, (short)(IDC_BTN_PLUS1 + i), true);
			m_btnPlus[i].SetImages(m_imgPlus_norm, null, null, m_imgPlus_press);
			m_btnPlus[i].MoveTo(332, _start_y + 87 + i*BTN_GAP_Y) ;
			m_btnPlus[i].SetContinueTouch();
			
			m_btnMinus[i] = new CBmpButton();
			m_btnMinus[i].Create(this, (short)(IDC_BTN_MINUS1 + i), true);
			m_btnMinus[i].SetImages(m_imgMinus_norm, null, null, m_imgMinus_press);
			m_btnMinus[i].MoveTo(514, _start_y + 87 + i*BTN_GAP_Y);
			m_btnMinus[i].SetContinueTouch();
		}
		
		m_btnCalc.Create(this, IDC_BTN_CALC, true);
		m_btnCalc.SetImages(m_imgCalc, m_imgCalc, m_imgCalc, m_imgCalc);
		m_btnSetting.Create(this, IDC_BTN_SETTING, true);
		m_btnSetting.SetImages(m_imgSetting, m_imgSetting, m_imgSetting, m_imgSetting);
		
		this.getView().calcFps(false);
	}

	@Override
	public void OnShowWindow() {
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	@Override
	public void OnPaint() {
		m_imgBG.draw();
		m_imgLogo.draw();
		m_imgTitle.draw();
		m_imgFrame.draw();
		
		final float _start_y = m_imgFrame.getPos().y;
		
		getView().setColor(0xffffff);
		for(int i = 0; i < Globals.HUMEN_KINDS; ++i) {
			// Counts are centred at x = 440, between the plus button at 332 and the minus button
			// at 514. They sit 15 pixels lower than their buttons (offset 102 vs 87).
			getView().drawString(""+CSaveData.getHumenCount(i), 440, _start_y + 102 + i*BTN_GAP_Y, CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		}
	}

	@Override
	public void OnKeyDown(int keycode) {
		// Key code 4096 ends the app through the window manager.
		if(keycode == 4096) DestroyWindow(AsadoWndMgr.WND_DESTROYAPP);
	}

	@Override
	public void OnCommand(int nCommand) {
		switch(nCommand) {
		case IDC_BTN_PLUS1:
		case IDC_BTN_PLUS2:
		case IDC_BTN_PLUS3:
		{
			// The IDs are consecutive, so nCommand minus PLUS1 gives the row: IDC_BTN_PLUS2 (2)
			// edits row 1. No upper limit is applied to the count.
			int nTemp = CSaveData.getHumenCount(nCommand - IDC_BTN_PLUS1);
			++nTemp;
			CSaveData.setHumenCount(nCommand - IDC_BTN_PLUS1, nTemp);
			break;
		}
		case IDC_BTN_MINUS1:
		case IDC_BTN_MINUS2:
		case IDC_BTN_MINUS3:
		{
			int nTemp = CSaveData.getHumenCount(nCommand - IDC_BTN_MINUS1);
			--nTemp;
			// The count is clamped at zero, so pressing minus on 0 stores 0 again.
			if(nTemp < 0) nTemp = 0;
			CSaveData.setHumenCount(nCommand - IDC_BTN_MINUS1, nTemp);
			break;
		}
		case IDC_BTN_SETTING:
			SwitchWindow(AsadoWndMgr.WND_SETTING);
			break;
		case IDC_BTN_CALC:{
			// Counts are persisted before the window closes toward WND_RESULT.
			CSaveData.saveHumenCount();
			DestroyWindow(AsadoWndMgr.WND_RESULT);
		}
			break;
		}
	}
	
}
