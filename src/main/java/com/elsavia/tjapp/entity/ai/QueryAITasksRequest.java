/*
 * Request for listing the AI tasks of one recording, keyed by audio id, file source and order id.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

/**
 * AI查询报告列表 -- 请求参数
 */
public class QueryAITasksRequest implements Serializable {

    /**
     * 录音ID/音频ID
     */
    private String audioId;

    /**
     * QueryAITasksRequestValidator does not check fileSource, so a null value still passes
     * validation.
     */
    private String fileSource;

    /**
     * 转写订单ID
     */
    private String orderId;

    /**
     * Leaves all ids null, which QueryAITasksRequestValidator.isValid rejects until both audioId
     * and orderId are set.
     */
    public QueryAITasksRequest() {
    }

    public QueryAITasksRequest(String audioId, String fileSource, String orderId) {
        this.audioId = audioId;
        this.fileSource = fileSource;
        this.orderId = orderId;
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
