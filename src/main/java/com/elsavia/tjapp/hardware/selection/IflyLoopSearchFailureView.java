/*
 * Full-screen white overlay shown after a failed search or connection, built entirely in code and
 * positioned by absolute margins that onMeasure writes into each child's LayoutParams.
 * setFailureState chooses between two pages. The Bluetooth-unavailable page, used for Bluetooth
 * off or a missing permission, puts the title, detail, permission note and artwork inside a scroll
 * view. The failure page shows a warning icon, title, detail, and help and retry buttons placed
 * directly in this frame. A window-insets listener stores the system bar heights, which onMeasure
 * uses together with a scale that shrinks design positions on short screens. The three callbacks
 * may be null, and the matching buttons then do nothing.
 */
package com.elsavia.tjapp.hardware.selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LineHeightSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public final class IflyLoopSearchFailureView extends FrameLayout {

    private final ScrollView scrollView;
    private final FrameLayout contentLayout;
    private final ImageView warningIcon;
    private final ImageView bluetoothGuideIcon;
    private final TextView titleView;
    private final TextView detailView;
    private final TextView permissionDetailView;
    private final View dividerView;
    private final TextView helpButton;
    private final TextView retryButton;
    private final ImageView closeButton;
    /**
     * Selects the page layout in onMeasure; set only by setFailureState.
     */
    private boolean bluetoothUnavailable;
    /**
     * Filled in by the insets listener and added to top and bottom offsets in onMeasure.
     */
    private int systemInsetTop;
    private int systemInsetBottom;

    public IflyLoopSearchFailureView(
            Context context,
            Runnable onClose,
            Runnable onRetry,
            Runnable onHelp
    ) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // A clickable view consumes touches, so taps do not reach views beneath the overlay.
        setClickable(true);

        scrollView = new ScrollView(context);
        scrollView.setClipToPadding(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        contentLayout = new FrameLayout(context);
        contentLayout.setPadding(0, 0, 0, dpToPx(12));
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Each icon and text is added to this frame as it is created; setFailureState later moves
        // some of them into contentLayout.
        warningIcon = createIcon(R.drawable.ifly_loop_connection_search_warning);

        bluetoothGuideIcon = createIcon(R.drawable.ifly_loop_connection_bluetooth_guide);
        bluetoothGuideIcon.setContentDescription(context.getString(R.string.ifly_loop_connection_bluetooth_artwork));
        // Unlike the other icons made by createIcon, the artwork is announced to accessibility
        // services.
        bluetoothGuideIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        titleView = createText(20, 0xfffa5151);

        detailView = createText(14, 0xff4e5b75);

        permissionDetailView = createText(14, 0xff8f98a8);
        permissionDetailView.setText(R.string.ifly_loop_connection_permission_detail);
        // This text never changes, so its line height is set once here; detailView instead gets
        // its spacing in setFailureState after each setText.
        applyLineSpacing(permissionDetailView, 21);

        dividerView = new View(context);
        GradientDrawable divider = createRoundedBackground(Color.WHITE, 0);
        // Math.max keeps the hairline at least one pixel; at a density of 0.75, 0.5 dp would
        // otherwise round to 0.
        divider.setStroke(Math.max(1, dpToPx(0.5f)), 0xfff0f0f0);
        dividerView.setBackground(divider);
        addView(dividerView);

        helpButton = createText(14, 0xff8f98a8);
        helpButton.setText(R.string.ifly_loop_connection_more_help);
        helpButton.setTag("iflyloop.failure.help");
        helpButton.setOnClickListener(ignored -> {
            if (onHelp != null) {
                onHelp.run();
            }
        });

        retryButton = createText(16, Color.WHITE);
        retryButton.setTag("iflyloop.failure.retry");
        retryButton.setBackground(createRoundedBackground(0xff4285f6, 4));
        retryButton.setOnClickListener(ignored -> {
            if (onRetry != null) {
                onRetry.run();
            }
        });

        closeButton = createIcon(R.drawable.ifly_loop_connection_close);
        closeButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButton.setContentDescription(context.getString(R.string.ifly_loop_connection_close));
        closeButton.setTag("iflyloop.failure.close");
        closeButton.setOnClickListener(ignored -> {
            if (onClose != null) {
                onClose.run();
            }
        });

        // Stores the top and bottom insets and requests a new layout; the insets are returned
        // unconsumed.
        setOnApplyWindowInsetsListener((view, insets) -> {
            systemInsetTop = insets.getSystemWindowInsetTop();
            systemInsetBottom = insets.getSystemWindowInsetBottom();
            requestLayout();
            return insets;
        });
        // Starts on the connection-failed page, so the view is complete before any caller sets a
        // state.
        setFailureState(DeviceSelectionState.FailureReason.CONNECTION_FAILED);
    }

    /**
     * Forces every line to exactly lineHeight pixels, spreading the extra space evenly above and
     * below. For example, ascent -15 and descent 5 give a used height of 20; with a lineHeight of
     * 28, extra is 8, so ascent becomes -19 and descent becomes 9.
     */
    private static final class FixedLineHeightSpan implements LineHeightSpan {
        private final int lineHeight;

        FixedLineHeightSpan(int lineHeight) {
            this.lineHeight = lineHeight;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spacing, int descent, Paint.FontMetricsInt fm) {
            int usedHeight = fm.descent - fm.ascent;
            int extra = lineHeight - usedHeight;
            int top = fm.ascent - extra / 2;
            int bottom = top + lineHeight;
            fm.ascent = top;
            fm.descent = bottom;
            fm.top = top;
            fm.bottom = bottom;
        }
    }

    private GradientDrawable createRoundedBackground(int color, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dpToPx(radiusDp));
        return background;
    }

    /**
     * Accepts fractional design values and rounds to the nearest pixel.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private ImageView createIcon(int drawableResId) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawableResId);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(icon, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return icon;
    }

    /**
     * A view can have only one parent, so it is removed from its current one before being added to
     * target. The wrap-content params are replaced on the next onMeasure.
     */
    private void moveInto(View child, ViewGroup target) {
        if (child.getParent() == target) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        target.addView(child, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wraps the text currently set, so it must run after setText; a later setText discards the
     * span.
     */
    private void applyLineSpacing(TextView textView, int lineHeightDp) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(
                new FixedLineHeightSpan(dpToPx(lineHeightDp)),
                0,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    private TextView createText(int sizeSp, int color) {
        TextView text = new TextView(getContext());
        // The int overload of setTextSize takes sp units.
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        text.setIncludeFontPadding(false);
        text.setGravity(Gravity.CENTER);
        addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setFailureState(DeviceSelectionState.FailureReason reason) {
        // Any other reason, including CONNECTION_FAILED or null, uses the connection-failed texts.
        bluetoothUnavailable = reason == DeviceSelectionState.FailureReason.BLUETOOTH_OFF
                || reason == DeviceSelectionState.FailureReason.PERMISSION_REQUIRED;
        boolean noDevices = reason == DeviceSelectionState.FailureReason.NO_DEVICES
                || reason == DeviceSelectionState.FailureReason.SCAN_FAILED;
        scrollView.setVisibility(bluetoothUnavailable ? VISIBLE : GONE);
        // On the Bluetooth page the texts live inside the scroll content so they can scroll on
        // short screens. The artwork always stays there and is hidden along with the scroll view
        // on the other page.
        ViewGroup container = bluetoothUnavailable ? contentLayout : this;
        moveInto(titleView, container);
        moveInto(detailView, container);
        moveInto(permissionDetailView, container);
        moveInto(bluetoothGuideIcon, contentLayout);
        scrollView.scrollTo(0, 0);
        // Moves the close button last in the child order, so it is drawn above, and touched
        // before, the scroll view that fills the frame.
        closeButton.bringToFront();
        // Tags the overlay itself with a string that names the page currently shown.
        setTag(bluetoothUnavailable
                ? "iflyloop.bluetoothUnavailable"
                : noDevices ? "iflyloop.noDevices" : "iflyloop.connectionFailed");
        warningIcon.setVisibility(bluetoothUnavailable ? GONE : VISIBLE);
        bluetoothGuideIcon.setVisibility(bluetoothUnavailable ? VISIBLE : GONE);
        permissionDetailView.setVisibility(bluetoothUnavailable ? VISIBLE : GONE);
        retryButton.setVisibility(bluetoothUnavailable ? GONE : VISIBLE);
        helpButton.setVisibility(bluetoothUnavailable ? GONE : VISIBLE);
        dividerView.setVisibility(bluetoothUnavailable ? GONE : VISIBLE);
        titleView.setText(bluetoothUnavailable
                ? R.string.ifly_loop_connection_bluetooth_title
                : noDevices ? R.string.ifly_loop_connection_no_devices_title : R.string.ifly_loop_connection_failed_title);
        titleView.setTextSize(bluetoothUnavailable ? 30 : 20);
        titleView.setTextColor(bluetoothUnavailable ? 0xff203152 : 0xfffa5151);
        Typeface titleTypeface = bluetoothUnavailable
                ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Typeface.create(Typeface.create("sans-serif", Typeface.NORMAL), 600, false)
                : Typeface.create("sans-serif-medium", Typeface.NORMAL);
        titleView.setTypeface(titleTypeface);
        titleView.setGravity(bluetoothUnavailable ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        detailView.setText(bluetoothUnavailable
                ? R.string.ifly_loop_connection_bluetooth_detail
                : noDevices ? R.string.ifly_loop_connection_no_devices_detail : R.string.ifly_loop_connection_failed_detail);
        detailView.setTextSize(bluetoothUnavailable ? 16 : 14);
        // Must follow the setText above, which removed the span added by the previous call.
        applyLineSpacing(detailView, bluetoothUnavailable ? 20 : 21);
        retryButton.setText(noDevices ? R.string.ifly_loop_connection_search_again : R.string.ifly_loop_connection_retry);
        closeButton.setImageResource(bluetoothUnavailable
                ? R.drawable.ifly_loop_connection_close_bluetooth
                : R.drawable.ifly_loop_connection_close);
        // Asks for fresh insets and a new measure pass, so onMeasure repositions the views for the
        // new page.
        requestApplyInsets();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        float availableHeight = height - systemInsetTop - systemInsetBottom;
        // Shrinks the design layout on short screens, down to half size at most.
        float designHeight = bluetoothUnavailable ? 660f : 735f;
        // For example, a 640 dp tall area gives a scale of about 0.87 on the failure page
        // (640/735) and about 0.97 on the Bluetooth page (640/660), while a 300 dp area clamps to
        // 0.5.
        float scale = Math.min(1f, Math.max(0.5f, availableHeight / density / designHeight));

        layoutChild(scrollView, 0, 0, width, Math.max(0, height - systemInsetBottom));
        // Keeps the scroll content at least as tall as the viewport, so the full page fills the
        // screen even when the content is short.
        contentLayout.setMinimumHeight(Math.max(0, height - systemInsetBottom));

        // The close button is a fixed 44 dp square and is not scaled.
        layoutChild(closeButton, dpToPx(bluetoothUnavailable ? 5 : 6), systemInsetTop + dpToPx(bluetoothUnavailable ? 8 : 4), dpToPx(44), dpToPx(44));

        int iconSize = dpToPx(90 * scale);
        layoutChild(warningIcon,
                (width - iconSize) / 2,
                systemInsetTop + dpToPx(92 * scale),
                iconSize,
                iconSize);

        int bluetoothArtworkSize = dpToPx(231 * scale);
        layoutChild(bluetoothGuideIcon,
                (width - bluetoothArtworkSize) / 2,
                systemInsetTop + dpToPx(205.19849f * scale),
                bluetoothArtworkSize,
                dpToPx(210.60324f * scale));

        layoutChild(titleView,
                dpToPx(15.5f),
                systemInsetTop + dpToPx(bluetoothUnavailable ? 69 * scale : 241.5f * scale),
                width - dpToPx(31),
                dpToPx(bluetoothUnavailable ? 38 : 24));

        int horizontalMargin = dpToPx(bluetoothUnavailable ? 24 : 30);
        int detailTop = systemInsetTop + dpToPx(bluetoothUnavailable ? 545 * scale : 285.5f * scale);
        int detailWidthLimit = width - horizontalMargin * 2;
        layoutChild(detailView, horizontalMargin, detailTop, width - horizontalMargin * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        int permissionTop = systemInsetTop + dpToPx(586.5f * scale);
        if (bluetoothUnavailable) {
            // Measures the detail text early at its exact width to learn its height before the
            // permission note is placed.
            detailView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, detailWidthLimit), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Puts the note at its design position or 1 dp below the detail's bottom, whichever is
            // lower, so a long detail text cannot overlap it.
            permissionTop = Math.max(permissionTop,
                    systemInsetTop + dpToPx(545 * scale) + detailView.getMeasuredHeight() + dpToPx(1));
        }
        layoutChild(permissionDetailView, dpToPx(29.5f), permissionTop, width - dpToPx(59), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Retry, help and divider are anchored to the bottom inset in unscaled dp. The divider
        // starts 10.18 dp above retry and its bottom edge meets the frame's bottom.
        int retryTop = height - systemInsetBottom - dpToPx(60.19f);
        layoutChild(retryButton, dpToPx(24.5f), retryTop, width - dpToPx(49), dpToPx(50.73f));
        layoutChild(dividerView, 0, retryTop - dpToPx(10.18f), width, height - retryTop + dpToPx(10.18f));
        int helpWidth = dpToPx(100);
        layoutChild(helpButton, (width - helpWidth) / 2, retryTop - dpToPx(54.31f), helpWidth, dpToPx(44));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutChild(View child, int left, int top, int width, int height) {
        // LayoutParams here is FrameLayout's. Widths below zero are clamped to 0, but height is
        // not, so WRAP_CONTENT passes through; TOP|LEFT gravity makes the margins act as absolute
        // offsets.
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.width = Math.max(0, width);
        params.height = height;
        params.leftMargin = left;
        params.topMargin = top;
        params.gravity = Gravity.TOP | Gravity.LEFT;
    }
}
