package com.elsavia.tjapp.bl.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.pay.TjPayActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Order detail, opened as the main screen opens it for a transcription order; a local server
 * stands in for the app's server (tjapp.server.url).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static volatile String answer;
    /** Answers of the account and pay requests that follow a pay tap. */
    private static final String ACCOUNT = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"corpId\":0,\"accountType\":1}}";
    private static final String APP_PAY = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"payCode\":\"300008\","
            + "\"payInfo\":\"{\\\"channel\\\":\\\"alipay\\\",\\\"channel_result\\\":{\\\"pay_sign\\\":\\\"s\\\"}}\"}}";

    @Before
    public void startServer() throws Exception {
        requests.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().toString();
                requests.add(path);
                String reply = path.contains("currentAccount") ? ACCOUNT : path.endsWith("/appPay") ? APP_PAY : answer;
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        // The app's request client keeps the address it was built with: a new one for this server.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void unpaidOrderIsFetchedAndShownAwaitingPayment() throws Exception {
        answer = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"orderId\":\"T-100\",\"orderName\":\"Weekly meeting\","
                + "\"orderStatus\":\"2\",\"type\":\"2\",\"isPayLock\":\"1\",\"establishTime\":\"1765958400000\","
                + "\"isShow\":true,\"audioList\":[{\"audioId\":\"a-1\",\"audioName\":\"meeting.wav\",\"audioTime\":\"600\"}]}}";
        OrderDetailExActivity activity = open();
        waitFor(() -> !requests.isEmpty());
        assertEquals("/XFTJAppAdaptService/v1/transcriptOrders/T-100?fileSource=none", requests.get(0));
        View discount = (View) field(field(activity, "binding"), "discountText");
        waitFor(() -> discount.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, discount.getVisibility());
    }

    @Test
    public void payWithoutRecordingRightsOpensTheCheckout() throws Exception {
        answer = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"orderId\":\"T-100\",\"orderName\":\"Weekly meeting\","
                + "\"orderStatus\":\"2\",\"type\":\"1\",\"isPayLock\":\"0\",\"establishTime\":\"1765958400000\","
                + "\"isShow\":true,\"audioList\":[{\"audioId\":\"a-1\",\"audioName\":\"meeting.wav\",\"audioFrom\":\"APP_RECORD\"}]}}";
        OrderDetailExActivity activity = open();
        waitFor(() -> requests.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_order_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T-100", ((OrderDetailEntity) next.getSerializableExtra("orderDetail")).getOrderid());
        assertEquals(2, requests.size());
    }

    @Test
    public void alipayChosenInThePaySheetEndsUnpaidOnThePayFailedScreen() throws Exception {
        answer = lockedUnpaidOrder();
        OrderDetailExActivity activity = open();
        waitFor(() -> requests.size() == 1);
        activity.findViewById(R.id.btn_order_pay).performClick();
        paySheet(activity).findViewById(R.id.layout_paytype_alipay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TjPayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tj_payInfo").contains("alipay"));
        assertTrue(requests.get(requests.size() - 1).endsWith("/transcriptOrders/T-100/appPay"));
        // Alipay's SDK answers "not paid" here; the payment screen reports it back to the order.
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class, next).setup();
        waitFor(pay.get()::isFinishing);
        pay.destroy();
        Intent failed = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("T-100", failed.getStringExtra("orderId"));
    }

    @Test
    public void wechatPayWithoutWechatStaysUnpaid() throws Exception {
        answer = lockedUnpaidOrder();
        OrderDetailExActivity activity = open();
        waitFor(() -> requests.size() == 1);
        activity.findViewById(R.id.btn_order_pay).performClick();
        paySheet(activity).findViewById(R.id.layout_paytype_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(requests.get(requests.size() - 1).endsWith("/appPay"));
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

    private static String lockedUnpaidOrder() {
        return "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"orderId\":\"T-100\",\"orderName\":\"Weekly meeting\","
                + "\"orderStatus\":\"2\",\"type\":\"2\",\"isPayLock\":\"1\",\"establishTime\":\"1765958400000\","
                + "\"isShow\":true,\"audioList\":[{\"audioId\":\"a-1\",\"audioName\":\"meeting.wav\"}]}}";
    }

    @Test
    public void missingOrderIsReported() throws Exception {
        answer = "{\"code\":\"200001\",\"desc\":\"no such order\"}";
        open();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> app.getString(R.string.order_not_exit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.order_not_exit), ShadowToast.getTextOfLatestToast());
    }

    /** The intent NewMainActivity builds when a home-page record with an order is tapped. */
    private static OrderDetailExActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailExActivity.class);
        intent.putExtra("orderId", "T-100");
        intent.putExtra("COMEFROM", 2);
        intent.putExtra("eventType", "homePageClickTransfer");
        intent.putExtra("fileid", "f-1");
        OrderDetailExActivity activity = Robolectric.buildActivity(OrderDetailExActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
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
