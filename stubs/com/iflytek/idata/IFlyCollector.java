/*
 * Static calls keep only the last Config passed to init and the user id from bindUser, which
 * unBindUser clears. Event, page and log calls return at once, and updateCustomConfig never calls
 * its listener. Config keeps appId and channel and drops the argument of every other setter.
 */
package com.iflytek.idata;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the iData analytics collector SDK (com.iflytek.idata.IFlyCollector), which is not
 * served. It keeps the configuration and the bound user and sends nothing.
 */
public class IFlyCollector {

    private static Config config;
    private static String userId;
    private static boolean debugMode;

    public static void init(Context context, Config cfg) {
        config = cfg;
    }

    public static void updateCustomConfig(OnlineConfigListener listener) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void bindUser(String uid, String extra) {
        userId = uid;
    }

    public static void unBindUser() {
        userId = null;
    }

    public static void onEvent(EventInfo eventInfo) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void freeLog(JSONObject log, boolean sync) {
    }

    public static class Config {
        private String appId;
        private String channel;

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setAutoPage(boolean autoPage) {
            return this;
        }

        public Config setCatchBlock(boolean catchBlock) {
            return this;
        }

        public Config setBlockThreshold(long threshold) {
            return this;
        }

        public Config setCatchUncaughtException(boolean catchException) {
            return this;
        }

        public Config setCatchNativeCrash(boolean catchCrash) {
            return this;
        }

        public Config setMaxCacheSize(int size) {
            return this;
        }
    }

    public static class EventInfo {
        private final String eventId;
        private long duration;
        private Map<String, String> udMap;
        private String moduleId;

        public EventInfo(String eventId) {
            this.eventId = eventId;
        }

        public EventInfo setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public EventInfo setUdMap(Map<String, String> udMap) {
            this.udMap = udMap;
            return this;
        }

        public EventInfo setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }
    }
}
