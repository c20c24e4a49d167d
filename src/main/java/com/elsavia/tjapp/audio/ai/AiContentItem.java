/*
 * Serializable bean for one AI content entry that is either text or an image, carrying its
 * content, evidence, image ID and a timestamp. Fields are set one by one through setters with no
 * checks, and the type string alone decides which kind the item is.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

/**
 * 带类型（文本/图片）的单条内容。
 */
public class AiContentItem implements Serializable {
    private String type;
    private String content;
    private String evidence;
    private String imageId;
    private long timestamp;

    public String getContent() {
        return this.content;
    }

    public String getEvidence() {
        return this.evidence;
    }

    public String getImageId() {
        return this.imageId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getType() {
        return this.type;
    }

    /**
     * The match is exact and case-sensitive, so "Image" or a null type makes both isImageType and
     * isTextType return false.
     */
    public boolean isImageType() {
        return "image".equals(this.type);
    }

    public boolean isTextType() {
        return "text".equals(this.type);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
