/*
 * Response carrying the activation time; activeTime has no setter and stays null unless filled in.
 */
package com.elsavia.tjapp.entity.response;

/**
 * 获取激活时长返回结果 entity
 */
public class A1ActiveEntity extends BaseEntity {

    private Long activeTime;

    public Long getActiveTime() {
        return activeTime;
    }
}
