/*
 * A classic ViewPager transformer that shrinks pages slightly as they leave the centre. Pages off
 * screen are held at 95% scale and full alpha.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {

        if (position < -1 || position > 1) {
            page.setAlpha(1);
            page.setScaleX(0.95f);
            page.setScaleY(0.95f);
        } else {
            // Scale bottoms out early: 0.02 gives 0.98, while 0.05 and beyond give 0.95.
            float scale = Math.max(0.95f, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
