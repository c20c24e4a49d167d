/*
 * Serializable, read-only result of a task: the result text, task id and status, a failure reason
 * and a thumbnail URL, each with a getter and no setter.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class ImageTextMinutesBean implements Serializable {

    private String aiResult;

    private String taskId;

    private String taskStatus;

    private String failReason;

    private String infographicThumbnailUrl;

    public String getAiResult() {
        return aiResult;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getInfographicThumbnailUrl() {
        return infographicThumbnailUrl;
    }
}
