/*
 * Integer constants for an opt code and for the transfer and recording states documented on
 * M1sInfoEntity's transferta and recordsta fields.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

public class MsgConstant {
    public static final int OPT_62001 = 62001;

    /**
     * 正在传输状态
     */
    public static final int TRANSFERTA_ING = 1;
    /**
     * 没有传输
     */
    public static final int TRANSFERTA_UN = 0;
    /**
     * 正在录音
     */
    public static final int RECORD_ING = 1;
    /**
     * 录音暂停
     */
    public static final int RECORD_PAUSE = 0;
    /**
     * 没有录音
     */
    public static final int RECORD_UN = 2;
}
