/*
 * Drives the app's cold start under Robolectric. The manifest's launcher intent opens the welcome
 * activity, and the consent dialog it shows is checked with Finger and tapped. The activity
 * started next is built and returned. Each test runs that start with one consent button, then
 * checks the main screen, the stored consent flags, the Bluetooth broadcast handling or the
 * open-file count. Static caches are cleared before each test, and every screen's visible texts
 * are printed to standard output.
 */
package com.elsavia.tjapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.HomePage;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import zy.AppGlobals;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/**
 * The start, as a phone runs it: the manifest's Application, then its launcher activity; the user
 * answers the consent dialog and the looper carries the app on to the main screen. It prints each
 * screen and the texts it shows (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A phone starts each run in a new process: the prefs helper's and the settings' cached files go with it. */
    @Before
    public void newProcess() throws Exception {
        // The helper's private static prefs handle and editor are nulled by reflection, so nothing
        // cached by an earlier test is reused.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The same is done for the settings factory's static instance.
        Field settings = SettingsFactory.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void consentAcceptedLeadsToTheMainScreenAsMember() {
        Activity main = start(R.id.btn_commit);
        assertTrue(main instanceof NewMainActivity);
        assertNotNull("home tab", homeTab(main));
        Finger.shot(main.getWindow().getDecorView(), "home-main-first");
        Finger.assertUsable(main.getWindow().getDecorView());
        // With a default of true, this passes only if the consent wrote false for the visitor
        // flag.
        assertFalse(SharedPrefsUtil.getBoolean3(main, "th_app_visitor", true));
        assertTrue(SharedPrefsUtil.getBoolean3(main, PrefKeys.userAdmitInfoKey, false));
    }

    @Test
    public void consentRefusedStillReachesTheMainScreenAsVisitor() {
        Activity main = start(R.id.btn_uncommit);
        assertTrue(main instanceof NewMainActivity);
        assertNotNull("home tab", homeTab(main));
        // With a default of false, only a stored true passes: refusing marks the user a visitor.
        assertTrue(SharedPrefsUtil.getBoolean3(main, "th_app_visitor", false));
    }

    /** The user switches Bluetooth on and off again while the main screen is open: the app follows. */
    @Test
    public void theMainScreenFollowsTheBluetoothSwitch() {
        Activity main = start(R.id.btn_commit);
        // This is the broadcast a phone sends when Bluetooth turns on; idling the main looper
        // delivers it to the app's registered receivers before the flag is read.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppGlobals.bluetoothOn);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppGlobals.bluetoothOn);
    }

    /**
     * The Application starts the analytics SDK three seconds after the consent; as the app's time
     * goes on (ten minutes of it here) the process keeps its open files steady.
     */
    @Test
    public void openFilesStaySteadyAfterConsent() throws Exception {
        start(R.id.btn_commit);
        // Counting starts only once the analytics SDK's efs-base thread runs, so the descriptors
        // it opens at start are already in the first count.
        TestServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "efs-base".equals(t.getName())));
        // On Linux each entry of /proc/self/fd is one open descriptor of this process.
        int before = new File("/proc/self/fd").list().length;
        // Twenty steps of 30 s make ten minutes of looper time; the real 100 ms sleep gives
        // background threads time to act between steps.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Thread.sleep(100);
        }
        int after = new File("/proc/self/fd").list().length;
        // Fewer than 20 new descriptors pass: with 150 before, 169 after passes and 170 fails.
        assertTrue(before + " open files, then " + after, after < before + 20);
    }

    private static HomePage homeTab(Activity main) {
        // Returns null when no HomePage fragment is attached, which the callers assert against.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePage) {
                return (HomePage) f;
            }
        }
        return null;
    }

    /** Launches the manifest's launcher, taps the consent button and returns the next screen. */
    private static Activity start(int consentButton) {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Robolectric's package manager resolves the manifest's launcher activity, as a home
        // screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = launch(launch);
        // The most recently shown dialog is taken as the consent; null fails the start.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", consent);
        print("dialog", consent.getWindow().getDecorView());
        Finger.shot(welcome.getWindow().getDecorView(), "home-welcome");
        Finger.assertUsable(welcome.getWindow().getDecorView());
        Finger.shot(consent.getWindow().getDecorView(), "home-consent");
        Finger.assertUsable(consent.getWindow().getDecorView());
        // Finger.tap fails the test unless the button is visible, enabled, large enough and
        // uncovered, then clicks it.
        Finger.tap(consent.findViewById(consentButton));
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is only recorded; it is built here by launch, as the system would
        // start it.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("a screen after the consent", next);
        return launch(next);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            // The class comes from the intent's component name; the unchecked cast holds only
            // because the intent names an activity.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume; the idle after it runs
            // posted work, so the printed texts are what the screen then shows.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(type.getName(), activity.getWindow().getDecorView());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("on screen: " + screen + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; an EditText's entered text is listed like any label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
