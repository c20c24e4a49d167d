/*
 * Request to generate an AI report. It identifies the audio, its file source and the transcription
 * order, and may carry a template id.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

/**
 * AI智能纪要 -- 生成报告请求参数
 */
public class GenerateRequest implements Serializable {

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
     * The template id stays null unless it is passed to the four-argument constructor or to
     * setTemplateId.
     */
    private String templateId;

    /**
     * The no-argument constructor leaves every field null, for code that fills the request through
     * setters.
     */
    public GenerateRequest() {
    }

    public GenerateRequest(String audioId, String fileSource, String orderId) {
        // Delegates with a null template id, so all assignment happens in one constructor.
        this(audioId, fileSource, orderId, null);
    }

    public GenerateRequest(String audioId, String fileSource, String orderId, String templateId) {
        this.audioId = audioId;
        this.fileSource = fileSource;
        this.orderId = orderId;
        this.templateId = templateId;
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
