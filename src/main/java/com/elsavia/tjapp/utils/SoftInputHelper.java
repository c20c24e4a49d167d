/*
 * Shows or hides the soft keyboard for an EditText in an Activity. Any exception, including one
 * caused by a null argument, is logged and swallowed.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import log.AppLogger;

/**
 * 显示或隐藏软键盘
 */
public class SoftInputHelper {
    private static final String TAG = "t1";
    public static void toggleSoftInput(Activity mActivity, EditText mEditText, boolean requestFocus) {
        try {
            if (requestFocus) {
                // Focus is requested first so the input method attaches to this field. SHOW_FORCED
                // keeps the keyboard open until it is closed explicitly.
                mEditText.requestFocus();
                InputMethodManager imm = ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE));
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding uses the window token of the activity's focused view, not of mEditText.
                // It does nothing when the field is not VISIBLE or when no view has focus.
                if (mEditText.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if (mActivity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "", e);
        }
    }
}
