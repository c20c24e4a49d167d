/*
 * Feeds every touch on a chapter title into a GestureDetector whose ChapterGestureListener reads
 * this object's fields. The adapter, holder, chapter and position captured at bind time therefore
 * drive the later tap and long-press actions.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 触摸事件监听
 */
class ChapterTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;
    final ChapterListAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final Chapter chapter;
    final int position;

    ChapterTouchListener(ChapterListAdapter adapter, RecyclerView.ViewHolder holder,
                         Chapter chapter, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.chapter = chapter;
        this.position = position;
        gestureDetector = new GestureDetector(((ChapterListAdapter.ChapterViewHolder) holder).getTitleText(
                (ChapterListAdapter.ChapterViewHolder) holder).getContext(),
                new ChapterGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the title view's own touch handling
        // still runs alongside the detector.
        return false;
    }
}
