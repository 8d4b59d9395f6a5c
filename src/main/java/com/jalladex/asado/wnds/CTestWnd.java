/*
 * A test window for the framework. On load it parses a fixed JSON literal and logs the "popup"
 * object, and on paint it clears the view and writes a line of text. Key 4096 closes the app and
 * key 1024 posts a message to the activity. Most other lifecycle and input callbacks are empty
 * overrides.
 */
package com.jalladex.asado.wnds;

import com.jalladex.asado.AsadoActivity;
import com.jalladex.asado.AsadoWndMgr;
import com.jalladex.lib.CBaseView;
import com.jalladex.lib.STD;
import com.jalladex.lib.frmWork.CWnd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTestWnd extends CWnd {
	@Override
	public void OnLoadResource() {
		String strTest = "{\"menu\": {\"id\": \"file\", \"value\": \"File\", \"popup\": { \"menuitem\": [ {\"value\": \"New\",   \"onclick\": \"CreateNewDoc()\"}, {\"value\": \"Open\", \"onclick\": \"OpenDoc()\"}, {\"value\": \"Close\", \"onclick\": \"CloseDoc()\"}]}}}";
		// Navigates from "menu" to "popup". getJSONObject throws JSONException on a missing key,
		// which is caught here and its stack trace printed.
		try {
			JSONObject jobj = new JSONObject(strTest);
			jobj = jobj.getJSONObject("menu");
			jobj = jobj.getJSONObject("popup");
			STD.logout(jobj.toString());
		} catch (JSONException e) {
			STD.printStackTrace(e);
		}
	}

	@Override
	public void OnInitWindow() {

	}

	@Override
	public void OnShowWindow() {

	}

	@Override
	public void OnDestroy() {

	}

	@Override
	public void OnPaint() {
		CBaseView view = getView();
		view.clear();
		// Font size and colour are set on every paint, before drawing at (10, 10).
		view.setFontSize(36);
		view.setColor(0xff00);
		view.drawString("This is test screen.", 10, 10);
	}

	@Override
	public void OnKeyDown(int keycode) {
		switch(keycode) {
		case 4096:
			STD.logout("keyBack event recieved.");
			DestroyWindow(AsadoWndMgr.WND_DESTROYAPP);
			break;
		case 1024:
			STD.logout("keyMenu event recieved.");
			// Posts AM_FB_POST_MSG with the arguments 1250 and 0.
			postActivityMsg(AsadoActivity.AM_FB_POST_MSG, 1250, 0);
			break;
		}
	}

	@Override
	public void OnKeyUp(int keycode) {

	}

	@Override
	public void OnKeyPress(int keycode) {

	}

	@Override
	public void OnTouchDown(int nTouchX, int nTouchY) {

	}

	@Override
	public void OnTouchUp(int nTouchX, int nTouchY) {

	}

	@Override
	public void OnTouchMove(int nTouchX, int nTouchY) {

	}

	@Override
	public void OnCommand(int nCmd) {

	}

	@Override
	public void OnTimer(int nTimerID) {

	}

	@Override
	public void OnAnimEvent(int nAnimID) {

	}

	@Override
	public int WindowProc(int message, int wParam, int lParam) {
		// Passes every message to CWnd unchanged.
		return super.WindowProc(message, wParam, lParam);
	}

	/**
	 * Returns at once unless jobj is non-null and its "result" is "OK"; a missing "result" key
	 * throws and is caught. It reads "user_rank" as a string and parses it, then reads it again as
	 * an object, and takes the length of the "rank_table" array. Any missing key or wrong type
	 * raises JSONException, which is printed below.
	 */
	private void updateRankData(JSONObject jobj) {
		try {
			if (jobj == null || !jobj.getString("result").equals("OK"))
				return;
			String strTemp = jobj.getString("user_rank");
			JSONObject jobjRank = new JSONObject(strTemp);
			jobjRank = jobj.getJSONObject("user_rank");
			JSONArray jarrayRank = jobj.getJSONArray("rank_table");
			int nCount = jarrayRank.length();
		} catch (JSONException je) {
			STD.printStackTrace(je);
		}
	}
}
