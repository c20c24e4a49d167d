/*
 * Serializable holder for a saved mind map: transcript text, a version string, a numeric type,
 * hjFrom and language codes, a save time and a thumbnail URL, each set and read without checks.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class MindMapBean implements Serializable {
    private String transcriptResult;
    private String version;
    /**
     * type, hjFrom and languageType are raw ints that default to 0 when unset, and nothing in this
     * class maps them to meanings.
     */
    private int type;
    private int hjFrom;
    /**
     * saveTime is a long that defaults to 0 when unset, so 0 cannot be told apart from a missing
     * time.
     */
    private long saveTime;
    private int languageType;
    /**
     * The thumbnail URL is kept as text and may be null when no image exists yet.
     */
    private String mindMapThumbnailUrl;

    public int getHjFrom() {
        return hjFrom;
    }

    public int getLanguageType() {
        return languageType;
    }

    public String getMindMapThumbnailUrl() {
        return mindMapThumbnailUrl;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getTranscriptResult() {
        return transcriptResult;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setHjFrom(int hjFrom) {
        this.hjFrom = hjFrom;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setMindMapThumbnailUrl(String mindMapThumbnailUrl) {
        this.mindMapThumbnailUrl = mindMapThumbnailUrl;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setTranscriptResult(String transcriptResult) {
        this.transcriptResult = transcriptResult;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
