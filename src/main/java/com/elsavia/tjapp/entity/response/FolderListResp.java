/*
 * Holds one folder-list response: the last update time and last folder id as strings, and the list
 * of FolderInfo entries. Each is read and replaced only through its own getter and setter.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 文件夹列表响应
 */

public class FolderListResp implements Serializable {
    private static final long serialVersionUID = -6916903251018271528L;
    private String lastUpdateTime;//最近更新时间
    private String lastFolderId;//最后的文件夹 ID
    private List<FolderInfo> folderDetailList;

    public List<FolderInfo> getFolderDetailList() {
        return folderDetailList;
    }

    public String getLastFolderId() {
        return lastFolderId;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setFolderDetailList(List<FolderInfo> folderDetailList) {
        this.folderDetailList = folderDetailList;
    }

    public void setLastFolderId(String lastFolderId) {
        this.lastFolderId = lastFolderId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Prints the two strings in quotes and the list through List.toString. FolderInfo does not
     * override toString, so each entry prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "FolderListResp{" +
                "lastUpdateTime='" + lastUpdateTime + '\'' +
                ", lastFolderId='" + lastFolderId + '\'' +
                ", folderDetailList=" + folderDetailList +
                '}';
    }
}
