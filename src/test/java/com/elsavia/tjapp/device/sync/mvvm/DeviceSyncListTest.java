/*
 * Opens the sync list with the two extras the home page sends. It checks that the tip is visible
 * with the passed text and that the list uses DeviceSyncListAdapter. It also checks that the
 * static syncStartTime was set while the page opened.
 */
package com.elsavia.tjapp.device.sync.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.device.adpater.DeviceSyncListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device sync list as the home page opens it, carrying its sync tip. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncListTest {

    @Test
    public void showsTheHomePagesSyncTipAndTheWaitingRecords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSyncListActivity.class);
        // "sync_tip_visible" decides whether the tip shows; "sync_tip" is the text it shows.
        intent.putExtra("sync_tip_visible", true);
        intent.putExtra("sync_tip", "2 recordings waiting");
        DeviceSyncListActivity page = Robolectric.buildActivity(DeviceSyncListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = page.findViewById(R.id.synchronous_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("2 recordings waiting", tip.getText().toString());
        RecyclerView list = page.findViewById(R.id.rcv);
        assertTrue(list.getAdapter() instanceof DeviceSyncListAdapter);
        // syncStartTime is a static field; a positive value shows a start time was recorded for
        // the sync.
        assertTrue(DeviceSyncListActivity.syncStartTime > 0);
        Finger.shot(page.getWindow().getDecorView(), "devices-sync-list");
        Finger.assertUsable(page.getWindow().getDecorView());
    }
}
