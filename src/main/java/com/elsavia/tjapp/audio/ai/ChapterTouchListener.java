/*
 * Feeds touches on a chapter title to a GestureDetector whose TouchGestureListener turns a single
 * tap into a chapter toggle and a long press into a long click. It stores the adapter, holder,
 * chapter and bind-time position for that listener to read. The holder must be a
 * ChapterViewHolder, because the constructor casts it.
 */
package com.elsavia.tjapp.audio.ai;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ChapterTouchListener implements View.OnTouchListener {
    final AiChapterOverviewAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final ChapterItem chapter;
    final int position;
    private GestureDetector gestureDetector;

    ChapterTouchListener(AiChapterOverviewAdapter adapter, RecyclerView.ViewHolder holder, ChapterItem chapter, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.chapter = chapter;
        this.position = position;
        gestureDetector = new GestureDetector(AiChapterOverviewAdapter.ChapterViewHolder.getTitleView((AiChapterOverviewAdapter.ChapterViewHolder) holder).getContext(), new TouchGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 将触摸事件交给 GestureDetector 处理
        gestureDetector.onTouchEvent(event);
        // Returning false leaves every event unconsumed, so the title TextView still gets its own
        // touch handling, such as text selection.
        return false;
    }
}
