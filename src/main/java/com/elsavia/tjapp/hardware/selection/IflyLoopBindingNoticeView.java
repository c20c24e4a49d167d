/*
 * Builds, entirely in code, a full-screen overlay with a bottom panel that either lists unbind
 * instructions or warns of a wrong account with a help link. show slides the panel up over a
 * fading scrim. The confirm and help buttons route through dismiss to run the confirm or cancel
 * callback at most once, and hide slides the panel back down, removes the view from its parent and
 * then runs its own callback. cancelAnimations is the shared reset: it bumps hideToken and drops
 * any pending show or running animator so a late animation end cannot act. While attached, sibling
 * views are hidden from accessibility services and restored on detach.
 */
package com.elsavia.tjapp.hardware.selection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

import java.util.IdentityHashMap;
import java.util.Map;

public final class IflyLoopBindingNoticeView extends FrameLayout {

    private final View scrim;
    private final LinearLayout contentLayout;
    /**
     * Original accessibility importance of each sibling, keyed by view identity, filled on attach
     * and put back on detach.
     */
    private final Map<View, Integer> savedImportance = new IdentityHashMap<>();
    /**
     * A single instance so removeCallbacks in cancelAnimations can cancel whichever post of it is
     * pending.
     */
    private final Runnable showRunnable = this::runShowAnimation;
    /**
     * Both callbacks are nulled after the first dismiss or on destroy, so neither can run twice.
     */
    private Runnable onConfirm;
    private Runnable onCancel;
    private AnimatorSet animatorSet;
    /**
     * Increased by every cancelAnimations; a hide animation only finishes its work if the value it
     * captured is still current.
     */
    private int hideToken;
    private boolean destroyed;
    /**
     * Set once by hide and never cleared, so after hide the view ignores show, hide and dismiss.
     */
    private boolean hiding;
    private boolean clickHandled;

    public IflyLoopBindingNoticeView(Context context,
                              boolean unbindMode,
                              Runnable onConfirmClick,
                              Runnable onCancelClick) {
        super(context);
        onConfirm = onConfirmClick;
        onCancel = onCancelClick;
        setTag(unbindMode
                ? "iflyloop.unbindInstructions"
                : "iflyloop.wrongAccount");
        // A clickable root consumes touches, so nothing beneath the overlay receives them.
        setClickable(true);
        setFocusable(true);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setAccessibilityPaneTitle(context.getString(unbindMode
                    ? R.string.ifly_loop_connection_unbind_title
                    : R.string.ifly_loop_connection_wrong_account_title));
        }
        scrim = new View(context);
        scrim.setBackgroundColor(0x4D000000);
        scrim.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Having a click listener makes the scrim consume taps; the empty handler means tapping
        // outside the panel does not dismiss it.
        scrim.setOnClickListener(IflyLoopBindingNoticeView::onScrimClick);
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Clickable so taps on the panel's empty areas stop here instead of reaching the scrim.
        contentLayout.setClickable(true);
        contentLayout.setPadding(0, 0, 0, dp(12f));
        GradientDrawable contentBackground = createBackground(Color.WHITE, 0f);
        float radius = dp(36f);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded.
        contentBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        contentLayout.setBackground(contentBackground);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Lets onApplyInsets raise the bottom padding above the navigation bar.
        setOnApplyWindowInsetsListener(this::onApplyInsets);

        if (unbindMode) {
            addTitle(R.string.ifly_loop_connection_unbind_title, 14);
            LinearLayout instructionsRow = new LinearLayout(context);
            instructionsRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView numberView = createText(R.string.ifly_loop_connection_unbind_numbers,
                    16, Color.BLACK, 24, false);
            TextView detailView = createText(R.string.ifly_loop_connection_unbind_detail,
                    16, Color.BLACK, 24, false);
            // The numbers column is fixed at 20dp while the detail text takes all remaining width
            // through its weight of 1.
            instructionsRow.addView(numberView,
                    new LinearLayout.LayoutParams(dp(20f), LayoutParams.WRAP_CONTENT));
            instructionsRow.addView(detailView,
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addToContent(instructionsRow, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 20, 30);
            addConfirmButton(106);
        } else {
            ImageView warningView = new ImageView(context);
            warningView.setImageResource(R.drawable.ifly_loop_connection_binding_warning);
            warningView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            addToContent(warningView, dp(48f), dp(48f), 0, 30);
            addTitle(R.string.ifly_loop_connection_wrong_account_title, 8);
            TextView detailView = createText(R.string.ifly_loop_connection_wrong_account_detail,
                    16, 0x99000000, 24, false);
            detailView.setGravity(Gravity.CENTER);
            addToContent(detailView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 20, 16);
            addConfirmButton(28);

            FrameLayout helpButton = new FrameLayout(context);
            helpButton.setTag("iflyloop.notice.help");
            helpButton.setContentDescription(context.getString(R.string.ifly_loop_connection_unbind_help));
            // Help is the cancel path: it runs the cancel callback through dismiss(false).
            helpButton.setOnClickListener(this::onHelpClick);
            ImageView helpIcon = new ImageView(context);
            helpIcon.setImageResource(R.drawable.ifly_loop_connection_binding_help);
            helpIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams iconParams = new LayoutParams(dp(12.48f), dp(12.48f), Gravity.CENTER_VERTICAL);
            iconParams.leftMargin = dp(13.76f);
            helpButton.addView(helpIcon, iconParams);
            TextView helpText = createText(R.string.ifly_loop_connection_unbind_help,
                    14, 0x66000000, 20, false);
            // Hidden from accessibility because the enclosing help button already carries the same
            // text as its content description.
            helpText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            textParams.leftMargin = dp(31f);
            helpText.setGravity(Gravity.CENTER_VERTICAL);
            helpButton.addView(helpText, textParams);
            addToContent(helpButton, dp(127f), dp(44f), 0, 0);
        }
    }

    private WindowInsets onApplyInsets(View view, WindowInsets insets) {
        // Keeps at least 12dp of bottom padding; at density 3 that is 36px, so a 63px inset gives
        // 63px and a 0px inset gives 36px.
        contentLayout.setPadding(0, 0, 0,
                Math.max(dp(12f), insets.getSystemWindowInsetBottom()));
        return insets;
    }

    private GradientDrawable createBackground(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    private void addTitle(int textRes, int topMarginDp) {
        TextView title = createText(textRes, 20, 0xE6000000, 28, true);
        title.setGravity(Gravity.CENTER);
        addToContent(title, LayoutParams.MATCH_PARENT, dp(28f), 20, topMarginDp);
    }

    private void addConfirmButton(int topMarginDp) {
        TextView confirmView = createText(R.string.ifly_loop_connection_confirm,
                16, Color.WHITE, 24, true);
        confirmView.setTag("iflyloop.notice.confirm");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setBackground(createBackground(0xFF1E64FF, 16f));
        confirmView.setOnClickListener(this::onConfirmClick);
        addToContent(confirmView, LayoutParams.MATCH_PARENT, dp(48f),
                20, topMarginDp);
    }

    /**
     * Width and height must already be pixels or a LayoutParams constant, while the margins are
     * given in dp and converted here.
     */
    private void addToContent(View view, int width, int height, int horizontalMargin, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(dp(horizontalMargin), dp(topMargin), dp(horizontalMargin), 0);
        contentLayout.addView(view, params);
    }

    private TextView createText(int textRes, int sizeSp, int color, int lineHeightDp, boolean medium) {
        TextView textView = new TextView(getContext());
        textView.setText(textRes);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        // Font padding is off so the FixedLineHeightSpan alone decides each line's height.
        textView.setIncludeFontPadding(false);
        textView.setTypeface(Typeface.create(medium ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
        SpannableString spannable = new SpannableString(textView.getText());
        spannable.setSpan(new FixedLineHeightSpan(dp(lineHeightDp)), 0,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        return textView;
    }

    private static void onScrimClick(View view) {
    }

    private void onConfirmClick(View view) {
        dismiss(true);
    }

    private void onHelpClick(View view) {
        dismiss(false);
    }

    private void dismiss(boolean confirm) {
        // clickHandled makes this one-shot; it does not hide or remove the view, which only hide
        // and destroy do.
        if (destroyed || clickHandled || hiding) return;
        clickHandled = true;
        disableTree(contentLayout);
        Runnable callback = confirm ? onConfirm : onCancel;
        // The callbacks are cleared before the chosen one runs, so even code run from it cannot
        // fire either again.
        onConfirm = null;
        onCancel = null;
        if (callback != null) callback.run();
    }

    /**
     * Recurses through every descendant so no button in the panel stays tappable.
     */
    private void disableTree(View view) {
        view.setEnabled(false);
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int index = 0; index < group.getChildCount(); index++) {
            disableTree(group.getChildAt(index));
        }
    }

    public void show(boolean animated) {
        if (destroyed || hiding) return;
        // Drops any pending show or running animation before the new state is applied.
        cancelAnimations();
        setVisibility(View.VISIBLE);
        requestApplyInsets();
        // Without animation the final state is set at once, with the scrim and panel fully shown.
        if (!animated) {
            scrim.setAlpha(1f);
            contentLayout.setAlpha(1f);
            contentLayout.setTranslationY(0f);
            return;
        }
        scrim.setAlpha(0f);
        contentLayout.setAlpha(0f);
        // Posting defers the animation until after the coming layout pass.
        post(showRunnable);
    }

    private void runShowAnimation() {
        startShowAnimation();
    }

    private void startShowAnimation() {
        if (destroyed || hiding) return;
        // Wait until the panel has been laid out so its height is known
        if (contentLayout.getHeight() == 0) {
            postOnAnimation(showRunnable);
            return;
        }
        // The panel can be made opaque now because the translation below places it off screen.
        contentLayout.setAlpha(1f);
        float startTranslation = contentLayout.getHeight();
        contentLayout.setTranslationY(startTranslation);
        // Translation keyframes: with a 600px panel it starts at 600px, reaches 180px at 40
        // percent of the 300ms (120ms) and ends at 0. Each keyframe's interpolator eases the
        // segment leading into it, and the set's linear interpolator keeps those fractions tied to
        // elapsed time.
        Keyframe start = Keyframe.ofFloat(0f, startTranslation);
        Keyframe pause = Keyframe.ofFloat(0.40f, startTranslation * 0.30f);
        Keyframe end = Keyframe.ofFloat(1f, 0f);
        pause.setInterpolator(new android.view.animation.PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        end.setInterpolator(new android.view.animation.PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(scrim, View.ALPHA, 1f),
                ObjectAnimator.ofPropertyValuesHolder(contentLayout,
                        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, start, pause, end))
        );
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public void hide(boolean animated, Runnable callback) {
        if (destroyed || hiding) return;
        hiding = true;
        // Disabling the panel first stops a tap from landing while it slides away.
        disableTree(contentLayout);
        cancelAnimations();
        // Captured after cancelAnimations has already increased the token, so only a later cancel
        // can make it stale.
        int token = hideToken;
        if (!animated) {
            hideAndRemove(callback);
            return;
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(scrim, View.ALPHA, 0f),
                ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_Y,
                        contentLayout.getHeight())
        );
        animatorSet.setDuration(250L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ignore if destroyed or a later cancel superseded this animation
                if (destroyed || token != hideToken) return;
                hideAndRemove(callback);
            }
        });
        animatorSet.start();
    }

    private void hideAndRemove(Runnable callback) {
        setVisibility(View.GONE);
        // If the view is attached, removal detaches it, and onDetachedFromWindow restores sibling
        // accessibility before the callback runs.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (callback != null) callback.run();
    }

    private void cancelAnimations() {
        hideToken++;
        removeCallbacks(showRunnable);
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancel reports an animation end to them,
            // which would otherwise run hideAndRemove.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only siblings present at attach time are hidden; views added to the parent later keep
        // their own importance.
        if (!(getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) getParent();
        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            if (child == this) continue;
            savedImportance.put(child, child.getImportantForAccessibility());
            // NO_HIDE_DESCENDANTS hides each sibling and its whole subtree, so screen readers only
            // reach this notice.
            child.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        for (Map.Entry<View, Integer> entry : savedImportance.entrySet()) {
            entry.getKey().setImportantForAccessibility(entry.getValue());
        }
        savedImportance.clear();
        super.onDetachedFromWindow();
    }

    public void destroy() {
        // Unlike hide, no callback runs and removal is immediate; the flag then makes show, hide,
        // dismiss and any pending show or hide animation end do nothing.
        destroyed = true;
        onConfirm = null;
        onCancel = null;
        cancelAnimations();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dp(float value) {
        // Rounds to whole pixels, so 12.48dp at density 3 is 37.44px and becomes 37.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Forces every line to exactly the given pixel height by rewriting the font metrics.
     */
    private static final class FixedLineHeightSpan implements LineHeightSpan {
        private final int height;

        FixedLineHeightSpan(int height) {
            this.height = height;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end,
                                 int spanStartVertical, int lineHeight,
                                 Paint.FontMetricsInt metrics) {
            // Splits the gap between target and natural height evenly above and below: with ascent
            // -40, descent 10 and height 66, additional is 16, ascent becomes -48 and descent 18.
            // An odd gap puts the extra pixel below, and a negative one shrinks the line from both
            // sides.
            int additional = height - (metrics.descent - metrics.ascent);
            int ascent = metrics.ascent - additional / 2;
            metrics.ascent = ascent;
            metrics.descent = ascent + height;
            // top and bottom are set to match so the line box does not grow past the fixed height.
            metrics.top = metrics.ascent;
            metrics.bottom = metrics.descent;
        }
    }
}
