/*
 * Hands out one shared Settings instance: the first call builds it over the "tjapp_setting" store
 * with the application context, and later calls return that same object.
 */
package com.elsavia.tjapp.utils.setting;

import com.elsavia.tjapp.ElsaviaTjApplication;

public final class SettingsFactory {

    private static Settings settings = null;

    private SettingsFactory() {

    }

    public static Settings newInstance() {
        if (settings == null) {
            settings = new SettingsImpl(ElsaviaTjApplication.getAppContext(), "tjapp_setting");
        }
        return settings;
    }

}
