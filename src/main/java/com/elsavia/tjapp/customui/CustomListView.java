/*
 * A RecyclerView that holds back from intercepting a gesture until the finger has moved at least
 * 10 pixels vertically from where it went down. This leaves child views the small movements. The
 * lastY field is shared by both touch methods: a down event records the start y, and onTouchEvent
 * overwrites it with each move position it handles.
 */
package com.elsavia.tjapp.customui;

import log.AppLogger;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


public class CustomListView extends RecyclerView {

    private float yDistance;
    private float lastY;

    public CustomListView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new gesture resets the distance and records its start y.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            yDistance = 0.0f;
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 相对按下位置的纵向距离
            yDistance = Math.abs(ev.getY() - lastY);
            AppLogger.debug("loadData == ", "yDistance -------------------" + yDistance);
            // Example: a start at y=200 and a move to y=206 give 6, below 10, so the children keep
            // the event; at y=215 the distance is 15 and RecyclerView decides whether to
            // intercept.
            if (10.f>yDistance) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float firstY = 0;
        // The local copy keeps the y of the previous move, captured before a move event overwrites
        // the field.
        float lastY = this.lastY;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            firstY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            this.lastY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Compares the release point with the last recorded move y. Either way the event goes
            // to super, and this branch returns true whatever super returns.
            if (Math.abs(lastY-event.getY())>60){
                super.onTouchEvent(event);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public CustomListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
