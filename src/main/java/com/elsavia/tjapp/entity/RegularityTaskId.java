/*
 * Pairs a task identifier with a status string; both are plain values with no checks or defaults.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class RegularityTaskId implements Serializable {

    private String taskId;
    private String taskStatus;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
