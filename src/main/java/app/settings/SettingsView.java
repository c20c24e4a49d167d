/*
 * Callbacks driven by SettingsPresenter. There is a loaded/error pair for the settings fetch and
 * an updated/error pair for each switch. An updated callback carries the value that was requested.
 */
package app.settings;

import com.elsavia.tjapp.ViewContract;

import app.settings2.UserSettings;

public interface SettingsView extends ViewContract {
    void onCampaignPushUpdated(boolean enabled);

    void onPeriodicReportUpdated(boolean enabled);

    void onPersonalSmsPushUpdated(boolean enabled);

    void onUserSettingsError();

    void onCampaignPushError();


    void onPeriodicReportError();

    void onPersonalSmsPushError();

    void onUmengPushError();

    void onUserSettingsLoaded(UserSettings userSettings);

    void onUmengPushUpdated(boolean enabled);


}
