package com.elsavia.tjapp.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rolling count of the AI folder result. */
@RunWith(RobolectricTestRunner.class)
public class ScrollingNumberViewTest {

    /** A shorter number set while the later columns still wait to roll ends on that number. */
    @Test
    public void aShorterNumberSetMidRollEndsOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollingNumberView view = new ScrollingNumberView(activity);
        activity.setContentView(view);
        view.setNumber(12345);
        // The rolls start after 100 ms, the last column 320 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> view.setNumber(7), 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(7, view.getCurrentNumber());
    }
}
