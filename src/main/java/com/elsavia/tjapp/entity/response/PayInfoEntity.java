/*
 * Wraps a payment JSON string as an OperationResult; it starts as an empty string, not null.
 */
package com.elsavia.tjapp.entity.response;

import app.callback3.OperationResult;

public class PayInfoEntity implements OperationResult {
    private String payJsonStr = "";

    public String getPayJsonStr() {
        return payJsonStr;
    }

    public void setPayJsonStr(String payJsonStr) {
        this.payJsonStr = payJsonStr;
    }
}
