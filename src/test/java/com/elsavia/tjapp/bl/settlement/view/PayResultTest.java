/*
 * Opens each payment result screen with the extras its checkout passes. It uses open, which builds
 * the activity and idles the main looper, and field, which reads private members such as view
 * bindings by reflection. Tests check which panel or text appears, and which activity and extras
 * the main button leads to. Two more tests build dialogs directly on a plain Activity. The @Before
 * method logs in first, and some tests seed orders on the test server.
 */
package com.elsavia.tjapp.bl.settlement.view;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.PayResultDialog;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.order.view.RtOrderDetailActivity;
import com.elsavia.tjapp.entity.response.MemberGift;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.utils.ui.dialog.MemberGiftDialog;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FileArea;
import server.OrderArea;
import server.TestServer;

/** The result screens the checkouts open after a payment, with the extras the checkouts put. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so the order requests below are made as this account.
        TestServer.login("13800000106");
    }

    /** RtsettlementActivity's onPayFailed: the failure panel, and "look" leads to the real-time order. */
    @Test
    public void failedRealTimePaymentShowsFailureAndOpensTheOrder() throws Exception {
        RtOrderEntity order = new RtOrderEntity();
        order.setOrderId("RT-7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtPayResultActivity.class);
        intent.putExtra("paysuccess", false);
        intent.putExtra("orderId", "RT-7");
        // The order entity travels as an intent extra, the same way the checkout hands it over.
        intent.putExtra("orderDetail", order);
        intent.putExtra("paytype", 2);
        intent.putExtra("COMEFROM", 0);
        intent.putExtra("orderType", 1);
        RtPayResultActivity activity = open(RtPayResultActivity.class, intent);
        // binding is a private field, so field walks the class chain to read it.
        Object binding = field(activity, "binding");
        // In the failure layout the left panel is shown and the right panel hidden.
        assertEquals(View.VISIBLE, ((View) field(binding, "leftPanel")).getVisibility());
        assertEquals(View.GONE, ((View) field(binding, "rightPanel")).getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "orders-rt-payfail");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.sureBtn);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RT-7", next.getStringExtra("orderId"));
        // The started intent must carry orderType 9 even though the incoming extra was 1; the
        // default 0 would show up if the extra were missing.
        assertEquals(9, next.getIntExtra("orderType", 0));
        assertTrue(activity.isFinishing());
    }

    /** SettlementActivity after a paid human transcription: the expected time is fetched and shown. */
    @Test
    public void paidOrderShowsExpectedTimeAndBackToTheOrder() throws Exception {
        // A human transcription order, paid by Alipay (the test marks it paid: the pay stand-in never pays).
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "2");
        // Marks the order paid on the server so the page's fetch finds it settled.
        TestServer.server().orders.paid(order, order.price, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        intent.putExtra("eventType", "");
        intent.putExtra("fileid", "f-1");
        intent.putExtra("orderId", order.orderId);
        intent.putExtra("paytype", 2);
        intent.putExtra("COMEFROM", 0);
        intent.putExtra("pay_success_type", "2");
        PaySuccessActivity activity = open(PaySuccessActivity.class, intent);
        // mboundView7 is a generated binding field with no view id, so only reflection reaches it;
        // it is where the expected time appears.
        TextView expected = (TextView) field(field(activity, "binding"), "mboundView7");
        // The text is filled in after the order is fetched in the background, so waitFor polls
        // until it is non-empty.
        waitFor(() -> expected.getText().length() > 0);
        // The first recorded request must be the lookup of this order by its id.
        assertTrue(TestServer.requests().get(0).contains("/transcriptOrders/" + order.orderId));
        Finger.shot(activity.getWindow().getDecorView(), "orders-paysuccess");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.main_bottom_01_text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailExActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderId, next.getStringExtra("orderId"));
        assertTrue(activity.isFinishing());
    }

    /** M1sTransferTextTwoActivity's openPaySuccess: a finished order reads "done"; back to the transfer list. */
    @Test
    public void m1sOrderDoneIsShownAndBackGoesToTheTransferList() throws Exception {
        // The user's first machine order is the free test order: the engine stand-in has it done soon after.
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "1");
        // Sleeps just past the server's machine-processing time so the order is already finished
        // when the page loads it.
        Thread.sleep(FileArea.MACHINE_MS + 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), M1SPaySuccessActivity.class);
        intent.putExtra("orderId", order.orderId);
        M1SPaySuccessActivity activity = open(M1SPaySuccessActivity.class, intent);
        TextView status = activity.findViewById(R.id.searchBtn);
        String done = activity.getString(R.string.audio_transfering_4);
        // contentEquals compares the shown CharSequence with the string without converting it.
        waitFor(() -> done.contentEquals(status.getText()));
        Finger.shot(activity.getWindow().getDecorView(), "orders-m1s-paysuccess");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.main_bottom_01_text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The main button returns to NewMainActivity with the extra that selects the transfer
        // list.
        assertEquals("go_transfer_list", next.getStringExtra("my_transfer"));
    }

    /** The member gift of PaySuccessActivity: third-party tickets with no coupon list are listed. */
    @Test
    public void memberGiftOfTicketsAloneListsThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON has only a third-party ticket list and no coupon list field, so the dialog must
        // cope with that list being absent.
        MemberGift gift = new Gson().fromJson("{\"thirdPartyTicketListDTO\":[{\"thirdPartyTicketExpireTime\":\"1767225600000\","
                + "\"thirdPartyTicketName\":\"Video card\",\"thirdPartyTicketType\":2}]}", MemberGift.class);
        MemberGiftDialog dialog = new MemberGiftDialog(host, gift, R.style.MyDialog);
        // One ticket in the gift gives exactly one row in the list.
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.rv_data)).getAdapter().getItemCount());
    }

    /** The checkouts' payment result dialog: closed once more by its screen, it stays closed. */
    @Test
    public void paymentResultClosedTwiceStaysClosed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayResultDialog dialog = new PayResultDialog(host, null);
        dialog.showResult(true);
        dialog.dismiss();
        // The second dismiss acts on a dialog that is already closed; it must neither throw nor
        // reopen it.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    /**
     * setup runs create, start and resume; idling afterwards runs work those steps posted to the
     * main thread before the caller inspects views.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks from the runtime class up to Object, and the first declaration found wins, so a
        // subclass field hides a superclass field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed because binding fields are private.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
