/*
 * A floating menu that the user drags around its parent and that snaps to the nearer left or right
 * edge on release. Touches on any of the five child controls go through one shared listener, and
 * touches on the frame itself go to onTouchEvent. Both paths run the same steps: record the down
 * position and parent bounds, move the view with the finger, then start MoveAnimator toward an
 * edge. A short press on a child shows a toast, and a quick press on the frame calls the
 * MagnetViewListener. On rotation the view re-snaps, using a Y value saved while in landscape.
 */
package com.elsavia.tjapp.bl.record.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.recordlayout.NewButtonLayout;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

public class FloatMenuView extends FrameLayout {
    private float touchDownRawX;
    private float touchDownRawY;
    private float viewXAtDown;
    private float viewYAtDown;
    private MagnetViewListener magnetListener;
    protected MoveAnimator animator;
    protected int maxX;
    private int maxY;
    private int minY;
    private boolean isOnLeft = true;
    /**
     * Y position saved on entering landscape; zero means nothing is saved, so a Y of exactly 0
     * cannot be restored.
     */
    private float savedY;
    private long touchDownTime;
    private Context mContext;

    public FloatMenuView(@NonNull Context context) {
        this(context, null);
    }

    public FloatMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The layout is inflated into this view, and each child gets the drag listener, so dragging
     * from a button moves the whole menu.
     */
    private void init() {
        animator = new MoveAnimator();
        minY = ScreenUtils.getStatusBarHeight(mContext);
        setClickable(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_record_float_menu, this);
        ImageView saveAudio = view.findViewById(R.id.saveAudio);
        ImageView starRecord = view.findViewById(R.id.starRecord);
        ImageView camera = view.findViewById(R.id.camera);
        ImageView more = view.findViewById(R.id.more);
        NewButtonLayout floatWindow = view.findViewById(R.id.float_window);
        saveAudio.setOnTouchListener(touchListener);
        starRecord.setOnTouchListener(touchListener);
        camera.setOnTouchListener(touchListener);
        more.setOnTouchListener(touchListener);
        floatWindow.setOnTouchListener(touchListener);

    }

    /**
     * Field initializers run before the constructor body calls init(), so this listener already
     * exists when it is attached to the children.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private int startX, startY;
        private int rawX, rawY;
        private int deltaX, deltaY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event == null) {
                return false;
            }
            // ACTION_DOWN has to run first, because dragWithTouch reads the down positions and
            // bounds it records.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    deltaX = 0;
                    deltaY = 0;
                    recordTouchDown(event);
                    updateBounds();
                    animator.stop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    deltaX = rawX - startX;
                    deltaY = rawY - startY;
                    dragWithTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    clearSavedY();
                    moveToNearestEdge();
                    // A tap means the finger moved at most 1 pixel on each axis since down, not
                    // that the press was short. For example, down at (300,500) and up at (301,500)
                    // counts as a tap.
                    if (Math.abs(deltaX) <= 1 && Math.abs(deltaY) <= 1) {
                        String textResult = null;
                        switch (v.getId()) {
                            case R.id.saveAudio:
                                textResult = "保存录音";
                                break;
                            case R.id.starRecord:
                                textResult = "暂停录音";
                                break;
                            case R.id.camera:
                                textResult = "拍照";
                                break;
                            case R.id.more:
                                textResult = "更多";
                                break;
                            case R.id.float_window:
                                textResult = "悬浮字幕";
                                break;
                        }
                        if (textResult != null) {
                            ToastUtils.show(textResult);
                        }
                    }
                    break;
            }
            // Every event is consumed, so the children never see their own click handling.
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                animator.stop();
                break;

            case MotionEvent.ACTION_MOVE:
                dragWithTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                clearSavedY();
                moveToNearestEdge();
                // Frame taps are judged by duration only, unlike the child listener, which checks
                // movement.
                if (isQuickTap()) {
                    notifyMagnetClick();
                }

                break;
        }
        return true;
    }

    protected void notifyMagnetClick() {
        if (magnetListener != null) {
            magnetListener.onMagnetClick(this);
        }

    }

    protected boolean isQuickTap() {
        // Only a press shorter than the platform long-press timeout counts as a tap here.
        return System.currentTimeMillis() - touchDownTime < ViewConfiguration.getLongPressTimeout();
    }

    public void moveToNearestEdge() {
        boolean moveToLeft = isOnLeftHalf();

        animateToEdge(moveToLeft, false);
    }

    private void animateToEdge(boolean toLeft, boolean fromRotation) {
        // For example, with a parent 1080 wide and this view 200 wide, maxX is 880, so the target
        // X is 0 or 880.
        float targetX = toLeft ? 0 : 0 + maxX;
        float currentY = getY();
        // A Y saved before rotation is used once, unless called for the rotation itself
        float y = !fromRotation && savedY != 0 ? savedY : currentY;
        if (!fromRotation && savedY != 0) {
            clearSavedY();
        }
        // Y is clamped to 0..maxY minus the view height. With a parent 1000 tall and a view 200
        // tall, a Y of 900 becomes 800.
        animator.startMove(targetX, Math.min(Math.max(0, y), maxY - getHeight()));
    }

    protected boolean isOnLeftHalf() {
        int middle = maxX / 2;
        // Compares the left edge with half of maxX, not the view centre. With maxX 880 the split
        // is 440. The result is stored for use by the rotation handler.
        isOnLeft = getX() < middle;
        return isOnLeft;
    }

    private void clearSavedY() {
        savedY = 0;
    }

    private void dragWithTouch(MotionEvent event) {
        // The new position is the position at down plus the finger's raw offset. For example, 100
        // + (640 − 600) = 140, clamped to 0..maxX.
        float x = viewXAtDown + event.getRawX() - touchDownRawX;
        if (x < 0) {
            x = 0;
        }
        if (x > maxX) {
            x = maxX;
        }
        setX(x);

        float y = viewYAtDown + event.getRawY() - touchDownRawY;
        // While dragging, the top limit is the status bar height. The snap animation clamps the
        // top at 0 instead.
        if (y < minY) {
            y = minY;
        }
        if (y > maxY - getHeight()) {
            y = maxY - getHeight();
        }
        setY(y);

    }

    private void updateBounds() {
        ViewGroup view = (ViewGroup) getParent();
        if (view != null) {
            // maxX is measured against the parent's width, while maxY is the parent's full height,
            // and the view height is subtracted where maxY is used. With no parent, the previous
            // values, which start at 0, stay in place.
            maxX = view.getWidth() - getWidth();
            maxY = view.getHeight();
        }
    }

    private void recordTouchDown(MotionEvent event) {
        viewXAtDown = getX();
        viewYAtDown = getY();
        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();

        touchDownTime = System.currentTimeMillis();
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetListener = listener;
    }


    private class MoveAnimator implements Runnable {

        /**
         * Frames run on the main looper because they change the view's position.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private long animStartTime;
        private float targetX;
        private float targetY;

        void startMove(float x, float y) {
            targetX = x;
            targetY = y;
            animStartTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {

            // Animation stops once the view's root is detached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // progress goes from 0 to 1 over 400 ms. Each frame moves by that fraction of the
            // distance still remaining. At 200 ms, a view 100 px from its target moves 50 px. At
            // 400 ms or later it lands exactly on the target, and no further frames are posted.
            float progress = Math.min(1.0F, (System.currentTimeMillis() - animStartTime) / 400.0F);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            // Removing pending frames on touch-down keeps the animation from fighting the finger.
            handler.removeCallbacks(this);
        }

    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    public interface MagnetViewListener {
        void onMagnetClick(FloatMenuView magnetView);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() == null) {
            return;
        }
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        saveYIfLandscape(isLandscape);
        // For the landscape snap itself, the saved Y is kept and the current Y is used. A later
        // non-rotation snap, for example after returning to portrait, restores the saved Y once.
        final boolean ignoreSavedY = isLandscape;
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                updateBounds();
                animateToEdge(isOnLeft, ignoreSavedY);
            }
        });
    }

    private void saveYIfLandscape(boolean landscape) {
        if (landscape) {
            savedY = getY();
        }
    }
}
