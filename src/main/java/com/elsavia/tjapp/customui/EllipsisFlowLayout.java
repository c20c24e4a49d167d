/*
 * Lays out text tags in a single row and, when not all of them fit, shows a trailing "..." chip.
 * The "..." view is created once, stays a child across setTags calls and is kept last. onMeasure
 * picks the tags that fit while reserving room for "...", and stores them in tagViews. onLayout
 * places only those tags, gives the rest empty bounds and decides whether "..." is visible. The
 * height is that of the tallest shown tag, and the width is the size the parent offers.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class EllipsisFlowLayout extends ViewGroup {

    /**
     * Gap after every tag, counted in all the width sums below.
     */
    private int itemSpacing = DisplayUtil.dpToPx(10); // 水平间距
    private int verticalSpacing = DisplayUtil.dpToPx(3); // 垂直间距

    // 添加一个额外的列表来存储最终显示的标签视图
    private List<View> tagViews = new ArrayList<>();

    public EllipsisFlowLayout(Context context) {
        super(context);
        initMoreView();
    }

    public EllipsisFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMoreView();
    }

    public EllipsisFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMoreView();
    }

    private TextView moreView;

    private Drawable getDefaultDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.keyword_bg);
    }

    private Drawable getDrawableById(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**单个标签*/
    private TextView createSingleTagView(String text, int textColorResId, Drawable bg) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(10);
        tv.setTextColor(ResourceUtils.getColor(textColorResId));
        tv.setBackground(bg);
        tv.setPadding(
                DisplayUtil.dpToPx(10),
                DisplayUtil.dpToPx(4),
                DisplayUtil.dpToPx(10),
                DisplayUtil.dpToPx(4)
        );
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * The "..." chip starts gone; onLayout shows it only when tags were cut off.
     */
    private void initMoreView() {
        moreView = new TextView(getContext());
        moreView.setText("...");
        moreView.setTextSize(10);
        moreView.setTextColor(Color.BLACK);
        moreView.setBackground(getDefaultDrawable());
        moreView.setPadding(
                DisplayUtil.dpToPx(10),
                DisplayUtil.dpToPx(4),
                DisplayUtil.dpToPx(10),
                DisplayUtil.dpToPx(4)
        );
        moreView.setVisibility(View.GONE); // 初始隐藏
        addView(moreView);
    }


    /**
     * Removes every child except the "..." chip, walking backwards so each removal does not shift
     * indices still to be visited.
     */
    private void removeTags() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != moreView) {
                removeViewAt(i);
            }
        }
    }


    /**设置标签*/
    public void setTags(List<String> tags, int textColorResId, int bgResId) {
        // Old tags are removed even when the new list is null or empty, which leaves the view with
        // no tags.
        removeTags();    //一定要移除缓存视图，不然超过范围无法被移除
        //防御
        if (tags == null || tags.isEmpty()) return;

        for (String tag : tags) {
            addView(createSingleTagView(tag, textColorResId, getDrawableById(bgResId)));
        }
        // 将 moreView 移到子视图末尾（先移除，避免重复添加同一父视图）
        removeView(moreView);
        addView(moreView);
        requestLayout();
    }


    /**
     * Sums each tag's width plus spacing, then adds the "..." width when the list is non-empty. A
     * next tag is therefore accepted only if "..." would still fit after it.
     */
    private int totalWidth(List<View> list,int moreWidth){
        int total = 0;
        for (View chip : list) {
            total += chip.getMeasuredWidth() + itemSpacing;
        }
        // 非空时预留 moreView 的宽度
        if(!list.isEmpty()){
            total+=moreWidth;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // tagViews is rebuilt on every measure pass and read by the following onLayout.
        tagViews.clear(); // 清空之前的标签视图
        // 1️⃣ 测量 “...” 的尺寸
        measureChild(moreView, widthMeasureSpec, heightMeasureSpec);

        int maxHeight = 0;
        int moreWidth = moreView.getMeasuredWidth();

        // 标志，检查是否有标签能被显示
        boolean hasDisplayedTag = false;

        // 2️⃣ 遍历所有子标签，标记哪些能显示
        for (int i = 0; i < getChildCount(); i++) {
            View tagView = getChildAt(i);
            if (tagView == moreView) continue; // 跳过 moreView

            measureChild(tagView, widthMeasureSpec, heightMeasureSpec);

            int chipWidth = tagView.getMeasuredWidth() + itemSpacing;

            //尝试放入第一个标签
            if(!hasDisplayedTag){
                // tagViews is still empty here, so firstWidth is just the tag's width plus
                // spacing. A first tag wider than the row is skipped and the next one is tried.
                int firstWidth = chipWidth + (tagViews.isEmpty() ? 0 : moreWidth);
                //防御 如果第一个元素直接已经大于最先容器的宽度了
                if(firstWidth<=widthSize) {
                    tagViews.add(tagView); // 添加到最终要显示的列表
                    maxHeight = Math.max(maxHeight, tagView.getMeasuredHeight());
                    hasDisplayedTag = true; // 成功添加了第一个标签
                }
                //else 放不下时跳过该标签，继续尝试下一个
            }else{
                // 只有在已经显示了至少一个标签后，才检查后续标签
                int currentWidth = totalWidth(tagViews,moreWidth);
                // 判断宽度是否超过
                if(currentWidth + chipWidth>widthSize){
                    // 剩余长度不足以放下下一个标签，必须结束循环，进行截断
                    break;
                }
                // Example with a 200 px row, spacing 10, "..." 30 and tags 60, 70 and 50 wide: the
                // first tag takes 70 and fits. For the second, 70 + 30 + 80 = 180 fits. For the
                // third, 150 + 30 + 60 = 240 exceeds 200, so the loop stops with two tags.
                tagViews.add(tagView);

                // Suppose rows = 1
                maxHeight = Math.max(maxHeight, tagView.getMeasuredHeight());
            }
        }

        // moreView 不需要参与高度计算，因为只显示 "..."

        int measuredWidth = widthSize; // Use the actual width size
        // If no tag fits, the height is 0.
        int measuredHeight = maxHeight; // The height is just the max height of any child

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;

        int moreWidth = moreView.getMeasuredWidth();

        // 3️⃣ 计算总宽度
        int totalWidth = 0;

        // 只计算 tagViews 的宽度
        for (View tagView : tagViews) {
            totalWidth += tagView.getMeasuredWidth() + itemSpacing;
        }

        // moreView 能被放下且发生截断时才显示
        int canFitMoreView = 0;
        // "..." is shown only if it fits after the chosen tags and fewer tags were chosen than
        // exist. Continuing the example, 150 + 30 = 180 fits and 2 < 3, so "..." is placed at x =
        // 150.
        if (totalWidth + moreWidth <= width) {
            // 判断是否所有子标签都能显示完毕
            // getChildCount() 包含 moreView，所以要减 1
            int totalTagCount = getChildCount() - 1;
            if (tagViews.size() < totalTagCount) {
                canFitMoreView = 1; // 发生了截断，需要显示 moreView
            }
        }


        // 4️⃣ 布局每个可显示的标签
        x = 0; // 重置 x 坐标
        // Tags left out of tagViews get empty bounds so they do not draw.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != moreView && !tagViews.contains(child)) {
                // Zero bounds keep tags that did not fit from drawing, while they remain children.
                child.layout(0, 0, 0, 0);
            }
        }
        for (View tagView : tagViews) {
            tagView.layout(x, y, x + tagView.getMeasuredWidth(), y + tagView.getMeasuredHeight());
            x += tagView.getMeasuredWidth() + itemSpacing;
        }

        // 5️⃣ 控制 ... 显示
        if (canFitMoreView == 1) {
            // 放在最后（通过循环结束时的 x）
            moreView.setVisibility(View.VISIBLE);
            moreView.layout(x, y, x + moreView.getMeasuredWidth(), y + moreView.getMeasuredHeight());
        } else {
            moreView.setVisibility(View.GONE);
        }
    }


}
