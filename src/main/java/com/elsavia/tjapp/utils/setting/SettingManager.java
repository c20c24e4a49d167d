package com.elsavia.tjapp.utils.setting;

/**
 * The app's shared settings store (the one of {@link SettingsFactory}).
 */
public class SettingManager {

    public static Settings getInstance() {
        return SettingsFactory.newInstance();
    }

    public static Settings getDefault() {
        return SettingsFactory.newInstance();
    }

    public static Settings getPreferences() {
        return SettingsFactory.newInstance();
    }
}
