/*
 * Checks CSaveData across app starts: defaults on a first start, values written by the calc and
 * save buttons surviving into a second AsadoHost, a humen.dat that is too short being ignored, and
 * result rows computed from amounts times counts.
 */
package com.jalladex.asado;

import static com.jalladex.asado.AsadoHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalladex.lib.file.CConFile;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the app keeps: the per-person amounts, the head counts, and the totals made of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDataTest {
	private static final String RESULT_FONT = "fonts/filbertbrushdemo.otf";

	@Test
	public void firstStartReadsDefaultsThenWhatWasSaved() throws Exception {
		AsadoHost host = new AsadoHost();
		// Defaults on a first start with no saved files.
		assertEquals(0.5, CSaveData.getFoodAmount(0, 0), 0);
		assertEquals(0.25, CSaveData.getFoodAmount(0, 2), 0);
		assertEquals(2, CSaveData.getHumenCount(2));

		// Count 0 goes from 1 to 2 and calc saves it; then settings row 1 (y = 337 + 107) gets one
		// plus under the first kind and save writes it.
		host.tap(HOME_PLUS_X, homeRow(0));
		host.tap(320, calcY());
		waitUntil(() -> host.screen() == RESULT);
		host.tap(BACK_X, BACK_Y);
		waitUntil(() -> host.screen() == HOME);
		host.tap(SETTINGS_X, SETTINGS_Y);
		waitUntil(() -> host.screen() == SETTING);
		host.tap(SET_PLUS_X, 337 + 107);
		host.tap(320, saveY());
		waitUntil(() -> host.screen() == HOME);
		host.close();

		// Only what the files hold survives: the next start loads them, not the defaults.
		CSaveData.setHumenCount(0, 7);
		// These in-memory values must be replaced by the file contents when the next host starts.
		CSaveData.setFoodAmount(1, 0, 7);
		AsadoHost next = new AsadoHost();
		assertEquals(2, CSaveData.getHumenCount(0));
		// One plus tap made this 3; row 1 of the second kind was never touched and stays 1.
		assertEquals(3, CSaveData.getFoodAmount(1, 0), 0);
		assertEquals(1, CSaveData.getFoodAmount(1, 1), 0);
		next.close();
	}

	@Test
	public void shortCountsFileKeepsDefaultsAndCreamIsOneAmountForAll() throws Exception {
		FileOutputStream fos = RuntimeEnvironment.getApplication().openFileOutput("humen.dat", Context.MODE_PRIVATE);
		// Eleven bytes where a full file has twelve: the counts it would give are not used, and
		// the defaults 1, 1 and 2 stay.
		fos.write(new byte[] { 0, 0, 0, 5, 0, 0, 0, 5, 0, 0, 0 });
		fos.close();
		AsadoHost host = new AsadoHost();
		assertEquals(1, CSaveData.getHumenCount(0));
		assertEquals(1, CSaveData.getHumenCount(1));
		assertEquals(2, CSaveData.getHumenCount(2));

		host.tap(SETTINGS_X, SETTINGS_Y);
		waitUntil(() -> host.screen() == SETTING);
		// x = 97 + 2 × 223 picks the third kind; y = 337 + 4 × 107 is row 4.
		host.tap(97 + 2 * 223, 270);
		host.tap(SET_PLUS_X, 337 + 4 * 107);
		waitUntil(() -> CSaveData.getFoodAmount(4, 2) == 1.25);
		// Row 4 keeps one amount for all kinds, so the change shows under the first two kinds too.
		assertEquals(1.25, CSaveData.getFoodAmount(4, 0), 0);
		assertEquals(1.25, CSaveData.getFoodAmount(4, 1), 0);
		host.close();
	}

	@Test
	public void resultRowsSumAmountTimesCountOverTheThreeKinds() throws Exception {
		AsadoHost host = new AsadoHost();
		host.tap(HOME_PLUS_X, homeRow(0));
		host.tap(HOME_PLUS_X, homeRow(1));
		host.tap(HOME_MINUS_X, homeRow(2));
		host.tap(HOME_MINUS_X, homeRow(2));
		// Counts end at 2, 2 and 0 (from 1, 1 and 2), so the third kind adds nothing to any row.
		host.tap(320, calcY());
		waitUntil(() -> host.screen() == RESULT);
		String[] strRows = { "1.50Kg", "6.00", " 4lts", " 6", " 1Kg" };
		for (int i = 0; i < strRows.length; i++) {
			// Row i is drawn in black at y = 284 + 85 × i.
			assertTrue(strRows[i], host.shows(strRows[i], RESULT_X, 284 + 85 * i, 90, RESULT_FONT, 0x000000));
		}
		// Calc saves the three counts in 12 bytes.
		assertEquals(12, CConFile.read("humen.dat").length);
		host.close();
	}
}
