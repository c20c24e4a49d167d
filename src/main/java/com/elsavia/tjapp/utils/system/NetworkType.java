/*
 * Network kinds returned by AppConfig.getNetworkType: WIFI, the WAP and NET variants, or UNKNOWN.
 */
package com.elsavia.tjapp.utils.system;

public enum NetworkType {
    WIFI,

    CMWAP,
    CTWAP,
    UNIWAP,

    CMNET,
    UNINET,
    CTNET,

    /**
     * 未知类型网络
     */
    UNKNOWN;
}
