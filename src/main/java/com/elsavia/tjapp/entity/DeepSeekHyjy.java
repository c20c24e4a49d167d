/*
 * Serializable record of one task's id, status, failure reason and result text. All four are plain
 * strings with no checks between them, so a status and a failure reason can both be present.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class DeepSeekHyjy implements Serializable {

    private String taskStatus;
    private String failReason;
    private String aiResult;
    private String taskId;

    public String getAiResult() {
        return aiResult;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public String toString() {
        return "DeepSeekHyjy{" +
                "taskStatus='" + taskStatus + '\'' +
                ", failReason='" + failReason + '\'' +
                ", aiResult='" + aiResult + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
