/*
 * Tests that the language list's adapter, set on a RecyclerView with a linear layout in a plain
 * activity, shows one row per language in the order given.
 */
package com.elsavia.tjapp.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioLanEntity;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list of an audio's languages. */
@RunWith(RobolectricTestRunner.class)
public class TransferAudioAdapterTest {

    /** The languages handed to the list show as its rows. */
    @Test
    public void theLanguagesGivenShowAsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The second language omits "checked", so Gson leaves that field at its default.
        list.setAdapter(new TransferAudioAdapter(Arrays.asList(
                new Gson().fromJson("{\"name\":\"中文\",\"checked\":true,\"support\":true}", AudioLanEntity.class),
                new Gson().fromJson("{\"name\":\"English\",\"support\":true}", AudioLanEntity.class))));
        activity.setContentView(list);
        // Idling runs layout, so the rows are created and bound before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        // Row 1 is the second entry, so order is kept.
        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
