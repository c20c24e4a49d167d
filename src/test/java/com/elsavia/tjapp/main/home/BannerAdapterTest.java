/*
 * Tests BannerAdapter's touch handling on one banner bound to a default entity, with clicks
 * gathered in a list. A press that ends in ACTION_CANCEL, which a parent sends when it takes the
 * gesture over, must open nothing. A press that ends in ACTION_UP at the same spot must report
 * exactly one click.
 */
package com.elsavia.tjapp.main.home;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdapterTest {

    @Test
    public void aPressCancelledByTheParentOpensNothingWhileATapStillDoes() {
        List<FunctionEntranceEntity> clicked = new ArrayList<>();
        BannerAdapter adapter = new BannerAdapter(Collections.singletonList(new FunctionEntranceEntity()));
        adapter.setOnBannerClickListener(clicked::add);
        // Creates the holder under a bare FrameLayout with view type 0; binding position 0 then
        // sets up its touch handling.
        BannerAdapter.BannerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);

        press(holder, MotionEvent.ACTION_CANCEL);
        assertEquals(0, clicked.size());
        press(holder, MotionEvent.ACTION_UP);
        assertEquals(1, clicked.size());
    }

    /**
     * DOWN and the end event both land at (5, 5), 10 ms apart, so only the end action differs
     * between the two presses.
     */
    private static void press(BannerAdapter.BannerViewHolder holder, int end) {
        holder.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        holder.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 10, end, 5, 5, 0));
    }
}
