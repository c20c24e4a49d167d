/*
 * Serializable event holding the data of an active-card dialog: the human flag, order id, gift id,
 * date and card name. The flag, order id and gift id can be set and read back. The date and card
 * name have setters only.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ActiveCardDialogEvent implements Serializable {

    private boolean human;

    private String orderid;

    private String giftId;

    private String date;

    private String cardName;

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

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
