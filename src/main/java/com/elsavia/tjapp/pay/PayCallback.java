package com.elsavia.tjapp.pay;

/**
 * Outcome of a payment started through PayLauncher.pay; exactly one method is called per payment.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayFailure();

    void onPayError();

    void onCancel();
}
