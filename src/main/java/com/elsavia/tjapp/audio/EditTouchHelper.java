/*
 * Lets a touch that lands beside an editable or selectable text view in a RecyclerView row still
 * reach that text view. On ACTION_DOWN it picks the row under the touch at half the list width, or
 * the last or first row when the touch is below or above every row. It then takes the first such
 * text view in that row and stores its bounds in the shared Rect r. Each later event is shifted
 * into that view's coordinates, clamped to its bounds and dispatched to it, while the RecyclerView
 * itself never intercepts. A move that happens while the list scrolls, or that leaves the list per
 * interceptMode, sends the view a cancel, drops it and hides the keyboard.
 */
package com.elsavia.tjapp.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.KeyboardUtils;

/**
 * recycler view的触摸事件帮助类
 */
public class EditTouchHelper implements RecyclerView.OnItemTouchListener {
  // 触摸到的可编辑的view的引用
  TextView activeTextView;
  // 中断事件类型控制，1 rv滚动时中断，4 触点移到rv底部以下时中断
  int interceptMode = 4;
  /**
   * When false, every listener callback returns at once without touching events.
   */
  boolean isEventEnabled = true;

  /**
   * 隐藏键盘
   *
   * @param context 上下文对象
   */
  public static final void hideKeyboard(Context context) {
    // Contexts that are not an Activity do nothing here.
    if (!(context instanceof Activity)) {
      return;
    }
    KeyboardUtils.hideKeyboardForActivity((Activity) context);
  }

  // 临时变量，用于临时存储计算的矩形
  Rect r = new Rect();

  /**
   * Returns the text view that should receive a touch made outside it, or null. A touch inside the
   * view is left to normal dispatch, so it is never delivered twice. When this method succeeds it
   * leaves r holding the view's bounds in RecyclerView coordinates.
   */
  TextView findTextViewAt(RecyclerView rv, MotionEvent e) {
    // 查找用的x值，取rv宽度的一半
    float fx = rv.getWidth() / 2;

    // 触点的y值
    float fy = e.getY();

    // 可编辑view
    TextView ret;

    // 找到在fx，fy点处的子view
    View x = rv.findChildViewUnder(fx, fy);

    // No row lies under the point; a touch below the last row or above the first still counts. For
    // example, with the last row ending at 800, a touch at y 900 selects that row.
    if (x == null && rv.getChildCount() != 0) {
      // 没找到
      // 判断触点是否在最下面的view之下或最上面的view之上
      // 如果是，认为找到了view

      // 先选最下面的view
      x = rv.getChildAt(rv.getChildCount() - 1);

      // 计算view的矩形
      r = getChildRect(rv, x);

      // The touch is not below the last row, so the first row is tried instead.
      if (!(fy > r.bottom)) {
        // 触点不在最下面的view之下

        // 找最上面的view
        x = rv.getChildAt(0);

        // 计算view的矩形
        r = getChildRect(rv, x);

        // The touch lies between rows or inside a gap, so no row is chosen.
        if (!(fy < r.top)) {
          // 触点不在最上面的view之上

          // 失败，没找到view
          x = null;
        }
      }
    }

    if (x == null) {
      // 没找到view

      // 返回空
      return null;
    }

    // 在view中查找可编辑的view
    ret = findEditableView(x);

    if (ret == null) {
      // 未找到，直接返回空
      return null;
    }

    // 计算控件的矩形范围
    r.set(0, 0, ret.getWidth(), ret.getHeight());
    // 将矩形范围转换到RecyclerView的坐标系下
    rv.offsetDescendantRectToMyCoords(ret, r);

    // 触点在控件范围内时返回空
    if (r.contains((int) e.getX(), (int) e.getY())) {
      // The touch is inside the text view, so normal dispatch already reaches it.
      return null;
    }

    return ret;
  }

  /**
   * 在view中查找第一个可编辑控件
   *
   * @params v 查询的view
   */
  protected TextView findEditableView(View v) {
    // Depth-first search that returns the first match; hidden or disabled views and their whole
    // subtrees are skipped.
    if (v.getVisibility() != View.VISIBLE) {
      return null;
    }

    if (!v.isEnabled()) {
      return null;
    }

    if (v instanceof EditText) {
      return (EditText) v;
    } else if (v instanceof TextView) {
      TextView t = (TextView) v;
      // A plain TextView qualifies only if it accepts text input or has selectable text; otherwise
      // the search moves on to its siblings.
      if (t.onCheckIsTextEditor()) {
        return t;
      }
      if (t.isTextSelectable()) {
        return t;
      }
    } else if (v instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) v;

      int childCount = vg.getChildCount();
      for (int i = 0; i < childCount; i++) {
        TextView result = findEditableView(vg.getChildAt(i));

        if (result != null) {
          return result;
        }
      }
    }
    return null;
  }

  /**
   * 计算子view的矩形范围
   *
   * @params rv recycler view对象
   * @params c 子view
   */
  Rect getChildRect(RecyclerView rv, View c) {
    // Writes into and returns the shared r, so callers that assign the result still hold the same
    // object.
    r.set(0, 0, c.getWidth(), c.getHeight());
    rv.offsetDescendantRectToMyCoords(c, r);
    return r;
  }

  /**
   * 转换触点坐标
   *
   * @param e 原触点事件
   * @return 新建的触点事件
   */
  MotionEvent translateEvent(MotionEvent e) {
    // 复制原触点事件
    MotionEvent result = MotionEvent.obtain(e);

    // 得到原来的触点x值
    float nx = e.getX();
    // 转换x值，小于左边界就=0；大于右边界就=控件宽度；其他情况减去左边界
    nx = nx < r.left ? 0 : (nx > r.right ? activeTextView.getWidth() : nx - r.left);

    // 同上，处理y值
    float ny = e.getY();
    // Each coordinate is clamped to the bounds in r and shifted to the view's origin. For example,
    // with r.left 100 and r.right 400, x 50 becomes 0, x 250 becomes 150, and x 500 becomes the
    // view width.
    ny = ny < r.top ? 0 : (ny > r.bottom ? activeTextView.getHeight() : ny - r.top);

    // 重置result内的触点坐标
    result.setLocation(nx, ny);

    // The copy comes from MotionEvent.obtain, so the caller must recycle it.
    return result;
  }

  @Override
  public boolean onInterceptTouchEvent(@androidx.annotation.NonNull RecyclerView rv, @androidx.annotation.NonNull MotionEvent e) {
    if (!isEventEnabled){
      return false;
    }
    // 获取事件类型
    int action = e.getActionMasked();

    // 是否隐藏键盘
    boolean needHideKeyboard = false;

    // 是否中断事件
    boolean discardEvent = false;

    switch (action) {
      // The only place a new target is chosen; its bounds are saved in r for translateEvent on
      // later events.
      case MotionEvent.ACTION_DOWN:
        // 查找触点所在行中的可编辑控件
        activeTextView = findTextViewAt(rv, e);

        if (activeTextView != null) {
          // 找到了可编辑控件
          // 根据可编辑控件的位置，计算矩形
          r = getChildRect(rv, activeTextView);
        }

        break;

      case MotionEvent.ACTION_MOVE:
        // 获取rv滚动状态
        int sc = rv.getScrollState();

        // rv滚动时中断事件
        if ((interceptMode & 1) != 0) {
          // Bit 1 is off in the default mode 4, so scrolling alone does not set discardEvent here.
          discardEvent = sc != RecyclerView.SCROLL_STATE_IDLE;
        }

        // Bit 4 discards the gesture once the finger moves below the bottom edge of the list.
        if (!discardEvent && (interceptMode & 4) != 0) {
          // 触点移到rv底部以下时中断事件
          discardEvent = e.getY() > rv.getHeight();
        }

        if (activeTextView != null) {
          // Even without a discard, a scrolling list cancels the text view's gesture. Clearing the
          // reference keeps the dispatch below from sending this move as well.
          if (discardEvent || sc != RecyclerView.SCROLL_STATE_IDLE) {
            // 中断事件或rv不是空闲状态时，将触点事件转换成cancel事件，向可编辑控件分发
            MotionEvent te = translateEvent(e);
            te.setAction(MotionEvent.ACTION_CANCEL);
            activeTextView.dispatchTouchEvent(te);
            te.recycle();
            // 可编辑控件失效
            activeTextView = null;
          }
        }
        if (discardEvent) {
          // 中断事件时隐藏键盘
          needHideKeyboard = true;
        }
        break;
    }

    if (needHideKeyboard) {
      hideKeyboard(rv.getContext());
    }

    // The down event is dispatched too, so the text view sees the whole gesture from its start.
    if (activeTextView != null) {
      // 可编辑控件有效时，分发触点事件
      MotionEvent te = translateEvent(e);
      activeTextView.dispatchTouchEvent(te);
      te.recycle();
    }

    // Cleared after dispatch, so the up or cancel still reaches the text view first.
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      // 抬起或取消时，清空可编辑控件的引用
      activeTextView = null;
    }

    // 不拦截事件
    return false;
  }

  /**
   * onInterceptTouchEvent always returns false, and RecyclerView only routes events here to a
   * listener that intercepted them.
   */
  @Override
  public void onTouchEvent(@androidx.annotation.NonNull RecyclerView rv, @androidx.annotation.NonNull MotionEvent e) {
    if (!isEventEnabled){
      return ;
    }
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    if (!isEventEnabled){
      return ;
    }
  }

}
