/*
 * Carries the result of an order request: an order id, an rttId and an error code, each kept as a
 * plain string, on top of the fields inherited from BaseEntity.
 */
package com.elsavia.tjapp.websocket.user;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class RequestOrderResult extends BaseEntity {

    private String orderId;
    private String rttId;

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRttId() {
        return rttId;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }
}
