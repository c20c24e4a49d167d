/*
 * Serializable bean for one item in an AI result, holding its sequence number, time offset, tag,
 * text, title, result type, reference list and favourite state. Setters store values without
 * checks, and the favourite flag is kept as a string rather than a boolean.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;
import java.util.List;

/**
 * AI 结果中的单条结果项。
 */
public class AiResultItem implements Serializable {
    private String seqNo;
    private long timeOffset;
    private String tag;
    private String tagName;
    private String text;
    /**
     * setRefs stores the caller's list reference, so later edits to that list show through
     * getRefs.
     */
    private List<RefItem> refs;

    private String resultType;

    private String title;

    /**
     * Holds "YES" or "NO" when written through setFavored, but setFavorState accepts any string.
     */
    private String favorState;

    public String getFavorState() {
        return this.favorState;
    }

    public List<RefItem> getRefs() {
        return this.refs;
    }

    public String getResultType() {
        return this.resultType;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getText() {
        return this.text;
    }

    public long getTimeOffset() {
        return this.timeOffset;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Only the exact string "YES" counts as favourited, so "yes", "NO" or null all read as false.
     */
    public boolean isFavored() {
        return "YES".equals(this.favorState);
    }

    public void setFavorState(String favorState) {
        this.favorState = favorState;
    }

    public void setFavored(boolean favored) {
        this.favorState = favored ? "YES" : "NO";
    }

    public void setRefs(List<RefItem> refs) {
        this.refs = refs;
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

    public void setTagName(String tagName) {
        this.tagName = tagName;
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
}
