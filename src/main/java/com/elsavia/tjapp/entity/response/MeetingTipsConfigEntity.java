package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingTipsConfigEntity implements Serializable {

    private BizBean biz;

    public BizBean getBiz() {
        return biz;
    }

    /** The meeting tab's tips: the scrolling tip (shown when showTip is 1) and two pop-up tips. */
    public static class BizBean implements Serializable {
        private int showTip;
        private String tip;
        private String popTip1;
        private String popTip2;

        public int getShowTip() {
            return showTip;
        }

        public String getTip() {
            return tip;
        }

        public String getPopTip1() {
            return popTip1;
        }

        public String getPopTip2() {
            return popTip2;
        }
    }
}
