/*
 * Starts a UnionPay payment from the transaction number and pay mode in the launching intent's
 * extras, then takes the outcome in onActivityResult and dispatches it on the unionpay channel,
 * keyed by that transaction number, before closing.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

import paycore.PayDispatcher;
import paycore.MainThreadPoster;
import paycore.PayLogger;

public class UNPayResultActivity extends Activity {

    protected String transactionNumber;
    protected String payMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both extras are read with no null check, so the launching intent must carry an extras
        // bundle.
        transactionNumber = extras.getString("tn");
        payMode = extras.getString("payMode");

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UPPayAssistEx.startPay(UNPayResultActivity.this, null, null, transactionNumber, payMode);
            }
        });
        PayLogger.log("TAG", "onCreate()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent dispatches nothing and leaves the activity open.
        if (data == null) {
            return;
        }
        PayLogger.log("TAG", "onActivityResult() ,resultCode = " + resultCode);
        Bundle bundle = data.getExtras();
        String result = bundle.getString("pay_result");

        // The transaction number stored in onCreate ties this result to the payment that was
        // started.
        PayDispatcher.forChannel("unionpay").dispatch(transactionNumber, result);

        finish();
        PayLogger.log("UNPayResultActivity", "pay() UNPay result dispatched");
    }
}
