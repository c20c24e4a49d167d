package com.elsavia.tjapp.utils;

/**
 * Follows the soft keyboard height. A shown keyboard is reported at once (SHOW); a hide is only
 * reported as CONFIRM_HIDE, and the caller confirms it later with the real keyboard state, so a
 * short flicker of height 0 does not close the input.
 */
public class ConfirmHideState {

    public enum ConfirmAction {
        NONE,
        SHOW,
        CONFIRM_HIDE
    }

    private int lastHeight;
    private boolean shown;
    private boolean hidePending;

    public ConfirmAction updateState(int height) {
        if (height > 0) {
            hidePending = false;
            if (shown && height == lastHeight) {
                return ConfirmAction.NONE;
            }
            shown = true;
            lastHeight = height;
            return ConfirmAction.SHOW;
        }
        lastHeight = 0;
        if (!shown) {
            return ConfirmAction.NONE;
        }
        hidePending = true;
        return ConfirmAction.CONFIRM_HIDE;
    }

    /**
     * True when a pending hide is confirmed: the keyboard is really gone. A keyboard that is
     * showing again cancels the hide.
     */
    public boolean resolveConfirm(boolean keyboardShowing) {
        if (!hidePending) {
            return false;
        }
        hidePending = false;
        if (keyboardShowing) {
            return false;
        }
        shown = false;
        return true;
    }

    public boolean isHidden() {
        return !shown;
    }

    public boolean isPendingConfirm() {
        return hidePending;
    }

    public void reset() {
        lastHeight = 0;
        shown = false;
        hidePending = false;
    }
}
