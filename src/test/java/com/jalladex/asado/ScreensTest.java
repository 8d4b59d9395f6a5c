/*
 * Taps and keys drive a fresh AsadoHost per test, made in setUp and closed in tearDown. Each test
 * checks the frame shown, drawn text and pixels, CSaveData, and the files humen.dat and
 * setting.dat. Settings rows lie at y = 337 + 107 × row and kind tabs at x = 97 + 223 × kind. The
 * last test instead runs a test window on its own view and thread to check painting, the score
 * post and closing.
 */
package com.jalladex.asado;

import static com.jalladex.asado.AsadoHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.android.AsyncFacebookRunner;
import com.jalladex.lib.file.CConFile;
import com.jalladex.lib.frmWork.CWnd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The screens, as a user taps and keys them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	private static final String HOME_FONT = "fonts/Gotham-Bold.otf";
	private static final String SETTING_FONT = "fonts/Gotham-Black.otf";

	private AsadoHost m_host;

	@Before
	public void setUp() throws Exception {
		m_host = new AsadoHost();
	}

	@After
	public void tearDown() {
		m_host.close();
	}

	private void waitScreen(int nFrame) throws InterruptedException {
		waitUntil(() -> m_host.screen() == nFrame);
	}

	@Test
	public void homeShowsCountsThatPlusAndMinusChange() throws Exception {
		// The activity must run full screen with no title bar.
		assertTrue((m_host.m_activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(m_host.m_activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(HOME, m_host.screen());
		assertTrue(m_host.shows("1", HOME_COUNT_X, homeRow(0), 48, HOME_FONT, 0xFFFFFF));

		m_host.tap(HOME_PLUS_X, homeRow(0));
		waitUntil(() -> m_host.shows("2", HOME_COUNT_X, homeRow(0), 48, HOME_FONT, 0xFFFFFF));
		// Three minus taps from 2 leave 0, not -1: counts stop at zero.
		for (int i = 0; i < 3; i++) m_host.tap(HOME_MINUS_X, homeRow(2));
		// Taps are taken in order: once the next one shows, the three before it are done.
		m_host.tap(HOME_PLUS_X, homeRow(1));
		waitUntil(() -> m_host.shows("2", HOME_COUNT_X, homeRow(1), 48, HOME_FONT, 0xFFFFFF));
		assertTrue(m_host.shows("0", HOME_COUNT_X, homeRow(2), 48, HOME_FONT, 0xFFFFFF));
		assertEquals(0, CSaveData.getHumenCount(2));
	}

	@Test
	public void heldButtonRepeatsOnlyWithContinueTouch() throws Exception {
		m_host.touch(MotionEvent.ACTION_DOWN, HOME_PLUS_X, homeRow(0));
		Thread.sleep(1000);
		m_host.touch(MotionEvent.ACTION_UP, HOME_PLUS_X, homeRow(0));
		// A held plus must repeat: one second of holding takes count 0 from 1 to at least 5.
		waitUntil(() -> CSaveData.getHumenCount(0) >= 5);

		m_host.tap(SETTINGS_X, SETTINGS_Y);
		waitScreen(SETTING);
		m_host.touch(MotionEvent.ACTION_DOWN, SET_PLUS_X, 337);
		Thread.sleep(1000);
		m_host.touch(MotionEvent.ACTION_UP, SET_PLUS_X, 337);
		// This tap marks the end of the held touch: once row 1's amount reads 3, the hold before
		// it has been handled.
		m_host.tap(SET_PLUS_X, 337 + 107);
		waitUntil(() -> CSaveData.getFoodAmount(1, 0) == 3);
		// An exact value is expected here, against only a lower bound on home, so the settings
		// hold must not run on as repeats.
		assertEquals(1.5, CSaveData.getFoodAmount(0, 0), 0);
	}

	@Test
	public void calcSavesCountsAndResultGoesBackHome() throws Exception {
		m_host.tap(HOME_PLUS_X, homeRow(1));
		m_host.tap(320, calcY());
		waitScreen(RESULT);
		assertEquals(12, CConFile.read("humen.dat").length);
		// Byte 7 is the low byte of the second count, now 2, so each count takes four bytes.
		assertEquals(2, CConFile.read("humen.dat")[7]);

		m_host.tap(BACK_X, BACK_Y);
		waitScreen(HOME);
		m_host.tap(320, calcY());
		waitScreen(RESULT);
		// The back key leaves the result screen for home, as the back button does.
		m_host.key(KeyEvent.KEYCODE_BACK);
		waitScreen(HOME);
	}

	@Test
	public void settingsChangeTheChosenKindAndSaveOrNot() throws Exception {
		m_host.tap(SETTINGS_X, SETTINGS_Y);
		waitScreen(SETTING);
		// The chosen kind's tab is drawn 0x0D47A1 and the others 0xB0BEC5; the first kind is
		// chosen on entry.
		assertEquals(0x0D47A1, m_host.pixel(50, 230) & 0xFFFFFF);
		// x = 97 + 223 picks the second kind, whose row 1 shows 1.00.
		m_host.tap(97 + 223, 270);
		waitUntil(() -> (m_host.pixel(50 + 223, 230) & 0xFFFFFF) == 0x0D47A1);
		assertEquals(0xB0BEC5, m_host.pixel(50, 230) & 0xFFFFFF);
		assertTrue(m_host.shows("1.00", SET_VALUE_X, 337 + 107, 45, SETTING_FONT, 0x538199));

		// Under the second kind, row 1 goes to 2 and row 2 goes down twice to 0; the wait on row 3
		// marks that all four taps are done.
		m_host.tap(SET_PLUS_X, 337 + 107);
		m_host.tap(SET_MINUS_X, 337 + 2 * 107);
		m_host.tap(SET_MINUS_X, 337 + 2 * 107);
		m_host.tap(SET_PLUS_X, 337 + 3 * 107);
		waitUntil(() -> CSaveData.getFoodAmount(3, 1) == 2);
		assertEquals(2, CSaveData.getFoodAmount(1, 1), 0);
		assertEquals(0, CSaveData.getFoodAmount(2, 1), 0);
		// The first kind's row 1 keeps its 2, so edits touch only the chosen kind.
		assertEquals(2, CSaveData.getFoodAmount(1, 0), 0);
		waitUntil(() -> m_host.shows("2.00", SET_VALUE_X, 337 + 107, 45, SETTING_FONT, 0x538199));

		m_host.tap(BACK_X, BACK_Y);
		waitScreen(HOME);
		m_host.tap(SETTINGS_X, SETTINGS_Y);
		waitScreen(SETTING);
		m_host.key(KeyEvent.KEYCODE_BACK);
		waitScreen(HOME);
		// Leaving by the back button or the back key writes no setting.dat.
		assertNull(CConFile.read("setting.dat"));

		m_host.tap(SETTINGS_X, SETTINGS_Y);
		waitScreen(SETTING);
		m_host.tap(320, saveY());
		waitScreen(HOME);
		// The edits made before backing out are still held and are written now, so leaving without
		// save keeps them in memory and only skips the file.
		JSONObject saved = new JSONObject(new String(CConFile.read("setting.dat")));
		assertEquals(2, saved.getJSONObject("Susages").getDouble("Women"), 0);
		assertEquals(0, saved.getJSONObject("Beer").getDouble("Women"), 0);
	}

	@Test
	public void backKeyOnHomeEndsTheApp() throws Exception {
		assertFalse(m_host.m_activity.isFinishing());
		m_host.key(KeyEvent.KEYCODE_BACK);
		// The back key on home finishes the activity.
		waitUntil(() -> m_host.m_activity.isFinishing());
	}

	@Test
	public void testScreenPaintsClosesAndPostsTheScore() throws Exception {
		// The host is closed first, and the test builds its own view over the same activity, sized
		// like the host's view.
		m_host.close();
		waitUntil(() -> m_host.m_activity.isFinishing());
		AsadoView view = new AsadoView(m_host.m_activity);
		view.layout(0, 0, m_host.m_view.getWidth(), m_host.m_view.getHeight());
		view.prepareDC();
		AsadoWndMgr wndMgr = new AsadoWndMgr(m_host.m_activity, view);
		int[] nRet = { -1 };
		// NewWindow returns only once the window closes, so it runs on its own thread; nRet starts
		// at -1 so a missing return value is told apart from 0.
		Thread thread = new Thread(() -> nRet[0] = wndMgr.NewWindow(AsadoWndMgr.WND_TEST));
		thread.start();
		// Waits for any green pixel in the 300 × 36 area at (10, 10), reading it under the view's
		// lock.
		waitUntil(() -> {
			synchronized (view) {
				for (int nColor : view.getRGBData(10, 10, 300, 36)) if ((nColor & 0xFFFFFF) == 0x00FF00) return true;
			}
			return false;
		});

		int nPosts = AsyncFacebookRunner.getRequests().size();
		// Key 0x0400 must post the score 1250 and leave the window open.
		view.PostMessage(CWnd.WM_KEYDOWN, 0x0400, 0);
		waitUntil(() -> AsyncFacebookRunner.getRequests().size() > nPosts);
		assertTrue(AsyncFacebookRunner.getRequests().get(nPosts).getParams().getString("message").contains(" 1250 "));
		assertTrue(thread.isAlive());

		// Key 0x1000 closes the window, and NewWindow must then return 0 within the five-second
		// join.
		view.PostMessage(CWnd.WM_KEYDOWN, 0x1000, 0);
		thread.join(5000);
		assertEquals(0, nRet[0]);
	}
}
