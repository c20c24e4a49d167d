package com.iflytek.common.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Small checks shared by the account screens.
 */
public class CommonUtils {

    /**
     * True when the text has the form of an e-mail address.
     */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
