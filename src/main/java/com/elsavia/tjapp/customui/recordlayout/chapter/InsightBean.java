/*
 * Serializable holder for one insight: its sequence number, time offset, text, title, result type,
 * tag and a favored flag, exposed through plain getters and setters with no validation.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.io.Serializable;

public class InsightBean implements Serializable {
    /**
     * Fixed so instances serialized before a change to the class can still be read afterwards, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 7278484715738014842L;
    private String seqNo;
    private long timeOffset;
    private String text;
    private String title;
    private String resultType;
    private boolean favored;
    private String tag;

    public InsightBean() {
        super();
    }

    public String getResultType() {
        return resultType;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints every field, including the full text.
     */
    @Override
    public String toString() {
        return "InsightBean{" +
                "seqNo='" + seqNo + '\'' +
                ", timeOffset=" + timeOffset +
                ", text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", resultType='" + resultType + '\'' +
                ", favored=" + favored +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * An int argument picks this overload and is widened to long, storing the same value the long
     * setter would.
     */
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }
}
