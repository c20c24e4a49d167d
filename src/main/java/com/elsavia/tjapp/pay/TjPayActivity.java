/*
 * Activity that takes a JSON payment order from its intent, runs it through WeChat Pay or Alipay,
 * and reports the outcome to the static PayListener before finishing. The order's channel field
 * picks the path. For Alipay, a worker thread calls PayTask.payV2 and posts the result map to the
 * main-thread handler, which maps the result status to a listener call. For WeChat, the request
 * goes to the WeChat app and the outcome arrives later as a PayInfoHolder event on EventBus. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.elsavia.tjapp.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.PayInfoHolder;
import pay.PayListener;
import payment.AlipayResult;
import payment.PayInfo2;
import statusbar.StatusBarUtils;

/**
 * Static, so it must be set before launch. onDestroy nulls it if it is still the listener this
 * instance started with, and every result path checks for null.
 */
public class TjPayActivity extends Activity {
    public static PayListener callback;
    private PayListener startCallback;


    /**
     * Static accessor that lets the Alipay worker thread reach this instance's handler.
     */
    static Handler getHandler(TjPayActivity tjPayActivity) {
        return tjPayActivity.messageHandler;
    }

    protected void applyWindowFlags() {
        StatusBarUtils.setImmersive(this, true);
        StatusBarUtils.setStatusBarTransparent(this);
        // If light status-bar mode can't be set, a translucent black colour (alpha 0x55) is
        // painted behind the status bar instead.
        if (!StatusBarUtils.setStatusBarLightMode(this, true)) {
            //状态栏背景阴影
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("HandlerLeak")
    private android.os.Handler messageHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 101011 is the what-code that the Alipay worker thread in onCreate posts; msg.obj
                // is the map that payV2 returned.
                case 101011:
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null)
                            callback.onPaySuccess();
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "6001")) {
                            //  支付取消了
                            if (callback != null) {
                                callback.onCancel();
                            }
                            finish();
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            //  支付失败了
                            if (callback != null) {
                                callback.onPayFailed();
                            }
                            finish();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 等待确认，不做处理
                        } else {
                            // Any other status, including a missing one, reports an error and
                            // finishes. The 8000 branch above neither calls the listener nor
                            // finishes, so the activity stays open in that case.
                            if (callback != null)
                                callback.onPayError();

                            finish();
                        }

                    }

                    break;

            }

        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.applyWindowFlags();
        // Taken before any early finish, so even an activity that exits at once holds the
        // reference that onDestroy compares against.
        startCallback = callback;
        // Registered before the early exits below, so every path that ends in finish has a
        // matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        String payInfo = getIntent().getStringExtra("tj_payInfo");
        // A missing or empty order, or JSON that parses to null, finishes without telling the
        // listener.
        if (TextUtils.isEmpty(payInfo)) {
            finish();
            return;
        }
        final PayInfo2 payInfo2 = JSON.parseObject(payInfo, PayInfo2.class);
        if (payInfo2 == null) {
            finish();
            return;
        }

        // The channel is compared exactly: only wxpay and alipay are handled, and anything else
        // reports onPayError and finishes.
        if (payInfo2.getChannel().equals("wxpay")) {
            IWXAPI api = WXAPIFactory.createWXAPI(TjPayActivity.this, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";//你的微信appid
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";//商户号
            req.prepayId = payInfo2.getChannel_result().getPrepay_id();//预支付交易会话ID
            req.packageValue = "Sign=WXPay";//扩展字段,这里固定填写Sign=WXPay
            req.nonceStr = payInfo2.getChannel_result().getNonce_str();//随机字符串
            req.timeStamp = payInfo2.getChannel_result().getTimestamp();//时间戳
            req.sign = payInfo2.getChannel_result().getPay_sign();//签名
            // The activity stays open after sendReq; the WeChat outcome comes back through
            // onEvent, which finishes it.
            api.sendReq(req);
            return;
        } else if (payInfo2.getChannel().equals("alipay")) {

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    String sign = payInfo2.getChannel_result().getPay_sign();
                    PayTask alipay = new PayTask(TjPayActivity.this);
                    Map<String, String> result = alipay.payV2(sign, true);
                    android.os.Message msg = new android.os.Message();
                    msg.what = 101011;
                    msg.obj = result;
                    // The result goes to the main-thread handler instead of being handled here, so
                    // listener calls and finish happen on the UI thread.
                    getHandler(TjPayActivity.this).sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            return;
        } else {
            if (callback != null)
                callback.onPayError();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (callback == startCallback)
            callback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayInfoHolder message) {
        if (message != null) {
            String info = message.getInfo();
            if ("1".equals(info)) {
                if (callback != null)
                    callback.onPaySuccess();
            } else if ("-1".equals(info)) {
                if (callback != null) {
                    //  支付失败了
                    callback.onPayFailed();
                }
            } else if ("0".equals(info)) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                if (callback != null)
                    callback.onPayError();
            }
            finish();
        }
    }

}
