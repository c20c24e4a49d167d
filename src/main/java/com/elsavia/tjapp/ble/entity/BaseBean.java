/*
 * Carries a reply's error code, sequence number and command code. Success means an error code of
 * exactly 0, and the class is Serializable so instances can be passed where serialization is
 * required.
 */
package com.elsavia.tjapp.ble.entity;

import java.io.Serializable;

public class BaseBean implements Serializable{
    private int errCode; //服务返回码
    private int optNum;//请求码，该次请求命令的在蓝牙库中的序列号
    private int opt;//蓝牙库提供的命令码

    /**
     * A bean whose error code was never set reports success, because an int field starts at 0.
     */
    public boolean isSuc(){
        return errCode==0;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getOpt() {
        return opt;
    }

    public int getOptNum() {
        return optNum;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "errCode=" + errCode +
                ", optNum=" + optNum +
                ", opt=" + opt +
                '}';
    }
}
