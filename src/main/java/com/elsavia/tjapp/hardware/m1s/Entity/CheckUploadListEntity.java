/*
 * BaseEntity response that wraps a list of CheckUploadInfoVO entries; the list is null until
 * setList is called.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

public class CheckUploadListEntity extends BaseEntity{

    private List<CheckUploadInfoVO> list;

    public List<CheckUploadInfoVO> getList() {
        return list;
    }

    public void setList(List<CheckUploadInfoVO> list) {
        this.list = list;
    }
}
