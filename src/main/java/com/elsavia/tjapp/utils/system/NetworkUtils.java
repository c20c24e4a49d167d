/*
 * Network queries built on ConnectivityManager's active NetworkInfo and TelephonyManager, plus a
 * reachability probe that runs the system ping binary. getNetworkType returns a text label,
 * getNetworkLevel a 0/1/3 code and isNetworkConnected a boolean read through the application
 * context; the methods are independent and share no state.
 */
package com.elsavia.tjapp.utils.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.elsavia.tjapp.ElsaviaTjApplication;

import java.io.IOException;

public class NetworkUtils {


    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network the label is "NONE"; it also stays "NONE" for active types other
        // than Wi-Fi and mobile.
        if (ni == null) {
            return "NONE";
        }
        int netType = ni.getType();
        String netWorkType = "NONE";
        if (netType == ConnectivityManager.TYPE_WIFI) {
            netWorkType = "WIFI";
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            int netSubType = ni.getSubtype();
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // Roaming matters only for LTE, EVDO_0 and CDMA: while roaming those fall through to
            // "NO DISPLAY", whereas UMTS, HSDPA, GPRS and EDGE get the same label either way.
            // Subtypes not listed here also give "NO DISPLAY".
            if (netSubType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                netWorkType = "MOBILE-4G";
            } else if ((netSubType == TelephonyManager.NETWORK_TYPE_UMTS || netSubType == TelephonyManager.NETWORK_TYPE_HSDPA || (netSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming()))) {
                netWorkType = "MOBILE-3G";
            } else if ((netSubType == TelephonyManager.NETWORK_TYPE_GPRS || netSubType == TelephonyManager.NETWORK_TYPE_EDGE || (netSubType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming()))) {
                netWorkType = "MOBILE-2G";
            } else {
                netWorkType = "NO DISPLAY";
            }
        }
        return netWorkType;
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) ElsaviaTjApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // Connecting counts as connected, so this can be true before traffic can flow.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前的网络类型：移动网络返回3，其他网络返回1，无可用网络返回0
     */
    public static int getNetworkLevel(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Uses isAvailable rather than connection state; any available non-mobile type, such as
        // Wi-Fi or Ethernet, maps to 1.
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            int type = mNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return 3;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public static boolean pingHost(String host) {
        Runtime runtime = Runtime.getRuntime();// 获取当前程序的运行进对象
        Process process = null;
        try {
            // Sends one echo request and blocks until ping exits; status 0 means a reply came
            // back, any other status or an I/O or interrupt failure gives false, and the process
            // is destroyed on every path.
            process = runtime.exec(new String[]{"/system/bin/ping", "-c", "1", host});// 实例化Process类
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }



}
