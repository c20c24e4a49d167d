/*
 * Opens three payment result screens and checks that each is finishing after setup. open copies
 * the given extras into an explicit intent for the page, runs it through the full start-up
 * lifecycle, and drains the main looper so any finish queued during start-up has run before the
 * assertion.
 */
package com.iflytek.drip.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment SDK's result screens: each hands the channel's answer on and closes (billing here answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayResultScreensTest {

    private static <T extends Activity> T open(Class<T> page, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras);
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unionPayStartsThePluginAndClosesOnItsAnswer() {
        // tn and payMode are handed to the UnionPay screen as extras. The test only checks that
        // the screen is closed afterwards.
        UNPayResultActivity page = open(UNPayResultActivity.class, new Intent().putExtra("tn", "201712170001").putExtra("payMode", "00"));
        assertTrue("closed once the plugin answered", page.isFinishing());
    }

    @Test
    public void wechatAndQqCallbacksCloseAtOnce() {
        // Both screens get empty extras and must still close during setup.
        assertTrue(open(WXPayEntryBaseActivity.class, new Intent()).isFinishing());
        assertTrue(open(QQPayResultActivity.class, new Intent()).isFinishing());
    }
}
