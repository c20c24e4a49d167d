/*
 * Converts dp and sp sizes to whole pixels using the system display metrics. It also reports
 * whether the device sets a particular system property, caching that answer in a static field
 * after the first call.
 */
package com.elsavia.tjapp.customui.bubbleseekbar;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

class BubbleSeekBarUtils {
    /**
     * Null until isMiui first runs; afterwards holds its answer for every later call.
     */
    private static Boolean miuiCache;
    private static Properties buildProperties = new Properties();

    /**
     * Converting a given dp value to pixel value.
     */
    static int dp2px(int dp) {
        // The cast truncates toward zero: 10 dp at a density of 2.625 gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    static boolean isMiui() {
        if (miuiCache != null) return miuiCache;

        // Before API 26 the property is looked up in the build.prop file under the system root;
        // from 26 on, the hidden SystemProperties.get is called by reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                buildProperties.load(fis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            miuiCache = buildProperties.containsKey("ro.miui.ui.version.name");
        } else {
            try {
                @SuppressLint("PrivateApi")
                Class<?> sysProClass = Class.forName("android.os.SystemProperties");
                @SuppressLint("DiscouragedPrivateApi")
                Method getMethod = sysProClass.getDeclaredMethod("get", String.class);
                String miuiName = (String) getMethod.invoke(null, "ro.miui.ui.version.name");
                miuiCache = !TextUtils.isEmpty(miuiName);
            } catch (Exception e) {
                miuiCache = false;
            }
        }

        return miuiCache;
    }

    /**
     * Converting a given sp value to pixel value.
     */
    static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
