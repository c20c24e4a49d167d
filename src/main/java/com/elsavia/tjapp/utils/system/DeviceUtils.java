/*
 * Static helpers that read device and app facts from the platform, copy text to the clipboard and
 * build a random identifier. Brand, model and OS version use a read-through cache. Each of those
 * getters reads a SharedPrefsUtil key and, only when it is empty (or, for the version, differs
 * from the running release), takes the Build value, passes it to HistoryStore.saveValue and stores
 * it. getDeviceInfo and isVivoDevice go through these getters, so they may fill the cache.
 */
package com.elsavia.tjapp.utils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.elsavia.tjapp.ElsaviaTjApplication;

import java.lang.reflect.Method;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

import history.HistoryStore;
import certification.SharedPrefsUtil;

/**
 * @desc:设备相关工具类
 */
public class DeviceUtils {
    /**
     * 内部--左侧补0至16位
     * @param hex
     * @return
     */
    private static String padHexTo16(String hex) {
        // StringUtils.leftPad also leaves longer strings unchanged, so the result is never shorter
        // than 16 characters.
        String ret = hex;
        int len = hex.length();
        if (len == 16) {
            return ret;
        }

        ret = StringUtils.leftPad(hex, 16, '0');
        return ret;
    }

    /**
     * 将文字复制到系统剪切板
     * @param context
     * @param content
     * @return
     */
    public static boolean copyToClipboard(Context context, String content) {
        // Returns false without touching the clipboard for a null context, null or empty text, or
        // when no clipboard service is available.
        if (context == null || TextUtils.isEmpty(content)) {
            return false;
        }
        ClipData clip = ClipData.newPlainText("label", content); // 文本型的剪贴板内容
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }

        cm.setPrimaryClip(clip);
        return true;
    }

    /**
     * 获取唯一性标识
     * @return
     */
    private static String generateUniqueId() {
        Random r = new Random();
        // Unix seconds, masked to 32 bits, fill bits 24 to 55, 24 random bits sit below them and
        // bit 56 is set, so the hex is always 15 digits starting with "1"; seconds 0x5F000000 give
        // 0x15F000000000000 plus the random bits.
        String timeHex = Long.toHexString(((System.currentTimeMillis() / 1000) & 0x00000000FFFFFFFFL) << 24
                | 0x100000000000000L | r.nextInt() & 0x0000000000FFFFFFL);
        String randomHex = Long.toHexString(r.nextLong());
        // Each part is padded to 16 digits, giving 32 in all; the first two, always "01" from the
        // time part, become "02", so every id is 32 lowercase hex digits starting "02".
        return "02" + (padHexTo16(timeHex) + padHexTo16(randomHex)).substring(2, (padHexTo16(timeHex) + padHexTo16(randomHex)).length());
    }

    /**
     * 获取app版本名称
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    // 获取手机信息
    public static String getDeviceInfo() {
        // Gives MANUFACTURER_MODEL_Android RELEASE joined by underscores; the model and version
        // calls may write their preference keys.
        String deviceInfo = "";
        deviceInfo += getManufacturer();
        deviceInfo += "_" + getModel();
        deviceInfo += "_" + getAndroidVersion();
        return deviceInfo;
    }

    // 获取手机品牌
    public static String getBrand() {
        String brand = SharedPrefsUtil.getDecodedString(ElsaviaTjApplication.getAppContext(), "system_brand_local", "");
        // Once stored, the cached brand is returned even if Build.BRAND differs; only an empty
        // stored value refreshes it.
        if (TextUtils.isEmpty(brand)) {
            brand = android.os.Build.BRAND;
            HistoryStore.saveValue(10, brand);
            SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), "system_brand_local", brand);
        }
        return brand;
    }

    // 获取手机生产厂商
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    // 获取当前emui版本
    public static String getEmuiVersion() {
        String emuiVersion = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method_get = systemPropertiesClass.getDeclaredMethod("get", String.class);
            // SystemProperties is hidden API, so it is reached by reflection; the receiver is
            // ignored for this static method, and any failure is printed and leaves null.
            emuiVersion = (String) method_get.invoke(systemPropertiesClass, "ro.build.version.emui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiVersion;
    }


    // 获取手机型号
    public static String getModel() {
        String model = SharedPrefsUtil.getDecodedString(ElsaviaTjApplication.getAppContext(), "system_model_local", "");
        if (TextUtils.isEmpty(model)) {
            model = android.os.Build.MODEL;
            HistoryStore.saveValue(9, model);
            SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), "system_model_local", model);
        }
        return model;
    }

    // 获取手机生产厂商
    public static String getManufacturerName() {
        return android.os.Build.MANUFACTURER;
    }

    // 获取手机Android版本 “Android 6.0”
    public static String getAndroidVersion() {
        String osArc = SharedPrefsUtil.getDecodedString(ElsaviaTjApplication.getAppContext(), "system_version_local", "");
        // The cache is rewritten whenever it no longer matches the running release, e.g. "Android
        // 9" stored while the device now reports "Android 10".
        if (TextUtils.isEmpty(osArc) || !osArc.equals("Android " + android.os.Build.VERSION.RELEASE)) {
            osArc = "Android " + android.os.Build.VERSION.RELEASE;
            HistoryStore.saveValue(12, osArc);
            SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), "system_version_local", osArc);
        }
        return osArc;
    }

    /**
     * 生成唯一性标识
     * @return
     */
    public static String getUniqueId() {
        final String deviceId;
        deviceId = generateUniqueId();
        return deviceId;
    }

    /**
     * 内部--判断手机是平板还是手机
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = false;
        try {
            xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= 3);
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Diagonal in inches from pixels over dpi per axis: 1080x1920 at 400 dpi gives 2.7 and
            // 4.8, about 5.5 inches, so only a large size class makes it a tablet. Any exception
            // returns false.
            double inches = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
            return xlarge || inches >= 7.0d;
        } catch (Exception ignored) {
        }
        return false;
    }

    // 是否为vivo手机
    public static boolean isVivoDevice() {
        // Goes through the cached brand and ignores case.
        return getBrand().equalsIgnoreCase("vivo");
    }

}
