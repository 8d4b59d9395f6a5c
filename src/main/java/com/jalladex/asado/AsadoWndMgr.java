/*
 * Chooses and builds the app's windows for the CWndMgr framework. Initialize loads saved settings
 * and head counts, runProc starts at WND_HOME and feeds each state returned by NewWindow back into
 * it until the state is no longer positive, and Finalize closes the activity. createWindow maps
 * window ids to window classes.
 */
package com.jalladex.asado;

import com.jalladex.asado.wnds.CHomeWnd;
import com.jalladex.asado.wnds.CResultWnd;
import com.jalladex.asado.wnds.CSettingWnd;
import com.jalladex.asado.wnds.CTestWnd;
import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.frmWork.CWndMgr;

public class AsadoWndMgr extends CWndMgr {
	private AsadoActivity m_activity;
		
	/**
	 * State 0 ends the runProc loop, which runs only while the state is positive.
	 */
	public  static final int WND_DESTROYAPP=0;
		
	public  static final int WND_TEST		=100;	// test
	public  static final int WND_LOGO		=1;		// logo
	public  static final int WND_HOME		=2;
	public  static final int WND_RESULT		=3;
	public  static final int WND_SETTING	=4;
	
	/**
	 * Constructor.
	 */
	public AsadoWndMgr(AsadoActivity activity, AsadoView view) {
		super(view);
		m_activity=activity;
	}

	@Override
	protected void Initialize() {
		super.Initialize();
		Globals.Initialize(m_activity);
		
		CSaveData.loadSetting();
		CSaveData.loadHumenCount();
	}
	
	@Override
	protected void Finalize() {
		super.Finalize();
		m_activity.finish();
	}

	@Override
	protected void runProc() {
		int nState=WND_HOME;
		while(nState>0) nState=NewWindow(nState);
	}

	/**
	 * switch the children window on state
	 */
	@Override
	public int SwitchWindow(int index, int nParam) {
		SwitchWindow_Prepare();
		int nRet=index;
		// Only WND_SETTING goes through SwitchingWnd; any other positive id is negated, which ends
		// the loop, and the return negates it back, so index 3 returns 3.
		while(nRet>0){
			switch(nRet){
			case WND_SETTING:
				nRet=SwitchingWnd(nRet, nParam);
				break;

			default:
				nRet=-nRet;
			}
		}
		SwitchWindow_Finish();
		return -nRet;
	}
	
	@Override
	protected CWnd createWindow(int nWndID, int nParam) {
		// Ids with no case, including WND_LOGO, yield null.
		CWnd ret=null;
		switch(nWndID){
		case WND_HOME:
			ret=new CHomeWnd();
			break;
		case WND_RESULT:
			ret=new CResultWnd();
			break;
		case WND_SETTING:
			ret=new CSettingWnd();
			break;
		case WND_TEST:
			ret=new CTestWnd();
			break;
		}
		return ret;
	}
}
