/*
 * Holds a transcription result: layer counts and names, two flags, a sex string, a total length, a
 * type, raw result text, a service time and a list of Paragraph items. getResultStr joins the text
 * of every paragraph in list order, using each Paragraph's getParaghStr. type and result start as
 * empty strings and servicetime starts at 0, so none of them reads as null unless it is set to
 * null.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

/**
 * 转写结果实体类
 */

public class TransferResultList extends BaseEntity {
    private int intervalLayerCount;
    private String intervalLayerName;
    private boolean issmooth;
    private boolean issubtitles;
    private int layerCount;
    private int overAllLayerCount;
    private String overall;

    /**
     * Public, unlike the other fields, so callers can replace it without setParagraphs.
     * getResultStr reads whatever list is here at call time.
     */
    public List<Paragraph> paragraphs;
    private String sex;
    private int totalLength;
    /**
     * Starts empty rather than null.
     */
    private String type = "";

    private String result = "";
    /**
     * 0l is the long literal zero, written with a lowercase L suffix.
     */
    private long servicetime = 0l;

    /**
     * Explicit no-arg constructor. The fields keep their declared initial values.
     */
    public TransferResultList() {
    }

    public long getServicetime() {
        return servicetime;
    }

    public void setServicetime(long servicetime) {
        this.servicetime = servicetime;
    }

    public int getIntervalLayerCount() {
        return intervalLayerCount;
    }

    public String getIntervalLayerName() {
        return intervalLayerName;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public int getOverAllLayerCount() {
        return overAllLayerCount;
    }

    public String getOverall() {
        return overall;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public String getResult() {
        return result;
    }

    /**
     * 获取整个转写文字内容
     */
    public String getResultStr() {
        // No separator is placed between paragraphs, so texts "Hi." and "Bye." give "Hi.Bye.".
        StringBuffer sb = new StringBuffer();
        // A null list yields "" rather than an exception, and an empty list yields the same.
        if (paragraphs != null) {
            int count = paragraphs.size();
            for (int i = 0; i < count; i++) {
                // Each element must be non-null, because getParaghStr is called on it directly.
                sb.append(paragraphs.get(i).getParaghStr());
            }
        }
        return sb.toString();
    }

    public String getSex() {
        return sex;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public String getType() {
        return type;
    }

    public boolean isIssmooth() {
        return issmooth;
    }

    public boolean isIssubtitles() {
        return issubtitles;
    }

    public void setIntervalLayerCount(int intervalLayerCount) {
        this.intervalLayerCount = intervalLayerCount;
    }

    public void setIntervalLayerName(String intervalLayerName) {
        this.intervalLayerName = intervalLayerName;
    }

    public void setIssmooth(boolean issmooth) {
        this.issmooth = issmooth;
    }

    public void setIssubtitles(boolean issubtitles) {
        this.issubtitles = issubtitles;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    public void setOverAllLayerCount(int overAllLayerCount) {
        this.overAllLayerCount = overAllLayerCount;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public void setParagraphs(List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setType(String type) {
        this.type = type;
    }

}
