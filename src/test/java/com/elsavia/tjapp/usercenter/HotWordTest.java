/*
 * Logs a user in and points the server property at a port with no listener. It then opens the
 * hot-word page and polls its status view until it reports the error state. After the test, the
 * login and the property are cleared so they do not reach later tests.
 */
package com.elsavia.tjapp.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.iflytek.common.view.status.TjStatusView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hot-word libraries as the settings open them: the page loads the user's libraries and,
 * when no server answers, shows its error state instead of an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordTest {

    @After
    public void logout() {
        AccountManager.getInstance().logout();
        System.clearProperty("tjapp.server.url");
    }

    @Test
    public void librariesThatCannotLoadShowTheErrorState() throws Exception {
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        // Port 0 lets the system pick a free port; closing the socket at the end of the block
        // leaves that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotWordActivity.class);
        HotWordActivity page = Robolectric.buildActivity(HotWordActivity.class, intent).setup().get();
        TjStatusView status = page.findViewById(R.id.status_view);
        // At most 30 rounds of 100 ms, about three seconds; each round idles the main looper so a
        // result posted from another thread reaches the view, and the loop stops as soon as the
        // error shows.
        for (int i = 0; i < 30 && status.getViewStatus() != TjStatusView.STATUS_ERROR; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TjStatusView.STATUS_ERROR, status.getViewStatus());
        Finger.shot(page.getWindow().getDecorView(), "account-hot-word-libraries");
        Finger.assertUsable(page.getWindow().getDecorView());
    }
}
