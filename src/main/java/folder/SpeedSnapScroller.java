/*
 * Smooth scroller whose duration grows linearly with distance, up to an optional cap, and which
 * brings the target item to the start.
 */
package folder;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedSnapScroller extends LinearSmoothScroller {
    private final float msPerPixel;
    private final int maxScrollDuration;

    public SpeedSnapScroller(Context context, float msPerPixel, int maxScrollDuration) {
        super(context);
        this.msPerPixel = msPerPixel;
        this.maxScrollDuration = maxScrollDuration;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        // The sign of dx is dropped and the result is rounded up. With msPerPixel 0.8, dx = -250
        // gives 200 ms; a cap of 150 returns 150, and a cap of 0 or below means no cap.
        int time = (int) Math.ceil(Math.abs(dx) * msPerPixel);
        if (maxScrollDuration > 0 && time > maxScrollDuration) {
            return maxScrollDuration;
        }
        return time;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // 直接利用 LayoutManager 的实现计算方向向量
        RecyclerView.LayoutManager lm = getLayoutManager();
        // If the layout manager does not provide scroll vectors, null is returned and no direction
        // is given.
        if (lm instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return ((RecyclerView.SmoothScroller.ScrollVectorProvider) lm).computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }

    @Override
    protected int getVerticalSnapPreference() {
        // For vertical scrolling, the target's top edge is aligned with the top of the list.
        return LinearSmoothScroller.SNAP_TO_START;
    }
}
