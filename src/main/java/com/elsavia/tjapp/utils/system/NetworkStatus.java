/*
 * Takes a one-time snapshot of the active network from ConnectivityManager at construction and
 * reports its type. A new instance is needed to see later changes.
 */
package com.elsavia.tjapp.utils.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import log.AppLogger;

/**
 * @description 描述网络情况
 */

public class NetworkStatus {
    private ConnectivityManager connectivityManager = null;
    private NetworkInfo activeNetworkInfo = null;


    public NetworkStatus(Context context) {
        super();
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            // Errors while reading the service are logged and leave the snapshot null.
            AppLogger.error("", "", e);
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return
     */
    public int getActiveNetworkType() {
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.getType();
        }

        // -1 signals that no active network or ConnectivityManager was available.
        return -1;
    }


}
