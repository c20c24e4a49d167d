/*
 * Mutable record that ties an app version to a hardware name and hardware version, with an integer
 * compatibility value for that pairing. The version fields are plain strings and are never
 * compared here.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class VersionCompatible implements Serializable {

    private String appVersion;

    private String hardware;

    private String hardwareVersion;

    /**
     * A primitive int, so it is 0 until set; this class gives the values no meaning.
     */
    private int compatibility;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(int compatibility) {
        this.compatibility = compatibility;
    }
}
