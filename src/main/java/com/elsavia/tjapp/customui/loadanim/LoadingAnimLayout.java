/*
 * Loading overlay built from an inflated layout, with pass-through setters for its progress wheel.
 * Construction inflates the layout and caches the root, wheel and container views. resetAndHide
 * asks the shared MotionHelper to zero alpha, location and size on the child views and marks the
 * layout not shown. It then clears animating after 300 ms through a Handler. showProgress runs
 * that reset first when a hide is pending, then makes the wheel visible.
 */
package com.elsavia.tjapp.customui.loadanim;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * Loading动画界面
 */
public class LoadingAnimLayout extends RelativeLayout {
    private Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout allLayout;
    private ProgressWheel progressWheel;
    private LemonBubblePaintView bubbleView;
    private TextView textView;

    /**
     * Shared instances from getInstance; drawer supplies the screen size used to resize
     * contentLayout.
     */
    private LoadingDrawer drawer = LoadingDrawer.getInstance();
    private MotionHelper motionHelper = MotionHelper.getInstance();
    private boolean shown;

    /**
     * animating is cleared by resetAndHide's delayed task; when pendingHide is true, the next
     * showProgress resets before showing.
     */
    private boolean animating = false;
    private boolean pendingHide = false;

    public LoadingAnimLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LoadingAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout as the parent, so the lookups below
        // search the inflated children.
        v = inflater.inflate(R.layout.layout_loading_anim, this, true);
        rootLayout = v.findViewById(R.id.root);
        progressWheel = v.findViewById(R.id.progress_wheel);
        allLayout = v.findViewById(R.id.all);
        this.context = context;
    }

    public void resetAndHide() {
        motionHelper.setAlpha(rootLayout, 0f);
        motionHelper.setAlpha(contentLayout, 0f);
        motionHelper.setLocation(contentLayout, 0, 0);
        motionHelper.setLocation(bubbleView, 0, 0);
        motionHelper.setLocation(textView, 0, 0);
        motionHelper.setSize(bubbleView, 0, 0);
        // Example: on a 1080x1920 screen contentLayout becomes 540x960; integer division drops an
        // odd remainder.
        motionHelper.setSize(contentLayout, drawer.getScreenWidth() / 2, drawer.getScreenHeight() / 2);
        setIsShow(false);
        // The no-argument Handler binds to the calling thread's Looper, so call this on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }, 300);
    }

    public void showProgress() {
        if (pendingHide) {
            this.resetAndHide();
        }
        // The check skips setVisibility when the wheel is already visible.
        if (progressWheel.getVisibility() != VISIBLE)
            progressWheel.setVisibility(VISIBLE);
    }

    public float getCircleProgress() {
        return progressWheel.getProgress();
    }

    public void setCircleProgress(float progress) {
        progressWheel.setProgress(progress);
    }

    public synchronized void setIsShow(boolean b) {
        this.shown = b;
    }

    public void setIsStartCircle(boolean b) {
        this.progressWheel.setStart(b);
    }

    public void setLinearProgress(boolean b) {
        this.progressWheel.setLinearProgress(b);
    }

    public void setProgressWheelBarColor(int color) {
        this.progressWheel.setBarColor(color);
    }

    public void setProgressWheelRimColor(int color) {
        this.progressWheel.setRimColor(color);
    }

    public void setSmoothMode(boolean b) {
        // Only this setter guards against a null wheel; the others assume initViews found
        // progress_wheel.
        if (progressWheel != null) {
            this.progressWheel.setSmoothMode(b);
        }
    }
}
