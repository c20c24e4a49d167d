package com.elsavia.tjapp.bl.recharge;

import static com.elsavia.tjapp.pay.PayTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.pay.PayTestServer;
import com.elsavia.tjapp.pay.TjPayActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying a recharge card and looking at a bought one; a local server stands in for the app's. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void server() throws Exception {
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        PayTestServer.start();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** CardActivity's gift tap: the product is shown; paying creates the order and hands it to Alipay. */
    @Test
    public void buyingACardCreatesTheOrderAndStartsThePayment() throws Exception {
        PayTestServer.answers.put("/v1/products/12", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"finalPrice\":\"99.00\","
                + "\"expireTimeStr\":\"2027-12-31\",\"preferentialDesc\":\"\",\"product\":{\"id\":12,\"name\":\"Hour card\","
                + "\"orginalPrice\":120,\"type\":1}}}");
        PayTestServer.answers.put("/v1/storeOrders", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"id\":\"S-9\",\"price\":\"99\"}}");
        PayTestServer.answers.put("/v1/storeOrders/S-9/pay", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"tradeType\":\"3\","
                + "\"tradeInfo\":\"{\\\"channel\\\":\\\"alipay\\\",\\\"channel_result\\\":{\\\"pay_sign\\\":\\\"s\\\"}}\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargePayActivity.class);
        intent.putExtra("productId", "12");
        intent.putExtra("couponId", "0");
        RechargePayActivity activity = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        Object binding = field(activity, "titleBinding");
        TextView name = (TextView) field(binding, "textView3");
        waitFor(() -> "Hour card".contentEquals(name.getText()));
        assertEquals("99", ((TextView) field(binding, "textView7")).getText().toString());
        ((View) field(binding, "button")).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tj_payInfo").contains("alipay"));
        assertTrue(PayTestServer.requests.get(PayTestServer.requests.size() - 1).endsWith("/storeOrders/S-9/pay"));
    }

    /** RechargeHistoryActivity's tap: the card order is fetched and its card, price and pay method shown. */
    @Test
    public void boughtCardOrderIsShown() throws Exception {
        PayTestServer.answers.put("/v1/storeOrders/S-9", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"id\":\"S-9\",\"price\":\"99\","
                + "\"tradeType\":3,\"createTime\":\"1765958400000\",\"details\":[{\"name\":\"Hour card\",\"expireTime\":1798761600000,"
                + "\"expireType\":3,\"duration\":\"6\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeDetailActivity.class);
        intent.putExtra("storeOrderId", "S-9");
        RechargeDetailActivity activity = Robolectric.buildActivity(RechargeDetailActivity.class, intent).setup().get();
        Object binding = field(activity, "binding");
        TextView card = (TextView) field(binding, "textK");
        waitFor(() -> "Hour card".contentEquals(card.getText()));
        assertEquals("¥ 99", ((TextView) field(binding, "textM")).getText().toString());
        assertEquals(activity.getString(R.string.alipay), ((TextView) field(binding, "textS")).getText().toString());
        assertTrue(((TextView) field(binding, "textF")).getText().toString().endsWith("6月"));
    }

    /** The promotion page: "apply" closes it. */
    @Test
    public void promotionApplyCloses() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_apply).performClick();
        assertTrue(activity.isFinishing());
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
