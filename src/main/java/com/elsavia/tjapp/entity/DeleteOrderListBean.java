/*
 * Wraps a list of DeleteOrderBean entries; the setter keeps the caller's list reference, so later
 * changes to that list show here.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class DeleteOrderListBean  implements Serializable {
    private List<DeleteOrderBean> deleteOrderList;

    public List<DeleteOrderBean> getDeleteOrderList() {
        return deleteOrderList;
    }

    public void setDeleteOrderList(List<DeleteOrderBean> deleteOrderList) {
        this.deleteOrderList = deleteOrderList;
    }
}
