package com.sellelia.sdk.common.entity;

import listeners.ResponseListener;

/**
 * Per-request options that callers assemble through the nested Builder, then read back through the
 * callback, priority and tag getters.
 */
public class RequestOptions {
    private long delay;//延迟
    private int retryCount;//失败重试次数
    private int priority;
    private String tag;
    private ResponseListener callback;

    /**
     * @return the callback
     */
    public ResponseListener getCallback() {
        return callback;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    /**
     * use static Builder factory
     *
     * @param builder
     */
    private RequestOptions(Builder builder) {
        // The constructor is private, so Builder.build is the only way to make an instance. It
        // copies each builder field once, so later builder changes leave options already built
        // unchanged.
        this.tag = builder.tag;
        this.delay = builder.delay;
        this.retryCount = builder.retryCount;
        this.callback = builder.callback;
        this.priority = builder.priority;
    }

    public static final class Builder {

        private long delay;
        private int retryCount;
        private int priority;
        private String tag;
        private ResponseListener callback;


        /**
         * Each setter returns the same builder so calls can be chained before build; fields never
         * set keep their defaults of zero or null.
         */
        public Builder setCallback(ResponseListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }


        /**
         * @return RequestOptions
         */
        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }

}
