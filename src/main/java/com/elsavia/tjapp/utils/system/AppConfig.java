/*
 * Gathers device and app facts once, when the instance is built from a context: device id, package
 * name, screen size, a device description string, version name and signing certificate. Later
 * calls mostly read these cached values. Network type is looked up afresh on each call, and server
 * time is read from and written to a shared delta held by DeltaTimeManager. getInstance uses
 * double-checked locking over a volatile field, so concurrent first callers still end up sharing
 * one instance.
 */
package com.elsavia.tjapp.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.DeltaTimeManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import log.AppLogger;

/**
 * @description 系统设置工具类
 */

public class AppConfig {


    private final String TAG = "AppConfig";
    private Context context;

    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees a fully built object.
     */
    private static volatile AppConfig instance;

    private String packageName;
    private String deviceId = "";


    private String versionName;
    private String extra = "";
    private String country = "cn";//地区，默认
    private String language = "";
    //签名
    private String signature = "";
    private Long serverTime = 0l;

    private int[] screenSize;

    private Map<String, String> cache = new HashMap<>();
    private String channel = "";
    private String platform = "Android";
    /**
     * Kept after construction so that getDeviceId and getNetworkType can query it again later.
     */
    private TelephonyInfo deviceIdProvider;

    private String deviceInfo;

    /**
     * 构造函数
     *
     * @param context
     */
    public AppConfig(Context context) {
        // A failure here is only printed; deviceId then stays "" and getDeviceId retries the
        // lookup later.
        try {
            deviceIdProvider = new TelephonyInfo(context);
            deviceId = deviceIdProvider.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageName = context.getPackageName();
        screenSize = computeScreenSize(context);
        // Produces, for example, "maker|model|product|ANDROID<release>|1080x1920", with a blank
        // part wherever a Build field cannot be read.
        deviceInfo = getBuildProperty("MANUFACTURER") + "|" + getBuildProperty("MODEL") + "|" + getBuildProperty("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE + "|" + screenSize[0] + "x" + screenSize[1];

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version reported when the package manager cannot find this package.
            versionName = "1.1.1XXX";
        }

        this.context = context;
        signature = readSignature(context);


    }


    /**
     * Reads a public static Build field by name through reflection and returns its string form.
     * Returns "" when the field is missing or its value is null, since the resulting exception is
     * caught.
     */
    private String getBuildProperty(String propertyName) {
        try {
            Field f = Build.class.getField(propertyName);
            Build b = new Build();
            if (f != null) return f.get(b).toString();

        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private int[] computeScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width, height;

        // Rotation 0 keeps the display's width and height as reported; any other rotation reports
        // the two swapped.
        if (display.getOrientation() == 0) {
            width = display.getWidth();
            height = display.getHeight();

        } else {
            width = display.getHeight();
            height = display.getWidth();
        }
        return new int[]{width, height};
    }


    /**
     * 获取实例，使用单例模式；
     *
     * @return AppConfig 唯一的实例
     */
    public static AppConfig getInstance() {
        //先检测是否存在实例
        if (instance == null) {
            synchronized (AppConfig.class) {
                //进入同步块后判断一遍
                if (instance == null) {
                    //创建唯一实例
                    instance = new AppConfig(ElsaviaTjApplication.getAppContext());
                }
            }
        }
        return instance;
    }


    private String readSignature(Context context) {
        String signature = "";
        try {
            // Only the first signing certificate is used, encoded by toCharsString as a hex
            // character string; "" is kept if the package lookup fails.
            Signature sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            signature = sign.toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.debug(TAG, "initSignature error ");
        }
        return signature;
    }

    /**
     * 判断应用是否安装
     *
     * @param context
     * @param uri
     * @return
     */
    public boolean isPackageInstalled(Context context, String uri) {
        if (uri == null || "".equals(uri)) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES lets the lookup also match packages that were removed but
            // still have data kept, so those also return true.
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 产生随机数；
     *
     * @return
     */
    public String generateRandomId() {
        UUID uuid = java.util.UUID.randomUUID();
        // Folds the 128-bit UUID into 64 bits by XOR-ing its two halves.
        long l = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        StringBuilder randomString = new StringBuilder(Long.toHexString(l));
        // Long.toHexString drops leading zeros, so short results are padded on the right: l =
        // 0xabc gives "abc", which becomes "abc0000000000000". Negative values already have 16
        // digits.
        while (randomString.length() < 16) {
            randomString.append("0");
        }
        return randomString.toString();
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public NetworkType getNetworkType() {
        NetworkStatus networkStatus = new NetworkStatus(context);
        // Any other state, including no active network (type -1), is passed to the APN-based
        // resolver.
        if (networkStatus.getActiveNetworkType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }

        return new ApnNetworkResolver(context, deviceIdProvider).resolveNetworkType();
    }

    /**
     * 获取服务器时间
     *
     * @return
     */
    public Long getServerTime() {
        // Returns the stored offset rather than an absolute time; getFormattedTime adds it to the
        // device clock.
        return DeltaTimeManager.getInstance().getDeltaTime();
    }

    /**
     * 获取手机屏幕宽，高
     *
     * @return
     */
    public int[] getScreenSize() {
        return screenSize;
    }

    /**
     * 获取时间
     *
     * @return
     */
    public String getFormattedTime() {
        // A delta of 5000 makes the formatted time five seconds ahead of the device clock.
        long formatTime = getServerTime() + System.currentTimeMillis();
        return DateFormatUtils.formatLocaleWithPattern(formatTime, "EEE MMM dd HH:mm:ss z yyyy");
    }

    public String getDeviceId() {
        // Retries the provider lazily when the constructor got no id; the result can still be null
        // or "" if the provider has none.
        if (deviceId == null || deviceId.length() < 1) {
            if (deviceIdProvider != null)
                deviceId = deviceIdProvider.getDeviceId();
        }
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setServerTime(Long serverTime) {
        // The value is stored as the shared delta in DeltaTimeManager, which is what getServerTime
        // reads back.
        DeltaTimeManager.getInstance().setDeltaTime(serverTime);
    }

    public void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The result of the settings screen comes back to the activity's onActivityResult with
        // request code 113.
        activity.startActivityForResult(intent, 113);
    }
}
