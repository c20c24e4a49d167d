/*
 * Moves a panel out of view and back along Y with 300 ms ValueAnimators calling setY, the
 * direction chosen by mode. setState sets mode, not state. state becomes 1001 or 1000 when an
 * animation starts, not when it ends, and getState returns it. setProgress only stores dragOffset.
 */
package app.player.panel;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SlidingPanelController implements PanelController {
    // 模式
    public static int modeTop = 1011;
    public static int modeBottom = 1012;
    /**
     * Chosen through setState; any value other than modeTop or modeBottom makes hide and show do
     * nothing.
     */
    public int mode = modeTop;

    public View panelView;
    public float dragOffset;
    // 1000：显示，1001：隐藏
    public int state = 1000;

    private boolean enabled = true;

    /**
     * Read once in the constructor; show always animates back to this Y.
     */
    private float baseY = 0;          // 记录原始位置
    /**
     * Top plus bottom margin. The constructor casts to CoordinatorLayout.LayoutParams, so another
     * parent's params throw ClassCastException.
     */
    private float margins;

    public static SlidingPanelController create(View rootView) {
        return new SlidingPanelController(rootView);
    }

    private SlidingPanelController(View view) {
        this.panelView = view;
        baseY = view.getY();
        margins = ((CoordinatorLayout.LayoutParams) panelView.getLayoutParams()).topMargin + ((CoordinatorLayout.LayoutParams) panelView.getLayoutParams()).bottomMargin;
    }

    private void slideUp() {
        // Y grows downward, so this moves the panel below its base by its height plus margins:
        // baseY 1500, height 200 and margins 32 end at 1732.
        ValueAnimator animator = ValueAnimator.ofFloat(panelView.getY(), baseY + panelView.getHeight() + margins);
        animator.setDuration(300);
        animator.addUpdateListener(this::onSlideUpdate);
        animator.start();

        state = 1001;
    }

    private void slideDown() {
        // Ends at minus the height, putting the bottom edge at Y 0: height 150 ends at -150.
        ValueAnimator animator = ValueAnimator.ofFloat(panelView.getY(), -panelView.getHeight());
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panelView.setY((float) animation.getAnimatedValue());
            }
        });
        animator.start();

        state = 1001;
    }

    private void onSlideUpdate(ValueAnimator animation) {
        panelView.setY((float) animation.getAnimatedValue());
    }

    private void onRestoreUpdate(ValueAnimator animation) {
        panelView.setY((float) animation.getAnimatedValue());
    }

    private void onResetUpdate(ValueAnimator animation) {
        panelView.setY((float) animation.getAnimatedValue());
    }

    /**
     * Same target as resetPosition; used for bottom mode.
     */
    private void restoreDown() {
        ValueAnimator animator = ValueAnimator.ofFloat(panelView.getY(), baseY);
        animator.setDuration(300);
        animator.addUpdateListener(this::onRestoreUpdate);
        animator.start();

        state = 1000;
    }

    private void resetPosition() {
        // Top mode returns to baseY.
        ValueAnimator animator = ValueAnimator.ofFloat(panelView.getY(), baseY);
        animator.setDuration(300);
        animator.addUpdateListener(this::onResetUpdate);
        animator.start();

        state = 1000;
    }

    @Override
    public void setProgress(float progress) {
        this.dragOffset = progress;
    }

    @Override
    public void setState(int state) {
        // Writes mode, not state.
        this.mode = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void hide() {
        if (!enabled) return;
        if (mode == modeTop) {
            slideDown();
        } else if (mode == modeBottom) {
            slideUp();
        }
    }

    @Override
    public void show() {
        if (!enabled) return;
        if (mode == modeTop) {
            resetPosition();
        } else if (mode == modeBottom) {
            restoreDown();
        }
    }

}
