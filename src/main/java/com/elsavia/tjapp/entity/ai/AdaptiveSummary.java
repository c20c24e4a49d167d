/*
 * Serializable record of one AI task, holding its type, status, id and result text as plain
 * Strings that are set and read without validation.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

/**
 * AI服务实体类
 * 职责：AI功能相关的业务实体定义
 */
public class AdaptiveSummary implements Serializable {
    private String taskType;//任务类型
    /**
     * The status is free text; no set of allowed values is enforced here, so callers compare it
     * against their own constants.
     */
    private String taskStatus;//任务状态
    private String taskId;
    private String aiResult;//自适应纪要

    public String getAiResult() {
        return aiResult;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
