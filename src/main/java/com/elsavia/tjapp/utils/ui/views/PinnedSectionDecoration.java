/*
 * Draws group header bands that stay pinned at the top of a RecyclerView. getItemOffsets reserves
 * sectionHeight of top space above the first item of each group, and onDrawOver paints a
 * background bar with the upper-cased group name for the first visible child of each group. Group
 * membership comes only from the SectionCallbacks id and name for an adapter position, and a
 * negative id means the item gets no header. The setters must run before drawing: setTextSize
 * fills fontMetrics, setGroupHeight sets sectionHeight (zero until then), and the colour setters
 * resolve resource ids through the stored context.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * 按组悬停效果
 *
 */
public class PinnedSectionDecoration extends RecyclerView.ItemDecoration {

    private TextPaint textPaint;

    private Paint paint;

    private Paint.FontMetrics fontMetrics;
    //悬浮框高  px
    private int sectionHeight;

    private SectionCallbacks callbacks;

    /**
     * Maps a group name to the adapter position where that group starts. It is filled in
     * getItemOffsets, and a repeated name overwrites the earlier position.
     */
    private HashMap<String, Integer> sectionPositions;

    private final Context context;

    public PinnedSectionDecoration(Context context, SectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        sectionPositions = new HashMap<>();
        paint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fontMetrics = new Paint.FontMetrics();
    }

    public void setTextColor(int colorRes) {
        textPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public void setTextSize(int sp) {
        // Converts sp to px with scaledDensity so the user's font scale applies; for example, 14
        // sp at scaledDensity 3 gives 42 px. fontMetrics is refreshed here so the descent used in
        // onDrawOver matches the new size.
        textPaint.setTextSize(sp * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.getFontMetrics(fontMetrics);
    }

    public void setGroupHeight(int dp) {
        // Converts dp to px and truncates: 30 dp at density 2.75 gives 82.5, which is stored as
        // 82.
        sectionHeight = (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public void setGroupBackground(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        long groupId = callbacks.getGroupId(position);
        // An item with a negative group id gets no header space and keeps whatever offset super
        // set.
        if (groupId < 0) return;
        //当前项为第一位或者当前项为一组开始时，间距增大，否则0间距
        if (position == 0 || isGroupStart(position)) {
            //添加间距，预留用于绘制分组头布局
            outRect.top = sectionHeight;
            sectionPositions.put(callbacks.getGroupName(position), position);
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        //view总个数
        final int groupCount = state.getItemCount();
        //可见的view总个数
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        //悬浮框绘制中间文字的Y坐标
        float textYTemp = textPaint.getTextSize() + fontMetrics.descent;
        // groupId starts at -1, so the first visible child with a valid id always counts as a new
        // group.
        long preGroupId, groupId = -1;
        View view;
        String textLine;
        for (int i = 0; i < childCount; i++) {
            view = parent.getChildAt(i);
            //遍历 获取当前item的adapter位置position
            int position = parent.getChildAdapterPosition(view);
            //根据回调获取分组id
            preGroupId = groupId;
            groupId = callbacks.getGroupId(position);
            // Only the first visible child of each run of equal ids draws a header; later children
            // of the same group are skipped.
            if (groupId < 0 || groupId == preGroupId) continue;

            textLine = "" + callbacks.getGroupName(position).toUpperCase();
            if (TextUtils.isEmpty(textLine)) continue;

            int viewBottom = view.getBottom();
            //textY为下一个组中间的y坐标
            float textY = Math.max(sectionHeight, view.getTop());
            //If the next view is the last view of a section, the two should be pushed
            if (position + 1 < groupCount) {
                long nextGroupId = callbacks.getGroupId(position + 1);
                // If this child is the last of its group and its bottom has risen above the pinned
                // edge, the band follows that bottom, so the next header pushes it off. For
                // example, with sectionHeight 80 and a child bottom of 50, the band is drawn from
                // -30 to 50.
                if (nextGroupId != groupId && viewBottom < textY) textY = viewBottom;
            }
            canvas.drawRect(left, textY - sectionHeight, right, textY, paint);

            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // The baseline centres the text's top-to-bottom height inside the band. With
            // sectionHeight 80, top -40 and bottom 10, the text height is 50 and the margin is 15,
            // so the baseline is textY - 25 and the glyphs span textY-65 to textY-15.
            canvas.drawText(textLine, left, textY - (sectionHeight - (metrics.bottom - metrics.top)) / 2 - metrics.bottom, textPaint);
        }
    }

    /*
     *Groups是否开始，如果它已经不是视图正在检查的一个，那么我们应该激活一组
     * @param position 位置
     * @return 是否开始
     */
    private boolean isGroupStart(int position) {
        // A group starts wherever the previous position has a different id; position 0 always
        // starts one.
        return position == 0 ? true : (callbacks.getGroupId(position - 1) != callbacks.getGroupId(position));
    }

    /**
     * Both methods receive adapter positions, from getItemOffsets and from onDrawOver.
     */
    public interface SectionCallbacks {

        /**
         * Get the section text for the item at the given position.
         * @param position the position
         * @return the section text
         */
        String getGroupName(int position);
        /**
         * Gets the group id of the item at the given position.
         *
         * @param position
         * @return the group id, negative if the item has no section
         */
        long getGroupId(int position);
    }

}
