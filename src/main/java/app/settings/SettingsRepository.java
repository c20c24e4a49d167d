/*
 * Wraps the shared ApiClient instance in one method per setting. Each method returns the client's
 * Observable as it is, so the presenter gets whatever threading and error behaviour that client
 * sets up.
 */
package app.settings;

import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;

import app.settings2.UserSettings;

import io.reactivex.Observable;

/**
 * Each setting call sends the flag enabled to the server and returns its string response;
 * fetchUserSettings loads the current settings.
 */
public class SettingsRepository {


    public Observable<ResponseData<UserSettings>> fetchUserSettings() {
        return ApiClient.getInstance().getUserSettings();
    }


    public Observable<ResponseData<String>> saveCampaignPush(boolean enabled) {
        return ApiClient.getInstance().setCampaignPush(enabled);
    }


    public Observable<ResponseData<String>> savePeriodicReport(boolean enabled) {
        return ApiClient.getInstance().setPeriodicReportSubscribe(enabled);
    }


    public Observable<ResponseData<String>> savePersonalSmsPush(boolean enabled) {
        return ApiClient.getInstance().setPersonalSmsPush(enabled);
    }

    /**
     * Unlike the other save methods, this one goes to the client's push-switch endpoint, and its
     * string response is likewise ignored by the presenter.
     */
    public Observable<ResponseData<String>> saveUmengPush(boolean enabled) {
        return ApiClient.getInstance().setUmengPushSwitch(enabled);
    }
}
