package com.elsavia.tjapp.entity.response;

public class TradeInfo extends BaseEntity {

    private String biz;

    private String code;

    public String getBiz() {
        return biz;
    }

    public String getCode() {
        return code;
    }
}
