/*
 * Confirms a subscription purchase from a transparent screen by polling a subscription-status
 * service until the expected plan appears. onCreate gets the plan kind in one of two ways: from
 * the "subscriptionType" extra, or from a deep link, which is rejected when it is a VIEW intent
 * whose "code" query parameter is not "10000". It then arms a 30-second timeout (message 10001)
 * and calls checkSubscribeStatus. On a match that method posts event 100001 and finishes.
 * Otherwise it schedules message 10002 two seconds later, and that message calls it again. Failed
 * requests and unknown kinds post event 100002 and finish. onDestroy drops pending messages, so no
 * retry or timeout outlives the screen.
 */
package com.elsavia.tjapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import log.AppLogger;

import com.elsavia.tjapp.entity.CloseMessage;
import com.elsavia.tjapp.entity.SubscribeMessage;
import com.elsavia.tjapp.entity.response.SubscribeStatus;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.callback3.OperationResult;

import io.reactivex.disposables.Disposable;

import event.EventPoster;
import event.MessageEvent;

import java.util.List;

public class SubscribeResultActivity extends BaseActivity {
    /**
     * Holds the raw plan kind; "record_card" and "enjoy_card" are the only values that map to a
     * group and type, and anything else, null included, makes the check fail at once.
     */
    private String subType = "";
    /**
     * Bound to the main looper so toasts and finish() run on the UI thread; 10001 is the overall
     * timeout and 10002 is one retry tick.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 10001:
                    ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
                    finish();
                    break;
                case 10002:
                    checkSubscribeStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Overrides the base callback with no action; this screen does not use operation results.
     */
    @Override
    public void onOperationResult(int requestCode, OperationResult result, int resultCode) {

    }

    /**
     * Clears the window background and the dim flag and sets dimAmount to 0, so the screen behind
     * stays fully visible while polling runs.
     */
    private void makeWindowTransparent() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    /**
     * Each call reposts SubscribeMessage before querying, so a poll that takes three attempts
     * posts it three times.
     */
    private void checkSubscribeStatus() {
        String subscriptionGroup = getSubscriptionGroup();
        String expectedSubscribeType = getExpectedSubscribeType();
        AppLogger.error("SubscribeResultActivity", "checkStatus subType=" + subType
                + ", subscriptionGroup=" + subscriptionGroup + ", expectedSubscribeType=" + expectedSubscribeType);
        // Both mappings return "" for the same unknown kinds, so either check alone would do; an
        // empty result means no request is made.
        if (TextUtils.isEmpty(subscriptionGroup) || TextUtils.isEmpty(expectedSubscribeType)) {
            ToastUtil.postShortCustomToast(getString(R.string.data_request_error));
            EventPoster.post(new MessageEvent<>(100002));
            finish();
            return;
        }
        EventPoster.post(new SubscribeMessage());
        Disposable disposable = ApiClient.getInstance().getSubscribeStatus(subscriptionGroup).subscribe(new ResultCallback<List<SubscribeStatus>>() {
            @Override
            protected void onFailure(String str, String str2) {
                ToastUtil.postShortCustomToast(getString(R.string.data_request_error));
                EventPoster.post(new MessageEvent<>(100002));
                finish();
            }

            @Override
            protected void onSuccess(List<SubscribeStatus> list) {
                if (list == null || list.size() == 0) {
                    // An empty or null list is treated as "not active yet", not as an error, so
                    // polling continues until the 30-second timeout.
                    messageHandler.sendEmptyMessageDelayed(10002, 2000);
                    return;
                }
                boolean bFind = false;
                // Scans the whole list and skips null entries and null types. Example: expecting
                // "ENJOY_SUBSCRIPTION_MONTHLY" with entries [null, RECORD_SUBSCRIPTION_MONTHLY]
                // gives no match, so another check runs 2 s later.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        SubscribeStatus status = list.get(i);
                        if (status.getType() != null && status.getType().equals(expectedSubscribeType)) {
                            bFind = true;
                        }
                    }
                }
                if (bFind) {//支付成功
                    dismissLoading();
                    EventPoster.post(new MessageEvent<>(100001));
                    finish();
                } else {
                    messageHandler.sendEmptyMessageDelayed(10002, 2000);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                ToastUtil.postShortCustomToast(getString(R.string.data_request_error));
                EventPoster.post(new MessageEvent<>(100002));
                finish();
            }
        });
        // Keeps the request in mCompDisposable alongside the activity's other subscriptions.
        mCompDisposable.add(disposable);
    }

    /**
     * Maps the plan kind to the status type that proves purchase; e.g. "record_card" gives
     * "RECORD_SUBSCRIPTION_MONTHLY".
     */
    private String getExpectedSubscribeType() {
        if ("record_card".equals(subType)) {
            return "RECORD_SUBSCRIPTION_MONTHLY";
        }
        if ("enjoy_card".equals(subType)) {
            return "ENJOY_SUBSCRIPTION_MONTHLY";
        }
        return "";
    }

    /**
     * Maps the plan kind to the group sent to getSubscribeStatus; e.g. "enjoy_card" gives
     * "ENJOYCARD_GROUP".
     */
    private String getSubscriptionGroup() {
        if ("record_card".equals(subType)) {
            return "RECORD_GROUP";
        }
        if ("enjoy_card".equals(subType)) {
            return "ENJOYCARD_GROUP";
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        setContentView(R.layout.activity_subscribe);
        Intent intent = getIntent();
        String action = intent.getAction();

        subType = intent.getStringExtra("subscriptionType");
        if (!TextUtils.isEmpty(subType)) {
            // The timeout is armed before the first check, so every path through polling ends
            // within about 30 s.
            messageHandler.sendEmptyMessageDelayed(10001, 30 * 1000);
            checkSubscribeStatus();
            return;
        }

        if (intent.getData() != null) {
            // Only VIEW intents have their "code" checked; data intents with any other action go
            // straight to polling.
            if (Intent.ACTION_VIEW.equals(action) && !"10000".equals(intent.getData().getQueryParameter("code"))) {
                EventPoster.post(new CloseMessage());
                ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
                finish();
                return;
            }
            messageHandler.sendEmptyMessageDelayed(10001, 30 * 1000);
            String dataString = intent.getDataString();
            // The first substring found wins, so a URI holding both kinds is treated as
            // "record_card"; if it holds neither, subType keeps the extra's value and the check
            // fails.
            if (dataString.contains("record_card")) {
                subType = "record_card";
            } else if (dataString.contains("enjoy_card")) {
                subType = "enjoy_card";
            }
            checkSubscribeStatus();
        } else {
            EventPoster.post(new CloseMessage());
            ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
    }
}
