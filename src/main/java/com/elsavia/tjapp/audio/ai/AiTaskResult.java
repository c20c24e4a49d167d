/*
 * Serializable holder for the outcome of one AI task: the raw result text, its status string and a
 * failure reason, each set and read through plain accessors with no checks.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

public class AiTaskResult implements Serializable {
    private String aiResult;

    private String failReason;

    private String taskStatus;

    public String getAiResult() {
        return this.aiResult;
    }

    public String getFailReason() {
        return this.failReason;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
