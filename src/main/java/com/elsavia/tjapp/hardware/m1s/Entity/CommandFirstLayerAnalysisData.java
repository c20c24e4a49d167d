/*
 * Holds the reply to an IoT command: a numeric code, three flags for an offline recorder, a
 * service timeout and a network timeout, and a nested data tree. The recorder's answer text sits
 * four levels down, reached as getData().getData().getPayload().getData(). Any level can be null
 * when the reply lacks it, so each step needs a check.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Reply to an IoT command (request 20208): code, flags for an offline recorder and timeouts, and the recorder's data.
 */
public class CommandFirstLayerAnalysisData {
    private int code;
    /**
     * The three flags start false, so an unset flag reads as no offline state and no timeout.
     */
    private boolean offline;
    private boolean serviceTimeout;
    private boolean networkTimeout;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isServiceTimeout() {
        return serviceTimeout;
    }

    public void setServiceTimeout(boolean serviceTimeout) {
        this.serviceTimeout = serviceTimeout;
    }

    public boolean isNetworkTimeout() {
        return networkTimeout;
    }

    public void setNetworkTimeout(boolean networkTimeout) {
        this.networkTimeout = networkTimeout;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Outer data of the reply.
     */
    public static class DataBeanX {
        /**
         * Second level of the chain; null when the reply has no inner data.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Recorder reply with its payload.
         */
        public static class DataBean {
            /**
             * Third level; null when the inner data carries no payload.
             */
            private PayloadBean payload;

            public PayloadBean getPayload() {
                return payload;
            }

            public void setPayload(PayloadBean payload) {
                this.payload = payload;
            }

            /**
             * Text the recorder answered.
             */
            public static class PayloadBean {
                /**
                 * Last level: the text the recorder answered.
                 */
                private String data;

                public String getData() {
                    return data;
                }

                public void setData(String data) {
                    this.data = data;
                }

            }
        }
    }
}
