/*
 * Scales ViewPager pages by their offset from the centre and keeps every page at a scale of at
 * least 0.95.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        /**
         * 这里的position就是切换过程中距离屏幕中心的一个偏移量
         * 从右向左切换时 position是从1->0->-1的变换过程
         * 从左向右切换时，position是从-1->0->1的变换过程，所以统一按绝对值处理
         * 偏移越大缩放越小，最小缩放到0.95
         */
        if (position < -1 || position > 1) {
            // Pages outside the range get full alpha and the minimum scale; pages inside it never
            // have their alpha set here.
            view.setAlpha(1f);
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);
            return;
        }
        //position绝对值在0~1之间
        float scaleRate = Math.max(0.95f, 1 - Math.abs(position));
        view.setScaleX(scaleRate);
        view.setScaleY(scaleRate);
    }
}
