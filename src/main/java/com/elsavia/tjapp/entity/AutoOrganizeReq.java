/*
 * Serializable value pairing an order id with a file source; the only constructor requires both,
 * and the setters can replace either later.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class AutoOrganizeReq implements Serializable {
    /**
     * Package-private, so classes in this package can read and write it directly without the
     * accessors.
     */
    String orderId;
    String fileSource;

    public AutoOrganizeReq(String orderId, String fileSource) {
        this.orderId = orderId;
        this.fileSource = fileSource;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
