/*
 * Plays one WeChat payment round trip for the VIP page. payAndAnswer opens ZTVipWebActivity, calls
 * openAndroidVipPayment on its private androidJs bridge with a wxpay order, and builds the
 * TjPayActivity the page started. It then delivers a PayResp with the given errCode to a
 * WXPayEntryActivity. The tests read the last URL loaded into the page's WebView, which must be
 * the showVipPaymentResult script for that outcome: errCode 0 gives 100 and -2 gives 101. The pay
 * activity is set up before the response is delivered and destroyed only afterwards.
 */
package com.elsavia.tjapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.parse.ResultParseHelper;
import com.elsavia.tjapp.pay.TjPayActivity;
import com.elsavia.tjapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The VIP page as the user centre opens it: the page asks for a WeChat payment through its
 * JavaScript bridge, and the outcome is handed back to the page's showVipPaymentResult.
 */
@RunWith(RobolectricTestRunner.class)
public class ZTVipPayTest {

    /**
     * A JSON order on the "wxpay" channel whose channel_result carries prepay id, nonce, timestamp
     * and sign fields, passed as the bridge's argument.
     */
    private static final String WECHAT_ORDER = "{\"channel\":\"wxpay\",\"channel_result\":{\"prepay_id\":\"wx-1\","
            + "\"nonce_str\":\"n\",\"timestamp\":\"1765958400\",\"pay_sign\":\"s\"}}";

    @Test
    public void paidInWechatIsReportedToThePageAsPaid() throws Exception {
        assertEquals("javascript:showVipPaymentResult(100)", payAndAnswer(0));
    }

    @Test
    public void cancelledInWechatIsReportedToThePageAsCancelled() throws Exception {
        assertEquals("javascript:showVipPaymentResult(101)", payAndAnswer(-2));
    }

    @Test
    public void emptyRoleListAfterPaymentKeepsThePageOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZTVipWebActivity.class);
        intent.putExtra("weburl", "https://www.voicenote.example//vip_h5/vipcenter.html?xscreen=270");
        ZTVipWebActivity page = Robolectric.buildActivity(ZTVipWebActivity.class, intent).setup().get();
        // The same empty "V" result as in FullScreenWebTest, here delivered to the VIP page.
        page.onOperationResult(0, ResultParseHelper.parseByCode(10041, "{\"code\":\"000000\",\"biz\":{\"V\":[]}}"), 10041);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    /** Opens the page, lets it start a payment, answers as WeChat; returns the page's last script. */
    private static String payAndAnswer(int errCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZTVipWebActivity.class);
        intent.putExtra("weburl", "https://www.voicenote.example//vip_h5/vipcenter.html?xscreen=270");
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        ZTVipWebActivity page = Robolectric.buildActivity(ZTVipWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AndroidJs) field(page, "androidJs")).openAndroidVipPayment(WECHAT_ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        Intent payment = shadowOf(page).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), payment.getComponent().getClassName());
        // The controller is kept so the pay activity can be destroyed once the response has been
        // delivered.
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, payment).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry activity is built with no intent and receives the response through a direct
        // onResp call.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        pay.destroy();
        WebView web = ZTVipWebActivity.getBinding(page).webView;
        // The shadow's last loaded URL is the last script the page ran, since a javascript: call
        // goes through loadUrl.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Reads a field by reflection; getDeclaredField does not search superclasses, so the field
     * must be declared on the object's own class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
