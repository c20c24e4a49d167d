/*
 * A ViewPager2 page transformer that cross-fades pages in place. On every call it first clears
 * translation, scale, rotation and camera distance and forces the page to fill its parent. It then
 * sets alpha from the page's offset.
 */
package com.elsavia.tjapp.main.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 只保留透明度渐变的翻页动画（用于ViewPager2）
 */
public class FadeOnlyPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 重置所有变换属性
        resetTransform(page);
        applyAlpha(page, position);
    }

    /**
     * Alpha falls linearly with distance from the centre. For example, -0.3 gives 0.7 and 0.25
     * gives 0.75; at exactly -1 or 1 alpha is 0.
     */
    private void applyAlpha(View page, float position) {
        if (position < -1) {
            // 页面完全不可见
            page.setAlpha(0f);
        } else if (position < 0) {
            // 当前页滑出，从1到0
            page.setAlpha(position + 1);
        } else if (position == 0) {
            // 当前页完全可见
            page.setAlpha(1);
        } else if (position <= 1) {
            // 下一页进入，从0到1
            page.setAlpha(1 - position);
        } else {
            // 页面完全不可见
            page.setAlpha(0f);
        }
    }

    private void resetTransform(View page) {
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setTranslationZ(0f);
        page.setScaleX(1.0f);
        page.setScaleY(1.0f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        // setX and setY place the page at the parent's origin whatever its layout offset. As a
        // result the page stays put while the pager scrolls, and only its alpha changes.
        page.setX(0f);
        page.setY(0f);
        page.setCameraDistance(0f);

        // 重置布局参数
        ViewGroup.LayoutParams params = page.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            page.setLayoutParams(params);
        }
    }
}
