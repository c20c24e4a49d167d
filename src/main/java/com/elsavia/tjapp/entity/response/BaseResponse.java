package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

import app.callback3.OperationResult;

/**
 * Common part of the server results: the return code and its description. Every result entity
 * (BaseEntity and its subclasses) is one, as the screens that cast each answer to it expect.
 */
public class BaseResponse<T> implements OperationResult, Serializable {

    protected boolean mSuccessful;

    protected String mDesc;

    protected String retCode;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public void setSuccessful(boolean successful) {
        this.mSuccessful = successful;
    }
}
