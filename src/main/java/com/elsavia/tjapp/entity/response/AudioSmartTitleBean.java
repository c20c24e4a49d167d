/*
 * Serializable holder of three strings (smart title content, its status and an audio id) with
 * plain getters and setters and no checks or defaults, so each field is null until set; the status
 * is kept as free text, not a fixed set of values.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class AudioSmartTitleBean implements Serializable {
    private String smartTitleContent;
    private String smartTitleStatus;
    private String audioId;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getSmartTitleContent() {
        return smartTitleContent;
    }

    public void setSmartTitleContent(String smartTitleContent) {
        this.smartTitleContent = smartTitleContent;
    }

    public String getSmartTitleStatus() {
        return smartTitleStatus;
    }

    public void setSmartTitleStatus(String smartTitleStatus) {
        this.smartTitleStatus = smartTitleStatus;
    }
}
