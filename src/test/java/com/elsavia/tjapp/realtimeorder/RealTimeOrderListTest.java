package com.elsavia.tjapp.realtimeorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.pay.PayTestServer;
import com.iflytek.common.view.status.TjStatusView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The real-time order list, opened as the "more" page opens it for a logged-in user; a local
 * server stands in for the app's server (tjapp.server.url).
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeOrderListTest {

    @Before
    public void startServer() throws Exception {
        // The session as the login screen keeps it.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        PayTestServer.start();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        PayTestServer.fallback = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"count\":0,\"result\":[]}}";
        TjStatusView status = statusView(open());
        PayTestServer.waitFor(() -> status.getViewStatus() == TjStatusView.STATUS_EMPTY);
        assertEquals(1, PayTestServer.requests.size());
    }

    @Test
    public void aRefusedListShowsTheErrorState() throws Exception {
        PayTestServer.fallback = "{\"code\":\"500000\",\"desc\":\"busy\"}";
        TjStatusView status = statusView(open());
        PayTestServer.waitFor(() -> status.getViewStatus() == TjStatusView.STATUS_ERROR);
    }

    private static RealTimeOrderListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeOrderListActivity.class);
        RealTimeOrderListActivity activity =
                Robolectric.buildActivity(RealTimeOrderListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TjStatusView statusView(RealTimeOrderListActivity activity) throws Exception {
        for (Class<?> c = activity.binding.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("statusView");
                f.setAccessible(true);
                return (TjStatusView) f.get(activity.binding);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException("statusView");
    }
}
