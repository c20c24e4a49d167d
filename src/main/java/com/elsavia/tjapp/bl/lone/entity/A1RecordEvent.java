/*
 * Carries a recording status code and an optional file name. recordStatus has no setter and keeps
 * its constructed value, while fileName can be replaced later.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * A1录音类
 */

public class A1RecordEvent {

    public static final int STATUS_STOP = 0;

    public static final int STATUS_RECORDING = 1;

    public static final int STATUS_PAUSE = 2;

    private String fileName;

    private int recordStatus;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public A1RecordEvent(String fileName, int recordStatus) {
        this.fileName = fileName;
        this.recordStatus = recordStatus;
    }

    /**
     * Leaves fileName null, so toString shows fileName='null'; no check ties the status to the
     * three STATUS constants.
     */
    public A1RecordEvent(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    @Override
    public String toString() {
        return "A1RecordEvent{" +
                "fileName='" + fileName + '\'' +
                ", recordStatus=" + recordStatus +
                '}';
    }
}
