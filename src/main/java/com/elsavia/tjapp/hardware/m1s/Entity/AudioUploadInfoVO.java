/*
 * Carries one recording's upload details as a BaseEntity: the audio path, a cloud file id with its
 * status, an order file id with its status, and an upload URL. Each field is read and written only
 * through a plain getter and setter, with no checks or derived values.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class AudioUploadInfoVO extends BaseEntity{
    private String audioPath;
    private String cloudFileId;
    private int cloudUploadStatus;
    /**
     * Starts as an empty string instead of null, so getOrderFileId returns "" until a setter runs,
     * while the other strings start null.
     */
    private String orderFileId = "";
    private int orderUploadStatus;
    private String uploadUrl;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public int getCloudUploadStatus() {
        return cloudUploadStatus;
    }

    public void setCloudUploadStatus(int cloudUploadStatus) {
        this.cloudUploadStatus = cloudUploadStatus;
    }

    public String getOrderFileId() {
        return orderFileId;
    }

    public void setOrderFileId(String orderFileId) {
        this.orderFileId = orderFileId;
    }

    public int getOrderUploadStatus() {
        return orderUploadStatus;
    }

    public void setOrderUploadStatus(int orderUploadStatus) {
        this.orderUploadStatus = orderUploadStatus;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
