/*
 * Carries the same opt, optnum and errcode fields and accessors as CommandBaseData, but as a
 * separate Serializable class that does not extend it.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * 录音笔上报信息
 */

public class DeviceReportedData implements Serializable {
    private int errcode;
    private int opt;
    /**
     * Protected so subclasses can read and write it without the accessors.
     */
    protected int optnum;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public int getOptnum() {
        return optnum;
    }

    public void setOptnum(int optnum) {
        this.optnum = optnum;
    }
}
