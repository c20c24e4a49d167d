/*
 * Switches a ConstraintLayout between its own content children and a single state view used for
 * loading, empty and error screens. The first showLoading, showEmpty or showError call inflates
 * that view, adds it at index 0 and keeps it in mOtherView. Later calls reuse it and change only
 * its Lottie animation, texts, colours and retry button. Each show method records the new status
 * through changeViewStatus, which notifies the listener, and then sets child visibility by
 * comparing view ids. darkMode picks between dark and white assets and is read only when a show
 * method runs.
 */
package com.iflytek.common.view.status;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.iflytek.common.R;

import java.util.ArrayList;

/**
 * 状态切换布局
 */

public class TjStatusView extends ConstraintLayout {

    private static final String TAG = "TjStatusView";

    /**
     * Read by each show call to choose the dark or white asset set; true by default.
     */
    private boolean darkMode = true;

    /**
     * 状态视图的Id
     */
    private int mStatusViewResId;

    /**
     * view状态（默认值：无状态）
     */
    private int mViewStatus = -1;
    /**
     * 提供View加载器
     */
    private final LayoutInflater mInflater;

    /**
     * 空View
     */
    private View mOtherView;
    /**
     * Empty,Error
     */
    private final ArrayList<Integer> mOtherIds = new ArrayList<>();


    /**
     * 各种状态的内容
     */
    public static final int STATUS_CONTENT = 0x00;
    /**
     * These codes are passed to OnViewStatusChangeListener. STATUS_LOADING is private, but
     * listeners still receive its value of 4.
     */
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    private static final int STATUS_LOADING = 0x04;


    /**
     * Attached to the retry button only by showError, and only if it is set before that call.
     */
    private View.OnClickListener mOnRetryClickListener;
    private OnViewStatusChangeListener mViewStatusListener;

    /**
     * json动效
     */
    private LottieAnimationView vIvAnim;

    /**
     * Texts used by the show overloads that take no status argument.
     */
    private String DEFAULT_EMPTY = "暂无内容";
    private String DEFAULT_LOADING = "内容加载中";
    private String DEFAULT_ERROR = "出了点小状况";

    /**
     * The constructor's context, used to resolve colours in the show methods.
     */
    private Context context;

    public TjStatusView(Context context) {
        this(context, null);
    }

    public TjStatusView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public TjStatusView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.context = mContext;

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TjStatusView, defStyleAttr, 0);

        // The emptyView attribute chooses the layout for the state view and defaults to
        // layout_state_view.
        mStatusViewResId = typedArray.getResourceId(R.styleable.TjStatusView_emptyView, R.layout.layout_state_view);

        typedArray.recycle();


        //初始化
        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * 填充View
     *
     * @param layoutId 布局id
     * @return View
     */
    private View inflateView(int layoutId) {
        // Inflating with no parent drops the root's XML layout params; the show methods add the
        // view with MATCH_PARENT params instead.
        return mInflater.inflate(layoutId, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so they start visible and the status moves from
        // -1 to STATUS_CONTENT.
        showContent();
    }

    /*
     * 初始化视图
     */
    private void initView(View view) {
        // The state layout must contain a LottieAnimationView with id lottie_img; otherwise
        // findViewById returns null and playAnimation throws.
        vIvAnim = (LottieAnimationView) view.findViewById(R.id.lottie_img);
        vIvAnim.playAnimation();
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.mOnRetryClickListener = listener;
    }

    public void setOnViewStatusChangeListener(OnViewStatusChangeListener listener) {
        this.mViewStatusListener = listener;
    }

    /**
     * 切换视图状态
     *
     * @param state 状态
     */
    private void changeViewStatus(int state) {
        // A repeated status is ignored, so the listener sees each change once, old value first.
        // The first change reports -1 as the old status.
        if (mViewStatus == state) {
            return;
        }
        if (mViewStatusListener != null) {
            mViewStatusListener.onChange(mViewStatus, state);
        }
        mViewStatus = state;
    }

    //切换样式
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the state view and forgetting its id means a later show call inflates and adds
        // a fresh one. Listeners are dropped too and must be set again after reattaching.
        clear(mOtherView);
        mOtherView = null;
        if (!mOtherIds.isEmpty()) {
            mOtherIds.clear();
        }
        //暂停动画
        if (vIvAnim != null) {
            vIvAnim.pauseAnimation();
        }

        //释放监听器
        if (mOnRetryClickListener != null) {
            mOnRetryClickListener = null;
        }
        if (mViewStatusListener != null) {
            mViewStatusListener = null;
        }

    }

    /**
     * Removes each non-null view. An exception stops the loop, is printed, and the remaining views
     * are skipped.
     */
    private void clear(View... views) {
        if (views == null) {
            return;
        }
        try {
            for (View view : views) {
                if (view != null) {
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException with the given message when obj is null.
     */
    private void checkNull(Object obj, String error) {
        if (obj == null) {
            throw new NullPointerException(error);
        }
    }

    /**
     * 显示内容
     */
    public final void showContent() {
        // The state layout's root needs an id that no content child shares. If the root has no id,
        // it is View.NO_ID, and content children without ids are hidden along with it.
        changeViewStatus(STATUS_CONTENT);
        showContentView();
    }

    /**
     * 显示loading视图
     */
    public final void showLoading() {
        showLoading(mStatusViewResId, DEFAULT_LOADING);
    }

    /**
     * 显示loading视图
     */
    public final void showLoading(String status) {
        showLoading(mStatusViewResId, status);
    }

    /**
     * 显示loading视图
     *
     * @param layoutId 布局id
     */
    public final void showLoading(int layoutId, String status) {
        // Once a state view exists it is reused, so layoutId only matters on the first state call.
        showLoading(mOtherView == null ? inflateView(layoutId) : mOtherView, status);
    }

    /**
     * Set to the current time in milliseconds by showLoading(View, String); no other method in
     * this class changes it.
     */
    public long loadingTime = 0l;

    public final void showLoading(View view, String status) {
        loadingTime = System.currentTimeMillis();
        // A null view throws before the status changes, but after loadingTime has been updated.
        checkNull(view, "Loading view is null.");
        changeViewStatus(STATUS_LOADING);
        // Only the first state call adds the view; after that, a different view passed in here is
        // ignored.
        if (mOtherView == null) {
            mOtherView = view;
            initView(mOtherView);
            mOtherIds.add(mOtherView.getId());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the state view first among the children, below the content in drawing
            // order.
            addView(mOtherView, 0, params);
        }

        if (darkMode) {
            vIvAnim.setAnimation("home_loading.json");
        } else {
            vIvAnim.setAnimation("home_loading_white.json");
        }
        vIvAnim.playAnimation();

        TextView tvEmpty = mOtherView.findViewById(R.id.tv_empty);
        ImageView ivRetry = mOtherView.findViewById(R.id.iv_retry);
        TextView tvRetry = mOtherView.findViewById(R.id.tv_retry);
        View btRetry = mOtherView.findViewById(R.id.bt_retry);
        TextView tvDesc = mOtherView.findViewById(R.id.tv_desc);
        // The loading state always hides both the description and, further down, the retry button.
        tvDesc.setVisibility(View.GONE);

        // An empty status keeps whatever text the view already shows, such as the previous state's
        // message.
        if (!TextUtils.isEmpty(status)) {
            tvEmpty.setText(status);
        }
        if (darkMode) {
            //主体
            tvEmpty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            //重试
            tvRetry.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            ivRetry.setImageResource(R.drawable.icon_status_retry);
            btRetry.setBackgroundResource(R.drawable.retry_bg);
        } else {
            tvEmpty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            tvRetry.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            ivRetry.setImageResource(R.drawable.icon_white_retry);
            btRetry.setBackgroundResource(R.drawable.retry_bg_white);
        }
        btRetry.setVisibility(View.GONE);
        // Hides every child except those whose id matches the state view's id.
        showViewById(mOtherView.getId());
    }

    /**
     * 显示空数据视图
     */
    public final void showEmpty(String status) {
        showEmpty(mStatusViewResId, status, "");
    }

    /**
     * 显示空数据视图
     */
    public final void showEmpty(String status, String desc) {
        showEmpty(mStatusViewResId, status, desc);
    }

    /**
     * 显示空数据视图
     *
     * @param layoutId 布局id
     */
    public final void showEmpty(int layoutId, String status, String desc) {
        // As with loading, layoutId is used only when no state view exists yet.
        showEmpty(mOtherView == null ? inflateView(layoutId) : mOtherView, status, desc);
    }

    /**
     * 显示空数据视图
     */
    public final void showEmpty() {
        // Uses the default empty text and an empty description, so the description line is hidden.
        showEmpty(mStatusViewResId, DEFAULT_EMPTY, "");
    }

    /**
     * 显示空数据视图
     *
     * @param view 布局
     */
    public final void showEmpty(View view, String status, String desc) {
        checkNull(view, "Empty view is null.");
        changeViewStatus(STATUS_EMPTY);
        // Same lazy, one-time setup as in showLoading; whichever state runs first creates the
        // shared view.
        if (mOtherView == null) {
            mOtherView = view;
            initView(mOtherView);
            mOtherIds.add(mOtherView.getId());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mOtherView, 0, params);
        }

        if (darkMode) {
            vIvAnim.setAnimation("empty_black.json");
        } else {
            vIvAnim.setAnimation("empty_white.json");
        }
        vIvAnim.playAnimation();

        TextView tvEmpty = mOtherView.findViewById(R.id.tv_empty);
        ImageView ivRetry = mOtherView.findViewById(R.id.iv_retry);
        TextView tvRetry = mOtherView.findViewById(R.id.tv_retry);
        TextView tvDesc = mOtherView.findViewById(R.id.tv_desc);

        if (!TextUtils.isEmpty(status)) {
            tvEmpty.setText(status);
        }

        // The single-status overloads pass an empty desc, which hides the description line.
        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }

        View btRetry = mOtherView.findViewById(R.id.bt_retry);
        if (darkMode) {
            tvEmpty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            tvRetry.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            tvDesc.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            ivRetry.setImageResource(R.drawable.icon_status_retry);
            btRetry.setBackgroundResource(R.drawable.retry_bg);
        } else {
            tvEmpty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            tvRetry.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            // In white mode, the description uses its own colour resource instead of plain white.
            tvDesc.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_75FFFFFF));
            ivRetry.setImageResource(R.drawable.icon_white_retry);
            btRetry.setBackgroundResource(R.drawable.retry_bg_white);
        }
        // The empty state hides the retry button, just as loading does.
        btRetry.setVisibility(View.GONE);
        showViewById(mOtherView.getId());
    }

    /**
     * 显示错误视图
     */
    public final void showError() {
        // Uses the default error text with no description.
        showError(mStatusViewResId, DEFAULT_ERROR, "");
    }

    /**
     * 显示错误视图
     */
    public final void showError(String status) {
        showError(mStatusViewResId, status, "");
    }

    /**
     * 显示错误视图
     */
    public final void showError(String status, String desc) {
        showError(mStatusViewResId, status, desc);
    }

    /**
     * 显示错误视图
     *
     * @param layoutId 布局id
     */
    public final void showError(int layoutId, String status, String desc) {
        showError(mOtherView == null ? inflateView(layoutId) : mOtherView, status, desc);
    }

    /**
     * 显示错误视图
     *
     * @param view 布局
     */
    public final void showError(View view, String status, String desc) {
        checkNull(view, "Loading view is null.");
        changeViewStatus(STATUS_ERROR);
        if (mOtherView == null) {
            mOtherView = view;
            initView(mOtherView);
            mOtherIds.add(mOtherView.getId());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mOtherView, 0, params);
        }

        // The error state picks its own pair of animation assets by darkMode.
        if (darkMode) {
            vIvAnim.setAnimation("error_black.json");
        } else {
            vIvAnim.setAnimation("error_white.json");
        }
        vIvAnim.playAnimation();

        TextView tvEmpty = mOtherView.findViewById(R.id.tv_empty);
        ImageView ivRetry = mOtherView.findViewById(R.id.iv_retry);
        TextView tvRetry = mOtherView.findViewById(R.id.tv_retry);
        View btRetry = mOtherView.findViewById(R.id.bt_retry);
        TextView tvDesc = mOtherView.findViewById(R.id.tv_desc);


        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.GONE);
        }

        // An empty status leaves the earlier text in place.
        if (!TextUtils.isEmpty(status)) {
            tvEmpty.setText(status);
        }

        if (darkMode) {
            //主体
            tvEmpty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            tvDesc.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            tvRetry.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_db000000));
            ivRetry.setImageResource(R.drawable.icon_status_retry);
            btRetry.setBackgroundResource(R.drawable.retry_bg);
        } else {
            tvEmpty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            tvDesc.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_75FFFFFF));
            tvRetry.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            ivRetry.setImageResource(R.drawable.icon_white_retry);
            btRetry.setBackgroundResource(R.drawable.retry_bg_white);
        }
        // Error is the only state that shows the retry button. If no retry listener is set now,
        // any listener attached by an earlier showError stays on the button.
        btRetry.setVisibility(View.VISIBLE);
        if (mOnRetryClickListener != null) {
            btRetry.setOnClickListener(mOnRetryClickListener);
        }
        showViewById(mOtherView.getId());
    }

    /**
     * 展示包含Content的View
     */
    private void showContentView() {
        // Shows each child whose id is not in mOtherIds and hides the rest. Before any state view
        // exists the list is empty, so every child is shown.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(mOtherIds.contains(childView.getId()) ? GONE : VISIBLE);
        }
    }

    /**
     * 展示包含指定Id的View
     *
     * @param id View id
     */
    private void showViewById(int id) {
        // Shows children whose id equals id and hides all others, including the content children.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(childView.getId() == id ? VISIBLE : GONE);
        }
    }

    /**
     * view状态改变监听器
     */
    public interface OnViewStatusChangeListener {
        /**
         * 状态改变回调
         *
         * @param oldStatus 原始状态
         * @param newStatus 当前状态
         */
        void onChange(int oldStatus, int newStatus);
    }

    /**
     * Returns the last code set through changeViewStatus, or -1 before the first change.
     */
    public int getViewStatus() {
        return mViewStatus;
    }

}
