/*
 * Connects the settings screen to SettingsRepository. loadUserSettings fetches the current
 * settings, and each apply method sends one on/off switch. Every call subscribes to the
 * repository's Observable with a ResultCallback and an ErrorConsumer. Both failure paths lead to
 * the same view error callback, and success leads to a loaded or updated callback. The view is
 * checked for null before every callback, because the response can arrive after the view is gone.
 */
package app.settings;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;

import app.settings2.UserSettings;

public class SettingsPresenter extends BaseViewModel2<SettingsView> {

    /**
     * Created once per presenter and never reassigned, so the repository null checks in each
     * method always pass here.
     */
    private SettingsRepository repository = new SettingsRepository();

    /**
     * The Disposable that subscribe returns is not kept, which is what the CheckResult suppression
     * covers. As a result, a request still in flight cannot be cancelled from this class.
     */
    @SuppressLint("CheckResult")
    public void loadUserSettings() {
        if (repository != null) {
            repository.fetchUserSettings()
                    .subscribe(new ResultCallback<UserSettings>() {
                        @Override
                        protected void onSuccess(UserSettings result) {
                            if (view != null) {
                                view.onUserSettingsLoaded(result);
                            }
                        }

                        // The reason and the error code are not passed on, so the view cannot tell
                        // a reported failure from a stream error.
                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) {
                                view.onUserSettingsError();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onUserSettingsError();
                            }
                        }
                    });
        }
    }

    /**
     * The apply methods share one shape: send enabled, then report either the updated value or the
     * matching error callback.
     */
    @SuppressLint("CheckResult")
    public void applyCampaignPush(boolean enabled) {
        if (repository != null) {
            repository.saveCampaignPush(enabled)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            if (view != null) {
                                // Reports the requested value, not anything read from the response
                                // string.
                                view.onCampaignPushUpdated(enabled);
                            }
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) {
                                view.onCampaignPushError();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onCampaignPushError();
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void applyPeriodicReport(boolean enabled) {
        if (repository != null) {
            repository.savePeriodicReport(enabled)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            // Same rule as the first setting: success echoes enabled back to the view.
                            if (view != null) view.onPeriodicReportUpdated(enabled);
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) view.onPeriodicReportError();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) view.onPeriodicReportError();
                        }
                    });
        }
    }

    /**
     * Follows the same send-then-echo rule as the other switches: on success, the view gets back
     * the enabled value that was passed in.
     */
    @SuppressLint("CheckResult")
    public void applyPersonalSmsPush(boolean enabled) {
        if (repository != null) {
            repository.savePersonalSmsPush(enabled)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            if (view != null) view.onPersonalSmsPushUpdated(enabled);
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) view.onPersonalSmsPushError();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) view.onPersonalSmsPushError();
                        }
                    });
        }
    }

    /**
     * This is the fourth switch. It follows the same pattern, and both of its failure paths end in
     * onUmengPushError.
     */
    @SuppressLint("CheckResult")
    public void applyUmengPush(boolean enabled) {
        if (repository != null) {
            repository.saveUmengPush(enabled)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            if (view != null) view.onUmengPushUpdated(enabled);
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) view.onUmengPushError();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) view.onUmengPushError();
                        }
                    });
        }
    }
}
