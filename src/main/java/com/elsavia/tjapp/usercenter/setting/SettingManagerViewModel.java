package com.elsavia.tjapp.usercenter.setting;

import com.elsavia.tjapp.BaseViewModel;

import java.util.HashMap;

import zy.CompleteCallback;
import zy.ResultObserver;
import zy.SettingInfo;

/**
 * Settings view model. Unlike the push and invoice view models, each subscription here is handed
 * to addDisposable so BaseViewModel keeps hold of it.
 */
public class SettingManagerViewModel extends BaseViewModel<SettingManagerView> {
    private SettingRepository repository = new SettingRepository();

    public void updateAutoOrganize(final String status) {
        if (repository != null) {
            // The request body carries the caller's status under the key autoOrganizeSwitch,
            // unchanged.
            HashMap<String, String> mutableData = new HashMap<>();
            mutableData.put("autoOrganizeSwitch", status);
            addDisposable(repository.updateAutoOrganize(mutableData).subscribe(new ResultObserver<String>() {
                @Override
                protected void onSuccess(String s) {
                    if (view != null) {
                        // Only the exact string "on" maps to true; "ON", "off" or anything else
                        // reports the switch as off. status must be non-null here.
                        view.onAutoOrganizeChanged(status.equals("on"));
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    if (view != null) {
                        view.onAutoOrganizeFailed();
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.onAutoOrganizeFailed();
                    }
                }
            }));
        }
    }

    public void updateNotify(final boolean isChecked) {
        if (repository != null) {
            addDisposable(repository.updateNotify(isChecked)
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            if (view != null) {
                                // The view is told the value it requested, not one read back from
                                // the response, whose String payload is ignored.
                                view.onNotifyChanged(isChecked);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            if (view != null) {
                                view.onNotifyFailed();
                            }
                        }
                    }, new CompleteCallback() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onNotifyFailed();
                            }
                        }
                    }));
        }
    }

    public void loadSettings() {
        if (repository != null) {
            addDisposable(repository.getSettings(true).subscribe(new ResultObserver<SettingInfo>() {
                // Only success reaches the view; onFailure and onError leave it untouched.
                @Override
                protected void onSuccess(SettingInfo settingInfo) {
                    if (view != null) {
                        view.onSettingsLoaded(settingInfo);
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {

                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                }
            }));
        }
    }
}
