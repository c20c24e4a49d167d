/*
 * Bundles three strings fixed at construction and exposed only through getters.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * 订单状态更新事件
 */

public class UpdateOrderToastEvent {
    private String orderId;
    private String fileId;
    private String orderState;
    /**
     * Argument order is orderId, fileId, orderState; all are Strings, so swapped arguments still
     * compile.
     */
    public UpdateOrderToastEvent(String orderId,String fileId,String orderState){
        this.orderId = orderId;
        this.fileId = fileId;
        this.orderState = orderState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getOrderState() {
        return orderState;
    }
}
