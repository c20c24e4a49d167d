/*
 * Describes one folder: ids, name, owner, creation time, default flag, file count, delete status
 * and color, plus a long-press flag used for list display. Instances start empty and are filled
 * through setters, or through the six-argument constructor. FolderListResp holds a list of them.
 * The fixed serialVersionUID keeps serialized instances readable as long as the field set stays
 * compatible.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

/**
 * 文件夹 信息
 */
public class FolderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is a boxed Long and can be null, while folderId is a separate string identifier, so the
     * two are set and read independently.
     */
    private Long id;
    private String folderId;
    private String folderName;
    private long createTime;
    private String userId;
    private boolean isDefault;
    private int fileCount;
    private int deleteStatus;
    /**
     * 文件夹列表长按操作
     */
    private boolean isLongClick;

    /**
     * 文件夹颜色
     */
    private String folderColor;

    /**
     * Leaves every field at its default (null, 0 or false) for filling through setters.
     */
    public FolderInfo() {
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDeleteStatus() {
        return this.deleteStatus;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public String getFolderColor() {
        return this.folderColor;
    }

    /**
     * 返回文件夹id
     *
     * @return
     */
    public String getFolderId() {
        return this.folderId;
    }

    /**
     * 返回文件夹名称
     *
     * @return
     */
    public String getFolderName() {
        return this.folderName;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * isDefault is read and written as getIsDefault/setIsDefault, while isLongClick uses
     * isLongClick/setLongClick, so the accessor names follow different patterns for the two
     * booleans.
     */
    public boolean getIsDefault() {
        return this.isDefault;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isLongClick() {
        return this.isLongClick;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setFolderColor(String folderColor) {
        this.folderColor = folderColor;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 设置文件夹列表是否处于长按的状态
     *
     * @param isLongClick
     */
    public void setLongClick(boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets only six fields. isDefault and isLongClick stay false, and fileCount and deleteStatus
     * stay 0 until their setters run.
     */
    public FolderInfo(Long id, String folderId, String folderName, String userId, long createTime, String folderColor) {
        this.id = id;
        this.folderId = folderId;
        this.folderName = folderName;
        this.userId = userId;
        this.createTime = createTime;
        this.folderColor = folderColor;
    }
}
