/*
 * Serializable pair linking an audio id to a task id; both are plain strings, null until set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class DeepSeekTask implements Serializable {
    private String audioId;
    private String taskId;

    public String getAudioId() {
        return audioId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
