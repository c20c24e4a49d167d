package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item whose first child is the content and whose second child is a menu (such as a
 * delete button) lying to the right of it; swiping the item left shows the menu, swiping right
 * or tapping elsewhere in the list hides it. One item of a list is open at a time: the list gets
 * a {@link SwipeTouchListener}, which hands each gesture to the item under the finger.
 */
public class SwipeLeftItemLayout extends FrameLayout {
    private int menuWidth;
    private boolean open;

    public SwipeLeftItemLayout(Context context) {
        super(context);
    }

    public SwipeLeftItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLeftItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        View menu = getMenuView();
        if (content == null || menu == null) {
            return;
        }
        int width = right - left;
        menuWidth = menu.getMeasuredWidth();
        content.layout(0, 0, width, content.getMeasuredHeight());
        menu.layout(width, 0, width + menuWidth, menu.getMeasuredHeight());
        scrollTo(open ? menuWidth : 0, 0);
    }

    /**
     * Moves the item by dx pixels, kept between closed and fully open.
     */
    void dragBy(int dx) {
        int x = Math.max(0, Math.min(menuWidth, getScrollX() - dx));
        scrollTo(x, 0);
    }

    /**
     * Settles open when more than half the menu shows.
     */
    void settle() {
        if (getScrollX() > menuWidth / 2) {
            open();
        } else {
            close();
        }
    }

    public void open() {
        open = true;
        scrollTo(menuWidth, 0);
    }

    public void close() {
        open = false;
        scrollTo(0, 0);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Added to a RecyclerView whose items are SwipeLeftItemLayouts (at the root or anywhere inside
     * the item): a horizontal drag moves the item under the finger; a touch on another item
     * closes the one that is open.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeLeftItemLayout touchedItem;
        private SwipeLeftItemLayout openItem;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;

        public SwipeTouchListener(Context context) {
            touchSlop = context == null ? 8 : ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private static SwipeLeftItemLayout findItem(View view) {
            if (view instanceof SwipeLeftItemLayout) {
                return (SwipeLeftItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeLeftItemLayout item = findItem(group.getChildAt(i));
                    if (item != null) {
                        return item;
                    }
                }
            }
            return null;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    touchedItem = findItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    if (openItem != null && openItem != touchedItem) {
                        // A touch elsewhere only closes the open item.
                        openItem.close();
                        openItem = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (touchedItem != null && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touchedItem != null) {
                        touchedItem.dragBy((int) (e.getX() - lastX));
                    }
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touchedItem != null) {
                        touchedItem.settle();
                        openItem = touchedItem.isOpen() ? touchedItem : null;
                    }
                    dragging = false;
                    touchedItem = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * The same listener under the name the card and file lists use.
     */
    public static class OnSwipeItemTouchListener extends SwipeTouchListener {
        public OnSwipeItemTouchListener(Context context) {
            super(context);
        }
    }
}
