/*
 * Checks the recording screens that other parts of the app start, the web page screen and the
 * slide-out proxy, each under Robolectric with the main looper idled by hand. Recording state
 * lives in RecordController, obtained through getInstance for the application, which all the
 * screens and tests share. For that reason @After stops any recording a test left running.
 * Databases are initialised before each test, and BitmapHolder's static bitmaps decide which path
 * the proxy takes.
 */
package com.elsavia.tjapp.bl.record.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.migration.MigrationUtils;
import app.ui.BitmapHolder;
import recordui.RecordController;

/** The recording screen under the names other callers start, the store's web page and the slide-out overlay. */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    @Before
    public void openDatabases() {
        MigrationUtils.initDatabases();
    }

    @After
    public void stopLeftRecording() {
        // Without this stop, a recording started by one test would carry over into the next
        // through the shared controller.
        RecordController controller = RecordController.getInstance(RuntimeEnvironment.getApplication());
        if (!controller.isIdle()) {
            controller.stopRecord("record");
        }
    }

    @Test
    public void legacyRecordTabAndH1EntryBothRecord() {
        Application app = RuntimeEnvironment.getApplication();
        // The microphone permission is granted first so that both screens start recording when
        // they are created, instead of asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordController controller = RecordController.getInstance(app);
        // the older record tab starts the screen with a bare intent (RecordFragment)
        RecordActivity legacy = Robolectric.buildActivity(RecordActivity.class, new Intent(app, RecordActivity.class)).setup().get();
        // Idling runs the start that creation posted, so isRecording can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isRecording());
        Finger.shot(legacy.getWindow().getDecorView(), "home-record-legacy");
        Finger.assertUsable(legacy.getWindow().getDecorView());
        // Stopping here brings the controller back to idle, so the later isRecording check
        // reflects the H1 screen's own start.
        Finger.tap(legacy, R.id.record_stop);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isIdle());

        // the home page opens the H1 screen while an H1 pen is connected
        Intent intent = new Intent(app, RecordTranslateH1Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra("a1Connect", true)
                .putExtra("open_caption", false)
                .putExtra("go_know", false)
                .putExtra("queryA1RecordStatus", 0);
        // The same controller is checked afterwards: the H1 screen is expected to start recording
        // through it too.
        RecordTranslateH1Activity h1 = Robolectric.buildActivity(RecordTranslateH1Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isRecording());
        assertEquals("Recording", ((android.widget.TextView) h1.findViewById(R.id.record_state)).getText().toString());
        Finger.shot(h1.getWindow().getDecorView(), "home-record-h1");
        Finger.assertUsable(h1.getWindow().getDecorView());
    }

    @Test
    public void storeSheetOpensItsPageInTheRecordWebScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordWebActivity.class)
                .putExtra("title", "Recording rights")
                .putExtra("weburl", "https://m.vendor.example/store/rights");
        RecordWebActivity activity = Robolectric.buildActivity(RecordWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getLastLoadedUrl shows that the weburl extra was loaded into web_view unchanged.
        assertEquals("https://m.vendor.example/store/rights",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        Finger.shot(activity.getWindow().getDecorView(), "home-record-web");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    @Test
    public void slideOutBringsTheMainScreenForwardAndDropsTheBitmaps() {
        // Both bitmaps are set, which makes the proxy take its delayed path to the main screen.
        BitmapHolder.setFirstBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        BitmapHolder.setSecondBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        SlideOutProxyActivity activity = Robolectric.buildActivity(SlideOutProxyActivity.class).setup().get();
        // Advancing the looper clock by 400 ms runs the delayed launch; a plain idle() runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The flag check masks one bit, so any other flags on the intent do not affect it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(activity.isFinishing());
        // The holder is emptied on this path as well as on the immediate exit tested below.
        assertNull(BitmapHolder.getFirstBitmap());
    }

    @Test
    public void slideOutWithoutBitmapsLeavesAtOnce() {
        BitmapHolder.setFirstBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        // With the second bitmap missing, the proxy is expected to finish during setup, start no
        // activity, and still clear the first bitmap.
        BitmapHolder.setSecondBitmap(null);
        SlideOutProxyActivity activity = Robolectric.buildActivity(SlideOutProxyActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(BitmapHolder.getFirstBitmap());
    }
}
