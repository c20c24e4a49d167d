/*
 * Read-only recharge record: an id, a price and a pay time kept as text, and a list of detail
 * entries that each carry only a name.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoEntity implements Serializable {

    private List<RechargeDetailBean> details;

    /**
     * Price is a String, so any arithmetic on it needs parsing first.
     */
    private String price;

    private String payTime;

    private String id;

    public List<RechargeDetailBean> getDetails() {
        return details;
    }

    public String getPrice() {
        return price;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getId() {
        return id;
    }

    public static class RechargeDetailBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
