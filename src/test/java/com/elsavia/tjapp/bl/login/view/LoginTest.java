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

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.changepassword.view.ResetPasswordActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.LoginHelper;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login as a visitor reaches it: the login screen opens on the SMS-code page; from there the
 * password page, the forgotten-password page and registration open. The input rules of both
 * login pages hold before any request is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The login screen as LoginHelper opens it. */
    private static LoginActivity openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.startLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return open(LoginActivity.class, started);
    }

    /** BaseActivity drops a second tap within 500 ms of wall-clock time. */
    private static void pastDoubleTapGuard() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void codeLoginNeedsTheAgreementTicked() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_verify_code, "1234");
        View button = login.findViewById(R.id.btn_login);
        assertTrue(button.isEnabled());
        button.performClick();
        idle();
        assertEquals(login.getString(R.string.registertips), ShadowToast.getTextOfLatestToast());
        assertTrue("button back on after the refusal", button.isEnabled());
        assertTrue(!AccountManager.getInstance().isLogin());
    }

    @Test
    public void codeLoginAsksForThePhoneFirst() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(login.getString(R.string.hint_phone_number), text(login, R.id.tv_error_tip));
    }

    @Test
    public void codeLoginWithoutServerGivesTheButtonBack() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort(); // closed again: nothing answers there
        }
        System.setProperty("tjapp.server.url", "http://localhost:" + port + "/");
        try {
            LoginActivity login = openLogin();
            type(login, R.id.et_phone, "13800000000");
            type(login, R.id.et_verify_code, "1234");
            login.findViewById(R.id.iv_agreement).performClick();
            View button = login.findViewById(R.id.btn_login);
            button.performClick();
            assertTrue("disabled while the request runs", !button.isEnabled());
            for (int i = 0; i < 100 && !button.isEnabled(); i++) {
                Thread.sleep(100);
                idle();
            }
            assertTrue("button back after the failed request", button.isEnabled());
            assertTrue(!AccountManager.getInstance().isLogin());
            assertTrue(!login.isFinishing());
        } finally {
            System.clearProperty("tjapp.server.url");
        }
    }

    @Test
    public void passwordLoginChecksThePassword() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_password_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginPsdActivity.class.getName(), next.getComponent().getClassName());
        LoginPsdActivity page = open(LoginPsdActivity.class, next);

        page.findViewById(R.id.login_password_make_sure).performClick();
        idle();
        assertEquals(page.getString(R.string.hint_phone_number), text(page, R.id.login_password_error_hit_txt));

        type(page, R.id.login_password_phone, "13800000000");
        type(page, R.id.login_password_password, "abc_123");
        pastDoubleTapGuard();
        page.findViewById(R.id.login_password_make_sure).performClick();
        idle();
        assertEquals(page.getString(R.string.register_password_tps), text(page, R.id.login_password_error_hit_txt));
        assertTrue(page.findViewById(R.id.login_password_make_sure).isEnabled());
    }

    @Test
    public void passwordPageOpensResetAndRegister() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_password_login).performClick();
        LoginPsdActivity page = open(LoginPsdActivity.class, shadowOf(login).getNextStartedActivity());

        page.findViewById(R.id.login_password_forget).performClick();
        Intent reset = shadowOf(page).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("1", reset.getStringExtra("type"));
        assertNotNull(open(ResetPasswordActivity.class, reset));

        pastDoubleTapGuard();
        page.findViewById(R.id.login_password_register).performClick();
        Intent register = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertNotNull(open(RegisterActivity.class, register));
    }
}
