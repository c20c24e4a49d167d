/*
 * Robolectric tests of how DailyReportActivity is reached and shown. DailyReportActivity.start
 * turns a report json, a type and a task id into an intent started from the application context,
 * and it starts nothing when there is no active network. One test follows the full push path
 * instead: a transcribed order on the test server, a daily push fed to MipushTestActivity, and the
 * report json that push delivers. Built pages are expected to load getDailyReportUrl in their
 * WebView, or at least not to finish at once.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elsavia.tjapp.push.MipushTestActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import com.elsavia.tjapp.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.migration.MigrationUtils;
import server.FileArea;
import server.OrderArea;
import server.TestServer;
import server.TjAppServer;

/** The AI daily/weekly report page, opened as the report push opens it. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @Test
    public void reportPushOpensTheReportPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The type is given in upper case and is expected to arrive lower-cased as "weekly".
        DailyReportActivity.start(app, "{\"title\":\"Week 50\"}", "WEEKLY", "task-9");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("weekly", intent.getStringExtra("extra_report_type"));
        assertEquals("task-9", intent.getStringExtra("extra_report_task_id"));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class, intent).setup().get();
        // Idling lets the page create its WebView and issue its first load before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(activity.getWindow().getDecorView());
        assertNotNull(web);
        // The page loads the report URL itself, not the json passed in the intent.
        assertEquals(DailyReportActivity.getDailyReportUrl(), shadowOf(web).getLastLoadedUrl());
        Finger.shot(activity.getWindow().getDecorView(), "results-weekly-report");
        Finger.assertUsable(activity.getWindow().getDecorView());
        assertFalse(activity.isFinishing());
    }

    /** The day's report push of a member who had a recording transcribed that day, clicked. */
    @Test
    public void reportPushOpensTheDaysReportWithTheFiguresOfTheRecordings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Databases are set up before logging in and placing the order, since the push handling
        // below runs against the app's stored state.
        MigrationUtils.initDatabases();
        TjAppServer.Account user = TestServer.login("13800000351");
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 125_000, "1");
        Thread.sleep(FileArea.MACHINE_MS + 100);
        // The report day is the day the machine transcription finished, counted from paidTime plus
        // MACHINE_MS in the device time zone, so a test run close to midnight still picks the day
        // the server counts.
        LocalDate day = Instant.ofEpochMilli(order.paidTime + FileArea.MACHINE_MS).atZone(ZoneId.systemDefault()).toLocalDate();
        // BASIC_ISO_DATE writes the day as yyyyMMdd with no separators, so the task id reads
        // "daily-" followed by eight digits.
        String push = "{\"type\":\"4\",\"reportType\":\"daily\",\"userId\":\"" + user.userId
                + "\",\"taskId\":\"daily-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "\"}";
        Robolectric.buildActivity(MipushTestActivity.class, new Intent(app, MipushTestActivity.class).putExtra("body", push)).setup();
        // The push handling fetches the report asynchronously, so the test polls until an activity
        // start is queued.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyReportActivity.class.getName(), intent.getComponent().getClassName());
        String report = intent.getStringExtra("extra_report_json");
        // The order's 125_000 ms is 125 seconds, that is 2 minutes 5 seconds, shown as 02:05.
        assertTrue(report, report.contains("今日转写录音 1 条，时长 02:05"));
        assertTrue(report, report.contains("Weekly meeting（02:05）：Weekly meeting 00:00-00:30。"));
        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class, intent).setup().get();
        Finger.shot(activity.getWindow().getDecorView(), "results-daily-report");
        Finger.assertUsable(activity.getWindow().getDecorView());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownTypeAndBlankReportOpenTheDailyReport() {
        Application app = RuntimeEnvironment.getApplication();
        // A blank report, the unknown type "monthly" and a null task id are expected to become
        // type "daily", with no json extra and no task id extra.
        DailyReportActivity.start(app, "  ", "monthly", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("daily", intent.getStringExtra("extra_report_type"));
        assertFalse(intent.hasExtra("extra_report_json"));
        assertFalse(intent.hasExtra("extra_report_task_id"));
    }

    @Test
    public void withoutNetworkTheReportDoesNotOpen() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, start is expected to return without starting anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        DailyReportActivity.start(app, "{}", "daily", "task-1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
