package com.jalladex.lib.file;

import android.content.Context;

import com.jalladex.lib.STD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's private files and its assets, through the application context kept at the start.
 */
public class CConFile {
	private static Context m_appContext;

	public static void setAppContext(Context context) {
		m_appContext = context.getApplicationContext();
	}

	public static Context getAppContext() {
		return m_appContext;
	}

	/**
	 * Returns the whole private file, or null when it is missing or unreadable.
	 */
	public static byte[] read(String strFile) {
		try {
			return readAll(m_appContext.openFileInput(strFile));
		} catch (IOException e) {
			return null;
		}
	}

	public static void write(String strFile, byte[] byData) {
		try {
			OutputStream os = m_appContext.openFileOutput(strFile, Context.MODE_PRIVATE);
			try {
				os.write(byData);
			} finally {
				os.close();
			}
		} catch (IOException e) {
			STD.printStackTrace(e);
		}
	}

	/**
	 * Returns the bytes of an asset, or null when it is missing.
	 */
	public static byte[] loadBinaryAssets(String strPath) {
		try {
			return readAll(m_appContext.getAssets().open(strPath));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Tells whether an asset path exists.
	 */
	public static boolean isFileExist(String strPath) {
		try {
			m_appContext.getAssets().open(strPath).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] byBuf = new byte[4096];
		try {
			int nRead;
			while ((nRead = is.read(byBuf)) > 0) bos.write(byBuf, 0, nRead);
		} finally {
			is.close();
		}
		return bos.toByteArray();
	}
}
