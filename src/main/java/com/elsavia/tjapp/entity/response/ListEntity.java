package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ListEntity extends BaseEntity {

    private List<QuotaEntity> quotaDTOs;

    private List<QuotaEntity> list;

    public List<QuotaEntity> getQuotaDTOs() {
        return quotaDTOs;
    }

    public void setQuotaDTOs(List<QuotaEntity> quotaDTOs) {
        this.quotaDTOs = quotaDTOs;
    }

    public List<QuotaEntity> getList() {
        return list;
    }

    public void setList(List<QuotaEntity> list) {
        this.list = list;
    }
    // TODO-GENERIC
}
