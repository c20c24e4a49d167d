/*
 * Two Robolectric tests check the record search screen against local recordings. Each test
 * initialises the databases, starts the TestServer, logs in and clears the visitor flag. It then
 * creates an empty .wav file for each name and inserts a matching RecordInfo through
 * RecordManager. It opens QueryFileActivity, sets the search text and polls the adapter until
 * results appear. The first test checks that the one matching recording is shown and that tapping
 * it starts TransferAudioActivity with its file id. The second checks which device recordings
 * appear depending on their sync status.
 */
package com.elsavia.tjapp.bl.query;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.waitaudio.view.QueryFileAudioListAdapter;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data2.RecordManager;
import app.migration.MigrationUtils;
import certification.SharedPrefsUtil;
import server.TestServer;

/**
 * The record query, as the host opens it by name: typing narrows the user's local recordings, and a
 * tap on one without an order starts its transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryFileTest {

    @Test
    public void typedNameNarrowsRecordingsAndTapStartsTransfer() throws Exception {
        MigrationUtils.initDatabases();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        TestServer.login("13800000001");
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false); // the privacy terms were accepted
        for (String name : new String[]{"Budget meeting", "Interview"}) {
            File audio = new File(app.getFilesDir(), name + ".wav");
            // An empty file is enough; it only gives the record a path that exists.
            audio.createNewFile();
            RecordInfo info = new RecordInfo();
            // The id is built from the name's length: "Budget meeting" has 14 characters, which
            // gives "q-14", the id asserted at the end, while "Interview" gives "q-9".
            info.setFileId("q-" + name.length());
            info.setRemarkName(name);
            info.setPath(audio.getAbsolutePath());
            info.setOrigin(1);
            info.setFileType("audio");
            info.setDuration(60_000);
            RecordManager.getInstance().insertRecord(info);
        }
        QueryFileActivity query = Robolectric.buildActivity(QueryFileActivity.class,
                new Intent(app, QueryFileActivity.class)).setup().get();
        ((TextView) query.findViewById(R.id.searchExt)).setText("Budget");
        XRecyclerView list = query.findViewById(R.id.rv_walist_search);
        QueryFileAudioListAdapter adapter = (QueryFileAudioListAdapter) list.getAdapter();
        // Idling inside the poll runs main-thread results that arrive between checks; without it
        // the adapter would stay empty.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !adapter.getRecords().isEmpty();
        });
        // Only "Budget meeting" contains "Budget", so exactly one record must remain.
        assertEquals(1, adapter.getRecords().size());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(1); // after the refresh header
        assertEquals("Budget meeting", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        Finger.shot(query.getWindow().getDecorView(), "home-query");
        Finger.assertUsable(query.getWindow().getDecorView());
        Finger.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must start the transfer screen directly, with the record's file id as the
        // "fileid" extra.
        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(TransferAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q-14", next.getStringExtra("fileid"));
    }

    @Test
    public void aDeviceRecordingStillSyncingStaysOutOfTheResults() throws Exception {
        MigrationUtils.initDatabases();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        TestServer.login("13800000001");
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false); // the privacy terms were accepted
        // a phone recording, a device recording synced to the phone (2) and one still syncing (1)
        String[] names = {"Site visit", "Site visit synced", "Site visit syncing"};
        // origins and syncs run in parallel with names; the sync value is applied only to origin
        // 6, so the 0 given for the phone recording is never set.
        int[] origins = {1, 6, 6};
        int[] syncs = {0, 2, 1};
        for (int i = 0; i < names.length; i++) {
            File audio = new File(app.getFilesDir(), names[i] + ".wav");
            audio.createNewFile();
            RecordInfo info = new RecordInfo();
            info.setFileId("s-" + i);
            info.setRemarkName(names[i]);
            info.setPath(audio.getAbsolutePath());
            info.setOrigin(origins[i]);
            info.setFileType("audio");
            info.setDuration(60_000);
            if (origins[i] == 6) {
                info.setSn("A1-0001");
                // i is 1 or 2 here, so each device record gets its own device file name.
                info.setA1FileName("2024_05_0" + i + "_10_00_00.sbc");
                info.setSynchronizeStatus(syncs[i]);
            }
            RecordManager.getInstance().insertRecord(info);
        }
        QueryFileActivity query = Robolectric.buildActivity(QueryFileActivity.class,
                new Intent(app, QueryFileActivity.class)).setup().get();
        ((TextView) query.findViewById(R.id.searchExt)).setText("Site visit");
        QueryFileAudioListAdapter adapter = (QueryFileAudioListAdapter)
                ((XRecyclerView) query.findViewById(R.id.rv_walist_search)).getAdapter();
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !adapter.getRecords().isEmpty();
        });
        // Names are collected into a set, so the order of the rows does not matter.
        Set<String> shown = new HashSet<>();
        for (RecordInfo record : adapter.getRecords()) {
            shown.add(record.getRemarkName());
        }
        // The record still syncing (status 1) must be missing, while the phone recording and the
        // synced device recording stay.
        assertEquals(new HashSet<>(Arrays.asList("Site visit", "Site visit synced")), shown);
    }
}
