// Stand-in for XRefreshView (com.andview.refreshview, not served on Maven Central): XRefreshView.
// A vertical layout: a header view (shown while pulled or refreshing), the content, and an
// optional footer. Pulling the content down at its top past the header height refreshes;
// pulling it up at its end loads more when that is enabled.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {
    public interface XRefreshViewListener {
        @Deprecated
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    public boolean mPullRefreshing = false;
    public boolean mPullLoading = false;

    private View mHeaderView;
    private IHeaderCallBack mHeaderCallBack;
    private View mFooterView;
    private IFooterCallBack mFooterCallBack;
    private View mContentView;
    private XRefreshViewListener mRefreshViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mAutoLoadMore = true;
    private boolean mAutoRefresh = false;
    private boolean mMoveForHorizontal = false;
    private boolean mHasLoadComplete = false;
    private boolean mReleaseToLoadMore = false;
    private boolean mRecyclerViewPullUp = false;
    private boolean mPullUpWhenLoadCompleted = false;
    private int mPinnedTime;
    private long lastRefreshTime = -1;
    private final int mTouchSlop;
    private final int mDefaultHeaderHeight;
    private float mDownY;
    private int mDragState;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        mHeaderCallBack = header instanceof IHeaderCallBack ? (IHeaderCallBack) header : null;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        mFooterCallBack = footer instanceof IFooterCallBack ? (IFooterCallBack) footer : null;
        footer.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mFooterCallBack != null && !mAutoLoadMore) {
            mFooterCallBack.callWhenNotAutoLoadMore(this);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mRefreshViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (mFooterView != null) {
            mFooterView.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public boolean getPullLoadEnable() {
        return mEnablePullLoad;
    }

    public boolean getPullRefreshEnable() {
        return mEnablePullRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        if (mFooterCallBack != null && !autoLoadMore) {
            mFooterCallBack.callWhenNotAutoLoadMore(this);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        // Stored but never read in this stub, so a sideways swipe is handled like any other drag,
        // unlike XRefreshView, which uses this flag to leave horizontal moves to the child views.
        mMoveForHorizontal = isForHorizontalMove;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void startRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing || mPullLoading) {
            return;
        }
        mPullRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
        }
        if (mHeaderCallBack != null) {
            mHeaderCallBack.show();
            mHeaderCallBack.onStateRefreshing();
        }
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onRefresh();
            mRefreshViewListener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(final boolean success) {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        if (success) {
            lastRefreshTime = System.currentTimeMillis();
        }
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onStateFinish(success);
        }
        // The header just turns GONE after mPinnedTime milliseconds; this stub has no scroll-back
        // animation, where XRefreshView slides the header away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
            }
        }, mPinnedTime);
    }

    public void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing || mHasLoadComplete) {
            return;
        }
        mPullLoading = true;
        if (mFooterCallBack != null) {
            mFooterCallBack.onStateRefreshing();
        }
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onLoadMore(false);
        }
    }

    /**
     * Load more on request (the footer's "click to load more" when auto load is off).
     */
    public void notifyLoadMore() {
        startLoadMore();
    }

    /**
     * Whether a load-more starts only when the pulled-up footer is released.
     */
    public void enableReleaseToLoadMore(boolean enable) {
        // This flag and the two set below are stored but never read here, so drags and loads
        // behave the same whatever they are set to, while XRefreshView acts on them.
        mReleaseToLoadMore = enable;
    }

    /**
     * Whether a RecyclerView content can be pulled up past its end to load more.
     */
    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    /**
     * Whether pulling up is still allowed after setLoadComplete(true).
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        mPullUpWhenLoadCompleted = enable;
    }

    /**
     * Turns pulling up to load more on or off (off while the list does not fill the view).
     */
    public void enablePullUp(boolean enable) {
        setPullLoadEnable(enable);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        if (!mPullLoading) {
            return;
        }
        mPullLoading = false;
        if (mFooterCallBack != null) {
            mFooterCallBack.onStateFinish(hideFooter);
        }
    }

    public void setLoadComplete(boolean hasComplete) {
        mHasLoadComplete = hasComplete;
        mPullLoading = false;
        if (mFooterCallBack != null) {
            if (hasComplete) {
                mFooterCallBack.onStateComplete();
            } else {
                mFooterCallBack.onStateReady();
            }
        }
    }

    public boolean hasLoadCompleted() {
        return mHasLoadComplete;
    }

    private void hideHeader() {
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onStateNormal();
            mHeaderCallBack.hide();
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
    }

    private boolean canContentScroll(int direction) {
        View content = mContentView;
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    content = child;
                    break;
                }
            }
        }
        return content != null && content.canScrollVertically(direction);
    }

    private int headerHeight() {
        int h = mHeaderCallBack != null ? mHeaderCallBack.getHeaderHeight() : 0;
        return h > 0 ? h : mDefaultHeaderHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullRefreshing || mPullLoading || !isEnabled()) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnablePullRefresh && !canContentScroll(-1)) {
                    mDragState = 1;
                    mDownY = ev.getY();
                    if (mHeaderView != null) {
                        mHeaderView.setVisibility(VISIBLE);
                    }
                    if (mHeaderCallBack != null) {
                        mHeaderCallBack.setRefreshTime(lastRefreshTime);
                        mHeaderCallBack.show();
                        mHeaderCallBack.onStateNormal();
                    }
                } else if (dy < -mTouchSlop && mEnablePullLoad && !mHasLoadComplete && !canContentScroll(1)) {
                    mDragState = 2;
                    mDownY = ev.getY();
                    // With auto load on, this stub still needs an upward drag past the slop at the
                    // content's end, while XRefreshView starts loading once the list reaches its
                    // end with no pull.
                    if (mAutoLoadMore) {
                        startLoadMore();
                        mDragState = 0;
                    }
                }
                break;
            default:
                break;
        }
        return mDragState != 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragState == 0) {
            return super.onTouchEvent(ev);
        }
        // The offset is half the finger travel since the drag began, so a 240 px pull gives 120.
        // It only goes to the callbacks: this stub never moves the header or content, unlike
        // XRefreshView, which shifts them with the finger.
        int offset = (int) ((ev.getY() - mDownY) / 2);
        int height = headerHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragState == 1) {
                    offset = Math.max(0, offset);
                    double percent = offset / (double) height;
                    if (mHeaderCallBack != null) {
                        mHeaderCallBack.onHeaderMove(percent, offset, 0);
                        if (offset >= height) {
                            mHeaderCallBack.onStateReady();
                        } else {
                            mHeaderCallBack.onStateNormal();
                        }
                    }
                    if (mRefreshViewListener != null) {
                        mRefreshViewListener.onHeaderMove(percent, offset);
                    }
                } else if (mFooterCallBack != null) {
                    if (-offset >= height) {
                        mFooterCallBack.onReleaseToLoadMore();
                    } else {
                        mFooterCallBack.onStateReady();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = mDragState;
                mDragState = 0;
                if (state == 1) {
                    if (offset >= height) {
                        startRefresh();
                    } else {
                        hideHeader();
                    }
                } else if (state == 2 && -offset >= height) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
