/*
 * Generic wrapper whose payload field biz is exposed as getData and setData.
 */
package com.elsavia.tjapp.entity.response;

public class BaseVo<T> extends BaseEntity {
    private T biz;

    public T getData() {
        return biz;
    }

    public void setData(T data) {
        this.biz = data;
    }
}
