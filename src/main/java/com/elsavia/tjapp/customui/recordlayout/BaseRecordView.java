/*
 * Holds the shared views and behavior of a recording screen. It toggles the tips, translation,
 * location and subtitle areas, sends clicks from its buttons to one listener, and shows which
 * source, microphone or system, is recording or has an error. This class assigns none of its view
 * fields, so they must hold views before the methods that dereference them run. Many setters skip
 * null views, but tipsView, translateScrollView, titleText and some others are used without a
 * check. recordState is shared by setPlayOrPause and setLottieStatus, so either one blocks a
 * repeated request made through the other.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.CustomerRecycleView;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ViewUtils;

import app.editor.TextHelper;
import log.AppLogger;

public class BaseRecordView extends LinearLayout {
    private final String TAG = "BaseRecordView";
    protected TextView promptText;
    protected CustomerRecycleView recordTextView;
    /**
     * Receives onTouchUp only from the touch view that setupTouchListener installs, so it has no
     * effect until registerClick has run.
     */
    private OnRecordTouchUpListener listener;
    protected ImageView stopButton;
    protected View tipsView;
    protected View tipsHintView;
    protected LinearLayout translateScrollView;
    protected TextView translateHintView;
    protected LinearLayout recordScrollView;
    protected CustomerRecycleView translateTextView;
    protected ImageView startRecordIcon;
    protected ImageView subtitleIcon;
    protected TextView subtitleText;
    protected TextView recordTitleView;
    protected ImageView notesIcon;
    protected View cameraButton;
    protected RecyclerView picRecyclerView;
    protected LinearLayout recordButtonLayout;
    protected TextView titleText;
    protected ConstraintLayout startRecordLayout;
    protected View portraitView;
    protected View footerView;
    protected LinearLayout bottomLayout;
    protected View scrollHintView;
    protected View extraButton;
    protected ImageView secondaryIcon;
    protected ImageView bottomButton;
    protected View touchView;
    protected View bottomTouchView;
    protected LinearLayout statusLayout;
    protected LinearLayout locationLayout;
    protected TextView locationText;
    protected ImageView tipImage;
    protected TextView giftTipText;
    protected TextView titleHintText;
    protected LottieAnimationView lottieView;
    protected LottieAnimationView bottomWaveAnim;
    protected LottieAnimationView topWaveAnim;
    protected LottieAnimationView micRecordingLottie, micErrorLottie;
    protected LottieAnimationView systemRecordingLottie, systemErrorLottie;
    protected TextView extraText;
    /**
     * Only the value 1 makes updateGiftTip show the gift tip; any other value clears and hides it.
     */
    protected int imgShowModel;
    protected TextView locationLabel;
    protected View placeholderView;
    protected View extraHintView;
    /**
     * When false, touches on touchView are consumed without animating or notifying the listener;
     * see setTouch.
     */
    private boolean touchEnabled = true;
    /**
     * Keeps the last state animator so that a running one can be cancelled before the next one
     * starts.
     */
    private ValueAnimator animator;
    private final int clickCode = 501;
    private final int pauseCode = 503;

    int defaultMode = Gravity.CENTER;
    int currentMode = Gravity.CENTER_HORIZONTAL;
    protected boolean isPortrait = false;
    /**
     * Time of the last accepted show request for tipsView, in milliseconds since the epoch; the
     * initial 0 lets the first request through.
     */
    long lastTipTimeMillis = 0;

    public BaseRecordView(Context context) {
        super(context);
    }

    public BaseRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is installed only when both touchView and tipImage exist, and only from the end
     * of registerClick, so touches do nothing here before that call.
     */
    private void setupTouchListener() {
        if (touchView != null && tipImage != null) {
            touchView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!touchEnabled) {
                        // Returning true consumes the event even while disabled, so touches never
                        // fall through to views underneath.
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The press animation plays on tipImage and giftTipText, but only on
                            // those that are currently visible.
                            playTipAnimations(R.anim.anim_rights_tip_clicked);
                            break;
                        case MotionEvent.ACTION_UP:
                            playTipAnimations(R.anim.anim_rights_tip_up);
                            if (listener != null) {
                                listener.onTouchUp();
                            }
                            break;
                    }
                    // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP
                    // to this listener.
                    return true;
                }
            });
        }
    }

    public int getTipsLaunchIntimeRecordVisibility() {
        return tipsView.getVisibility();
    }

    public int getImgShowModel() {
        return imgShowModel;
    }

    public LinearLayout getRecordScrollView() {
        return recordScrollView;
    }

    public LinearLayout getTranslateScrollView() {
        return translateScrollView;
    }

    /**
     * When TextHelper.isBlank reports the subtitle blank, the subtitle text and icon are hidden
     * and the text is cleared, so stale text cannot reappear later. Otherwise both are shown with
     * the new text. titleText and subtitleText must be non-null.
     */
    public void setTitleAndSubtitle(String title, String subTitle) {
        if (TextHelper.isBlank(subTitle)) {
            setViewVisibility(subtitleText, GONE);
            setViewVisibility(subtitleIcon, GONE);
            titleText.setText(title);
            subtitleText.setText("");
        } else {
            setViewVisibility(subtitleText, VISIBLE);
            setViewVisibility(subtitleIcon, VISIBLE);
            titleText.setText(title);
            subtitleText.setText(subTitle);
        }
    }

    public String getRecordTitleText() {
        return recordTitleView.getText().toString();
    }

    public TextView getRecordTitleView() {
        return recordTitleView;
    }

    /**
     * Null-safe setter for views that a layout may not provide.
     */
    public void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setRecordTitleText(String text) {
        recordTitleView.setText(text);
    }

    public void setTouch(boolean touch) {
        touchEnabled = touch;
    }

    /**
     * The result follows isPortrait alone. Portrait shows the translation area and hides the
     * scroll hint, and landscape does the reverse. translateScrollView must be set, but
     * scrollHintView may be null.
     */
    public void setScrollViewVisibility(int visibility) {
        if (isPortrait) {
            translateScrollView.setVisibility(VISIBLE);
            if (scrollHintView != null) {
                scrollHintView.setVisibility(GONE);
            }
        } else {
            translateScrollView.setVisibility(GONE);
            if (scrollHintView != null) {
                scrollHintView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Applies the same portrait rule to translateScrollView as setScrollViewVisibility, without
     * touching the scroll hint.
     */
    public void updateTranslateVisibility() {
        if (isPortrait) {
            translateScrollView.setVisibility(VISIBLE);
        } else {
            translateScrollView.setVisibility(GONE);
        }
    }

    public void updateTranslateLayout(int position, boolean isRecord) {
        if (isPortrait) {
            translateScrollView.setVisibility(VISIBLE);
        } else {
            translateScrollView.setVisibility(GONE);
        }
    }

    /**
     * Hides tipsView first, then applies the portrait rule to the translation area.
     */
    public void showScrollView() {
        hideTipsView();
        setScrollViewVisibility(VISIBLE);
    }

    public void hideTipsView() {
        tipsView.setVisibility(GONE);
    }

    public void restoreScrollView() {
        setScrollViewVisibility(VISIBLE);
    }

    public void setRecordTextVisibility(int visibility) {
        recordTextView.setVisibility(visibility);
    }

    /**
     * Showing acts only when tipsView is GONE and hiding only when it is VISIBLE, so an INVISIBLE
     * tips view is left as it is.
     */
    public void setTipsLaunchIntimeRecordVisibility(boolean visible) {

        if (visible && tipsView.getVisibility() == View.GONE) {
            long currentTimeMillis = System.currentTimeMillis();
            // ignore repeated show requests within 500 ms
            if (currentTimeMillis - lastTipTimeMillis < 500) {
                // Example: a show at 1000 ms records 1000. If the tips are hidden and shown again
                // at 1300 ms, the gap of 300 is under 500 and the request is dropped, while a
                // request at 1600 ms is accepted.
                return;
            }
            // Only accepted requests move the timestamp, so dropped ones do not extend the window.
            lastTipTimeMillis = currentTimeMillis;
            tipsView.setVisibility(View.VISIBLE);
        }
        if (!visible && tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
        }
    }

    public void hideTipsLaunchIntimeRecord() {
        setTipsLaunchIntimeRecordVisibility(false);
    }

    /**
     * True when either the tips view or its hint view is visible; updateRecordingViews uses the
     * same test before refreshing the waves.
     */
    public boolean getTipGroupIsVisible() {
        return tipsView.getVisibility() == View.VISIBLE || tipsHintView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reports the camera button's enabled flag, as set by setCameraEnable, not its visibility.
     */
    public boolean getCameraVisible() {
        return cameraButton.isEnabled();
    }

    public CustomerRecycleView getEditTextName() {
        return recordTextView;
    }

    public CustomerRecycleView getTranslateEditTextName() {
        return translateTextView;
    }

    public RecyclerView getmPicRecyclerView() {
        return picRecyclerView;
    }

    /**
     * Reads the gift message from settings, with an empty default. In mode 1 the tip is shown, and
     * it keeps its current text when the message is empty. In any other mode, a running animation
     * is cleared and the tip is emptied and hidden.
     */
    protected void updateGiftTip() {
        if (giftTipText == null) {
            return;
        }
        String giftTip = SettingsFactory.newInstance().getString("newUserGiftBenefitMsg", "");

        if (imgShowModel == 1) {
            giftTipText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(giftTip)) {
                giftTipText.setText(giftTip);
            }
        } else {
            giftTipText.clearAnimation();
            giftTipText.setText("");
            giftTipText.setVisibility(View.GONE);
        }
    }

    protected void setBottomImgAndBg(final boolean isRecord) {

    }

    /**
     * Sends clicks from every button present to the one listener, which must tell them apart by
     * view id. tipsView and bottomButton are used without a null check and must exist. The method
     * ends by installing the touch listener, so call it once the views are set.
     */
    public void registerClick(OnClickListener listener) {
        if (startRecordIcon != null) {
            startRecordIcon.setOnClickListener(listener);
        }
        if (startRecordLayout != null) {
            startRecordLayout.setOnClickListener(listener);
        }
        tipsView.setOnClickListener(listener);
        if (stopButton != null) {
            stopButton.setOnClickListener(listener);
        }
        if (recordButtonLayout != null) {
            recordButtonLayout.setOnClickListener(listener);
        }
        if (cameraButton != null) {
            cameraButton.setOnClickListener(listener);
        }
        if (extraButton != null) {
            extraButton.setOnClickListener(listener);
            ViewUtils.setClickEffect(extraButton);
        }
        if (recordTitleView != null) {
            recordTitleView.setOnClickListener(listener);
        }
        bottomButton.setOnClickListener(listener);
        ViewUtils.setClickEffect(startRecordIcon);
        ViewUtils.setClickEffect(startRecordLayout);
        ViewUtils.setClickEffect(stopButton);
        ViewUtils.setClickEffect(recordButtonLayout);

        if (bottomTouchView != null) {
            bottomTouchView.setOnClickListener(listener);
        }
        if (locationLabel != null) {
            locationLabel.setOnClickListener(listener);
        }

        setupTouchListener();
    }

    /**
     * Triggers the click listener registered on startRecordLayout as if the user had tapped it;
     * startRecordLayout must be non-null.
     */
    public void clickStartRecord() {
        startRecordLayout.performClick();
    }

    public void setCameraEnable(boolean enable) {
        cameraButton.setEnabled(enable);
    }

    public ImageView getIvNotes() {
        return notesIcon;
    }

    // 1: recording, 2: paused
    private int recordState = -1;
    private final int stateRecording = 1;
    private final int statePaused = 2;

    /**
     * Ignores a request for the state already held, then cancels any running animator. It then
     * starts a linear animator over duration milliseconds, 0 to 1 for recording or 1 to 0 for
     * pause, whose listeners only log. recordState starts at -1, so the first call of either kind
     * goes through. Example: from -1, true animates and stores 1, a second true returns early, and
     * false then cancels, animates back and stores 2.
     */
    private synchronized void animateRecordState(boolean isRecording, long duration) {

        if (isRecording && recordState == stateRecording) {
            AppLogger.error("RecordActivity", " 已录音");
            return;
        }

        if (!isRecording && recordState == statePaused) {
            AppLogger.error("RecordActivity", " 已暂停");
            return;
        }

        // Cancelling fires onAnimationCancel on the old animator before it is replaced.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (isRecording) {
            animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
            // The state is stored before the animation runs, so a repeated call during the
            // animation already returns early.
            recordState = stateRecording;
        } else {
            animator = ValueAnimator.ofFloat(1, 0).setDuration(duration);
            recordState = statePaused;
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                AppLogger.error(TAG, "update: " + currentValue);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLogger.error(TAG, "onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLogger.error(TAG, "onEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLogger.error(TAG, "onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    public void setPlayOrPause(boolean isPlaying) {
        // Uses a fixed duration of 180 ms.
        animateRecordState(isPlaying, 180);

    }

    public void onRelease() {
    }

    public void onPrepare() {
    }

    public void onReset() {
    }

    /**
     * The hooks are empty here and run in the order onPrepare, then onRelease.
     */
    public void resetViews() {
        onPrepare();
        onRelease();
    }

    /**
     * Applies the portrait rule to the translation area and shows both text lists, then hides
     * tipsView. The push-out animation is started only when continuing while the tips are visible.
     */
    public void setContinueRecord(boolean isContinue) {
        setScrollViewVisibility(View.VISIBLE);
        recordTextView.setVisibility(View.VISIBLE);
        translateTextView.setVisibility(View.VISIBLE);
        if (isContinue && tipsView.getVisibility() == VISIBLE) {
            tipsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.layout_push_bottom_out));
        }
        tipsView.setVisibility(GONE);
    }

    /**
     * Stores the flag that setScrollViewVisibility, updateTranslateVisibility and
     * updateTranslateLayout read, and toggles portraitView if it is present. translateScrollView
     * itself does not change until one of those methods runs.
     */
    public void setPortraitTranslateResult(boolean isPortrait) {
        this.isPortrait = isPortrait;
        if (isPortrait) {
            if (portraitView != null) {
                portraitView.setVisibility(View.VISIBLE);
            }
        } else {
            if (portraitView != null) {
                portraitView.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(OnRecordTouchUpListener listener) {
        this.listener = listener;
    }

    private void playTipAnimations(int animId) {
        playAnimationIfVisible(tipImage, animId);
        playAnimationIfVisible(giftTipText, animId);
    }

    private void playAnimationIfVisible(View view, int animId) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Clearing first stops an animation that is still running, so a quick press and
            // release switches straight to the release animation.
            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), animId));
        }
    }

    /**
     * A null or empty address hides locationLayout; the text is set either way.
     */
    public void setLocationAddress(String address) {
        if (locationLayout != null) {
            locationLayout.setVisibility(!TextUtils.isEmpty(address) ? View.VISIBLE : View.GONE);
        }
        if (locationText != null) {
            locationText.setText(address);
        }
    }

    public void setLocationAddressVISIBLE(boolean boo) {
        if (locationLayout != null) {
            locationLayout.setVisibility(boo ? View.VISIBLE : View.GONE);
        }
        if (locationLabel != null) {
            locationLabel.setVisibility(boo ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnRecordTouchUpListener {
        void onTouchUp();
    }

    /**
     * The argument order differs: this method takes isPlaying, hasError, isSystem and passes them
     * on as isPlaying, isSystem, hasError.
     */
    public synchronized void updateRecordState(boolean isPlaying, boolean hasError, boolean isSystem) {
        updateRecordingViews(isPlaying, isSystem, hasError);
    }

    /**
     * isSystem picks which indicator pair may show, and the other pair is always hidden. Within
     * the chosen pair, while playing, hasError shows the error animation instead of the recording
     * one; when not playing, both are hidden. Example: isPlaying true, isSystem false and hasError
     * true leave only micErrorLottie visible.
     */
    public void updateRecordingViews(final boolean isPlaying, final boolean isSystem, final boolean hasError) {
        if (micRecordingLottie != null && micErrorLottie != null && systemRecordingLottie != null && systemErrorLottie != null) {
            // Posting runs the change from the view's message queue, so callers on other threads
            // can use this method. The indicator block is skipped if any of the four views is
            // missing.
            post(new Runnable() {
                @Override
                public void run() {
                    if (isSystem) {
                        if (isPlaying) {
                            systemErrorLottie.setVisibility(hasError ? VISIBLE : GONE);
                            systemRecordingLottie.setVisibility(hasError ? GONE : VISIBLE);
                        } else {
                            systemErrorLottie.setVisibility(GONE);
                            systemRecordingLottie.setVisibility(GONE);
                        }
                        micErrorLottie.setVisibility(GONE);
                        micRecordingLottie.setVisibility(GONE);
                    } else {
                        if (isPlaying) {
                            micErrorLottie.setVisibility(hasError ? VISIBLE : GONE);
                            micRecordingLottie.setVisibility(hasError ? GONE : VISIBLE);
                        } else {
                            micErrorLottie.setVisibility(GONE);
                            micRecordingLottie.setVisibility(GONE);
                        }
                        systemErrorLottie.setVisibility(GONE);
                        systemRecordingLottie.setVisibility(GONE);
                    }

                }
            });
        }

        // This is posted after the indicator update, so the wave check sees the indicator
        // visibility set by this call.
        post(new Runnable() {
            @Override
            public void run() {
                // The waves are refreshed only while the tips view or the tip hint is visible.
                if (tipsView.getVisibility() == VISIBLE
                        || tipsHintView.getVisibility() == VISIBLE) {
                    updateWaveAnimations();
                }
            }
        });

    }

    /**
     * The waves are hidden when any of the four indicators is missing or none of them is visible.
     * Otherwise each wave that exists is shown and started unless it is already animating, so
     * repeated calls do not restart it.
     */
    public void updateWaveAnimations() {
        if (micRecordingLottie == null || micErrorLottie == null || systemRecordingLottie == null || systemErrorLottie == null
                || (micRecordingLottie.getVisibility() != VISIBLE && micErrorLottie.getVisibility() != VISIBLE
                && systemRecordingLottie.getVisibility() != VISIBLE && systemErrorLottie.getVisibility() != VISIBLE)
        ) {

            if (bottomWaveAnim != null) {
                bottomWaveAnim.setVisibility(GONE);
            }
            if (topWaveAnim != null) {
                topWaveAnim.setVisibility(GONE);
            }
            return;
        }
        if (bottomWaveAnim != null) {
            bottomWaveAnim.setVisibility(VISIBLE);
            if (!bottomWaveAnim.isAnimating()) {
                bottomWaveAnim.playAnimation();
            }
        }
        if (topWaveAnim != null) {
            topWaveAnim.setVisibility(VISIBLE);
            if (!topWaveAnim.isAnimating()) {
                topWaveAnim.playAnimation();
            }
        }
    }

    /**
     * Changes recordState with the same guards as animateRecordState but without any animation.
     * Because both share recordState, setLottieStatus(true) makes a later setPlayOrPause(true)
     * return early.
     */
    public synchronized void setLottieStatus(boolean isPlaying) {

        AppLogger.error("setLottieStatus", " setLottieStatus");
        if (isPlaying && recordState == stateRecording) {
            AppLogger.error("RecordActivity", " 已录音");
            return;
        }

        if (!isPlaying && recordState == statePaused) {
            AppLogger.error("RecordActivity", " 已暂停");
            return;
        }

        if (isPlaying) {
            recordState = stateRecording;
        } else {
            recordState = statePaused;
        }
    }

    /**
     * Swaps between the microphone recording and error animations only when one of them is already
     * visible, so an idle indicator is not revealed. Unlike updateRecordingViews, this runs
     * directly, so call it on the UI thread.
     */
    public void setMicRecordingError(boolean hasError) {
        if (micRecordingLottie.getVisibility() == VISIBLE || micErrorLottie.getVisibility() == VISIBLE) {
            micRecordingLottie.setVisibility(hasError ? GONE : VISIBLE);
            micErrorLottie.setVisibility(hasError ? VISIBLE : GONE);
        }
    }

    /**
     * Follows the same rule as setMicRecordingError, for the system pair.
     */
    public void setSystemRecordingError(boolean hasError) {
        if (systemRecordingLottie.getVisibility() == VISIBLE || systemErrorLottie.getVisibility() == VISIBLE) {
            systemRecordingLottie.setVisibility(hasError ? GONE : VISIBLE);
            systemErrorLottie.setVisibility(hasError ? VISIBLE : GONE);
        }
    }

    public void setStartRecordClickable(boolean clickable){
        if (startRecordLayout != null) {
            startRecordLayout.setClickable(clickable);
        }
    }

    public void setStartRecordSelect(boolean isSelect){
        if (startRecordIcon != null) {
            startRecordIcon.setSelected(isSelect);
        }
    }
}
