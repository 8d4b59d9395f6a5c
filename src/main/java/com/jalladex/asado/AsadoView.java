package com.jalladex.asado;

import com.jalladex.lib.CBaseView;

/**
 * The app's view: the windows of AsadoWndMgr run on it once its surface has a size.
 */
public class AsadoView extends CBaseView {
	public AsadoView(AsadoActivity activity) {
		super(activity);
		m_wndMgr = new AsadoWndMgr(activity, this);
	}
}
