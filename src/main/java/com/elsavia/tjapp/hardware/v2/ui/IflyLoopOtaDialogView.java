/*
 * Builds a full-screen modal overlay for a firmware update in code: a card with a status icon,
 * title, texts and up to two buttons. A caller attaches it with show, feeds it UpdateState values
 * through bind, forwards back presses to handleBackPress and removes it with dismiss. Button and
 * backdrop taps go to the DialogListener. relayout sizes the card by scaling a 260 by 316 dp
 * design to the screen width. It is posted after attach, after each size change and after each
 * bind. While the state is UPDATING, the view asks the window to keep the screen on.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

/**
 * The view itself is the backdrop and contentContainer is the card; every other child sits inside
 * the card and is placed by margins, not by nested layouts.
 */
public final class IflyLoopOtaDialogView extends FrameLayout {

    /**
     * onActionSelected carries the state's UserAction for secondary, backdrop and back taps, only
     * when the state is cancelable; onPrimaryAction carries the current status when the primary
     * button is tapped.
     */
    public interface DialogListener {
        void onActionSelected(UpdateStateResolver.UserAction action);
        void onPrimaryAction(UpdateStateResolver.UpdateStatus status);
    }

    private final Activity activity;
    private final FrameLayout contentContainer;
    private final FrameLayout iconContainer;
    private final ImageView iconView;
    private final ProgressRingView progressRing;
    private final LottieAnimationView lottieView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ScrollView scrollView;
    private final TextView changelogView;
    private final TextView statusView;
    private final TextView primaryButton;
    private final TextView secondaryButton;
    private final DialogListener listener;

    /**
     * Last state given to bind; null until the first bind, and while null the buttons, backdrop
     * and back press do nothing.
     */
    private UpdateStateResolver.UpdateState state;
    /**
     * Set once by dismiss and never cleared, so later dismiss calls and relayout posts are
     * ignored.
     */
    private boolean dismissing;
    /**
     * True only while this view itself added FLAG_KEEP_SCREEN_ON, so it never clears a flag the
     * activity had set on its own.
     */
    private boolean keepScreenOn;

    public IflyLoopOtaDialogView(Activity activity, DialogListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;

        // Semi-transparent backdrop; being clickable and focusable it takes the touches, so the
        // page below cannot be used while the dialog is shown.
        setBackgroundColor(0x80000000);
        setClickable(true);
        setFocusable(true);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Stops system force-dark from recoloring the fixed light palette on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        contentContainer = new FrameLayout(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentContainer.setForceDarkAllowed(false);
        }
        addView(contentContainer);

        iconContainer = new FrameLayout(activity);
        contentContainer.addView(iconContainer);

        iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // These dp sizes only hold until the first relayout, which replaces the params with scaled
        // ones.
        iconContainer.addView(iconView, createSizedParams(30, 30));

        // Looping animation that plays only while UPDATING, centered in the same icon box as the
        // ring.
        lottieView = new LottieAnimationView(activity);
        lottieView.setAnimation("ifly_loop_ota_updating.json");
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconContainer.addView(lottieView, createSizedParams(18, 19));

        // Added after the other icons, so it draws on top of them.
        progressRing = new ProgressRingView(activity);
        iconContainer.addView(progressRing, createSizedParams(30, 30));

        // createText maps BOLD to the medium sans-serif family rather than a synthetic bold style.
        titleView = createText(22, 0xFF191C23, Typeface.BOLD, Gravity.CENTER);
        titleView.setMaxLines(2);
        titleView.setIncludeFontPadding(false);
        contentContainer.addView(titleView);

        subtitleView = createText(15, 0xFF74767C, Typeface.NORMAL, Gravity.CENTER);
        contentContainer.addView(subtitleView);

        // Fixed-height scrollable box for the changelog; relayout replaces this background with
        // one whose radius follows the scale.
        scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setBackground(createRoundedBackground(0xFFF4F7FD, 8));
        changelogView = createText(14, 0xFF8E9299, Typeface.NORMAL, Gravity.START);
        scrollView.addView(changelogView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(scrollView);

        // Shown instead of the subtitle and changelog box in every non-AVAILABLE state; bind fills
        // it from the state's changelog field, which holds the detail message there.
        statusView = createText(16, 0xFF686B72, Typeface.NORMAL, Gravity.CENTER);
        statusView.setIncludeFontPadding(false);
        contentContainer.addView(statusView);

        primaryButton = createButton(0xFF1E64FF, 0xFFFFFFFF);
        contentContainer.addView(primaryButton);

        secondaryButton = createButton(0xFFEDF3FF, 0xFF2565FF);
        contentContainer.addView(secondaryButton);

        // The button disables itself until the next bind re-enables it, so repeated taps send one
        // onPrimaryAction per state update.
        primaryButton.setOnClickListener(view -> {
            if (state == null) return;
            primaryButton.setEnabled(false);
            listener.onPrimaryAction(state.getStatus());
        });
        secondaryButton.setOnClickListener(view -> performAction());
        // Backdrop taps go through the same cancelable check as the secondary button.
        setOnClickListener(view -> performAction());
        // Consume taps on the card so they don't reach the backdrop's handler.
        contentContainer.setOnClickListener(view -> {
        });
    }

    /**
     * Does nothing if already attached. Adds the overlay to the activity's content frame at
     * MATCH_PARENT so it covers the page. It then fades in from alpha 0 while the card grows from
     * 0.94 to full size over 200 ms.
     */
    public void show(Activity activity) {
        if (getParent() != null) return;
        ViewGroup parent = activity.findViewById(android.R.id.content);
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posted rather than run now because the width is still 0 before the first layout pass.
        scheduleRelayout();
        setAlpha(0f);
        contentContainer.setScaleX(0.94f);
        contentContainer.setScaleY(0.94f);
        animate().alpha(1f).setDuration(200).start();
        contentContainer.animate().scaleX(1f).scaleY(1f).setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * One-shot. Drops any queued relayout, releases the keep-screen-on flag and stops the
     * animation before detaching. Detaching happens at once, or after a 180 ms fade while the card
     * shrinks to 0.96.
     */
    public void dismiss(boolean animate) {
        if (dismissing) return;
        dismissing = true;
        removeCallbacks(relayoutRunnable);
        setKeepScreenOnLease(false);
        lottieView.cancelAnimation();
        Runnable cleanup = this::detach;
        if (!animate) {
            cleanup.run();
            return;
        }
        // detach runs as the fade's end action, so the view stays in the hierarchy for those 180
        // ms.
        animate().alpha(0f).setDuration(180).withEndAction(cleanup).start();
        contentContainer.animate().scaleX(0.96f).scaleY(0.96f).setDuration(180).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change re-posts relayout, since the whole card geometry derives from
        // the width.
        if (w != oldw || h != oldh) scheduleRelayout();
    }

    /**
     * Returns true whenever a state is bound, so back is consumed even when the state is not
     * cancelable; only a cancelable state also reports its action. With no state yet it returns
     * false and the host handles back as usual.
     */
    public boolean handleBackPress() {
        if (state == null) return false;
        if (state.isCancelable()) {
            performAction();
        }
        return true;
    }

    /**
     * Progress and the primary button's enabled flag update on every call. Texts, visibility, icon
     * and layout refresh only when sameAs reports a change, and sameAs ignores progress. For
     * example, two UPDATING states at 40 and 41 only advance the ring.
     */
    public void bind(UpdateStateResolver.UpdateState newState) {
        UpdateStateResolver.UpdateState oldState = state;
        state = newState;
        primaryButton.setEnabled(true);
        progressRing.setProgress(newState.getProgress());
        if (newState.sameAs(oldState)) return;
        titleView.setText(newState.getTitle());
        subtitleView.setText(newState.getSubtitle());
        changelogView.setText(newState.getChangelog());
        statusView.setText(newState.getChangelog());
        primaryButton.setText(newState.getPrimaryLabel());
        secondaryButton.setText(newState.getSecondaryLabel());
        // A null label hides its button; the AVAILABLE state of an active update, for example, has
        // no secondary label.
        primaryButton.setVisibility(newState.getPrimaryLabel() == null ? GONE : VISIBLE);
        secondaryButton.setVisibility(newState.getSecondaryLabel() == null ? GONE : VISIBLE);
        boolean availableState = newState.getStatus()==UpdateStateResolver.UpdateStatus.AVAILABLE;
        boolean updatingState = newState.getStatus() == UpdateStateResolver.UpdateStatus.UPDATING;
        // AVAILABLE shows subtitle and changelog with no icon; every other status shows the icon
        // box and the status line instead.
        iconContainer.setVisibility(availableState ? GONE : VISIBLE);
        subtitleView.setVisibility(availableState ? VISIBLE : GONE);
        scrollView.setVisibility(availableState ? VISIBLE : GONE);
        statusView.setVisibility(availableState ? GONE : VISIBLE);
        // UPDATING shows the animation and the ring in place of the static icon.
        lottieView.setVisibility(updatingState ? VISIBLE : GONE);
        progressRing.setVisibility(updatingState ? VISIBLE : GONE);
        iconView.setVisibility(updatingState ? GONE : VISIBLE);
        if (updatingState) {
            if (!lottieView.isAnimating()) lottieView.playAnimation();
        } else {
            lottieView.cancelAnimation();
            // Only FAILED and SUCCESS set an image; AVAILABLE keeps whatever was set before, but
            // its icon box is hidden.
            if (newState.getStatus() == UpdateStateResolver.UpdateStatus.FAILED) {
                iconView.setImageResource(R.drawable.ifly_loop_ota_error);
            }else if(newState.getStatus()==UpdateStateResolver.UpdateStatus.SUCCESS){
                iconView.setImageResource(R.drawable.ifly_loop_ota_success);
            }
        }
        // Keeps the screen on only while UPDATING and releases it on any other status.
        setKeepScreenOnLease(updatingState);
        // Title top, status margin, button margins and icon tint depend on status and labels, so
        // the card is laid out again.
        scheduleRelayout();
    }

    private void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }

    /**
     * Reports the action only when cancelable, so states such as SUCCESS ignore backdrop and
     * secondary taps.
     */
    private void performAction() {
        if (state != null && state.isCancelable()) {
            listener.onActionSelected(state.getAction());
        }
    }

    /**
     * Adds the flag only if the window lacks it and records that in keepScreenOn; clearing happens
     * only when this view added it. Enabling twice does nothing the second time, because the flag
     * is already present.
     */
    private void setKeepScreenOnLease(boolean enabled) {
        Window window = activity.getWindow();
        boolean ownerFlagSet = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        if (enabled && !ownerFlagSet) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = true;
        } else if (!enabled && keepScreenOn) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = false;
        }
    }

    /**
     * Remove-then-post keeps at most one pending pass, so several binds in one frame cause a
     * single relayout.
     */
    private void scheduleRelayout() {
        if (dismissing) return;
        removeCallbacks(relayoutRunnable);
        post(relayoutRunnable);
    }

    /**
     * One shared Runnable instance, so removeCallbacks can find the one that was posted.
     */
    private final Runnable relayoutRunnable = this::relayout;

    /**
     * Card width is the screen width minus 116 dp, or 260 dp when the screen is no wider than
     * that. Height keeps the 260:316 ratio, and scale multiplies every design dp. Example at
     * density 3 and 1080 px width: dp(116) is 348, so the card is 732 px wide. Scale is 732 / 780
     * ≈ 0.938, and height is round(732 × 316 / 260) = 890 px.
     */
    private void relayout() {
        int width = getWidth();
        // No width before the first layout pass; onSizeChanged posts another pass once it is
        // known.
        if (width <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        int side = width > dp(116) ? width - dp(116) : dp(260);
        int cardWidth = side;
        float scale = cardWidth / (260f * density);
        int cardHeight = Math.round(cardWidth * 316f / 260f);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);
        contentContainer.setLayoutParams(cardParams);
        contentContainer.setBackground(createSolidRounded(0xFFFFFFFF, scaledPx(12, scale)));

        // 60 dp icon box placed 32 dp below the card top.
        applyLayout(iconContainer, 60, 60, 32, 0, 0, scale, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        iconView.setLayoutParams(createParams(scaledPx(30, scale), scaledPx(30, scale)));
        lottieView.setLayoutParams(createParams(scaledPx(18, scale), scaledPx(19, scale)));
        progressRing.setLayoutParams(createParams(scaledPx(30, scale), scaledPx(30, scale)));

        // In AVAILABLE the icon is hidden, so the title starts 23 dp down; otherwise it starts at
        // 112 dp, below the icon box that ends at 92 dp.
        int titleTop = state != null && state.getStatus() == UpdateStateResolver.UpdateStatus.AVAILABLE ? 23 : 112;
        applyLayout(titleView, -1, -2, titleTop, 0, 18, scale, Gravity.TOP);
        int titleContentWidth = cardWidth - scaledPx(36, scale);
        // Measured now at the final content width because the title may wrap to two lines and the
        // views below are placed from its height.
        titleView.measure(View.MeasureSpec.makeMeasureSpec(titleContentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int afterTitle = scaledPx(titleTop, scale) + titleView.getMeasuredHeight();
        // afterTitle is already in pixels, so the following views use the pixel variant with
        // margins measured from the title's bottom edge.
        applyLayoutPx(subtitleView, titleContentWidth, scaledPx(22, scale), afterTitle + scaledPx(1, scale), 0, scaledPx(18, scale), Gravity.TOP);
        // The 90 dp changelog box starts 43 scaled dp below the title, clearing the 22 dp
        // subtitle.
        applyLayoutPx(scrollView, titleContentWidth, scaledPx(90, scale), scaledPx(23, scale) + afterTitle + scaledPx(20, scale), 0, scaledPx(18, scale), Gravity.TOP);
        changelogView.setPadding(scaledPx(14, scale), scaledPx(12, scale), scaledPx(14, scale), scaledPx(12, scale));
        scrollView.setBackground(createSolidRounded(0xFFF4F7FD, scaledPx(8, scale)));
        // SUCCESS leaves 10 dp above the status line, other statuses 8 dp.
        int statusTopMargin = state != null && state.getStatus() == UpdateStateResolver.UpdateStatus.SUCCESS ? 10 : 8;
        applyLayoutPx(statusView, titleContentWidth, -2, afterTitle + scaledPx(statusTopMargin, scale), 0, scaledPx(18, scale), Gravity.TOP);
        // With a secondary button, the primary sits 72 dp from the bottom: a 20 dp margin, the 40
        // dp secondary and a 12 dp gap. Alone it sits 28 dp up for SUCCESS and 20 dp otherwise.
        int primaryBottom = state != null && state.getSecondaryLabel() != null ? 72 : (state != null && state.getStatus() == UpdateStateResolver.UpdateStatus.SUCCESS ? 28 : 20);
        applyLayout(primaryButton, -1, 40, 0, primaryBottom, 18, scale, Gravity.BOTTOM);
        applyLayout(secondaryButton, -1, 40, 0, 20, 18, scale, Gravity.BOTTOM);
        // Button backgrounds are rebuilt so their corner radii follow the scale.
        primaryButton.setBackground(createSolidRounded(0xFF1E64FF, scaledPx(8, scale)));
        secondaryButton.setBackground(createSolidRounded(0xFFEDF3FF, scaledPx(8, scale)));

        // Neutral fill by default, with translucent tints for FAILED and SUCCESS.
        int iconColor = 0xFFF4F7FD;
        if (state != null && state.getStatus() == UpdateStateResolver.UpdateStatus.FAILED) iconColor = 0x12FF4754;
        else if (state != null && state.getStatus() == UpdateStateResolver.UpdateStatus.SUCCESS) iconColor = 0x1213C25F;
        // A 30 dp radius on the 60 dp box draws it as a circle.
        iconContainer.setBackground(createSolidRounded(iconColor, scaledPx(30, scale)));
    }

    /**
     * Size is in sp. BOLD picks the medium sans-serif family and any other style the regular one,
     * always with NORMAL typeface style.
     */
    private TextView createText(int sp, int color, int style, int gravity) {
        TextView view = new TextView(activity);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(gravity);
        view.setTypeface(Typeface.create(style == Typeface.BOLD ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
        return view;
    }

    private TextView createButton(int bgColor, int textColor) {
        TextView view = createText(16, textColor, Typeface.BOLD, Gravity.CENTER);
        view.setBackground(createRoundedBackground(bgColor, 8));
        view.setClickable(true);
        return view;
    }

    /**
     * Converts the radius with the plain density, unlike the scaled backgrounds relayout sets
     * later.
     */
    private GradientDrawable createRoundedBackground(int color, int radiusDp) {
        return createSolidRounded(color, dp(radiusDp));
    }

    private GradientDrawable createSolidRounded(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    private FrameLayout.LayoutParams createSizedParams(int widthDp, int heightDp) {
        return new FrameLayout.LayoutParams(dp(widthDp), dp(heightDp), Gravity.CENTER);
    }

    private FrameLayout.LayoutParams createParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    /**
     * Sizes and margins are design dp and get scaled. A negative width or height passes through
     * unchanged as MATCH_PARENT (-1) or WRAP_CONTENT (-2). Left and right margins are both sideDp.
     */
    private void applyLayout(View view, int width, int height, int topDp, int bottomDp, int sideDp, float scale, int gravity) {
        int resolvedWidth = width >= 0 ? scaledPx(width, scale) : width;
        int resolvedHeight = height >= 0 ? scaledPx(height, scale) : height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(resolvedWidth, resolvedHeight, gravity);
        params.setMargins(scaledPx(sideDp, scale), scaledPx(topDp, scale), scaledPx(sideDp, scale), scaledPx(bottomDp, scale));
        view.setLayoutParams(params);
    }

    /**
     * Pixel counterpart of applyLayout for values already computed in px.
     */
    private void applyLayoutPx(View view, int width, int height, int topPx, int bottomPx, int sidePx, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(sidePx, topPx, sidePx, bottomPx);
        view.setLayoutParams(params);
    }

    /**
     * Converts to px first, then scales, rounding at each step: 12 dp at density 3 and scale 0.938
     * becomes 36 px, then 34 px.
     */
    private int scaledPx(int dpValue, float scale) {
        return Math.round(dp(dpValue) * scale);
    }

    /**
     * Rounds to the nearest pixel, so 1 dp at density 2.625 becomes 3 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
