/*
 * Robolectric tests that drive the older main screen, opened through an explicit Intent, together
 * with its search screen, the tool box and the orders fragment. Before each test two recordings
 * are put in the record store. Each test then builds an activity, lets the main looper settle
 * through idle(), taps views through Finger, and reads what the lists hold with the two names
 * helpers. The tests that log in against TestServer log out and clear the "tjapp.server.url"
 * property in a finally block, so the next test starts as a visitor again.
 */
package com.elsavia.tjapp.bl.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.main.view.audio.MyAudioFragment;
import com.elsavia.tjapp.bl.main.view.audio.WaiteTransAudioFragment;
import com.elsavia.tjapp.bl.main.view.fragment.MyViewPager;
import com.elsavia.tjapp.bl.record.view.RecordActivity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data2.RecordManager;
import app.migration.MigrationUtils;

/**
 * The old main shell as the host opens it (an Intent naming MainActivity) and its search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShellTest {

    @Before
    public void twoRecordings() {
        // The databases are set up first so that the inserts below have a store to write to.
        MigrationUtils.initDatabases();
        for (String name : new String[]{"Budget meeting", "Interview"}) {
            RecordInfo record = new RecordInfo();
            record.setFileId(name);
            record.setRemarkName(name);
            // Only the path is stored, as the files directory plus the name plus ".wav", for
            // example "Interview.wav". No file is written here.
            record.setPath(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".wav").getAbsolutePath());
            RecordManager.getInstance().insertRecord(record);
        }
    }

    /**
     * The first call moves the main looper's clock on by 200 ms, which runs posts delayed by up to
     * that much. The second call then runs whatever is due at the new time.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only RecordInfo items are counted, and items of any other type are skipped. The size of the
     * result is therefore the number of recordings on screen, not the adapter's count.
     */
    private static List<String> names(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecordInfo) {
                shown.add(((RecordInfo) item).getRemarkName());
            }
        }
        return shown;
    }

    /**
     * Returns the first fragment the activity's FragmentManager holds that is of the given type.
     * When there is none it fails the test with the type's name rather than returning null.
     */
    private static <T> T shown(MainActivity main, Class<T> type) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void theTabsSwitchAndEachShowsItsList() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle();
        MyViewPager pager = main.findViewById(R.id.main_view_pager);
        // The indexes used below are 0 for the all tab, 1 for the record tab and 2 for the my tab.
        assertEquals("the record tab shows first", 1, pager.getCurrentItem());
        Finger.shot(main.getWindow().getDecorView(), "home-old-shell");
        Finger.assertUsable(main.getWindow().getDecorView());
        Finger.tap(main, R.id.recordBtn);
        // getNextStartedActivity takes the oldest Intent started since the last such call, so this
        // checks what the record button started.
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Finger.tap(main, R.id.main_tab_all);
        idle();
        assertEquals(0, pager.getCurrentItem());
        WaiteTransAudioFragment all = shown(main, WaiteTransAudioFragment.class);
        ListView records = all.getView().findViewById(R.id.activity_history_l_list_view);
        // Both recordings put in by twoRecordings are listed.
        assertEquals(2, names(records).size());
        Finger.shot(main.getWindow().getDecorView(), "home-old-all");
        Finger.assertUsable(main.getWindow().getDecorView());

        Finger.tap(main, R.id.main_tab_my);
        idle();
        assertEquals(2, pager.getCurrentItem());
        MyAudioFragment mine = shown(main, MyAudioFragment.class);
        TextView hint = mine.getView().findViewById(R.id.emptyTxt);
        // No one is logged in during this test, so the my tab shows the login_look text in place
        // of a list.
        assertEquals("a visitor is asked to log in", app.getString(R.string.login_look), hint.getText().toString());
        Finger.shot(main.getWindow().getDecorView(), "home-old-my");
        Finger.assertUsable(main.getWindow().getDecorView());
    }

    /** A member's "Me" tab lists their transcription orders. */
    @Test
    public void theMeTabListsTheMembersOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            server.TestServer.login("13800000128");
            // A ten minute order (10 * 60000 ms) is put on the server for the logged-in account
            // before the screen opens.
            server.TestServer.order("Weekly meeting", 10 * 60000, "2");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
            Finger.tap(main, R.id.main_tab_my);
            idle();
            ListView list = shown(main, MyAudioFragment.class).getView().findViewById(R.id.activity_history_l_list_view);
            List<OrderItemEntity> orders = new ArrayList<>();
            // waitFor runs the lambda again until it returns true. The list is cleared on each
            // pass so that rows are not counted twice, and a null adapter simply counts as zero
            // rows.
            server.TestServer.waitFor(() -> {
                orders.clear();
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) instanceof OrderItemEntity) {
                        orders.add((OrderItemEntity) list.getAdapter().getItem(i));
                    }
                }
                return orders.size() == 1;
            });
            OrderItemEntity order = orders.get(0);
            assertEquals("Weekly meeting", order.getOrdername());
            // An order that is not yet paid shows the now_pay text on its right.
            assertEquals(app.getString(R.string.now_pay), order.getRightStr());
            Finger.shot(main.getWindow().getDecorView(), "home-old-orders");
            Finger.assertUsable(main.getWindow().getDecorView());
        } finally {
            com.elsavia.tjapp.entity.AccountManager.getInstance().logout();
            System.clearProperty("tjapp.server.url");
        }
    }

    @Test
    public void searchFindsARecordingByName() {
        SearchAudioActivity search = Robolectric.buildActivity(SearchAudioActivity.class).setup().get();
        idle();
        TextView field = search.findViewById(R.id.searchExt);
        View button = search.findViewById(R.id.searchBtn);
        // The search button stays disabled while the field is empty, and typing in the field
        // enables it.
        assertTrue(!button.isEnabled());
        field.setText("budget");
        assertTrue(button.isEnabled());
        shadowOf(search).setCurrentFocus(field); // the typing user's focus
        Finger.tap(button);
        idle();
        ListView list = search.findViewById(R.id.activity_history_l_list_view);
        List<String> found = names(list);
        // The lower-case query "budget" must find "Budget meeting" and must not find "Interview".
        assertEquals(1, found.size());
        assertEquals("Budget meeting", found.get(0));
        Finger.shot(search.getWindow().getDecorView(), "home-old-search");
        Finger.assertUsable(search.getWindow().getDecorView());
    }

    @Test
    public void theToolBoxSendsAVisitorToLogInAndGoesBack() {
        com.elsavia.tjapp.toolbox.ToolBoxActivity box = Robolectric.buildActivity(com.elsavia.tjapp.toolbox.ToolBoxActivity.class).setup().get();
        Finger.shot(box.getWindow().getDecorView(), "home-toolbox");
        Finger.assertUsable(box.getWindow().getDecorView());
        Finger.tap(box, R.id.lnl_ocr);
        idle();
        // This test does not log in, so the OCR entry starts the login screen instead of its own
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(box, R.id.ll_back);
        // The back view finishes the tool box.
        assertTrue(box.isFinishing());
    }

    @Test
    public void theOrdersTabListsTheUsersOrdersAndSwitchesToRealTimeOnes() throws Exception {
        // A plain FragmentActivity hosts the fragment on its own, without the main shell around
        // it.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.elsavia.tjapp.bl.main.view.fragment.AllordersFragment orders = new com.elsavia.tjapp.bl.main.view.fragment.AllordersFragment();
        // The fragment is added hidden and then shown in a second commit. This makes it pass
        // through a hidden to shown change, not just a plain add.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).hide(orders).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(orders).commitNow();
        idle();
        // A visitor sees the login entry, which opens the login screen.
        assertEquals(View.VISIBLE, orders.getView().findViewById(R.id.layout_nulogin).getVisibility());
        assertEquals(View.GONE, orders.getView().findViewById(R.id.main_ll).getVisibility());
        Finger.shot(host.getWindow().getDecorView(), "home-old-orders-visitor");
        Finger.assertUsable(host.getWindow().getDecorView());
        Finger.tap(orders.getView().findViewById(R.id.btn_unlogin_login));
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        try {
            server.TestServer.login("13800000127");
            server.TestServer.order("Weekly meeting", 10 * 60000, "2");
            // Logged in: the page comes back and reloads.
            orders.onResume();
            // The list is reloaded explicitly after onResume, now that the test is logged in.
            orders.refreshAll();
            assertEquals(View.VISIBLE, orders.getView().findViewById(R.id.main_ll).getVisibility());
            androidx.recyclerview.widget.RecyclerView list = orders.getView().findViewById(R.id.rv_data);
            // The list's rows are read from the fragment's private result field, through the
            // reflective names overload.
            server.TestServer.waitFor(() -> list.getAdapter() != null && names(orders).contains("Weekly meeting"));
            Finger.shot(host.getWindow().getDecorView(), "home-old-orders-tab");
            Finger.assertUsable(host.getWindow().getDecorView());
            Thread.sleep(450); // taps within 400 ms of each other count as one
            Finger.tap(orders.getView().findViewById(R.id.layout_rtorder));
            // After the tap the real-time layout is visible and the other layout is INVISIBLE,
            // which still keeps its space, rather than GONE.
            assertEquals(View.VISIBLE, orders.getView().findViewById(R.id.layout_order_rt).getVisibility());
            assertEquals(View.INVISIBLE, orders.getView().findViewById(R.id.layout_order_urt).getVisibility());
            // The switch is shown to have loaded data by a GET of the orders endpoint with
            // orderTypes=9 in the server's request log.
            server.TestServer.waitFor(() -> server.TestServer.requests().stream().anyMatch(r -> r.startsWith("GET /XFTJAppAdaptService/v1/orders?orderTypes=9")));
        } finally {
            com.elsavia.tjapp.entity.AccountManager.getInstance().logout();
            System.clearProperty("tjapp.server.url");
        }
    }

    /**
     * Reads the fragment's private "result" list by reflection and returns each order's name. If
     * the field cannot be found or read, the ReflectiveOperationException is rethrown as an
     * AssertionError, so the test fails rather than the error being passed on.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(com.elsavia.tjapp.bl.main.view.fragment.AllordersFragment orders) {
        List<String> shown = new ArrayList<>();
        try {
            java.lang.reflect.Field result = orders.getClass().getDeclaredField("result");
            result.setAccessible(true);
            for (com.elsavia.tjapp.entity.response.OrderItemEntity item : (List<com.elsavia.tjapp.entity.response.OrderItemEntity>) result.get(orders)) {
                shown.add(item.getOrdername());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return shown;
    }
}
