package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MemberVipEntity implements Serializable {

    private String param;

    private String productInfo;

    private String payType;

    public String getParam() {
        return param;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getPayType() {
        return payType;
    }
}
