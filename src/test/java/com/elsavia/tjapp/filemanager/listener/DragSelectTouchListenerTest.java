/*
 * Builds a 20-row list with rows 100 px tall and attaches DragSelectTouchListener as an item touch
 * listener. It replays a press, three moves and a release, and records each range the listener
 * reports as "start-end selected".
 */
package com.elsavia.tjapp.filemanager.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Selecting a run of list items by dragging over them. */
@RunWith(RobolectricTestRunner.class)
public class DragSelectTouchListenerTest {

    /** A drag from item 1 down to item 3 selects item 1, then items 2 and 3. */
    @Test
    public void aDragDownOverItemsSelectsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows make the row index y / 100: y 150 lands on row 1, and y 350 on
                // row 3.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        DragSelectTouchListener drag = new DragSelectTouchListener();
        List<String> reports = new ArrayList<>();
        drag.setOnRangeSelectListener((start, end, selected) -> reports.add(start + "-" + end + " " + selected));
        list.addOnItemTouchListener(drag);

        long down = SystemClock.uptimeMillis();
        // The press lands on row 1 while the listener is still inactive.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 150, 0));
        drag.setActive(true); // turned on after the press, as a long press would
        // Moves at 150 and 160 stay on row 1 and give one report, "1-1 true". The move to 350
        // covers rows 2 and 3 and reports them together as "2-3 true".
        for (int y : new int[] {150, 160, 350}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // Release ends the drag; it adds no further report.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 50, 350, 0));

        assertEquals(Arrays.asList("1-1 true", "2-3 true"), reports);
    }
}
