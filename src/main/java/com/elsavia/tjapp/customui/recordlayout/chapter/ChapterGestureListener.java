/*
 * Turns gestures on a chapter title into actions, using the adapter, holder, chapter and position
 * stored on the owning ChapterTouchListener. A long press forwards performLongClick to the title
 * view. A single tap toggles the chapter through the adapter.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChapterGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChapterTouchListener touchListener;

    ChapterGestureListener(ChapterTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        ((ChapterListAdapter.ChapterViewHolder) touchListener.holder).getTitleText(
                (ChapterListAdapter.ChapterViewHolder) touchListener.holder).performLongClick();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ChapterListAdapter.performToggle(touchListener.adapter,
                (ChapterListAdapter.ChapterViewHolder) touchListener.holder, touchListener.chapter,
                touchListener.position);
        return true;
    }
}
