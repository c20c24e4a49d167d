/*
 * Immutable request to switch a recording's summary template to templateId, keyed by order id, a
 * long original audio id and file source.
 */
package com.elsavia.tjapp.entity.ai;

import com.google.gson.annotations.SerializedName;

/**
 * 切换纪要模板
 */
public class SummaryTemplateSwitchRequest {
    @SerializedName("orderId")
    private final String orderId;
    private final long originAudioId;
    private final String fileSource;
    /**
     * The target template id is stored unchecked; null passes construction.
     */
    private final  String templateId;

    public SummaryTemplateSwitchRequest(String orderId, long originAudioId, String fileSource, String templateId) {
        this.orderId = orderId;
        this.originAudioId = originAudioId;
        this.fileSource = fileSource;
        this.templateId = templateId;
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

    public String getTemplateId() {
        return templateId;
    }
}
