/*
 * Serializable triple that links a mind-map thumbnail URL to an audio id and a result type, all
 * stored as Strings without checks.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class MindMapImageBean implements Serializable {
    /**
     * The URL is plain text; nothing here checks that it is well formed.
     */
    private String mindMapThumbnailUrl;
    private String audioId;
    private String resultType;

    public String getAudioId() {
        return audioId;
    }

    public String getMindMapThumbnailUrl() {
        return mindMapThumbnailUrl;
    }

    public String getResultType() {
        return resultType;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setMindMapThumbnailUrl(String mindMapThumbnailUrl) {
        this.mindMapThumbnailUrl = mindMapThumbnailUrl;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
