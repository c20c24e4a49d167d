/*
 * Runs a benefit validation and reports it through a ValidateCallback, either from the ApiClient
 * call or, when BenefitMockData.useLocalData is set, from mock JSON posted to the main thread. At
 * most one operation is tracked at a time: validate calls cancel first, which disposes the network
 * subscription and removes any posted runnable.
 */
package app.benefit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.ValidateBenefitRequest;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;

import io.reactivex.disposables.Disposable;

public class BenefitValidator {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;
    private Disposable disposable;

    // Parses the local mock response and delivers it on the main thread after a short delay.
    private void deliverCached(ValidateCallback callback) {
        if (callback == null) {
            return;
        }
        String json = BenefitMockData.getSelectedJson();
        final ValidateRecommend recommend;
        try {
            // A parse failure reports onCancel at once, before any delay, and posts nothing.
            recommend = new Gson().fromJson(json, ValidateRecommend.class);
        } catch (Throwable t) {
            callback.onCancel();
            return;
        }
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback so a later cancel does not try to remove a runnable
                // that has already run.
                pendingRunnable = null;
                callback.onSuccess(recommend);
            }
        };
        handler.postDelayed(pendingRunnable, 400L);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * A null request returns before cancel, so an earlier operation keeps running and no callback
     * fires for this call.
     */
    public void validate(ValidateBenefitRequest request, ValidateCallback callback) {
        if (request == null) {
            return;
        }
        cancel();
        if (BenefitMockData.useLocalData) {
            deliverCached(callback);
            return;
        }
        // ResultCallback's onSuccess and onFailure map to the callback's onSuccess and onError,
        // and the ErrorConsumer path maps to onCancel. The disposable stays stored until the next
        // cancel.
        disposable = ApiClient.getInstance().validateBenefit(request)
                .subscribe(new ResultCallback<ValidateRecommend>() {
                    @Override
                    protected void onSuccess(ValidateRecommend data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        if (callback != null) {
                            callback.onError(errorCode, msg);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }
}
