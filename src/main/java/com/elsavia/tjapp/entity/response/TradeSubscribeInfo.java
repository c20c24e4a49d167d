package com.elsavia.tjapp.entity.response;

/**
 * Holds the store order id and the payment info as strings. Both fields are declared below the
 * accessors and stay null until set.
 */
public class TradeSubscribeInfo {
    /**
     * 获取商户订单号id
     *
     * @return storeOrderId 商户订单号id
     */
    public String getStoreOrderId() {
        return storeOrderId;
    }

    /**
     * 获取支付信息
     *
     * @return tradeInfo 支付信息
     */
    public String getTradeInfo() {
        return tradeInfo;
    }

    /**
     * 设置商户订单号id
     *
     * @param storeOrderId 商户订单号id
     */
    public void setStoreOrderId(String storeOrderId) {
        this.storeOrderId = storeOrderId;
    }

    /**
     * 设置支付信息
     *
     * @param tradeInfo 支付信息
     */
    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    /**
     * storeOrderId : 商户订单号id
     * tradeInfo : 支付信息
     */
    private String storeOrderId;

    private String tradeInfo;

}
