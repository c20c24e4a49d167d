/*
 * Wraps a config payload in a biz object that holds an int tip switch and the tip text.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingSysConfigEntity implements Serializable {

    /**
     * Null when the payload has no biz, so check it before reading the tip.
     */
    private BizBean biz;

    public BizBean getBiz() {
        return biz;
    }

    /** A tip the meeting screens show: showTip 1 shows it. */
    public static class BizBean implements Serializable {

        private int showTip;

        private String tip;

        public int getShowTip() {
            return showTip;
        }

        public String getTip() {
            return tip;
        }
    }
}
