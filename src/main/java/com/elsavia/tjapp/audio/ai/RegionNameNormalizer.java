/*
 * Adds 中国 before 香港, 台湾 and 澳门 wherever they occur; null or empty input is returned unchanged.
 */
package com.elsavia.tjapp.audio.ai;

import android.text.TextUtils;

public final class RegionNameNormalizer {
    public static String normalizeRegionName(String region) {
        if (TextUtils.isEmpty(region)) {
            return region;
        }
        String normalized = region;
        normalized = normalized.replaceAll("香港", "中国香港");
        normalized = normalized.replaceAll("台湾", "中国台湾");
        normalized = normalized.replaceAll("澳门", "中国澳门");
        // Keeps already prefixed input stable: "中国香港" becomes "中国中国香港" above, then goes back to
        // "中国香港" here.
        normalized = normalized.replaceAll("中国中国", "中国");
        return normalized;
    }
}
