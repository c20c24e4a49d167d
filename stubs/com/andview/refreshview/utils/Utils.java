// Stand-in for XRefreshView (com.andview.refreshview, not served on Maven Central): Utils.
package com.andview.refreshview.utils;

import androidx.recyclerview.widget.RecyclerView;

public class Utils {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * True when the list's items run past its bottom edge, so that the list can scroll.
     */
    public static boolean isRecyclerViewFullscreen(RecyclerView viewGroup) {
        if (viewGroup == null || viewGroup.getAdapter() == null || viewGroup.getChildCount() == 0) {
            return false;
        }
        int count = viewGroup.getAdapter().getItemCount();
        if (viewGroup.getChildCount() < count) {
            return true;
        }
        android.view.View last = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        return last.getBottom() > viewGroup.getHeight() - viewGroup.getPaddingBottom();
    }
}
