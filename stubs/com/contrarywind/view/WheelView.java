// Stand-in for the wheelview library of Android-PickerView (com.contrarywind, not served on Maven Central):
// WheelView. Draws the adapter's items as a vertical wheel, the current one in the middle; a drag
// scrolls it and it settles on the nearest item when released.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int currentItem;
    private float scrollOffset;
    private float downY;
    private float itemHeight;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setTextSize(18);
        itemHeight = 40 * density;
        paintCenter.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.min(currentItem, Math.max(0, getItemsCount() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Clamps the index into the item range and clears any partial scroll, whereas the library
     * stores the given index as it is, without clamping.
     */
    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        scrollOffset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    // Scroll state as the library's scroll tasks (fling, settle) read and move it: the scroll in
    // pixels from item 0 (the stand-in keeps its start position at 0).
    public final int getInitPosition() {
        return 0;
    }

    public final float getItemHeight() {
        return itemHeight;
    }

    public final boolean isLoop() {
        return cyclic;
    }

    public final float getTotalScrollY() {
        return currentItem * itemHeight - scrollOffset;
    }

    public final void setTotalScrollY(float totalScrollY) {
        int count = getItemsCount();
        int index = itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0;
        if (count > 0) {
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        } else {
            index = 0;
        }
        currentItem = index;
        scrollOffset = index * itemHeight - totalScrollY;
    }

    /**
     * The stand-in schedules no scroll task of its own, so there is none to cancel.
     */
    public void cancelFuture() {
    }

    /**
     * Settles on the nearest item and reports it.
     */
    public void smoothScroll(ACTION action) {
        // Snaps at once and calls the listener on the calling thread before returning, whereas the
        // library animates the settle on a scheduled task and reports the item later through its
        // handler.
        scrollOffset = 0;
        invalidate();
        onItemSelected();
    }

    public final void onItemSelected() {
        if (onItemSelectedListener != null && getItemsCount() > 0) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public final void setTextSize(float size) {
        float px = getResources().getDisplayMetrics().scaledDensity * size;
        paintOut.setTextSize(px);
        paintCenter.setTextSize(px);
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        paintDivider.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        if (count == 0) {
            return;
        }
        paintOut.setColor(textColorOut);
        paintCenter.setColor(textColorCenter);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = getContentText(adapter.getItem(index));
            if (i == 0 && label != null) {
                text = text + label;
            }
            Paint paint = i == 0 ? paintCenter : paintOut;
            float y = centerY + i * itemHeight + scrollOffset;
            float x = (getWidth() - paint.measureText(text)) / 2f;
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        } else if (item instanceof Integer) {
            return String.format("%02d", (Integer) item);
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - downY;
                downY = event.getY();
                while (count > 0 && scrollOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
                    scrollOffset -= itemHeight;
                    currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
                }
                while (count > 0 && scrollOffset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
                    scrollOffset += itemHeight;
                    currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
                }
                invalidate();
                return true;
            // Release snaps to the current item and reports it at once, with no fling, whereas the
            // library keeps scrolling by the release velocity before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null && count > 0) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
