/*
 * A RelativeLayout that inflates a layout holding loading, error and empty-animation panels and
 * shows one panel at a time. It records which panel is showing in an int state. showError and
 * setEmptyState both call hideAll first, so the previous panel is always cleared before the new
 * one appears. A tap on the retry text is forwarded to the RetryListener, if one has been set.
 */
package com.elsavia.tjapp.audio.ai.ask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiEmptyAnimView;

public class AiAskEmptyView extends RelativeLayout {
    public AiAskEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public AiAskEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AiAskEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载中样式
     */
    private LinearLayout loadingView;

    /**
     * 重试错误样式
     */
    private LinearLayout errorView;
    /**
     * retry button
     */
    private TextView retryView;
    /**
     * 空状态动画样式
     */
    private AiEmptyAnimView animView;

    /**
     * state
     * 0:none
     * 2:empty
     * 3:error
     */
    private int state = 0;

    private RetryListener listener;

    /**
     * All three constructors call this method. View.inflate attaches the layout to this view, so
     * the returned view is this layout and findViewById searches its new children.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.item_ai_ask_empty, this);
        loadingView = view.findViewById(R.id.ll_loading);
        errorView = view.findViewById(R.id.ll_error);
        animView = view.findViewById(R.id.view_ai_empty_anim);
        retryView = view.findViewById(R.id.tv_retry);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setListener is called, taps on retry do nothing.
                if (null != listener) {
                    listener.retry();
                }
            }
        });
    }

    /**
     * This resets state to 0, so callers must set their own state after calling it, not before.
     */
    private void hideAll() {
        state = 0;
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        animView.setVisibility(GONE);
    }

    public void showError() {
        hideAll();
        state = 3;
        errorView.setVisibility(VISIBLE);
    }


    /**
     * In this code state is only ever set to 0, 2 or 3.
     */
    public int getCurrentState() {
        return state;
    }

    /**
     * The res argument is passed to the animation view as its resource. A missing animation view
     * leaves the state at 2 with nothing visible.
     */
    public void setEmptyState(int res) {
        hideAll();
        state = 2;
        if (null != animView) {
            animView.setRes1(res);
            animView.setVisibility(VISIBLE);
        }
    }

    public interface RetryListener {
        void retry();
    }

    /**
     * Passing null detaches the listener, and later retry taps are then ignored.
     */
    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

}
