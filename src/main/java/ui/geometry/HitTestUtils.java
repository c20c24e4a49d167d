package ui.geometry;

import android.graphics.Rect;

/**
 * 点与矩形区域的命不命中测试工具类
 */
public class HitTestUtils {
    /**
     * 判断点是否在矩形区域内
     * @param x 触摸点X轴坐标
     * @param y 触摸点Y轴坐标
     * @param rect 矩形区域
     * @return 点在矩形区域内返回true，否则返回false
     */
    public static boolean isPointInRect(float x, float y, Rect rect) {
        // All four edges count as inside, so a point exactly on the right or bottom edge still
        // hits.
        return (x >= rect.left && x <= rect.right) && (y >= rect.top && y <= rect.bottom);
    }
}
