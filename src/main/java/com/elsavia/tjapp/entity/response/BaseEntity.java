package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

import app.callback3.OperationResult;

/**
 * Common part of the server results: the return code and its description.
 */
public class BaseEntity implements OperationResult, Serializable {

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

    /**
     * Whether this result describes the meeting with the given id and password; a result that is
     * no meeting never does.
     */
    public boolean isSameMeeting(String meetingId, String password) {
        return false;
    }
}
