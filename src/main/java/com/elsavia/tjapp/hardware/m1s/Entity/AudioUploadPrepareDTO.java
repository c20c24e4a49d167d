/*
 * Plain data holder for preparing an audio upload: it stores a path, name, byte size and integer
 * upload type, each read and written only through its getter and setter, with no checks.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

public class AudioUploadPrepareDTO {
    private String audioPath;
    /**
     * uploadType is a bare int, and no values for it are defined here.
     */
    private int uploadType;
    private long audioSize;
    private String audioName;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }
}
