/*
 * ViewPager that advances one page every five seconds while auto play is on, using a Handler
 * message that reschedules itself. setAutoPlaying, window attach and the end of a touch gesture
 * start the loop through setPlaying. Touch down, detach and turning auto play off stop it. The
 * isTouching flag is shared by all of these paths and keeps two loops from being queued at once.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Pause in milliseconds before the first advance and between repeats.
     */
    private final long slideDelay = 5000;
    private boolean autoPlaying = false;
    /**
     * Set on touch down, and also set by setPlaying when it queues a slide, so it means a finger
     * is down or a slide is pending. setPlaying checks it to avoid scheduling twice.
     */
    private boolean isTouching = false;
    private int currentPage = 0;
    protected Handler slideHandler;
    /**
     * The what code for the slide message; hasMessages and removeMessages match on it.
     */
    private int slideMessage = 1000;

    public MyViewPager(Context context) {
        super(context);
        // Each slide message moves one page forward with smooth scrolling and queues the next one
        // slideDelay later, so the loop runs until the message is removed. At getCurrentItem() ==
        // Integer.MAX_VALUE it stops rescheduling.
        slideHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == slideMessage && null != getContext()) {
                    int page = getCurrentItem();
                    if(page < Integer.MAX_VALUE){
                        setCurrentItem(page + 1, true);
                        slideHandler.sendEmptyMessageDelayed(slideMessage, slideDelay);
                    }
                }
                return false;
            }
        });
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same self-rescheduling loop as the one-argument constructor. This constructor is the one
        // used when the pager is inflated from XML.
        slideHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == slideMessage && null != getContext()) {
                    int page = getCurrentItem();
                    if(page < Integer.MAX_VALUE){
                        setCurrentItem(page + 1, true);
                        slideHandler.sendEmptyMessageDelayed(slideMessage, slideDelay);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Removes the pending slide on touch down and restarts the full delay when the gesture ends or
     * is cancelled. For example, lifting at t = 0 with auto play on queues the next advance for t
     * = 5000 ms. Any exception from the superclass dispatch is swallowed, and the event is
     * reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                if (slideHandler.hasMessages(slideMessage)) {
                    slideHandler.removeMessages(slideMessage);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                setPlaying(true);
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Order matters because setPlaying does nothing while autoPlaying is false. Turning off calls
     * setPlaying(false) before clearing the flag, and turning on sets the flag before calling
     * setPlaying(true).
     */
    public void setAutoPlaying(boolean autoPlaying) {
        if (!autoPlaying) {
            setPlaying(false);
        }
        this.autoPlaying = autoPlaying;
        if (autoPlaying) {
            setPlaying(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    /**
     * Clearing isTouching lets setPlaying(true) in onAttachedToWindow queue a slide again after
     * re-attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        slideHandler.removeMessages(slideMessage);
        isTouching = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        currentPage = item;
    }

    /**
     * Acts only when autoPlaying is true. A start needs isTouching false and then sets it, so a
     * repeated start does nothing. A stop needs isTouching true, removes the pending slide and
     * clears the flag.
     */
    protected synchronized void setPlaying(boolean actionUp) {
        if (autoPlaying) {
            if (!isTouching && actionUp) {
                slideHandler.sendEmptyMessageDelayed(slideMessage, slideDelay);
                isTouching = true;
            } else if (isTouching && !actionUp) {
                slideHandler.removeMessages(slideMessage);
                isTouching = false;
            }
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        currentPage = item;
    }
}
