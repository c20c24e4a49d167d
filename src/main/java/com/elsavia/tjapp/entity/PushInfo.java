/*
 * Serializable push payload whose only content is a nested ExtraBean of eight strings. Both
 * classes are read-only, so getExtra returns null unless extra was filled reflectively, and
 * callers must check for null before reading any field of it.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class PushInfo implements Serializable {

    private PushInfo.ExtraBean extra;

    public PushInfo.ExtraBean getExtra() {
        return extra;
    }

    /**
     * Static nested, so it can be created and deserialized without a PushInfo instance; it must be
     * Serializable itself because serializing the outer object writes it too.
     */
    public static class ExtraBean implements Serializable {

        private String type;

        private String url;

        private String title;

        private String subTitle;

        private String page;

        private String fileID;

        private String orderID;

        private String orderType;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPage() {
            return page;
        }

        public String getFileID() {
            return fileID;
        }

        public String getOrderID() {
            return orderID;
        }

        public String getOrderType() {
            return orderType;
        }
    }
}
