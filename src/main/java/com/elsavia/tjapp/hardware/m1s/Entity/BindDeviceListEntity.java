/*
 * Holds the list of recorders bound to the account together with a code, on top of BaseEntity.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;
import java.util.List;

/**
 * The recorders bound to the account.
 */
public class BindDeviceListEntity extends BaseEntity {
    private String code;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<BindDeviceEntity> biz;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BindDeviceEntity> getBiz() {
        return biz;
    }

    public void setBiz(List<BindDeviceEntity> biz) {
        this.biz = biz;
    }

}
