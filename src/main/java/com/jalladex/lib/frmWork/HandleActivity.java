/*
 * Abstract Android Activity base that publishes the first constructed instance through the static
 * getInstance and holds a CBaseView set by callers.
 */
package com.jalladex.lib.frmWork;

import android.app.Activity;

import com.jalladex.lib.CBaseView;

public abstract class HandleActivity extends Activity implements
		MainThreadListner {
	private static HandleActivity _instance;
	private CBaseView m_baseView;

	public HandleActivity() {
		super();
		this.m_baseView = null;

		// Later instances never replace it, and nothing in this class resets it.
		if (_instance == null)
			_instance = this;
	}

	public static HandleActivity getInstance() {
		return _instance;
	}

	public void setBaseView(CBaseView baseView) {
		this.m_baseView = baseView;
	}

	public CBaseView getBaseView() {
		return this.m_baseView;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
