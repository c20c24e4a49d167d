/*
 * Drives the portrait recording screen: it inflates its layout into itself, wires the menu,
 * record-tip strip and AI insight bottom card, and animates them. The insight card moves between
 * hidden, manual-entry, loading and result states through updateInsightBottom and
 * showInsightResult. Those methods feed the flags manualInsightPending, insightBottomActive and
 * manualInsightStarted into RecordLayoutMetrics, which decides card and bottom-background
 * visibility. Three counters (animationToken, scaleSeq, menuTipSeq) let each finished or cancelled
 * animation tell whether a newer one has replaced it. The constructor runs initViews, and every
 * other method relies on the view references it assigns.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ShadowLayout;
import com.elsavia.tjapp.customui.recordlayout.chapter.AiChapterLayout;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

import app.feature.NewUserGiftHelper;
import log.AppLogger;
import app.editor.TextHelper;

/**
 * Many of the views assigned in initViews, such as tipsView, tipsHintView, translateMode and
 * topWaveAnim, are inherited from BaseRecordView; this class only adds the portrait-specific ones.
 */
public class RecordPortraitLayout extends BaseRecordView {

    /**
     * Chapter view found in initViews; it gets the two shadow views as backgrounds and menuLayout
     * as the view that outside touches pass through to. getAiBase exposes it.
     */
    private AiChapterLayout aiChapterView;

    private LinearLayout iSayLayout;
    private LinearLayout menuLayout;

    private AiInsightBubbleLayout insightBubble;
    private RelativeLayout menuActionTipIconBg;
    private FrameLayout menuActionTipTextWrap;
    private TextView menuActionTipText;
    private Context context;

    /**
     * Running width/alpha animation of the record-tip strip; animateRecordTipWidth refuses to
     * start while it runs, and setRecordTipVisibleImmediately cancels it.
     */
    AnimatorSet recordTipAnimator;
    private LottieAnimationView recordingTipAnimation;

    /**
     * Current menu press-scale animation; only animateMenuPress sets it, and it is cleared on a
     * matching end or by cancelScaleAnimator.
     */
    private AnimatorSet scaleAnimator;
    /**
     * Whichever insight animation is in flight, either the title clip reveal or the manual-entry
     * fade-out; cancelPendingAnimators cancels it before any insight state change.
     */
    private Animator pendingAnimator;
    // Sequence counters: a finished animation only clears state when no newer one was started.
    private int animationToken;
    /**
     * Bumped by animateMenuPress and cancelScaleAnimator, so the end callback of a superseded
     * press animation leaves scaleAnimator alone.
     */
    private int scaleSeq;
    /**
     * Bumped once per showMenuTip call; the posted setup runnable and the end/cancel listeners
     * compare against it so that only the latest tip touches the views.
     */
    private int menuTipSeq;

    /**
     * Keeps the context for loading the fade-out animation in updateTransPage, then inflates and
     * binds every view before any other method can run.
     */
    public RecordPortraitLayout(Context context, Handler mHandler) {
        super(context);
        this.context = context;
        initViews(context, mHandler);
    }

    /**
     * Undoes the alpha fade that animateInsightBottomHide applies to the manual entry, so a
     * cancelled fade never leaves the entry or header half transparent.
     */
    private void resetInsightAlpha() {
        if (insightManualEntry != null) {
            insightManualEntry.setAlpha(1f);
        }
        if (insightResultHeader != null) {
            insightResultHeader.setAlpha(1f);
        }
    }

    /**
     * Puts the menu tip back to its idle state: hidden, fully opaque for the next showing, glow
     * off and content width zero, so the next showMenuTip starts from a known baseline.
     */
    private void resetMenuTip() {
        if (menuActionTipLayout != null) {
            menuActionTipLayout.setVisibility(GONE);
            menuActionTipLayout.setAlpha(1f);
        }
        if (menuActionTipGlow != null) {
            menuActionTipGlow.setAlpha(0f);
        }
        if (menuActionTipContent != null) {
            setMenuTipContentWidth(0);
        }
    }

    /**
     * Restores menuLayout to full scale; used at both the end and the cancel of the press
     * animation so an interrupted press never leaves the menu shrunk.
     */
    private void resetScale() {
        if (menuLayout != null) {
            menuLayout.setScaleX(1f);
            menuLayout.setScaleY(1f);
        }
    }

    /**
     * Applies a width to the tip content and requests layout only when the width actually changes,
     * which keeps per-frame animation updates cheap. It requires menuActionTipContent to be
     * non-null; showMenuTip checks that beforehand.
     */
    private void setMenuTipContentWidth(int width) {
        ViewGroup.LayoutParams layoutParams = menuActionTipContent.getLayoutParams();
        if (layoutParams.width != width) {
            layoutParams.width = width;
            menuActionTipContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reveals the insight title left to right by growing the clip rect's right edge from 0 to the
     * measured width over 360 ms. For example, at width 300 px a midway frame clips to roughly
     * 0..200 because of the decelerate curve. It returns early when ConditionUtils.bothPositive
     * rejects the measured size.
     */
    private void playClipReveal(int seq) {
        final int width = insightTitleText.getWidth();
        final int height = insightTitleText.getHeight();
        if (!ConditionUtils.bothPositive(width, height)) {
            return;
        }
        // One Rect is created and mutated on every frame instead of allocating a new one per
        // update.
        final Rect clip = new Rect(0, 0, 0, height);
        insightTitleText.setClipBounds(clip);
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(360L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clip.right = (Integer) animation.getAnimatedValue();
                insightTitleText.setClipBounds(clip);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The clip is always removed at the end, but pendingAnimator is cleared only if no
                // newer insight animation has bumped the token. Android also delivers
                // onAnimationEnd after a cancel, and by then cancelPendingAnimators has already
                // changed the token.
                resetClipBounds();
                if (seq != animationToken) {
                    return;
                }
                pendingAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The cancel path only drops the clip; cancelPendingAnimators has already nulled
                // pendingAnimator before cancelling.
                resetClipBounds();
            }
        });
        pendingAnimator = animator;
        animator.start();
    }

    /**
     * Defers the reveal to the next pre-draw, when the freshly set title text has a measured size.
     * Bumping the token first means a reveal scheduled earlier but not yet drawn is discarded.
     */
    private void scheduleClipReveal() {
        if (insightTitleText == null) {
            return;
        }
        final int seq = ++animationToken;
        insightTitleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it fires exactly once. Returning true lets
                // the frame draw; the title is not clipped yet at that moment.
                insightTitleText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (seq == animationToken) {
                    playClipReveal(seq);
                }
                return true;
            }
        });
    }

    /**
     * Wraps the text in a LeadingMarginSpan that indents only the first line by 26 dp and leaves
     * later lines at margin 0.
     */
    private CharSequence buildIndentedText(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dpToPx(26f), 0), 0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private void setInsightTextColors(int titleColor, int descColor) {
        if (titleHintText != null) {
            titleHintText.setTextColor(titleColor);
        }
        if (secondaryText != null) {
            secondaryText.setTextColor(descColor);
        }
    }

    /**
     * Shows or hides the insight card and keeps the bottom background in step.
     * manualInsightPending survives only a hide called with keepPending true, as
     * startManualInsight does; any show, or a plain hide, clears it. insightCard wins over
     * insightBottomCard, and initViews makes both the same view.
     */
    private void setInsightVisibleInternal(boolean visible, boolean keepPending) {
        if (visible || !keepPending) {
            manualInsightPending = false;
        }
        if (insightCard != null) {
            insightCard.setVisibility(visible ? VISIBLE : GONE);
        } else if (insightBottomCard != null) {
            insightBottomCard.setVisibility(visible ? VISIBLE : GONE);
        }
        // When the card appears while the loading Lottie is already visible, playback is
        // restarted.
        if (visible && insightLoadingAnimation != null
                && insightLoadingAnimation.getVisibility() == VISIBLE) {
            insightLoadingAnimation.playAnimation();
        }
        // The bottom background depends on card visibility and the pending flag, both possibly
        // changed above, so it is recomputed here.
        updateBottomBg(true);
    }

    private void onLayoutRefresh() {
    }

    private boolean isInsightOrManualActive() {
        return isInsightCardVisible() || manualInsightPending;
    }

    /**
     * Card visibility is derived from the active flag, translateMode and whether the device is a
     * tablet; the decision itself lives in RecordLayoutMetrics.
     */
    private boolean computeInsightVisible(boolean bottomActive) {
        return RecordLayoutMetrics.isEnabledWithoutFlag(
                bottomActive, translateMode, DeviceUtils.isTablet(getContext()));
    }

    /**
     * The favoured state shows the zan Lottie frozen on its last frame (progress 1) in place of
     * the static icon. The icon is made INVISIBLE rather than GONE so it keeps its space, and the
     * replay Lottie is stopped and removed.
     */
    private void showInsightFavored() {
        if (insightFavorIcon != null) {
            insightFavorIcon.setVisibility(INVISIBLE);
            insightFavorIcon.setImageResource(R.drawable.insight_zan);
            insightFavorIcon.setSelected(true);
        }
        if (insightZanAnimation != null) {
            insightZanAnimation.setVisibility(VISIBLE);
            insightZanAnimation.cancelAnimation();
            insightZanAnimation.setProgress(1f);
        }
        if (insightZanAgainAnimation != null) {
            insightZanAgainAnimation.cancelAnimation();
            insightZanAgainAnimation.setVisibility(GONE);
        }
    }

    /**
     * The unfavoured state shows the static icon, deselected, and keeps both Lotties INVISIBLE and
     * stopped so the layout does not shift.
     */
    private void showInsightUnfavored() {
        if (insightFavorIcon != null) {
            insightFavorIcon.setVisibility(VISIBLE);
            insightFavorIcon.setImageResource(R.drawable.insight_zan);
            insightFavorIcon.setSelected(false);
        }
        if (insightZanAnimation != null) {
            insightZanAnimation.cancelAnimation();
            insightZanAnimation.setVisibility(INVISIBLE);
        }
        if (insightZanAgainAnimation != null) {
            insightZanAgainAnimation.cancelAnimation();
            insightZanAgainAnimation.setVisibility(INVISIBLE);
        }
    }

    /**
     * Switches the card between the manual-entry row and the result header, which are always
     * opposite in visibility. Pending animations are cancelled first so a running fade or clip
     * reveal cannot overwrite the new state. The content gets 16 dp of bottom padding only when
     * the header is shown; in manual-entry mode the loading Lottie, favour icon and description
     * are hidden too.
     */
    private void updateInsightLoadingState(boolean showManualEntry) {
        cancelPendingAnimators();
        if (insightManualEntry != null) {
            insightManualEntry.setVisibility(showManualEntry ? VISIBLE : GONE);
        }
        if (insightResultHeader != null) {
            insightResultHeader.setVisibility(showManualEntry ? GONE : VISIBLE);
        }
        if (insightBottomContent != null) {
            insightBottomContent.setPadding(0, 0, 0, showManualEntry ? 0 : DisplayUtil.dpToPx(16f));
        }
        if (showManualEntry) {
            if (insightLoadingAnimation != null) {
                insightLoadingAnimation.cancelAnimation();
                insightLoadingAnimation.setVisibility(GONE);
            }
            setAiInsightBottomFavorVisible(false);
            if (insightDescText != null) {
                insightDescText.setVisibility(GONE);
            }
        }
    }

    private boolean isInsightCardVisible() {
        if (insightCard != null) {
            return insightCard.getVisibility() == VISIBLE;
        }
        return insightBottomCard != null && insightBottomCard.getVisibility() == VISIBLE;
    }

    /**
     * Insight views go through bindClick, which skips missing views. The last four views are bound
     * directly, so initViews must have found them or this call throws.
     */
    @Override
    public void registerClick(OnClickListener onClickListener) {
        super.registerClick(onClickListener);
        bindClick(onClickListener, findViewById(R.id.fl_ai_model_bottom));
        bindClick(onClickListener, aiIcon);
        bindClick(onClickListener, insightCard);
        bindClick(onClickListener, insightBubble);
        bindClick(onClickListener, insightBottomContent);
        bindClick(onClickListener, insightManualEntry);
        bindClick(onClickListener, findViewById(R.id.btn_ai_insight_start_small));
        bindClick(onClickListener, findViewById(R.id.btn_ai_insight_collapse));
        bindClick(onClickListener, insightBottomIcon);
        bindClick(onClickListener, insightTitleText);
        bindClick(onClickListener, insightDescText);
        bindClick(onClickListener, findViewById(R.id.iv_ai_insight_bottom_arrow));
        bindClick(onClickListener, insightFavorIcon);
        bindClick(onClickListener, insightZanAnimation);
        bindClick(onClickListener, insightZanAgainAnimation);
        iSayLayout.setOnClickListener(onClickListener);
        changeRecorderText.setOnClickListener(onClickListener);
        closeTipIcon.setOnClickListener(onClickListener);
        recordTipLayout.setOnClickListener(onClickListener);
    }

    private void bindClick(OnClickListener onClickListener, View view) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows a finished insight, but only after the manual insight has started; otherwise it falls
     * back to updateInsightBottom(true), which shows the manual entry. The summary is combined
     * with the arrow drawable through TextSpanBuilder, and an empty result also falls back. The
     * title defaults to the chapter-title string, and icon 0 selects the default logo. The card
     * ends with the favour icon shown and unfavoured.
     */
    public void showInsightResult(String title, String summary, int icon) {
        if (insightBottomCard == null) {
            return;
        }
        if (!manualInsightStarted) {
            updateInsightBottom(true);
            return;
        }
        // Switching to the header here also cancels any fade still running from
        // setManualInsightStarted.
        updateInsightLoadingState(false);
        insightBottomActive = true;
        CharSequence bodyText = TextSpanBuilder.buildSpannable(summary, buildInsightIcon());
        if (TextUtils.isEmpty(bodyText)) {
            updateInsightBottom(true);
            return;
        }
        setInsightTextLarge();
        setInsightBottomVisible(computeInsightVisible(true));
        if (tipsHintView != null) {
            tipsHintView.setVisibility(GONE);
        }
        updateLoadingAnim(false);
        if (insightLoadingAnimation != null) {
            insightLoadingAnimation.setVisibility(GONE);
            insightLoadingAnimation.pauseAnimation();
        }
        if (insightBottomIcon != null) {
            insightBottomIcon.setVisibility(VISIBLE);
            insightBottomIcon.setImageResource(icon == 0 ? R.drawable.icon_insight_logo : icon);
        }
        if (insightTitleText != null) {
            String heading = TextUtils.isEmpty(title)
                    ? ResourceUtils.getString(R.string.ai_chapter_title)
                    : title;
            insightTitleText.setText(buildIndentedText(heading));
        }
        if (insightDescText != null) {
            insightDescText.setVisibility(VISIBLE);
            insightDescText.setText(bodyText);
        }
        setAiInsightBottomFavorVisible(true);
        setAiInsightBottomFavored(false);
    }

    /**
     * Recomputes the whole card for the active flag. The local named loading is true exactly when
     * the card is active but the manual insight has not started, which shows the manual entry.
     * Once started, the card shows the loading Lottie with the loading-hint title in small text.
     * Inactive turns the tips hint back on. For example, active=true and started=false gives
     * loading=true: the manual entry is shown and the Lottie is never played.
     */
    public void updateInsightBottom(boolean active) {
        if (insightBottomCard == null) {
            return;
        }
        insightBottomActive = active;
        boolean showCard = computeInsightVisible(active);
        boolean loading = active && !manualInsightStarted;
        updateInsightLoadingState(loading);
        if (active && !loading) {
            setInsightTextSmall();
            if (insightLoadingAnimation != null) {
                insightLoadingAnimation.setVisibility(VISIBLE);
            }
            if (insightBottomIcon != null) {
                insightBottomIcon.setVisibility(GONE);
                insightBottomIcon.setImageResource(R.drawable.icon_insight_logo);
            }
            setAiInsightBottomFavorVisible(false);
            if (insightTitleText != null) {
                insightTitleText.setText(buildIndentedText(
                        ResourceUtils.getString(R.string.ai_insight_loading_hint)));
            }
            if (insightDescText != null) {
                insightDescText.setVisibility(GONE);
            }
        }
        setInsightBottomVisible(showCard);
        if (tipsHintView != null) {
            tipsHintView.setVisibility(active ? GONE : VISIBLE);
        }
        // With the card hidden the Lottie is paused and the wave/background logic follows the
        // inactive state. With the card shown, the Lottie plays only outside manual-entry mode.
        if (!showCard) {
            if (insightLoadingAnimation != null) {
                insightLoadingAnimation.pauseAnimation();
            }
            updateLoadingAnim(!active);
        } else {
            updateLoadingAnim(false);
            if (!loading && insightLoadingAnimation != null) {
                insightLoadingAnimation.playAnimation();
            }
        }
    }

    /**
     * Picks the gift-tip image and sets imgShowModel to 1 (new-user gift) or -1 (normal) before
     * updateGiftTip, which reads it. initViews calls this only after tipImage is assigned.
     */
    public void refreshGiftTip() {
        if (getContext() == null) {
            return;
        }
        if (NewUserGiftHelper.shouldShowNewUserGift(getContext())) {
            tipImage.setImageResource(R.drawable.icon_novice_gift_tip);
            imgShowModel = 1;
        } else {
            tipImage.setImageResource(R.drawable.icon_small_buy_normal);
            imgShowModel = -1;
        }
        updateGiftTip();
    }

    public void resetLayout() {
    }

    /**
     * Plays the menu tip animation with a fixed confirmation text after a note is added.
     */
    public void showRecordAddedTip() {
        showMenuTip("你添加的随记，我记下了");
    }

    /**
     * Same tip animation with the fixed text used after a photo is inserted.
     */
    public void showPhotoInsertedTip() {
        showMenuTip("你插入的照片，我记下了");
    }

    /**
     * Expands the record-tip strip from 1 px to the screen width minus 16 dp, or collapses it
     * back, while fading changeRecorderText in or out. A request made while the previous animation
     * runs is dropped, not queued. Width 1 is used instead of 0 because ConstraintLayout treats 0
     * as match-constraint.
     */
    public void animateRecordTipWidth(boolean show) {
        if (recordTipAnimator != null && recordTipAnimator.isRunning()) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTipLayout.getLayoutParams();
        int targetWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(16f);
        if (show) {
            params.width = 1;
            recordTipLayout.setLayoutParams(params);
            recordTipLayout.setVisibility(View.VISIBLE);

            // The start listener resets width and visibility so the expansion always begins from 1
            // px, even if the params were changed since the lines above.
            ValueAnimator widthAnim = ValueAnimator.ofInt(1, targetWidth);
            widthAnim.addUpdateListener(animation -> applyRecordTipWidth(params, animation));
            widthAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    params.width = 1;
                    recordTipLayout.setLayoutParams(params);
                    recordTipLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(changeRecorderText, "alpha", 0f, 1f);

            recordTipAnimator = new AnimatorSet();
            recordTipAnimator.playTogether(widthAnim, alphaAnim);
            // Duration set on the AnimatorSet applies to both children, so width and alpha finish
            // together after 250 ms.
            recordTipAnimator.setDuration(250);
            recordTipAnimator.start();
        } else {
            ValueAnimator widthAnim = ValueAnimator.ofInt(targetWidth, 1);
            widthAnim.addUpdateListener(animation -> applyRecordTipWidthAlt(params, animation));
            widthAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    params.width = targetWidth;
                    recordTipLayout.setLayoutParams(params);
                    recordTipLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the collapse path hides the strip at the end, leaving it GONE at 1 px.
                    // The params object captured here is the same one the update listener mutates.
                    params.width = 1;
                    recordTipLayout.setLayoutParams(params);
                    recordTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(changeRecorderText, "alpha", 1f, 0f);

            recordTipAnimator = new AnimatorSet();
            recordTipAnimator.playTogether(widthAnim, alphaAnim);
            recordTipAnimator.setDuration(250);
            recordTipAnimator.start();
        }
    }

    private void applyRecordTipWidth(ConstraintLayout.LayoutParams params, ValueAnimator animation) {
        params.width = (Integer) animation.getAnimatedValue();
        recordTipLayout.setLayoutParams(params);
    }

    private void applyRecordTipWidthAlt(ConstraintLayout.LayoutParams params, ValueAnimator animation) {
        params.width = (Integer) animation.getAnimatedValue();
        recordTipLayout.setLayoutParams(params);
    }

    /**
     * Switches the tip to the system-audio texts and Lottie asset, then runs the expand animation.
     */
    public void showSystemRecordTip() {
        recordTipText.setText(ResourceUtils.getString(R.string.txt_change_record_system));
        changeRecorderText.setText(ResourceUtils.getString(R.string.txt_change_record_btn_system));
        recordingTipAnimation.setAnimation("system_recording.json");
        animateRecordTipWidth(true);
    }

    /**
     * Handles entering and leaving the translate page. Entering shows the tips hint and hides the
     * insight card. Leaving while the hint is already hidden just resyncs the background. Leaving
     * while it is visible first starts a 1 s fade-out whose end refreshes the gift tip. In both
     * leave branches updateBottomBg runs twice and the last call, with true, decides the final
     * background.
     */
    public void updateTransPage(boolean isShowTrans) {
        if (tipsHintView == null) {
            return;
        }
        if (isShowTrans) {
            refreshGiftTip();
            tipsHintView.setVisibility(View.VISIBLE);
            setInsightBottomVisible(false);
            updateBottomBg(true);
            updateLoadingAnim(true);
        } else if (tipsHintView.getVisibility() != View.VISIBLE) {
            tipsHintView.setVisibility(View.GONE);
            updateBottomBg(false);
            updateLoadingAnim(false);
            updateBottomBg(true);
        } else {
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.alpha_out_1s);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    refreshGiftTip();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            tipsHintView.startAnimation(fadeOut);
            tipsHintView.setVisibility(View.GONE);
            updateBottomBg(false);
            updateLoadingAnim(false);
            updateBottomBg(true);
        }
        onLayoutRefresh();
    }

    /**
     * Applies the translate-visible state in order. The base class updates the translate result
     * and layout, then the insight card is re-evaluated (it reads translateMode), then the
     * background. Finally the wave asset and hint colours are switched between the white-on-dark
     * and blue variants before playback.
     */
    public void setPortraitRecordState(boolean isTransVisible, boolean fromTransPage) {
        setPortraitTranslateResult(isTransVisible);
        updateTranslateLayout(isTransVisible ? VISIBLE : GONE, fromTransPage);
        updateInsightBottomVisibility();
        updateBottomBg(isTransVisible);
        if (isTransVisible) {
            topWaveAnim.setAnimation("record_anim_66fff.json");
            setInsightTextColors(
                    ResourceUtils.getColor(R.color.color_66ffffff),
                    ResourceUtils.getColor(R.color.color_8895ba));
        } else {
            topWaveAnim.setAnimation("record_anim_blue.json");
            setInsightTextColors(
                    ResourceUtils.getColor(R.color.color_6609194D),
                    ResourceUtils.getColor(R.color.color_8895ba));
        }
        playRecordAnimation(isTransVisible);
    }

    /**
     * Plays the top wave Lottie with whichever asset setPortraitRecordState last loaded.
     */
    public void playRecordAnimation(boolean show) {
        topWaveAnim.playAnimation();
    }

    /**
     * Swaps the tip texts and the recording Lottie asset between microphone mode and system-audio
     * mode. The Lottie is paused before its asset changes and restarted afterwards.
     */
    public void setRecordTipMode(boolean recordSingleLine) {
        recordTipText.setText(recordSingleLine
                ? ResourceUtils.getString(R.string.txt_change_record_mic_tip)
                : ResourceUtils.getString(R.string.txt_change_record_system));
        changeRecorderText.setText(recordSingleLine
                ? ResourceUtils.getString(R.string.txt_change_record_btn_mic)
                : ResourceUtils.getString(R.string.txt_change_record_btn_system));
        recordingTipAnimation.pauseAnimation();
        recordingTipAnimation.setAnimation(recordSingleLine ? "record_anim.json" : "system_recording.json");
        recordingTipAnimation.playAnimation();
    }

    public AiChapterLayout getAiBase() {
        return aiChapterView;
    }

    public View getAiInsightBottomCard() {
        return insightBottomCard;
    }

    /**
     * Returns how many pixels of this view lie below the top of the insight card, in screen
     * coordinates, with a floor of 110. For example, a root at y=0 with height 2000 and a card top
     * at 1700 gives 300. A card top at 1950 gives 50, which is raised to 110. A hidden or missing
     * card also gives 110.
     */
    public int getAiInsightBottomCoverHeight() {
        if (!isInsightCardVisible() || insightCard == null) {
            return 110;
        }
        int[] rootLocation = new int[2];
        int[] cardLocation = new int[2];
        getLocationOnScreen(rootLocation);
        insightCard.getLocationOnScreen(cardLocation);
        int rootBottom = rootLocation[1] + getHeight();
        int coveredHeight = rootBottom - cardLocation[1];
        return Math.max(110, coveredHeight);
    }

    public View getAiInsightBottomFavor() {
        return insightFavorIcon;
    }

    public View getAiInsightBottomZan() {
        return insightZanAnimation;
    }

    public View getAiInsightBottomZanAgain() {
        return insightZanAgainAnimation;
    }

    public AppBarLayout getAppbar() {
        return appBar;
    }

    /**
     * Reads back the text shown in promptText, which setCreateTime writes; returns an empty string
     * when that view is missing.
     */
    public String getCreateTime() {
        if (promptText == null) {
            return "";
        }
        return promptText.getText().toString();
    }

    public LinearLayout getLlRecordTip() {
        return recordTipLayout;
    }

    public String getRecordTipText() {
        if (recordTipText != null) {
            return recordTipText.getText().toString();
        }
        return "";
    }

    public View getRootTitleView() {
        return findViewById(R.id.ll_root_title);
    }

    public LinearLayout getView() {
        return recordButtonLayout;
    }

    /**
     * Returns the insight area to idle: every Lottie is paused and hidden, title and description
     * are cleared, the card is hidden and the tips hint is shown again. insightBottomActive is
     * reset here, so updateInsightBottomVisibility stops reopening the card.
     */
    public void resetInsightLoading() {
        if (insightLoadingAnimation != null) {
            insightLoadingAnimation.pauseAnimation();
            insightLoadingAnimation.setVisibility(GONE);
        }
        if (insightZanAnimation != null) {
            insightZanAnimation.pauseAnimation();
            insightZanAnimation.setVisibility(GONE);
        }
        if (insightZanAgainAnimation != null) {
            insightZanAgainAnimation.pauseAnimation();
            insightZanAgainAnimation.setVisibility(GONE);
        }
        if (insightBottomIcon != null) {
            insightBottomIcon.setVisibility(GONE);
        }
        setAiInsightBottomFavorVisible(false);
        insightBottomActive = false;
        if (insightTitleText != null) {
            insightTitleText.setText("");
        }
        if (insightDescText != null) {
            insightDescText.setText("");
            insightDescText.setVisibility(GONE);
        }
        setInsightBottomVisible(false);
        if (tipsHintView != null) {
            tipsHintView.setVisibility(VISIBLE);
        }
        updateLoadingAnim(true);
    }

    /**
     * Marks a manual insight as pending and hides the card without clearing that flag. The pending
     * flag still counts as active for the bottom background. This variant also drops
     * insightBottomActive; startManualInsightKeepRecord keeps it.
     */
    public void startManualInsight() {
        manualInsightPending = true;
        insightBottomActive = false;
        setInsightVisibleInternal(false, true);
    }

    public void startManualInsightKeepRecord() {
        manualInsightPending = true;
        setInsightVisibleInternal(false, true);
    }

    public boolean isInsightShowing() {
        return isInsightCardVisible();
    }

    public boolean hasInsightCard() {
        return isInsightCardVisible();
    }

    /**
     * Asks the visibility rule what an active card would do now, without changing any state.
     */
    public boolean isInsightBottomReady() {
        return computeInsightVisible(true);
    }

    public boolean isTranslateMode() {
        return translateMode;
    }

    private boolean isManualEntryVisible() {
        return insightManualEntry != null && insightManualEntry.getVisibility() == VISIBLE;
    }

    /**
     * A count of zero or less hides the badge; any positive count is shown as plain digits.
     */
    public void setAiInsightBadgeCount(int count) {
        if (insightBadgeText == null) {
            return;
        }
        if (count <= 0) {
            insightBadgeText.setVisibility(GONE);
        } else {
            insightBadgeText.setText(String.valueOf(count));
            insightBadgeText.setVisibility(VISIBLE);
        }
    }

    /**
     * Toggles the favour icon together with its enabled and clickable state so a hidden icon
     * cannot take taps. Hiding it also stops and removes both zan Lotties.
     */
    public void setAiInsightBottomFavorVisible(boolean visible) {
        if (insightFavorIcon != null) {
            insightFavorIcon.setVisibility(visible ? VISIBLE : GONE);
            insightFavorIcon.setEnabled(visible);
            insightFavorIcon.setClickable(visible);
        }
        if (!visible) {
            if (insightZanAnimation != null) {
                insightZanAnimation.cancelAnimation();
                insightZanAnimation.setVisibility(GONE);
            }
            if (insightZanAgainAnimation != null) {
                insightZanAgainAnimation.cancelAnimation();
                insightZanAgainAnimation.setVisibility(GONE);
            }
        }
    }

    public void setAiInsightBottomFavored(boolean favored) {
        if (favored) {
            showInsightFavored();
        } else {
            showInsightUnfavored();
        }
    }


    /**
     * Only logs the requested visibility at error level; no view is changed.
     */
    public void setBtnSaveAudioVisibility(int visibility) {
        AppLogger.error("RecordActivity", "=== 保存按钮： " + visibility);
    }

    /**
     * Last applied bottom style. Null until the first call, so that call always applies; after
     * that, a repeat of the same value returns early.
     */
    Boolean bottomTransState;

    @Override
    public void setBottomImgAndBg(boolean isShowTrans) {
        // The compound condition amounts to bottomTransState equalling isShowTrans.
        if (bottomTransState != null && ((bottomTransState && isShowTrans) || (!bottomTransState && !isShowTrans))) {
            return;
        }
        WzhLog.e("dev", "isShowTrans" + isShowTrans);

        // Switches the menu background, camera, AI and notes icons to the translate or normal
        // drawable set. The back button gets the same image in both branches.
        if (isShowTrans) {
            bottomTransState = true;
            menuLayout.setBackgroundResource(R.drawable.shape_record_bottom_menu_trans);
            setCameraIcon(R.drawable.selector_record_camera_trans);
            setAiIcon(R.drawable.selector_record_ai_trans);
            notesIcon.setImageResource(R.drawable.selector_record_sign_trans);
            bottomButton.setImageResource(R.drawable.icon_back_bottom_normal);
        } else {
            menuLayout.setBackgroundResource(R.drawable.shape_record_bottom_menu);
            bottomTransState = false;
            setCameraIcon(R.drawable.selector_record_camera);
            setAiIcon(R.drawable.selector_record_ai);
            notesIcon.setImageResource(R.drawable.selector_record_sign);
            bottomButton.setImageResource(R.drawable.icon_back_bottom_normal);
        }
    }

    public void setCreateTime(String createTime) {
        if (promptText == null) {
            return;
        }
        promptText.setText(createTime);
    }

    public void setISayVisible(boolean visible) {
        iSayLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInsightBubbleAnimationInvalidationSuppressed(boolean suppressed) {
        if (insightBubble != null) {
            insightBubble.setAnimationInvalidationSuppressed(suppressed);
        }
    }

    /**
     * Reacts only to a real change of the started flag. ConditionUtils decides whether the manual
     * entry should fade out first; if not and the card is showing, the card is rebuilt directly
     * for the new flag.
     */
    public void setManualInsightStarted(boolean started) {
        if (manualInsightStarted == started) {
            return;
        }
        manualInsightStarted = started;
        boolean showing = isInsightShowing();
        if (ConditionUtils.shouldAnimateInsightHide(started, showing, isManualEntryVisible())) {
            animateInsightBottomHide();
        } else if (showing) {
            updateInsightBottom(true);
        }
    }

    /**
     * A missing view or a blank time is ignored, so the previous time stays on screen.
     */
    public void setRecordTime(String time) {
        if (titleHintText == null || TextHelper.isBlank(time)) {
            return;
        }
        titleHintText.setText(time);
    }

    public void setRecordTipText(String text) {
        if (recordTipText != null) {
            recordTipText.setText(text);
        }
    }

    /**
     * Jumps the record tip to its final state without animating. Cancelling a collapse triggers
     * its end listener synchronously, which sets width 1 and GONE, and the lines after the cancel
     * then overwrite that. Visible uses MATCH_PARENT rather than the animated width of screen
     * width minus 16 dp.
     */
    public void setRecordTipVisibleImmediately(boolean visible) {
        if (recordTipLayout == null) {
            return;
        }
        if (recordTipAnimator != null) {
            recordTipAnimator.cancel();
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTipLayout.getLayoutParams();
        params.width = visible ? ViewGroup.LayoutParams.MATCH_PARENT : 1;
        recordTipLayout.setLayoutParams(params);
        recordTipLayout.setVisibility(visible ? VISIBLE : GONE);
        if (changeRecorderText != null) {
            changeRecorderText.setAlpha(visible ? 1f : 0f);
        }
    }

    public void setRecording(boolean recording) {
    }

    /**
     * Shows or hides the top shadow layout and the divider line together, along with the shadow
     * layout's bottom edge flag.
     */
    public void setShowShadow(boolean show) {
        if (show) {
            topShadowLayout.setBottomShow(true);
            shadowLine.setVisibility(VISIBLE);
            topShadowLayout.setVisibility(View.VISIBLE);
        } else {
            topShadowLayout.setVisibility(View.GONE);
            topShadowLayout.setBottomShow(false);
            shadowLine.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether the tips hint is visible; false when the view is missing.
     */
    public boolean isInsightFlowVisible() {
        if (tipsHintView == null) {
            return false;
        }
        return tipsHintView.getVisibility() == VISIBLE;
    }

    /**
     * Replays the first-like Lottie from frame 0 with the static icon and the replay Lottie
     * hidden. All three views must exist or nothing happens.
     */
    public void playZanAnimation() {
        if (insightFavorIcon == null || insightZanAnimation == null || insightZanAgainAnimation == null) {
            return;
        }
        insightFavorIcon.setVisibility(INVISIBLE);
        insightZanAgainAnimation.cancelAnimation();
        insightZanAgainAnimation.setVisibility(INVISIBLE);
        insightZanAnimation.setVisibility(VISIBLE);
        insightZanAnimation.setProgress(0f);
        insightZanAnimation.playAnimation();
    }

    /**
     * Same as playZanAnimation but for the repeat-like Lottie; the first Lottie is stopped and
     * hidden.
     */
    public void playZanAgainAnimation() {
        if (insightFavorIcon == null || insightZanAnimation == null || insightZanAgainAnimation == null) {
            return;
        }
        insightZanAnimation.cancelAnimation();
        insightZanAnimation.setVisibility(INVISIBLE);
        insightFavorIcon.setVisibility(INVISIBLE);
        insightZanAgainAnimation.setVisibility(VISIBLE);
        insightZanAgainAnimation.setProgress(0f);
        insightZanAgainAnimation.playAnimation();
    }

    /**
     * Gives the menu a press bounce: it scales to 0.97 in 90 ms, then back to 1 in 180 ms, 270 ms
     * in total. A new press cancels the previous one first, so the bounces never stack. The end
     * callback always restores full scale but clears scaleAnimator only if no newer press started.
     */
    public void animateMenuPress() {
        if (menuLayout == null) {
            return;
        }
        cancelScaleAnimator();
        final int seq = ++scaleSeq;
        ObjectAnimator downX = ObjectAnimator.ofFloat(menuLayout, View.SCALE_X, 1f, 0.97f);
        ObjectAnimator downY = ObjectAnimator.ofFloat(menuLayout, View.SCALE_Y, 1f, 0.97f);
        AnimatorSet down = new AnimatorSet();
        down.playTogether(downX, downY);
        down.setDuration(90L);
        down.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator upX = ObjectAnimator.ofFloat(menuLayout, View.SCALE_X, 0.97f, 1f);
        ObjectAnimator upY = ObjectAnimator.ofFloat(menuLayout, View.SCALE_Y, 0.97f, 1f);
        AnimatorSet up = new AnimatorSet();
        up.playTogether(upX, upY);
        up.setDuration(180L);
        up.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(down, up);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetScale();
                if (seq != scaleSeq) {
                    return;
                }
                scaleAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetScale();
            }
        });
        scaleAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Posts the runnable on the insight content view, or the card, or this view, whichever exists
     * first, so it runs after the insight views' pending work in the message queue. A null
     * runnable is ignored.
     */
    public void postWhenReady(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        View target = insightBottomContent != null ? insightBottomContent : insightBottomCard;
        if (target == null) {
            post(runnable);
            return;
        }
        target.post(runnable);
    }

    /**
     * Only the placeholder view's visibility changes here.
     */
    public void setSwitchLanVisible(boolean visible, String from, String to) {
        placeholderView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setInsightBottomVisible(boolean visible) {
        setInsightVisibleInternal(visible, false);
    }

    /**
     * In translate mode the card is always hidden. When the card is not active its visibility is
     * left untouched. Otherwise the visibility rule is re-evaluated for an active card.
     */
    private void updateInsightBottomVisibility() {
        if (translateMode) {
            setInsightBottomVisible(false);
            return;
        }
        if (!insightBottomActive) {
            return;
        }
        setInsightBottomVisible(computeInsightVisible(true));
    }

    /**
     * Does nothing while the start control is visible. Inside the five-minute window it shows
     * tipsView, sliding it in only on the translate page and only if it was hidden, and hides the
     * hint and card. Outside that window it does the reverse and restarts the top wave.
     */
    public void applyRecordingVisibility(boolean startVisible, boolean in5Minutes, boolean isTransPage) {
        if (startVisible) {
            return;
        }
        if (in5Minutes) {
            if (tipsView.getVisibility() != VISIBLE) {
                tipsView.setVisibility(VISIBLE);
                if (isTransPage) {
                    tipsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.layout_push_bottom_in));
                }
            }
            tipsHintView.setVisibility(GONE);
            setInsightBottomVisible(false);
            updateBottomBg(false);
            updateWaveAnimations();
            return;
        }
        tipsView.setVisibility(GONE);
        tipsHintView.setVisibility(VISIBLE);
        setInsightBottomVisible(false);
        updateBottomBg(true);
        updateWaveAnimations();
        playRecordAnimation(translateMode);
    }

    /**
     * Reads the mark count from NoteStore. Zero hides the badge; any other value is shown as text.
     */
    public void refreshMenuBadge() {
        int markCount = NoteStore.getInstance().getMarkCount();
        if (extraText == null) {
            return;
        }
        if (markCount == 0) {
            extraText.setVisibility(GONE);
        } else {
            extraText.setText(markCount + "");
            extraText.setVisibility(VISIBLE);
        }
    }

    private void setNoviceGiftLayoutParams(boolean inRecording) {
    }

    /**
     * Bumps the token before cancelling, so the cancelled animator's end callback sees a mismatch
     * and skips its follow-up work. The field is nulled before cancel so that callback cannot pick
     * up a stale reference. The alpha and clip are then forced back to normal.
     */
    private void cancelPendingAnimators() {
        animationToken++;
        Animator animator = pendingAnimator;
        pendingAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
        resetInsightAlpha();
        resetClipBounds();
    }

    /**
     * Same pattern for the press scale: bump the sequence, detach, cancel, then restore scale 1.
     */
    private void cancelScaleAnimator() {
        scaleSeq++;
        AnimatorSet animator = scaleAnimator;
        scaleAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
        resetScale();
    }

    /**
     * Fades the manual entry from its current alpha to 0 over 200 ms, then hands off to
     * onTipHidden. The token is captured after the cancel, so only this fade's end counts; a
     * cancel bumps the token and skips the hand-off. Without both entry views it rebuilds the card
     * at once.
     */
    private void animateInsightBottomHide() {
        cancelPendingAnimators();
        if (insightManualEntry == null || insightResultHeader == null) {
            updateInsightBottom(true);
            return;
        }
        final int token = animationToken;
        ObjectAnimator hideEntry = ObjectAnimator.ofFloat(
                insightManualEntry,
                View.ALPHA,
                insightManualEntry.getAlpha(),
                0f);
        hideEntry.setDuration(200L);
        hideEntry.setInterpolator(new DecelerateInterpolator());
        hideEntry.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (token != animationToken) {
                    return;
                }
                onTipHidden();
            }
        });
        pendingAnimator = hideEntry;
        hideEntry.start();
    }

    /**
     * Result styling for the title: up to two lines, 17 sp, bold.
     */
    private void setInsightTextLarge() {
        if (insightTitleText == null) {
            return;
        }
        insightTitleText.setMaxLines(2);
        insightTitleText.setTextSize(17f);
        insightTitleText.setTypeface(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD);
        insightTitleText.setIncludeFontPadding(true); // 还原默认设置
    }

    /**
     * Loading styling for the title: one line, 15 sp, normal weight, without font padding.
     */
    private void setInsightTextSmall() {
        if (insightTitleText == null) {
            return;
        }
        insightTitleText.setMaxLines(1);
        insightTitleText.setTextSize(15f);
        insightTitleText.setTypeface(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.NORMAL);
        insightTitleText.setIncludeFontPadding(false);
    }

    /**
     * Runs after the fade finishes. updateInsightBottom cancels pending animators, which restores
     * the entry's alpha to 1 while hiding it, and rebuilds the card for the started state. If that
     * left the result header visible, the title is revealed with the clip animation.
     */
    private void onTipHidden() {
        pendingAnimator = null;
        updateInsightBottom(true);
        if (insightResultHeader != null && insightResultHeader.getVisibility() == VISIBLE) {
            scheduleClipReveal();
        }
    }

    /**
     * Sets the menu's bottom margin to RecordLayoutMetrics' base height in dp for phone or tablet.
     * It skips non-ConstraintLayout params and unchanged values so no needless layout pass is
     * requested.
     */
    private void applyBottomMargin() {
        if (menuLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        if (!(params instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
        boolean isTablet = DeviceUtils.isTablet(getContext());
        float bottomMarginDp = RecordLayoutMetrics.getBaseHeight(isTablet);
        int bottomMargin = DisplayUtil.dpToPx(bottomMarginDp);
        if (layoutParams.bottomMargin == bottomMargin) {
            return;
        }
        layoutParams.bottomMargin = bottomMargin;
        menuLayout.setLayoutParams(layoutParams);
    }

    /**
     * The camera button may be a plain ImageView or a LinearLayout whose first child is the
     * ImageView; any other shape is left unchanged.
     */
    private void setCameraIcon(int icon) {
        if (cameraButton instanceof ImageView) {
            ((ImageView) cameraButton).setImageResource(icon);
        } else if (cameraButton instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) cameraButton;
            View first = linearLayout.getChildAt(0);
            if (first instanceof ImageView) {
                ((ImageView) first).setImageResource(icon);
            }
        }
    }

    /**
     * Casts to FrameLayout params, so the tip content must sit directly inside a FrameLayout.
     * Centering lets the width animation grow equally from both sides.
     */
    private void centerMenuTip() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuActionTipContent.getLayoutParams();
        params.gravity = Gravity.CENTER;
        menuActionTipContent.setLayoutParams(params);
    }

    /**
     * Shows the bottom background only when RecordLayoutMetrics approves for the translate flag,
     * card visibility and pending flag. The drawable comes from getBottomBgRes, so the image and
     * visibility stay consistent.
     */
    private void updateBottomBg(boolean followTrans) {
        if (secondaryIcon == null) {
            return;
        }
        if (!RecordLayoutMetrics.shouldShowBottomBg(
                followTrans, translateMode, isInsightCardVisible(), manualInsightPending)) {
            secondaryIcon.setVisibility(GONE);
            return;
        }
        secondaryIcon.setVisibility(VISIBLE);
        secondaryIcon.setImageResource(getBottomBgRes());
    }

    private void setAiIcon(int icon) {
        if (aiIcon != null) {
            aiIcon.setImageResource(icon);
        }
    }

    /**
     * With tipsView GONE and followTrans set, it shows the background and refreshes the wave
     * animations. Otherwise it only hides or keeps the background through the false branch.
     */
    private void updateLoadingAnim(boolean followTrans) {
        if (tipsView.getVisibility() == GONE && followTrans) {
            updateBottomBg(true);
            updateWaveAnimations();
            return;
        }
        updateBottomBg(false);
    }

    private void resetClipBounds() {
        if (insightTitleText != null) {
            insightTitleText.setClipBounds(null);
        }
    }

    /**
     * Copies the drawable through its constant state and mutates it, so setting bounds here does
     * not alter other users of the same resource. A drawable without intrinsic size falls back to
     * a 12 dp square.
     */
    private Drawable buildInsightIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_insight_right);
        if (drawable == null) {
            return null;
        }
        Drawable iconDrawable = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable(getResources()).mutate()
                : drawable.mutate();
        int width = iconDrawable.getIntrinsicWidth();
        int height = iconDrawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = DisplayUtil.dpToPx(12f);
            height = width;
        }
        iconDrawable.setBounds(0, 0, width, height);
        return iconDrawable;
    }

    /**
     * Picks one of four shadows: the with-card variant when a card is showing or a manual insight
     * is pending, in the translate or normal flavour.
     */
    private int getBottomBgRes() {
        if (isInsightOrManualActive()) {
            return translateMode ? R.drawable.iv_record_can_fy_shadow : R.drawable.iv_record_can_shadow;
        }
        return translateMode ? R.drawable.iv_record_fy_shadow : R.drawable.iv_record_shadow;
    }

    /**
     * Width of the collapsed tip: the icon background plus the content's start and end padding, at
     * least 1 dp. If the icon has not been measured yet, it is measured unconstrained on the spot.
     */
    private int getMenuActionTipIconWidth() {
        int width = menuActionTipIconBg.getMeasuredWidth();
        if (width <= 0) {
            menuActionTipIconBg.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = menuActionTipIconBg.getMeasuredWidth();
        }
        return Math.max(
                width + menuActionTipContent.getPaddingStart() + menuActionTipContent.getPaddingEnd(),
                DisplayUtil.dpToPx(1f));
    }

    /**
     * Expanded tip width is the tip layout's width, or the screen width before layout, but never
     * less than the collapsed width, so the expand never shrinks.
     */
    private int computeMenuTipWidth(int iconWidth) {
        int layoutWidth = menuActionTipLayout.getWidth();
        if (layoutWidth <= 0) {
            layoutWidth = DisplayUtil.getScreenWidth();
        }
        return Math.max(iconWidth, layoutWidth);
    }

    /**
     * Plays the menu confirmation tip. Setup is posted so the new text is in place before widths
     * are read. Timeline in ms: 0–300 bubble fades and scales in; 300–600 width expands; 500–1100
     * glow pulses; 1500–1800 width collapses; 1800–2100 everything fades out. The state then
     * resets.
     */
    private void showMenuTip(String text) {
        if (menuActionTipLayout == null || menuActionTipContent == null || menuActionTipTextWrap == null ||
                menuActionTipIconBg == null || menuActionTipText == null || menuActionTipGlow == null) {
            return;
        }
        // The old animator is cancelled before the sequence is bumped, so its cancel listener
        // still matches and resets the tip; the lines below then rebuild it.
        if (menuTipAnimator != null) {
            menuTipAnimator.cancel();
        }
        final int seq = ++menuTipSeq;
        menuActionTipText.setText(text);
        centerMenuTip();
        menuActionTipLayout.setVisibility(VISIBLE);
        menuActionTipLayout.setAlpha(1f);
        menuActionTipGlow.setAlpha(0f);
        menuActionTipContent.setScaleX(1f);
        menuActionTipContent.setScaleY(1f);
        menuActionTipIconBg.setAlpha(0f);
        menuActionTipIconBg.setScaleX(0.65f);
        menuActionTipIconBg.setScaleY(0.65f);
        setMenuTipContentWidth(0);
        menuActionTipText.post(new Runnable() {
            @Override
            public void run() {
                // A newer showMenuTip called before this runnable ran has taken over, so this
                // stale setup is dropped.
                if (seq != menuTipSeq) {
                    return;
                }
                final int iconWidth = getMenuActionTipIconWidth();
                final int targetWidth = computeMenuTipWidth(iconWidth);
                setMenuTipContentWidth(iconWidth);

                ObjectAnimator bubbleFadeIn = ObjectAnimator.ofFloat(menuActionTipIconBg, View.ALPHA, 0f, 1f);
                ObjectAnimator bubbleScaleInX = ObjectAnimator.ofFloat(menuActionTipIconBg, View.SCALE_X, 0.65f, 1f);
                ObjectAnimator bubbleScaleInY = ObjectAnimator.ofFloat(menuActionTipIconBg, View.SCALE_Y, 0.65f, 1f);
                AnimatorSet bubbleInSet = new AnimatorSet();
                bubbleInSet.playTogether(bubbleFadeIn, bubbleScaleInX, bubbleScaleInY);
                bubbleInSet.setDuration(300L);
                bubbleInSet.setInterpolator(new DecelerateInterpolator());

                ValueAnimator expandAnim = ValueAnimator.ofInt(iconWidth, targetWidth);
                expandAnim.setDuration(300L);
                expandAnim.setStartDelay(300L);
                expandAnim.setInterpolator(new DecelerateInterpolator());
                expandAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setMenuTipContentWidth((Integer) animation.getAnimatedValue());
                    }
                });

                ObjectAnimator glowHighlight = ObjectAnimator.ofFloat(menuActionTipGlow, View.ALPHA, 0f, 1f, 0f);
                glowHighlight.setDuration(600L);
                glowHighlight.setStartDelay(500L);
                glowHighlight.setInterpolator(new AccelerateDecelerateInterpolator());

                ValueAnimator collapseAnim = ValueAnimator.ofInt(targetWidth, iconWidth);
                collapseAnim.setDuration(300L);
                collapseAnim.setStartDelay(1500L);
                collapseAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                collapseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setMenuTipContentWidth((Integer) animation.getAnimatedValue());
                    }
                });

                ObjectAnimator bubbleFadeOut = ObjectAnimator.ofFloat(menuActionTipIconBg, View.ALPHA, 1f, 0f);
                ObjectAnimator bubbleScaleOutX = ObjectAnimator.ofFloat(menuActionTipIconBg, View.SCALE_X, 1f, 0.65f);
                ObjectAnimator bubbleScaleOutY = ObjectAnimator.ofFloat(menuActionTipIconBg, View.SCALE_Y, 1f, 0.65f);
                ObjectAnimator layoutFadeOut = ObjectAnimator.ofFloat(menuActionTipLayout, View.ALPHA, 1f, 0f);
                AnimatorSet hideSet = new AnimatorSet();
                hideSet.playTogether(bubbleFadeOut, bubbleScaleOutX, bubbleScaleOutY, layoutFadeOut);
                hideSet.setDuration(300L);
                hideSet.setStartDelay(1800L);
                hideSet.setInterpolator(new AccelerateDecelerateInterpolator());

                // All five parts start together and rely on their start delays for ordering, so
                // the total run is the largest delay plus duration, 1800 + 300 = 2100 ms.
                menuTipAnimator = new AnimatorSet();
                menuTipAnimator.playTogether(bubbleInSet, expandAnim, glowHighlight, collapseAnim, hideSet);
                menuTipAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (seq == menuTipSeq) {
                            resetMenuTip();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (seq == menuTipSeq) {
                            resetMenuTip();
                        }
                    }
                });
                menuTipAnimator.start();
            }
        });
    }

    /**
     * Inflates the portrait layout into this view and binds every reference the other methods use.
     * applyBottomMargin needs menuLayout, so it runs right after that view is found.
     * refreshGiftTip needs tipImage, so it runs only after that assignment. insightBottomCard is
     * made an alias of insightCard.
     */
    private void initViews(Context context, Handler mHandler) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_record_portrait, this, true);
        aiChapterView = view.findViewById(R.id.ai_base);
        aiChapterView.setBackgroundViews(
                view.findViewById(R.id.v_big_state_shadow),
                view.findViewById(R.id.ai_base_shadow));
        recordTextView = view.findViewById(R.id.contentTxt);
        recordScrollView = view.findViewById(R.id.scrView);
        tipsView = view.findViewById(R.id.tips_launch_intime_record);
        startRecordIcon = view.findViewById(R.id.starRecord);
        startRecordLayout = view.findViewById(R.id.starRecord_cl);
        lottieView = view.findViewById(R.id.player_ani);
        menuLayout = view.findViewById(R.id.ll_menu);
        applyBottomMargin();
        aiChapterView.setOutsideTouchPassThroughView(menuLayout);
        insightCard = view.findViewById(R.id.cl_insight);
        insightBubble = view.findViewById(R.id.abl_insight);
        insightBottomCard = insightCard;
        insightBottomContent = view.findViewById(R.id.ll_ai_insight_bottom_content);
        insightManualEntry = view.findViewById(R.id.ll_ai_insight_manual_entry);
        insightResultHeader = view.findViewById(R.id.fl_ai_insight_result_header);
        insightLoadingAnimation = view.findViewById(R.id.lottie_ai_insight_bottom_loading);
        insightBottomIcon = view.findViewById(R.id.iv_ai_insight_bottom_icon);
        insightFavorIcon = view.findViewById(R.id.iv_ai_insight_bottom_favor);
        insightZanAnimation = view.findViewById(R.id.lottie_ai_insight_bottom_zan);
        insightZanAgainAnimation = view.findViewById(R.id.lottie_ai_insight_bottom_zan_again);
        insightTitleText = view.findViewById(R.id.tv_ai_insight_bottom_title);
        insightDescText = view.findViewById(R.id.tv_ai_insight_bottom_desc);
        insightBadgeText = view.findViewById(R.id.tv_ai_insight_badge);
        cameraButton = view.findViewById(R.id.camera);
        aiIcon = view.findViewById(R.id.iv_record_ai);
        notesIcon = view.findViewById(R.id.sign);
        extraButton = view.findViewById(R.id.rl_sign);
        extraText = view.findViewById(R.id.tv_sign_num);
        menuActionTipLayout = view.findViewById(R.id.fl_menu_action_tip);
        menuActionTipContent = view.findViewById(R.id.ll_menu_action_tip_content);
        menuActionTipIconBg = view.findViewById(R.id.fl_menu_action_tip_icon_bg);
        menuActionTipTextWrap = view.findViewById(R.id.fl_menu_action_tip_text_wrap);
        menuActionTipText = view.findViewById(R.id.tv_menu_action_tip);
        menuActionTipGlow = view.findViewById(R.id.view_menu_action_tip_glow);
        portraitView = view.findViewById(R.id.transMarginView);
        titleText = view.findViewById(R.id.languageOriginal);
        subtitleIcon = view.findViewById(R.id.languageMore);
        subtitleText = view.findViewById(R.id.languageTarget);
        recordButtonLayout = view.findViewById(R.id.languageLinear);
        micRecordingLottie = view.findViewById(R.id.lottie_recording);
        micErrorLottie = view.findViewById(R.id.lottie_record_error);
        systemRecordingLottie = view.findViewById(R.id.lottie_system_recording);
        systemErrorLottie = view.findViewById(R.id.lottie_system_record_error);
        translateHintView = view.findViewById(R.id.tv_one_hour_tips);
        translateScrollView = view.findViewById(R.id.scrViewTranslate);
        translateTextView = view.findViewById(R.id.contentTxtTranslate);
        statusLayout = view.findViewById(R.id.linearScroll);
        appBar = view.findViewById(R.id.appbar);
        topShadowLayout = view.findViewById(R.id.top_layout);
        shadowLine = view.findViewById(R.id.shadowLine);
        picRecyclerView = view.findViewById(R.id.picRecyclerView);
        bottomLayout = view.findViewById(R.id.ll_record_title);
        recordTitleView = view.findViewById(R.id.record_title);
        promptText = view.findViewById(R.id.tv_create_time);
        locationLayout = view.findViewById(R.id.ll_address);
        locationText = view.findViewById(R.id.tv_audio_address);
        locationLabel = view.findViewById(R.id.tv_address_get);
        tipsHintView = view.findViewById(R.id.ll_trans_pg);
        tipImage = view.findViewById(R.id.iv_rights_bg);
        touchView = view.findViewById(R.id.iv_rights_bg_click);
        giftTipText = view.findViewById(R.id.tv_new_gift_tip);
        bottomWaveAnim = view.findViewById(R.id.lottie_tips_launch_intime_record);
        bottomButton = view.findViewById(R.id.iv_back_bottom);
        topWaveAnim = view.findViewById(R.id.lottie_five_minute);
        titleHintText = view.findViewById(R.id.tv_five_minute_time_tip);
        secondaryText = view.findViewById(R.id.tv_five_minute_tip);
        secondaryIcon = view.findViewById(R.id.iv_bottom_bg);
        refreshGiftTip();
        placeholderView = view.findViewById(R.id.cl_switch_lan);
        bottomTouchView = view.findViewById(R.id.iv_switch_lan);
        iSayLayout = view.findViewById(R.id.ll_i_say);
        recordTipLayout = view.findViewById(R.id.ll_record_tip);
        changeRecorderText = view.findViewById(R.id.tv_change_recorder);
        recordTipText = view.findViewById(R.id.tv_record_tip);
        closeTipIcon = view.findViewById(R.id.iv_close_tip);
        recordingTipAnimation = view.findViewById(R.id.lottie_recording_tip);
    }

    /**
     * True from startManualInsight until the card is shown or hidden without keepPending; while
     * set, the bottom background uses the with-card variant.
     */
    private boolean manualInsightPending;
    /**
     * Set when the card is asked to be active; read by updateInsightBottomVisibility to decide
     * whether to reopen the card, and cleared by resetInsightLoading and startManualInsight.
     */
    private boolean insightBottomActive;
    /**
     * Before it is set the active card shows the manual entry, and showInsightResult defers to it;
     * after it is set the card shows loading or results.
     */
    private boolean manualInsightStarted;
    private View menuActionTipGlow;
    private FrameLayout menuActionTipLayout;
    private LinearLayout menuActionTipContent;
    /**
     * Running tip timeline; cancelled at the start of every showMenuTip.
     */
    private AnimatorSet menuTipAnimator;
    private AppBarLayout appBar;
    private ShadowLayout topShadowLayout;
    private View shadowLine;
    private LinearLayout insightBottomContent;
    private View insightManualEntry;
    private View insightResultHeader;
    private TextView insightBadgeText;
    private ImageView insightFavorIcon;
    private LottieAnimationView insightLoadingAnimation;
    private LottieAnimationView insightZanAnimation;
    private LottieAnimationView insightZanAgainAnimation;
    private ImageView insightBottomIcon;
    private ImageView aiIcon;
    private TextView insightTitleText;
    private TextView insightDescText;
    /**
     * Holds the same view as insightCard after initViews; kept separate because the visibility
     * checks fall back to it when insightCard is missing.
     */
    private View insightBottomCard;
    private View insightCard;
    private LinearLayout recordTipLayout;
    private TextView changeRecorderText;
    private TextView recordTipText;
    private ImageView closeTipIcon;

}
