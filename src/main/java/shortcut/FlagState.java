/*
 * Holds three flags fixed at construction; the two-argument constructor leaves pinned false, and
 * visible has no getter.
 */
package shortcut;

public class FlagState {
    private boolean enabled;
    private boolean visible;
    private boolean pinned;

    public FlagState(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getPinned() {
        return pinned;
    }

    public FlagState(boolean enabled, boolean visible, boolean pinned) {
        this.enabled = enabled;
        this.visible = visible;
        this.pinned = pinned;
    }

}
