package com.jalladex.asado;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric: AsadoActivity runs as on a device, with AsadoHost playing
 * only the host's part, and the home screen's first frame goes to target/asado-home.png.
 * Run: mvn -q test -Dtest=AsadoStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsadoStart {
	@Test
	public void start() throws Exception {
		AsadoHost host = new AsadoHost();
		File file = new File(System.getProperty("asado.png", "target/asado-home.png")).getAbsoluteFile();
		FileOutputStream fos = new FileOutputStream(file);
		synchronized (host.m_view) {
			host.m_view.capture().compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		fos.close();
		System.out.println("Home screen: " + file);
		host.close();
	}
}
