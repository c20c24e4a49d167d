/*
 * Tests FolderAdapter in a RecyclerView placed in a plain Activity, with two folders and no
 * listener. The fade-in is reset and only the tasks already due are run, so the rows are still
 * mid-animation when the "all files" row is hidden. The test then reads the folder names of the
 * attached rows and requires Project A, the first folder, among them.
 */
package com.elsavia.tjapp.main.fold;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.FolderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The folder sheet's list. */
@RunWith(RobolectricTestRunner.class)
public class FolderAdapterTest {

    /** Hiding the "all files" row while the rows fade in lists every folder, the first one too. */
    @Test
    public void hidingTheAllRowMidFadeListsTheFirstFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FolderAdapter adapter = new FolderAdapter(new ArrayList<>(Arrays.asList(
                new FolderInfo(1L, "a", "Project A", "u", 1L, ""),
                new FolderInfo(2L, "b", "Project B", "u", 2L, ""))), null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idle runs only the tasks already due and does not move the clock, so later fade steps
        // stay pending.
        adapter.resetAnimations();
        shadowOf(Looper.getMainLooper()).idle();

        // Removing the all row moves each folder row to a new position while the fade is still
        // running.
        adapter.setAllFolderVisible(false);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_folder_name view are skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_folder_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // The names list is the failure message, so a failing run shows what was actually listed.
        assertTrue(names.toString(), names.contains("Project A"));
    }
}
