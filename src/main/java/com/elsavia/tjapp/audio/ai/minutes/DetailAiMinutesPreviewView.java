/*
 * Shows a minutes card with two parts that can be shown separately: a plain-text block with a
 * leading icon and a long-press copy menu, and a WebView preview of rich minutes that opens a
 * full-screen preview activity when tapped. loadContent stores the content as pending and starts
 * the page load. The WebViewClient callbacks then track the load in pageLoaded and contentLoading,
 * and once the page finishes, pushContentToWeb sends the content to the page as a JSON message.
 * setAudioInfo only stores values that are later passed as intent extras. Each state change ends
 * in updateVisibility, which decides whether the whole view is shown.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ShimmerTextView;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.editor.TextHelper;
import app.floatmenu.ActionPopupMenu;
import app.floatmenu.MenuItemConfig;
import app.markdown.ShadowCardDrawable;
import jsbridge.UrlHostChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DetailAiMinutesPreviewView extends LinearLayout {
    /**
     * The full-screen preview activity gets this address, which adds one query parameter to the
     * inline address the embedded WebView loads.
     */
    private static final String URL_TWJY = "https://www.minutes.example/twjy/index.html?platform=android&fitContainer=1";
    private static final String URL_TWJY_INLINE = "https://www.minutes.example/twjy/index.html?platform=android";

    private View textMinutesContainer;
    private TextView textMinutesView;
    private ShimmerTextView loadingTextView;
    private View imageTextContainer;
    private View imageTextShadow;
    private WebView webView;
    private View loadingView;
    private View clickInterceptView;

    /**
     * Set by setTextMinutes and cleared by clearTextMinutes and showEmptyState. None of the shown
     * methods reads it.
     */
    private boolean hasTextMinutes;
    private String textMinutes;
    /**
     * When true, updateVisibility keeps the whole view GONE, whatever the containers show.
     */
    private boolean suppressedByMode;

    private String content;
    private String orderId;
    /**
     * Content and order id waiting to be sent to the page. pushContentToWeb uses them ahead of
     * content and orderId whenever they are non-empty.
     */
    private String pendingContent;
    private String pendingOrderId;
    /**
     * True only between onPageFinished and the next loadContent reload or onPageStarted.
     * pushContentToWeb sends nothing while it is false.
     */
    private boolean pageLoaded;
    /**
     * Set by loadContent before loadUrl and cleared in onPageStarted. An onPageFinished that
     * arrives in between is ignored.
     */
    private boolean contentLoading;
    private ActionPopupMenu popupWindow;

    private String audioId = "";
    private String fileSource = "";
    private String shareMainTitle = "";
    private String shareSubTitle = "";
    private String shareLink = "";
    private boolean shareLinkValid = true;
    private boolean shareLinkRequesting = false;
    private int audioOrigin = 0;
    private String audioFrom = "";
    private int audioLanguageType = 0;
    private String audioLanguage = "";
    private boolean supportShareQr = false;
    private long audioDurationMs = 0;
    private long audioCreateTime = 0;
    private float touchX;
    private float touchY;
    /**
     * Reset to -1 on each buildPreviewText call. No other shown code uses these values.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;

    public DetailAiMinutesPreviewView(Context context) {
        this(context, null);
    }

    public DetailAiMinutesPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailAiMinutesPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The inflated layout must contain every id that initViews looks up, because the lookups
        // are used without null checks.
        LayoutInflater.from(context).inflate(R.layout.layout_detail_ai_minutes_preview, this, true);
        initViews();
    }

    public void loadContent(String content, String orderId) {
        // sameContent is computed here, before this.content is overwritten, so it compares the old
        // trimmed content with the new trimmed content.
        String normalized = content == null ? null : content.trim();
        boolean sameContent = TextUtils.equals(this.content, normalized);
        // Null, empty or whitespace-only content clears both the current and the pending state and
        // hides the web part, so a later open of the preview activity does nothing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            this.content = null;
            this.orderId = "";
            this.pendingContent = null;
            this.pendingOrderId = "";
            contentLoading = false;
            imageTextContainer.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            clickInterceptView.setVisibility(GONE);
            updateVisibility();
            return;
        }

        this.content = content.trim();
        // A null or empty order id becomes "", so a change from null to "" does not count as a new
        // order id.
        String nextOrderId = TextUtils.isEmpty(orderId) ? "" : orderId;
        boolean sameOrderId = TextUtils.equals(this.orderId, nextOrderId);
        this.orderId = nextOrderId;
        // When both the content and the order id are unchanged, the page is not reloaded. The web
        // view is only revealed again, and only if the earlier load has already finished.
        if (sameContent && sameOrderId && !TextUtils.isEmpty(this.content)) {
            imageTextContainer.setVisibility(VISIBLE);
            if (pageLoaded) {
                loadingView.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                clickInterceptView.setVisibility(VISIBLE);
            }
            updateVisibility();
            return;
        }
        imageTextContainer.setVisibility(VISIBLE);
        this.pendingContent = this.content;
        this.pendingOrderId = this.orderId;
        // Setting contentLoading before loadUrl makes onPageFinished ignore a finish from any
        // earlier load until onPageStarted clears the flag for this one.
        contentLoading = true;
        pageLoaded = false;
        loadingView.setVisibility(VISIBLE);
        clickInterceptView.setVisibility(GONE);
        // The content is not sent here. onPageFinished pushes it once the page reports that it is
        // loaded.
        webView.loadUrl(URL_TWJY_INLINE);
        updateVisibility();
    }

    public void setAudioInfo(String audioId, String fileSource, String shareMainTitle, String shareSubTitle,
                             int audioOrigin, String audioFrom, int audioLanguageType, String audioLanguage,
                             long audioDurationMs, long audioCreateTime, boolean supportShareQr,
                             String shareLink, boolean shareLinkValid, boolean shareLinkRequesting) {
        // Null strings are stored as "" so the intent extras in openPreviewActivity are never null
        // strings. These values only matter the next time the preview is opened.
        this.audioId = audioId == null ? "" : audioId;
        this.fileSource = fileSource == null ? "" : fileSource;
        this.shareMainTitle = shareMainTitle == null ? "" : shareMainTitle;
        this.shareSubTitle = shareSubTitle == null ? "" : shareSubTitle;
        this.shareLink = shareLink == null ? "" : shareLink;
        this.shareLinkValid = shareLinkValid;
        this.shareLinkRequesting = shareLinkRequesting;
        this.audioOrigin = audioOrigin;
        this.audioFrom = audioFrom == null ? "" : audioFrom;
        this.audioLanguageType = audioLanguageType;
        this.audioLanguage = audioLanguage == null ? "" : audioLanguage;
        this.supportShareQr = supportShareQr;
        this.audioDurationMs = audioDurationMs;
        this.audioCreateTime = audioCreateTime;
    }

    private String trimBlankLines(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Runs of three or more newlines collapse to one blank line, then the ends are trimmed.
        // For example, "a\n\n\n\nb\n" becomes "a\n\nb".
        return text.replaceAll("\\n{3,}", "\n\n").trim();
    }

    private String normalizeRegionNames(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Each of the three region names gets the 中国 prefix, and the last replace removes the
        // doubled prefix from text that already had it. For example, 中国香港 becomes 中国中国香港 and then
        // 中国香港 again.
        return text.replaceAll("香港", "中国香港")
                .replaceAll("台湾", "中国台湾")
                .replaceAll("澳门", "中国澳门")
                .replaceAll("中国中国", "中国");
    }

    /**
     * Used for the copied text. An empty result after trimming makes showCopyMenu dismiss the
     * popup and refuse the long press.
     */
    private String appendAiLabel(String text) {
        String trimmed = trimBlankLines(text);
        if (TextUtils.isEmpty(trimmed)) {
            return "";
        }
        return trimmed + "\n（人工智能生成）";
    }

    private SpannableString buildPreviewText(String text) {
        highlightStart = -1;
        highlightEnd = -1;
        // The two leading spaces make room for the front icon
        SpannableString spannable = new SpannableString("  " + text);
        // If the drawable cannot be used, the text is returned without the two-space prefix.
        return !addIconSpan(spannable, R.drawable.icon_wbjy_front, 0, 1, false) ? new SpannableString(text) : spannable;
    }

    private int getFrontPrefixLength() {
        // Matches the two-space prefix that buildPreviewText adds when the icon span succeeds. It
        // does not match when the fallback text without the prefix is used.
        return 2;
    }

    private void openPreviewActivity() {
        // With no loaded content there is nothing to preview, so a tap on the card does nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent intent = new Intent(getContext(), ImageTextMinutesPreViewActivity.class);
        intent.putExtra("extra_url", URL_TWJY);
        intent.putExtra("extra_content", content);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_audio_id", audioId);
        intent.putExtra("extra_file_source", fileSource);
        intent.putExtra("extra_share_main_title", shareMainTitle);
        intent.putExtra("extra_share_sub_title", shareSubTitle);
        intent.putExtra("extra_audio_origin", audioOrigin);
        intent.putExtra("extra_audio_from", audioFrom);
        intent.putExtra("extra_audio_language_type", audioLanguageType);
        intent.putExtra("extra_audio_language", audioLanguage);
        intent.putExtra("extra_support_share_qr", supportShareQr);
        intent.putExtra("extra_share_link", shareLink);
        intent.putExtra("extra_share_link_valid", shareLinkValid);
        intent.putExtra("extra_share_link_requesting", shareLinkRequesting);
        intent.putExtra("extra_audio_duration_ms", audioDurationMs);
        intent.putExtra("extra_audio_create_time", audioCreateTime);
        getContext().startActivity(intent);
    }

    private void updateVisibility() {
        // The whole view is shown only when the mode does not suppress it and at least one of the
        // two containers is VISIBLE.
        boolean visible = !suppressedByMode && (textMinutesContainer.getVisibility() == VISIBLE || imageTextContainer.getVisibility() == VISIBLE);
        setVisibility(visible ? VISIBLE : GONE);
    }

    private void resetTextContainer() {
        if (textMinutesContainer == null) {
            return;
        }
        // Cancels any running entrance animation and sets the end values, so a state change during
        // animateTextMinutesIn does not leave the block offset or half-transparent.
        textMinutesContainer.animate().cancel();
        textMinutesContainer.setTranslationY(0f);
        textMinutesContainer.setAlpha(1f);
    }

    public void animateTextMinutesIn() {
        // Only animates a container that is already visible, so a hidden or loading-free empty
        // state is never revealed here.
        if (textMinutesContainer == null || textMinutesContainer.getVisibility() != VISIBLE) {
            return;
        }
        textMinutesContainer.animate().cancel();
        // Starts 100 pixels below its resting place, fully transparent, then slides up and fades
        // in over 200 ms.
        textMinutesContainer.setTranslationY(100f);
        textMinutesContainer.setAlpha(0f);
        textMinutesContainer.setVisibility(VISIBLE);
        textMinutesContainer.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    private Activity findActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps nested ContextWrapper layers until it reaches an Activity. It returns null when
        // the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void pushContentToWeb() {
        // Pending values take priority when they are non-empty. Otherwise the current content and
        // order id are sent.
        String content = TextUtils.isEmpty(pendingContent) ? this.content : pendingContent;
        String currentOrderId = TextUtils.isEmpty(pendingOrderId) ? orderId : pendingOrderId;
        if (!pageLoaded || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Region names are normalized only in the message sent to the page. The content kept
            // for the preview activity is left unchanged.
            String json = LoadMessageBuilder.buildLoadMessage(normalizeRegionNames(content), currentOrderId);
            // The JSON text is placed directly as the argument of window.onNativeMessage. If the
            // message cannot be built, the JSONException is ignored and nothing is sent.
            webView.evaluateJavascript("javascript:window.onNativeMessage(" + json + ")", null);
        } catch (JSONException ignored) {
        }
    }

    private boolean addIconSpan(SpannableString word, int drawResId, int start, int end, boolean rotated) {
        try {
            Drawable drawable = getResources().getDrawable(drawResId);
            // A missing drawable, one with zero size, or any exception returns false, and the
            // caller then falls back to text without the icon.
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                // ImageSpan draws the drawable inside its bounds, so the bounds are set to the
                // drawable's intrinsic size before the span is attached.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                word.setSpan(new RotatableImageSpan(drawable, rotated), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean showCopyMenu(View anchor) {
        // The long-press listener returns this method's result. A false result leaves the long
        // press unconsumed.
        String text = appendAiLabel(textMinutes);
        if (anchor == null || TextUtils.isEmpty(text)) {
            dismissPopup();
            return false;
        }
        Activity activity = findActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // The popup and its single copy item are built once per view. The click listener is
        // replaced on every call so it copies the current text.
        if (popupWindow == null) {
            popupWindow = new ActionPopupMenu(activity);
            List<MenuItemConfig> actions = new ArrayList<>();
            MenuItemConfig copyItem = new MenuItemConfig();
            copyItem.setLabel("复制");
            copyItem.setTextColor(activity.getResources().getColor(R.color.white));
            actions.add(copyItem);
            popupWindow.setMenuItems(actions);
        }
        popupWindow.setOnItemClickListener((itemView, position) -> onPopupItemClick(text, itemView, position));
        // A popup that is already showing is not moved or shown again, but the long press still
        // counts as handled.
        if (!popupWindow.isShowing()) {
            Point anchorPoint;
            if (touchX > 0 && touchY > 0) {
                anchorPoint = new Point((int) touchX, (int) touchY);
            } else {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Without touch coordinates, the popup anchors at the centre of the view on
                // screen. For a view at (100, 400) with size 200x60, that point is (200, 430).
                anchorPoint = new Point(location[0] + anchor.getWidth() / 2, location[1] + anchor.getHeight() / 2);
            }
            popupWindow.showAtPoint(anchorPoint);
        }
        return true;
    }

    private void onPopupItemClick(String text, View itemView, int position) {
        copyText(text);
    }

    private boolean copyText(String text) {
        Activity activity = findActivity();
        if (activity == null || TextUtils.isEmpty(text)) {
            return false;
        }
        TextHelper.copyToClipboard(text, activity);
        // The toast is shown only after the copy call returns.
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_success));
        return true;
    }

    private void startLoadingShimmer() {
        if (loadingTextView != null) {
            loadingTextView.setVisibility(VISIBLE);
            loadingTextView.startShimmer();
        }
    }

    private void stopLoadingShimmer() {
        if (loadingTextView != null) {
            loadingTextView.stopShimmer();
            loadingTextView.setVisibility(GONE);
        }
    }

    public void setTextMinutes(String minutes) {
        // Blank minutes hide the whole text block and stop the loading shimmer.
        if (TextUtils.isEmpty(minutes) || TextUtils.isEmpty(minutes.trim())) {
            resetTextContainer();
            textMinutesContainer.setVisibility(GONE);
            textMinutesView.setText("");
            textMinutes = "";
            stopLoadingShimmer();
            updateVisibility();
            return;
        }
        hasTextMinutes = true;
        textMinutes = minutes.trim();
        resetTextContainer();
        textMinutesContainer.setVisibility(VISIBLE);
        stopLoadingShimmer();
        textMinutesView.setVisibility(VISIBLE);
        // The icon prefix is applied to the trimmed text, and the line limit is removed so all of
        // it is shown.
        textMinutesView.setText(buildPreviewText(textMinutes));
        textMinutesView.setMaxLines(Integer.MAX_VALUE);
        updateVisibility();
    }

    public void clearTextMinutes() {
        resetTextContainer();
        hasTextMinutes = false;
        textMinutes = "";
        // This is the loading state: the container stays visible, and the shimmer takes the place
        // of the hidden text view.
        textMinutesContainer.setVisibility(VISIBLE);
        textMinutesView.setText("");
        textMinutesView.setVisibility(GONE);
        startLoadingShimmer();
        updateVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is closed when the view leaves its window, so it is not left showing.
        dismissPopup();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Any window state other than VISIBLE closes an open copy menu.
        if (visibility != VISIBLE) {
            dismissPopup();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showEmptyState() {
        resetTextContainer();
        // Unlike clearTextMinutes, the text container is hidden here. The text view is left
        // VISIBLE and empty for the next setTextMinutes call.
        textMinutesContainer.setVisibility(GONE);
        textMinutesView.setText("");
        textMinutesView.setVisibility(VISIBLE);
        hasTextMinutes = false;
        textMinutes = "";
        stopLoadingShimmer();
        updateVisibility();
    }

    public void setSuppressedByMode(boolean suppressed) {
        // A repeated value returns early and skips the visibility update.
        if (suppressedByMode == suppressed) {
            return;
        }
        suppressedByMode = suppressed;
        updateVisibility();
    }

    private void initViews() {
        textMinutesContainer = findViewById(R.id.ll_text_minutes);
        textMinutesView = findViewById(R.id.tv_text_minutes);
        loadingTextView = findViewById(R.id.tv_text_minutes_loading);
        imageTextContainer = findViewById(R.id.ll_image_text_minutes);
        imageTextShadow = findViewById(R.id.fl_image_text_minutes_shadow);
        webView = findViewById(R.id.web_view);
        loadingView = findViewById(R.id.loading_view);
        clickInterceptView = findViewById(R.id.click_intercept_view);
        // The shadow view is drawn in a software layer before it gets its shadow card background.
        imageTextShadow.setLayerType(LAYER_TYPE_SOFTWARE, null);
        imageTextShadow.setBackground(new ShadowCardDrawable(getContext()));
        // Taps on the container and on the overlay both open the preview activity. The long press
        // on the text view opens the copy menu.
        textMinutesView.setOnLongClickListener(this::showCopyMenu);
        imageTextContainer.setOnClickListener(this::onImageTextClick);
        clickInterceptView.setOnClickListener(this::onInterceptClick);
        clickInterceptView.setOnTouchListener(this::onInterceptTouch);
        initWebView();
        updateVisibility();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport and overview mode together fit the page to the view's width. Zoom is
        // switched off because the page is not meant to be interacted with.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // The transparent background lets the card behind the page show through.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The bridge object is registered only when the inline page address passes the host check.
        if (UrlHostChecker.isKnownUrl(URL_TWJY_INLINE)) {
            webView.addJavascriptInterface(new WebBridge(), "AndroidBridge");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // If a page whose address fails the host check starts loading, the bridge object
                // is removed before that page runs.
                if (!UrlHostChecker.isKnownUrl(url)) {
                    view.removeJavascriptInterface("AndroidBridge");
                }
                super.onPageStarted(view, url, favicon);
                // Every load start hides the page behind the loading view, and pageLoaded stays
                // false until onPageFinished.
                contentLoading = false;
                pageLoaded = false;
                webView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A new load was requested but has not started yet
                if (contentLoading) {
                    return;
                }
                pageLoaded = true;
                // pageLoaded must be set first, because pushContentToWeb sends nothing while it is
                // false.
                pushContentToWeb();
                webView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                // The overlay is shown only once the page is loaded, so taps on the card reach the
                // preview activity through it.
                clickInterceptView.setVisibility(VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On an error only the loading view is hidden. The web view stays INVISIBLE and
                // pageLoaded stays false, so no content is sent.
                loadingView.setVisibility(GONE);
            }
        });
        // The web view consumes every touch, so the page cannot scroll or react to taps.
        webView.setOnTouchListener((v, event) -> true);
    }

    private void onImageTextClick(View v) {
        openPreviewActivity();
    }

    private void onInterceptClick(View v) {
        openPreviewActivity();
    }

    private boolean onInterceptTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Every event is consumed, so a tap turns into a click only on ACTION_UP, which runs
            // onInterceptClick.
            v.performClick();
        }
        return true;
    }

    /**
     * Image span centred vertically on the text line, optionally rotated by 180 degrees.
     */
    private static class RotatableImageSpan extends ImageSpan {
        private final boolean rotated;

        RotatableImageSpan(Drawable drawable, boolean rotated) {
            // The baseline alignment passed here is not used, because draw below places the
            // drawable itself.
            super(drawable, ImageSpan.ALIGN_BASELINE);
            this.rotated = rotated;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            canvas.save();
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            canvas.translate(x,
                    y + (fontMetrics.ascent + fontMetrics.descent) / 2 - drawable.getBounds().height() / 2);
            if (rotated) {
                // Rotating around the centre of the drawable's bounds flips the icon in place,
                // without moving it.
                canvas.rotate(180f, drawable.getBounds().width() / 2f, drawable.getBounds().height() / 2f);
            }
            drawable.draw(canvas);
            // Restoring the canvas keeps the translation and rotation from affecting the text
            // drawn after the span.
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return 0;
            }
            if (fm != null) {
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // The paint's own font metrics are copied into fm, so the icon does not change the
                // line height.
                fm.ascent = fontMetrics.ascent;
                fm.descent = fontMetrics.descent;
                fm.top = fontMetrics.top;
                fm.bottom = fontMetrics.bottom;
            }
            // The span is as wide as the bounds set in addIconSpan, which is the drawable's
            // intrinsic width.
            return drawable.getBounds().width();
        }
    }
}
