/*
 * Holds the card usage records of one reply as a plain list, read and written through one getter
 * and setter.
 */
package com.elsavia.tjapp.usercenter.card.model;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

/**
 * The card usage records of one reply.
 */
public class UsageRecordListEntity extends BaseEntity {

    /**
     * Null until set; the setter stores the given list itself.
     */
    private List<UsageRecordEntity> list;

    public List<UsageRecordEntity> getList() {
        return list;
    }

    public void setList(List<UsageRecordEntity> list) {
        this.list = list;
    }
}
