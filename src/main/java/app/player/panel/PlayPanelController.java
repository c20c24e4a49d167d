/*
 * Resizes a panel and its rl_play child with two reusable ValueAnimators. hide and show each start
 * one animation on panelView and one on rlPlay, then record state code 1001 or 1000. Target sizes
 * come from setWidths, which must run first or every target is 0; setProgress and setState do
 * nothing.
 */
package app.player.panel;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.elsavia.tjapp.R;

public class PlayPanelController implements PanelController {
    private final View panelView;
    /**
     * Child whose width and height animateHide drives together.
     */
    private final RelativeLayout rlPlay;

    // 播放面板状态
    private int showWidth;
    /**
     * Target widths in pixels as written to LayoutParams.width; all zero until setWidths.
     */
    private int hideWidth;
    private int fullWidth;
    private boolean autoHide = true;
    /**
     * Each animator is reused for every call, with its values and listener replaced on each run.
     */
    private ValueAnimator showAnimator = new ValueAnimator();
    private ValueAnimator hideAnimator = new ValueAnimator();

    /**
     * Duration in milliseconds for both animations.
     */
    private int showDuration = 200;
    // 1000：显示，1001：隐藏
    private int state = 1000;

    public PlayPanelController(View panelView) {
        this.panelView = panelView;
        this.rlPlay = panelView.findViewById(R.id.rl_play);
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void setState(int state) {
    }

    public void setWidths(int showWidth, int hideWidth, int fullWidth) {
        this.showWidth = showWidth;
        this.hideWidth = hideWidth;
        this.fullWidth = fullWidth;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void hide() {
        if (panelView != null && autoHide) {
            // Drives panelView's width, and rlPlay's width and height, to hideWidth.
            animateShow(panelView, showDuration, hideWidth);
            animateHide(rlPlay, showDuration, hideWidth);
            // State is set after both animations have been started.
            state = 1001;
        }
    }

    @Override
    public void show() {
        if (panelView != null && autoHide) {
            animateShow(panelView, showDuration, showWidth);
            // rlPlay goes to fullWidth in both dimensions, panelView to showWidth.
            animateHide(rlPlay, showDuration, fullWidth);
            state = 1000;
        }
    }

    // ================== Animation Methods ==================

    private void animateShow(View view, int showDuration, int targetWidth) {
        // A call made while this animator runs cancels it and animates on to the new target.
        if (showAnimator.isRunning()) showAnimator.cancel();
        // Starts from the last measured width, so a canceled run continues from where layout left
        // the view.
        int currentWidth = view.getMeasuredWidth();
        runShowAnimation(view, showDuration, targetWidth, currentWidth);
    }

    private void animateHide(View view, int hideDuration, int targetWidth) {
        if (hideAnimator.isRunning()) hideAnimator.cancel();
        int currentWidth = view.getMeasuredWidth();
        runHideAnimation(view, hideDuration, targetWidth, currentWidth);
    }

    private void runShowAnimation(final View view, int showDuration, int showWidth, int currentWidth) {
        showAnimator.setIntValues(currentWidth, showWidth);
        // Without this, each call would add another listener, and earlier ones would keep writing
        // to their views on every frame.
        showAnimator.removeAllUpdateListeners();
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing LayoutParams has no visible effect until requestLayout.
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(showDuration);
        showAnimator.start();
    }

    private void runHideAnimation(final View view, int hideDuration, int hideWidth, int currentWidth) {
        hideAnimator.setIntValues(currentWidth, hideWidth);
        hideAnimator.removeAllUpdateListeners();
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                // Height follows width, keeping rlPlay square: with fullWidth 300 it ends at 300
                // by 300.
                view.getLayoutParams().height = (int)animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(hideDuration);
        hideAnimator.start();
    }

}
