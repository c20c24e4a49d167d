/*
 * Generic response envelope whose biz field carries the payload. isOpeSuccess treats code "000000"
 * as success, the same rule ResultCallback uses. The m-prefixed fields and retCode are stored
 * separately from code and desc, and nothing here keeps them in step.
 */
package com.elsavia.tjapp.request;

import java.io.Serializable;

public class ResponseData<T> implements Serializable {
    private boolean mSuccessful;
    private String mDesc;
    private String retCode;
    private String code;
    private String desc;
    private T biz;

    public ResponseData() {
    }

    public T getBiz() {
        return biz;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getmDesc() {
        return mDesc;
    }

    /**
     * Called on the constant, so a missing code yields false instead of throwing.
     */
    public boolean isOpeSuccess() {
        return "000000".equals(code);
    }

    public boolean ismSuccessful() {
        return mSuccessful;
    }

    public void setBiz(T biz) {
        this.biz = biz;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmSuccessful(boolean mSuccessful) {
        this.mSuccessful = mSuccessful;
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "mSuccessful=" + mSuccessful +
                ", mDesc='" + mDesc + '\'' +
                ", retCode='" + retCode + '\'' +
                ", code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", biz=" + biz +
                '}';
    }
}
