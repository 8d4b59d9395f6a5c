package com.jalladex.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalladex.lib.file.CConFile;
import com.jalladex.lib.frmWork.CEventWnd;
import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.frmWork.CWndMgr;
import com.jalladex.lib.frmWork.HandleActivity;
import com.jalladex.lib.graphics.CDCView;
import com.jalladex.lib.graphics.CommonGr;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The view that the windows draw on. Once its surface has a size it prepares the buffer and starts
 * the window manager that the app's view set; touches and PostMessage reach the window thread
 * through one queue.
 */
public abstract class CBaseView extends CDCView implements SurfaceHolder.Callback {
	protected CWndMgr m_wndMgr;
	private boolean m_bStarted;
	private volatile boolean m_bFinish;
	private LinkedBlockingQueue<int[]> m_queMsg = new LinkedBlockingQueue<int[]>();

	private boolean m_bCalcFps;
	private float m_fFps;
	private int m_nFpsFrames;
	private long m_lFpsStart;

	public CBaseView(Context context) {
		super(context);
		CConFile.setAppContext(context);
		getHolder().addCallback(this);
	}

	public HandleActivity getActivity() {
		return (HandleActivity) getContext();
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (m_bStarted || width <= 0 || height <= 0) return;
		m_bStarted = true;
		prepareDC();
		new Thread(m_wndMgr, "CWndMgr").start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void PostMessage(int nMsg, int wParam, int lParam) {
		m_queMsg.offer(new int[] { nMsg, wParam, lParam });
	}

	/**
	 * The next message as { message, wParam, lParam }, or null when none comes within lTimeout
	 * milliseconds.
	 */
	public int[] GetMessage(long lTimeout) {
		try {
			return m_queMsg.poll(lTimeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}

	/**
	 * Ends the windows: the running ones are destroyed with 0, and so the app ends.
	 */
	public void Finish() {
		m_bFinish = true;
	}

	public boolean IsFinished() {
		return m_bFinish;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) ((event.getX() - m_nDblOffsetX) / CommonGr.m_fTouchScale);
		int y = (int) ((event.getY() - m_nDblOffsetY) / CommonGr.m_fTouchScale);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			PostMessage(CWnd.WM_TOUCHDOWN, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			PostMessage(CWnd.WM_TOUCHMOVE, x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			PostMessage(CWnd.WM_TOUCHUP, x, y);
			break;
		}
		return true;
	}

	/**
	 * Turns the frame rate count on or off; getFPS gives the rate of the last whole second.
	 */
	public void calcFps(boolean bCalc) {
		m_bCalcFps = bCalc;
		m_nFpsFrames = 0;
		m_lFpsStart = System.currentTimeMillis();
	}

	@Override
	public float getFPS() {
		return m_fFps;
	}

	@Override
	public synchronized void update(CEventWnd pWnd) {
		super.update(pWnd);
		if (m_bCalcFps) {
			m_nFpsFrames++;
			long lNow = System.currentTimeMillis();
			if (lNow - m_lFpsStart >= 1000) {
				m_fFps = m_nFpsFrames * 1000.0f / (lNow - m_lFpsStart);
				m_nFpsFrames = 0;
				m_lFpsStart = lNow;
			}
		}
	}
}
