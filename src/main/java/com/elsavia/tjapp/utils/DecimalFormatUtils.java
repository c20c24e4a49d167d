/*
 * Formats a double with at most two decimals and no trailing zeros: 2.5 gives 2.5, and 3.0 gives
 * 3.
 */
package com.elsavia.tjapp.utils;

import java.text.DecimalFormat;

public class DecimalFormatUtils {
    public static String formatDecimal(double ratio_frq) {
        /**
         * 格式化数值,保留2位小数,并将结果以字符串类型返回.
         */
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(ratio_frq);
    }
}
