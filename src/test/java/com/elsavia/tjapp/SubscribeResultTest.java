/*
 * Tests the subscription result screen against the test server. One test seeds a monthly record
 * subscription and expects a status query as the first request, a single announcing event and the
 * screen closing. The other leaves the server empty and steps the looper clock, so the screen
 * polls again and then gives up. Before each test, the test logs an account in and registers
 * itself on the default EventBus to record each posted event's code.
 */
package com.elsavia.tjapp;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.entity.AccountManager;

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
import server.TestServer;
import server.TjAppServer;

/**
 * The screen the store sheet opens when WeChat returns from a subscription: it asks the server
 * until the subscription shows up, on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeResultTest {

    /**
     * A copy-on-write list is used because the subscriber may add from the posting thread while
     * the test reads.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private TjAppServer.Account user;

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event.getCode());
    }

    @Before
    public void server() throws Exception {
        // The account's user id keys the server orders that the first test seeds.
        user = TestServer.login("13800000101");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Unregistering and logging out keep this test's subscriber and account from reaching the
        // next test.
        AccountManager.getInstance().logout();
    }

    @Test
    public void subscriptionFoundIsAnnouncedAndCloses() throws Exception {
        // The subscription was paid in WeChat: the server holds it.
        TestServer.server().orders.customer(user.userId).subscriptions.add("RECORD_SUBSCRIPTION_MONTHLY");
        SubscribeResultActivity activity = open();
        waitFor(activity::isFinishing);
        // The first request the server saw is the status query for the record group.
        assertTrue(TestServer.requests().get(0).contains("/subscription/status?"));
        assertTrue(TestServer.requests().get(0).contains("RECORD_GROUP"));
        assertEquals(List.of(100001), events);
    }

    @Test
    public void subscriptionNeverShowingUpGivesUpAfterThirtySeconds() throws Exception {
        SubscribeResultActivity activity = open();
        waitFor(() -> TestServer.requests().size() == 1);
        // The real pause gives the first request's background work time to finish before the
        // looper clock is moved.
        Thread.sleep(200);
        // Two seconds of looper time are enough for the second poll, which the next wait confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> TestServer.requests().size() == 2);
        assertFalse(activity.isFinishing());
        // Thirty more seconds pass the give-up point; the idle runs what the timeout posted, so
        // the screen finishes with a toast and no event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(events.isEmpty());
    }

    /** StoreWebViewBottomFragment's intent after a record-card subscription in WeChat. */
    private static SubscribeResultActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeResultActivity.class);
        // These are the extras the store sheet sends after a record-card subscription.
        intent.putExtra("subscriptionType", "record_card");
        SubscribeResultActivity activity = Robolectric.buildActivity(SubscribeResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
