/*
 * Serializable request carrying six strings: rttId and seqNo, a favorOrCancel value, and orderId,
 * audioId and fileSource. It has only the default constructor, so every field starts null until
 * its setter runs.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class InsightFavorRequestDTO  implements Serializable {

    /**
     * The fields are package-private, so classes in this package can set them without the setters.
     */
    String rttId;
    String seqNo;
    String favorOrCancel;
    String orderId;
    String audioId;
    String fileSource;

    public String getAudioId() {
        return audioId;
    }

    public String getFavorOrCancel() {
        return favorOrCancel;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRttId() {
        return rttId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setFavorOrCancel(String favorOrCancel) {
        this.favorOrCancel = favorOrCancel;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
