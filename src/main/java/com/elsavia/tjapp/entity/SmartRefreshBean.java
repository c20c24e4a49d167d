/*
 * Pairs an audio id with a file-source string, both plain values with a getter and setter each.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class SmartRefreshBean implements Serializable {

    private String audioId;
    private String fileSource;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

}
