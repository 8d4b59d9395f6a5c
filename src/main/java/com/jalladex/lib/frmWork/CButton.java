/*
 * Base class for a rectangular push or toggle button owned by a CEventWnd; subclasses draw it by
 * overriding the four Draw hooks. Create registers the button with its parent window and Destroy
 * unregisters it. Draw picks a hook from visibility, the disable flag, the under-dialog state and
 * the current state. OnPreCommand runs a press: a toggle just flips its pressed state, while other
 * buttons tell the parent which button is pressed and then either play the press animation at once
 * or leave Draw to finish the press after the animation. The pre-animation and after-animation
 * flags decide whether focus stays on the button or goes back to the previously focused one.
 */
package com.jalladex.lib.frmWork;

import com.jalladex.lib.STD;
import com.jalladex.lib.graphics.CPoint;
import com.jalladex.lib.graphics.CRect;

public class CButton {
	/**
	 * Command id for a decide button; Create turns on after-animation normalising for it, so focus
	 * returns to the earlier button after a press.
	 */
	public static final short IDC_BTN_DECIDE = -1;

	protected static final int STATE_NORMAL = 0;
	protected static final int STATE_FOCUS = 1;
	protected static final int STATE_DISABLE = 2;
	protected static final int STATE_PRESSED = 3;
	protected static final int STATE_COUNT = 4;

	/**
	 * Holds one of the STATE_ values; disable is kept separately in m_bDisable, so IsPressed and
	 * IsFocused also check that flag.
	 */
	private int m_nState;

	/**
	 * Bit mask; IsShortKey is true if any bit is shared, e.g. mask 0b0110 with list 0b0100
	 * matches.
	 */
	private int m_nShortKeys;
	private short m_idCommand;
	private CRect m_rtBound;
	private CEventWnd m_pParent;
	private boolean m_bVisible;
	private boolean m_bDisable;
	private boolean m_bLibDraw; // if draw by library
	private boolean m_bRecvAction;
	private boolean m_bContinueTouch;
	private boolean m_bPreAnimCommand;
	private boolean m_bAfterAnimNorm;
	private boolean m_bToggleBtn;
	/**
	 * Focused button captured by OnPreCommand so focus can go back to it after a press; may be
	 * null.
	 */
	private CButton m_pPreFocusedButton;
	/**
	 * STATE_DISABLE or STATE_NORMAL forces that look while another window is in the foreground; -1
	 * from UnderDlgNone keeps the normal state logic.
	 */
	private int m_nUnderDlgState;

	//////////////////////////////////////////////////////////////
	// override members
	protected void DrawNormal() {
	}

	protected void DrawFocus() {
	}

	protected void DrawDisable() {
	}

	protected void DrawPressed() {
	}

	//////////////////////////////////////////////////////////////
	// Creation and Destruction

	public CButton() {
		m_rtBound = new CRect();
		m_rtBound.SetRect(0, 0, 0, 0);
		m_bVisible = true;
		m_nShortKeys = 0;
		m_idCommand = 0;
		m_pParent = null;
		m_bLibDraw = true;
		m_bRecvAction = true;
		m_bContinueTouch = false;
		m_bPreAnimCommand = false;
		SetAfterAnimNorm(false);
		m_bToggleBtn = false;
		m_pPreFocusedButton = null;
		UnderDlgNone();

		m_nState = STATE_NORMAL;
	}

	public void Destroy() {
		if (m_pParent != null)
			m_pParent.RemoveButton(this);
		m_pParent = null;
	}

	public void Create(CEventWnd pParent, short nCommand, CRect rtBound) {
		Create(pParent, nCommand, rtBound, false);
	}

	public void Create(CEventWnd pParent, short nCommand, CRect rtBound,
			boolean bLibDraw) {
		// Unregisters from any previous parent first, so calling Create twice does not leave the
		// button registered in two windows.
		Destroy();

		m_idCommand = nCommand;
		m_rtBound.CopyRect(rtBound);
		SetLibDrawMode(bLibDraw);

		// With a null parent the button stays unregistered and m_pParent stays null, as Destroy
		// left it.
		if (pParent != null) {
			pParent.AddButton(this);
			m_pParent = pParent;
		}

		if (nCommand == IDC_BTN_DECIDE)
			SetAfterAnimNorm(true);
	}

	//////////////////////////////////////////////////////////////
	// Drawing button

	public final void Draw() {
		if (!m_bVisible)
			return;

		CEventWnd pForegroundWnd = null;
		if (m_pParent != null)
			pForegroundWnd = m_pParent.GetForegroundWnd();

		// under a foreground dialog, the under-dialog state decides the look
		if (pForegroundWnd != null && pForegroundWnd != m_pParent) {
			// Any other value, such as -1, falls through to the usual state drawing below.
			if (m_nUnderDlgState == STATE_DISABLE) {
				DrawDisable();
				return;
			} else if (m_nUnderDlgState == STATE_NORMAL) {
				DrawNormal();
				return;
			}
		}

		// Disable wins over the stored state, which is kept so that re-enabling restores it.
		if (m_bDisable) {
			DrawDisable();
		} else {
			switch (m_nState) {
			case STATE_NORMAL:
				DrawNormal();
				break;
			case STATE_FOCUS:
				DrawFocus();
				break;
			case STATE_PRESSED: {
				DrawPressed();
				// With pre-animation commands, Draw finishes the press once the animation ends:
				// focus stays here, or returns to the previous button with the press cleared. Only a
				// button in a window has focus to hand on.
				if (GetPreAnimCommand() && !IsNowAnim() && m_pParent != null) {
					if (!GetAfterAnimNorm()) {
						m_pParent.SetFocusButton(this);
					} else {
						m_pParent.SetFocusButton(m_pPreFocusedButton);
						SetPressed(false);
					}
				}
			}
				break;
			default:
				STD.ASSERT(false);
				break;
			}
		}
	}

	//////////////////////////////////////////////////////////////

	public void OnPreCommand() {
		// Toggle buttons only flip between pressed and normal and never touch parent focus or
		// animation.
		if (m_bToggleBtn) {
			if (IsPressed()) {
				SetPressed(false);
			} else {
				SetPressed(true);
			}
		} else if (m_pParent != null) {
			// Capture the current focus first so the after-animation branch can hand focus back to
			// it.
			m_pPreFocusedButton = m_pParent.GetFocusButton();
			m_pParent.SetPressButton(this);

			// Without pre-animation the animation is played to the end here; otherwise only a
			// repaint is requested and Draw completes the press later.
			if (!GetPreAnimCommand()) {
				ShowPressAnim();

				if (!GetAfterAnimNorm()) {
					m_pParent.SetFocusButton(this);
				} else {
					m_pParent.SetFocusButton(m_pPreFocusedButton);
					SetPressed(false);
				}
			} else {
				m_pParent.UpdateWindow();
			}
		}
	}

	///////////////////////////////////////////////////////////////
	// normal operations

	protected final CEventWnd GetParent() {
		return m_pParent;
	}

	protected void SetState(int nState) {
		m_nState = nState;
	}

	protected final int GetState() {
		return m_nState;
	}

	protected void ShowPressAnim() {
		CEventWnd pParent = GetParent();
		if (pParent != null) {
			// Blocks by repainting until IsNowAnim reports false; the base IsNowAnim always
			// returns false, so the loop body never runs unless a subclass overrides it.
			while (IsNowAnim()) {
				pParent.UpdateWindow();
			}
		}
	}

	protected boolean IsNowAnim() {
		return false;
	}

	public void SetBoundRect(CRect rt) {
		m_rtBound.CopyRect(rt);
	}

	public final CRect GetBoundRect() {
		return m_rtBound;
	}

	protected final short GetCommand() {
		return m_idCommand;
	}

	public final boolean IsShortKey(int keyList) {
		return ((m_nShortKeys & keyList) != 0);
	}

	public final boolean IsTouch(CPoint pt) {
		return m_rtBound.PtInRect(pt);
	}

	public final boolean IsSelectable() {
		return (m_bVisible && !m_bDisable);
	}

	public final boolean IsVisible() {
		return m_bVisible;
	}

	public final boolean IsPressed() {
		return (!m_bDisable && m_nState == STATE_PRESSED);
	}

	public final boolean IsFocused() {
		return (!m_bDisable && m_nState == STATE_FOCUS);
	}

	public boolean ShowWindow(boolean bVisible) {
		m_bVisible = bVisible;
		return true;
	}

	public boolean EnableWindow(boolean bEnable) {
		m_bDisable = !bEnable;
		return true;
	}

	public boolean SetFocus(boolean bFocus) {
		boolean bSet = false;

		// Hidden or disabled buttons keep their state and report false.
		if (m_bVisible && !m_bDisable) {
			if (bFocus)
				SetState(STATE_FOCUS);
			else
				SetState(STATE_NORMAL);
			bSet = true;
		}

		return bSet;
	}

	public final boolean SetPressed(boolean bPressed) {
		boolean bSet = false;

		// Same rule as SetFocus: ignored and false when hidden or disabled.
		if (m_bVisible && !m_bDisable) {
			if (bPressed)
				SetState(STATE_PRESSED);
			else
				SetState(STATE_NORMAL);
			bSet = true;
		}

		return bSet;
	}

	public final void SetShortKey(int keys) {
		m_nShortKeys = keys;
	}

	public final int GetShortKey() {
		return m_nShortKeys;
	}

	protected final void SetLibDrawMode(boolean bLibDraw) {
		m_bLibDraw = bLibDraw;
	}

	public final boolean IsDrawBylib() {
		return m_bLibDraw;
	}

	/**
	 * The no-argument form clears m_bRecvAction; pass true to set it again.
	 */
	public final void ForceNotRecvAction() {
		ForceNotRecvAction(false);
	}

	public final void ForceNotRecvAction(boolean bRecv) {
		m_bRecvAction = bRecv;
	}

	public final boolean GetForceRecvAction() {
		return m_bRecvAction;
	}

	public final void SetContinueTouch() {
		SetContinueTouch(true);
	}

	public final void SetContinueTouch(boolean bContinueTouch) {
		m_bContinueTouch = bContinueTouch;
	}

	public final boolean GetContinueTouch() {
		return m_bContinueTouch;
	}

	public final void SetPreAnimCommand() {
		SetPreAnimCommand(true);
	}

	public final void SetPreAnimCommand(boolean bPreAnim) {
		m_bPreAnimCommand = bPreAnim;
	}

	public final boolean GetPreAnimCommand() {
		return m_bPreAnimCommand;
	}

	public final void SetAfterAnimNorm() {
		SetAfterAnimNorm(true);
	}

	public final void SetAfterAnimNorm(boolean bAfterAnimNorm) {
		m_bAfterAnimNorm = bAfterAnimNorm;
	}

	public boolean GetAfterAnimNorm() {
		return m_bAfterAnimNorm;
	}

	public final void SetToggle(boolean bToggle) {
		m_bToggleBtn = bToggle;
	}

	public final boolean IsToggleBtn() {
		return m_bToggleBtn;
	}

	protected final void UnderDlgDisable() {
		m_nUnderDlgState = STATE_DISABLE;
	};

	protected final void UnderDlgNormal() {
		m_nUnderDlgState = STATE_NORMAL;
	};

	protected final void UnderDlgNone() {
		// -1 matches no STATE_ value, so Draw skips the under-dialog branch.
		m_nUnderDlgState = -1;
	}
}
