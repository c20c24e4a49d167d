package com.iflytek.collector.common.config;

/**
 * Stand-in for the collector SDK's device values (not served).
 */
public class CollectConfig {
    public static String VALUE_IMSI;
    public static String VALUE_NET_MAC;
    public static String VALUE_IMEI;
}
