/*
 * Pairs an error code with a list of WiFiEntity hotspot entries, on top of BaseEntity's fields.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

/**
 * 热点信息列表
 */
public class WiFiListEntity extends BaseEntity {
    /**
     * Defaults to 0 until set, and any int is stored as given.
     */
    private int errcode;
    /**
     * Null until setList runs. The setter keeps the caller's list reference, so later changes to
     * that list are visible here.
     */
    private List<WiFiEntity> list;

    public int getErrcode() {
        return errcode;
    }

    public List<WiFiEntity> getList() {
        return list;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setList(List<WiFiEntity> list) {
        this.list = list;
    }
}
