/*
 * Maps the active connection's lowercased APN name to a NetworkType by substring; when there is no
 * name or none matches, it falls back to the SIM carrier from TelephonyInfo, and then to UNKNOWN.
 */
package com.elsavia.tjapp.utils.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Kind of a mobile network, from the APN name of the active connection ("cmwap", "3gnet" ...), or
 * from the SIM's carrier when the name tells nothing.
 */
public class ApnNetworkResolver {

    private final Context context;
    private final TelephonyInfo telephonyInfo;

    public ApnNetworkResolver(Context context, TelephonyInfo telephonyInfo) {
        this.context = context;
        this.telephonyInfo = telephonyInfo;
    }

    public NetworkType resolveNetworkType() {
        String apn = activeApn();
        if (apn != null) {
            // Checks run in this order and use contains, so the first match wins; "3gwap" counts
            // as UNIWAP and "3gnet" as UNINET.
            if (apn.contains("cmwap")) {
                return NetworkType.CMWAP;
            } else if (apn.contains("ctwap")) {
                return NetworkType.CTWAP;
            } else if (apn.contains("uniwap") || apn.contains("3gwap")) {
                return NetworkType.UNIWAP;
            } else if (apn.contains("cmnet")) {
                return NetworkType.CMNET;
            } else if (apn.contains("ctnet")) {
                return NetworkType.CTNET;
            } else if (apn.contains("uninet") || apn.contains("3gnet")) {
                return NetworkType.UNINET;
            }
        }
        // The carrier fallback yields only the net types, never a wap type; an unlisted carrier or
        // a null telephonyInfo gives UNKNOWN.
        if (telephonyInfo != null) {
            switch (telephonyInfo.getCarrier()) {
                case China_Mobile:
                    return NetworkType.CMNET;
                case China_Unicom:
                    return NetworkType.UNINET;
                case China_Telecom:
                    return NetworkType.CTNET;
                default:
                    break;
            }
        }
        return NetworkType.UNKNOWN;
    }

    /**
     * Null when there is no connectivity service, no active network or no extra info; Locale.ROOT
     * keeps the lowercasing independent of the device language.
     */
    private String activeApn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getExtraInfo() == null) {
            return null;
        }
        return info.getExtraInfo().toLowerCase(Locale.ROOT);
    }
}
