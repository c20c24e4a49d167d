/*
 * Serializable, read-only page of incremental order data: the orders, folderMaxUpdateTime as a
 * long, two update-time strings and the appAndHjLastPage flag.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class IncrementOrder implements Serializable {

    private long folderMaxUpdateTime;

    private List<Order> orderList;

    /**
     * A primitive boolean, so a missing value reads as false, which means not the last page.
     */
    private boolean appAndHjLastPage;

    private String updateTime;

    private String hjUpdateTime;

    public long getFolderMaxUpdateTime() {
        return folderMaxUpdateTime;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public boolean isAppAndHjLastPage() {
        return appAndHjLastPage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getHjUpdateTime() {
        return hjUpdateTime;
    }
}
