/*
 * Shows a prompt that animates from zero height up to its expanded height, while its visual layer
 * slides down into place and its content scales up from nothing, with a dot-wave animation running
 * while it is visible. expand builds one 260 ms AnimatorSet and keeps it in runningAnimator.
 * collapse and every new expand cancel that animator first. collapse also puts the views back into
 * the starting pose that the next expand animates from. The expanded height is resolved once and
 * then cached for all later height math.
 */
package com.elsavia.tjapp.customui.stackcard;

import log.AppLogger;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public final class EchoPromptView extends FrameLayout {
    private final View visualView;
    private final View contentView;
    private final TextView textView;
    private final DotWaveOverlayView dotWaveView;
    private AnimatorSet runningAnimator;
    /**
     * Zero means the height is not resolved yet. Once it holds a positive value it is never
     * recomputed.
     */
    private int cachedExpandedHeight;

    public EchoPromptView(Context context) {
        this(context, null);
    }

    public EchoPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EchoPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(true);
        setClipToPadding(true);
        LayoutInflater.from(context).inflate(R.layout.view_echo_prompt, this, true);
        visualView = findViewById(R.id.echo_prompt_visual);
        contentView = findViewById(R.id.echo_prompt_content);
        textView = findViewById(R.id.echo_prompt_text);
        dotWaveView = findViewById(R.id.echo_prompt_dot_wave);
        configureDotWave();
        ViewGroup.LayoutParams params = visualView.getLayoutParams();
        // Only a fixed pixel height is taken here. MATCH_PARENT and WRAP_CONTENT are negative, so
        // they leave the cache empty until resolveExpandedHeight runs.
        if (params != null && params.height > 0) cachedExpandedHeight = params.height;
    }

    private void configureDotWave() {
        dotWaveView.setDotSpacing(8f);
        dotWaveView.setAnimationSpeed(3.0f);
        dotWaveView.setLoopDurationMs(6_000L);
        dotWaveView.setRingWidth(6f);
        dotWaveView.setRingAlpha(0.22f);
        dotWaveView.setRingBlur(5.5f);
        dotWaveView.setRingRange(0.24f);
        dotWaveView.setGlowScale(0.95f);
        dotWaveView.setGlowAlpha(0f);
        dotWaveView.setCoreRadius(5.25f);
        dotWaveView.setCoreAlpha(0f);
        dotWaveView.setDotGain(1.8f);
        dotWaveView.setWaveColors(0xFF2A73C0, 0xFF0D437D);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLogger.debug("EchoPrompt", "view-detached, collapse-from-detach=true");
        // Cancelling through collapse marks the expand listener as cancelled, so onComplete never
        // runs for a view that has left the window.
        collapse();
        super.onDetachedFromWindow();
    }

    public void setPromptText(CharSequence text) {
        textView.setText(text);
    }

    public int getExpandedHeightPx() {
        return resolveExpandedHeight();
    }

    /**
     * The height is resolved before collapse sets the layout height to 0. Otherwise
     * resolveExpandedHeight would find a zero height and fall back to the 127 dp default.
     */
    public void prepareCollapsed() {
        resolveExpandedHeight();
        collapse();
    }

    /**
     * Only the content scale follows progress here; the height and the visual's position stay put.
     * For example, progress 0.25 gives scale 0.75, and any value above 1 is clamped to scale 0.
     */
    public void setScrollExitProgress(float progress) {
        float normalizedProgress = Math.max(0f, Math.min(1f, progress));
        float scaleFactor = 1f - normalizedProgress;
        visualView.setTranslationY(0f);
        contentView.setScaleX(scaleFactor);
        contentView.setScaleY(scaleFactor);
    }

    /**
     * Shrinks the height, lifts the visual and scales the content together. For example, with a
     * height of 254 px and progress 0.5, the translation is -127, the scale is 0.5 and the height
     * becomes 127 px.
     */
    public void setSecondFloorProgress(float progress) {
        float normalizedProgress = Math.max(0f, Math.min(1f, progress));
        int currentHeight = resolveExpandedHeight();
        float scaleFactor = 1f - normalizedProgress;
        visualView.setTranslationY(-currentHeight * normalizedProgress);
        contentView.setScaleX(scaleFactor);
        contentView.setScaleY(scaleFactor);
        setPromptHeight(Math.round(currentHeight * scaleFactor));
    }

    public void expand(ProgressListener progressListener, Runnable onComplete) {
        cancelRunningAnimation();
        int expandedHeight = resolveExpandedHeight();
        setVisibility(VISIBLE);
        showDotWave();
        setPromptHeight(0);
        // Reports the zero starting height before any animation frame, so the listener sees the
        // full range from 0 up to the expanded height.
        if (progressListener != null) progressListener.onProgress(0, expandedHeight);
        // The ObjectAnimators below give only end values, so they start from the current values.
        // This call sets those to a translation of -expandedHeight and a scale of 0.
        setEnterStartVisualState(expandedHeight);
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, expandedHeight);
        heightAnimator.addUpdateListener(animation -> {
            int currentHeight = (Integer) animation.getAnimatedValue();
            setPromptHeight(currentHeight);
            if (progressListener != null) progressListener.onProgress(currentHeight, expandedHeight);
        });
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(visualView, TRANSLATION_Y, 0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentView, SCALE_X, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentView, SCALE_Y, 1f);
        runningAnimator = new AnimatorSet();
        runningAnimator.playTogether(heightAnimator, translateAnimator, scaleXAnimator, scaleYAnimator);
        runningAnimator.setDuration(260L);
        runningAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if it still points to this set. A newer expand may already
                // have replaced it.
                if (runningAnimator == animation) runningAnimator = null;
                // Only report completion when the expansion ran to its end while still visible.
                if (!cancelled && getVisibility() == VISIBLE && onComplete != null) onComplete.run();
            }
        });
        runningAnimator.start();
    }

    public void collapse() {
        cancelRunningAnimation();
        hideDotWave();
        setVisibility(INVISIBLE);
        setPromptHeight(0);
        setEnterStartVisualState(resolveExpandedHeight());
    }

    private int resolveExpandedHeight() {
        if (cachedExpandedHeight > 0) return cachedExpandedHeight;
        // Uses this view's own fixed layout height, or else 127 dp. At density 3 that is 381 px.
        // The result is cached either way.
        int height = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : Math.round(127f * getResources().getDisplayMetrics().density);
        cachedExpandedHeight = height;
        return cachedExpandedHeight;
    }

    private void setPromptHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // This does nothing when the view has no layout params yet, and it skips requestLayout
        // when the height is unchanged.
        if (params != null && params.height != height) {
            params.height = height;
            requestLayout();
        }
    }

    private void setEnterStartVisualState(int expandedHeight) {
        visualView.setTranslationY(-expandedHeight);
        contentView.setScaleX(0f);
        contentView.setScaleY(0f);
    }

    private void showDotWave() {
        dotWaveView.setVisibility(VISIBLE);
        dotWaveView.resetWave();
        dotWaveView.startWave();
    }

    private void hideDotWave() {
        dotWaveView.stopWave();
        dotWaveView.setVisibility(INVISIBLE);
    }

    private void cancelRunningAnimation() {
        AnimatorSet animator = runningAnimator;
        if (animator != null) {
            // The field is cleared before cancel, so the end callback that cancel fires sees a
            // different reference and leaves any replacement animator in place.
            runningAnimator = null;
            animator.cancel();
        }
    }

    public interface ProgressListener {
        void onProgress(int visibleHeightPx, int totalHeightPx);
    }
}
