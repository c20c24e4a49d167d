/*
 * Carries one flag saying whether an order is free; it stays false until setFreeOrder sets it.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class FreeOrderEntity implements Serializable {
    private boolean freeOrder;

    public boolean isFreeOrder() {
        return freeOrder;
    }

    public void setFreeOrder(boolean freeOrder) {
        this.freeOrder = freeOrder;
    }
}
