package com.elsavia.tjapp.utils.ui;

import android.widget.Toast;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * Toasts on the application context. The make* methods build the toast and leave show() to the
 * caller; the show* and post* methods show it at once. Custom toasts use the layout of
 * {@link ToastUtil} (top of the screen, below the title bar).
 */
public class ToastUtils {

    public static Toast makeText(String text, int duration) {
        return Toast.makeText(ElsaviaTjApplication.getAppContext(), text, duration);
    }

    public static Toast make(String text, int duration) {
        return makeText(text, duration);
    }

    public static Toast makeToast(String text, int duration) {
        return makeText(text, duration);
    }

    /**
     * yOffset is the distance from the top of the screen.
     */
    public static Toast makeToast(String text, int duration, int yOffset) {
        return ToastUtil.makeCustomToast(text, duration, yOffset);
    }

    public static Toast makeTypedToast(String text, int duration, int yOffset) {
        return makeToast(text, duration, yOffset);
    }

    public static Toast makeCustomToast(String text, int duration) {
        return ToastUtil.makeCustomToast(text, duration);
    }

    public static Toast makeTipText(String text, int duration) {
        return ToastUtil.makeCustomToast(text, duration);
    }

    public static Toast makeWarning(String text, int duration) {
        return ToastUtil.makeCustomToast(text, duration);
    }

    public static void show(String text) {
        makeText(text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }

    /**
     * custom picks the custom toast layout instead of the plain system toast.
     */
    public static void showToast(String text, boolean custom) {
        if (custom) {
            showShortCustomToast(text);
        } else {
            show(text);
        }
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showLongToast(String text) {
        makeText(text, Toast.LENGTH_LONG).show();
    }

    public static void showSuccess(String text) {
        ToastUtil.makeCustomToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showWarning(String text) {
        ToastUtil.makeCustomToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortCustomToast(String text) {
        ToastUtil.makeCustomToast(text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Can be called from any thread: the toast is shown on the main thread.
     */
    public static void postShortCustomToast(String text) {
        ToastUtil.postShortCustomToast(text);
    }

    public static void showShortTextToast(String text) {
        ToastUtil.showShortTextToast(text);
    }
}
