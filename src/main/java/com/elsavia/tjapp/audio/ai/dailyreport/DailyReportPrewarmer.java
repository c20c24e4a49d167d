/*
 * Keeps one WebView that loads the daily report page in the background, so an activity can take it
 * over instead of loading from scratch. prewarm moves PrewarmState to SCHEDULED and posts
 * startLoad after 500 ms. startLoad builds the WebView on a MutableContextWrapper around the
 * application context and starts a 10 s timeout. When the page finishes, a probe for
 * window.renderReportDetail marks the state READY. claim hands a READY or LOADING instance to the
 * caller and rebases its context onto the activity, while release, memory trimming and load errors
 * destroy it through releaseWebView. prewarm and release re-post calls made from other threads, so
 * the fields are only touched on the main thread.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import log.AppLogger;
import com.elsavia.tjapp.customui.ProgressWebView;
import jsbridge.UrlHostChecker;

/**
 * Owns at most one background WebView preloaded for the daily report page.
 *
 * <p>A claimed instance is handed over to the claiming activity, which reuses the loaded page instead of creating
 * and loading a new one.</p>
 */
public final class DailyReportPrewarmer {

    /**
     * The single process-wide instance, returned by getInstance.
     */
    private static final DailyReportPrewarmer INSTANCE = new DailyReportPrewarmer();
    private static final long DEFAULT_START_DELAY_MS = 500L;
    /**
     * Gatekeeper for every transition. No method here returns it to IDLE, so this singleton
     * accepts at most one prewarm per process.
     */
    private final PrewarmState state = new PrewarmState();
    /** Releases a WebView whose page never becomes ready. */
    private static final long LOAD_TIMEOUT_MS = 10000L;
    /**
     * Runs on the main looper, where the delayed start, the timeout and all re-posted calls
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    /**
     * Wraps the application context so that claim can later switch the WebView's base context to
     * the activity.
     */
    private MutableContextWrapper contextWrapper;
    private ProgressWebView webView;
    private DailyReportMessageBridge bridge;
    private Runnable startRunnable;
    private Runnable timeoutRunnable;
    /**
     * URL recorded at scheduling time. startLoad compares it with the URL its delayed runnable
     * carries, and cancels if they differ or a release has cleared it.
     */
    private String pendingUrl;

    private DailyReportPrewarmer() {
    }

    public static DailyReportPrewarmer getInstance() {
        return INSTANCE;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean isHttpsUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null;
    }

    private void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Daily report prewarm must run on the main thread");
        }
    }

    /**
     * Schedules background preloading of the given URL after a short delay. Scheduling only succeeds from the idle
     * state, so an already scheduled, loading or ready instance is never replaced.
     */
    public void prewarm(Context context, String url) {
        if (!isMainThread()) {
            // The whole call is re-posted so the checks below run on the main thread; the caller
            // learns nothing about whether scheduling happened.
            mainHandler.post(() -> prewarmOnMain(context, url));
            return;
        }
        if (context == null || !isHttpsUrl(url) || !state.schedule(url)) {
            return;
        }
        // The application context is kept instead of the caller's, so the delayed load and the
        // WebView do not depend on the caller's lifetime.
        appContext = context.getApplicationContext();
        pendingUrl = url;
        // Kept so that cancelStartTimer can remove it if the instance is released before it runs.
        startRunnable = () -> startLoadOnMain(url);
        mainHandler.postDelayed(startRunnable, DEFAULT_START_DELAY_MS);
        logPhase("scheduled");
    }

    /** Hands the preloaded instance, ready or still loading, to the activity; returns null when none is available. */
    public Lease claim(Activity activity, String url) {
        // Unlike prewarm and release, claim is not re-posted: calling it off the main thread
        // throws IllegalStateException.
        checkMainThread();
        if (activity == null || activity.isFinishing() || !isHttpsUrl(url)) {
            return null;
        }
        // PrewarmState.claim turns a URL mismatch or a still-SCHEDULED instance into RELEASED,
        // which the branch below cleans up. READY and LOADING become LEASED.
        PrewarmState.ClaimResult claim = state.claim(url);
        if (claim == PrewarmState.ClaimResult.UNAVAILABLE) {
            if (state.getState() == PrewarmState.State.RELEASED) {
                releaseWebView("unavailable");
            }
            return null;
        }
        ProgressWebView claimedWebView = webView;
        MutableContextWrapper claimedContext = contextWrapper;
        DailyReportMessageBridge claimedBridge = bridge;
        // The state is already LEASED here, so returning null leaves nothing for a later claim or
        // release.
        if (claimedWebView == null || claimedContext == null || claimedBridge == null) {
            logPhase("claimed-instance-missing");
            return null;
        }

        // Removes the pending start and the load timeout, so neither can act on the handed-over
        // WebView.
        cancelStartTimer();
        detachFromParent(claimedWebView);
        // Drop the prewarm client so its callbacks can no longer release the claimed WebView.
        claimedWebView.setWebViewClient(null);
        // From here on, the WebView's context is the activity rather than the application.
        claimedContext.setBaseContext(activity);
        // Clearing these fields passes ownership to the Lease, so a later releaseWebView finds
        // nothing to destroy.
        webView = null;
        contextWrapper = null;
        bridge = null;
        appContext = null;
        pendingUrl = null;
        logPhase(claim == PrewarmState.ClaimResult.READY ? "claimed-ready" : "claimed-loading");
        return new Lease(claimedWebView, claimedBridge, claim);
    }

    public void onTrimMemory(int level) {
        // Releases only at TRIM_MEMORY_RUNNING_LOW or a numerically higher level.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            release("trim-memory-" + level);
        }
    }

    public void release(String reason) {
        if (!isMainThread()) {
            mainHandler.post(() -> releaseOnMain(reason));
            return;
        }
        // state.release accepts only SCHEDULED, LOADING or READY. Repeated releases, and releases
        // after a claim, therefore do nothing, and a leased WebView is never destroyed here.
        if (!state.release()) {
            return;
        }
        releaseWebView(reason);
    }

    private void prewarmOnMain(Context context, String url) {
        prewarm(context, url);
    }

    private void startLoadOnMain(String url) {
        startLoad(url);
    }

    private void releaseOnMain(String reason) {
        release(reason);
    }

    private void startLoad(String url) {
        checkMainThread();
        startRunnable = null;
        // Fails when a release or claim moved the state away from SCHEDULED during the 500 ms
        // delay; releaseWebView then clears any leftover fields.
        if (!state.startLoading()) {
            releaseWebView("start-cancelled");
            return;
        }
        final Context context = appContext;
        if (context == null || !url.equals(pendingUrl)) {
            releaseWebView("start-cancelled");
            return;
        }
        contextWrapper = new MutableContextWrapper(context);
        webView = createWebView(contextWrapper);
        configureSettings(webView);

        bridge = new DailyReportMessageBridge(null);
        // The bridge is attached only when UrlHostChecker.isKnownUrl accepts the requested URL;
        // otherwise the page loads without it.
        if (UrlHostChecker.isKnownUrl(url)) {
            webView.addJavascriptInterface(bridge, "DailyReportBridge");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Only trusted pages keep access to the bridge.
                if (!UrlHostChecker.isKnownUrl(pageUrl)) {
                    view.removeJavascriptInterface("DailyReportBridge");
                }
                super.onPageStarted(view, pageUrl, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Only the current prewarm WebView, still loading the requested URL, may become ready.
                if (!url.equals(pageUrl) || view != webView
                        || state.getState() != PrewarmState.State.LOADING) {
                    return;
                }
                // The page counts as ready only once its render entry point exists.
                view.evaluateJavascript("typeof window.renderReportDetail === 'function'",
                        result -> handleRenderCheck(view, result));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures cause a release; errors for images, scripts and other
                // subresources are ignored.
                if (request != null && request.isForMainFrame()) {
                    release("navigation-failed");
                }
            }

            // This older error signature has no main-frame flag, so it releases only when the
            // failing URL is the requested one.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (url.equals(failingUrl)) {
                    release("navigation-failed");
                }
            }

            private void handleRenderCheck(WebView view, String result) {
                // Checked again because the script result arrives asynchronously, by which time
                // the WebView may already have been released or claimed.
                if (view != webView || state.getState() != PrewarmState.State.LOADING) {
                    return;
                }
                // Example: the result "true" while LOADING marks the page READY and stops the
                // timeout; "false" releases the instance.
                if ("true".equals(result) && state.markReady()) {
                    cancelTimeout();
                    logPhase("ready");
                } else {
                    release("renderer-unavailable");
                }
            }
        });
        // Posted before loadUrl, so a page that never finishes or never exposes the render
        // function is released after 10000 ms.
        timeoutRunnable = () -> onLoadTimeout();
        mainHandler.postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
        webView.loadUrl(url);
        logPhase("start");
    }

    private void onLoadTimeout() {
        release("timeout");
    }

    /**
     * Cancels both the pending start and the load timeout; claim and releaseWebView rely on it to
     * stop both.
     */
    private void cancelStartTimer() {
        if (startRunnable != null) {
            mainHandler.removeCallbacks(startRunnable);
            startRunnable = null;
        }
        cancelTimeout();
    }

    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    static void configureSettings(ProgressWebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
    }

    static ProgressWebView createWebView(Context context) {
        ProgressWebView webView = new ProgressWebView(context);
        // Uses ProgressWebView's inner WebChromeClient, bound to this view.
        webView.setWebChromeClient(webView.new WebChromeClient());
        return webView;
    }

    private static void detachFromParent(ProgressWebView view) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    /**
     * Tears down in order: detach from any parent, clear the bridge listener, remove the bridge,
     * stop loading, drop the client so its callbacks stop, then destroy. The fields are cleared
     * even when no WebView exists.
     */
    private void releaseWebView(String reason) {
        cancelStartTimer();
        if (webView != null) {
            detachFromParent(webView);
            if (bridge != null) {
                bridge.setListener(null);
            }
            webView.removeJavascriptInterface("DailyReportBridge");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
        webView = null;
        contextWrapper = null;
        bridge = null;
        appContext = null;
        pendingUrl = null;
        logPhase("released reason=" + reason);
    }

    private static void logPhase(String phase) {
        AppLogger.debug("DailyReportPrewarm", "phase=" + phase);
    }

    /**
     * Handle given to the claiming activity. After claim, the prewarmer keeps no reference to this
     * WebView or bridge.
     */
    public static final class Lease {
        private final ProgressWebView webView;
        private final DailyReportMessageBridge bridge;
        private final PrewarmState.ClaimResult claimResult;

        private Lease(ProgressWebView webView, DailyReportMessageBridge bridge,
                      PrewarmState.ClaimResult claimResult) {
            this.webView = webView;
            this.bridge = bridge;
            this.claimResult = claimResult;
        }

        public ProgressWebView getWebView() {
            return webView;
        }

        public DailyReportMessageBridge getBridge() {
            return bridge;
        }

        /** True when the page was already ready when claimed; false when it was still loading. */
        public boolean isReady() {
            return claimResult == PrewarmState.ClaimResult.READY;
        }
    }
}
