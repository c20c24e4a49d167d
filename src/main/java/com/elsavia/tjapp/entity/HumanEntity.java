/*
 * Serializable record of a channel, a sell price and a nested HumanDetailEntity; the price is kept
 * as a string, so any arithmetic needs the caller to parse it first.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class HumanEntity implements Serializable {
    private String channel;
    private String sellPrice;
    private HumanDetailEntity detail;

    public String getChannel() {
        return channel;
    }

    public HumanDetailEntity getDetail() {
        return detail;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDetail(HumanDetailEntity detail) {
        this.detail = detail;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
