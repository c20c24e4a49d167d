package com.elsavia.tjapp.data.entity;

import com.elsavia.tjapp.entity.Order;

import java.util.List;

import orderlist.ScrollQueryParam;

/**
 * One page of a scroll query over the transcription orders: the orders, and the cursors for the
 * pages above and below it.
 */
public class OrderListResponse {
    private List<Order> list;
    private ScrollQueryParam scrollUpQueryParam;
    private ScrollQueryParam scrollDownQueryParam;

    public List<Order> getList() {
        return list;
    }

    public ScrollQueryParam getScrollUpQueryParam() {
        return scrollUpQueryParam;
    }

    public ScrollQueryParam getScrollDownQueryParam() {
        return scrollDownQueryParam;
    }
}
