package app.settings;

import com.elsavia.tjapp.ViewContract;

import app.settings2.UserSettings;

public interface SettingsView extends ViewContract {
    /**
     * Each Updated callback receives the value that was sent; each Error callback covers both
     * failure paths.
     */
    void onFirstSettingUpdated(boolean b);

    void onSecondSettingUpdated(boolean b);

    void onThirdSettingUpdated(boolean b);

    void onAccountError();

    void onFirstSettingError();


    void onSecondSettingError();

    void onThirdSettingError();

    void onFourthSettingError();

    void onAccountLoaded(UserSettings userSettings);

    void onFourthSettingUpdated(boolean b);


}
