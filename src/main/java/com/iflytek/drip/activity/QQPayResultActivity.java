/*
 * Receives the QQ wallet callback intent, passes it to the QQ open API with this activity as
 * listener, and closes at once, both on first launch and when a running instance gets a new
 * intent.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;

import paycore.QQPayApiFactory;
import paycore.PayLogger;

public class QQPayResultActivity extends Activity implements IOpenApiListener {

    private IOpenApi qqPayApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLogger.log("QQPayResultActivity", "onCreate()");
        qqPayApi = QQPayApiFactory.create(this);
        qqPayApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayLogger.log("QQPayResultActivity", "onNewIntent()");
        // Replacing the stored intent keeps getIntent in step with the newest callback.
        setIntent(intent);
        qqPayApi.handleIntent(intent, this);
        finish();
    }
}
