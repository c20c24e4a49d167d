/*
 * Stores a per-user on/off flag for periodic report subscription in the shared settings store. The
 * flag is keyed by a name-derived key, which falls back to one shared visitor key when no name is
 * given.
 */
package com.elsavia.tjapp.utils.setting;

import android.text.TextUtils;

public final class PeriodicReportSettings {

    public static boolean isSubscribed(String loginName, boolean defaultSendMail) {
        Settings settings = SettingsFactory.newInstance();
        return settings.getBoolean(buildSubscribeKey(loginName), defaultSendMail);
    }

    /**
     * Trims the name first, so " user1 " gives "periodicReportSubscribe_user1"; null, empty or
     * all-space names all give "periodicReportSubscribe_visitor".
     */
    public static String buildSubscribeKey(String loginName) {
        final String MSG_CODE_NAME = "periodicReportSubscribe";
        String trimmedName = (loginName == null) ? (null) : (loginName
                .trim());
        String subscribeKey = MSG_CODE_NAME + "_" + trimmedName;
        return TextUtils.isEmpty(trimmedName) ? (MSG_CODE_NAME + "_" + "visitor") : subscribeKey;
    }

    public static void setSubscribed(String userId, boolean subscribeSwitch) {
        Settings settings = SettingsFactory.newInstance();
        settings.setSetting(buildSubscribeKey(userId), subscribeSwitch);
    }
}
