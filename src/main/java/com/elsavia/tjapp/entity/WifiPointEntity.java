/*
 * Holds an SSID and password pair that is set only through the constructor and read through
 * getters.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class WifiPointEntity implements Serializable {
    private String ssid;
    private String pwd;

    public WifiPointEntity(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; a null field prints as null.
        return "WifiPointEntity{" +
                "ssid='" + ssid +
                "', pwd='" + pwd +
                "'}";
    }
}
