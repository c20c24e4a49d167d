/*
 * A ViewPager whose two touch hooks catch IllegalArgumentException from the base class. When the
 * message names an invalid or out-of-range pointerIndex, the error is logged as a warning and the
 * event is reported as not handled. Any other IllegalArgumentException is rethrown unchanged.
 */
package com.elsavia.tjapp.customui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import log.AppLogger;

/**
 * 安全版本的 ViewPager，处理多点触控时的无效 pointerIndex 异常
 */
public class SafeViewPager extends ViewPager {
  public SafeViewPager(Context context) {
    super(context);
  }

  public SafeViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** 检查是否为多点触控相关的异常 */
  private boolean isInvalidPointerError(IllegalArgumentException ev) {
    // A null message counts as some other error, so the callers rethrow it.
    String message = ev.getMessage();
    return message != null
        && (message.contains("invalid pointerIndex") || message.contains("pointerIndex out of range"));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      return super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException error) {
      if (isInvalidPointerError(error)) {
        // 忽略多点触控相关的异常
        AppLogger.warn(
            "SafeViewPager", "ignore invalid pointer event in onInterceptTouchEvent: " + error.getMessage());
        // False tells the parent that the pager does not intercept this event, so the gesture
        // stays with the children.
        return false;
      }
      throw error;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    try {
      return super.onTouchEvent(ev);
    } catch (IllegalArgumentException error) {
      if (isInvalidPointerError(error)) {
        // 忽略多点触控相关的异常
        AppLogger.warn(
            "SafeViewPager", "ignore invalid pointer event in onTouchEvent: " + error.getMessage());
        return false;
      }
      throw error;
    }
  }
}
