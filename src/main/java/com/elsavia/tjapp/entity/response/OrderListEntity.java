/*
 * Holds an order-list response: a count and the OrderItemEntity rows, set independently, so count
 * is not derived from the list's size and the list stays null until set.
 */
package com.elsavia.tjapp.entity.response;

import java.util.ArrayList;

//订单列表接口返回
public class OrderListEntity extends BaseEntity
{
    private int count;
    private ArrayList<OrderItemEntity> orderlist;

    public ArrayList<OrderItemEntity> getOrderlist()
    {
        return orderlist;
    }

    public int getCount()
    {
        return count;
    }

    public void setOrderlist(ArrayList<OrderItemEntity> orderlist)
    {
        this.orderlist = orderlist;
    }

    public void setCount(int count)
    {
        this.count = count;
    }


}
