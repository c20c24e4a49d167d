package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * One hotspot the recorder found: name, security type, and whether it is picked in the list.
 */
public class WiFiEntity implements java.io.Serializable {
    private String ssid;
    private int sece;
    private boolean selected;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getSece() {
        return sece;
    }

    public void setSece(int sece) {
        this.sece = sece;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
