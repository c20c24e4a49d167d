package com.callavia.audioplayer;

public final class R {

    public static final class string {
        public static int app_name = 2131820715;

        private string() {
        }
    }

    public static final class style {
        public static int ExoMediaTimeBar = 2131886344;

        private style() {
        }
    }

    private R() {
    }
}
