/*
 * A ViewPager2 transformer that changes only alpha, so pages still slide with the pager's
 * scrolling.
 */
package com.elsavia.tjapp.main.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 纯渐变翻页动画（无平移）
 */
public class FadePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 只处理透明度渐变，不处理任何位移和缩放
        if (position < -1) {
            // 页面完全不可见
            page.setAlpha(0f);
        } else if (position <= 0) {
            // 当前页滑出，从1到0
            page.setAlpha(1 + position);
        } else if (position <= 1) {
            // 下一页进入，从0到1
            page.setAlpha(1 - position);
        } else {
            // 页面完全不可见
            page.setAlpha(0f);
        }
    }
}
