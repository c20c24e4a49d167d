package app.settings;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;

import app.settings2.UserSettings;

public class SettingsPresenter extends BaseViewModel2<SettingsView> {

    private SettingsRepository repository = new SettingsRepository();

    @SuppressLint("CheckResult")
    public void loadAccount() {
        // Every callback checks view, because it may be gone by the time the response arrives.
        if (repository != null) {
            repository.fetchAccount()
                    .subscribe(new ResultCallback<UserSettings>() {
                        @Override
                        protected void onSuccess(UserSettings result) {
                            if (view != null) {
                                view.onAccountLoaded(result);
                            }
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) {
                                view.onAccountError();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onAccountError();
                            }
                        }
                    });
        }
    }

    /**
     * The apply methods share one shape: send b, then report either the updated value or the
     * matching error callback.
     */
    @SuppressLint("CheckResult")
    public void applyFirstSetting(boolean b) {
        if (repository != null) {
            repository.fetchFirstSetting(b)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            if (view != null) {
                                // Reports the requested b, not anything read from the response
                                // string.
                                view.onFirstSettingUpdated(b);
                            }
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) {
                                view.onFirstSettingError();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onFirstSettingError();
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void applySecondSetting(boolean b) {
        if (repository != null) {
            repository.fetchSecondSetting(b)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            // Same rule as the first setting: success echoes b back to the view.
                            if (view != null) view.onSecondSettingUpdated(b);
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) view.onSecondSettingError();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) view.onSecondSettingError();
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void applyThirdSetting(boolean b) {
        if (repository != null) {
            repository.fetchThirdSetting(b)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            if (view != null) view.onThirdSettingUpdated(b);
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) view.onThirdSettingError();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) view.onThirdSettingError();
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void applyFourthSetting(boolean b) {
        if (repository != null) {
            repository.fetchFourthSetting(b)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            if (view != null) view.onFourthSettingUpdated(b);
                        }

                        @Override
                        protected void onFailure(String reason, String errorCode) {
                            if (view != null) view.onFourthSettingError();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) view.onFourthSettingError();
                        }
                    });
        }
    }
}
