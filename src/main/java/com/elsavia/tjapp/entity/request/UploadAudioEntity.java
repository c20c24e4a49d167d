/*
 * Holds the state of one audio upload: its file ids, network path, duration, account and whether
 * it is still uploading or done. It is Serializable, and the no-argument constructor starts every
 * string field as empty rather than null.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

/**
 * 上传音频实体类.
 */
public class UploadAudioEntity implements Serializable {

    /**
     * Fixed so serialized copies stay readable while the fields keep their shape.
     */
    private static final long serialVersionUID = -1968171165574250168L;

    private String uploadFileId;
    private String uploadNetPath;
    private String uploadStatus;
    private long duration;
    private String accountInfo;
    private String webfileId;

    /**
     * uploadStatus: 0为上传中，1为上传完成
     */
    public static final String UPLOADING = "0";
    public static final String COMPLETE_UPLOAD = "1";

    /**
     * The last parameter is spelled webFileId but is stored in the field webfileId.
     */
    public UploadAudioEntity(String uploadFileId, String uploadNetPath, String uploadStatus, long duration, String accountInfo, String webFileId) {
        this.uploadFileId = uploadFileId;
        this.uploadNetPath = uploadNetPath;
        this.uploadStatus = uploadStatus;
        this.duration = duration;
        this.accountInfo = accountInfo;
        this.webfileId = webFileId;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public long getDuration() {
        return duration;
    }

    public String getUploadFileId() {
        return uploadFileId;
    }

    public String getUploadNetPath() {
        return uploadNetPath;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public String getWebfileId() {
        return webfileId;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUploadFileId(String uploadFileId) {
        this.uploadFileId = uploadFileId;
    }

    public void setUploadNetPath(String uploadNetPath) {
        this.uploadNetPath = uploadNetPath;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setWebfileId(String webfileId) {
        this.webfileId = webfileId;
    }

    /**
     * Strings start empty, not null, so getters can be used without null checks; duration keeps
     * its default of 0.
     */
    public UploadAudioEntity() {
        this.uploadFileId = "";
        this.uploadNetPath = "";
        this.uploadStatus = "";
        this.accountInfo = "";
        this.webfileId = "";
    }
}
