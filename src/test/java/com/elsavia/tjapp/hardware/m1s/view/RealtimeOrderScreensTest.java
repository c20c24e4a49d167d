/*
 * Drives the real-time order checkout and share pages under Robolectric against the test server.
 * Before each test a user logs in and the server gets a real-time order for that user. Each test
 * then builds one page from an intent carrying the order's extras. It checks the shown views, the
 * requests the server received and the activity the page starts next. The teardown logs out so the
 * next test does not start signed in.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.pay.TjPayActivity;
import com.elsavia.tjapp.utils.ui.dialog.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.OrderArea;
import server.TestServer;

/** A real-time order's checkout and its share page, opened with the extras their callers put; the replacement server stands in for the app's. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeOrderScreensTest {

    /**
     * Created on the server for the logged-in user before each test. Its orderId is given to both
     * pages, and the payment result and the share link must carry it back.
     */
    private OrderArea.RtOrder rtOrder;

    @Before
    public void server() throws Exception {
        long user = TestServer.login("13800000001").userId;
        // The duration argument is 30 × 60,000 = 1,800,000 ms.
        rtOrder = TestServer.server().orders.addRtOrder(user, "Call with Anna", 30 * 60_000);
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** The checkout lists the order's price, and paying it through the payment screen leaves it unpaid. */
    @Test
    public void payingTheOrderLeavesItUnpaid() throws Exception {
        // The checkout reads its order from the orderDetail extra, so the entity is filled by
        // hand. It takes the server order's id and a price of 12.5, and the amount view is checked
        // against that price.
        OrderDetailEntity order = new OrderDetailEntity();
        order.setOrderid(rtOrder.orderId);
        order.setOrdername("Call with Anna");
        order.setType("1");
        order.setOriginalprice("12.5");
        order.setPreExpectedDuration("30分钟");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtimeOrderPayActivity.class).putExtra("orderDetail", order);
        RealtimeOrderPayActivity page = Robolectric.buildActivity(RealtimeOrderPayActivity.class, intent).setup().get();
        // Runs the main-looper work posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView amount = page.findViewById(R.id.shouldPay);
        assertEquals(page.getString(R.string.rt_pay_amount, "12.5"), amount.getText().toString());
        // Polls until some request to the server contains /currentAccount, so the screenshot is
        // taken after the page has made that call.
        waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.contains("/currentAccount")));
        M1sDeviceSettingsTest.shot(page, "devices-realtime-order-pay");

        // Picks the Alipay row before paying; the first activity the checkout then starts must be
        // TjPayActivity.
        Finger.tap(page.findViewById(R.id.layout_paytype_alipay));
        Finger.tap(page.findViewById(R.id.payNow));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent payment = shadowOf(page).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), payment.getComponent().getClassName());
        // Building TjPayActivity from the captured intent runs it. The test then polls until the
        // checkout has started another activity, which must be PayFailActivity with the same order
        // id.
        Robolectric.buildActivity(TjPayActivity.class, payment).setup();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(rtOrder.orderId, result.getStringExtra("orderId"));
    }

    /** The share page shows the order's name; a new title fetches a new link, which the copy dialog shows. */
    @Test
    public void renamedShareFetchesANewLinkAndShowsItForCopying() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtimeShareActivity.class)
                .putExtra("shareUrl", "https://share.example/s/1").putExtra("orderId", rtOrder.orderId).putExtra("orderName", "Call with Anna");
        // The share page is built from the shareUrl, orderId and orderName extras, and its title
        // field must start with the order name.
        RealtimeShareActivity page = Robolectric.buildActivity(RealtimeShareActivity.class, intent).setup().get();
        EditText title = page.findViewById(R.id.share_title);
        assertEquals("Call with Anna", title.getText().toString());
        M1sDeviceSettingsTest.shot(page, "devices-realtime-share");

        title.setText("Call with Anna, notes");
        // After the title is changed, the tap must lead to a ShareDialog. Its text must begin with
        // the test server's share path for this order, not the shareUrl extra.
        Finger.tap(page.findViewById(R.id.connect));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String link = ((TextView) dialog.findViewById(R.id.share_dialog_text)).getText().toString();
        assertTrue(link, link.startsWith(TestServer.server().url() + "share/" + rtOrder.orderId));
        M1sDeviceSettingsTest.shot(dialog.getWindow().getDecorView(), "devices-realtime-share-dialog");
    }
}
