package com.elsavia.tjapp.bl.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.pay.TjPayActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.OrderArea;
import server.TestServer;

/**
 * Order detail, opened as the main screen opens it for a transcription order the user made on the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void startServer() throws Exception {
        TestServer.login("13800000113");
        // The user's first machine order was the free test order: later ones are to be paid.
        TestServer.order("first.wav", 60000, "1");
    }

    @Test
    public void unpaidOrderIsFetchedAndShownAwaitingPayment() throws Exception {
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "2");
        OrderDetailExActivity activity = open(order.orderId);
        waitFor(() -> !requests().isEmpty());
        assertEquals("GET /XFTJAppAdaptService/v1/transcriptOrders/" + order.orderId + "?fileSource=none", requests().get(0));
        View discount = (View) field(field(activity, "binding"), "discountText");
        waitFor(() -> discount.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, discount.getVisibility());
    }

    @Test
    public void payWithoutRecordingRightsOpensTheCheckout() throws Exception {
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "1");
        OrderDetailExActivity activity = open(order.orderId);
        waitFor(() -> requests().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_order_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderId, ((OrderDetailEntity) next.getSerializableExtra("orderDetail")).getOrderid());
        assertEquals(2, requests().size());
    }

    @Test
    public void alipayChosenInThePaySheetEndsUnpaidOnThePayFailedScreen() throws Exception {
        OrderArea.TranscriptOrder order = lockedUnpaidOrder();
        OrderDetailExActivity activity = open(order.orderId);
        waitFor(() -> requests().size() == 1);
        activity.findViewById(R.id.btn_order_pay).performClick();
        paySheet(activity).findViewById(R.id.layout_paytype_alipay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tj_payInfo").contains("alipay"));
        assertTrue(requests().get(requests().size() - 1).endsWith("/transcriptOrders/" + order.orderId + "/appPay"));
        // Alipay's SDK answers "not paid" here; the payment screen reports it back to the order.
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, next).setup();
        waitFor(pay.get()::isFinishing);
        pay.destroy();
        Intent failed = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(order.orderId, failed.getStringExtra("orderId"));
        assertEquals("still unpaid on the server", OrderArea.WAITING_PAY, order.status);
    }

    @Test
    public void wechatPayWithoutWechatStaysUnpaid() throws Exception {
        OrderArea.TranscriptOrder order = lockedUnpaidOrder();
        OrderDetailExActivity activity = open(order.orderId);
        waitFor(() -> requests().size() == 1);
        activity.findViewById(R.id.btn_order_pay).performClick();
        paySheet(activity).findViewById(R.id.layout_paytype_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(requests().get(requests().size() - 1).endsWith("/appPay"));
    }

    /** The pay-type sheet the order detail shows once the account is known. */
    private static Dialog paySheet(OrderDetailExActivity activity) throws InterruptedException {
        waitFor(() -> {
            Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("type");
            return sheet instanceof DialogFragment && ((DialogFragment) sheet).getDialog() != null
                    && ((DialogFragment) sheet).getDialog().isShowing();
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("type")).getDialog();
    }

    /** A human order whose channel payment was started before (its price stands: pay-locked). */
    private static OrderArea.TranscriptOrder lockedUnpaidOrder() {
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "2");
        order.payLock = true;
        return order;
    }

    @Test
    public void missingOrderIsReported() throws Exception {
        open("T-404");
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> app.getString(R.string.order_not_exit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.order_not_exit), ShadowToast.getTextOfLatestToast());
    }

    /** The intent NewMainActivity builds when a home-page record with an order is tapped. */
    private static OrderDetailExActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailExActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("COMEFROM", 2);
        intent.putExtra("eventType", "homePageClickTransfer");
        intent.putExtra("fileid", "f-1");
        OrderDetailExActivity activity = Robolectric.buildActivity(OrderDetailExActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> requests() {
        return TestServer.requests();
    }

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
