package com.elsavia.tjapp.bl.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.home.MemberHome;
import com.elsavia.tjapp.home.filemanager.ui.FileManagerActivity;
import com.elsavia.tjapp.search.SearchAudioActivity;
import com.elsavia.tjapp.transfer.TransferAudioTest;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Stack;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data2.RecordManager;
import recording.RecorderManager;
import recordui.RecordController;
import server.FileArea;
import server.TestServer;

/**
 * The home tab's entries as a visitor taps them: the function row (import, caption, podcast,
 * device) asks a visitor to accept the agreement before it opens anything, and the avatar opens the
 * user centre drawer. As a member (the consent accepted): a quick second tap on an entry opens
 * nothing more; "Start recording" opens the recording
 * screen, which records once the microphone is allowed and saves the recording; the file manager
 * and search entries open their screens; back-to-top expands the header again. A member
 * who logs in with no recordings sees the list emptied and saying so; a pull reloads the list and
 * learns the orders done on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private ActivityController<NewMainActivity> controller;
    private NewMainActivity main;

    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Each test is a new process: the click throttle's last-click time goes with it.
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // The app's list of open screens goes with it too.
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
    }

    private void open(boolean visitor) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", visitor);
        controller = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class))
                .setup().visible();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() throws Exception {
        RecordController recording = RecordController.getInstance(RuntimeEnvironment.getApplication());
        if (!recording.isIdle()) {
            recording.stopRecord("record");
        }
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already finished
        }
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        AccountManager.getInstance().logout();
    }

    @Test
    public void eachFunctionEntryAsksAVisitorForTheAgreementFirst() throws Exception {
        open(true);
        RecyclerView row = main.findViewById(R.id.home_fun_center_list);
        assertNotNull("function row", row);
        assertEquals(4, row.getAdapter().getItemCount());
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        for (int i = 0; i < row.getChildCount(); i++) {
            ShadowDialog.reset();
            lastClick.set(null, 0L); // taps a second apart
            View tapped = clickable(row.getChildAt(i));
            assertNotNull("tappable entry " + i, tapped);
            Finger.tap(tapped);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("entry " + i + " shows the agreement", dialog instanceof GrantedDialog && dialog.isShowing());
            Finger.shot(dialog.getWindow().getDecorView(), "home-agreement");
            Finger.assertUsable(dialog.getWindow().getDecorView());
            assertNull("entry " + i + " opens no screen yet", shadowOf(main).getNextStartedActivity());
            dialog.dismiss();
        }
    }

    /** A member's quick second tap on the import entry opens the import chooser only once. */
    @Test
    public void aQuickSecondTapOnAnEntryOpensItsScreenOnce() {
        open(false);
        RecyclerView row = main.findViewById(R.id.home_fun_center_list);
        shadowOf(main).clearNextStartedActivities();
        View entry = row.getChildAt(0).findViewById(R.id.pic); // the first entry: import
        Finger.tap(entry);
        Finger.tap(entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the import chooser", shadowOf(main).getNextStartedActivity());
        assertNull("no second one", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void avatarOpensTheUserCentreDrawer() {
        open(true);
        DrawerLayout drawer = drawer(main.getWindow().getDecorView());
        Finger.tap(home().findViewById(R.id.headerRL));
        Finger.slide(drawer); // the screen draws frames while the drawer slides in
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * The member's taps in one run: the served analytics SDK that a member's start brings up keeps
     * retrying its remote configuration on a thread of its own, so each member start in this JVM
     * adds one more such loop.
     */
    @Test
    public void membersTapsReachTheirScreensAndARecordingIsMade() throws Exception {
        open(false);
        View page = home();
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);

        // back to top expands the collapsed header
        AppBarLayout appBar = page.findViewById(R.id.appbar);
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("collapsed", offset(appBar) < 0);
        Finger.tap(page.findViewById(R.id.layout_backtop));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, offset(appBar));

        // the file manager and search entries open their screens
        int[] taps = {R.id.img_top_allfiles, R.id.img_allfiles};
        Class<?>[] screens = {FileManagerActivity.class, SearchAudioActivity.class};
        for (int i = 0; i < taps.length; i++) {
            lastClick.set(null, 0L); // taps a second apart
            Finger.tap(page.findViewById(taps[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // "Start recording" opens the recording screen, which records once the microphone is allowed
        lastClick.set(null, 0L);
        Finger.tap(page.findViewById(R.id.btnRecord));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("a screen opens", next);
        assertEquals(RecordTranslateActivity.class.getName(), next.getComponent().getClassName());

        RecordTranslateActivity recordScreen = Robolectric.buildActivity(RecordTranslateActivity.class, next).setup().get();
        String[] asked = shadowOf(recordScreen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        recordScreen.onRequestPermissionsResult(shadowOf(recordScreen).getLastRequestedPermission().requestCode,
                asked, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        RecordController recording = RecordController.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(recording.isRecording());
        // The capture thread opens the (shadowed) microphone a moment after the start.
        RecorderManager microphone = RecorderManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !microphone.isRecording(); i++) {
            Thread.sleep(20);
        }
        assertTrue("microphone open", microphone.isRecording());

        String fileId = recording.getRecordInfo().getFileId();
        Thread.sleep(200);
        Finger.shot(recordScreen.getWindow().getDecorView(), "home-recording");
        Finger.assertUsable(recordScreen.getWindow().getDecorView());
        Finger.tap(recordScreen.findViewById(R.id.record_stop));
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(RecordManager.getInstance().findByFileId(fileId).getPath());
        assertTrue("the recording is saved", saved.length() > 0);
        saved.delete(); // external storage is not mounted here, so it went to the working directory
    }

    /** The list's sync runs on a worker thread; the emptied list reaches its view on the main thread. */
    @Test
    public void aLoginWithNoRecordsShowsTheEmptyList() throws Exception {
        open(false);
        View page = home();
        List<Thread> redrawn = new CopyOnWriteArrayList<>();
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        redrawn.add(Thread.currentThread());
                    }
                });
        TestServer.login("13800000039"); // a new account: the server holds no recordings
        EventBus.getDefault().post(new LoginSucessEvent(true)); // as the login screen reports it
        // emptied at the login, when the sync starts and by its result
        TestServer.waitFor(() -> redrawn.size() >= 3);
        for (Thread thread : redrawn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
        TextView empty = page.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.home_empty_records), empty.getText().toString());
    }

    /**
     * An import is stored just after the main screen came back (and reloaded its list): a pull on
     * the list reloads it, and the import is listed once the pull ends.
     */
    @Test
    public void aPullOnTheListReloadsIt() throws Exception {
        MemberHome member = new MemberHome("13900000325");
        member.importFile("talk.wav");
        RecyclerView list = member.home.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        pull(member);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * A recording ordered free from the search's "AI整理", transcribing there, is done on the server
     * a moment later: a pull on the home list has the record store learn it from the server, the
     * page says so, and the search's row shows the transcript's summary (the home list's rows show
     * names only).
     */
    @Test
    public void aPullLearnsThatAnOrderIsDone() throws Exception {
        MemberHome member = new MemberHome("13900000326");
        controller = member.main;
        member.record();
        TransferAudioTest.waitUntil(TransferAudioTest.order(member, "录音")::isFinishing);
        member.back();
        View row = TransferAudioTest.row(TransferAudioTest.search(member, "录音"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lottie_loading).getVisibility());
        Thread.sleep(FileArea.MACHINE_MS); // done on the server
        pull(member);
        TestServer.waitFor(() -> ShadowToast.showedToast("1条音频更新了转写状态"));
        row = TransferAudioTest.row(TransferAudioTest.search(member, "录音"));
        assertEquals(View.GONE, row.findViewById(R.id.lottie_loading).getVisibility());
        assertEquals("新录音 00:00-00:01。", ((TextView) row.findViewById(R.id.tv_ai_summary)).getText().toString().trim());
    }

    /** A finger drags the home list down by 300 px; the pull ends, its header closed. */
    private static void pull(MemberHome member) throws InterruptedException {
        SmartRefreshLayout pulled = member.home.findViewById(R.id.home_refresh_layout);
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pulled.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, action, pulled.getWidth() / 2f,
                    pulled.getHeight() / 2f + step * 30, 0));
        }
        assertEquals(RefreshState.Refreshing, pulled.getState());
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the header closes 800 ms after the load
            return pulled.getState() == RefreshState.None;
        });
    }

    private static int offset(AppBarLayout appBar) {
        return ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior())
                .getTopAndBottomOffset();
    }

    /** The home tab's view, once its start-up work has settled. */
    private View home() {
        HomePage home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePage) {
                home = (HomePage) f;
            }
        }
        assertNotNull(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home.getView();
    }

    private static DrawerLayout drawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = drawer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
