/*
 * Holds a message pushed over the IoT channel; the sender name and the text sit two levels down,
 * reached as getData().getParams().getFromDName() and getData().getParams().getData().
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Message pushed over the IoT channel.
 */
public class IoTBaseEntity {
    /**
     * Null when the message has no body, so check it before calling getParams.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Body of the message.
     */
    public static class DataBean {
        /**
         * Null when the body carries no params.
         */
        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        /**
         * Sender and text of the message.
         */
        public static class ParamsBean {
            /**
             * fromDName names the sending device and data holds the message text; both stay null
             * until set.
             */
            private String fromDName;
            private String data;

            public String getFromDName() {
                return fromDName;
            }

            public void setFromDName(String fromDName) {
                this.fromDName = fromDName;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

        }
    }
}
