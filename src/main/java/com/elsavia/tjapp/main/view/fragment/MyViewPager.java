/*
 * Extends ViewPager with a timed auto-slide. A Handler message with what equal to switchMessage
 * moves the current item forward by one and sends itself again every 5000 ms. The touching flag
 * also marks that a message is already pending, so setPlaying(true) sends one only when none is
 * scheduled. Touch down cancels the pending message, touch up or cancel restarts it, attaching to
 * a window starts it and detaching removes it. Nothing plays until setAutoPlaying(true), because
 * setPlaying checks autoPlaying first.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.os.Handler;
import android.view.MotionEvent;

public class MyViewPager extends androidx.viewpager.widget.ViewPager {


    /**
     * 定时任务-全局开关
     */
    private boolean autoPlaying = false;

    /**
     * 定时任务默认间隔
     */
    private final long intervalMillis = 5000;

    /**
     * 当前触摸或已排定轮播的状态
     */
    private boolean touching = false;
    /**
     * 定义滑动message
     */
    private int switchMessage = 1000;

    /**
     * Set by both setCurrentItem overloads, including the auto-slide step.
     */
    private int currentPosition = 0;

    public MyViewPager(android.content.Context context, @androidx.annotation.Nullable android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(@androidx.annotation.NonNull android.content.Context context) {
        super(context);
    }

    /**
     * 按下时移除待执行的轮播消息，抬起或取消时重新开启定时轮播。
     */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the finger is down, touching stays true, so any setPlaying(true) in
                // between sends no message.
                touching = true;
                if (autoSlideHandler.hasMessages(switchMessage)) {
                    autoSlideHandler.removeMessages(switchMessage);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            //手指离开
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing touching first lets setPlaying(true) schedule a new message; with
                // autoPlaying false, nothing is scheduled.
                touching = false;
                setPlaying(true);
                break;

        }
        // Exceptions from ViewPager touch handling are caught, and the event is reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 开启-关闭任务
     */
    public void setAutoPlaying(boolean isAutoPlaying) {
        this.autoPlaying = isAutoPlaying;
        if (!isAutoPlaying) {
            // Turning playback off removes the pending message and resets touching, so a later
            // setAutoPlaying(true) can schedule again.
            autoSlideHandler.removeMessages(switchMessage);
            touching = false;
        }
        // With true, this schedules the first slide 5000 ms later, unless touching is already
        // true.
        setPlaying(autoPlaying);
    }


    /**
     * 定时轮播任务
     */
    protected Handler autoSlideHandler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // For example, from item 4 it moves to 5 and sends the next message for 5000 ms later.
            // The chain goes on until the message is removed.
            if (msg.what == switchMessage && getContext() != null && getCurrentItem() < Integer.MAX_VALUE) {
                setCurrentItem(getCurrentItem() + 1, true);
                autoSlideHandler.sendEmptyMessageDelayed(switchMessage, intervalMillis);
            }
            // Returning false lets the Handler run its own handleMessage too, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        currentPosition = item;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        currentPosition = item;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the timer when the view is attached, subject to autoPlaying and touching.
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the message and clearing touching before detaching stops slides on a detached
        // view and lets the next attach schedule again.
        autoSlideHandler.removeMessages(switchMessage);
        touching = false;
        super.onDetachedFromWindow();
    }

    /**
     * 设置自动滑动的状态 及 如果自动开始，开启任务
     */
    protected synchronized void setPlaying(boolean isPlaying) {
        // Only two transitions act: start when idle and asked to play, and stop when scheduled and
        // asked to stop. Every other combination does nothing.
        if (autoPlaying) {
            if (!touching && isPlaying) {
                autoSlideHandler.sendEmptyMessageDelayed(switchMessage, intervalMillis);
                touching = true;
            } else if (touching && !isPlaying) {
                autoSlideHandler.removeMessages(switchMessage);
                touching = false;
            }
        }
    }
}
