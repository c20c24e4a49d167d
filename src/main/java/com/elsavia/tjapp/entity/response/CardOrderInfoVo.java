package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class CardOrderInfoVo implements Serializable {

    private List<CardOrderDetailBean> details;

    private String createTime;

    private String id;

    private String price;

    private String tradeType;

    private boolean userRights;

    public List<CardOrderDetailBean> getDetails() {
        return details;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getTradeType() {
        return tradeType;
    }

    public boolean isUserRights() {
        return userRights;
    }

    public static class CardOrderDetailBean implements Serializable {

    }
}
