/*
 * Generic list response that can hold items in any of three list fields.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ListEntity<T> extends BaseEntity {

    /**
     * Each of the three lists is null unless filled. Callers must read the one their response
     * uses; couponDetailsDTOs has no setter.
     */
    private List<T> quotaDTOs;

    private List<T> list;

    private List<T> couponDetailsDTOs;

    public List<T> getQuotaDTOs() {
        return quotaDTOs;
    }

    public void setQuotaDTOs(List<T> quotaDTOs) {
        this.quotaDTOs = quotaDTOs;
    }

    public List<T> getCouponDetailsDTOs() {
        return couponDetailsDTOs;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
