package com.elsavia.tjapp.usercenter.setting;

import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;

import java.util.HashMap;

import app.settings2.UserSettings;

import io.reactivex.Observable;

/**
 * The settings requests of the settings screen.
 */
public class SettingRepository {

    /**
     * Saves the given user settings (here the autoOrganizeSwitch key).
     */
    public Observable<ResponseData<String>> updateAutoOrganize(HashMap<String, String> settings) {
        return ApiClient.getInstance().postSettings(settings);
    }

    /**
     * Saves the automatic transcription switch.
     */
    public Observable<ResponseData<String>> updateNotify(boolean isChecked) {
        return ApiClient.getInstance().setAutoTransSwitch(isChecked);
    }

    /**
     * Reads the user's settings.
     */
    public Observable<ResponseData<UserSettings>> getSettings(boolean refresh) {
        return ApiClient.getInstance().getUserSettings();
    }
}
