/*
 * Opens the coupons page with no server available and checks which tab is selected. With a
 * "currentselect" extra the pager opens on that tab, and tapping a tab moves the pager and its
 * highlight together. Without the extra it opens on the first tab. Before each test the server
 * address is pointed at a local port and the API client's static instance is cleared, so every tab
 * ends up in its error state.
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
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My coupons, opened as the pay-success page opens it (on the member tab); the user switches tabs.
 * No server answers here, so each tab holds its error state.
 */
@RunWith(RobolectricTestRunner.class)
public class AllTicketTest {

    @Before
    public void noServer() throws Exception {
        // A local port with no server behind it, so every request the tabs send fails.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        // The field is static, so it is set on a null target; clearing it keeps a client built in
        // an earlier test from being used here.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void opensOnTheTabTheCallerAsksForAndSwitchesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTicketActivity.class);
        // Value 2 is the third tab, the one the pay-success page asks for, and textView3 is its
        // highlighted label.
        intent.putExtra("currentselect", 2);
        AllTicketActivity activity = Robolectric.buildActivity(AllTicketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.textView3).isSelected());
        Finger.shot(activity.getWindow().getDecorView(), "orders-alltickets");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // ll_tab2 is the second tab: the pager moves to item 1, its label is selected and the
        // third tab's label is no longer selected.
        Finger.tap(activity, R.id.ll_tab2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.textView2).isSelected());
        assertFalse(activity.findViewById(R.id.textView3).isSelected());
    }

    @Test
    public void withoutAChoiceTheCouponsTabOpens() {
        // Without "currentselect" the pager stays on item 0 and the first tab's label, textView,
        // is selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTicketActivity.class);
        AllTicketActivity activity = Robolectric.buildActivity(AllTicketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.textView).isSelected());
    }
}
