/*
 * Holds a file id fixed at construction, with no setter to change it.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * 无企业权限事件，携带文件id
 */

public class NoCompanyPerEvent {
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public NoCompanyPerEvent(String fileId) {
        this.fileId = fileId;
    }
}
