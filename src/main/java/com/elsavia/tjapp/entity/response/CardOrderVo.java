/*
 * Server result through BaseEntity that adds an id, a price and a WebTradeSubscribeInfo object;
 * the price can be set but not read back, and subscriptionInfo is stored and returned as the same
 * object.
 */
package com.elsavia.tjapp.entity.response;

public class CardOrderVo extends BaseEntity {

    private WebTradeSubscribeInfo subscriptionInfo;

    private String id;

    private String price;

    public WebTradeSubscribeInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public void setSubscriptionInfo(WebTradeSubscribeInfo subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
