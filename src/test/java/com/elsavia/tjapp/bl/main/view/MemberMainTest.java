package com.elsavia.tjapp.bl.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import certification.SharedPrefsUtil;
import blestate.PenCommandManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.appwidget.ShortCutsUtilActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.home.MemberHome;
import com.elsavia.tjapp.home.important.ChooseImportTypeActivity;

import java.lang.reflect.Field;
import java.util.Stack;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;
import server.TjAppServer;

/**
 * The main screen of a member (consent accepted on the first start): the record shortcut tapped
 * while the main screen runs opens the recording screen; the home page's import entry opens the
 * import chooser; the drawer's login row leads to the login screen, and the user logged in there
 * by SMS code shows in the drawer; the main screen closes without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberMainTest {

    private ActivityController<? extends Activity> mainScreen;

    /** Before and after: the test after this one starts as a new process too. */
    @Before
    @After
    public void newProcess() throws Exception {
        AccountManager.getInstance().logout();
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Each test is a new process: the app's list of open screens and its settings store go with it.
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        Field settings = SettingsFactory.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        Field pen = PenCommandManager.class.getDeclaredField("instance"); // its receiver is this process's
        pen.setAccessible(true);
        pen.set(null, null);
    }

    /** The main screen ends with the test, so that no later test's events reach it. */
    @After
    public void closeMainScreen() {
        try {
            mainScreen.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already finished
        }
    }

    @Test
    public void recordShortcutWhileTheMainScreenRunsOpensTheRecordingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity main = startAndAcceptConsent(app);
        assertTrue(main instanceof NewMainActivity);
        assertFalse(SharedPrefsUtil.getBoolean3(app, "th_app_visitor", true));

        Intent shortcut = new Intent(app, ShortCutsUtilActivity.class); // as ShortcutsManager builds it
        shortcut.setAction(Intent.ACTION_VIEW);
        shortcut.putExtra("open_caption", false);
        shortcut.putExtra("record_open_from", "0");
        Activity trampoline = Robolectric.buildActivity(ShortCutsUtilActivity.class, shortcut).setup().get();
        assertTrue(trampoline.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent record = shadowOf(main).getNextStartedActivity();
        assertNotNull("the recording screen", record);
        assertEquals(RecordTranslateActivity.class.getName(), record.getComponent().getClassName());
        assertFalse(record.getBooleanExtra("open_caption", true));
    }

    @Test
    public void theImportEntryOpensTheImportChooser() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = startAndAcceptConsent(app);
        RecyclerView row = main.findViewById(R.id.home_fun_center_list);
        Finger.tap(row.getChildAt(0).findViewById(R.id.pic)); // the first entry: import
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the import chooser", next);
        assertEquals(ChooseImportTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMainScreenClosesWithoutAnError() {
        startAndAcceptConsent(RuntimeEnvironment.getApplication());
        mainScreen.pause().stop().destroy(); // the user leaves the app with back
        assertTrue(mainScreen.get().isDestroyed());
    }

    @Test
    public void theDrawersLoginRowLogsTheUserIn() throws Exception {
        TjAppServer server = TestServer.start();
        Activity main = startAndAcceptConsent(RuntimeEnvironment.getApplication());
        MemberHome.openDrawer(main); // the avatar opens the drawer
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unlogin).getVisibility());
        Finger.tap(main, R.id.ll_unlogin);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the login screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        mainScreen.pause().stop(); // the login screen covers it
        Activity login = launch(next).get();
        String phone = "13800000038";
        String code = askCode(server, login, phone);
        TextView codeField = login.findViewById(R.id.et_verify_code);
        codeField.setText(code.equals("000000") ? "111111" : "000000"); // a wrong code first
        tap(login, R.id.btn_login);
        TextView error = login.findViewById(R.id.tv_error_tip);
        TestServer.waitFor(() -> error.getText().length() > 0);
        assertFalse(AccountManager.getInstance().isLogin());
        codeField.setText(code);
        tap(login, R.id.btn_login);
        TestServer.waitFor(login::isFinishing);
        mainScreen.restart().resume(); // back on the main screen, the drawer still open

        assertEquals(View.GONE, main.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals("138****0038", ((TextView) main.findViewById(R.id.user_center_phone)).getText().toString());
    }

    /** A member logs out in the drawer and in again: what they record and import is on the home list. */
    @Test
    @SuppressWarnings("unchecked")
    public void afterALogoutAndANewLoginTheHomeListShowsNewRecordings() throws Exception {
        TjAppServer server = TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity main = startAndAcceptConsent(RuntimeEnvironment.getApplication());
        MemberHome.openDrawer(main);
        Finger.tap(main, R.id.ll_unlogin);
        for (int i = 0; i < 2; i++) { // the login screen the drawer's row opens, then the one the logout opens
            mainScreen.pause().stop();
            Activity login = launch(shadowOf(main).getNextStartedActivity()).get();
            ((TextView) login.findViewById(R.id.et_verify_code)).setText(askCode(server, login, "13800000040"));
            tap(login, R.id.btn_login);
            TestServer.waitFor(login::isFinishing);
            mainScreen.restart().resume();
            if (i == 0) {
                Finger.tap(main, R.id.login_out);
                TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                assertFalse("the tap's spinner ends with the logout", ShadowDialog.getLatestDialog().isShowing());
            }
        }
        MemberHome.closeDrawer(main);
        MemberHome member = new MemberHome((ActivityController<NewMainActivity>) mainScreen);
        member.record();
        member.importFile("talk.wav");
        member.back(); // the member comes back to the main screen
        RecyclerView list = member.home.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the reload's refresh header closes
        Finger.shot(main.getWindow().getDecorView(), "home-main");
        Finger.assertUsable(main.getWindow().getDecorView());
    }

    /** On the login screen: the phone typed, its SMS code asked for, the agreement ticked; the code sent. */
    private static String askCode(TjAppServer server, Activity login, String phone) throws InterruptedException {
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        tap(login, R.id.tv_send_code);
        TestServer.waitFor(() -> server.lastSmsCode("login", phone) != null);
        tap(login, R.id.iv_agreement);
        return server.lastSmsCode("login", phone);
    }

    /** BaseActivity drops a second tap within 500 ms (a layout pass, as typing brings, counts as one). */
    private static void tap(Activity activity, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        Finger.tap(activity, id);
    }

    /** The launcher, the consent dialog answered with "agree", then the screen that follows. */
    private Activity startAndAcceptConsent(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = launch(launch).get();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        shadowOf(Looper.getMainLooper()).idle();
        mainScreen = launch(shadowOf(welcome).getNextStartedActivity());
        shadowOf(mainScreen.get()).getNextStartedActivity(); // whatever the main screen opened on its own
        return mainScreen.get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
