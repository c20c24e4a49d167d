package com.elsavia.tjapp.realtimeorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.iflytek.common.view.status.TjStatusView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.OrderArea;
import server.TestServer;
import server.TjAppServer;

/**
 * The real-time order list, opened as the "more" page opens it for a logged-in user, on the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeOrderListTest {

    @Before
    public void startServer() throws Exception {
        TestServer.login("13800000112");
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        TjStatusView status = statusView(open());
        TestServer.waitFor(() -> status.getViewStatus() == TjStatusView.STATUS_EMPTY);
        assertEquals(1, TestServer.requests().size());
    }

    @Test
    public void anEndedSessionLogsTheUserOut() throws Exception {
        // The session has ended on the server (logged in elsewhere): the list's request is refused
        // as a session fault, which ResultCallback hands to the logout prompt, not the error state.
        TestServer.endSession();
        open();
        TestServer.waitFor(() -> !AccountManager.getInstance().isLogin());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFinishedOrderOpensWithItsTranscript() throws Exception {
        // A finished, paid real-time session: the list holds it; its result page, opened with the
        // list's order, shows the transcript the server's engine stand-in derives from the session.
        // The phone's storage, where the page keeps the transcript it fetched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TjAppServer.Account user = TestServer.login("13800000113");
        OrderArea.RtOrder done = TestServer.server().orders.addRtOrder(user.userId, "Board meeting", 95_000);
        done.payStatus = 4;
        RealTimeOrderListActivity list = open();
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.findViewById(R.id.item_myorder_btn) != null;
        });
        Finger.shot(list.getWindow().getDecorView(), "orders-rt-orderlist");
        Finger.assertUsable(list.getWindow().getDecorView());
        Finger.tap(list, R.id.item_myorder_btn); // its "View result"
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(list).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RttransferResultActivity.class.getName(), intent.getComponent().getClassName());
        RttransferResultActivity result = Robolectric.buildActivity(RttransferResultActivity.class, intent).setup().get();
        TextView text = result.findViewById(R.id.contentTxt);
        TestServer.waitFor(() -> text.getText().toString().contains("Board meeting 00:00-00:30"));
        Finger.shot(result.getWindow().getDecorView(), "orders-rt-result");
        Finger.assertUsable(result.getWindow().getDecorView());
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
