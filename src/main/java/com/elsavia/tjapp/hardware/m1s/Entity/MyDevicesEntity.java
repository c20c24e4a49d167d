/*
 * BaseEntity response carrying a list of BindDeviceEntity in its result field, which stays null
 * until setResult is called.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

public class MyDevicesEntity extends BaseEntity{
    private List<BindDeviceEntity> result;

    public List<BindDeviceEntity> getResult() {
        return result;
    }

    public void setResult(List<BindDeviceEntity> result) {
        this.result = result;
    }

}
