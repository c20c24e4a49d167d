/*
 * Adapts the payment library's PayListener to the app's PayCallback, so callers depend only on
 * PayCallback and pass the activity and the payment info to start a payment.
 */
package com.elsavia.tjapp.pay;

import android.app.Activity;

import pay.PayListener;

/**
 * Starts TjPayActivity for a payment and reports its outcome to a PayCallback.
 */
public class PayLauncher {

    /**
     * The callback may be null, and each bridge method checks it before forwarding, so a null
     * callback starts the payment and ignores its outcome.
     */
    public static void pay(Activity activity, String payInfo, final PayCallback callback) {
        pay.PayLauncher.startPay(activity, payInfo, new PayListener() {
            @Override
            public void onPaySuccess() {
                if (callback != null) {
                    callback.onPaySuccess();
                }
            }

            @Override
            public void onPayFailed() {
                if (callback != null) {
                    callback.onPayFailure();
                }
            }

            @Override
            public void onPayError() {
                if (callback != null) {
                    callback.onPayError();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
