/*
 * Bundles what a connection attempt needs: the current activity held weakly, the target device's
 * MAC address, service and characteristic UUID strings, and a timeout. Builder collects the values
 * and its build() passes itself to the private constructor, which copies each field across. Only
 * timeout has a default, 30 * 1000, so an unset activity or string stays null. Setters let any
 * value be replaced after build().
 */
package com.elsavia.tjapp.ble.entity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ConnectParam {
    /**
     * 当前页面
     */
    private WeakReference<Activity> activity;
    /**
     * 目标设备mac地址
     */
    private String targetAddress;
    /**
     * 目标设备服务uuid
     */
    private String uuidService;
    /**
     * 目标设备特征值uuid
     */
    private String uuidCharacteristic;
    /**
     * 超时设置
     */
    private long timeout;

    /**
     * Copies references as they are, so the WeakReference object is shared with the builder, not
     * wrapped again.
     */
    private ConnectParam(final Builder builder) {
        this.activity = builder.activity;
        this.targetAddress = builder.targetAddress;
        this.uuidService = builder.uuidService;
        this.uuidCharacteristic = builder.uuidCharacteristic;
        this.timeout = builder.timeout;
    }

    /**
     * May return null if no activity was given. Even when present, get() returns null once the
     * activity has been garbage-collected, so callers must check both.
     */
    public WeakReference<Activity> getActivity() {
        return activity;
    }

    public void setActivity(final WeakReference<Activity> activity) {
        this.activity = activity;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(final String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getUuidService() {
        return uuidService;
    }

    public void setUuidService(final String uuidService) {
        this.uuidService = uuidService;
    }

    public String getUuidCharacteristic() {
        return uuidCharacteristic;
    }

    public void setUuidCharacteristic(final String uuidCharacteristic) {
        this.uuidCharacteristic = uuidCharacteristic;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public static final class Builder {
        private WeakReference<Activity> activity;
        private String targetAddress;
        private String uuidService;
        private String uuidCharacteristic;
        /**
         * Default of 30,000, used when timeout() is not called before build().
         */
        private long timeout = 30 * 1000;

        public Builder() {
        }

        /**
         * Takes an already wrapped WeakReference, so this object never keeps the activity from
         * being garbage-collected.
         */
        public Builder activity(final WeakReference<Activity> val) {
            activity = val;
            return this;
        }

        public Builder targetAddress(final String val) {
            targetAddress = val;
            return this;
        }

        public Builder uuidService(final String val) {
            uuidService = val;
            return this;
        }

        public Builder uuidCharacteristic(final String val) {
            uuidCharacteristic = val;
            return this;
        }

        public Builder timeout(final long val) {
            timeout = val;
            return this;
        }

        public ConnectParam build() {
            return new ConnectParam(this);
        }
    }
}
