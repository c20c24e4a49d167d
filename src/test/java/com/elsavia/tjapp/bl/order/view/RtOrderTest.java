/*
 * Robolectric tests follow one real-time order from its detail screen to its checkout. Before each
 * test the user logs in, and the TestServer creates an unpaid 30-minute order for that user whose
 * id feeds every intent and assertion. One test opens the detail screen by order id, waits for the
 * fetched name, taps pay and checks that the checkout is started for the same order. The other
 * starts the checkout directly with an entity priced 9.9, waits for the formatted price and checks
 * that vouchers were requested first. The static field helper reads private fields by reflection
 * and is also used by OrderResultTest.
 */
package com.elsavia.tjapp.bl.order.view;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RtOrderEntity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OrderArea;
import server.TestServer;
import server.TjAppServer;

/** A real-time order (made by an M1S session on the server), from the order list's tap to its checkout. */
@RunWith(RobolectricTestRunner.class)
public class RtOrderTest {

    /**
     * A new order is made on the server for each test; only its orderId is read afterwards.
     */
    private OrderArea.RtOrder order;

    @Before
    public void server() throws Exception {
        // The session as the login screen keeps it.
        TjAppServer.Account user = TestServer.login("13800000103");
        // 30 minutes at the machine unit price (0.33) come to 9.9.
        order = TestServer.server().orders.addRtOrder(user.userId, "Call with Anna", 30 * 60000);
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** RealTimeOrderListActivity's tap: the order is fetched and shown; pay opens its checkout. */
    @Test
    public void unpaidOrderIsShownAndPayOpensTheCheckout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtOrderDetailActivity.class);
        intent.putExtra("orderId", order.orderId);
        // Position 0 is passed the way a tap on the first list row would pass it.
        intent.putExtra("position", 0);
        RtOrderDetailActivity activity = Robolectric.buildActivity(RtOrderDetailActivity.class, intent).setup().get();
        TextView name = (TextView) field(field(activity, "binding"), "addressText");
        // The name arrives from a server fetch after setup, so the test polls. contentEquals
        // compares the CharSequence without converting it to a String first.
        waitFor(() -> "Call with Anna".contentEquals(name.getText()));
        Finger.shot(activity.getWindow().getDecorView(), "orders-rt-orderdetail");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.btn_order_pay);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtsettlementActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read back as a Serializable and cast, so the checkout is handed the whole
        // entity, not just an id.
        assertEquals(order.orderId, ((RtOrderEntity) next.getSerializableExtra("orderDetail")).getOrderId());
    }

    /** RtOrderDetailActivity's checkout intent: vouchers and the price are fetched, the price shown. */
    @Test
    public void checkoutFetchesVouchersAndShowsThePrice() throws Exception {
        RtOrderEntity entity = new RtOrderEntity();
        entity.setOrderId(order.orderId);
        entity.setOrderName("Call with Anna");
        // 9.9 matches the price the server derives for the 30-minute order made in setup.
        entity.setOriginalPrice(9.9f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtsettlementActivity.class);
        intent.putExtra("orderDetail", entity);
        RtsettlementActivity activity = Robolectric.buildActivity(RtsettlementActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView price = (TextView) field(field(activity, "binding"), "valueText5");
        // The expected text comes from the same string resource filled with "9.9", so a change of
        // wording in the resource does not break the test.
        String expected = activity.getString(R.string.should_pay_money2, "9.9");
        waitFor(() -> expected.contentEquals(price.getText()));
        Finger.shot(activity.getWindow().getDecorView(), "orders-rt-settlement");
        Finger.assertUsable(activity.getWindow().getDecorView());
        // The vouchers query must be the first request recorded, and it must name this order's id.
        assertTrue(TestServer.requests().get(0).contains("/vouchers?orderId=" + order.orderId));
    }

    /**
     * Looks up a field by name from the object's runtime class up through each superclass and
     * returns its value from the first class that declares it, so a subclass field hides one of
     * the same name higher up. setAccessible lets private fields be read. If no class up to Object
     * declares the name, NoSuchFieldException is thrown. The helper is package-private and static
     * so OrderResultTest can import it.
     */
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
