/*
 * Holds the status fields shared by device results, and subclasses add their own payload fields.
 * Success is judged from the error code alone.
 */
package com.sellelia.sdk.common.entity;

import java.io.Serializable;

public class BaseResult implements Serializable {

    private int errCode;
    private int optNum;
    private int opt;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getOptNum() {
        return optNum;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "errCode=" + errCode +
                ", optNum=" + optNum +
                ", opt=" + opt +
                '}';
    }

    /**
     * Only an error code of exactly zero counts as success. A new instance whose setters were
     * never called also reports success, because int fields start at zero.
     */
    public boolean isSuc() {
        return errCode == 0;
    }
}
