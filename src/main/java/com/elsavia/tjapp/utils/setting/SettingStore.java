package com.elsavia.tjapp.utils.setting;

/**
 * The app's shared settings store (the one of {@link SettingsFactory}).
 */
public class SettingStore {

    public static Settings getInstance() {
        return SettingsFactory.newInstance();
    }
}
