package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ActiveCardDialogEvent implements Serializable {

    private boolean human;

    private String orderid;

    private String giftId;

    private String date;

    public boolean isHuman() {
        return human;
    }

    public void setHuman(boolean human) {
        this.human = human;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
