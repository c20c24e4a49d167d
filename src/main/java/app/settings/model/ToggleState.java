/*
 * Holds one on/off flag, set only through the constructor; false by default.
 */
package app.settings.model;

/**
 * 开关状态
 */
public class ToggleState {
    private boolean enabled;

    public ToggleState() {
    }

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
