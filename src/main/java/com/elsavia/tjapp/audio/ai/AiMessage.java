/*
 * Holds one serializable AI insight: its text, a map of references by key, a time offset, and
 * strings for result type, sequence number and favor status. AiChatAdapter numbers the references
 * by sorted key and shows the time offset as the clickable time label. Getters and setters store
 * values without checking them.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;
import java.util.Map;

public class AiMessage implements Serializable {
    //内容
    private String text;
    private String resultType;
    private String seqNo;
    // 引用信息
    private Map<String, AiContentItem> refs;
    private String favorStatus;

    /**
     * Formatted for the time label, and also used as the timestamp of the reference sent when that
     * label is clicked.
     */
    private long timeOffset;
    public String getFavorStatus() {
        return favorStatus;
    }

    public Map<String, AiContentItem> getRefs() {
        return refs;
    }

    public String getResultType() {
        return resultType;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getText() {
        return text;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setFavorStatus(String favorStatus) {
        this.favorStatus = favorStatus;
    }

    public void setRefs(Map<String, AiContentItem> refs) {
        this.refs = refs;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }
}
