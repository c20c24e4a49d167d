/*
 * A DrawerLayout that will not pull out its drawer when a touch lands inside a registered
 * ViewPager, so swipes on the pager page it instead. The pager is registered through
 * setmViewPager, and until then every touch goes to the normal drawer interception.
 */
package com.elsavia.tjapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

public class CustomDrawerLayout extends DrawerLayout {
    private ViewPager viewPager;

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //触摸是否在控件范围内
    private boolean isPointInView(float x, float y, View v) {
        // With no pager registered, the point never counts as inside, so DrawerLayout keeps
        // interception.
        if (viewPager == null) {
            return false;
        }
        int[] local = new int[2];
        v.getLocationOnScreen(local);
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        int left = local[0];
        int top = local[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        // 判断点击位置坐标是否在控件内
        return x > left && x < right && y > top && y < bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Raw coordinates are relative to the screen, which matches the getLocationOnScreen
            // values they are compared against.
            final int x = (int) ev.getRawX();
            final int y = (int) ev.getRawY();
            if (isPointInView(x, y, viewPager)) {//触摸到 viewpager,则不响应呼出侧边栏
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            // Any exception is swallowed and treated as not intercepting.
            return false;
        }
    }

    public void setmViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
