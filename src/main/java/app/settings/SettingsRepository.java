package app.settings;

import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;

import app.settings2.UserSettings;

import io.reactivex.Observable;

/**
 * Each setting call sends the flag b to the server and returns its string response; fetchAccount
 * loads the current settings.
 */
public class SettingsRepository {


    public Observable<ResponseData<UserSettings>> fetchAccount() {
        return ApiClient.getInstance().getUserSettings();
    }


    public Observable<ResponseData<String>> fetchFirstSetting(boolean b) {
        return ApiClient.getInstance().setCampaignPush(b);
    }


    public Observable<ResponseData<String>> fetchSecondSetting(boolean b) {
        return ApiClient.getInstance().setPeriodicReportSubscribe(b);
    }


    public Observable<ResponseData<String>> fetchThirdSetting(boolean b) {
        return ApiClient.getInstance().setPersonalSmsPush(b);
    }

    public Observable<ResponseData<String>> fetchFourthSetting(boolean b) {
        return ApiClient.getInstance().setUmengPushSwitch(b);
    }
}
