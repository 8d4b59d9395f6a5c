/*
 * Checks the calls the screens rest on by reading pixels back from the view's buffer under
 * Robolectric's native graphics. Most tests start a host, end its windows and clear the buffer, so
 * that only the test draws. The colours of the cells images tell which cell landed where. The
 * touch test drives a bare CWnd through WindowProc, with no view.
 */
package com.jalladex.asado;

import static com.jalladex.asado.AsadoHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.jalladex.asado.wnds.CCommonDraw;
import com.jalladex.lib.frmWork.CButton;
import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.graphics.CBmpButton;
import com.jalladex.lib.graphics.CDCView;
import com.jalladex.lib.graphics.CImage;
import com.jalladex.lib.graphics.CImgObj;
import com.jalladex.lib.graphics.CRect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The library calls that the screens rest on: images, digit strings, buttons, the buffer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
	/** A started app whose windows have ended, so that the test alone draws on its view. */
	private static AsadoHost stoppedHost() throws Exception {
		// Finish ends the running window with 0 and the app then finishes; waiting for that keeps
		// the window thread from drawing over the test, and clear leaves unpainted pixels reading
		// 0.
		AsadoHost host = new AsadoHost();
		host.close();
		waitUntil(() -> host.m_activity.isFinishing());
		host.m_view.clear();
		return host;
	}

	/** An image of nCells cells in a row, each 20 by 20 and of colour 0x10 * (i + 1). */
	private static CImage cells(int nCells) {
		Bitmap bmp = Bitmap.createBitmap(20 * nCells, 20, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < nCells; i++) {
			// Cell i is opaque 0x10 * (i + 1): cell 0 reads 0x10 and cell 1 reads 0x20.
			for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) bmp.setPixel(i * 20 + x, y, 0xFF000000 | 0x10 * (i + 1));
		}
		CImage image = new CImage();
		image.load(bmp, nCells, 1);
		return image;
	}

	@Test
	public void cellsDrawAtTheirAnchor() throws Exception {
		AsadoHost host = stoppedHost();
		CImgObj[] objs = cells(2).getObjects();
		// Centred at 100, 200, the 20 by 20 cell's left-top is 100 - 10, 200 - 10, which is 90,
		// 190.
		objs[1].setAnchor(CDCView.ANCHOR_HCENTER | CDCView.ANCHOR_VCENTER);
		objs[1].moveTo(100, 200);
		CRect rt = objs[1].getRect();
		assertEquals(90, rt.left, 0);
		assertEquals(190, rt.top, 0);
		assertEquals(20, rt.width, 0);
		objs[1].draw();
		// Right-bottom at 300, 300 puts cell 0 on 280 to 300, so 290, 290 reads 0x10, while the
		// object's own place stays at 0.
		objs[0].draw(300, 300, CDCView.ANCHOR_RIGHT | CDCView.ANCHOR_BOTTOM);
		assertEquals(0x20, host.pixel(95, 195) & 0xFFFFFF);
		assertEquals(0, host.pixel(85, 195) & 0xFFFFFF);
		assertEquals(0x10, host.pixel(290, 290) & 0xFFFFFF);
		assertEquals(0, objs[0].getPos().x, 0);

		CImage image = cells(2);
		// With one column and one row, the whole 40-wide bitmap is a single cell.
		image.setColRows(1, 1);
		assertEquals(40, image.getObjects()[0].getRect().width, 0);
	}

	@Test
	public void digitStringsAndBackgrounds() throws Exception {
		AsadoHost host = stoppedHost();
		CImgObj[] symbols = cells(12).getObjects();
		CCommonDraw.drawIntString("1x:+a2", 100, 100, symbols);
		// The expected slots are 20 wide from x 100: '1' is cell 1, 'x' and ':' are cell 10, '+'
		// is cell 11, 'a' takes no slot, '2' is cell 2, and nothing follows.
		int[] nCells = { 1, 10, 10, 11, 2 };
		for (int i = 0; i < nCells.length; i++) assertEquals(0x10 * (nCells[i] + 1), host.pixel(110 + 20 * i, 100) & 0xFFFFFF);
		assertEquals(0, host.pixel(210, 100) & 0xFFFFFF);
		// Nine cells draw nothing. With ten cells, ':' still takes its slot, so '2' lands third,
		// centred at 150.
		CCommonDraw.drawIntString("5", 100, 300, cells(9).getObjects());
		assertEquals(0, host.pixel(110, 300) & 0xFFFFFF);
		CCommonDraw.drawIntString("1:2", 100, 350, cells(10).getObjects());
		assertEquals(0x30, host.pixel(150, 350) & 0xFFFFFF);

		CCommonDraw draw = new CCommonDraw();
		draw.loadBg1();
		draw.InitPoses();
		draw.drawBg();
		assertEquals(0x5D4037, host.pixel(10, CWnd.REAL_HEIGHT - 2) & 0xFFFFFF);
		draw.releaseBg();
		host.m_view.clear();
		draw.InitPoses();
		draw.drawBg();
		assertEquals(0, host.pixel(10, CWnd.REAL_HEIGHT - 2) & 0xFFFFFF);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxxhdpi")
	public void stringsSitBelowTheirTopAndMeasureInLogicalUnits() throws Exception {
		AsadoHost host = stoppedHost();
		host.m_view.setFontSize(36);
		host.m_view.setColor(0xFFFFFF);
		host.m_view.drawString("HHHH", 100, 100);
		int nTop = -1, nRight = -1;
		for (int y = 60; y < 160; y++) {
			for (int x = 90; x < 300; x++) {
				if ((host.pixel(x, y) & 0xFFFFFF) == 0) continue;
				if (nTop < 0) nTop = y;
				nRight = Math.max(nRight, x);
			}
		}
		// Ink that starts between y 100 and 136 means y is the top of the text; the width
		// getStrWidth gives, in logical units, must match the ink's right edge within 6.
		assertTrue("ink from " + nTop, nTop >= 100 && nTop < 136);
		Method strWidth = CDCView.class.getDeclaredMethod("getStrWidth", String.class);
		strWidth.setAccessible(true);
		assertEquals(nRight - 100, (int) strWidth.invoke(host.m_view, "HHHH"), 6);
	}

	@Test
	public void buttonsDrawOnlyTheImagesTheyHave() throws Exception {
		AsadoHost host = stoppedHost();
		CBmpButton bmpButton = new CBmpButton();
		bmpButton.SetImages(cells(1).getObjects()[0], null, null, null);
		bmpButton.Draw();
		assertEquals(0x10, host.pixel(5, 5) & 0xFFFFFF);
		host.m_view.clear();
		bmpButton.SetImages((CImgObj) null, null, null, null);
		bmpButton.Draw();
		assertEquals(0, host.pixel(5, 5) & 0xFFFFFF);

		// A pressed button outside any window ends its press animation without a window to focus.
		CButton button = new CButton();
		button.SetPreAnimCommand();
		button.SetPressed(true);
		// The test passes as long as Draw returns.
		button.Draw();
	}

	@Test
	public void touchesGoToTheTopSelectableButton() {
		List<Integer> commands = new ArrayList<Integer>();
		CWnd wnd = new CWnd() {
			@Override
			public void OnCommand(int nCommand) {
				commands.add(nCommand);
			}
		};
		CButton under = new CButton();
		under.Create(wnd, (short) 1, new CRect(0, 0, 100, 100));
		CButton over = new CButton();
		over.Create(wnd, (short) 2, new CRect(50, 50, 150, 150));
		CBmpButton toggle = new CBmpButton();
		toggle.Create(wnd, (short) 3);
		toggle.SetBoundRect(new CRect(200, 0, 300, 100));
		toggle.SetToggle(true);

		// Buttons 1 and 2 both cover 60, 60, and 2, added last, takes the touch. Once 2 is
		// disabled, 1 takes it. With 1 hidden, the touch hits nothing. The toggle flips on each
		// touch and sends 3 each time.
		wnd.WindowProc(CWnd.WM_TOUCHDOWN, 60, 60);
		over.EnableWindow(false);
		wnd.WindowProc(CWnd.WM_TOUCHDOWN, 60, 60);
		under.ShowWindow(false);
		wnd.WindowProc(CWnd.WM_TOUCHDOWN, 60, 60);
		wnd.WindowProc(CWnd.WM_TOUCHDOWN, 250, 50);
		assertTrue(toggle.IsPressed());
		wnd.WindowProc(CWnd.WM_TOUCHDOWN, 250, 50);
		assertFalse(toggle.IsPressed());
		assertEquals(List.of(2, 1, 3, 3), commands);
	}

	@Test
	@Config(qualifiers = "w320dp-h600dp")
	public void tallScreenCentresTheBufferAndTouchesFollowIt() throws Exception {
		AsadoHost host = new AsadoHost();
		// On this screen the buffer is 480 high and the logical screen 960; the tap must still
		// land on the plus of row 0.
		assertEquals(480, host.m_view.capture().getHeight());
		assertEquals(960, CWnd.REAL_HEIGHT);
		host.tap(HOME_PLUS_X, homeRow(0));
		waitUntil(() -> CSaveData.getHumenCount(0) == 2);
		host.close();
	}
}
