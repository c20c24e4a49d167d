/*
 * Checks TicketActivity's tab layout and its confirm path with no server reachable, so every
 * coupon list stays empty and only what the screen builds from its intent is tested. Before each
 * test the server URL points at a closed local port, any kept API client is dropped and a user is
 * saved as logged in; after each the user is logged out. The ticketType extra picks the mode: "1"
 * gives a valid and an expired tab, none gives one valid tab, and "2" hands a price back on
 * confirm.
 */
package com.elsavia.tjapp.bl.ticket.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Coupons: "my coupons" from the user centre (valid and expired tabs), and the coupon choice of
 * an order (valid coupons only). No server answers here, so the lists stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    @Before
    public void loggedInWithoutServer() throws Exception {
        // Port 9 on the local host is used as an address nothing answers, so requests fail instead
        // of reaching a real server.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        // Reflection clears ElsaviaApiClient's static instance field, so a client made earlier
        // under another server URL is not reused by this test.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // Saves user 1001 with session sid-1, so the screens run as logged in without any login
        // request.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** The intent UserCenterLoginedActivity.openTickets builds; the user taps the expired tab. */
    @Test
    public void myCouponsHaveAValidAndAnExpiredTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class);
        intent.putExtra("ticketType", "1");
        TicketActivity activity = open(intent);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        Finger.shot(activity.getWindow().getDecorView(), "orders-tickets");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // The pager's switch is posted to the main looper, so the looper is drained before the
        // current item is read.
        Finger.tap(activity, R.id.ticket_activity_invalid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Without a ticket type (an order's coupon choice) only the valid coupons are listed. */
    @Test
    public void anOrdersCouponChoiceListsOnlyValidCoupons() {
        TicketActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // isShown is false when the tab or any of its parents is hidden, so this holds however the
        // layout hides it.
        assertFalse("no expired tab to tap", activity.findViewById(R.id.ticket_activity_invalid).isShown());
        assertEquals(0, pager.getCurrentItem());
    }

    /** The checkout's coupon choice (type 2): confirming hands the order's price back to the checkout. */
    @Test
    public void confirmingTheCouponChoiceReturnsThePrice() {
        PriceOfQuota price = new PriceOfQuota();
        price.setPrice("9.90");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class);
        intent.putExtra("ticketType", "2");
        intent.putExtra("orderId", "O-7");
        intent.putExtra("originalPrice", "9.90");
        // The quotas extra carries the price the activity hands back on confirm; it starts as
        // "9.90".
        intent.putExtra("quotas", price);
        intent.putExtra("coupList.", new ListEntity<CouponEntity>());
        TicketActivity activity = open(intent);
        Finger.shot(activity.getWindow().getDecorView(), "orders-tickets-choice");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.card_add_btn);
        assertEquals(1001, shadowOf(activity).getResultCode());
        // The price comes back as "9.9", not the "9.90" passed in: the string is not handed
        // through unchanged, and its trailing zero is gone.
        assertEquals("9.9", ((PriceOfQuota) shadowOf(activity).getResultIntent().getSerializableExtra("quotas")).getPrice());
        assertTrue(activity.isFinishing());
    }

    /**
     * Same start-up as the picker tests: create, start and resume, then drain the main looper so
     * posted work has run.
     */
    private static TicketActivity open(Intent intent) {
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
