/*
 * Converts between dp, sp and pixel units and reads screen, status bar and navigation bar sizes
 * from Android resources and the window manager. Overloads without a Context use
 * ElsaviaTjApplication.getAppContext(), so that context must be available before they are called.
 * Most sizes come from the resources' DisplayMetrics. getScreenWidth(Context) and
 * getRealScreenHeight instead query the default Display through the WindowManager.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.iflytek.common.log.WzhLog;

public class DisplayUtil {
    /**
     * Log tag used by logDisplayMetrics.
     */
    public static final String TAG = "g";

    public static int pxToDp(float pxValue) {
        return pxToDp(ElsaviaTjApplication.getAppContext(), pxValue);
    }

    public static int dpToPx(float dpValue) {
        return dpToPx(ElsaviaTjApplication.getAppContext(), dpValue);
    }

    /**
     * Divides by the density and adds 0.5 before the int cast, which rounds non-negative input to
     * the nearest whole dp. For example, 100 px at density 2.75 gives 36.36 + 0.5 = 36.86,
     * returned as 36.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies by the density with the same +0.5 rounding. For example, 44 dp at density 3.0
     * gives 132.5, returned as 132.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(float dpValue) {
        return spToPx(ElsaviaTjApplication.getAppContext(), dpValue);
    }

    /**
     * The value is treated as sp, so applyDimension scales it by the user's font scale as well as
     * the density. The int cast truncates without the +0.5 rounding that dpToPx uses.
     */
    public static int spToPx(Context context, float dpValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;

    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;

    }

    /**
     * 获取屏幕宽度（像素）
     *
     * @param context Context
     * @return if < 0 error
     */
    public static int getScreenWidth(Context context) {
        // Returns -1 when no window manager is available; otherwise returns the width reported by
        // Display.getSize on the default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(point);

        return point.x;
    }

    @Deprecated
    public static int getContentHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        // Looks up the framework's status bar height dimension. When it is not found the
        // identifier is 0 and the full height is returned unchanged.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            heightPixels -= context.getResources().getDimensionPixelSize(resourceId);
        }
        return heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取真实屏幕高度，与充分利用系统导航、状态等的应用程序一致
     */
    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations, which the resources' DisplayMetrics read by getScreenHeight may leave out.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayWidth(ElsaviaTjApplication.getAppContext());
    }

    public static int getScreenHeight() {
        return getDisplayHeight(ElsaviaTjApplication.getAppContext());
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * 检查是否存在虚拟按键栏
     */
    public static boolean hasSoftNavigationBar() {
        boolean hasMenuKey = ViewConfiguration.get(ElsaviaTjApplication.getAppContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A soft bar is assumed only when the device reports neither a permanent menu key nor a
        // hardware back key.
        return !hasMenuKey && !hasBackKey;
    }

    public static int getNavigationBarHeight() {
        // Returns 0 both when no soft bar is detected and when the framework dimension cannot be
        // found.
        if (!hasSoftNavigationBar()) {
            return 0;
        }

        Resources resources = ElsaviaTjApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    public static void logDisplayMetrics() {
        Resources resources = ElsaviaTjApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        WzhLog.i(TAG, displayMetrics.toString());
    }
}
