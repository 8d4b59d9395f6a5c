package com.jalladex.lib.frmWork;

import com.jalladex.lib.CBaseView;

import java.util.ArrayDeque;

/**
 * Runs the app's windows one after another on a thread of its own: Initialize, runProc, Finalize.
 */
public abstract class CWndMgr implements Runnable {
	final CBaseView m_view;
	/** The window that takes the messages now. */
	CWnd m_curWnd;
	/** The windows that a switched window runs over. */
	private ArrayDeque<CWnd> m_stkWnd = new ArrayDeque<CWnd>();

	public CWndMgr(CBaseView view) {
		m_view = view;
	}

	public final void run() {
		CWnd.InitSizes();
		Initialize();
		runProc();
		Finalize();
	}

	protected void Initialize() {
	}

	protected void Finalize() {
	}

	protected abstract void runProc();

	protected abstract CWnd createWindow(int nWndID, int nParam);

	public abstract int SwitchWindow(int index, int nParam);

	/**
	 * Runs window nWndID until it is destroyed and returns what it gave DestroyWindow. An id that
	 * makes no window gives 0.
	 */
	public int NewWindow(int nWndID) {
		return runWindow(nWndID, 0);
	}

	protected int SwitchingWnd(int nWndID, int nParam) {
		return runWindow(nWndID, nParam);
	}

	protected void SwitchWindow_Prepare() {
		m_stkWnd.push(m_curWnd);
	}

	/**
	 * The window beneath takes the messages again, with no button held.
	 */
	protected void SwitchWindow_Finish() {
		m_curWnd = m_stkWnd.pop();
		m_curWnd.ReleaseTouch();
	}

	private int runWindow(int nWndID, int nParam) {
		CWnd pWnd = createWindow(nWndID, nParam);
		if (pWnd == null) return 0;
		m_curWnd = pWnd;
		return pWnd.Run(this);
	}
}
