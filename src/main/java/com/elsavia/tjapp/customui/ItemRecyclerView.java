/*
 * Passes every touch event on to RecyclerView unchanged and logs each one at error level through
 * AppLogger. The first log line carries the coordinates truncated to int. A second line names the
 * action for cancel, move, down and up. Both dispatch and intercept are logged, so one gesture can
 * produce entries from both paths.
 */
package com.elsavia.tjapp.customui;

import log.AppLogger;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;


public class ItemRecyclerView extends RecyclerView {

    public ItemRecyclerView(Context context) {
        super(context);
    }

    public ItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLogger.error("dispatchTouchEvent","--："+(int)ev.getX()+"---:"+(int)ev.getY());
        // getAction returns the raw action including any pointer index bits. Multi-touch pointer
        // events therefore match none of these cases and get only the coordinate line.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                AppLogger.error("dispatchTouchEvent MotionEvent.ACTION_CANCEL","---");
                break;
            case MotionEvent.ACTION_MOVE:
                AppLogger.error("dispatchTouchEvent MotionEvent.ACTION_MOVE","---");
                break;
            case MotionEvent.ACTION_DOWN:
                AppLogger.error("dispatchTouchEvent MotionEvent.ACTION_DOWN","---");
                break;
            case MotionEvent.ACTION_UP:
                AppLogger.error(" dispatchTouchEvent MotionEvent.ACTION_UP","---");
                break;
        }
        // The return value comes from the parent, so logging never changes whether the event is
        // handled.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLogger.error("onInterceptTouchEvent","--："+(int)ev.getX()+"---:"+(int)ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                AppLogger.error("onInterceptTouchEvent MotionEvent.ACTION_CANCEL","---");
                break;
            case MotionEvent.ACTION_MOVE:
                AppLogger.error("onInterceptTouchEvent MotionEvent.ACTION_MOVE","---");
                break;
            case MotionEvent.ACTION_DOWN:
                AppLogger.error("onInterceptTouchEvent MotionEvent.ACTION_DOWN","---");
                break;
            case MotionEvent.ACTION_UP:
                AppLogger.error(" onInterceptTouchEvent MotionEvent.ACTION_UP","---");
                break;
        }
        // Interception stays RecyclerView's own decision; only logging is added.
        return super.onInterceptTouchEvent(ev);
    }
}
