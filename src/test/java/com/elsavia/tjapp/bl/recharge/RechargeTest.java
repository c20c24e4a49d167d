/*
 * Drives the recharge screens against the test server. RechargePayActivity is opened for product
 * 12 with coupon 0, the test waits for its name and price, and a pay tap is followed both to the
 * activity it starts and to the store order recorded on the server. The detail test first seeds a
 * paid order on the server, then opens RechargeDetailActivity by that order's id; the last test
 * opens ActionActivity on its own. Each test runs after a login done in setup and before a logout,
 * and view fields are read by reflection through field().
 */
package com.elsavia.tjapp.bl.recharge;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.pay.TjPayActivity;

import java.lang.reflect.Field;
import java.util.List;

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

/** Buying a recharge card of the server's store and looking at a bought one. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Account logged in before each test; its userId picks the customer whose server-side store
     * orders the tests read and seed.
     */
    private TjAppServer.Account user;

    @Before
    public void server() throws Exception {
        // The logout in logOut undoes this login after every test.
        user = TestServer.login("13800000104");
    }

    @After
    public void logOut() {
        // Clears the login so it does not carry into later tests that expect a logged-out user.
        AccountManager.getInstance().logout();
    }

    /** CardActivity's gift tap: the product is shown; paying creates the order and hands it to Alipay. */
    @Test
    public void buyingACardCreatesTheOrderAndStartsThePayment() throws Exception {
        // Product 12 is read from the server's store so the screen's text can be compared with it.
        OrderArea.Product card = TestServer.server().orders.products.get(12L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargePayActivity.class);
        intent.putExtra("productId", "12");
        intent.putExtra("couponId", "0");
        RechargePayActivity activity = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        Object binding = field(activity, "titleBinding");
        TextView name = (TextView) field(binding, "textView3");
        // The name only arrives after the screen's request returns, so the test polls with
        // waitFor; the price and pay steps below rely on the product having loaded.
        waitFor(() -> card.name.contentEquals(name.getText()));
        // The price field shows 89, the same figure the detail test seeds as the order price.
        assertEquals("89", ((TextView) field(binding, "textView7")).getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "orders-recharge-pay");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap((View) field(binding, "button"));
        // The activity start comes after a server round trip, so it is polled; peek leaves the
        // intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tj_payInfo").contains("alipay"));
        // Index 0 is taken to be the order this tap created for the logged-in customer.
        OrderArea.StoreOrder bought = TestServer.server().orders.customer(user.userId).storeOrders.get(0);
        assertEquals(List.of(12L), bought.productIds);
        assertFalse("the pay SDK stand-in never pays", bought.paid);
        // The last request the server saw must be the pay call for this order's id, which shows
        // the order was created before payment was asked for.
        assertTrue(TestServer.requests().get(TestServer.requests().size() - 1).endsWith("/storeOrders/" + bought.id + "/pay"));
    }

    /** Choosing the WeChat row before paying: the order is paid by WeChat (trade type 4). */
    @Test
    public void wechatRowPaysTheOrderByWechat() throws Exception {
        OrderArea.Product card = TestServer.server().orders.products.get(12L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargePayActivity.class);
        intent.putExtra("productId", "12");
        intent.putExtra("couponId", "0");
        RechargePayActivity activity = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        Object binding = field(activity, "titleBinding");
        TextView name = (TextView) field(binding, "textView3");
        waitFor(() -> card.name.contentEquals(name.getText()));
        // Tapping the WeChat row swaps the selection marks: imageView2 is shown and imageView is
        // hidden.
        Finger.tap(activity, R.id.layout_wxpay);
        assertEquals(View.VISIBLE, ((View) field(binding, "imageView2")).getVisibility());
        assertEquals(View.GONE, ((View) field(binding, "imageView")).getVisibility());
        Finger.tap((View) field(binding, "button"));
        List<OrderArea.StoreOrder> orders = TestServer.server().orders.customer(user.userId).storeOrders;
        // orders is the same list object the server fills, so the lambda sees the order once the
        // request lands; tradeType 4 shows the row choice reached the order.
        waitFor(() -> !orders.isEmpty() && orders.get(0).tradeType == 4);
    }

    /** RechargeHistoryActivity's tap: the card order is fetched and its card, price and pay method shown. */
    @Test
    public void boughtCardOrderIsShown() throws Exception {
        // A card order paid by Alipay (the test marks it paid: the pay stand-in never pays).
        OrderArea.StoreOrder bought = new OrderArea.StoreOrder();
        // The id S-9 is the one the intent below asks for through storeOrderId.
        bought.id = "S-9";
        bought.productIds.add(12L);
        bought.price = 89;
        // tradeType 3 is the value the detail screen is checked to show as the alipay string.
        bought.tradeType = 3;
        bought.createTime = System.currentTimeMillis();
        // The order is added to the customer's list first, then storeOrderPaid marks it paid on
        // the server.
        TestServer.server().orders.customer(user.userId).storeOrders.add(bought);
        TestServer.server().orders.storeOrderPaid(user.userId, bought);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeDetailActivity.class);
        intent.putExtra("storeOrderId", "S-9");
        RechargeDetailActivity activity = Robolectric.buildActivity(RechargeDetailActivity.class, intent).setup().get();
        Object binding = field(activity, "binding");
        TextView card = (TextView) field(binding, "textK");
        // The shown name must match product 12 from the server, so the screen has to resolve the
        // order's productIds to a product.
        waitFor(() -> TestServer.server().orders.products.get(12L).name.contentEquals(card.getText()));
        // The price 89 is expected to be formatted as "¥ 89".
        assertEquals("¥ 89", ((TextView) field(binding, "textM")).getText().toString());
        assertEquals(activity.getString(R.string.alipay), ((TextView) field(binding, "textS")).getText().toString());
        assertTrue(((TextView) field(binding, "textF")).getText().toString().endsWith("12月"));
        Finger.shot(activity.getWindow().getDecorView(), "orders-recharge-detail");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /** The promotion page: "apply" closes it. */
    @Test
    public void promotionApplyCloses() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // Idling the main looper runs posted layout work before the screenshot and the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(activity.getWindow().getDecorView(), "orders-promotion");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.btn_apply);
        // isFinishing turns true once the apply tap has called finish().
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks the field up on the owner's class and then each superclass, so fields declared in a
     * base class are found as well; setAccessible allows non-public fields to be read.
     */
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
        // Reached only when no class in the chain declares a field with this name.
        throw new NoSuchFieldException(name);
    }
}
