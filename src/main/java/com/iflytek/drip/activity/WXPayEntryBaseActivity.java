/*
 * Acts as the WeChat Pay callback entry: each incoming intent goes to the WeChat API with this
 * activity as event handler, and the activity then finishes. Only pay responses are forwarded, to
 * the wxpay channel keyed by prepay id, while requests and other response types are only logged.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import paycore.WXPayApiFactory;
import paycore.PayDispatcher;
import paycore.PayLogger;

public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLogger.log("WXPayEntryBaseActivity", "onCreate()");
        // The API is created once per instance and reused by onNewIntent.
        api = WXPayApiFactory.create(this);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayLogger.log("WXPayEntryBaseActivity", "onNewIntent()");
        // Replacing the stored intent keeps getIntent pointing at the latest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        PayLogger.log("WXPayEntryBaseActivity", "onReq() baseReq = " + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayLogger.log("WXPayEntryBaseActivity", "onResp() baseResp = " + baseResp);
        if (baseResp instanceof PayResp) {
            PayResp payResp = (PayResp) baseResp;
            PayLogger.log("WXPayEntryBaseActivity", "onResp() payResp = " + payResp);
            // The whole PayResp is passed along, keyed by its prepayId.
            PayDispatcher.forChannel("wxpay").dispatch(payResp.prepayId, payResp);
            PayLogger.log("WXPayEntryBaseActivity", "onResp() payResp dispatched");
        }
    }
}
