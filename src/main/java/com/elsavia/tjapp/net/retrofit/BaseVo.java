/*
 * Wraps a server response as a string code, a payload of type T and a description. Success and
 * session validity are decided by ResponseCodes from the code.
 */
package com.elsavia.tjapp.net.retrofit;

import com.elsavia.tjapp.entity.response.BaseEntity;

import app.net.ResponseCodes;

public class BaseVo<T> extends BaseEntity {
    private String code;
    /**
     * 返回数据
     */
    private T biz;
    private String desc;

    /**
     * 返回错误码
     */
    public String getError() {
        // getError and setError read and write the code field, and getData and setData read and
        // write biz.
        return code;
    }

    /**
     * 设置错误码
     */
    public void setError(String code) {
        this.code = code;
    }

    /**
     * 返回数据
     */
    public T getData() {
        return biz;
    }

    /**
     * 设置数据
     */
    public void setData(T data) {
        this.biz = data;
    }

    /**
     * A null code counts as failure here, and in isSessionValid as an invalid session, so
     * ResponseCodes is only ever called with a non-null code.
     */
    public boolean isSuccess() {
        return code != null && ResponseCodes.isSuccessCode(code);
    }

    public boolean isSessionValid() {
        return code != null && ResponseCodes.isValidCode(code);
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        // Besides this class's own fields, also prints mSuccessful, mDesc and retCode, which are
        // inherited from BaseEntity.
        return "BaseRfVo{" +
                "code='" + code + '\'' +
                ", msg='" + desc + '\'' +
                ", biz=" + biz +
                ", mSuccessful=" + mSuccessful +
                ", mDesc='" + mDesc + '\'' +
                ", retCode='" + retCode + '\'' +
                '}';
    }
}
