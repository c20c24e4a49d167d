package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ExportDataEntity implements Serializable {

    private int shareType;

    private String paragraphList;

    private String ext;

    private String title;

    private String orderId;

    private String audioId;

    private String fileSource;

    private String localVersion;

    private String speakMap;

    private boolean supportClean;

    private boolean cleanData;

    private boolean speakToggleOn;

    private boolean speakTimeToggleOn;

    public int getShareType() {
        return shareType;
    }

    public String getParagraphList() {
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

    public String getLocalVersion() {
        return localVersion;
    }

    public String getSpeakMap() {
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
