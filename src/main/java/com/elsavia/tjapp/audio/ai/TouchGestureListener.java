/*
 * Turns gestures on a chapter title into row actions. A long press calls performLongClick on the
 * title view. A single tap toggles the chapter through AiChapterOverviewAdapter.toggle, using the
 * chapter and position stored in the parent ChapterTouchListener.
 */
package com.elsavia.tjapp.audio.ai;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChapterTouchListener parent;

    TouchGestureListener(ChapterTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        AiChapterOverviewAdapter.ChapterViewHolder.getTitleView((AiChapterOverviewAdapter.ChapterViewHolder) (parent.holder)).performLongClick();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AiChapterOverviewAdapter.toggle(parent.adapter, (AiChapterOverviewAdapter.ChapterViewHolder) parent.holder, parent.chapter, parent.position);
        return true;

    }
}
