/*
 * Shows a non-focusable popup bubble next to a floating widget and animates it from a 48dp square
 * to the full natural width of its inflated menu, fading the icon and tip text in as it grows.
 * showFromAnchor measures the menu, places it above or below the widget and aligns it to one of
 * the widget's edges within a 10dp screen margin, then passes the coordinates to showAt. showAt
 * re-inflates the layout for the chosen side, collapses it to 48x48dp with hidden content, shows
 * the window, and after the first layout pass posts startExpandAnimation to the main thread. The
 * width and alpha animators are shared fields that each new expansion and dismiss cancel. Taps on
 * the content or the icon go to one ItemClickListener.
 */
package app.floatmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

/**
 * 悬浮组件-弹窗支持左右布局动画
 */
public class AnimatedFloatMenuPopup extends PopupWindow {
    private static final String TAG = "AnimatedFloatMenuPopup";
    private Context context;
    private ConstraintLayout contentLayout;
    private ImageView cleanIcon;    // 清理图标
    private TextView tipText;
    private FrameLayout rootFrame;
    private ConstraintLayout parentLayout;
    private View cachedLayout; // 缓存的view
    private ItemClickListener itemClickListener;
    /**
     * Last measured natural width of the bubble in pixels, starting at 200dp; startExpandAnimation
     * also falls back to it when a measurement returns zero.
     */
    private int popupWidth;  // 气泡宽度
    private int popupHeight;  // 气泡高度
    /**
     * The menu currently inflated into parentLayout; null until inflateMenuLayout runs, and
     * briefly null in showAt while it is replaced.
     */
    private View animatedLayout;
    /**
     * Recreated on each expansion and kept in a field so that a restart or dismiss can cancel it.
     */
    private ValueAnimator widthAnimator;  // 宽度动画
    private ValueAnimator alphaAnimator;   // 透明度动画
    private Handler handler;
    /**
     * Display size in pixels, read once in the constructor and reused for every placement.
     */
    private Point screenSize;


    /**
     * Needs an Activity, which becomes the context for inflation and dp conversion and supplies
     * the display size.
     */
    public AnimatedFloatMenuPopup(Activity activity) {
        super(activity);
        this.context = activity;
        this.handler = new Handler(Looper.getMainLooper());
        // Outside touches are not delivered to the popup, so tapping elsewhere does not dismiss
        // it; being non-focusable, it leaves key focus with the activity window.
        setOutsideTouchable(false);
        setFocusable(false);
        // 设置背景透明
        setBackgroundDrawable(new BitmapDrawable());

        // 获取屏幕宽高
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(activity);
        screenSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);

        initViews();
    }

    // 根据左右状态加载不同的布局
    private void inflateMenuLayout(boolean fromLeft) {
        if (parentLayout == null) {
            return;
        }

        // Clears any earlier menu so that the container holds exactly one child, the layout
        // inflated below.
        parentLayout.removeAllViews();

        int layoutResId;
        // A true flag inflates the layout whose name ends in _right, and a false flag inflates the
        // one ending in _left.
        if (fromLeft) {
            layoutResId = R.layout.layout_float_ai_clean_right;
        } else {
            layoutResId = R.layout.layout_float_ai_clean_left;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        animatedLayout = inflater.inflate(layoutResId, parentLayout, false);
        // 根据布局ID设置contentLayout
        contentLayout = animatedLayout.findViewById(R.id.ll_parent);
        cleanIcon = animatedLayout.findViewById(R.id.iv_ai_clean);   //清理按钮
        tipText = animatedLayout.findViewById(R.id.tv_tip);
        // The whole bubble and the icon both forward to the same listener; a lookup that returns
        // null is skipped.
        if (contentLayout != null) {
            contentLayout.setOnClickListener(this::onContentClick);
        }
        if (cleanIcon != null) {
            cleanIcon.setOnClickListener(this::onIconClick);
        }
        // 使用 ConstraintLayout.LayoutParams
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        // Only one horizontal edge is constrained, so when onWidthUpdate changes the width the
        // pinned edge stays still and the bubble grows away from it: rightward when fromLeft is
        // true, leftward otherwise. Top and bottom constraints keep it vertically centred.
        if (fromLeft) {
            // 向右展开 - 锚定在左侧
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;  // 左边贴父容器左边
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;       // 取消右边约束
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            // 向左展开 - 锚定在右侧
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;    // 取消左边约束
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;     // 右边贴父容器右边
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        parentLayout.addView(animatedLayout, params);
        cachedLayout = animatedLayout;
    }

    private void initViews() {
        // rootFrame is the window's content view, and parentLayout is its only child and holds the
        // animated menu.
        rootFrame = new FrameLayout(context);
        rootFrame.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        parentLayout = (ConstraintLayout) inflater.inflate(R.layout.layout_float_ai_clean_parent, null, false);

        FrameLayout.LayoutParams paramsLeft = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container starts 48dp wide to match the collapsed bubble; startExpandAnimation later
        // widens it to the measured menu width.
        paramsLeft.width = DisplayUtil.dpToPx(context, 48f);

        rootFrame.addView(parentLayout, paramsLeft);

        // Default sizes, used only until showFromAnchor or startExpandAnimation overwrite them
        // with measured values.
        popupWidth = DisplayUtil.dpToPx(context, 200f);
        popupHeight = DisplayUtil.dpToPx(context, 48f);

        setContentView(rootFrame);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Taps are dropped while no listener is set, and onIconClick reports the same event.
     */
    private void onContentClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }
    private void onIconClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }

    /**
     * Reached through the 50 ms delayed post in showAt when the view tree observer is not alive;
     * it starts the expansion straight away.
     */
    private void scheduleExpand() {
        WzhLog.e(TAG, "开始宽度展开动画（延迟）");
        // 直接开始宽度动画
        startExpandAnimation();
    }

    // 宽度动画更新监听回调方法
    private void onWidthUpdate(ValueAnimator animation) {
        // The width animator is built with ofInt, so the value is a pixel width; each frame sets
        // it as the bubble's layout width, which moves the unpinned edge.
        int animValue = (int) animation.getAnimatedValue();
        ConstraintLayout.LayoutParams baseParams = (ConstraintLayout.LayoutParams) animatedLayout.getLayoutParams();
        if (baseParams != null) {
            // 更新 animatedLayout 的宽度
            baseParams.width = animValue;
            animatedLayout.setLayoutParams(baseParams);
        }
    }
    // 透明度动画更新监听回调方法
    private void onAlphaUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        setContentAlpha(animValue);
    }

    /**
     * Fades only the icon and the tip text, so the bubble's background stays visible while its
     * content is hidden; does nothing before a menu exists.
     */
    private void setContentAlpha(float alpha) {
        if (animatedLayout == null){
            return;
        }
        if (cleanIcon != null) {
            cleanIcon.setAlpha(alpha);
        }
        if (tipText != null) {
            tipText.setAlpha(alpha);
        }
    }

    /**
     * Expects the menu to be attached to parentLayout with ConstraintLayout params, which is how
     * inflateMenuLayout leaves it.
     */
    private void startExpandAnimation() {
        if (animatedLayout == null || parentLayout == null) {
            return;
        }
        // 取消正在运行的动画
        if (widthAnimator != null && widthAnimator.isRunning()) {
            widthAnimator.cancel();
        }
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        // 初始宽度：48dp
        int startWidth = DisplayUtil.dpToPx(context, 48f);

        ConstraintLayout.LayoutParams animLayoutParams = (ConstraintLayout.LayoutParams) animatedLayout.getLayoutParams();
        if (animLayoutParams == null) {
            animLayoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,  // 设置为 WRAP_CONTENT
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            animatedLayout.setLayoutParams(animLayoutParams);
        } else {
            // 关键：先设置为 WRAP_CONTENT，让布局自适应内容
            animLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            animatedLayout.setLayoutParams(animLayoutParams);
        }
        // 强制重新测量 animatedLayout
        animatedLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        // 获取测量后的宽度
        int measuredWidth = animatedLayout.getMeasuredWidth();
        // An unmeasurable layout falls back to the last known popupWidth, and to the 48dp start
        // width only if that is not positive, so the animation always has a target.
        if (measuredWidth <= 0) {
            // 如果测量失败，使用预定义的 popupWidth
            if (popupWidth > 0) {
                measuredWidth = popupWidth;
                WzhLog.e(TAG, "宽度测量失败，使用popupWidth: " + measuredWidth);
            } else {
                measuredWidth = startWidth;
                WzhLog.e(TAG, "宽度测量失败，使用初始宽度: " + measuredWidth);
            }
        }
        // 更新 popupWidth
        popupWidth = measuredWidth;

        // 先更新 parentLayout 的宽度，让它能容纳新的 animatedLayout
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        // The container is widened to the final width first, because otherwise it keeps its
        // earlier width (48dp after initViews) and would clip the growing bubble. Its height is
        // fixed at 48dp.
        if (parentParams != null) {
            parentParams.width = measuredWidth;  // 设置为 animatedLayout 的宽度
            parentParams.height = DisplayUtil.dpToPx(48f);
            parentLayout.setLayoutParams(parentParams);
        }
        // 再设置 animatedLayout 的初始宽度
        animLayoutParams.width = startWidth;
        // The width goes back to the start value after measuring so that the first frame begins
        // collapsed; for example, if 48dp converts to 144px and the menu measures 600px, the width
        // runs from 144 to 600 over 200 ms.
        animatedLayout.setLayoutParams(animLayoutParams);
        // 触发重新布局
        animatedLayout.requestLayout();
        parentLayout.requestLayout();
        WzhLog.e(TAG, "宽度动画: 初始宽度=" + startWidth + ", 最终宽度=" + measuredWidth +
                ", animatedLayout宽度=" + measuredWidth);

        // 创建宽度动画
        widthAnimator = ValueAnimator.ofInt(startWidth, measuredWidth);
        widthAnimator.setDuration(200);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.addUpdateListener(this::onWidthUpdate);

        // 创建透明度动画
        alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setDuration(200);
        // The fade waits 100 ms and then runs for 200 ms, so the content is fully opaque at 300
        // ms, 100 ms after the width animation ends.
        alphaAnimator.setStartDelay(100);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(this::onAlphaUpdate);

        // 启动动画
        widthAnimator.start();
        alphaAnimator.start();
    }


    // 在 dismiss 方法中取消动画
    @Override
    public void dismiss() {
        // 取消动画
        if (widthAnimator != null && widthAnimator.isRunning()) {
            // Cancelling before super.dismiss stops width and alpha updates from reaching the menu
            // after the window is gone.
            widthAnimator.cancel();
        }
        if (alphaAnimator != null  && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        super.dismiss();
    }

    /**
     * The float values describe the floating widget in the same pixel coordinates as the display
     * size; leftSide decides both the horizontal alignment and which layout showAt inflates.
     */
    public void showFromAnchor(View anchor,
                               int floatX, int floatY,
                               int floatWidth, int floatHeight,
                               int screenHeight, boolean leftSide) {

        // If no menu exists yet, one is inflated only so it can be measured; showAt discards it
        // and inflates a new one anyway.
        if (animatedLayout == null) {
            inflateMenuLayout(leftSide);
        }
        if (animatedLayout != null) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // Measuring without constraints gives the bubble's natural size; a zero result falls
            // back to the widget's width or to a 48dp height.
            animatedLayout.measure(widthMeasureSpec, heightMeasureSpec);
            popupWidth = animatedLayout.getMeasuredWidth();
            popupHeight = animatedLayout.getMeasuredHeight();

            if (popupWidth <= 0) popupWidth = floatWidth;
            if (popupHeight <= 0) popupHeight = DisplayUtil.dpToPx(context, 48f);
        } else {
            popupWidth = floatWidth;
            popupHeight = DisplayUtil.dpToPx(context, 48f);
        }

        // spaceBelow is the display height minus the screenHeight argument, and below 40dp the
        // popup goes above the widget; for example, 2400 - 2380 = 20px is less than 120px at
        // density 3, so showAbove is true.
        int spaceBelow = screenSize.y - screenHeight;
        boolean showAbove = spaceBelow < DisplayUtil.dpToPx(context, 40f);

        // 计算Y坐标
        int offsetY = DisplayUtil.dpToPx(context, 14f);
        int x, y;
        // The gap from the widget is 14dp either way; with floatY 1000, floatHeight 150 and an
        // offset of 42px, y is 1192 below, or 1000 - 144 - 42 = 814 above for a bubble 144px high.
        if (showAbove) {
            // 上方: 悬浮框Y坐标 - 弹窗高度 - 偏移量
            y = floatY - popupHeight - offsetY;
        } else {
            // 下方: 悬浮框Y坐标 + 悬浮框高度 + 偏移量
            y = floatY + floatHeight + offsetY;
        }

        int screenWidth = screenSize.x;
        int margin = DisplayUtil.dpToPx(context, 10f);

        // A. 向左显示：左边缘对齐 + 右越界修正
        if (leftSide) {
            // The bubble's left edge lines up with the widget's; with screenWidth 1080, margin 30,
            // popupWidth 600 and floatX 600, the right edge at 1200 passes 1050, so x becomes 450.
            x = floatX;
            // 右边界修正：左边缘 + 宽度 超过屏幕右侧
            if (x + popupWidth > screenWidth - margin) {
                x = screenWidth - popupWidth - margin;
                // When the bubble is wider than the screen minus both margins, the left margin
                // wins and the bubble extends past the right margin.
                x = Math.max(margin, x); // 防止左越界
            }
        }
        // B. 向右显示：右边缘对齐 + 左越界修正
        else {
            // 右边缘对齐
            x = floatX + floatWidth - popupWidth;
            // 左边界修正：左边缘越过左边界时贴左边距
            if (x < margin) {
                // In this branch the bubble's right edge lines up with the widget's, for example
                // 900 + 150 - 600 = 450; a result left of the 10dp margin is pinned to that
                // margin.
                x = margin;
            }
            // 防止右越界
            else if (x + popupWidth > screenWidth - margin) {
                x = screenWidth - popupWidth - margin;
                x = Math.max(margin, x);
            }
        }

        WzhLog.e(TAG, "计算位置: showAbove=" + showAbove +
                ", isLeftSide=" + leftSide +
                ", isAnimationFromLeft=" + leftSide +
                ", floatMenuX=" + floatX +
                ", floatMenuWidth=" + floatWidth +
                ", x=" + x +
                ", y=" + y +
                ", popupWidth=" + popupWidth +
                ", popupHeight=" + popupHeight +
                ", distanceToBottom=" + spaceBelow +
                ", screenWidth=" + screenWidth);

        // leftSide is passed on as fromLeft, so the pinned edge of the layout matches the side
        // used for alignment.
        showAt(anchor, x, y, leftSide);
    }

    public void showAt(View anchor, int x, int y, boolean fromLeft) {
        // A second call while the popup is visible is ignored, so neither the position nor the
        // animation restarts.
        if (isShowing()) {
            WzhLog.e(TAG, "弹窗已显示，跳过");
            return;
        }
        WzhLog.e(TAG, "准备显示弹窗，位置: x=" + x + ", y=" + y + ", isFromLeft=" + fromLeft);
        // The old menu is dropped and a fresh one inflated every time, so the side chosen now
        // takes effect and no width left over from an earlier animation carries over.
        if (animatedLayout != null && parentLayout != null) {
            parentLayout.removeView(animatedLayout);
            animatedLayout = null;
        }
        // 确保布局已加载
        inflateMenuLayout(fromLeft);
        // 重置为48x48dp
        int collapsedSize = DisplayUtil.dpToPx(context, 48f);
        // Collapses the new bubble to a 48dp square, the state the width animation grows from.
        if (animatedLayout != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) animatedLayout.getLayoutParams();
            if (params != null) {
                params.width = collapsedSize;
                params.height = collapsedSize;
                animatedLayout.setLayoutParams(params);
            }
        }
        // 先隐藏内容（透明），等宽度展开后再显示
        setContentAlpha(0);
        // With TOP|START gravity, x and y are the window's top-left corner.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
        WzhLog.e(TAG, "弹窗已显示，isShowing=" + isShowing() + ", x=" + x);

        if (parentLayout != null) {
            // The expansion waits for a finished layout pass, and the listener removes itself so
            // that it fires only once.
            ViewTreeObserver observer = parentLayout.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer is fetched again here rather than reused, because the one
                        // captured earlier may no longer be alive once the view is attached.
                        parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Posting runs the expansion after the current layout pass has finished.
                        handler.post(this::startExpand);
                    }

                    private void startExpand() {
                        WzhLog.e(TAG, "开始宽度展开动画");
                        startExpandAnimation();
                    }
                });
            } else {
                // 如果 ViewTreeObserver 无效，延迟开始动画
                handler.postDelayed(AnimatedFloatMenuPopup.this::scheduleExpand, 50);
            }
        }
    }

    /**
     * Passing null turns off click callbacks; the listener is read at tap time, so it can be set
     * before or after showing.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** 点击事件回调 */
    public interface ItemClickListener {
        /**
         * Called for a tap on either the bubble or its icon, with no argument to tell the two
         * apart.
         */
        void onItemClick();
    }

}
