package com.elsavia.tjapp.entity.response;

public class TradeInfo extends BaseEntity {

    private Biz biz;

    private String code;

    public Biz getBiz() {
        return biz;
    }

    public String getCode() {
        return code;
    }

    /**
     * The trade to hand to the payment app, and the store order it belongs to.
     */
    public static class Biz implements java.io.Serializable {

        private String tradeInfo;

        private String storeOrderId;

        public String getTradeInfo() {
            return tradeInfo;
        }

        public String getStoreOrderId() {
            return storeOrderId;
        }
    }
}
