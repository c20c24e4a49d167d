package com.elsavia.ztapp.unified.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * 字符串工具类。
 * <p>提供 TextView 文本读取和空字符串校验等常用操作。
 */
public class StringUtils {
    /**
     * 安全读取 TextView 文本。
     *
     * @param textView 文本控件，不允许为 null
     * @return TextView 中的文本字符串；文本为 null 或空时返回空字符串
     */
    public static String getTextOrEmpty(TextView textView) {
        // textView must be non-null. A null getText() also yields "" through TextUtils.isEmpty.
        CharSequence seq = textView.getText();
        if (!TextUtils.isEmpty(seq)) {
            return seq.toString();
        } else {
            return "";
        }
    }

    /**
     * 判断字符串是否为空值：null、空串，或去掉首尾空白后为字面量 "null"（不区分大小写）。
     *
     * @param value 待校验字符串，可为 {@code null}
     * @return {@code true} 表示为空值（含 null），{@code false} 表示实际有内容
     */
    public static boolean isNullOrBlank(String value) {
        // Whitespace-only text counts as content: "  " gives false, while " NULL " gives true.
        return value == null || value.length() == 0 || "null".equalsIgnoreCase(value.trim());
    }
}
