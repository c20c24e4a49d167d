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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.pay.TjPayActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

    /** From My orders, a tap on the order's row: the detail shows the recording's length and the order's state. */
    @Test
    public void unpaidOrderIsFetchedAndShownAwaitingPayment() throws Exception {
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "2");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        waitFor(() -> orders.findViewById(R.id.re_content) != null);
        requests().clear();
        Finger.tap(orders, R.id.re_content); // the newest order's row
        OrderDetailExActivity activity = Robolectric.buildActivity(OrderDetailExActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        waitFor(() -> !requests().isEmpty());
        assertEquals("GET /XFTJAppAdaptService/v1/transcriptOrders/" + order.orderId + "?fileSource=none", requests().get(0));
        View discount = (View) field(field(activity, "binding"), "discountText");
        waitFor(() -> discount.getVisibility() == View.VISIBLE);
        assertEquals("时长： 00:10:00", ((TextView) activity.findViewById(R.id.tv_audio_time)).getText().toString());
        assertEquals(activity.getString(R.string.order_waitpay),
                ((TextView) activity.findViewById(R.id.tv_orderstatus)).getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "orders-orderdetail-unpaid");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    @Test
    public void payWithoutRecordingRightsOpensTheCheckout() throws Exception {
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "1");
        OrderDetailExActivity activity = open(order.orderId);
        waitFor(() -> requests().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(activity, R.id.btn_order_pay);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderId, ((OrderDetailEntity) next.getSerializableExtra("orderDetail")).getOrderid());
        assertEquals(2, requests().size());
    }

    /**
     * The checkout opens on Alipay; a member holding no minutes buys a card on it (confirm waits
     * for one), which Alipay does not pay: the order stays unpaid.
     */
    @Test
    public void checkoutPaysByAlipayByDefaultAndTheOrderStaysUnpaid() throws Exception {
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "1");
        OrderDetailExActivity activity = open(order.orderId);
        shown(activity, R.string.order_waitpay);
        Finger.tap(activity, R.id.btn_order_pay);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SettlementActivity checkout = Robolectric.buildActivity(SettlementActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView sum = checkout.findViewById(R.id.shouldPay);
        waitFor(() -> "3.30".equals(sum.getText().toString())); // priced on the server
        TextView expected = checkout.findViewById(R.id.tv_pretime); // the machine's time, from the server's estimate
        assertEquals("预计提交后1分钟转写完成", expected.getText().toString());
        Finger.assertShown(expected);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.icon_paytype_alipay).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.icon_paytype_compay).getVisibility());
        Intent next = buyACard(checkout, "10小时机器转写卡");
        assertEquals("33.00", sum.getText().toString()); // the card's price
        OrderArea.StoreOrder bought = TestServer.server().orders.customer(order.userId).storeOrders.get(0);
        assertEquals(List.of(11L), bought.productIds);
        assertEquals(TjPayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tj_payInfo").contains("alipay"));
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, next).setup();
        waitFor(pay.get()::isFinishing);
        pay.destroy();
        String unpaid = checkout.getString(R.string.settlement_pay_error_try_again);
        waitFor(() -> unpaid.equals(toast()));
        assertFalse(bought.paid);
        assertEquals(OrderArea.WAITING_PAY, order.status);
    }

    /**
     * The checkout of a machine order that the minutes held do not pay: its confirm says they fall
     * short (disabled) until a card is picked from the recommended cards' sheet, which opens half
     * over it; its title opens it whole, the card named is picked and confirm, now Pay now, buys
     * it by the channel shown.
     * The payment's screen is returned.
     */
    public static Intent buyACard(SettlementActivity checkout, String card) throws Exception {
        TextView confirm = checkout.findViewById(R.id.confirm);
        assertFalse(confirm.isEnabled());
        assertEquals("账户转写时长不足", confirm.getText().toString());
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(checkout.findViewById(R.id.ll_bottom_sheet));
        RecyclerView cards = checkout.findViewById(R.id.rv);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sheet.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED && cards.getChildCount() > 1;
        });
        // half open over the order: its first card whole, the next below the fold
        View screen = checkout.getWindow().getDecorView();
        Finger.shot(screen, "orders-settlement-recommend");
        MyOrderTest.assertUsableBut(screen, cards.getChildAt(1));
        Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
        Finger.tap(checkout, R.id.clBottomTitle); // its title opens it whole, a mask over the order
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
        });
        Finger.assertUsable(checkout.findViewById(R.id.ll_bottom_sheet));
        View row = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.tvTitle);
            if (name != null && card.equals(name.getText().toString())) {
                row = cards.getChildAt(i);
            }
        }
        Finger.tap(row);
        assertTrue(confirm.isEnabled());
        assertEquals("立即支付", confirm.getText().toString());
        Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
        requests().clear();
        Finger.tap(confirm);
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals("POST /AppAdaptService/v1/quotaOrderPay", requests().get(requests().size() - 1));
        return shadowOf(checkout).getNextStartedActivity();
    }

    /** A human order waiting for payment is cancelled from its detail; a finished one is deleted. */
    @Test
    public void anUnpaidOrderIsCancelledAndADoneOneDeleted() throws Exception {
        OrderArea.TranscriptOrder unpaid = TestServer.order("Interview", 90_000, "2");
        OrderDetailExActivity activity = open(unpaid.orderId);
        shown(activity, R.string.order_waitpay);
        Finger.tap(activity, R.id.btn_order_cancel);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightButton));
        waitFor(() -> unpaid.status == OrderArea.CANCELLED);
        assertTrue(requests().contains("POST /TranscriptOrderService/v1/transcriptOrders/" + unpaid.orderId + "/cancel"));
        shown(activity, R.string.order_shutdown);

        OrderArea.TranscriptOrder done = TestServer.order("Stand-up", 60_000, "2");
        done.status = OrderArea.DONE;
        OrderDetailExActivity doneDetail = open(done.orderId);
        shown(doneDetail, R.string.order_complete);
        Finger.tap(doneDetail, R.id.btn_order_delete);
        Finger.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "orders-orderdetail-delete");
        Finger.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightButton));
        waitFor(() -> done.deleted);
        assertTrue(requests().contains("DELETE /TranscriptOrderService/v1/transcriptOrders/" + done.orderId));
    }

    @Test
    public void alipayChosenInThePaySheetEndsUnpaidOnThePayFailedScreen() throws Exception {
        OrderArea.TranscriptOrder order = lockedUnpaidOrder();
        OrderDetailExActivity activity = open(order.orderId);
        shown(activity, R.string.order_waitpay);
        Finger.tap(activity, R.id.btn_order_pay);
        Finger.shot(paySheet(activity).getWindow().getDecorView(), "orders-paytype-sheet");
        Finger.assertUsable(paySheet(activity).getWindow().getDecorView());
        Finger.tap(paySheet(activity).findViewById(R.id.layout_paytype_alipay));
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
        // it counts down the time left to pay (30 minutes from the order) and stays
        PayFailActivity unpaid = Robolectric.buildActivity(PayFailActivity.class, failed).setup().get();
        TextView left = unpaid.findViewById(R.id.scrollView_tips);
        waitFor(() -> left.getText().toString().matches("00:2\\d:\\d\\d"));
        assertFalse(unpaid.isFinishing());
        assertEquals("still unpaid on the server", OrderArea.WAITING_PAY, order.status);
        Finger.shot(unpaid.getWindow().getDecorView(), "orders-payfail");
        Finger.assertUsable(unpaid.getWindow().getDecorView());
        // its "look at the order": the detail asks to pay within the time left
        Finger.tap(unpaid, R.id.sureBtn);
        OrderDetailExActivity detail = Robolectric.buildActivity(OrderDetailExActivity.class,
                shadowOf(unpaid).getNextStartedActivity()).setup().get();
        TextView tips = (TextView) field(field(detail, "binding"), "receiptText");
        waitFor(() -> tips.getText().toString().matches(".*请在2\\d分钟(\\d+秒)?内付款.*"));
    }

    /** An order left unpaid for its time to pay (30 minutes) is closed: its detail says it ran out. */
    @Test
    public void anOrderLeftUnpaidPastItsTimeIsClosed() throws Exception {
        OrderArea.TranscriptOrder order = TestServer.order("Interview", 90_000, "2");
        order.createTime -= 30 * 60000;
        OrderDetailExActivity activity = open(order.orderId);
        TextView tips = (TextView) field(field(activity, "binding"), "receiptText");
        waitFor(() -> activity.getString(R.string.close_overtime).equals(tips.getText().toString()));
        assertEquals(OrderArea.CLOSED, order.status);
    }

    @Test
    public void wechatPayWithoutWechatStaysUnpaid() throws Exception {
        OrderArea.TranscriptOrder order = lockedUnpaidOrder();
        OrderDetailExActivity activity = open(order.orderId);
        shown(activity, R.string.order_waitpay);
        Finger.tap(activity, R.id.btn_order_pay);
        Finger.tap(paySheet(activity).findViewById(R.id.layout_paytype_wechat));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(requests().get(requests().size() - 1).endsWith("/appPay"));
    }

    /** Waits for what the user waits for before a tap: the order shown, in this state. */
    private static void shown(OrderDetailExActivity activity, int state) throws InterruptedException {
        TextView shown = activity.findViewById(R.id.tv_orderstatus);
        waitFor(() -> activity.getString(state).equals(shown.getText().toString()));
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
        waitFor(() -> app.getString(R.string.order_not_exit).equals(toast()));
        assertEquals(app.getString(R.string.order_not_exit), toast());
    }

    /** The text of the last toast: ToastUtil shows one toast again and again, each time with a new view. */
    private static String toast() {
        Toast shown = ShadowToast.getLatestToast();
        TextView content = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.content);
        return content != null ? content.getText().toString() : ShadowToast.getTextOfLatestToast();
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
