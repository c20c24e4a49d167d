package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Reply of the meeting service: the return code in retcode, the payload in biz.
 */
public class BaseResponse<T> extends BaseEntity {

    private static final String SUCCESS_CODE = "000000";

    private String retcode;

    private T biz;

    public String getRetcode() {
        return retcode;
    }

    public T getBiz() {
        return biz;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(retcode);
    }
}
