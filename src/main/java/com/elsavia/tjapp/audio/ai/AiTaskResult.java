package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

/**
 * Holds raw fields only. taskStatus is not interpreted here, so any spelling or case passes
 * through unchanged.
 */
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

    public void setAiResult(String paramString) {
        this.aiResult = paramString;
    }

    public void setFailReason(String paramString) {
        this.failReason = paramString;
    }

    public void setTaskStatus(String paramString) {
        this.taskStatus = paramString;
    }
}
