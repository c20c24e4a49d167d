package com.elsavia.tjapp.bl.order.view;

import static com.elsavia.tjapp.pay.PayTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.pay.PayTestServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A real-time order, from the order list's tap to its checkout; a local server stands in for the app's. */
@RunWith(RobolectricTestRunner.class)
public class RtOrderTest {

    private static final String UNPAID = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"orderId\":\"RT-7\","
            + "\"orderName\":\"Call with Anna\",\"universalStatus\":100,\"payStatus\":1,\"createTime\":\"1765958400000\","
            + "\"originalPrice\":12.5}}";

    @Before
    public void server() throws Exception {
        // The session as the login screen keeps it.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        PayTestServer.start();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** RealTimeOrderListActivity's tap: the order is fetched and shown; pay opens its checkout. */
    @Test
    public void unpaidOrderIsShownAndPayOpensTheCheckout() throws Exception {
        PayTestServer.answers.put("/app/v1/orders/RT-7", UNPAID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtOrderDetailActivity.class);
        intent.putExtra("orderId", "RT-7");
        intent.putExtra("position", 0);
        RtOrderDetailActivity activity = Robolectric.buildActivity(RtOrderDetailActivity.class, intent).setup().get();
        TextView name = (TextView) field(field(activity, "binding"), "addressText");
        waitFor(() -> "Call with Anna".contentEquals(name.getText()));
        activity.findViewById(R.id.btn_order_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtsettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RT-7", ((RtOrderEntity) next.getSerializableExtra("orderDetail")).getOrderId());
    }

    /** RtOrderDetailActivity's checkout intent: vouchers and the price are fetched, the price shown. */
    @Test
    public void checkoutFetchesVouchersAndShowsThePrice() throws Exception {
        PayTestServer.answers.put("/v1/vouchers", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"quotas\":[],\"coupons\":[]}}");
        PayTestServer.answers.put("/payment/testPay", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"finalPrice\":\"9.9\",\"couponOffset\":\"0\"}}");
        RtOrderEntity order = new RtOrderEntity();
        order.setOrderId("RT-7");
        order.setOrderName("Call with Anna");
        order.setOriginalPrice(12.5f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtsettlementActivity.class);
        intent.putExtra("orderDetail", order);
        RtsettlementActivity activity = Robolectric.buildActivity(RtsettlementActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView price = (TextView) field(field(activity, "binding"), "valueText5");
        String expected = activity.getString(R.string.should_pay_money2, "9.9");
        waitFor(() -> expected.contentEquals(price.getText()));
        assertTrue(PayTestServer.requests.get(0).contains("/vouchers?orderId=RT-7"));
    }

    static Object field(Object owner, String name) throws Exception {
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
