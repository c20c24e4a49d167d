/*
 * Sends two setting changes, the auto-organize switch and the transcript switch, and loads the
 * user's settings through a SettingRepository, passing results to a SettingManagerView. Each
 * subscription is handed to addDisposable from BaseViewModel2 instead of being dropped. On success
 * the two update methods report the value they sent, not anything read from the reply. Both share
 * onSettingsUpdateFailed for failure replies and stream errors.
 */
package com.elsavia.tjapp.usercenter.setting;

import com.elsavia.tjapp.BaseViewModel2;

import java.util.HashMap;

import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import app.settings2.UserSettings;

public class SettingManagerViewModel extends BaseViewModel2<SettingManagerView> {
    private SettingRepository repository = new SettingRepository();

    /**
     * status goes to the server unchanged under the key autoOrganizeSwitch. It must not be null,
     * because onSuccess calls status.equals on it.
     */
    public void saveAutoOrganize(final String status) {
        if (repository != null) {
            HashMap<String, String> mutableData = new HashMap<>();
            mutableData.put("autoOrganizeSwitch", status);
            addDisposable(repository.updateAutoOrganize(mutableData).subscribe(new ResultCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    if (view != null) {
                        // Only the exact string "on" gives true; "off", "ON" or any other value
                        // gives false.
                        view.onAutoOrganizeUpdated(status.equals("on"));
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    if (view != null) {
                        view.onSettingsUpdateFailed();
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.onSettingsUpdateFailed();
                    }
                }
            }));
        }
    }

    /**
     * isChecked is final because the anonymous callback reads it. The reply string s is ignored,
     * and the view is told the value that was requested.
     */
    public void saveTranscriptSwitch(final boolean isChecked) {
        if (repository != null) {
            addDisposable(repository.updateNotify(isChecked)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            if (view != null) {
                                view.onTranscriptSwitchUpdated(isChecked);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            if (view != null) {
                                view.onSettingsUpdateFailed();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onSettingsUpdateFailed();
                            }
                        }
                    }));
        }
    }

    public void loadSettings() {
        if (repository != null) {
            addDisposable(repository.getSettings(true).subscribe(new ResultCallback<UserSettings>() {
                @Override
                protected void onSuccess(UserSettings settingInfo) {
                    if (view != null) {
                        view.onSettingsLoaded(settingInfo);
                    }
                }

                // Failures and stream errors of the load are ignored: the view gets no callback
                // and keeps what it already shows.
                @Override
                protected void onFailure(String code, String msg) {

                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                }
            }));
        }
    }
}
