/*
 * Adds one recording-file name to the command result data from CommandBaseData.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * 实时转写控制返回信息
 */

public class RttControlEntity extends CommandBaseData {
    /**
     * Starts as "" rather than null, so reads before any set give an empty string, unless
     * setRecord_file_name(null) is called.
     */
    private String record_file_name = "";//录音文件名称

    public String getRecord_file_name() {
        return record_file_name;
    }

    public void setRecord_file_name(String record_file_name) {
        this.record_file_name = record_file_name;
    }
}
