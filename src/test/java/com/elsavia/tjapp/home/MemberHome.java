package com.elsavia.tjapp.home;

import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.HomePage;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.home.important.ChooseImportTypeActivity;
import com.elsavia.tjapp.home.important.ImportTest;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ClickThrottle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Stack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.cleanup.FolderManager;
import app.data2.RecordManager;
import app.migration.MigrationUtils;
import certification.SharedPrefsUtil;
import recordui.RecordController;
import server.TestServer;

/**
 * The main screen of a logged-in member (the consent accepted on an earlier start), in a new
 * process, and what the member does on its home tab: record, import a file, open an entry.
 */
public final class MemberHome {

    public final ActivityController<NewMainActivity> main;
    public final View home;

    public MemberHome(String phone) throws Exception {
        this(phone, false);
    }

    /** The main screen that runs already, e.g. after a login through the drawer. */
    public MemberHome(ActivityController<NewMainActivity> main) {
        this.main = main;
        home = homePage(main);
    }

    /** With fromDrawer the member logs in on this start, from the drawer's login row by SMS code. */
    public MemberHome(String phone, boolean fromDrawer) throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // a new process: the record and folder managers and the list of open screens go with it
        for (Class<?> manager : new Class<?>[] {app.filelist.RecordManager.class, FolderManager.class,
                com.elsavia.tjapp.main.fold.FolderManager.class, FragmentController.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        com.elsavia.tjapp.config.AppConfig.offlineMode = com.elsavia.tjapp.config.AppConfig.pendingUserCenter
                = com.elsavia.tjapp.config.AppConfig.userCenterShown = false; // a recorder's link of an earlier test
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        MigrationUtils.initDatabases();
        if (fromDrawer) {
            TestServer.start();
        } else {
            TestServer.login(phone);
        }
        main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main.get()).getNextStartedActivity();
        if (fromDrawer) {
            logIn(phone);
        }
        home = homePage(main);
    }

    private static View homePage(ActivityController<NewMainActivity> main) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePage) {
                return f.getView();
            }
        }
        return null;
    }

    /** The drawer's login row, the login screen, the SMS code the server printed; back on the main screen, the drawer closed. */
    private void logIn(String phone) throws Exception {
        openDrawer(main.get());
        Finger.tap(main.get(), R.id.ll_unlogin);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        for (int id : new int[] {R.id.tv_send_code, R.id.iv_agreement, R.id.btn_login}) {
            if (id == R.id.iv_agreement) {
                waitFor(() -> TestServer.server().lastSmsCode("login", phone) != null);
                ((TextView) login.findViewById(R.id.et_verify_code)).setText(TestServer.server().lastSmsCode("login", phone));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(600); // the screen drops a second tap within 500 ms (a layout pass, as typing brings, counts as one)
            Finger.tap(login, id);
        }
        waitFor(login::isFinishing);
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        closeDrawer(main.get());
    }

    /** The avatar, a second after the last tap, opens the drawer; the screen draws its frames while it slides in. */
    public static void openDrawer(Activity main) throws ReflectiveOperationException {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Finger.tap(main, R.id.headerRL);
        slide(main);
    }

    /** The member swipes the drawer away; the screen draws its frames while it slides out. */
    public static void closeDrawer(Activity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        slide(main);
    }

    private static void slide(Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Finger.slide(drawer);
    }

    /** A tap on the home tab's view id, a second after the last one; the screen it opens. */
    public Intent open(int id) throws Exception {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Finger.tap(home.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** "Start recording", a moment of sound, stop; back on the home tab. */
    public void record() throws Exception {
        record(300);
    }

    /** "Start recording", sound for these ms, stop; back on the home tab. */
    public void record(long ms) throws Exception {
        RecordTranslateActivity screen = Robolectric.buildActivity(RecordTranslateActivity.class, open(R.id.btnRecord))
                .setup().get();
        waitFor(RecordController.getInstance(screen)::isRecording);
        Thread.sleep(ms);
        Finger.tap(screen, R.id.record_stop);
        waitFor(screen::isFinishing);
        back();
    }

    /**
     * The function row's import entry, the phone's file picker, one audio file picked; back on the
     * main screen, the home page stores the copy (the home list shows it at its next reload).
     */
    public void importFile(String name) throws Exception {
        RecyclerView row = home.findViewById(R.id.home_fun_center_list);
        Finger.tap(row.getChildAt(0).findViewById(R.id.pic));
        Intent choose = shadowOf(main.get()).getNextStartedActivity();
        Finger.tap(Robolectric.buildActivity(ChooseImportTypeActivity.class, choose).setup().get(), R.id.ll_type_phone);
        ShadowActivity.IntentForResult picker = shadowOf(main.get()).getNextStartedActivityForResult();
        ImportTest.PickerProvider.file = ImportTest.wav(new File(main.get().getCacheDir(), name), 60_000);
        Robolectric.setupContentProvider(ImportTest.PickerProvider.class, "picker.test");
        Uri picked = Uri.parse("content://picker.test/document/1");
        shadowOf(main.get().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(ImportTest.PickerProvider.file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(main.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        back();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the home page takes the copy 800 ms later
            // stored under the file's name (the server's orders may reach the store meanwhile)
            return RecordManager.getInstance().queryRecords("", "").stream().anyMatch(r -> name.startsWith(r.getRemarkName() + "."));
        });
    }

    /** The member comes back to the main screen: it resumes and reloads its list. */
    public void back() {
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the record store (file manager, folders, search) holds every stored record. */
    public static void storeHoldsAllRecords() throws InterruptedException {
        int stored = RecordManager.getInstance().queryRecords("", "").size();
        waitFor(() -> FolderManager.getInstance().getCurrentRecords().size() == stored);
    }
}
