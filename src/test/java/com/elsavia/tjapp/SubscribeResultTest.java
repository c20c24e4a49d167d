package com.elsavia.tjapp;

import static com.elsavia.tjapp.pay.PayTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.pay.PayTestServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import event.MessageEvent;

/**
 * The screen the store sheet opens when WeChat returns from a subscription: it asks the server
 * until the subscription shows up; a local server stands in for the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeResultTest {

    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event.getCode());
    }

    @Before
    public void server() throws Exception {
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        PayTestServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().logout();
    }

    @Test
    public void subscriptionFoundIsAnnouncedAndCloses() throws Exception {
        PayTestServer.answers.put("/subscription/status",
                "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":[{\"type\":\"RECORD_SUBSCRIPTION_MONTHLY\"}]}");
        SubscribeResultActivity activity = open();
        waitFor(activity::isFinishing);
        assertTrue(PayTestServer.requests.get(0).contains("/subscription/status?"));
        assertTrue(PayTestServer.requests.get(0).contains("RECORD_GROUP"));
        assertEquals(List.of(100001), events);
    }

    @Test
    public void subscriptionNeverShowingUpGivesUpAfterThirtySeconds() throws Exception {
        PayTestServer.answers.put("/subscription/status", "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":[]}");
        SubscribeResultActivity activity = open();
        waitFor(() -> PayTestServer.requests.size() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> PayTestServer.requests.size() == 2);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(events.isEmpty());
    }

    /** StoreWebViewBottomFragment's intent after a record-card subscription in WeChat. */
    private static SubscribeResultActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeResultActivity.class);
        intent.putExtra("subscriptionType", "record_card");
        SubscribeResultActivity activity = Robolectric.buildActivity(SubscribeResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
