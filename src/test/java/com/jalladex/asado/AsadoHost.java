package com.jalladex.asado;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.frmWork.HandleActivity;
import com.jalladex.lib.graphics.CommonGr;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Plays the host's part for AsadoActivity under Robolectric: starts it, gives its surface a size,
 * and touches and keys it as a user would. Places are in the app's logical units.
 */
public class AsadoHost {
	/** What lies at SCREEN_X, SCREEN_Y: each screen's frame. */
	public static final int SCREEN_X = 30, SCREEN_Y = 400;
	public static final int HOME = 0x2B1B14, RESULT = 0xFFF3E0, SETTING = 0xE3EAEE;

	/** Home: the row of kind i is centred on y homeRow(i); Settings at the top right. */
	public static final int HOME_PLUS_X = 362, HOME_COUNT_X = 440, HOME_MINUS_X = 544;
	public static final int SETTINGS_X = 530, SETTINGS_Y = 80;
	/** Result: Back and Share at the top, row i centred on RESULT_X, 284 + 85 * i. */
	public static final int BACK_X = 95, BACK_Y = 68, SHARE_X = 530, SHARE_Y = 69, RESULT_X = 520;
	/** Settings: kind k centred on 97 + 223 * k, 270; food row i on y 337 + 107 * i. */
	public static final int SET_PLUS_X = 373, SET_VALUE_X = 450, SET_MINUS_X = 553;

	public final AsadoActivity m_activity;
	public final AsadoView m_view;
	private AsadoView m_refView;

	public AsadoHost() throws Exception {
		this(true);
	}

	/**
	 * Without a surface the windows never start, and what the activity posts to the view stays in
	 * its queue for the test to read.
	 */
	public AsadoHost(boolean bSurface) throws Exception {
		// HandleActivity keeps the first instance of the process; each start here is a new one.
		Field instance = HandleActivity.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		m_activity = Robolectric.buildActivity(AsadoActivity.class).setup().get();
		m_view = (AsadoView) m_activity.getBaseView();
		if (bSurface) {
			shadowOf(m_view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, m_view.getWidth(), m_view.getHeight());
			waitUntil(() -> (pixel(1, 1) >>> 24) == 0xFF);
		}
	}

	public static int homeRow(int i) {
		return CWnd.HALF_HEIGHT - 210 + 102 + 134 * i;
	}

	public static int calcY() {
		return (CWnd.REAL_HEIGHT + CWnd.HALF_HEIGHT + 210) / 2;
	}

	public static int saveY() {
		return (CWnd.REAL_HEIGHT + 790) / 2;
	}

	public int screen() {
		return pixel(SCREEN_X, SCREEN_Y) & 0xFFFFFF;
	}

	/** Ends the window thread, so that no test leaves one behind. */
	public void close() {
		m_view.Finish();
	}

	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The colour at a place in the last whole frame. */
	public int pixel(float x, float y) {
		synchronized (m_view) {
			return m_view.capture().getPixel((int) (x * CommonGr.m_fDrawScale), (int) (y * CommonGr.m_fDrawScale));
		}
	}

	/**
	 * Whether the last whole frame shows str as the app draws it: centred on x, y in the asset
	 * font at size 32 and the colour given, over the colour at the box's left-top. The box is
	 * nHalfWidth either side of x and 20 above and below y.
	 */
	public boolean shows(String str, int x, int y, int nHalfWidth, String strFont, int nColor) {
		synchronized (m_view) {
			if (m_refView == null) {
				m_refView = new AsadoView(m_activity);
				m_refView.layout(0, 0, m_view.getWidth(), m_view.getHeight());
				m_refView.prepareDC();
			}
			m_refView.setFontType(Typeface.createFromAsset(m_activity.getAssets(), strFont));
			m_refView.setFontSize(32);
			m_refView.setColor(pixel(x - nHalfWidth, y - 20));
			m_refView.fillRect(x - nHalfWidth - 4, y - 24, nHalfWidth * 2 + 8, 48);
			m_refView.setColor(nColor);
			m_refView.drawString(str, x, y, 34);
			return Arrays.equals(m_refView.getRGBData(x - nHalfWidth, y - 20, nHalfWidth * 2, 40),
					m_view.getRGBData(x - nHalfWidth, y - 20, nHalfWidth * 2, 40));
		}
	}

	/** A touch at a place: the buffer, and so the app's places, lie centred on a taller view. */
	public void touch(int nAction, float x, float y) {
		float fOffsetY = (m_view.getHeight() - m_view.capture().getHeight()) / 2;
		MotionEvent event = MotionEvent.obtain(0, 0, nAction, x * CommonGr.m_fTouchScale, y * CommonGr.m_fTouchScale + fOffsetY, 0);
		m_view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void key(int nKeyCode) {
		m_activity.onKeyDown(nKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, nKeyCode));
	}
}
