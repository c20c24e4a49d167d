package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * One request as reported to the data collection: its type, hash of the caller, send time, HTTP code and response text.
 */
public class IdataRequestBean implements Serializable {
    private int requestType;
    private int hashCode;
    private String t;
    private String bcode;
    private String responstr;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getBcode() {
        return bcode;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }

    public String getResponstr() {
        return responstr;
    }

    public void setResponstr(String responstr) {
        this.responstr = responstr;
    }

}
