package com.elsavia.tjapp.usercenter.card.model;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

/**
 * One page of the user's cards as the card list reply carries it: the cards (quotas) and the
 * paging fields of "biz".
 */
public class CardListEntity extends BaseEntity {

    private List<CardEntity> quotas;
    private int counter;
    private int pageNo;
    private int pageSize;
    private int pageCount;

    public List<CardEntity> getQuotas() {
        return quotas;
    }

    public void setQuotas(List<CardEntity> quotas) {
        this.quotas = quotas;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
