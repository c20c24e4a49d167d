/*
 * Shows one of three mutually exclusive placeholder states: a loading area with a Lottie
 * animation, a retry row, or a plain text message. Each public show or set method first calls
 * hideAllStates and then reveals its own view. As a result, only the state from the latest call is
 * visible. Getters expose the inner containers and the retry text so callers can attach click
 * handling or change content directly.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

//详情空状态视图
public class NotesDetailEmptyView extends RelativeLayout {

    private RelativeLayout loadingLayout;
    private LinearLayout retryLayout;
    private TextView retryText;
    private TextView stateText;
    private LottieAnimationView recordAnimation;

    public NotesDetailEmptyView(Context context) {
        this(context, null, 0);
    }

    public NotesDetailEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotesDetailEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 隐藏所有可见布局
     */
    private void hideAllStates() {
        // Only the three containers are hidden here, and the animation's playback is not touched.
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        stateText.setVisibility(GONE);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The layout is inflated into this view, so the lookups below search the attached
        // children.
        View rootView = View.inflate(context, R.layout.layout_notes_detail_empty, this);
        loadingLayout = rootView.findViewById(R.id.rl_loading_state);
        retryLayout = rootView.findViewById(R.id.rl_retry);
        retryText = rootView.findViewById(R.id.tv_retry);
        stateText = rootView.findViewById(R.id.tv_show_state);
        recordAnimation = rootView.findViewById(R.id.lottie_record);
    }

    /**
     * 设置状态为加载中
     */
    public void showLoading() {
        hideAllStates();
        loadingLayout.setVisibility(VISIBLE);
        // Playback starts each time the loading state is shown.
        recordAnimation.playAnimation();
    }

    /**
     * 设置状态为重试
     */
    public void showRetry() {
        hideAllStates();
        retryLayout.setVisibility(VISIBLE);
    }

    public RelativeLayout getFlOrderState() {
        return loadingLayout;
    }

    public LinearLayout getLlRetry() {
        return retryLayout;
    }

    /**
     * Callers use this to set the retry text or its click handling, because showRetry only changes
     * visibility.
     */
    public TextView getTvRetry() {
        return retryText;
    }

    /**
     * 设置文本状态
     *
     * @param emptyTips 状态文本
     */
    public void setEmptyTxt(String emptyTips) {
        // Setting the message also switches state: loading and retry are hidden before the text
        // view is shown.
        hideAllStates();
        stateText.setVisibility(VISIBLE);
        stateText.setText(emptyTips);
    }
}
