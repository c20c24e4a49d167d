/*
 * Request value for a mind-map task, carrying the audio id, file source, order id, task type and
 * result type. Its only constructor takes all five, so no no-argument constructor exists.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class GenerateMindMapRequest implements Serializable {
    private String audioId;
    private String fileSource;
    private String orderId;
    private String taskType;
    private String resultType;

    /**
     * Arguments are stored as given with no null or blank checks, so callers must validate the ids
     * first. Each setter can still replace a field after construction.
     */
    public GenerateMindMapRequest(String audioId, String fileSource, String orderId, String taskType, String resultType) {
        this.audioId = audioId;
        this.fileSource = fileSource;
        this.orderId = orderId;
        this.taskType = taskType;
        this.resultType = resultType;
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

    public String getResultType() {
        return resultType;
    }

    public String getTaskType() {
        return taskType;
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

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
