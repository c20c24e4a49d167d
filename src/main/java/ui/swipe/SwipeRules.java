/*
 * Pure predicates for swipe gating: whether a scroll target sits at its top edge, and whether an
 * open drag is in the state that allows settling.
 */
package ui.swipe;

public final class SwipeRules {
    public enum ScrollTarget {
        APP_BAR,
        RECYCLER_VIEW
    }

    public static boolean isAtEdge(ScrollTarget target, int currentOffset, boolean canScrollUp) {
        if (target == ScrollTarget.APP_BAR) {
            return currentOffset == 0;
        }
        // A recycler also needs canScrollUp false, and a null target yields false.
        return target == ScrollTarget.RECYCLER_VIEW && currentOffset == 0 && !canScrollUp;
    }

    public static boolean isOpenSettled(
            boolean dragging,
            boolean open,
            boolean pointerDown,
            float dragDelta,
            float deltaY
    ) {
        return dragging && open && pointerDown && dragDelta <= 0f && deltaY < 0f;
    }
}
