/*
 * Runs the SMS login against a TjAppServer started on a free port for each test, with the app
 * pointed at it through the tjapp.server.url property. The first test types a phone and taps send,
 * then reads the code the server recorded for that phone. It types the code, ticks the agreement
 * and logs in, then compares the account's user id and session with the server's records. The
 * second test sends a ten-digit phone and expects the send button back with the countdown hidden.
 * Teardown logs out and nulls the static prefs and settings caches, so each test starts as a new
 * process would.
 */
package com.elsavia.tjapp.bl.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.LoginHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TjAppServer;

/**
 * A visitor logs in by SMS code on the login screen LoginHelper opens, against the replacement
 * server: the code the server sent is typed in, and the screen closes logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWithServerTest {

    private TjAppServer server;

    @Before
    public void startServer() throws Exception {
        // start(0) lets the server pick a free port and returns its base URL, which becomes the
        // app's server setting.
        server = new TjAppServer();
        System.setProperty("tjapp.server.url", server.start(0));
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
        // SettingsFactory also caches settings in a static field; nulling it with the prefs fields
        // keeps no settings from this test for the next.
        Field settings = com.elsavia.tjapp.utils.setting.SettingsFactory.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        System.clearProperty("tjapp.server.url");
        // Stopped last, after the property that points at it is cleared.
        server.stop();
    }

    /** Lets the request threads answer and the main looper run what they post. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds, returning as soon as done holds; it never
        // fails on timeout, so the assertions that follow report the state.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** BaseActivity drops a second tap within 500 ms of wall-clock time (the screen settles after typing first). */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // Idling first lets the screen finish what typing posted; the 600 ms sleep then clears the
        // 500 ms guard left by the previous tap.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        Finger.tap(activity.findViewById(id));
    }

    @Test
    public void smsCodeFromTheServerLogsTheUserIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.startLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String phone = "13800000077";
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        tap(login, R.id.tv_send_code);
        // lastSmsCode is keyed by purpose and phone, and the wait ends once the server has
        // recorded a code for this phone.
        waitFor(() -> server.lastSmsCode("login", phone) != null);
        String code = server.lastSmsCode("login", phone);
        assertNotNull("the server sent a code", code);

        ((TextView) login.findViewById(R.id.et_verify_code)).setText(code);
        tap(login, R.id.iv_agreement);
        tap(login, R.id.btn_login);
        // Waits for the screen to finish before the account state is checked.
        waitFor(login::isFinishing);

        assertTrue(AccountManager.getInstance().isLogin());
        // The local user id must equal the server's account id for the phone, and the local
        // session id must be one the server holds.
        assertEquals(String.valueOf(server.account(phone).userId), AccountManager.getInstance().getmUserid());
        assertTrue(server.hasSession(AccountManager.getInstance().getmSid()));
        assertTrue("login screen closed", login.isFinishing());
    }

    @Test
    public void aMistypedPhoneGetsTheSendButtonBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.startLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextView) login.findViewById(R.id.et_phone)).setText("1380000007");
        tap(login, R.id.tv_send_code);
        View send = login.findViewById(R.id.tv_send_code);
        // After the refusal the send button is visible again, and the countdown view is gone.
        waitFor(() -> send.getVisibility() == View.VISIBLE);

        assertEquals("the send button is back after the refusal", View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tv_count_down).getVisibility());
    }
}
