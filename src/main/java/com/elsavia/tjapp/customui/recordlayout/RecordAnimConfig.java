/*
 * Holds fixed animation values: a duration of 6000 and a five-stop gradient whose first and last
 * colours are the same.
 */
package com.elsavia.tjapp.customui.recordlayout;

/**
 * 录音动画配置：集中管理与动画效果相关的常量和参数。
 */
final class RecordAnimConfig {

    static long getAnimDuration() {
        return 6000;
    }

    // 颜色渐变（含 25% 透明度）
    private static final int[] gradientColors = {
            0x40006FFF,
            0x40C25AFF,
            0x40BB72FF,
            0x405C87FF,
            0x40006FFF,
    };
    private static final float[] gradientPositions = {0f, 0.25f, 0.5f, 0.75f, 1f};

}
