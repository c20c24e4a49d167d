/*
 * Serializable, read-only pair of a task status string and an order id, each with a getter and no
 * setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ShareSaveTaskResponse implements Serializable {

    private String taskStatus;

    private String orderId;

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getOrderId() {
        return orderId;
    }
}
