/*
 * Drives the more page through Robolectric. Each test builds an activity, idles the main looper so
 * posted work runs, taps a row through Finger, and reads the next started intent from the shadow
 * to see where navigation went. member() writes the visitor and admit flags and saves an account,
 * so it must run before the page is built. The @Before reset of SharedPrefsUtil's static fields
 * and the @After logout keep one test's cached prefs and account out of the next. The two list
 * tests point the app at a server first: a closed local port in one, the test server in the other.
 */
package com.elsavia.tjapp.usercenter.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.HardwareUserCenterActivity;
import com.elsavia.tjapp.usercenter.invalidfile.InvalidFileActivity;
import com.iflytek.common.view.status.TjStatusView;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "more" menu: a signed-in member reaches the hardware centre (which offers the hardware
 * help page) and the invalid-files list (which shows its error state when no server
 * answers); a visitor is asked to accept the agreement before the list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /** A phone starts each run in a new process: the prefs helper's cached file goes with it. */
    @Before
    public void newProcess() throws Exception {
        // Clears the static prefs and prefsEditor fields by reflection, so SharedPrefsUtil holds
        // no object cached from an earlier test; set(null, null) works because the fields are
        // static.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void logout() {
        // Logs out through the shared AccountManager singleton after each test, so the account
        // saved by member() cannot carry into a test that expects a visitor, such as
        // visitorIsAskedToAcceptBeforeTheList.
        AccountManager.getInstance().logout();
    }

    /**
     * Sets up a logged-in member: the visitor flag off, the admit key on and an account saved.
     * Tests call it before building MoreActivity so the page sees this state when it is created.
     */
    private static void member() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        SharedPrefsUtil.putBoolean(app, PrefKeys.userAdmitInfoKey, true);
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
    }

    /**
     * setup() runs the activity through create, start and resume; idling the main looper
     * afterwards runs what the page posted during those steps before the caller inspects views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T page = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns the intent the tap started, or null when it started none, which the visitor test
     * relies on. getNextStartedActivity also removes that intent, so a second call after the same
     * tap would not see it.
     */
    private static Intent click(Activity page, int id) {
        Finger.tap(page.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    private static MoreActivity more() {
        return open(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
    }

    @Test
    public void hardwareCentreOffersTheHardwareHelp() {
        member();
        MoreActivity more = more();
        Finger.shot(more.getWindow().getDecorView(), "account-more");
        Finger.assertUsable(more.getWindow().getDecorView());
        Intent next = click(more, R.id.tv_hardware);
        assertEquals(HardwareUserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("userfragment"));

        // The centre is built from the very intent the tap produced, so the "userfragment" extra
        // checked above reaches HardwareUserCenterActivity as a real start would deliver it.
        HardwareUserCenterActivity centre = open(HardwareUserCenterActivity.class, next);
        Finger.shot(centre.getWindow().getDecorView(), "account-hardware-centre");
        Finger.assertUsable(centre.getWindow().getDecorView());
        Intent help = click(centre, R.id.helpCenter);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("intent_type_webview_help_hardware", help.getStringExtra("intent_type_webview_type"));
    }

    @Test
    public void invalidFilesShowTheErrorStateWithoutServer() throws Exception {
        member();
        Intent next = click(more(), R.id.tv_invalid_order);
        assertEquals(InvalidFileActivity.class.getName(), next.getComponent().getClassName());

        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Field client = com.elsavia.tjapp.request.ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true); // a client made for another test's server would still reach it
        client.set(null, null);
        // The finally clears the property even when an assertion fails, so later tests do not
        // inherit the dead URL.
        try {
            InvalidFileActivity list = open(InvalidFileActivity.class, next);
            TjStatusView status = list.findViewById(R.id.status_view);
            // Polls at most 30 times with 100 ms sleeps, about 3 seconds, idling the main looper
            // each round so the failed request's result can reach the page. It stops early once
            // the status view reports STATUS_ERROR; the assertion below fails if it never does.
            for (int i = 0; i < 30 && status.getViewStatus() != TjStatusView.STATUS_ERROR; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(TjStatusView.STATUS_ERROR, status.getViewStatus());
            Finger.shot(list.getWindow().getDecorView(), "account-invalid-files");
            Finger.assertUsable(list.getWindow().getDecorView());
        } finally {
            System.clearProperty("tjapp.server.url");
        }
    }

    /** With the member's orders on the server, a row holds the order's name and its tap opens the order. */
    @Test
    public void invalidFilesListTheOrdersAndOpenOne() throws Exception {
        member();
        // Registers a login for the member's number and one order on the test server before the
        // list opens. waitFor then blocks until a row's name view exists, since the list fills
        // only after its request returns.
        server.TestServer.login("13800000000");
        server.TestServer.order("Weekly meeting", 60000, "1");
        InvalidFileActivity list = open(InvalidFileActivity.class, click(more(), R.id.tv_invalid_order));
        server.TestServer.waitFor(() -> list.findViewById(R.id.item_myorder_name) != null);
        assertEquals("Weekly meeting", ((android.widget.TextView) list.findViewById(R.id.item_myorder_name)).getText().toString());
        Finger.shot(list.getWindow().getDecorView(), "account-invalid-files-list");
        Finger.assertUsable(list.getWindow().getDecorView());
        Finger.tap(list, R.id.layout_item);
        // peekNextStartedActivity is used inside the wait because it leaves the intent in place
        // for getNextStartedActivity to read in the assertion.
        server.TestServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(com.elsavia.tjapp.bl.order.view.OrderDetailExActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** A row that showed a closed order and is bound again to an open one no longer says closed. */
    @Test
    public void reusedOrderRowDropsTheClosedState() {
        // Both orders have show set and differ only in status: 5 is expected to read as closed and
        // 2 as nothing. Binding one holder to position 0 and then 1 checks that the second bind
        // clears the text the first one set.
        com.elsavia.tjapp.entity.Order closed = new com.elsavia.tjapp.entity.Order();
        closed.setShow(true);
        closed.setOrderStatus(5);
        com.elsavia.tjapp.entity.Order open = new com.elsavia.tjapp.entity.Order();
        open.setShow(true);
        open.setOrderStatus(2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        myorder.ui.OrderListAdapter adapter = new myorder.ui.OrderListAdapter(activity, java.util.Arrays.asList(closed, open));
        // One holder, created with a bare FrameLayout as parent, is reused for both binds, the way
        // RecyclerView recycles a row.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 0);
        android.widget.TextView status = row.itemView.findViewById(R.id.order_status);
        adapter.onBindViewHolder(row, 0);
        assertEquals(activity.getString(R.string.my_orderform_close), status.getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("", status.getText().toString());
    }

    @Test
    public void visitorIsAskedToAcceptBeforeTheList() {
        // member() is not called here, so no account is saved and no visitor or admit flag is
        // written before the page opens.
        MoreActivity page = more();
        // The tap starts no activity, so click returns null; instead the latest dialog must exist
        // and be showing.
        assertNull(click(page, R.id.tv_invalid_order));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
