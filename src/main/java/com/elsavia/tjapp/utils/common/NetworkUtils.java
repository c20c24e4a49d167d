/*
 * Reports the active network as ConnectivityManager sees it. Each check fetches the active
 * NetworkInfo through activeNetwork, which gives null when the service or an active network is
 * missing, and treats null as no network. The two boolean checks use the application context,
 * while getNetworkType uses the caller's.
 */
package com.elsavia.tjapp.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * State of the active network.
 */
public class NetworkUtils {

    /**
     * These are the values getNetworkType returns.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * A network is connected or connecting.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(ElsaviaTjApplication.getAppContext());
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Unlike isNetworkAvailable, a network that is still connecting counts as not connected here.
     */
    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(ElsaviaTjApplication.getAppContext());
        return info != null && info.isConnected();
    }

    /**
     * 1 on Wi-Fi, 2 on a mobile network, 0 with no network or another kind.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is only connecting gives 0, the same as no network.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_NONE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
