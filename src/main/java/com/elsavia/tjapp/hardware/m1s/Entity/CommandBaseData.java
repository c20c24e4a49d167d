/*
 * Base for device command messages, holding the fields they all share: opt, optnum and errcode.
 * Subclasses such as AudioUploadEntity and M1sInfoEntity add their own reply fields.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * 命令基础数据
 */

public class CommandBaseData implements Serializable{
    private int errcode;
    private int opt;
    /**
     * Protected, unlike the other two fields, so subclasses can read and write it directly.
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
