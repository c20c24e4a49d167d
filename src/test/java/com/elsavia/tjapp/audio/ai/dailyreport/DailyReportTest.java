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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI daily/weekly report page, opened as the report push opens it. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @Test
    public void reportPushOpensTheReportPage() {
        Application app = RuntimeEnvironment.getApplication();
        DailyReportActivity.start(app, "{\"title\":\"Week 50\"}", "WEEKLY", "task-9");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("weekly", intent.getStringExtra("extra_report_type"));
        assertEquals("task-9", intent.getStringExtra("extra_report_task_id"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(activity.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(DailyReportActivity.getDailyReportUrl(), shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownTypeAndBlankReportOpenTheDailyReport() {
        Application app = RuntimeEnvironment.getApplication();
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
        shadowOf(cm).setActiveNetworkInfo(null);
        DailyReportActivity.start(app, "{}", "daily", "task-1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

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
