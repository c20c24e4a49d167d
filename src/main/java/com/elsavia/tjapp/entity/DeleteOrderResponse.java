/*
 * Holds deleteSuccessList, a list of the same order id and file source pairs that
 * DeleteOrderListBean carries; it is null until set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class DeleteOrderResponse  implements Serializable {

    private List<DeleteOrderBean> deleteSuccessList;

    public List<DeleteOrderBean> getDeleteSuccessList() {
        return deleteSuccessList;
    }

    public void setDeleteSuccessList(List<DeleteOrderBean> deleteSuccessList) {
        this.deleteSuccessList = deleteSuccessList;
    }
}
