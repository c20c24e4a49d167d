/*
 * Serializable holder for an estimated time and a task id, which start at zero and null until set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class AutoOrganizeResp implements Serializable {

    private long estimatedTime;
    private String taskId;

    public long getEstimatedTime() {
        return estimatedTime;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Takes an int that widens into the long field, so only values in int range can pass through
     * here.
     */
    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
