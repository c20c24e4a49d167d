/*
 * Request for the image-text report, carrying the audio, file source and order ids together with
 * an aiPowerType and an optional template id.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

/**
 * AI图文速记 -- 生成报告请求参数
 */
public class ImageTextRequest implements Serializable {

    /**
     * 录音ID/音频ID
     */
    private String audioId;
    private String fileSource;

    /**
     * 转写订单ID
     */
    private String orderId;

    /**
     * aiPowerType is free text; no allowed values are defined or checked in this class.
     */
    private String aiPowerType;
    private String templateId;

    /**
     * Delegates with a null templateId so one constructor does all the assignment. Unlike
     * GenerateRequest, there is no no-argument constructor.
     */
    public ImageTextRequest(String audioId, String fileSource, String orderId, String aiPowerType) {
        this(audioId, fileSource, orderId, aiPowerType, null);
    }

    /**
     * All five values are stored unchecked, so a null orderId or audioId passes construction and
     * surfaces only where the request is used.
     */
    public ImageTextRequest(String audioId, String fileSource, String orderId, String aiPowerType, String templateId) {
        this.audioId = audioId;
        this.fileSource = fileSource;
        this.orderId = orderId;
        this.aiPowerType = aiPowerType;
        this.templateId = templateId;
    }

    public String getAiPowerType() {
        return aiPowerType;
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

    public String getTemplateId() {
        return templateId;
    }

    public void setAiPowerType(String aiPowerType) {
        this.aiPowerType = aiPowerType;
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

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
