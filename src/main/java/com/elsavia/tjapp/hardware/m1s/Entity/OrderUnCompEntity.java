/*
 * Holds the list of unfinished orders on top of BaseEntity.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;
import java.util.List;

/**
 * The account's unfinished orders.
 */
public class OrderUnCompEntity extends BaseEntity {
    /**
     * Stored as given by setData, not copied; null until set.
     */
    private List<OrderUnCompData> data;

    public List<OrderUnCompData> getData() {
        return data;
    }

    public void setData(List<OrderUnCompData> data) {
        this.data = data;
    }

}
