/*
 * Pure decisions for the search card, based on the selection status and the number of visible
 * devices; a list counts as shown for MULTIPLE, or for CONNECTING with more than one visible
 * device.
 */
package com.elsavia.tjapp.hardware.selection;

/**
 * Stateless helpers for the device search card.
 */
public final class LoopSearchUtils {

    public static long staggerDelay(int index) {
        // 150 plus 110 per index, with negative indexes treated as 0; for example, index 3 gives
        // 480.
        return 150L + (long) Math.max(0, index) * 110L;
    }

    /**
     * Card height in dp: 440 while a list of devices is shown, 364 otherwise.
     */
    public static int cardHeightFor(
            DeviceSelectionState.SelectionStatus status,
            int visibleDeviceCount) {
        // CONNECTING with a single visible device keeps the compact height.
        boolean expandedVisibleList = status == DeviceSelectionState.SelectionStatus.MULTIPLE
                || (status == DeviceSelectionState.SelectionStatus.CONNECTING
                && visibleDeviceCount > 1);
        return expandedVisibleList ? 440 : 364;
    }

    public static boolean shouldAutoSelect(
            DeviceSelectionState.SelectionStatus oldStatus,
            int oldVisibleDeviceCount,
            DeviceSelectionState.SelectionStatus newStatus,
            int newVisibleDeviceCount,
            boolean userInteracted) {
        // True only with no user interaction, a list now shown, and exactly one device previously
        // visible in SINGLE or CONNECTING. For example, SINGLE with 1 device going to MULTIPLE
        // with 3 returns true, while SEARCHING going to MULTIPLE returns false.
        boolean expandedList = newStatus == DeviceSelectionState.SelectionStatus.MULTIPLE
                || (newStatus == DeviceSelectionState.SelectionStatus.CONNECTING
                && newVisibleDeviceCount > 1);
        if (userInteracted || !expandedList) {
            return false;
        }
        if (oldStatus == DeviceSelectionState.SelectionStatus.SINGLE) {
            return oldVisibleDeviceCount == 1;
        }
        if (oldStatus == DeviceSelectionState.SelectionStatus.CONNECTING) {
            return oldVisibleDeviceCount == 1;
        }
        return false;
    }

    /**
     * Whether the card should grow to its list form when the search turns up several devices.
     */
    public static boolean shouldExpandToList(
            DeviceSelectionState.SelectionStatus previousStatus,
            DeviceSelectionState.SelectionStatus newStatus,
            boolean reducedMotion) {
        // A null previous status counts like a fresh search; reduced motion always suppresses the
        // expansion.
        return !reducedMotion
                && newStatus == DeviceSelectionState.SelectionStatus.MULTIPLE
                && (previousStatus == null
                || previousStatus == DeviceSelectionState.SelectionStatus.SEARCHING
                || previousStatus == DeviceSelectionState.SelectionStatus.SINGLE);
    }
}
