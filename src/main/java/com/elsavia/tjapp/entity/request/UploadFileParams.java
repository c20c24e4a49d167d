/*
 * Serializable parameters for a file upload: audio name, uuid, path, duration, file id and time,
 * all kept as strings. Every field but audioTime can be read and written; audioTime is set-only.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class UploadFileParams implements Serializable {

    private String audioName;

    private String audioUuid;

    /**
     * Held as a String, so a numeric duration must be turned into text before setFileDuration is
     * called.
     */
    private String fileDuration;

    private String fileId;

    private String audioPath;

    private String audioTime;

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUuid() {
        return audioUuid;
    }

    public void setAudioUuid(String audioUuid) {
        this.audioUuid = audioUuid;
    }

    public String getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }
}
