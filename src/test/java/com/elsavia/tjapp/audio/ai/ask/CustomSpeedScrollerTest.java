/*
 * Builds a RecyclerView of 100 fixed-height rows in a Robolectric activity and lays it out. It
 * then runs a CustomSpeedScroller with a factor of 2f toward row 60 and advances the main looper
 * by ten seconds of virtual time. The check is only about where the scroll comes to rest, not how
 * long it takes.
 */
package com.elsavia.tjapp.audio.ai.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A smooth scroll with its time per pixel scaled. */
@RunWith(RobolectricTestRunner.class)
public class CustomSpeedScrollerTest {

    /** A list scrolled by the scroller comes to rest with the row asked for in view. */
    @Test
    public void smoothScrollEndsOnTheTargetRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row is 150 pixels high, so 100 rows extend well past the screen and row 60
                // starts out of view.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        activity.setContentView(list);
        // Idling runs the first layout, so the manager has rows on screen before the scroll
        // starts.
        shadowOf(Looper.getMainLooper()).idle();

        // The 2f factor scales the scroller's time per pixel; the test depends only on the scroll
        // finishing within the idled time below.
        CustomSpeedScroller scroller = new CustomSpeedScroller(activity, 2f);
        scroller.setTargetPosition(60);
        manager.startSmoothScroll(scroller);
        // Ten seconds of virtual looper time is meant to be more than enough for the scaled scroll
        // to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Scrolling forward stops once row 60 is fully on screen, so it ends up as the last
        // completely visible row and not the first.
        assertEquals(60, manager.findLastCompletelyVisibleItemPosition());
    }
}
