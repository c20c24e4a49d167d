/*
 * Draws a header view over the top of a RecyclerView after its items have been drawn. If a visible
 * child spans the header's bottom edge, the header is drawn shifted up by that overlap so the
 * child seems to push it out. Otherwise the header is drawn at the top.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {


    private View headerView;

    private void drawHeader(Canvas c, View header, int fromX, int fromY, int toX, int toY) {
        // Saving and restoring keeps the translation from moving anything drawn on this canvas
        // afterward.
        c.save();
        c.translate(fromX, fromY);
        header.draw(c);
        c.restore();
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            return;
        }

        // The height comes from the header's last layout, read before it is measured again, and
        // the same height is reused for the new layout.
        int headerHeight = headerView.getHeight();
        int childCount = parent.getChildCount();

        int layoutWidth = parent.getWidth();
        int layoutHeight = parent.getHeight();

        int width = View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY);
        // Width is fixed to the list width; height is left unbounded so the header can measure its
        // natural size.
        int height = View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.UNSPECIFIED);

        for (int index = 0; index < childCount; index++) {
            View view = parent.getChildAt(index);
            // the child crossing the header's bottom edge pushes the header up
            if (view.getTop() < headerHeight && view.getBottom() > headerHeight) {
                headerView.measure(width, height);
                headerView.layout(0,0,parent.getWidth(),headerHeight);
                drawHeader(c,headerView,0,view.getTop()-headerHeight,parent.getWidth(),view.getTop());
                // Only the first child found crossing the edge is used.
                return;
            }

        }
        headerView.measure(width, height);
        headerView.layout(0,0,parent.getWidth(),headerHeight);
        drawHeader(c,headerView,0,0,parent.getWidth(),headerHeight);


    }
}
