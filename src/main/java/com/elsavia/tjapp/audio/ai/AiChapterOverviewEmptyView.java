/*
 * Shows one placeholder state for the chapter overview at a time: a spinning loading icon, an
 * empty message, an empty animation view, or an error title with a retry button. Each public state
 * setter first calls resetState, which hides every layout, stops the spinner and sets state to 0.
 * The setter then shows its own part and records its code, which getCurrentState returns. The
 * rotation animator is built once when the view is inflated and is stopped on reset and on detach.
 */
package com.elsavia.tjapp.audio.ai;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class AiChapterOverviewEmptyView extends RelativeLayout {
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private AiEmptyAnimView emptyAnimView;
    private TextView emptyTitleView;
    private TextView emptyContentView;
    private TextView retryButton;
    private LinearLayout errorLayout;
    private TextView errorTitleView;

    private int state = 0; // 0: gone, 1: loading, 2: empty, 3: empty animation, 4: error
    private RetryListener retryListener;
    private ImageView loadingIcon;
    private ObjectAnimator rotateAnimator;

    public AiChapterOverviewEmptyView(Context context) {
        super(context);
        initViews(context);
    }

    public AiChapterOverviewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AiChapterOverviewEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    /**
     * The null check means only one animator is ever created, which then targets loadingIcon.
     */
    private void initRotateAnimator() {
        if (rotateAnimator == null) {
            // 创建旋转动画：绕自身中心旋转360度
            rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
            rotateAnimator.setDuration(1500); // 旋转周期(1.5秒)
            rotateAnimator.setInterpolator(new LinearInterpolator()); // 匀速旋转
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART); // 每次重新开始
        }
    }
    private void initViews(Context context) {
        // This inflate call attaches the layout to this view, so the lookups below search its
        // children.
        View view = inflate(context, R.layout.item_ai_chapter_overview_empty, this);
        loadingLayout = view.findViewById(R.id.ll_loading);
        emptyLayout = view.findViewById(R.id.ll_empty);
        errorLayout = view.findViewById(R.id.ll_error);
        errorTitleView=view.findViewById(R.id.tv_error_title);
        emptyAnimView = view.findViewById(R.id.view_ai_empty_anim);
        emptyTitleView = view.findViewById(R.id.tv_empty_title);
        emptyContentView = view.findViewById(R.id.tv_empty_content);
        retryButton = view.findViewById(R.id.tv_retry);
        // Retry taps are forwarded only when a listener has been set.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.retry();
                }
            }
        });
        loadingIcon = view.findViewById(R.id.iv_loading);
        initRotateAnimator(); // 初始化动画
    }

    private void resetState() {
        state = 0;
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        emptyAnimView.setVisibility(GONE);
        if (loadingIcon != null) {
            // Both calls are needed: clearAnimation drops any view animation on the icon, and
            // stopRotation cancels the separate property animator.
            loadingIcon.clearAnimation();
            stopRotation();
        }
    }

    public void showLoading() {
        resetState();
        state = 1;
        loadingLayout.setVisibility(View.VISIBLE);
        startRotation();
    }

    public void startRotation() {
        // The running check keeps a repeated showLoading from restarting the spin at 0 degrees.
        if (rotateAnimator != null && !rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    public void stopRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    public int getCurrentState() {
        return state;
    }
    /**
     * The animator repeats forever, so it is stopped here when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理动画
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            stopRotation();
        }
    }
    public void setEmptyState(String text) {
        resetState();
        state = 2;
        // Only the content text is set here, so any title from an earlier
        // setEmptyStateTitleNoContent call stays on screen.
        emptyContentView.setText(text);
        emptyContentView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void setEmptyStateTitleNoContent(String text) {
        resetState();
        state = 2;
        emptyTitleView.setText(text);
        emptyContentView.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * State 3 shows only the animation view with the given drawable resource, and the text empty
     * layout stays hidden.
     */
    public void setEmptyState(int drawable) {
        resetState();
        state = 3;
        if (emptyAnimView != null) {
            emptyAnimView.setRes1(drawable);
            emptyAnimView.setVisibility(View.VISIBLE);
        }
    }

    public void setErrorState(String errorTitle) {
        resetState();
        state = 4;
        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.setText(errorTitle);
    }

    public interface RetryListener {
        void retry();
    }

    public void setListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
