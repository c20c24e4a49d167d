/*
 * Tests the ticket list page against the test server, which is started before each test;
 * afterwards the account is logged out so the next test starts signed out. The test logs a member
 * in, gives two coupons on the server, opens the page on its second tab, then waits for the coupon
 * tab's title to show the server's count. It then checks the pager and tab selection, and that a
 * tap on the third tab moves both.
 */
package com.elsavia.tjapp.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;
import server.TjAppServer;

/**
 * The ticket list: coupons, device tickets and member gifts by tab, each tab's title with the
 * count the server holds, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void listsTicketsByTab() throws Exception {
        TjAppServer.Account user = TestServer.login("13900000051");
        // Two coupons, so the coupon tab's title should read the label followed by (2).
        TestServer.server().orders.giveCoupon(user.userId, "5 yuan off", 1, 5);
        TestServer.server().orders.giveCoupon(user.userId, "10 yuan off", 1, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketListActivity.class);
        // "currentselect" 1 opens the second tab; the pager check below expects item 1.
        intent.putExtra("currentselect", 1);
        TicketListActivity activity = Robolectric.buildActivity(TicketListActivity.class, intent).setup().get();
        TextView coupons = activity.findViewById(R.id.text_tab1);
        String label = activity.getString(R.string.str_ticket_normal);
        // Polled, because the count reaches the title only after the server answers.
        TestServer.waitFor(() -> (label + "(2)").equals(coupons.getText().toString()));
        // The device tab shows its bare label, with no count.
        assertEquals(activity.getString(R.string.str_ticket_mdevice), ((TextView) activity.findViewById(R.id.text_tab2)).getText());

        ViewPager pager = activity.findViewById(R.id.vp_data);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.text_tab2).isSelected());
        Finger.shot(activity.getWindow().getDecorView(), "orders-ticketlist");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.ll_tab3);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.text_tab3).isSelected());
        assertFalse(activity.findViewById(R.id.text_tab2).isSelected());
    }
}
