/*
 * A ViewPager2 transformer that clears translation, scale, rotation and position, then sets alpha
 * from the offset. Pages fade rather than move.
 */
package com.elsavia.tjapp.main.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class VerticalFadeTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position 表示当前页相对于中心页的偏移量：
        // < 0 表示向上滑或在上面；> 0 表示向下滑或在下面

        // 基本重置
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setTranslationZ(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setX(0f);
        page.setY(0f);

        // 透明度处理（渐显/渐隐），不做任何位移/缩放
        applyAlpha(page, position);
    }

    /**
     * Linear fade by distance from the centre. For example, -0.5 and 0.5 both give 0.5, 0 gives 1,
     * and anything beyond ±1 gives 0.
     */
    private void applyAlpha(View page, float position) {
        if (position < -1) {
            // 完全不可见
            page.setAlpha(0f);
        } else if (position < 0) {
            // 从 0 → 1
            page.setAlpha(1 + position);
        } else if (position == 0) {
            page.setAlpha(1);
        } else if (position <= 1) {
            // 从 1 → 0
            page.setAlpha(1 - position);
        } else {
            page.setAlpha(0f);
        }
    }
}
