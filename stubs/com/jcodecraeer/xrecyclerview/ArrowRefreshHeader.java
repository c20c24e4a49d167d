// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served on Maven Central; this is the variant with setScollChangeListener): ArrowRefreshHeader.
// The pull-to-refresh header: a row whose visible height follows the pull, with a status text (hidden at height 0, as a phone clips it).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public interface onStateChange {
        void status(int prevStatus, int currentStatus);

        void movepercent(float percent);
    }

    private final LinearLayout mContainer;
    private final TextView mStatusTextView;
    private final ProgressBar mProgressBar;
    private final ImageView mArrowImageView;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;
    private onStateChange stateChangeListener;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMeasuredHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        mContainer.addView(mProgressBar, new LayoutParams(mMeasuredHeight / 2, mMeasuredHeight / 2));
        mArrowImageView = new ImageView(context);
        mContainer.addView(mArrowImageView, new LayoutParams(mMeasuredHeight / 2, mMeasuredHeight / 2));
        mStatusTextView = new TextView(context);
        // Status texts are fixed English strings here; the library takes them from its string
        // resources and also shows a last-refresh time, which this stub does not.
        mStatusTextView.setText("Pull down to refresh");
        mContainer.addView(mStatusTextView);
        mContainer.setVisibility(INVISIBLE);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setArrowImageView(int resid) {
        mArrowImageView.setImageResource(resid);
    }

    void setStateChangeListener(onStateChange listener) {
        this.stateChangeListener = listener;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        mArrowImageView.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
        mArrowImageView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusTextView.setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText("Refreshing…");
                setVisibleHeight(mMeasuredHeight);
                break;
            case STATE_DONE:
                mStatusTextView.setText("Refresh done");
                break;
            default:
                mStatusTextView.setText("Pull down to refresh");
                break;
        }
        int prev = mState;
        mState = state;
        if (stateChangeListener != null) {
            stateChangeListener.status(prev, state);
        }
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    /**
     * Heights change at once here, so releaseAction and reset jump straight to their target
     * height, where the library animates the header there.
     */
    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
        mContainer.setVisibility(lp.height > 0 ? VISIBLE : INVISIBLE);
        if (stateChangeListener != null) {
            stateChangeListener.movepercent(lp.height / (float) mMeasuredHeight);
        }
    }

    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** Returns true when the release starts a refresh. */
    public boolean releaseAction() {
        boolean refreshing = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        if (mState != STATE_REFRESHING) {
            setVisibleHeight(0);
        } else {
            setVisibleHeight(mMeasuredHeight);
        }
        return refreshing;
    }

    public void refreshComplete() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    public void reset() {
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
