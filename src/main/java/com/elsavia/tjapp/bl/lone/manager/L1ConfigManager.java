package com.elsavia.tjapp.bl.lone.manager;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.lone.LoneConstants;

import certification.SharedPrefsUtil;

/**
 * Keeps what the server last said about the meeting feature: the last system setting read (as
 * JSON, with whether it could not be had) and, per app version, whether meetings are supported.
 */
public class L1ConfigManager {

    private static L1ConfigManager instance;

    public static synchronized L1ConfigManager getInstance() {
        if (instance == null) {
            instance = new L1ConfigManager();
        }
        return instance;
    }

    /** json: the setting as read; failed: true when the server gave none. */
    public void saveConfig(String json, boolean failed) {
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), LoneConstants.KEY_SYS_CONFIG, json);
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), LoneConstants.KEY_SYS_CONFIG_FAILED, failed);
    }

    /** Whether meetings are supported, stored under the version key the check was made for. */
    public void saveSupportState(String versionKey, boolean supported) {
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), versionKey, supported);
    }
}
