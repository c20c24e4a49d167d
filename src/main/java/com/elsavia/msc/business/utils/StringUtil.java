/*
 * Null-safe string helpers: isEmpty treats null and zero length alike, and copyTextClipboard puts
 * plain text on the clipboard, doing nothing when the context or the clipboard service is null.
 */
package com.elsavia.msc.business.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * String helpers: empty check and copying text to the clipboard.
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static void copyTextClipboard(String text, Context context) {
		if (context == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}
}
