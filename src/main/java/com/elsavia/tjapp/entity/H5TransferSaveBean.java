/*
 * Adds six string fields to the action and extInfo inherited from BaseOpenBean: a share audio id,
 * an audio id, from, an order id, a file source and a share type. All start null, and none are
 * checked against the others.
 */
package com.elsavia.tjapp.entity;

public class H5TransferSaveBean extends BaseOpenBean {
    /**
     * Kept separate from audioId; no setter copies one into the other.
     */
    private String shareAudioId;
    private String audioId;
    private String from;
    private String orderId;
    private String fileSource;
    private String shareType;

    public String getAudioId() {
        return audioId;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getFrom() {
        return from;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShareAudioId() {
        return shareAudioId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShareAudioId(String shareAudioId) {
        this.shareAudioId = shareAudioId;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
