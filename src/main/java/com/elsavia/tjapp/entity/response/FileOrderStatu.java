/*
 * Carries an order id, a numeric type and an int transcript status on top of BaseEntity. The
 * fields have package access, so classes in this package can read or write them without the
 * accessors.
 */
package com.elsavia.tjapp.entity.response;

public class FileOrderStatu extends BaseEntity {

    String orderId;
    long type;
    int transcriptStatus;

    public String getOrderId() {
        return orderId;
    }

    public int getTranscriptStatus() {
        return transcriptStatus;
    }

    public long getType() {
        return type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTranscriptStatus(int transcriptStatus) {
        this.transcriptStatus = transcriptStatus;
    }

    public void setType(long type) {
        this.type = type;
    }
}
