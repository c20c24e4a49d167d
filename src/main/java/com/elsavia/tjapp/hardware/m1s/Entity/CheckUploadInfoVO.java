/*
 * Holds one recording's upload state for two upload paths, cloud and order, each with its file id,
 * status code, uploaded size and upload URL, plus an error flag and error description. It has no
 * behaviour beyond getters and setters and is the element type of CheckUploadListEntity's list.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

public class CheckUploadInfoVO {

    /**
     * All String fields except cloudFileId start as empty strings, so their getters return ""
     * rather than null before any setter runs.
     */
    private String audioPath = "";
    /**
     * Unlike the other strings, this one has no initial value and stays null until setCloudFileId
     * is called.
     */
    private String cloudFileId;
    private int cloudUploadStatus;
    /**
     * The two uploaded sizes are longs, so values beyond the int range fit; like the other numeric
     * fields they default to zero.
     */
    private long cloudUploadedSize;
    private String errorDesc = "";
    /**
     * Error flag stored as an int rather than a boolean and exposed through getIsError and
     * setIsError; it defaults to 0.
     */
    private int isError;
    private String orderFileId = "";
    private int orderUploadStatus;
    private long orderUploadedSize;
    private String orderUploadUrl = "";
    private String cloudUploadUrl = "";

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

    public String getCloudUploadUrl() {
        return cloudUploadUrl;
    }

    public void setCloudUploadUrl(String cloudUploadUrl) {
        this.cloudUploadUrl = cloudUploadUrl;
    }

    public long getCloudUploadedSize() {
        return cloudUploadedSize;
    }

    public void setCloudUploadedSize(long cloudUploadedSize) {
        this.cloudUploadedSize = cloudUploadedSize;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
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

    public String getOrderUploadUrl() {
        return orderUploadUrl;
    }

    public void setOrderUploadUrl(String orderUploadUrl) {
        this.orderUploadUrl = orderUploadUrl;
    }

    public long getOrderUploadedSize() {
        return orderUploadedSize;
    }

    public void setOrderUploadedSize(long orderUploadedSize) {
        this.orderUploadedSize = orderUploadedSize;
    }
}
