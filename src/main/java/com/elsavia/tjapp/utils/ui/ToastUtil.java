/*
 * Shows custom-styled toasts near the top centre of the screen, using layouts inflated with the
 * application context. Three static toasts are held: customToast for custom_toast, textToast for
 * toast_text and orderToast for custom_order_suc. Each is replaced or reused, so only one of each
 * kind is kept. Every placement uses a y offset of 44 dp minus the status bar height. The post
 * methods hand their work to the main looper; the other public methods run on the caller's thread.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;

public class ToastUtil {
    /**
     * Most recent toast built by showCustomToast or makeCustomToast. cancelCustomToast cancels it
     * and sets the field to null before a new one is made.
     */
    private static Toast customToast;
    /**
     * Handler on the main looper, so the post methods can be called from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void cancelCustomToast() {
        if (customToast != null) {
            customToast.cancel();
            customToast = null;
        }
    }

    /**
     * The resId parameter is the text itself. Empty text returns early and leaves any custom toast
     * already showing in place.
     */
    private static void showCustomToast(String resId, int duration) {
        int statusBarheight = DisplayUtil.getStatusBarHeight(ElsaviaTjApplication.getAppContext());
        // Offset below the top edge. With density 3.0 and a 72 px status bar this is 132 - 72 = 60
        // px. It goes negative when the status bar is taller than 44 dp.
        float locationY = DisplayUtil.dpToPx(44) - statusBarheight;

        if (TextUtils.isEmpty(resId)) {
            return;
        }
        cancelCustomToast();
        View v = ((LayoutInflater) ElsaviaTjApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_toast, null);
        if (v != null) {
            customToast = new Toast(ElsaviaTjApplication.getAppContext());
            TextView title = v.findViewById(R.id.custom_toast_title);
            title.setText(resId);
            customToast.setView(v);
            customToast.setDuration(duration);
            customToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) locationY);
            customToast.show();
        }
    }
    private static void showLongCustomToast(String resId) {
        showCustomToast(resId, Toast.LENGTH_LONG);
    }

    private static void showShortCustomToast(String resId) {
        showCustomToast(resId, Toast.LENGTH_SHORT);
    }
    /**
     * The toast is built and shown later on the main thread, not before this method returns.
     */
    public static void postLongCustomToast(String resId) {
        mainHandler.post(() -> showLongCustomToast(resId));
    }

    public static void postShortCustomToast(String resId) {
        mainHandler.post(() -> showShortCustomToast(resId));
    }

    /**
     * Builds the toast with the default top offset and returns it unshown; the caller must call
     * show.
     */
    public static Toast makeCustomToast(String resId, int duration) {
        int statusBarheight = DisplayUtil.getStatusBarHeight(ElsaviaTjApplication.getAppContext());
        float locationY = DisplayUtil.dpToPx(44) - statusBarheight;
        return makeCustomToast(resId, duration, (int) locationY);
    }

    public static Toast makeCustomToast(String resId, int duration, int yOffset) {
        // Cancels the previous custom toast first, so only the newly returned one is held.
        cancelCustomToast();
        View v = ((LayoutInflater) ElsaviaTjApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_toast, null);
        if (v != null) {
            customToast = new Toast(ElsaviaTjApplication.getAppContext());
            TextView title = v.findViewById(R.id.custom_toast_title);
            title.setText(resId);
            customToast.setView(v);
            customToast.setDuration(duration);
            customToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            return customToast;
        }
        // Reached only when inflation yields null. customToast has already been cleared at this
        // point, and the returned toast has no view set.
        return new Toast(ElsaviaTjApplication.getAppContext());
    }

    /**
     * Shared by showLongTextToast and showShortTextToast. It is created on first use and no method
     * here clears it.
     */
    static Toast textToast;

    public static void showLongTextToast(String text) {
        int statusBarheight = DisplayUtil.getStatusBarHeight(ElsaviaTjApplication.getAppContext());
        float locationY = DisplayUtil.dpToPx(44) - statusBarheight;
        // The toast is created once and then reused. Each call sets its duration and replaces the
        // view and gravity.
        if (textToast == null) {
            textToast = Toast.makeText(ElsaviaTjApplication.getAppContext(), text, Toast.LENGTH_LONG);
        }
        textToast.setDuration(Toast.LENGTH_LONG);
        textToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) locationY);
        // A fresh view is inflated on each call, replacing the view the reused toast had before.
        View view = LayoutInflater.from(ElsaviaTjApplication.getAppContext()).inflate(R.layout.toast_text,null);
        TextView tv = view.findViewById(R.id.content);
        tv.setText(text);
        textToast.setView(view);
        textToast.show();
    }

    public static void showShortTextToast(String text) {
        int statusBarheight = DisplayUtil.getStatusBarHeight(ElsaviaTjApplication.getAppContext());
        float locationY = DisplayUtil.dpToPx(44) - statusBarheight;
        // Shares textToast with showLongTextToast, so the duration is set again on each call.
        if (textToast == null) {
            textToast = Toast.makeText(ElsaviaTjApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        }
        textToast.setDuration(Toast.LENGTH_SHORT);
        textToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) locationY);
        View view = LayoutInflater.from(ElsaviaTjApplication.getAppContext()).inflate(R.layout.toast_text,null);
        TextView tv = view.findViewById(R.id.content);
        tv.setText(text);
        textToast.setView(view);
        textToast.show();
    }
    /**
     * Reused across makeOrderSuccessToast calls and kept apart from customToast, so
     * cancelCustomToast does not touch it.
     */
    static Toast orderToast;
    /**
     * The duration is applied on every call. The toast is returned without
     * being shown.
     */
    public static Toast makeOrderSuccessToast(String resId, int duration) {
        int statusBarheight = DisplayUtil.getStatusBarHeight(ElsaviaTjApplication.getAppContext());
        float locationY = DisplayUtil.dpToPx(44) - statusBarheight;
        if(orderToast==null){
            // The default view that makeText creates here is replaced below by the inflated
            // custom_order_suc view.
            orderToast = Toast.makeText(ElsaviaTjApplication.getAppContext(), resId, duration);
        }
        orderToast.setDuration(duration);
        View v = LayoutInflater.from(ElsaviaTjApplication.getAppContext()).inflate(R.layout.custom_order_suc, null);
        TextView title = v.findViewById(R.id.custom_toast_title);
        title.setText(resId);
        orderToast.setView(v);
        orderToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) locationY);
        return orderToast;
    }
}
