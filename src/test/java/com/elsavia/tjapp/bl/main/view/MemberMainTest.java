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

import androidx.recyclerview.widget.RecyclerView;

import blestate.PenCommandManager;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.appwidget.ShortCutsUtilActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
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

/**
 * The main screen of a member (consent accepted on the first start): the record shortcut tapped
 * while the main screen runs opens the recording screen; the home page's import entry opens the
 * import chooser; the main screen closes without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberMainTest {

    /** Before and after: the test after this one starts as a new process too. */
    @Before
    @After
    public void newProcess() throws Exception {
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
        row.measure(0, 0);
        row.layout(0, 0, 1080, 300);
        row.getChildAt(0).findViewById(R.id.pic).performClick(); // the first entry: import
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the import chooser", next);
        assertEquals(ChooseImportTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMainScreenClosesWithoutAnError() {
        Application app = RuntimeEnvironment.getApplication();
        Activity welcome = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy(); // the user leaves the app with back
        assertTrue(main.get().isDestroyed());
    }

    /** The launcher, the consent dialog answered with "agree", then the screen that follows. */
    private static Activity startAndAcceptConsent(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = launch(launch);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity main = launch(shadowOf(welcome).getNextStartedActivity());
        shadowOf(main).getNextStartedActivity(); // whatever the main screen opened on its own
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
