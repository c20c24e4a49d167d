/*
 * Records an order's flow: order and file identifiers plus a list of ActionInfo entries, each a
 * typed event with a timestamp and an x/y location. ActionInfo objects can be created only through
 * its Builder. toString summarises the order fields and adds the last two actions through
 * getActionStr.
 */
package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.CollectionUtils;

import java.util.List;

public class FlowData extends BaseEntity {

    private List<ActionInfo> actions;
    private String defaultOrderType;
    private String orignalLan;//原文语种
    /**
     * orderID, ordername, fileInfo, wfileid and fileType start as empty strings, so their getters
     * return "" rather than null until set; defaultOrderType and orignalLan start null and print
     * as "null" in toString.
     */
    private String orderID = "";
    private long startTimeStamp;
    private String ordername = "";//订单名称
    private String fileInfo = "";
    private String wfileid = "";
    private String fileType = "";

    /**
     * 拼接最近两条动作记录
     */
    public String getActionStr() {
        String actStr = "";
        if (this.actions != null) {
            if (!CollectionUtils.isListEmpty(actions)) {
                int actsSize = this.actions.size();
                int i = 0;
                // Only the last two entries are used: with 5 actions, i starts at 3 and visits
                // indexes 3 and 4; with 1 or 2 actions it starts at 0.
                if (actsSize > 2) {
                    i = actsSize - 2;
                }
                for (; i < actsSize; i++) {
                    actStr += "{" + this.actions.get(i).toString() + "}" + ",";
                }
                // Drops the trailing comma and wraps the whole string, so actions A and B give
                // "{{A},{B}}"; a null or empty list skips this and returns "".
                actStr = "{" + actStr.substring(0, actStr.length() - 1) + "}";
            }
        }
        return actStr;
    }

    public List<ActionInfo> getActions() {
        return actions;
    }

    public String getDefaultOrderType() {
        return defaultOrderType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getOrdername() {
        return ordername;
    }

    public String getOrignalLan() {
        return orignalLan;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getWfileid() {
        return wfileid;
    }

    public String getfileInfo() {
        return fileInfo;
    }

    public String getorderID() {
        return orderID;
    }

    public void setActions(List<ActionInfo> actions) {
        this.actions = actions;
    }

    public void setDefaultOrderType(String defaultOrderType) {
        this.defaultOrderType = defaultOrderType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public void setOrignalLan(String orignalLan) {
        this.orignalLan = orignalLan;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setWfileid(String wfileid) {
        this.wfileid = wfileid;
    }

    public void setfileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setorderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each piece is built before it is appended. If an action's toString throws, the buffer
        // keeps only what was already appended, such as "{def:x;oLan:y;oId:z;" with no closing
        // brace, and that partial text is returned.
        try {
            sb.append("{def:" + getDefaultOrderType() + ";");
            sb.append("oLan:" + getOrignalLan() + ";");
            sb.append("oId:" + getorderID() + ";");
            if (!CollectionUtils.isListEmpty(actions)) {
                sb.append("acts:" + getActionStr());
            }
            sb.append("}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static class ActionInfo {

        private String currentType;
        private String lastType;
        private int[] locations;
        private long timeStamp;

        /**
         * Private, so Builder.build is the only way to create one; the builder's values are read
         * at that moment, but the locations array is shared, not copied.
         */
        private ActionInfo(Builder builder) {
            currentType = Builder.getCurrentType(builder);
            locations = Builder.getLocations(builder);
            timeStamp = Builder.getTimeStamp(builder);
            lastType = Builder.getLastType(builder);
        }

        @Override
        public String toString() {
            // Needs locations with at least two entries, or this throws; the timestamp is
            // integer-divided by 1000, so 1500 prints as 1, and lastType is left out.
            return "type:" + currentType + ";time:" + timeStamp / 1000 + ";x:" + locations[0] + ";y:" + locations[1];
        }

        public static class Builder {
            private String currentType;
            private String lastType;
            private int[] locations;
            private long timeStamp;

            static String getCurrentType(Builder b) {
                return b.currentType;
            }

            static String getLastType(Builder b) {
                return b.lastType;
            }

            static int[] getLocations(Builder b) {
                return b.locations;
            }

            static long getTimeStamp(Builder b) {
                return b.timeStamp;
            }

            public ActionInfo build() {
                return new ActionInfo(this);
            }

            public Builder currentType(String type) {
                this.currentType = type;
                return this;
            }

            public Builder lastType(String lastType) {
                this.lastType = lastType;
                return this;
            }

            /**
             * Stores the caller's array as it is, so changing that array later also changes any
             * ActionInfo already built from it.
             */
            public Builder locations(int[] locations) {
                this.locations = locations;
                return this;
            }

            public Builder timeStamp(long timeStamp) {
                this.timeStamp = timeStamp;
                return this;
            }
        }
    }

}
