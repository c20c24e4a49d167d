/*
 * Groups the arguments of one command, built through the nested Builder. Each Builder method
 * stores one value and returns the same Builder so calls can be chained. build then copies all
 * five values into a new RequestParam, which exposes getters only.
 */
package com.elsavia.tjapp.ble.entity;

import app.callback2.ResponseCallback;

/**
 * 执行蓝牙命令时传过来的参数
 */
public class RequestParam {
    private int optNum;//请求码，该次请求命令的在蓝牙库中的序列号
    private long timeout;//超时时间
    private String param;
    private int hashCode;
    private ResponseCallback callback;

    public ResponseCallback getCallback() {
        return callback;
    }

    public int getOptNum() {
        return optNum;
    }

    public String getParam() {
        return param;
    }

    /**
     * Private, so Builder.build is the only way to create an instance; timeout and hashCode are
     * copied but have no getters here.
     */
    private RequestParam(Builder builder) {
        param = builder.param;
        timeout = builder.timeout;
        hashCode = builder.hashCode;
        callback = builder.callback;
        optNum = builder.optNum;
    }


    /**
     * Values never set keep Java defaults: 0 for optNum, timeout and hashCode, and null for param
     * and callback.
     */
    public static final class Builder {
        private int optNum;//请求码，该次请求命令的在蓝牙库中的序列号
        private long timeout;//超时时间
        private String param;
        private int hashCode;
        private ResponseCallback callback;

        public Builder() {
        }

        public Builder optNum(int val) {
            optNum = val;
            return this;
        }

        public Builder timeout(long val) {
            timeout = val;
            return this;
        }

        public Builder param(String val) {
            param = val;
            return this;
        }

        public Builder hashCode(int val) {
            hashCode = val;
            return this;
        }

        public Builder callback(ResponseCallback val) {
            callback = val;
            return this;
        }


        public RequestParam build() {
            return new RequestParam(this);
        }


    }
}
