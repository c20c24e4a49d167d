package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Recorder answer naming the Wi-Fi network it is on.
 */
public class WifiSsidEntity extends CommandBaseData {
    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
