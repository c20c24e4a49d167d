/*
 * Exercises AdaptiveMinutesFragment in three ways. Markdown text set on a hosted fragment becomes
 * list blocks and a plain-text copy. A finished recording's minutes reach the per-user AI result
 * cache through the sync manager. With no active network, the hosted fragment opens on its error
 * view. A helper adds the fragment to the activity's content container synchronously and drains
 * the main looper, so its view and state exist before the checks. The sync test polls the cache
 * rather than waiting on the manager.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.beldavo.AiMinutesSyncManager;
import app.beldavo.AiResultCache;
import app.beldavo.CacheResult;
import app.beldavo.MinutesType;
import app.migration.MigrationUtils;
import server.FileArea;
import server.OrderArea;
import server.TestServer;

/** The markdown AI minutes page, hosted as the minutes tab hosts it, showing the server's minutes. */
@RunWith(RobolectricTestRunner.class)
public class AdaptiveMinutesTest {

    private static AdaptiveMinutesFragment host(FragmentActivity activity) {
        AdaptiveMinutesFragment fragment = new AdaptiveMinutesFragment();
        // Called before the fragment is committed, so the value is already in place when its
        // lifecycle runs.
        fragment.setVisible(true);
        // commitNow adds the fragment synchronously, so getView is non-null once the helper
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void minutesTextIsShownAsMarkdownBlocks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdaptiveMinutesFragment fragment = host(activity);
        // The text holds a heading, a bullet with bold text, a two-item numbered list and a
        // paragraph after a blank line. That makes five blocks, which the adapter count below
        // checks.
        fragment.setText("# Decisions\n- Ship **Friday**\n1. Test\n2. Release\n\nThanks all");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        // State 2 is what the fragment reports once content is shown; the no-network case below
        // reports 3.
        assertEquals(2, fragment.getState());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getItemCount());
        // The markers are stripped (#, the bullet dash, the bold stars and the list numbers), but
        // the blank line before the last paragraph stays.
        assertEquals("Decisions\nShip Friday\nTest\nRelease\n\nThanks all", fragment.getPlainText());
        Finger.shot(activity.getWindow().getDecorView(), "results-ai-adaptive-minutes");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /**
     * The record list hands its finished recordings to the minutes sync: the server's minutes of
     * the recording (from the engine stand-in) are cached for the minutes page.
     */
    @Test
    public void minutesOfAFinishedRecordingAreSyncedFromTheServer() throws Exception {
        // The databases must exist before the sync manager or the cache touch them.
        MigrationUtils.initDatabases();
        TestServer.login("13800000117");
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 125_000, "1");
        // Waits FileArea.MACHINE_MS plus a 100 ms margin, so the test server has had that long to
        // work on the order before the sync asks for minutes.
        Thread.sleep(FileArea.MACHINE_MS + 100);
        RecordInfo record = new RecordInfo();
        record.setOrderId(order.orderId);
        // The record carries the order id, state "4" and the first audio's file id; the cache is
        // later looked up by that same file id.
        record.setOrderState("4");
        record.setFirstAudioFileId(order.audios.get(0).fileId);
        AiMinutesSyncManager.getInstance().syncMinutes(List.of(record));
        // A one-element array lets the lambda store the minutes, because locals captured by a
        // lambda must be effectively final.
        String[] minutes = new String[1];
        TestServer.waitFor(() -> {
            CacheResult cached = AiResultCache.forCurrentUser().lookup(order.audios.get(0).fileId, MinutesType.AI_MINUTES);
            minutes[0] = cached.isHit() ? cached.getContent() : null;
            return minutes[0] != null;
        });
        // An order of 125_000 ms lasts 2 min 5 s, so the minutes must mention 02:05 and start with
        // the order title as a heading. The message argument prints the minutes if the check
        // fails.
        assertTrue(minutes[0], minutes[0].startsWith("# Weekly meeting") && minutes[0].contains("02:05"));
    }

    @Test
    public void withoutNetworkTheErrorViewShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before hosting, so the fragment already sees no connection
        // on its first load.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdaptiveMinutesFragment fragment = host(activity);

        assertEquals(3, fragment.getState());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.rv_content).getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "results-ai-minutes-error");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }
}
