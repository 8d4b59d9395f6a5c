package com.jalladex.lib.frmWork;

import com.jalladex.lib.CBaseView;
import com.jalladex.lib.graphics.CDCView;

/**
 * A modal window. The window manager runs it on its thread: OnLoadResource, OnInitWindow,
 * OnShowWindow, then messages and frames until DestroyWindow, then OnDestroy.
 */
public abstract class CWnd extends CEventWnd {
	/** A key, with its code as wParam (0x1000 Back, 0x0400 Menu). */
	public static final int WM_KEYDOWN = 12;
	/** Touches, with the logical x and y as wParam and lParam. */
	public static final int WM_TOUCHDOWN = 20;
	public static final int WM_TOUCHMOVE = 21;
	public static final int WM_TOUCHUP = 22;

	/** A frame is drawn at least this often, in milliseconds. */
	private static final long FRAME_TIME = 30;

	/** The logical screen, as CDCView has it after prepareDC. */
	public static int REAL_HEIGHT;
	public static int HALF_WIDTH;
	public static int HALF_HEIGHT;

	private CWndMgr m_wndMgr;
	private boolean m_bDestroy;
	private int m_nRetCode;

	static void InitSizes() {
		REAL_HEIGHT = CDCView.REAL_HEIGHT;
		HALF_WIDTH = CDCView.HALF_WIDTH;
		HALF_HEIGHT = CDCView.HALF_HEIGHT;
	}

	/**
	 * Runs the window until DestroyWindow, or until the view finishes, which gives 0.
	 */
	final int Run(CWndMgr wndMgr) {
		m_wndMgr = wndMgr;
		CBaseView view = getView();
		OnLoadResource();
		OnInitWindow();
		OnShowWindow();
		while (!m_bDestroy) {
			if (view.IsFinished()) DestroyWindow(0);
			else {
				int[] msg = view.GetMessage(FRAME_TIME);
				if (msg != null) WindowProc(msg[0], msg[1], msg[2]);
				if (!m_bDestroy) {
					RepeatTouch();
					UpdateWindow();
				}
			}
		}
		OnDestroy();
		return m_nRetCode;
	}

	public CBaseView getView() {
		return m_wndMgr.m_view;
	}

	@Override
	public CEventWnd GetForegroundWnd() {
		return m_wndMgr.m_curWnd;
	}

	@Override
	public void UpdateWindow() {
		getView().update(this);
	}

	public void DestroyWindow(int nRetCode) {
		m_nRetCode = nRetCode;
		m_bDestroy = true;
	}

	/**
	 * Runs another window over this one and comes back with what it returned.
	 */
	public int SwitchWindow(int nWndID) {
		return m_wndMgr.SwitchWindow(nWndID, 0);
	}

	public void postActivityMsg(int nMsg, Object objParam) {
		postActivityMsg(nMsg, 0, 0, objParam);
	}

	public void postActivityMsg(int nMsg, int wParam, int lParam) {
		postActivityMsg(nMsg, wParam, lParam, null);
	}

	/**
	 * The activity gets the message in onRecvMessage on its UI thread.
	 */
	private void postActivityMsg(final int nMsg, final int wParam, final int lParam, final Object objParam) {
		final HandleActivity activity = getView().getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.onRecvMessage(nMsg, wParam, lParam, objParam);
			}
		});
	}

	/**
	 * Dispatches a message to the On* hooks. Other messages, such as 1 (the activity's dialog
	 * answer), are left to the windows that override this.
	 */
	public int WindowProc(int message, int wParam, int lParam) {
		switch (message) {
		case WM_KEYDOWN:
			OnKeyDown(wParam);
			break;
		case WM_TOUCHDOWN:
			TouchButtonDown(wParam, lParam);
			OnTouchDown(wParam, lParam);
			break;
		case WM_TOUCHMOVE:
			TouchButtonMove(wParam, lParam);
			OnTouchMove(wParam, lParam);
			break;
		case WM_TOUCHUP:
			ReleaseTouch();
			OnTouchUp(wParam, lParam);
			break;
		}
		return 0;
	}

	public void OnLoadResource() {
	}

	public void OnInitWindow() {
	}

	public void OnShowWindow() {
	}

	public void OnDestroy() {
	}

	public void OnKeyDown(int keycode) {
	}

	public void OnKeyUp(int keycode) {
	}

	public void OnKeyPress(int keycode) {
	}

	public void OnTouchDown(int nTouchX, int nTouchY) {
	}

	public void OnTouchUp(int nTouchX, int nTouchY) {
	}

	public void OnTouchMove(int nTouchX, int nTouchY) {
	}

	public void OnTimer(int nTimerID) {
	}

	public void OnAnimEvent(int nAnimID) {
	}
}
