/*
 * Callbacks a settings screen implements to receive loaded settings, the new state of each switch
 * after an update, and fetch or update failures.
 */
package com.elsavia.tjapp.usercenter.setting;

import com.elsavia.tjapp.ViewContract;

import app.settings2.UserSettings;

/**
 * What SettingManagerViewModel reports back to the settings screen.
 */
public interface SettingManagerView extends ViewContract {
    void onAutoOrganizeUpdated(boolean select);

    void onTranscriptSwitchUpdated(boolean select);

    /**
     * Reading failures and saving failures arrive through separate callbacks.
     */
    void onSettingsFetchFailed();

    void onSettingsUpdateFailed();

    void onSettingsLoaded(UserSettings setting);
}
