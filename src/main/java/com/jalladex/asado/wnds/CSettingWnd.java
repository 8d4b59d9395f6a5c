/*
 * Edits per-person food amounts for one group at a time. Three toggle buttons choose the group,
 * and each food row has plus and minus buttons that change that group's amount in CSaveData by
 * one. m_nSelHumen links the group buttons, OnCommand and OnPaint, which redraws the selected
 * group's amounts on each repaint. OnInitWindow creates the buttons and resets the selection to
 * the first group before any command arrives. Save calls saveSetting before closing, while back
 * returns home without calling it.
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

public class CSettingWnd extends CWnd {
	/**
	 * Command IDs: plus rows take 1–5, minus rows 6–10 and group buttons 11–13. Each block is
	 * consecutive, so subtraction yields a row or group index.
	 */
	private static final short IDC_BTN_PLUS1 = 1;
	private static final short IDC_BTN_PLUS2 = 2;
	private static final short IDC_BTN_PLUS3 = 3;
	private static final short IDC_BTN_PLUS4 = 4;
	private static final short IDC_BTN_PLUS5 = 5;
	
	private static final short IDC_BTN_MINUS1 = 6;
	private static final short IDC_BTN_MINUS2 = 7;
	private static final short IDC_BTN_MINUS3 = 8;
	private static final short IDC_BTN_MINUS4 = 9;
	private static final short IDC_BTN_MINUS5 = 10;
	
	private static final short IDC_BTN_MEN = 11;
	private static final short IDC_BTN_WOMEN = 12;
	private static final short IDC_BTN_KID = 13;
	private static final short IDC_BTN_SAVE = 14;
	private static final short IDC_BTN_BACK = 15;
	
	/**
	 * Horizontal spacing between the group buttons.
	 */
	private final int BTN_GAP_X = 223;
	/**
	 * Vertical spacing between food rows, shared by the buttons in OnInitWindow and the values in
	 * OnPaint.
	 */
	private final int SETTING_GAP_Y = 107;
	
	private CImgObj m_imgBG;
	private CImgObj m_imgLogo;
	private CImgObj m_imgTitle;
	private CImgObj m_imgFrame;
	
	private CImgObj m_imgSave;
	private CImgObj m_imgBack;
	
	private CImgObj m_imgMen_norm;
	private CImgObj m_imgMen_press;
	private CImgObj m_imgWomen_norm;
	private CImgObj m_imgWomen_press;
	private CImgObj m_imgKid_norm;
	private CImgObj m_imgKid_press;

	private CImgObj m_imgPlus_norm;
	private CImgObj m_imgPlus_press;
	
	private CImgObj m_imgMinus_norm;
	private CImgObj m_imgMinus_press;
	
	private CBmpButton[] m_btnHumen;
	private CBmpButton[] m_btnPlus;
	private CBmpButton[] m_btnMinus;
	
	private CBmpButton m_btnSave;
	private CBmpButton m_btnBack;

	/**
	 * Index of the group whose amounts are shown and edited. It is the second argument to every
	 * getFoodAmount and setFoodAmount call here.
	 */
	private int m_nSelHumen = 0;
	private Typeface	m_fontType;
	
	public CSettingWnd() {
		super();
		
		m_imgBG = new CImgObj();
		m_imgLogo = new CImgObj();
		m_imgTitle = new CImgObj();
		m_imgFrame = new CImgObj();
		m_imgSave = new CImgObj();
		m_imgBack = new CImgObj();
		
		m_imgMen_norm = new CImgObj();
		m_imgMen_press = new CImgObj();
		m_imgWomen_norm = new CImgObj();
		m_imgWomen_press = new CImgObj();
		m_imgKid_norm = new CImgObj();
		m_imgKid_press = new CImgObj();
		
		m_imgPlus_norm = new CImgObj();
		m_imgPlus_press = new CImgObj();
		
		m_imgMinus_norm = new CImgObj();
		m_imgMinus_press = new CImgObj();
		
		m_btnHumen = new CBmpButton[Globals.HUMEN_KINDS];
		m_btnPlus = new CBmpButton[Globals.FOOD_KINDS];
		m_btnMinus = new CBmpButton[Globals.FOOD_KINDS];
		
		m_btnSave = new CBmpButton();
		m_btnBack = new CBmpButton();
	}

	@Override
	public void OnLoadResource() {
		m_imgBG.load("whitebg4s@2x.png");
		m_imgLogo.load("settingslogo@2x.png");
		m_imgTitle.load("settingstitle@2x.png");
		m_imgFrame.load("setting_frame.png");
		m_imgSave.load("save@2x.png");
		m_imgBack.load("back@2x.png");
		
		m_imgMen_norm.load("menUnselected@2x.png");
		m_imgMen_press.load("men@2x.png");
		m_imgWomen_norm.load("womenUnselected@2x.png");
		m_imgWomen_press.load("women@2x.png");
		m_imgKid_norm.load("kidsUnselected@2x.png");
		m_imgKid_press.load("kids@2x.png");
		
		m_imgPlus_norm.load("plus@2x.png");
		m_imgPlus_press.load("plus-black@2x.png");
		
		m_imgMinus_norm.load("minus@2x.png");
		m_imgMinus_press.load("minus-black@2x.png");
		
		m_fontType = Typeface.createFromAsset(getView().getActivity().getAssets(), "fonts/Gotham-Black.otf");
		getView().setFontType(m_fontType);
		getView().setFontSize(32);
	}

	@Override
	public void OnInitWindow() {
		m_imgBG.moveTo(0, 0);
		m_imgLogo.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgLogo.moveTo(HALF_WIDTH, 40);
		m_imgTitle.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgTitle.moveTo(HALF_WIDTH, 170);
		m_imgFrame.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_TOP);
		m_imgFrame.moveTo(HALF_WIDTH, 330);
		
		m_imgSave.setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		// The frame is moved first because the save image is centred halfway between the frame's
		// bottom edge and the screen bottom.
		m_imgSave.moveTo(HALF_WIDTH, (REAL_HEIGHT + m_imgFrame.getRect().Bottom())/2);
		m_imgBack.setAnchor(CDCView.ANCHOR_LEFT | CDCView.ANCHOR_TOP);
		m_imgBack.moveTo(35, 45);
		
		// Row i holds group i's unselected and selected images, in the same order as the group
		// command IDs.
		CImgObj[][] imgHumenList = {
			{m_imgMen_norm, m_imgMen_press},
			{m_imgWomen_norm, m_imgWomen_press},
			{m_imgKid_norm, m_imgKid_press}
		};
		short i;
		for(i = 0; i < Globals.HUMEN_KINDS; ++i) {
			m_btnHumen[i] = new CBmpButton();
			m_btnHumen[i].Create(this, (short)(IDC_BTN_MEN + i), true);
			// The selected image fills both the second and fourth image slots, so a pressed toggle
			// shows the group as selected.
			m_btnHumen[i].SetImages(imgHumenList[i][0], imgHumenList[i][1], null, imgHumenList[i][1]);
			// Group buttons sit at x = 42, 265 and 488, on one line at y = 225.
			m_btnHumen[i].MoveTo(42 + i*BTN_GAP_X, 225);
			m_btnHumen[i].SetToggle(true);
		}
		
		final float _start_y = m_imgFrame.getPos().y;
		for(i = 0; i < Globals.FOOD_KINDS; ++i) {
			m_btnPlus[i] = new CBmpButton();
			m_btnPlus[i].Create(this, (short)(IDC_BTN_PLUS1 + i), true);
			m_btnPlus[i].SetImages(m_imgPlus_norm, null, null, m_imgPlus_press);
			// Row i's buttons sit at frame y − 6 + 107·i; for example, row 3 is 309 below the
			// frame.
			m_btnPlus[i].MoveTo(343, _start_y - 6 + i*SETTING_GAP_Y);
			
			m_btnMinus[i] = new CBmpButton();
			m_btnMinus[i].Create(this, (short)(IDC_BTN_MINUS1 + i), true);
			m_btnMinus[i].SetImages(m_imgMinus_norm, null, null, m_imgMinus_press);
			m_btnMinus[i].MoveTo(523, _start_y - 6 + i*SETTING_GAP_Y);
		}
		
		m_btnSave.Create(this, IDC_BTN_SAVE, true);
		m_btnSave.SetImages(m_imgSave, m_imgSave, m_imgSave, m_imgSave);
		
		m_btnBack.Create(this, IDC_BTN_BACK, true);
		m_btnBack.SetImages(m_imgBack, m_imgBack, m_imgBack, m_imgBack);
		
		// Starts with the first group selected, so the pressed button matches m_nSelHumen.
		m_btnHumen[0].SetPressed(true);
		m_nSelHumen = 0;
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
		
		// The first two amounts show two decimals; the rest are rounded to whole numbers, e.g. 2.4
		// prints as " 2".
		String[] strFormat = {"%.2f", "%.2f", "%2.0f", "%2.0f", "%2.0f"};
		String strTemp = "";
		final float _start_y = m_imgFrame.getPos().y;
		
		getView().setColor(0x538199);
		for(int i = 0; i < Globals.FOOD_KINDS; ++i) {
			float valTemp = (float)CSaveData.getFoodAmount(i, m_nSelHumen);
			strTemp = String.format(strFormat[i], valTemp);
			// Values are centred at x = 450, 13 pixels below their row's buttons.
			getView().drawString(strTemp, 450, _start_y  + 7 + i*SETTING_GAP_Y, CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		}
	}

	@Override
	public void OnKeyDown(int keycode) {
		if(keycode == 4096) DestroyWindow(0);
	}

	@Override
	public void OnCommand(int nCommand) {
		// Each food changes by one unit per press, so a two-decimal row moves from 0.50 to 1.50.
		final double dStep[] = {1, 1, 1, 1, 1};
		
		switch(nCommand) {
			case IDC_BTN_PLUS1:
			case IDC_BTN_PLUS2:
			case IDC_BTN_PLUS3:
			case IDC_BTN_PLUS4:
			case IDC_BTN_PLUS5: 
			{
				int nIndex = nCommand - IDC_BTN_PLUS1;
				double dTemp = CSaveData.getFoodAmount(nIndex, m_nSelHumen );
				dTemp += dStep[nIndex];
				CSaveData.setFoodAmount(nIndex, m_nSelHumen, dTemp);
				break;
			}
			case IDC_BTN_MINUS1:
			case IDC_BTN_MINUS2:
			case IDC_BTN_MINUS3:
			case IDC_BTN_MINUS4:
			case IDC_BTN_MINUS5:{
				int nIndex = nCommand - IDC_BTN_MINUS1;
				double dTemp = CSaveData.getFoodAmount(nIndex, m_nSelHumen);
				dTemp -= dStep[nIndex];
				// The amount is clamped at zero: 0.5 minus 1 gives −0.5, which is stored as 0.
				if(dTemp < 0) dTemp = 0;
				CSaveData.setFoodAmount(nIndex, m_nSelHumen, dTemp);
				break;
			}
			case IDC_BTN_MEN:
			case IDC_BTN_WOMEN:
			case IDC_BTN_KID:
			{
				int nIndex = nCommand - IDC_BTN_MEN;
				// Group buttons only change the selection. OnPaint shows the new group's amounts
				// on the next repaint.
				updateHumenBtns(nIndex);
				break;
			}
			case IDC_BTN_SAVE:
				CSaveData.saveSetting();
				// Settings are persisted before the window closes with target 0, the same target
				// that key 4096 uses.
				DestroyWindow(0);
				break;
			case IDC_BTN_BACK: {
				// Back leaves without calling saveSetting. Amounts already changed through
				// setFoodAmount stay as CSaveData holds them.
				DestroyWindow(AsadoWndMgr.WND_HOME);
				break;
			}
		}
	}
	
	/**
	 * Ignores out-of-range indexes. Otherwise it releases every group button and then presses only
	 * the chosen one, so exactly one stays pressed.
	 */
	private void updateHumenBtns(int nHumenIndex) {
		if(nHumenIndex < 0 || nHumenIndex >= Globals.HUMEN_KINDS) return;
		
		m_nSelHumen = nHumenIndex;
		
		for(int i = 0; i < Globals.HUMEN_KINDS; ++i) {
			m_btnHumen[i].SetPressed(false);
		}
		m_btnHumen[m_nSelHumen].SetPressed(true);
	}
}
