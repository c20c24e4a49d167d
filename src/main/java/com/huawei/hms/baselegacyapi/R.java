package com.huawei.hms.baselegacyapi;

public final class R {
    public static final class color {
        public static int emui_color_gray_1 = 2131100209;
        public static int emui_color_gray_10 = 2131100210;
        public static int emui_color_gray_7 = 2131100211;

        private color() {
        }
    }

    public static final class id {
        public static int enable_service_text = 2131297074;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_endisable_service = 2131492933;

        private layout() {
        }
    }

    public static final class string {
        public static int hms_apk_not_installed_hints = 2131821567;
        public static int hms_bindfaildlg_message = 2131821568;
        public static int hms_bindfaildlg_title = 2131821569;
        public static int hms_confirm = 2131821570;
        public static int hms_is_spoof = 2131821571;
        public static int hms_spoof_hints = 2131821573;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Translucent = 2131886317;

        private style() {
        }
    }

    private R() {
    }
}
