/*
 * Holds the settings for one command: the command string, whether a waiting layer is needed, a
 * timeout and an int key kept as hashCode. Instances come only from Builder, whose timeout
 * defaults to 30 * 1000 and whose key, if never set, is replaced in the constructor by the
 * object's own hashCode(). Each value can still be changed afterwards through setters.
 */
package com.elsavia.tjapp.ble.entity;

import log.AppLogger;


public class CommandParam {
    /**
     * 命令代码
     */
    private String command;
    /**
     * hashCode
     */
    private int hashCode;
    /**
     * 是否需要等待层
     */
    private boolean needWaitLayer = false;
    /**
     * 超时设置
     */
    private long timeout;

    private CommandParam(final Builder builder) {
        this.command = builder.command;
        this.needWaitLayer = builder.needWaitLayer;
        this.timeout = builder.timeout;
        this.hashCode = builder.hashCode;
        // When Builder.hashCode() was not called, the inherited hashCode() of this instance is used.
        // Otherwise getHashCode() returns the builder's value.
        if (!builder.hashCodeSet) {
            // CommandParam does not override hashCode(), so this is the inherited per-object
            // value. A key of 0 passed to the builder on purpose is kept, because hashCodeSet
            // decides, not the value.
            setHashCode(hashCode());
        }
        // Logs the inherited hashCode(), not the stored field, so when the builder supplied a key
        // the logged number can differ from getHashCode().
        AppLogger.info("== hashCode", "" + hashCode());
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public boolean isNeedWaitLayer() {
        return needWaitLayer;
    }

    public void setNeedWaitLayer(boolean needWaitLayer) {
        this.needWaitLayer = needWaitLayer;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getHashCode() {
        return hashCode;
    }

    public static final class Builder {
        private String command;
        private boolean needWaitLayer;
        /**
         * Default of 30,000 in whatever unit callers pass to timeout(). It is kept when timeout()
         * is never called.
         */
        private long timeout = 30 * 1000;
        private int hashCode;
        /**
         * Set by hashCode(int) so that an explicit 0 is told apart from the unset default 0.
         */
        private boolean hashCodeSet;

        public Builder() {
        }

        public Builder command(final String val) {
            command = val;
            return this;
        }

        public Builder needWaitLayer(final boolean val) {
            needWaitLayer = val;
            return this;
        }

        public Builder timeout(final long val) {
            timeout = val;
            return this;
        }

        public Builder hashCode(final int val) {
            hashCode = val;
            hashCodeSet = true;
            return this;
        }

        /**
         * Each call makes a new CommandParam from the builder's current values, so one builder can
         * produce several.
         */
        public CommandParam build() {
            return new CommandParam(this);
        }
    }
}
