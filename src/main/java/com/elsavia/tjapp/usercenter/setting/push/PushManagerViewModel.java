/*
 * Loads the push settings and changes three switches (push, sound and remind) through a
 * PushRepository, relaying each outcome to a PushManagerView. All four methods follow one pattern:
 * subscribe with a ResultObserver plus a CompleteCallback, check that the view is still set, then
 * call that action's success or failure method. A failure reply and a stream error end in the same
 * failure callback, and failure code and message are not passed on. Subscription results are not
 * kept, so an open request is not cancelled here when the view goes away.
 */
package com.elsavia.tjapp.usercenter.setting.push;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel;

import zy.CompleteCallback;
import zy.ResultObserver;
import zy.SettingInfo;

public class PushManagerViewModel extends BaseViewModel<PushManagerView> {
    private PushRepository repository = new PushRepository();

    @SuppressLint("CheckResult")
    public void loadPushSettings() {
        if (repository != null) {
            repository.getPushSettings().subscribe(new ResultObserver<SettingInfo>() {
                @Override
                protected void onSuccess(SettingInfo settingInfos) {
                    // The reply object is passed to the view as it arrives; this class keeps no
                    // copy.
                    if (view != null) {
                        view.onPushSettingsLoaded(settingInfos);
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    if (view != null) {
                        view.onPushSettingsFailed();
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    // Stream errors reuse onPushSettingsFailed, so a load that breaks before a
                    // reply and one the server rejects look the same to the view.
                    if (view != null) {
                        view.onPushSettingsFailed();
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void updatePushSwitch(final boolean isOn) {
        if (repository != null) {
            repository.updatePushSwitch(isOn)
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            if (view != null) {
                                view.onPushSwitchChanged(isOn);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            // No switch value is passed on failure; the requested isOn is not
                            // reported back on this path.
                            if (view != null) {
                                view.onPushSwitchFailed();
                            }
                        }
                    }, new CompleteCallback() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onPushSwitchFailed();
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void updateSoundSwitch(final boolean isOn) {
        if (repository != null) {
            repository.updateSoundSwitch(isOn)
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            if (view != null) {
                                view.onSoundSwitchChanged(isOn);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            if (view != null) {
                                view.onSoundSwitchFailed();
                            }
                        }
                    }, new CompleteCallback() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onSoundSwitchFailed();
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void updateRemindSwitch(final boolean isOn) {
        if (repository != null) {
            repository.updateRemindSwitch(isOn)
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            if (view != null) {
                                view.onRemindSwitchChanged(isOn);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            if (view != null) {
                                view.onRemindSwitchFailed();
                            }
                        }
                    }, new CompleteCallback() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onRemindSwitchFailed();
                            }
                        }
                    });
        }
    }
}
