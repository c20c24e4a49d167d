/*
 * Contract for requesting an on/off change whose outcome is reported through a callback carrying a
 * success flag.
 */
package ui.swipe;

public interface AsyncToggle {
    void requestChange(boolean enabled, ToggleCallback callback);

    interface ToggleCallback {
        void onResult(boolean success);
    }
}
