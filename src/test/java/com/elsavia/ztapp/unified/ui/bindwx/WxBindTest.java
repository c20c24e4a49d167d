/*
 * Opens WxBindActivity for an unbound WeChat user against a server address where nothing listens.
 * It fills the phone, code and privacy box, taps login and polls until the failure toast appears.
 * The address reaches the app through the tjapp.server.url system property. noServer clears that
 * property after each test so later tests do not inherit the dead address.
 */
package com.elsavia.ztapp.unified.ui.bindwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone to a WeChat sign-in, as the login screen opens it for an unbound WeChat user:
 * a bind that finds no server says the login failed, logs nobody in and keeps the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WxBindTest {

    @After
    public void noServer() {
        System.clearProperty("tjapp.server.url");
    }

    @Test
    public void bindWithoutServerSaysTheLoginFailed() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket before the page calls out
        // leaves that port unbound, so the connection is refused instead of hanging.
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WxBindActivity.class);
        // The wxUserMark extra is the WeChat user the phone is bound to. The page is built from
        // this intent just as the login screen would open it.
        intent.putExtra("wxUserMark", "wx-mark-1");
        WxBindActivity page = Robolectric.buildActivity(WxBindActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((CustomEditTextNew) page.findViewById(R.id.container_phone)).setText("13800000000");
        ((CustomEditTextNew) page.findViewById(R.id.container_verify_code)).setText("123456");
        ((CheckBox) page.findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
        Thread.sleep(600); // a second tap within 500 ms is dropped
        Finger.tap(page.findViewById(R.id.do_login));
        String failed = page.getString(R.string.unified_toast_login_failed);
        // Polls up to 50 rounds of 100 ms, about 5 s in all. Each round idles the main looper so a
        // toast posted after the background call gets shown. The null check comes first because
        // toast() dereferences the latest toast.
        for (int i = 0; i < 50 && (ShadowToast.getLatestToast() == null || !failed.equals(toast())); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, toast());
        // A failed bind must not leave a session behind, and the page stays open so the user can
        // try again.
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(page.isFinishing());
        Finger.shot(page.getWindow().getDecorView(), "account-wx-bind");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    /**
     * Reads the text from the R.id.title TextView inside the toast's custom view, not from a plain
     * toast message. It throws a NullPointerException when no toast has been shown yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title)).getText().toString();
    }
}
