package com.jalladex.lib.frmWork;

import com.jalladex.lib.graphics.CPoint;

import java.util.ArrayList;

/**
 * The parent of a window's buttons: it keeps them, tracks the focused one, draws the ones the
 * library draws and turns a touch on a button into the window's OnCommand.
 */
public abstract class CEventWnd {
	/** A held button with continue-touch repeats its command after this delay, then at the interval. */
	private static final long REPEAT_DELAY = 500;
	private static final long REPEAT_INTERVAL = 100;

	private ArrayList<CButton> m_buttons = new ArrayList<CButton>();
	private CButton m_pFocusButton;
	private CButton m_pTouchButton;
	private long m_lNextRepeat;

	public void AddButton(CButton btn) {
		m_buttons.add(btn);
	}

	public void RemoveButton(CButton btn) {
		m_buttons.remove(btn);
		if (m_pFocusButton == btn) m_pFocusButton = null;
		if (m_pTouchButton == btn) m_pTouchButton = null;
	}

	public abstract CEventWnd GetForegroundWnd();

	public CButton GetFocusButton() {
		return m_pFocusButton;
	}

	/**
	 * The focus moves from the focused button to btn; a null btn leaves no button focused.
	 */
	public void SetFocusButton(CButton btn) {
		if (m_pFocusButton != null && m_pFocusButton != btn) m_pFocusButton.SetFocus(false);
		m_pFocusButton = btn;
		if (btn != null) btn.SetFocus(true);
	}

	public void SetPressButton(CButton btn) {
		btn.SetPressed(true);
	}

	public abstract void UpdateWindow();

	public void DrawPrevProc() {
		OnPaint();
	}

	public void DrawProcess() {
		for (int i = 0; i < m_buttons.size(); i++) {
			if (m_buttons.get(i).IsDrawBylib()) m_buttons.get(i).Draw();
		}
	}

	public void OnPaint() {
	}

	public void OnCommand(int nCommand) {
	}

	/**
	 * A touch on a button that takes actions runs its OnPreCommand, then OnCommand with its id.
	 * The last button added lies on top.
	 */
	final void TouchButtonDown(int x, int y) {
		CPoint pt = new CPoint(x, y);
		for (int i = m_buttons.size() - 1; i >= 0; i--) {
			CButton btn = m_buttons.get(i);
			if (btn.IsSelectable() && btn.GetForceRecvAction() && btn.IsTouch(pt)) {
				m_pTouchButton = btn;
				m_lNextRepeat = System.currentTimeMillis() + REPEAT_DELAY;
				RunCommand(btn);
				return;
			}
		}
	}

	/**
	 * A touch that leaves the held button, or ends, lets it go.
	 */
	final void TouchButtonMove(int x, int y) {
		if (m_pTouchButton != null && !m_pTouchButton.IsTouch(new CPoint(x, y))) m_pTouchButton = null;
	}

	final void ReleaseTouch() {
		m_pTouchButton = null;
	}

	/**
	 * Called every frame: repeats the command of a held continue-touch button when it is due.
	 */
	final void RepeatTouch() {
		if (m_pTouchButton != null && m_pTouchButton.GetContinueTouch()
				&& System.currentTimeMillis() >= m_lNextRepeat) {
			m_lNextRepeat += REPEAT_INTERVAL;
			RunCommand(m_pTouchButton);
		}
	}

	private void RunCommand(CButton btn) {
		btn.OnPreCommand();
		OnCommand(btn.GetCommand());
	}
}
