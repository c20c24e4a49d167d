/*
 * Serializable holder of a single task id string, exposed read-only through its getter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ShareSaveResponse implements Serializable {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
