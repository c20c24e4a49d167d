/*
 * Opens RegisterActivity the way the login screen does: it taps the login screen's register link
 * and replays the intent that tap started, with the server URL property pointing at a local port
 * that nothing listens on. Taps go through tap(), which waits past the double-tap guard and then
 * idles the looper. Fields are filled by setting their text directly. The property is cleared
 * after each test.
 */
package com.elsavia.tjapp.bl.register.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.entity.AccountManager;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration as the login screen's "register" link opens it: the form checks phone, code,
 * password characters and the agreement in that order; a request that finds no server gives the
 * submit button back and logs nobody in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Registration screen, built in setup from the intent the login screen started.
     */
    private RegisterActivity page;

    @Before
    public void openFromLogin() throws Exception {
        // Binding to port 0 lets the system pick a free port, so the URL names a real local port
        // without hard-coding a number.
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        idle();
        Finger.tap(login.findViewById(R.id.tv_register));
        // The intent is taken from the login screen rather than built here, so the register screen
        // receives whatever extras the link adds.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        idle();
    }

    @After
    public void noServer() {
        // Clearing the property keeps the unreachable URL out of other test classes.
        System.clearProperty("tjapp.server.url");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BaseActivity drops a second tap within 500 ms of wall-clock time. */
    private void tap(int id) throws InterruptedException {
        // 600 ms clears the 500 ms window, so consecutive taps in a test are all handled.
        Thread.sleep(600);
        Finger.tap(page.findViewById(id));
        idle();
    }

    /**
     * setText still notifies any text watchers, which is how the submit button's enabled state can
     * follow the fields.
     */
    private void type(int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private String error() {
        return ((TextView) page.findViewById(R.id.register_error_hit_txt)).getText().toString();
    }

    @Test
    public void formRulesComeBeforeAnyRequest() throws Exception {
        // Tapping with every field empty reports the phone hint as the first error.
        tap(R.id.register_make_sure);
        assertEquals(page.getString(R.string.hint_phone_number), error());
        Finger.shot(page.getWindow().getDecorView(), "account-register");
        Finger.assertUsable(page.getWindow().getDecorView());

        type(R.id.register_phone_number, "138 0000 0000");
        assertFalse(page.findViewById(R.id.register_make_sure).isEnabled()); // until each field holds text

        type(R.id.register_verify_code, "1234");
        // The password contains a space, which the character rule rejects before any request is
        // made.
        type(R.id.register_password, "pass word");
        tap(R.id.register_make_sure);
        assertEquals(page.getString(R.string.register_password_tps), error());

        // With a valid password the next rule is the agreement, reported by toast; the button
        // stays enabled because no request was sent.
        type(R.id.register_password, "secret12");
        tap(R.id.register_make_sure);
        assertEquals(page.getString(R.string.registertips), ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.register_make_sure).isEnabled());
    }

    @Test
    public void registerWithoutServerGivesTheButtonBack() throws Exception {
        type(R.id.register_phone_number, "13800000000");
        type(R.id.register_verify_code, "1234");
        type(R.id.register_password, "secret12");
        // Ticking the agreement lets the submit pass every form rule and reach the network
        // request.
        tap(R.id.register_protocol);
        View submit = page.findViewById(R.id.register_make_sure);
        tap(R.id.register_make_sure);
        // Polls up to 100 times at 100 ms intervals, idling each time so a failure callback posted
        // to the main thread can re-enable the button.
        for (int i = 0; i < 100 && !submit.isEnabled(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue("submit back after the failed request", submit.isEnabled());
        // The failed request leaves nobody logged in and keeps the page open.
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(page.isFinishing());
    }
}
