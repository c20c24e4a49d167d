/*
 * Drives the payment screen end to end under Robolectric. Each test has a throwaway caller
 * activity call PayLauncher.startPay, takes the intent it fired and builds TjPayActivity from it.
 * It then feeds a PayResp into WXPayEntryActivity and checks which PayListener callback fired. The
 * shared outcomes list records callbacks in the order they arrive, so one test can run several
 * payments and compare the whole sequence. A payment has to be started before it is answered, and
 * each screen is destroyed once its answer has closed it.
 */
package com.elsavia.tjapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pay.PayLauncher;
import pay.PayListener;

/**
 * A WeChat payment as PayLauncher starts it: the payment screen hands the order to WeChat and
 * reports WeChat's answer (delivered through WXPayEntryActivity) to the screen that started it.
 * WeChat is not installed here, so nothing is paid unless the test delivers an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TjPayTest {

    /**
     * A minimal wxpay order that keeps the screen open until an answer arrives, unlike the empty
     * and unionpay orders used below.
     */
    private static final String WECHAT_ORDER = "{\"channel\":\"wxpay\",\"channel_result\":{\"prepay_id\":\"wx-1\","
            + "\"nonce_str\":\"n\",\"timestamp\":\"1765958400\",\"pay_sign\":\"s\"}}";

    /**
     * Callback names in firing order; JUnit 4 builds a new test instance per test method, so each
     * test starts with an empty list.
     */
    private final List<String> outcomes = new ArrayList<>();

    /**
     * Shared by every payment that startPayment opens, so payments run one after another append to
     * the same list.
     */
    private final PayListener listener = new PayListener() {
        @Override
        public void onPaySuccess() {
            outcomes.add("success");
        }

        @Override
        public void onPayFailed() {
            outcomes.add("failed");
        }

        @Override
        public void onCancel() {
            outcomes.add("cancel");
        }
    };

    @Test
    public void cancelledInWechatIsReportedAsCancelAndCloses() {
        ActivityController<TjPayActivity> pay = startPayment();
        // Starting the payment alone reports nothing; only a delivered answer does.
        assertEquals(new ArrayList<String>(), outcomes);
        answer(pay, -2);
        assertEquals(List.of("cancel"), outcomes);
    }

    @Test
    public void wechatAnswersMapToTheOutcomes() {
        // Each answer goes to the screen started just before it: -1 and -5 both land as failures
        // and 0 as success, so the list reads in call order.
        answer(startPayment(), -1);
        answer(startPayment(), -5);
        answer(startPayment(), 0);
        assertEquals(List.of("failed", "failed", "success"), outcomes);
    }

    @Test
    public void emptyPayInfoClosesWithoutAnOutcome() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.startPay(caller, "", listener);
        Intent next = shadowOf(caller).getNextStartedActivity();
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, next).setup();
        // An empty order string makes the screen finish during setup, before anything is handed
        // on.
        assertTrue(pay.get().isFinishing());
        // Destroying the screen fires no callback either, which the empty list below checks.
        pay.destroy();
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void anUnsupportedChannelReportsAFailureAndCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.startPay(caller, "{\"channel\":\"unionpay\"}", listener);
        Intent next = shadowOf(caller).getNextStartedActivity();
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, next).setup();
        // The finishing flag is captured before destroy, so the assertion reflects what setup did.
        boolean closed = pay.get().isFinishing();
        pay.destroy();
        assertTrue(closed);
        assertEquals(List.of("failed"), outcomes);
    }

    @Test
    public void aSecondPaymentIsStillReportedAfterTheFirstScreenIsDestroyed() {
        // The first screen stays open and unanswered while the second payment starts with its own
        // listener.
        ActivityController<TjPayActivity> first = startPayment();
        List<String> second = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.startPay(caller, WECHAT_ORDER, new PayListener() {
            @Override
            public void onPaySuccess() {
                second.add("success");
            }

            @Override
            public void onPayFailed() {
                second.add("failed");
            }

            @Override
            public void onCancel() {
                second.add("cancel");
            }
        });
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // Destroying the first screen must not unhook the second: the answer below still reaches
        // the second listener.
        first.destroy();
        answer(pay, 0);
        assertEquals(List.of("success"), second);
    }

    /**
     * Runs the launch path up to an open payment screen. It checks that PayLauncher aimed its
     * intent at TjPayActivity and builds the screen from that intent. It then requires the screen
     * to still be open, waiting for an answer.
     */
    private ActivityController<TjPayActivity> startPayment() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.startPay(caller, WECHAT_ORDER, listener);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, next).setup();
        // Posted work must run before the isFinishing check, or a screen that closes only later
        // would pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.get().isFinishing());
        return pay;
    }

    /**
     * WeChat's answer, as it reaches the app's WXPayEntryActivity; the payment screen must close,
     * and is then destroyed as the system would.
     */
    private static void answer(ActivityController<TjPayActivity> pay, int errCode) {
        // A fresh entry activity per answer, built without an intent; the response is handed in
        // directly through onResp.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        // Any work the answer posts runs here, before the screen is checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.get().isFinishing());
        pay.destroy();
    }
}
