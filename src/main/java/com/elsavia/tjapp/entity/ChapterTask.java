/*
 * Serializable, read-only holder of one task id; it has no setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ChapterTask implements Serializable {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
