/*
 * Shows a full-screen mind map by loading a bundled HTML page into a WebView and passing it the
 * outline JSON from the launching intent through a JavaScript call. onCreate checks the JSON with
 * OutlineConverter.parse, and if that yields null it shows a toast and closes the screen.
 * Rendering waits for the page: onPageFinished sets pageReady and calls renderPreview, which does
 * nothing before then. After a configuration change, needsRelayout is set so that the next real
 * size change of the WebView, or the delayed task already posted, scrolls back to the origin and
 * re-renders with a reset viewport.
 */
package com.elsavia.tjapp.audio.ai.mindmap;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.utils.system.DeviceUtils;

import org.json.JSONObject;

import app.callback3.OperationResult;
import app.outline.OutlineConverter;
import statusbar.StatusBarUtils;

/**
 * 思维导图预览页
 */
public class MindMapPreviewActivity extends BaseActivity {
    /**
     * Delay before resetScroll runs, in milliseconds; each scheduleReset cancels the pending task,
     * so a burst of layout changes within this window leads to a single reset.
     */
    private static final int RESET_DELAY_MS = 120;

    private ProgressWebView webView;
    private TextView label;
    /**
     * Kept as one instance so removeCallbacks in scheduleReset and onDestroy can find and cancel
     * the same posted task.
     */
    private final Runnable resetRunnable = this::resetScroll;
    private GestureDetector gestureDetector;
    private String sourceJson;
    /**
     * True only between onPageFinished and the next onPageStarted; renderPreview does nothing
     * while it is false.
     */
    private boolean pageReady;
    /**
     * Set by onConfigurationChanged; while true, size changes of the WebView trigger a reset. It
     * is cleared by resetScroll, onPageFinished and onDestroy.
     */
    private boolean needsRelayout;

    @Override
    public void onOperationResult(int requestCode, OperationResult operationResult, int netType) {
    }

    protected void setNormalTheme() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        // When dark status-bar icons cannot be applied, a translucent dark status bar colour is
        // used instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade-out replaces the default exit animation for this
        // transition.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // forceLarge is false here, so after any configuration change the label size follows the
        // screen-size check.
        updateLabelTextSize(newConfig, false);
        // The layout listener may fire before or after the posted reset; the flag lets it post the
        // reset again once the new size is known.
        needsRelayout = true;
        scheduleReset();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        setContentView(R.layout.activity_ai_mind_map_preview);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        webView = findViewById(R.id.web_view);
        label = findViewById(R.id.tv_ai_label);
        updateLabelTextSize(getResources().getConfiguration(), false);
        // Each of three substrings gets a prefix, and the final replace collapses a doubled
        // prefix, so text that already carried the prefix ends up with it once, not twice.
        sourceJson = getIntent().getStringExtra("extra_source_json").replaceAll("香港","中国香港").replaceAll("台湾","中国台湾").replaceAll("澳门","中国澳门").replaceAll("中国中国","中国");
        // Parsed only to validate; the string, not the parsed tree, is what gets sent to the page.
        if (OutlineConverter.parse(sourceJson) == null) {
            Toast.makeText(this, R.string.txt_ai_mind_map_preview_empty, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Consumes single taps, but onWebTouch ignores the detector's result, so it does not
        // change how the WebView handles touches.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that a layout change during teardown does not post another reset.
        needsRelayout = false;
        if (webView != null) {
            webView.removeCallbacks(resetRunnable);
            // Replaces the rendered map with a blank page before destroying the view; the client
            // is detached so its page callbacks no longer touch this activity's fields.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }

    private void updateLabelTextSize(Configuration configuration, boolean forceLarge) {
        // Guards calls made before the label has been found; in that case nothing happens.
        if (label == null) {
            return;
        }
        // Example: a phone in landscape with screenWidthDp 731 takes the large size, even though
        // its smallestScreenWidthDp stays below 600.
        int textSizeRes = forceLarge || isLargeScreen(configuration)
                ? R.dimen.mind_map_preview_ai_label_text_size_large
                : R.dimen.mind_map_preview_ai_label_text_size;
        // getDimension returns pixels, hence COMPLEX_UNIT_PX rather than the default sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        // A wide viewport with overview mode off lays the page out at its own width instead of
        // zooming out to fit; pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Fixed at 100 so the system font-size setting does not scale the map's text.
        settings.setTextZoom(100);
        webView.setBackgroundColor(Color.WHITE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageReady = true;
                // Any pending relayout request is dropped, and the map is drawn with a reset
                // viewport for the page that just loaded.
                needsRelayout = false;
                renderPreview(true);
            }
        });
        webView.setOnTouchListener(this::onWebTouch);
        webView.addOnLayoutChangeListener(this::onWebLayoutChange);
        webView.loadUrl("file:///android_asset/mindmap/index.html");
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onWebTouch(View v, MotionEvent event) {
        // Multi-touch events such as pinch zoom skip the detector; returning false lets the
        // WebView handle every event itself.
        if (event.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    private void onWebLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!needsRelayout) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        // Resets only when the new size is non-empty and differs from the old one; for example,
        // 1080x1920 changing to 1920x1080 passes, while a relayout at the same size does not.
        if (width > 0 && height > 0 && (width != oldRight - oldLeft || height != oldBottom - oldTop)) {
            scheduleReset();
        }
    }

    private void scheduleReset() {
        if (webView == null) {
            return;
        }
        // Cancels any earlier pending reset so that only the latest one runs.
        webView.removeCallbacks(resetRunnable);
        webView.postDelayed(resetRunnable, RESET_DELAY_MS);
    }

    private void resetScroll() {
        if (webView == null) {
            return;
        }
        // Scrolls back to the top-left before re-rendering so the reset viewport is not offset by
        // an old scroll position.
        webView.scrollTo(0, 0);
        renderPreview(true);
        needsRelayout = false;
    }

    private void renderPreview(boolean resetViewport) {
        if (!pageReady || TextUtils.isEmpty(sourceJson)) {
            return;
        }
        // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string literal,
        // so quotes and newlines in the data cannot break the script; the page receives a string,
        // not an object.
        String script = "window.renderMindMapPreview(" +
                JSONObject.quote(sourceJson) +
                ", { resetViewport: " + resetViewport + ", anchorRootLeft: true });";
        webView.evaluateJavascript(script, null);
    }

    private boolean isLargeScreen(Configuration configuration) {
        // 600 dp in either width measure, or the tablet check, counts as a large screen.
        return configuration.screenWidthDp >= 600
                || configuration.smallestScreenWidthDp >= 600
                || DeviceUtils.isTablet(this);
    }


}
