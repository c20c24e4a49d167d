/*
 * Serializable, read-only bundle of export data: the paragraphs, title and ids, a speaker map
 * keyed by integer, a localVersion and four boolean switches. No setter exists, so every field
 * keeps its default of null, 0 or false unless filled reflectively, for example by
 * deserialization.
 */
package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.entity.response.Paragraph;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExportDataEntity implements Serializable {

    private int shareType;

    private List<Paragraph> paragraphList;

    private String ext;

    private String title;

    private String orderId;

    private String audioId;

    private String fileSource;

    private long localVersion;

    /**
     * Keys are Integer, so lookups with an int autobox, and the getter returns this same map
     * object, so changes through it affect this entity.
     */
    private Map<Integer, Speaker> speakMap;

    private boolean supportClean;

    private boolean cleanData;

    private boolean speakToggleOn;

    private boolean speakTimeToggleOn;

    public int getShareType() {
        return shareType;
    }

    public List<Paragraph> getParagraphList() {
        return paragraphList;
    }

    public String getExt() {
        return ext;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getFileSource() {
        return fileSource;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public Map<Integer, Speaker> getSpeakMap() {
        return speakMap;
    }

    public boolean isSupportClean() {
        return supportClean;
    }

    public boolean isCleanData() {
        return cleanData;
    }

    public boolean isSpeakToggleOn() {
        return speakToggleOn;
    }

    public boolean isSpeakTimeToggleOn() {
        return speakTimeToggleOn;
    }
}
