/*
 * Tests the login screens under Robolectric without a reachable server. Each test opens
 * LoginActivity through LoginHelper.startLoginPage from a bare host activity or through the main
 * screen's drawer. It takes the started intent from the shadow and builds the target with that
 * intent. The checks stay on client-side rules: the agreement must be ticked, an empty phone shows
 * the phone hint, a password that breaks the rules shows the password tip, and a request to a
 * closed port gives the button back. The tjapp.server.url property and SharedPrefsUtil's static
 * fields last for the whole process, so newProcess resets them after every test.
 */
package com.elsavia.tjapp.bl.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.changepassword.view.ResetPasswordActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.LoginHelper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login as a visitor reaches it: the drawer's login row opens the login screen on the SMS-code page; from there the
 * password page, the forgotten-password page and registration open. The input rules of both
 * login pages hold before any request is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** No server setting and no cached prefs file left for the next test, as a new process has it. */
    @After
    public void newProcess() throws Exception {
        // The property is process-wide; clearing it keeps one test's URL from reaching the next.
        System.clearProperty("tjapp.server.url");
        // The names must match SharedPrefsUtil's static field names exactly, because
        // getDeclaredField throws NoSuchFieldException otherwise and the teardown fails.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity through its setup lifecycle, then idles so work posted during setup has
     * run before the caller reads views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The login screen as LoginHelper opens it. */
    private static LoginActivity openLogin() {
        // A plain Activity acts as the caller, and startLoginPage is given null as its second
        // argument; the login screen must be the activity it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.startLoginPage(host, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return open(LoginActivity.class, started);
    }

    /**
     * The login screen as a visitor who accepted the consent opens it: the avatar on the main
     * screen opens the drawer, whose login row opens the login screen.
     */
    private static LoginActivity openFromTheDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 asks the OS for a free port; the URL is built with it before the try closes the
        // socket.
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        // Written before NewMainActivity is built, so its setup already sees these values.
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        SharedPrefsUtil.putBoolean(app, PrefKeys.userAdmitInfoKey, true);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
        idle();
        Finger.tap(main.findViewById(R.id.headerRL));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Finger.slide(drawer); // the drawer slides in
        Finger.shot(main.getWindow().getDecorView(), "account-drawer-visitor");
        assertEquals(Collections.emptyList(), Finger.problems(main.findViewById(R.id.drawer_view))); // the page it pushes aside is out of reach
        Finger.tap(main.findViewById(R.id.ll_unlogin));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return open(LoginActivity.class, started);
    }

    /** BaseActivity drops a second tap within 500 ms of wall-clock time. */
    private static void pastDoubleTapGuard() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure, since the next tap would fall inside the
            // guard window.
            throw new AssertionError(e);
        }
    }

    /**
     * Only setText is used, with no key events; the screens read the fields when a button is
     * tapped.
     */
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
        // Phone and code are both filled, so the only failing input is the unticked agreement,
        // which yields the registertips toast.
        Finger.tap(button);
        idle();
        assertEquals(login.getString(R.string.registertips), ShadowToast.getTextOfLatestToast());
        assertTrue("button back on after the refusal", button.isEnabled());
        assertTrue(!AccountManager.getInstance().isLogin());
    }

    @Test
    public void codeLoginAsksForThePhoneFirst() throws Exception {
        LoginActivity login = openFromTheDrawer();
        // The agreement is ticked but the phone is empty, so the phone check fails first and its
        // hint appears in tv_error_tip.
        Finger.tap(login.findViewById(R.id.iv_agreement));
        Finger.tap(login.findViewById(R.id.btn_login));
        idle();
        assertEquals(login.getString(R.string.hint_phone_number), text(login, R.id.tv_error_tip));
        Finger.shot(login.getWindow().getDecorView(), "account-login");
        Finger.assertUsable(login.getWindow().getDecorView());
    }

    @Test
    public void codeLoginWithoutServerGivesTheButtonBack() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort(); // closed again: nothing answers there
        }
        // Set before openLogin, so the screen's request goes to the closed port.
        System.setProperty("tjapp.server.url", "http://localhost:" + port + "/");
        try {
            LoginActivity login = openLogin();
            type(login, R.id.et_phone, "13800000000");
            type(login, R.id.et_verify_code, "1234");
            Finger.tap(login.findViewById(R.id.iv_agreement));
            View button = login.findViewById(R.id.btn_login);
            Finger.tap(button);
            // Checked right after the tap, before any outcome of the request can arrive.
            assertTrue("disabled while the request runs", !button.isEnabled());
            // Waits up to 100 rounds of 100 ms, about 10 seconds, idling each time so the failure
            // that the request thread posts reaches the main looper.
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
        // tv_password_login starts LoginPsdActivity instead of switching in place.
        Finger.tap(login.findViewById(R.id.tv_password_login));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginPsdActivity.class.getName(), next.getComponent().getClassName());
        LoginPsdActivity page = open(LoginPsdActivity.class, next);

        // With both fields empty, the phone check fails first.
        Finger.tap(page.findViewById(R.id.login_password_make_sure));
        idle();
        assertEquals(page.getString(R.string.hint_phone_number), text(page, R.id.login_password_error_hit_txt));
        Finger.shot(page.getWindow().getDecorView(), "account-login-password");
        Finger.assertUsable(page.getWindow().getDecorView());

        type(page, R.id.login_password_phone, "13800000000");
        // The test expects abc_123 to fail the password rules, so register_password_tps appears
        // and the button stays enabled.
        type(page, R.id.login_password_password, "abc_123");
        // Without the wait, this tap would fall within 500 ms of the first tap on make_sure and be
        // dropped.
        pastDoubleTapGuard();
        Finger.tap(page.findViewById(R.id.login_password_make_sure));
        idle();
        assertEquals(page.getString(R.string.register_password_tps), text(page, R.id.login_password_error_hit_txt));
        assertTrue(page.findViewById(R.id.login_password_make_sure).isEnabled());
    }

    @Test
    public void passwordPageOpensResetAndRegister() {
        LoginActivity login = openLogin();
        Finger.tap(login.findViewById(R.id.tv_password_login));
        LoginPsdActivity page = open(LoginPsdActivity.class, shadowOf(login).getNextStartedActivity());

        Finger.tap(page.findViewById(R.id.login_password_forget));
        Intent reset = shadowOf(page).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // Read as a String extra, so a numeric extra under type would come back null and fail this
        // check.
        assertEquals("1", reset.getStringExtra("type"));
        ResetPasswordActivity resetPage = open(ResetPasswordActivity.class, reset);
        Finger.shot(resetPage.getWindow().getDecorView(), "account-reset-password");
        Finger.assertUsable(resetPage.getWindow().getDecorView());

        // page is still the password page; the wait keeps the register tap out of the guard window
        // after the forget tap.
        pastDoubleTapGuard();
        Finger.tap(page.findViewById(R.id.login_password_register));
        Intent register = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertNotNull(open(RegisterActivity.class, register));
    }
}
