/*
 * Serializable pair of order id and file source that names one entry; DeleteOrderListBean and
 * DeleteOrderResponse hold lists of it.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class DeleteOrderBean  implements Serializable {
    private String fileSource;
    private String orderId;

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
