/*
 * Serializable, read-only order record: id, price, creation time, an int trade type, a userRights
 * flag and a list of detail entries. The nested CardOrderDetailBean describes each entry by name,
 * product id, duration, an int expire type and a long expire time.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class CardOrderInfoVo implements Serializable {

    /**
     * Has no initializer, so getDetails returns null, not an empty list, when no details were
     * filled in.
     */
    private List<CardOrderDetailBean> details;

    private String createTime;

    private String id;

    private String price;

    private int tradeType;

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

    public int getTradeType() {
        return tradeType;
    }

    public boolean isUserRights() {
        return userRights;
    }

    public static class CardOrderDetailBean implements Serializable {

        private String name;

        private long expireTime;

        private String productId;

        private int expireType;

        private String duration;

        public String getName() {
            return name;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getProductId() {
            return productId;
        }

        public int getExpireType() {
            return expireType;
        }

        public String getDuration() {
            return duration;
        }
    }
}
