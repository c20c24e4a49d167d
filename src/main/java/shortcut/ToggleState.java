/*
 * Holds enabled, visible and pinned flags; pinned is never assigned, so it is always false.
 */
package shortcut;

public class ToggleState {
    private boolean pinned;
    public boolean getPinned() {
        return pinned;
    }
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    private boolean visible;
    public ToggleState(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
