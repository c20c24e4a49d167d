/*
 * Robolectric tests of MyOrderActivity and AllOrderActivity run against the replacement server,
 * started before each test and logged out after it. Orders are seeded on the server with
 * TestServer.order, and the activity is built visible. Tests poll until rows appear in a tab's
 * fragment, found by its "type" argument. Row texts are read by view id from shown views only, so
 * rows of hidden tabs or gone lists do not count. assertUsableBut is public so OrderDetailTest can
 * check its checkout's bottom sheet with it.
 */
package com.elsavia.tjapp.bl.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.AccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OrderArea;
import server.TestServer;

/**
 * My orders (five status tabs and a search) and all orders (the orders tab in a screen of its
 * own), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @Before
    public void startServer() throws Exception {
        // Only starts the server; tests that need a user log in themselves, and the visitor test
        // does not.
        TestServer.start();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** The texts of the views of this id under root. */
    private static List<String> texts(View root, int id) {
        // Walks depth first, so the texts come in the tree's order; for a list that is the rows'
        // order on screen.
        List<String> found = new ArrayList<>();
        // isShown needs the view and every ancestor visible, so rows of a hidden tab or the gone
        // list are skipped.
        if (root.getId() == id && root instanceof TextView && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Finger.assertUsable, but for what the screen keeps aside on purpose, which Finger takes for hidden: a bottom sheet it
     * keeps hidden below its parent, a list's footer folded to nothing.
     */
    public static void assertUsableBut(View screen, View... aside) {
        // Only views VISIBLE now are set aside, so the finally restores exactly what it changed.
        List<View> away = new ArrayList<>();
        for (View view : aside) {
            if (view.getVisibility() == View.VISIBLE) {
                away.add(view);
            }
        }
        // INVISIBLE, unlike GONE, keeps each view's space, so the rest of the screen is checked in
        // its real layout.
        away.forEach(view -> view.setVisibility(View.INVISIBLE));
        try {
            Finger.assertUsable(screen);
        } finally {
            // Restored in finally, even when the check fails.
            away.forEach(view -> view.setVisibility(View.VISIBLE));
        }
    }

    /** The list page of this status tab (its "type" argument). */
    private static View page(MyOrderActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Matches the tab index, as a string, against the fragment's "type" argument; in these
            // tests tab 0 lists every order and tab 4 the closed ones.
            if (f instanceof MyOrderFormFragment && String.valueOf(tab).equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        // Null when no fragment for that tab exists yet.
        return null;
    }

    private static int visibility(MyOrderActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void listsOrdersByStatusAndSearchesThem() throws Exception {
        TestServer.login("13900000031");
        // Length in milliseconds: 60_000 is one minute. Type "1" is shown as Machine, and "2" as
        // Labour.
        TestServer.order("Weekly meeting", 60_000, "1");
        TestServer.order("Interview", 90_000, "2");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        ViewPager pager = a.findViewById(R.id.my_orderform_viewpager);
        TestServer.waitFor(() -> texts(page(a, 0), R.id.textViewName).size() == 2);
        assertTrue(texts(page(a, 0), R.id.textViewName).contains("Weekly meeting"));
        assertTrue(texts(page(a, 0), R.id.textViewName).contains("Interview"));

        // Closed orders: none.
        Finger.tap(a, R.id.my_orderform_close);
        // Tapping the closed tab moves the pager to index 4.
        TestServer.waitFor(() -> pager.getCurrentItem() == 4);
        assertTrue(texts(page(a, 4), R.id.textViewName).isEmpty());
        // Only the selected tab's underline shows: the closed tab's, not the all tab's.
        assertEquals(View.VISIBLE, visibility(a, R.id.my_orderform_close_line));
        assertEquals(View.GONE, visibility(a, R.id.my_orderform_all_line));

        // The search: the bar opens over the list; typing swaps the list for the orders found.
        Finger.tap(a, R.id.myorder_search);
        assertEquals(View.VISIBLE, visibility(a, R.id.myorder_search_bar));
        ((EditText) a.findViewById(R.id.myorder_search_edit)).setText("Weekly");
        // Search results come in their own fragment with item_name rows, apart from the tabs'
        // textViewName rows.
        View results = a.findViewById(R.id.myorder_fragment);
        TestServer.waitFor(() -> texts(results, R.id.item_name).size() == 1);
        assertEquals("Weekly meeting", texts(results, R.id.item_name).get(0));
        assertEquals(View.GONE, visibility(a, R.id.myorder_content));
        // The search reached the server as a transcriptOrders query carrying the typed word.
        assertTrue(TestServer.requests().stream().anyMatch(q -> q.contains("transcriptOrders") && q.contains("Weekly")));
        Finger.shot(a.getWindow().getDecorView(), "orders-myorders-search");
        Finger.assertUsable(a.getWindow().getDecorView());

        // Cancel closes the bar and brings the tabs' content back.
        Finger.tap(a, R.id.cancelTxt);
        assertEquals(View.GONE, visibility(a, R.id.myorder_search_bar));
        assertEquals(View.VISIBLE, visibility(a, R.id.myorder_content));
    }

    /** Each row shows the order's length, source and kind, its state and its action; an unpaid one's action pays it. */
    @Test
    public void eachOrderShowsItsLengthStateAndAction() throws Exception {
        TestServer.login("13900000032");
        OrderArea.TranscriptOrder done = TestServer.order("Weekly meeting", 60_000, "1"); // the free test order
        // The state is set on the server's copy before the screen loads it.
        done.status = OrderArea.DONE;
        TestServer.order("Interview", 90_000, "2");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        TestServer.waitFor(() -> texts(page(a, 0), R.id.textViewName).size() == 2);
        View all = page(a, 0);
        // Rows come newest first, so Interview, seeded second, leads.
        assertEquals(Arrays.asList("Interview", "Weekly meeting"), texts(all, R.id.textViewName));
        // 90_000 ms is shown as 00:01:30, and 60_000 ms as 00:01:00.
        assertEquals(Arrays.asList("00:01:30", "00:01:00"), texts(all, R.id.textViewTime));
        assertEquals(Arrays.asList("APP/Labour", "APP/Machine"), texts(all, R.id.textViewVoice)); // source (an app recording)/kind
        assertEquals(Arrays.asList("2", "0"), texts(all, R.id.textMoney)); // due (2 minutes by people), paid (free)
        assertEquals(Arrays.asList("Awaiting payment", "Done"), texts(all, R.id.textStatus));
        assertEquals(Arrays.asList("Pay", "View result"), texts(all, R.id.textViewBtn));
        Finger.shot(a.getWindow().getDecorView(), "orders-myorders");
        Finger.assertUsable(a.getWindow().getDecorView());

        Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
        Finger.tap(all.findViewById(R.id.textViewBtn)); // the first row's: Interview's "Pay"
        // Settlement is not started at once. peek leaves the intent queued, so the next line can
        // still take it.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(SettlementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allOrdersOpensTheAskedTab() {
        // "select" picks the tab index to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("select", 2);
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().visible().get();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.my_orderform_viewpager)).getCurrentItem());
        // This underline marks tab 2 as selected.
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_orderform_center_line).getVisibility());
    }

    @Test
    public void allOrdersAsksAVisitorToLogIn() throws Exception {
        // Nobody is logged in, so the screen treats the user as a visitor.
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().visible().get();
        // The login button shows only after the screen finds no account, hence the wait.
        TestServer.waitFor(() -> a.findViewById(R.id.btn_unlogin_login).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.myorder_content).getVisibility());
        Finger.shot(a.getWindow().getDecorView(), "orders-allorders-visitor");
        Finger.assertUsable(a.getWindow().getDecorView());
        Finger.tap(a, R.id.btn_unlogin_login);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
