/*
 * Returns app credentials for Dropbox, Box and Google Drive that are held in native code. Each
 * public getter just returns the result of its matching native method, with no caching or checks.
 */
package com.belrozo.videobox.util;

public class ZMAuthUtil {
	public static String getDropboxKey() {
		return getDropboxKeyImpl();
	}

	public static String getDropboxSecret() {
		return getDropboxSecretImpl();
	}

	public static String getBoxKey() {
		return getBoxkeyImpl();
	}

	public static String getBoxSecret() {
		return getBoxSecretImpl();
	}

	public static String getGoogleDriveClientId() {
		return getGoogleDriveClientIdImpl();
	}

	private native static String getDropboxKeyImpl();

	private native static String getDropboxSecretImpl();

	private native static String getBoxkeyImpl();

	private native static String getBoxSecretImpl();

	private native static String getGoogleDriveClientIdImpl();
}
