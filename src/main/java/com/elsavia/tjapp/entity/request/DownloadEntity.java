/*
 * Holds a path, an audio id and a temporary name for a download, each set and read through plain
 * accessors.
 */
package com.elsavia.tjapp.entity.request;

public class DownloadEntity {
    private String path;
    private String audioId;
    /**
     * Starts as an empty string, unlike path and audioId, which stay null until set.
     */
    private String tempname = "";

    public String getAudioId() {
        return audioId;
    }

    public String getPath() {
        return path;
    }

    public String getTempname() {
        return tempname;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTempname(String tempname) {
        this.tempname = tempname;
    }
}
