/*
 * Package-private forwarder that hands the settle decision unchanged to SwipeRules.isOpenSettled.
 */
package ui.swipe;

final class SettleRules {
    static boolean shouldSettle(
            boolean dragging,
            boolean isOpen,
            boolean pointerDown,
            float dragDelta,
            float deltaY
    ) {
        return SwipeRules.isOpenSettled(dragging, isOpen, pointerDown, dragDelta, deltaY);
    }
}
