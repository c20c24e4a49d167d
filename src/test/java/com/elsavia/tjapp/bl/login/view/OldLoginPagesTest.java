/*
 * Drives LoginBySmsActivity and LoginLeftFragment against a TjAppServer on a free port. The SMS
 * test sends a code, reads it back from the server, types it, accepts the agreement and expects
 * the page to finish logged in with result code 1003. The password test first registers an account
 * over HTTP through post, using the registration code the server recorded. It then hosts the
 * fragment in a bare FragmentActivity: a wrong password shows login_error and leaves the user
 * logged out, and the right one logs in and finishes the host. Teardown clears login state, the
 * static caches and the server property, then stops the server.
 */
package com.elsavia.tjapp.bl.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TjAppServer;

/** The older login pages against the replacement server: the SMS-code page and the password tab. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginPagesTest {

    private TjAppServer server;
    /**
     * Base URL returned by start, kept so post can build request URLs from it.
     */
    private String url;

    @Before
    public void startServer() throws Exception {
        server = new TjAppServer();
        url = server.start(0);
        System.setProperty("tjapp.server.url", url);
    }

    /** Logged out, and the prefs helper's cached file dropped, as a new process would have it. */
    @After
    public void stopServer() throws Exception {
        AccountManager.getInstance().logout();
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field settings = com.elsavia.tjapp.utils.setting.SettingsFactory.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        System.clearProperty("tjapp.server.url");
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, with no failure on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends json as a UTF-8 POST body to url plus path and requires a 200 response;
     * getResponseCode is what waits for the server's answer.
     */
    private void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Content-Type", "application/json");
        // Try-with-resources closes the stream once the body is written.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void smsCodePageLogsIn() throws Exception {
        LoginBySmsActivity page = Robolectric.buildActivity(LoginBySmsActivity.class).setup().get();
        String phone = "13800000078";
        ((TextView) page.findViewById(R.id.ll_exception_feedback)).setText(phone);
        Finger.tap(page.findViewById(R.id.ll_empty)); // send code
        waitFor(() -> server.lastSmsCode("login", phone) != null);
        String code = server.lastSmsCode("login", phone);
        assertNotNull("the server sent a code", code);

        ((TextView) page.findViewById(R.id.ll_five_card)).setText(code);
        Finger.tap(page.findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_guide_close)); // accept the agreement
        Finger.shot(page.getWindow().getDecorView(), "account-login-sms");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.ll_echo_second_floor_panel)); // log in
        waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals(String.valueOf(server.account(phone).userId), AccountManager.getInstance().getmUserid());
        // The page must set result code 1003 before finishing.
        assertEquals(1003, shadowOf(page).getResultCode());
    }

    @Test
    public void passwordTabLogsInAndShowsAWrongPassword() throws Exception {
        String phone = "13800000079";
        // Registers over HTTP. The second body reads lastSmsCode while it is built, after the
        // first post has returned 200, so the regist code is already recorded.
        post("AccountService/v1/sms/regist/send?phone=" + phone, "{}");
        post("AccountService/v1/accounts", "{\"userAccount\":\"" + phone + "\",\"password\":\"abc12345\",\"rePassword\":\"abc12345\",\"smsCaptcha\":\""
                + server.lastSmsCode("regist", phone) + "\"}");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginLeftFragment()).commitNow();
        ((TextView) host.findViewById(R.id.login_password_phone)).setText(phone);
        ((TextView) host.findViewById(R.id.login_password_password)).setText("wrong000");
        Finger.tap(host.findViewById(R.id.login_password_make_sure));
        TextView tip = host.findViewById(R.id.login_password_error_hit_txt);
        // The tip is empty until the server's refusal arrives, so any text ends the wait.
        waitFor(() -> tip.getText().length() > 0);
        assertEquals(host.getString(R.string.login_error), tip.getText().toString());
        Finger.shot(host.getWindow().getDecorView(), "account-login-password-tab");
        Finger.assertUsable(host.getWindow().getDecorView());
        assertTrue(!AccountManager.getInstance().isLogin());

        ((TextView) host.findViewById(R.id.login_password_password)).setText("abc12345");
        Finger.tap(host.findViewById(R.id.login_password_make_sure));
        waitFor(host::isFinishing);
        assertTrue(host.isFinishing());
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals(String.valueOf(server.account(phone).userId), AccountManager.getInstance().getmUserid());
    }
}
