/*
 * Extracts the number from a tel: link for CustomerServiceActivity, and returns an empty string
 * when the input is empty, is not a tel: link or holds no digit.
 */
package com.elsavia.tjapp.usercenter.kefu;

final class TelUrlParser {

    static String parseTelNumber(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String normalizedUrl = url.trim().toLowerCase();
        if (!normalizedUrl.startsWith("tel:")) {
            return "";
        }
        String raw = url.trim().substring(4);
        if (raw.startsWith("//")) {
            raw = raw.substring(2);
        }
        raw = stripQuery(raw).trim();
        return containsDigit(raw) ? raw : "";
    }

    private static String stripQuery(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '?' || c == '#') {
                return value.substring(0, i);
            }
        }
        return value;
    }

    private static boolean containsDigit(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= '0' && c <= '9') {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
