/*
 * Turns a raw result buffer from the recognizer into a UTF-8 string and logs it. Null input yields
 * null, and so does a failed conversion.
 */
package com.elsavia.msc.business.Config;

import com.elsavia.msc.business.log.MscLogging;

import java.io.UnsupportedEncodingException;

public class SpeechResultUtil {
	private static final String TAG = "Record_SpeechResultUtil";

	public static String getMscResults(byte[] result) {
		String results = null;
		if (result == null) {
			MscLogging.e(TAG, "getMscResults result or desResult null.");
			return null;
		}

		try {
			results = new String(result, "utf-8");
			MscLogging.e(TAG, "getMscResults result  " + results);

		} catch (UnsupportedEncodingException e) {
			MscLogging.e(TAG, "", e);
		}

		return results;
	}

}
