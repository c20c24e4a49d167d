/*
 * Draws a horizontal row of seven folder-color dots with a mask image on top of them that marks
 * the chosen dot. Tapping a dot updates selectedIndex, slides the mask from the old dot to the new
 * one with a ValueAnimator, and reports the choice twice: once at once, and once when the slide
 * ends. setSelectedColorIndex jumps the mask with no animation and no callbacks. onLayout
 * re-aligns the mask after each layout pass, because dot positions are zero until then. Detaching
 * from the window cancels any slide and drops the listener.
 */
package com.elsavia.tjapp.main.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.tjapp.R;

import folder.FolderIcons;

/**
 * 文件夹颜色选择器
 * 7个颜色点 + 滑块，颜色点大小固定
 * 滑块跟随选中的颜色点移动，带移动动画
 */
public class FolderColorSelectorView extends FrameLayout {

    /**
     * onColorSelected fires as soon as a different dot is tapped; onColorSettled fires when that
     * slide ends, or when a later change cancels it.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int colorIndex);
        void onColorSettled(int colorIndex);
    }

    /**
     * Indices 0 to 6 are passed to FolderIcons.getAddFolderColorAt to pick each dot's drawable.
     */
    private static final int COLOR_COUNT = 7;
    private static final int DOT_SIZE_DP = 28;      // 颜色点大小（两个状态固定）
    private static final int DOT_SPACING_DP = 12;
    /**
     * Upper bound for the slide duration; shorter moves may finish sooner.
     */
    private static final int ANIMATION_DURATION_MS = 300;

    private LinearLayout colorContainer;
    private ImageView indicator;

    /**
     * Starts at 0, so the first dot is chosen until changed.
     */
    private int selectedIndex = 0;
    private FolderColorSelectorView.OnColorSelectedListener listener;

    /**
     * Non-null only while a slide is set up or running; the end and cancel callbacks clear it.
     */
    private ValueAnimator animator;

    public FolderColorSelectorView(Context context) {
        super(context);
        init();
    }

    public FolderColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FolderColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 颜色点View
     */
    private static class ColorDotView extends View {
        private int colorIndex;
        private Drawable colorDrawable;
        private Drawable maskDrawable;
        private boolean selected = false;

        @SuppressLint("UseCompatLoadingForDrawables")
        public ColorDotView(Context context, int colorIndex) {
            super(context);
            this.colorIndex = colorIndex;
            int resId = FolderIcons.getAddFolderColorAt(colorIndex);
            colorDrawable = getContext().getResources().getDrawable(resId);
            maskDrawable = getContext().getResources().getDrawable(R.drawable.icon_add_folder_color_mask);
        }

        /**
         * The cast truncates, e.g. 28dp at density 2.625 gives 73px, not 73.5.
         */
        private int dpToPx(int dp) {
            return (int) (dp * getContext().getResources().getDisplayMetrics().density);
        }

        public int getColorIndex() {
            return colorIndex;
        }

        /**
         * The color is drawn 8dp smaller than the dot and centred. At density 2 a 56px dot gets a
         * 40px image starting 8px in from each edge.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // 固定大小，只绘制彩色
            int drawSize = dpToPx(FolderColorSelectorView.DOT_SIZE_DP - 8);
            int left = (getWidth() - drawSize) / 2;
            int top = (getHeight() - drawSize) / 2;

            // 绘制彩色
            if (colorDrawable != null) {
                colorDrawable.setBounds(left, top, left + drawSize, top + drawSize);
                colorDrawable.draw(canvas);
            }
        }

        /**
         * Stores the flag and requests a redraw.
         */
        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            invalidate();
        }
    }

    private void init() {
        initViews();
    }

    /**
     * The mask is added after the dot row, so the FrameLayout draws it above the dots. It is sized
     * like one dot so that setting its X to a dot's left edge covers that dot.
     */
    private void initViews() {
        // 创建颜色容器
        colorContainer = new LinearLayout(getContext());
        colorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        addView(colorContainer, containerParams);

        // 创建7个颜色点
        for (int i = 0; i < COLOR_COUNT; i++) {
            ColorDotView dotView = new ColorDotView(getContext(), i);
            dotView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColorDotView dotView = (ColorDotView) v;
                    selectColor(dotView.getColorIndex());
                }
            });
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    dpToPx(DOT_SIZE_DP),
                    dpToPx(DOT_SIZE_DP)
            );
            // Only dots after the first get a left margin, so dot i's left edge is i × 40dp, e.g.
            // 160px for index 2 at density 2.
            if (i > 0) {
                dotParams.leftMargin = dpToPx(DOT_SPACING_DP);
            }
            colorContainer.addView(dotView, dotParams);
        }

        // 创建滑块（选中状态）
        indicator = new ImageView(getContext());
        indicator.setImageResource(R.drawable.icon_add_folder_color_mask);
        indicator.setVisibility(VISIBLE);
        LayoutParams indicatorParams = new LayoutParams(
                dpToPx(DOT_SIZE_DP),
                dpToPx(DOT_SIZE_DP)
        );
        addView(indicator, indicatorParams);

        // 初始状态
        updateSelectionViews();
    }

    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 选中颜色（动画过渡，滑块移动到目标位置）
     *
     * @param index 颜色索引
     */
    private void selectColor(int index) {
        // Tapping the dot that is already chosen does nothing. selectedIndex is updated before the
        // slide starts, so the slide's end callback reports the new index.
        if (index == selectedIndex) return;

        int previousIndex = selectedIndex;
        selectedIndex = index;

        // 动画：滑块移动到目标位置
        animateIndicator(previousIndex, index);

        if (listener != null) {
            listener.onColorSelected(selectedIndex);
        }
    }

    /**
     * 移动滑块到指定位置
     *
     * @param index 颜色索引
     */
    private void moveIndicatorTo(int index) {
        if (index == selectedIndex) return;

        // 先结束进行中的点击动画，其结束回调仍按点击的索引上报
        if (animator != null && animator.isRunning()) {
            // Cancelling runs the old slide's callbacks at once, while selectedIndex still holds
            // the tapped index; only after that is the index replaced.
            animator.cancel();
        }

        selectedIndex = index;

        // 颜色位置和大小保持不变，只移动滑块
        if (colorContainer != null) {
            View targetView = colorContainer.getChildAt(index);
            if (indicator != null && targetView != null) {
                // The jump needs laid-out children; before layout getLeft returns 0, and onLayout
                // later moves the mask to the correct dot.
                indicator.setX(targetView.getLeft());
            }
        }
    }

    /**
     * 滑块移动动画
     */
    private void animateIndicator(int fromIndex, int toIndex) {
        View fromView = colorContainer.getChildAt(fromIndex);
        View toView = colorContainer.getChildAt(toIndex);

        // An index with no child view leaves the mask where it is, with no slide and no settled
        // callback.
        if (fromView == null || toView == null) {
            return;
        }

        // 取消之前的动画
        if (animator != null && animator.isRunning()) {
            // The cancelled slide's callbacks already see the new selectedIndex. The new slide
            // starts from the previous dot's left edge, not from where the cancelled one stopped.
            animator.cancel();
        }

        // 计算起始和终止位置
        int fromLeft = fromView.getLeft();
        int toLeft = toView.getLeft();

        // 动画移动滑块位置
        animator = ValueAnimator.ofInt(fromLeft, toLeft);
        // Duration is half the pixel distance plus 200ms, capped at 300. At density 2 each step is
        // 80px: one step gives 240ms, two give 280ms, and three would give 320ms, so 300ms is
        // used.
        animator.setDuration(Math.min(Math.abs(toLeft - fromLeft) / 2 + 200, ANIMATION_DURATION_MS));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedLeft = (int) animation.getAnimatedValue();
                indicator.setX(animatedLeft);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd after onAnimationCancel, so this
                // also runs for a cancelled slide and reports onColorSettled.
                updateSelectionViews();
                if (listener != null) {
                    listener.onColorSettled(selectedIndex);
                }
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                updateSelectionViews();
                animator = null;
            }
        });
        animator.start();
    }

    /**
     * 更新选中状态视图（滑块位置）
     */
    private void updateSelectionViews() {
        // 更新所有颜色点的选中状态
        for (int i = 0; i < COLOR_COUNT; i++) {
            // Only the ColorDotView children added in initViews live in this container, which
            // makes the cast hold.
            ColorDotView dot = (ColorDotView) colorContainer.getChildAt(i);
            if (dot != null) {
                dot.setSelected(i == selectedIndex);
            }
        }

        // 更新滑块位置到选中颜色点
        View selectedDot = colorContainer.getChildAt(selectedIndex);
        if (selectedDot != null) {
            indicator.setX(selectedDot.getLeft());
        }
    }

    /**
     * 设置选中颜色索引（静默更新，不触发动画和回调）
     *
     * @param index 颜色索引
     */
    public void setSelectedColorIndex(int index) {
        // Indices outside 0 to 6 are ignored without any change.
        if (index < 0 || index >= COLOR_COUNT) return;
        moveIndicatorTo(index);
    }

    /**
     * 获取当前选中的颜色索引
     */
    public int getSelectedColorIndex() {
        return selectedIndex;
    }

    /**
     * 释放资源：取消动画并移除监听器
     */
    public void release() {
        // Cancelling runs the end callback before the listener is cleared, so a running slide
        // still reports onColorSettled here.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        listener = null;
    }

    /**
     * 从窗口分离时自动释放
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 布局变化时更新滑块位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Unlike updateSelectionViews, this also sets Y, so the mask lines up with the dot row
        // vertically. The child-count check guards the lookup before the dots exist.
        super.onLayout(changed, left, top, right, bottom);

        // 布局后颜色点的位置已确定，将滑块对齐到选中的颜色点
        if (indicator != null && colorContainer != null &&
                colorContainer.getChildCount() > selectedIndex) {
            View selectedDot = colorContainer.getChildAt(selectedIndex);
            if (selectedDot != null) {
                indicator.setX(selectedDot.getLeft());
                indicator.setY(selectedDot.getTop());
            }
        }
    }

    /**
     * 设置颜色选择监听器
     */
    public void setOnColorSelectedListener(FolderColorSelectorView.OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
