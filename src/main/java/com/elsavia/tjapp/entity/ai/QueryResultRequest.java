/*
 * Request to fetch an AI result, keyed by order id, audio id and file source.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class QueryResultRequest implements Serializable {
    private String orderId;//转写订单ID
    private String audioId;//录音ID/音频ID

    private String fileSource;

    public QueryResultRequest() {
    }

    /**
     * The argument order is orderId, audioId, fileSource, unlike QueryAITasksRequest, which takes
     * audioId first. All three are Strings, so swapped arguments compile without any warning.
     */
    public QueryResultRequest(String orderId, String audioId, String fileSource) {
        this.orderId = orderId;
        this.audioId = audioId;
        this.fileSource = fileSource;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
