/*
 * Spins the image in place. A single animator turns the rotation property from 0 to 360 degrees
 * every 2000 ms at constant speed and repeats until stopped.
 */
package com.elsavia.tjapp.customui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class HomeLoadingView extends AppCompatImageView {
    private ObjectAnimator animator;

    public HomeLoadingView(Context context) {
        super(context);
        initAnimator();
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public HomeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    private void initAnimator() {
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(2000); // 设置动画时长，单位为毫秒
        animator.setInterpolator(new LinearInterpolator()); // 线性插值器，匀速旋转
        animator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
        animator.setRepeatMode(ObjectAnimator.RESTART); // 重复模式为重新开始
    }

    public void startRotation() {
        // Checking isRunning keeps a second call from restarting the turn at 0 degrees.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopRotation() {
        if (animator.isRunning()) {
            // cancel leaves the view at whatever angle it had reached instead of returning it to
            // 0.
            animator.cancel();
        }
    }


}
