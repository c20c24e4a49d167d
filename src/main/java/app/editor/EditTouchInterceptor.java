/*
 * Watches every touch on a RecyclerView without ever taking the gesture. A touch that lands
 * beside, above or below an editable or selectable TextView is forwarded to that TextView, with
 * its coordinates clamped into the view's bounds. On ACTION_DOWN, findTouchTarget picks the row by
 * the touch's y and searches it with findEditableTextView, keeping the view only if the finger is
 * outside it. computeChildRect then stores the target's bounds in the shared childBounds, which
 * translateEvent reads for every forwarded copy. On ACTION_MOVE, a scroll or a finger leaving the
 * list bottom cancels the target, and UP or CANCEL ends forwarding.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.KeyboardUtils;

/**
 * 自定义的触摸监听器
 */
public class EditTouchInterceptor implements RecyclerView.OnItemTouchListener {
    /** 接收触摸的子控项 */
    TextView touchTarget;
    /**
     * Target bounds in RecyclerView coordinates. computeChildRect and findTouchTarget overwrite
     * this one Rect in place, so it only holds the target's bounds right after they run.
     */
    Rect childBounds;
    /** 拦截标识 */
    int interceptFlags = 0x4;
    /** 功能开关 */
    boolean enabled = true;

    /**
     * Allocates the single Rect that every bounds calculation reuses.
     */
    public EditTouchInterceptor() {
        childBounds = new Rect();
    }

    /**
     * Called from the move handling with the RecyclerView's context. Any non-Activity context
     * returns without reaching KeyboardUtils.
     */
    public static final void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;// 只有是activity的上下文才可以关闭键盘
        }
        KeyboardUtils.hideKeyboardForActivity(((Activity) context));
    }

    /**
     * Left empty because onInterceptTouchEvent always returns false, so RecyclerView never routes
     * events here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    /**
     * Returns the TextView that should receive a touch which misses it, or null. A touch below the
     * last child maps to the last child, a touch above the first child maps to the first, and a
     * gap between children maps to nothing.
     */
    TextView findTouchTarget(RecyclerView rv, MotionEvent e) {
        // Rows are looked up at the horizontal centre, so only y picks the row. getWidth() / 2 is
        // integer division before widening: a width of 1081 gives 540.0.
        float x = rv.getWidth() / 2, y = e.getY();
        View v = rv.findChildViewUnder(x, y);
        if (v == null && rv.getChildCount() != 0) {
            // The do/while(false) is a block that break can leave early: the first matching edge
            // keeps v, and falling through clears it.
            do {
                v = rv.getChildAt(rv.getChildCount() - 1); // 说明点击了最后一个view的下方
                childBounds = computeChildRect(rv, v);
                if (y > childBounds.bottom) {
                    break;
                }
                v = rv.getChildAt(0);// 说明点击了第一个view上方
                childBounds = computeChildRect(rv, v);
                if (y < childBounds.top) {
                    break;
                }
                v = null;// 说明点击了中间空的位置
            } while (false);
        }
        if (v == null) {
            return null;
        }
        // Only the first editable or selectable TextView found in the row is considered.
        TextView et = findEditableTextView(v);
        if (et == null) {
            return null;
        }
        // Reuses childBounds for the TextView's own rectangle, mapped into RecyclerView
        // coordinates, so the hit test compares like with like.
        childBounds.set(0, 0, et.getWidth(), et.getHeight());
        rv.offsetDescendantRectToMyCoords(et, childBounds);
        // A touch inside the view already reaches it through normal dispatch. Forwarding it as
        // well would deliver the event twice.
        if (childBounds.contains(((int) e.getX()), ((int) e.getY()))) {
            et = null;// 说明点击了EditText的位置
        }
        return et;
    }

    /**
     * Always returns false, so RecyclerView keeps scrolling and dispatching normally; this method
     * only observes events and forwards copies. When disabled, nothing is forwarded and
     * touchTarget is left as it is.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!enabled) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always replaces any earlier target, with null if nothing
                // qualifies.
                touchTarget = findTouchTarget(rv, e);
                if (touchTarget != null) {
                    childBounds = computeChildRect(rv, touchTarget);// 存储当前触摸到的child边界
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A scroll state of 0 means the list is idle, as the checks below assume.
                int scrollState = rv.getScrollState();
                boolean intercept = false;
                do {
                    // interceptFlags is a bit set: 0x1 treats scrolling as a reason to intercept,
                    // and 0x4 treats a finger below the list as one. With the default 0x4,
                    // scrolling alone still cancels the target below but does not hide the
                    // keyboard.
                    if (((interceptFlags & 0x1) != 0) && scrollState != 0) {
                        intercept = true;
                        break;// 列表正在滚动
                    }
                    if (((interceptFlags & 0x4) != 0)) {
                        // With a list 1000 px tall, y 1010 sets intercept and y 990 clears it.
                        intercept = e.getY() > rv.getHeight();// 手指移出了列表底部
                        break;
                    }
                } while (false);
                // The cancel is sent before touchTarget is cleared, so the view is told the
                // gesture ended rather than waiting for an UP that will not be forwarded.
                if (touchTarget != null && (intercept || scrollState != 0)) {
                    MotionEvent cpy = translateEvent(e);
                    cpy.setAction(MotionEvent.ACTION_CANCEL);// 说明滚动了，关闭当前正在触摸的view
                    touchTarget.dispatchTouchEvent(cpy);
                    cpy.recycle();
                    touchTarget = null;
                }
                if (intercept) {
                    hideKeyboard(rv.getContext());
                }
                break;
        }
        if (touchTarget != null) {
            // Forwards every remaining event in the target's local coordinates, including the DOWN
            // that chose the target and the final UP or CANCEL.
            MotionEvent cpy = translateEvent(e);
            touchTarget.dispatchTouchEvent(cpy);
            cpy.recycle();
        }
        switch (e.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing after the forward above lets the target receive the UP or CANCEL
                // itself.
                touchTarget = null;
                break;
        }
        return false;
    }

    /**
     * Depth-first search that returns the first visible, enabled EditText, or a TextView that
     * reports itself as an editor or is selectable. A hidden or disabled ViewGroup rules out its
     * whole subtree. A view that is neither a TextView nor a ViewGroup gives null.
     */
    protected TextView findEditableTextView(View v)
    {
        if (v.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (!v.isEnabled())
        {
            return null;
        }
        if (v instanceof EditText)
        {
            return (EditText) v;
        }
        // TextView 是 EditText 的爸爸，不能只处理 TextView，要不然会处理到 EditText
        else if (v instanceof TextView)
        {
            TextView tv = (TextView) v;
            if (tv.onCheckIsTextEditor())
            {
                return tv;
            }
            if (tv.isTextSelectable()) {
                 return tv;
            }
            return null;
        }
        else if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) v;
            TextView et;
            // Children are searched in index order, and the first match wins.
            for (int i = 0, end = vg.getChildCount(); i < end; ++i)
            {
                et = findEditableTextView(vg.getChildAt(i));
                if (et != null)
                {
                    return et;
                }
            }
        }
        return null;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Writes the child's bounds, mapped into RecyclerView coordinates, into childBounds and
     * returns that same Rect, so callers share and overwrite one object.
     */
    Rect computeChildRect(RecyclerView rv, View child) {
        childBounds.set(0, 0, child.getWidth(), child.getHeight());
        rv.offsetDescendantRectToMyCoords(child, childBounds);
        return childBounds;
    }

    /**
     * Copies e into touchTarget's local coordinates, clamping each axis to the target's edges;
     * touchTarget must be set and childBounds must hold its bounds. Example with bounds left 0,
     * top 200, right 1080, bottom 300 and a 1080x100 target: (500, 350) becomes (500, 100), and
     * (500, 150) becomes (500, 0).
     */
    MotionEvent translateEvent(MotionEvent e) {
        MotionEvent cpy = MotionEvent.obtain(e);
        float x = e.getX(), y = e.getY(), widthCompensation, heightCompensation;
        if (x < childBounds.left) {
            widthCompensation = 0;
        } else if (x > childBounds.right) {
            widthCompensation = touchTarget.getWidth();
        } else {
            widthCompensation = x - childBounds.left;
        }
        if (y < childBounds.top) {
            heightCompensation = 0;
        } else if (y > childBounds.bottom) {
            heightCompensation = touchTarget.getHeight();
        } else {
            heightCompensation = y - childBounds.top;
        }
        // Only the copy is moved; e keeps its original coordinates for the RecyclerView.
        cpy.setLocation(widthCompensation, heightCompensation);
        return cpy;
    }
}
