package com.elsavia.tjapp.bl.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import app.callback3.OperationResult;
import app.parse.ApiRequestManager;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TjAppServer;

/**
 * My orders (five status tabs and a search) and all orders (the orders tab in a screen of its
 * own), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private static TjAppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TjAppServer();
        System.setProperty("tjapp.server.url", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("tjapp.server.url");
        server.stop();
    }

    @Before
    public void newClient() throws Exception {
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    private static OperationResult request(int code, String param) throws Exception {
        CompletableFuture<OperationResult> answer = new CompletableFuture<>();
        ApiRequestManager.sendRequest(code, param, (result, entity, id) -> answer.complete(entity));
        return answer.get(20, TimeUnit.SECONDS);
    }

    /** Logs in by SMS code, as the login screen does (requests 10031 and 1001). */
    private static void logIn(String phone) throws Exception {
        JSONObject send = new JSONObject();
        send.put("requestUrl", "https://www.service.example/AccountService/v1/sms/login/send?phone=" + phone);
        send.put("actionType", "login");
        request(10031, send.toString());
        LoginRequestParam param = new LoginRequestParam();
        param.setUrl("https://www.service.example/AccountService/v1/accounts/login?method=1");
        param.setType("1");
        param.setPhone(phone);
        param.setVerifycode(server.lastSmsCode("login", phone));
        param.setAuthfrom("1");
        LoginResponseEntity login = (LoginResponseEntity) request(1001, param.toJsonString());
        AccountManager.getInstance().saveUserInfo(String.valueOf(login.getUserInfoEntity().getUserId()),
                login.getSessionid(), phone);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int visibility(MyOrderActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void listsOrdersByStatusAndSearchesThem() throws Exception {
        logIn("13900000031");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        idle();
        ViewPager pager = a.findViewById(R.id.my_orderform_viewpager);
        assertEquals(5, pager.getAdapter().getCount());

        a.findViewById(R.id.my_orderform_complete).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(a, R.id.my_orderform_complete_line));
        assertEquals(View.GONE, visibility(a, R.id.my_orderform_all_line));

        // The search: the bar opens over the list; typing swaps the list for the results.
        a.findViewById(R.id.myorder_search).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(a, R.id.myorder_search_bar));
        assertEquals(View.GONE, visibility(a, R.id.myorder_header));
        ((EditText) a.findViewById(R.id.myorder_search_edit)).setText("Meeting");
        idle();
        assertEquals(View.GONE, visibility(a, R.id.myorder_content));
        assertEquals(View.VISIBLE, visibility(a, R.id.myorder_fragment));
        assertEquals(View.VISIBLE, visibility(a, R.id.clearLL));

        a.findViewById(R.id.cancelTxt).performClick();
        idle();
        assertEquals(View.GONE, visibility(a, R.id.myorder_search_bar));
        assertEquals(View.VISIBLE, visibility(a, R.id.myorder_content));
    }

    @Test
    public void allOrdersAsksAVisitorToLogIn() throws Exception {
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().visible().get();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_unlogin_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.myorder_content).getVisibility());
        a.findViewById(R.id.btn_unlogin_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
