/*
 * Immutable request for summary templates. The order id, numeric original audio id and file source
 * are fixed by the constructor and exposed only through getters.
 */
package com.elsavia.tjapp.entity.ai;

/**
 * 获取纪要模板的请求参数
 */
public class SummaryTemplateQueryRequest {
    private final String orderId;
    /**
     * A primitive long, so it cannot be null, while other requests here carry audioId as a String.
     */
    private final long originAudioId;
    private final String fileSource;

    public SummaryTemplateQueryRequest(String orderId, long originAudioId, String fileSource) {
        this.orderId = orderId;
        this.originAudioId = originAudioId;
        this.fileSource = fileSource;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOriginAudioId() {
        return originAudioId;
    }
}
