/*
 * Serializable request for an audio order, filled through setters for its order, language, SMS,
 * professional field, hot-word, folder, denoise and translation values, with files and images
 * appended to two lists that start empty. Every field except the two lists has a setter; only
 * hotWords and the two lists can be read back. The nested ImageBean describes one image by file
 * id, time offset and pixel size.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;
import java.util.List;

public class AudioOrderRequestBean implements Serializable {

    private String orderType;

    private String language;

    private String languageType;

    private String orderName;

    private String needSms;

    private String smsPhone;

    private String professionalField;

    private String hotWords;

    /**
     * Starts as an empty ArrayList and has no setter, so entries are added to the list getFiles
     * returns, which is this same list and not a copy.
     */
    private List<OrderFileBean> files = new java.util.ArrayList<>();

    /**
     * Same pattern as files: an empty list from the start, filled through the reference getImages
     * returns.
     */
    private List<ImageBean> images = new java.util.ArrayList<>();

    private String rttId;

    private String folderId;

    private String languageTypeAbbr;

    private boolean autoDenoiseEnabled;

    private String translateLanguageAbbr;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setNeedSms(String needSms) {
        this.needSms = needSms;
    }

    public void setSmsPhone(String smsPhone) {
        this.smsPhone = smsPhone;
    }

    public void setProfessionalField(String professionalField) {
        this.professionalField = professionalField;
    }

    public String getHotWords() {
        return hotWords;
    }

    public void setHotWords(String hotWords) {
        this.hotWords = hotWords;
    }

    public List<OrderFileBean> getFiles() {
        return files;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setLanguageTypeAbbr(String languageTypeAbbr) {
        this.languageTypeAbbr = languageTypeAbbr;
    }

    public void setAutoDenoiseEnabled(boolean autoDenoiseEnabled) {
        this.autoDenoiseEnabled = autoDenoiseEnabled;
    }

    public void setTranslateLanguageAbbr(String translateLanguageAbbr) {
        this.translateLanguageAbbr = translateLanguageAbbr;
    }

    /**
     * One image of the request; every field has only a setter and keeps its default, null or 0,
     * until that setter runs.
     */
    public static class ImageBean implements Serializable {

        private String fileId;

        private long timeOffset;

        private int width;

        private int height;

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setTimeOffset(long timeOffset) {
            this.timeOffset = timeOffset;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static class OrderFileBean implements Serializable {

    }
}
