package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class TradeInfo implements Serializable {

    private String biz;

    private String code;

    public String getBiz() {
        return biz;
    }

    public String getCode() {
        return code;
    }
}
