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
    private List<RefItem> refs;

    private String resultType;

    private String title;

    /**
     * Kept as the raw string; isFavored and setFavored are the only places that give it a meaning.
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
     * Only the exact, case-sensitive "YES" counts as favored, so null, "yes" or any other value
     * reads as not favored.
     */
    public boolean isFavored() {
        return "YES".equals(this.favorState);
    }

    public void setFavorState(String paramString) {
        this.favorState = paramString;
    }

    /**
     * Always writes "YES" or "NO", which replaces any other value set through setFavorState.
     */
    public void setFavored(boolean paramBoolean) {
        this.favorState = paramBoolean ? "YES" : "NO";
    }

    public void setRefs(List<RefItem> paramList) {
        this.refs = paramList;
    }

    public void setResultType(String paramString) {
        this.resultType = paramString;
    }

    public void setSeqNo(String paramString) {
        this.seqNo = paramString;
    }

    public void setTag(String paramString) {
        this.tag = paramString;
    }

    public void setTagName(String paramString) {
        this.tagName = paramString;
    }

    public void setText(String paramString) {
        this.text = paramString;
    }

    public void setTimeOffset(long paramLong) {
        this.timeOffset = paramLong;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }
}
