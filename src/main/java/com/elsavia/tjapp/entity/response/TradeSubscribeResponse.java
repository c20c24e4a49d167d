/*
 * Response added to BaseEntity that carries a code and a nested Biz whose only content is the
 * trade info string; neither level has setters.
 */
package com.elsavia.tjapp.entity.response;

public class TradeSubscribeResponse extends BaseEntity {

    private Biz biz;

    private String code;

    public Biz getBiz() {
        return biz;
    }

    public String getCode() {
        return code;
    }

    /**
     * The trade to hand to the payment app.
     */
    public static class Biz implements java.io.Serializable {

        private String tradeInfo;

        public String getTradeInfo() {
            return tradeInfo;
        }
    }
}
