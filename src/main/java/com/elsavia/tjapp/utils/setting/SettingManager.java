package com.elsavia.tjapp.utils.setting;

/**
 * The app's shared settings store (the one of {@link SettingsFactory}).
 */
public class SettingManager {

    public static Settings2 getInstance() {
        return SettingsFactory.newInstance();
    }

    public static Settings2 getDefault() {
        return SettingsFactory.newInstance();
    }

    public static Settings2 getPreferences() {
        return SettingsFactory.newInstance();
    }
}
