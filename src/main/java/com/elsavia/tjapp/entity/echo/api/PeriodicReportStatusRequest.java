/*
 * Immutable request that marks one periodic report task as read; the private constructor leaves
 * read(taskId) as the only way to build one, so every instance carries readStatus "READ".
 */
package com.elsavia.tjapp.entity.echo.api;

import java.io.Serializable;

/**
 * Periodic report status update request.
 */
public final class PeriodicReportStatusRequest implements Serializable {
    private final String readStatus;
    private final String taskId;

    private PeriodicReportStatusRequest(String readStatus, String taskId) {
        this.readStatus = readStatus;
        this.taskId = taskId;
    }

    /**
     * Passes taskId through unchecked, so a null id yields a request whose taskId is null.
     */
    public static PeriodicReportStatusRequest read(String taskId) {
        return new PeriodicReportStatusRequest("READ", taskId);
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getTaskId() {
        return taskId;
    }
}
