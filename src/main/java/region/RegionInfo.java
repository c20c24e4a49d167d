package region;

import java.io.Serializable;

/**
 * A dialing region offered at login: its name, dialing code such as "+86", and whether it is the
 * selected one.
 */
public class RegionInfo implements Serializable {
    private final String name;
    private final String dialingCode;
    private boolean selected;

    public RegionInfo(String name, String dialingCode, boolean selected) {
        this.name = name;
        this.dialingCode = dialingCode;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
