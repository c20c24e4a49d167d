/*
 * Receives WeChat payment responses, turns the SDK error code into a status string inside a
 * PayInfoHolder posted on EventBus, and then closes itself.
 */
package com.elsavia.tjapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import pay.PayInfoHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The mapping is: errCode 0 gives "1", -1 gives "-1", -2 (user cancel) gives "0", and
        // anything else gives "-2". Response types other than payment post nothing but still
        // finish the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = baseResp.errCode;
            PayInfoHolder payInfoHolder = new PayInfoHolder();
            if (errCode == -1) {
                payInfoHolder.setInfo("-1");
            } else if (errCode == 0) {
                payInfoHolder.setInfo("1");
            } else  if (errCode == -2) {
                payInfoHolder.setInfo("0");
            } else {
                payInfoHolder.setInfo("-2");
            }
            EventBus.getDefault().post(payInfoHolder);
            // Passing 0 for both animations removes the transition when this activity finishes.
            overridePendingTransition(0, 0);
        }
        finish();
    }
}
