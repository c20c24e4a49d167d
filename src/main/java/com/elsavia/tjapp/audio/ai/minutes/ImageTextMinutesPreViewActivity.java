/*
 * Loads a web page into a full-screen WebView and pushes the minutes content into it once the page
 * has loaded. The page stays hidden until the JS side reports that it has rendered, or until a
 * fallback timer fires. For sharing, the page is asked to draw a normal or a QR share image and
 * return it as Base64. The image is decoded and written to a file on a single background thread,
 * and then offered in a share sheet or sent straight to a chosen target. Each of the two image
 * keys has its own capture controller, and a FIFO queue keeps at most one capture active. The link
 * needed for the QR image arrives through a sticky EventBus ResultMeta or a settings request, and
 * all other state is read and written on the main thread.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;
import entity.ResultMeta;
import jsbridge.UrlHostChecker;
import log.AppLogger;
import app.share.QqShare;
import app.share.ShareFileUtil;
import app.share.TencentSdkFactory;
import app.share.WxShare;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import statusbar.StatusBarUtils;
import app.markdown.StorageConstants;

/**
 * Also acts as the Tencent IUiListener passed to QQ sharing, so QQ share results come back to the
 * callbacks below.
 */
public class ImageTextMinutesPreViewActivity extends BaseActivity implements ImageTextShareFragment.ShareTargetListener, IUiListener {

    /**
     * Every render and share timer is posted on this view, so removeCallbacks on it cancels them;
     * methods null-check it before use.
     */
    private WebView webView;

    private String sourceId = "";
    private String orderId = "";
    /**
     * Stays null unless the intent carries it. It is consumed once in onPageFinished and then
     * cleared, so a reload does not resend it.
     */
    private String content;
    private String audioId = "";
    private String fileSource = "";
    private String mainTitle = "";
    private String subTitle = "";
    private int audioOrigin = 0;
    private String audioFrom = "";
    private int languageType = 0;
    private String audioLanguage = "";
    /**
     * shareLink, shareLinkValid and linkRequesting are the inputs to LinkStateResolver in
     * resolveShareLink; onEvent and requestShareData update them.
     */
    private String shareLink = "";
    private boolean shareLinkValid = true;
    /**
     * Intent flag from which qrEnabled is re-derived on each share click, render and link result;
     * qrEnabled drops to false whenever the link or QR capture fails.
     */
    private boolean supportQrShare = false;
    private boolean linkRequesting = false;
    /**
     * True while the settings request is in flight. A second requestShareData call only shows the
     * loading layer and lets the first request finish.
     */
    private boolean loading = false;
    /**
     * Set when a share click has to wait for the link; onEvent clears it and continues that share.
     */
    private boolean linkWaiting = false;
    private WebBridge jsBridge;
    /**
     * Set by the bridge onError and never cleared, so later share clicks only toast and
     * prepareShareImages does nothing.
     */
    private boolean captureFailed = false;
    private boolean retryRequested = false;
    /**
     * Gates render scheduling. finishRender clears it, so the reveal runs at most once per page
     * load.
     */
    private boolean pageFinished = false;
    /**
     * Target picked in the share sheet, kept until the normal image file exists;
     * tryShowPendingTarget then delivers it.
     */
    private ImageTextShareFragment.ShareTarget pendingShareTarget;
    private int webViewOffset;
    private long durationMs = 0L;
    private long createTimeMs = 0L;

    /**
     * These defaults are replaced in onCreate by timestamp-prefixed names.
     */
    private String shareImageName = "minutes_share.png";
    private String shareQrImageName = "minutes_share_qr.png";
    private String defaultShareImageName = "minutes_share.png";
    private final ShareCaptureController normalShareState = new ShareCaptureController();
    private final ShareCaptureController qrShareState = new ShareCaptureController();
    /**
     * Keys waiting to capture. enqueueCapture never adds the active key or a key already queued.
     */
    private final Deque<String> pendingQueue = new ArrayDeque<>();
    /**
     * A single thread, so the directory cleanup submitted in onCreate runs before any image write,
     * and writes never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Empty means no capture is running.
     */
    private String activeShareKey = "";
    /**
     * Start of the readiness polling for the active key; zero means not started. It is measured
     * against SHARE_ENTER_TIMEOUT_MS.
     */
    private long activeStartTime = 0L;
    private long shareStartTime = 0L;
    private long linkWaitStartTime = 0L;
    private long requestStartTime = 0L;
    /**
     * captureStartTime with sheetKey marks a capture started for a share request; waitStartTime
     * with waitKey mark a share that waits for a capture already running. completeCapturedImage
     * clears whichever matches.
     */
    private long captureStartTime = 0L;
    private String sheetKey = "";
    private long waitStartTime = 0L;
    private String waitKey = "";
    private boolean qrEnabled = false;
    /**
     * Makes prepareShareImages run only once per activity instance.
     */
    private boolean sharePrepared = false;

    // ===================== 渲染裁剪相关 =====================
    private static final long RENDER_STABLE_DELAY_MS = 80L;     // JS 通知后等布局稳定的短延迟，提升裁剪稳定性
    private static final long FALLBACK_RENDER_DELAY_MS = 400L;  // 兜底超时后展示页面与开渲染 ack，避免长期黑屏
    /**
     * Time allowed between sending page:capture and the image arriving before shareTimeoutRunnable
     * fails the capture.
     */
    private static final long SHARE_CAPTURE_TIMEOUT_MS = 10000L;
    /**
     * Limit on polling for window.onNativeMessage, counted from activeStartTime.
     */
    private static final long SHARE_ENTER_TIMEOUT_MS = 10000L;
    /**
     * Also used to find an open sheet, which blocks a second one and receives pending targets.
     */
    private static final String SHARE_SHEET_TAG = "image_text_share";
    /**
     * normalizeShareKey maps any value other than the QR key to this key.
     */
    private static final String SHARE_KEY_NORMAL = "4";
    private static final String SHARE_KEY_QR = "5";

    /**
     * 稳定后用于关闭渲染态并淡入页面
     */
    private final Runnable renderStableRunnable = new Runnable() {
        @Override
        public void run() {
            // Safe to fire more than once: finishRender returns early once pageFinished is false.
            finishRender("render-stable");
        }
    };

    /**
     * 兜底定时器，防止渲染通知丢失卡住页面
     */
    private final Runnable fallbackRunnable = new Runnable() {
        @Override
        public void run() {
            finishRender("fallback-timeout");
        }
    };

    /**
     * Fires when no image came back in time. It completes the active key as failed and then moves
     * the queue on.
     */
    private final Runnable shareTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(activeShareKey)) {
                return;
            }
            // Copied first because finishCapture clears activeShareKey.
            String key = activeShareKey;
            ShareCaptureController controller = controllerFor(key);
            ShareCaptureController.CaptureOutcome outcome = controller.completeCapture(false);
            handleCaptureOutcome(key, outcome, null);
            finishCapture(key);
        }
    };

    @Override
    public void onShareTarget(ImageTextShareFragment.ShareTarget target) {
        // Stored before the capture is requested, so a cached or newly captured normal image is
        // sent straight to this target.
        pendingShareTarget = target;
        requestCapture(SHARE_KEY_NORMAL, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with a fade-out.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's own history before closing the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化顶部与状态栏样式
     */
    protected void setNormalTheme() {
        StatusBarUtils.setLightMode(this, false);
        StatusBarUtils.applyTranslucent(this);
        // Falls back to a black status bar when the icon mode cannot be set.
        if (!StatusBarUtils.setDarkStatusIcon(this, false)) {
            StatusBarUtils.setStatusBarColor(this, Color.BLACK);
        }
    }

    /**
     * 页面创建入口，初始化路由参数与WebView
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        setContentView(R.layout.activity_fullscreen_web);
        // Submitted before any capture can queue a write, so the single-thread executor removes
        // old files before new ones land.
        cleanShareDirAsync();
        // A per-launch prefix gives each instance its own file names, so the existence checks
        // never pick up an earlier session's image.
        String timestamp = DateTimeUtils.formatDateTimeUnderscore(System.currentTimeMillis());
        shareImageName = timestamp + "_minutes_share.png";
        shareQrImageName = timestamp + "_minutes_share_qr.png";
        defaultShareImageName = shareImageName;
        webView = findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("extra_url");
        // Empty strings instead of null keep buildCacheKey and matchesResult comparisons
        // consistent.
        audioId = nullToEmpty(getIntent().getStringExtra("extra_audio_id"));
        fileSource = nullToEmpty(getIntent().getStringExtra("extra_file_source"));
        mainTitle = nullToEmpty(getIntent().getStringExtra("extra_share_main_title"));
        subTitle = nullToEmpty(getIntent().getStringExtra("extra_share_sub_title"));
        audioOrigin = getIntent().getIntExtra("extra_audio_origin", 0);
        audioFrom = nullToEmpty(getIntent().getStringExtra("extra_audio_from"));
        languageType = getIntent().getIntExtra("extra_audio_language_type", 0);
        audioLanguage = nullToEmpty(getIntent().getStringExtra("extra_audio_language"));
        supportQrShare = getIntent().getBooleanExtra("extra_support_share_qr", false);
        shareLink = nullToEmpty(getIntent().getStringExtra("extra_share_link"));
        shareLinkValid = getIntent().getBooleanExtra("extra_share_link_valid", true);
        linkRequesting = getIntent().getBooleanExtra("extra_share_link_requesting", false);
        qrEnabled = supportQrShare;
        durationMs = getIntent().getLongExtra("extra_audio_duration_ms", 0L);
        createTimeMs = getIntent().getLongExtra("extra_audio_create_time", 0L);
        if (getIntent().hasExtra("extra_content")) {
            content = getIntent().getStringExtra("extra_content");
        }
        orderId = orEmpty(getIntent().getStringExtra("extra_order_id"));
        // sourceId keeps the order id after orderId is cleared in onPageFinished, for the cache
        // key, request params and result matching.
        sourceId = orderId;
        // Resets both controllers and the queue before any page callback can enqueue a capture.
        normalShareState.reset();
        qrShareState.reset();
        pendingQueue.clear();
        activeShareKey = "";
        activeStartTime = 0L;
        initWebView();
        // Registering delivers a sticky ResultMeta that was posted before this activity existed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.btn_share).setOnClickListener(view -> onShareClicked(view));
        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClicked(view));
        // Loaded after initWebView so the page hooks and the bridge are already in place.
        webView.loadUrl(url);
        // The loading layer cannot be dismissed by the user; only the share flow dismisses it.
        waitLayerD.setCancelable(false);
    }

    /**
     * 页面销毁时释放监听、线程池与 WebView
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timers are removed before destroy so none runs against a destroyed WebView.
        // After executor.shutdown, handleCapturedImage and cleanShareDirAsync ignore new work.
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        linkRequesting = false;
        loading = false;
        linkWaiting = false;
        pendingShareTarget = null;
        executor.shutdown();
        pendingQueue.clear();
        activeShareKey = "";
        activeStartTime = 0L;
        if (webView != null) {
            webView.removeCallbacks(renderStableRunnable);
            webView.removeCallbacks(fallbackRunnable);
            webView.removeCallbacks(shareTimeoutRunnable);
            webView.animate().cancel();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    @Override
    public void onComplete(Object extra) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError error) {
        // Only an error gives feedback; completion and cancellation are silent.
        ToastUtil.makeCustomToast("分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOperationResult(int code, OperationResult result, int extra) {
    }

    @Override
    public void onWarning(int code) {
    }

    /**
     * Sticky and on the main thread, so it also receives the ResultMeta this activity posts in
     * requestShareData, and any posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResultMeta resultMeta) {
        if (resultMeta == null) {
            return;
        }
        // Ignores results for other files by comparing three identity fields with audioId,
        // sourceId and fileSource.
        if (!matchesResult(resultMeta)) {
            return;
        }
        linkRequesting = false;
        String path = nullToEmpty(resultMeta.getPath());
        // An empty path means no link, so QR is off. A waiting share falls back to the normal
        // image with forceCapture true, because the loading layer is already up.
        if (TextUtils.isEmpty(path)) {
            qrEnabled = false;
            if (linkWaiting) {
                linkWaiting = false;
                requestCapture(SHARE_KEY_NORMAL, true);
            } else {
                dismissLoading();
            }
            return;
        }
        shareLink = path;
        shareLinkValid = resultMeta.isDownloaded();
        // A usable link re-enables QR from the intent flag and, if allowed, starts capturing the
        // QR image ahead of any click.
        qrEnabled = IdentityBool.identity(supportQrShare);
        if (SourceArrays.bothTrue(qrEnabled, !TextUtils.isEmpty(shareLink))) {
            prepareShareImage(SHARE_KEY_QR);
        }
        // Resumes the share click that was waiting for this link.
        if (linkWaiting) {
            linkWaiting = false;
            resolveShareLink();
        }
    }

    /**
     * 加载消息发出后的回调：请求 JS 在渲染后回传通知
     *
     * @param ignored 回调值（未使用）
     */
    private void onRenderNotified(String ignored) {
        // Runs as the callback of the load message, so the render notice is requested only after
        // the content was handed to the page.
        requestRenderNotify();
    }

    /**
     * 作为回调接收渲染通知，用于触发后续定时流程
     *
     * @param ignored 回调值（未使用）
     */
    private void onRenderAcknowledged(String ignored) { // JS确认收到渲染通知
        scheduleStableRender(); // 安排稳定态执行
    }

    /**
     * 请求 H5 在下两帧绘制后通过 AndroidBridge 回传 page:rendered
     */
    private void requestRenderNotify() {
        // The script waits two animation frames (or a zero timeout without rAF) and then posts
        // page:rendered through AndroidBridge, which reaches onRendered. The evaluate callback
        // also arms the 80 ms stable timer, so whichever path comes first reveals the page.
        if (webView != null && pageFinished) {
            webView.evaluateJavascript("javascript:(function(){var notify=function(){if(window.AndroidBridge&&window.AndroidBridge.postMessage){window.AndroidBridge.postMessage('{\"type\":\"page:rendered\"}');}};if(window.requestAnimationFrame){requestAnimationFrame(function(){requestAnimationFrame(notify);});}else{setTimeout(notify,0);}})();",
                    value -> onRenderAcknowledged(value));
        }
    }

    /**
     * Each height report while the page is unrevealed pushes the stable reveal back by
     * RENDER_STABLE_DELAY_MS.
     */
    private void onWebContentHeight(int height) {
        webViewOffset = height;
        if (pageFinished) {
            rescheduleStableRender();
        }
    }

    private void startRenderCheck(String key) {
        String shareKey = normalizeShareKey(key);
        if (webView == null) {
            failCapture(shareKey);
            return;
        }
        // Set only when unset, so re-entry does not extend the 10 s limit.
        if (activeStartTime <= 0L) {
            activeStartTime = System.currentTimeMillis();
        }
        pollPageReady(shareKey);
    }

    private void pollPageReady(String key) {
        String shareKey = normalizeShareKey(key);
        if (webView == null) {
            failCapture(shareKey);
            return;
        }
        // A poll for a key that is no longer active stops silently.
        if (!TextUtils.equals(activeShareKey, shareKey)) {
            return;
        }
        // Once ConditionChecks.hasElapsed reports that the enter timeout has passed since
        // activeStartTime, the capture fails, so a page that never defines onNativeMessage cannot
        // block the queue.
        if (ConditionChecks.hasElapsed(activeStartTime, System.currentTimeMillis(), SHARE_ENTER_TIMEOUT_MS)) {
            failCapture(shareKey);
            return;
        }
        try {
            // The value comes back as a JS result string; onReadyCheck reads it with
            // ConditionChecks.isTrueString.
            webView.evaluateJavascript("javascript:(function(){return typeof window.onNativeMessage==='function';})()",
                    value -> onReadyCheck(shareKey, value));
        } catch (Exception ignored) {
            failCapture(shareKey);
        }
    }

    private void onReadyCheck(String key, String value) {
        if (!TextUtils.equals(activeShareKey, key)) {
            return;
        }
        boolean ready = ConditionChecks.isTrueString(value);
        // Ready: the polling clock resets and the capture message goes out. Not ready: it re-polls
        // after 100 ms until the timeout.
        if (ready) {
            activeStartTime = 0L;
            sendCaptureMessage(key);
            return;
        }
        if (webView != null) {
            webView.postDelayed(() -> retryPollPageReady(key), 100);
        }
    }

    private void retryPollPageReady(String key) {
        pollPageReady(key);
    }

    private void sendCaptureMessage(String key) {
        String shareKey = normalizeShareKey(key);
        if (webView == null) {
            failCapture(shareKey);
            return;
        }
        try {
            JSONObject payload = buildCaptureMessage(shareKey);
            webView.evaluateJavascript("javascript:window.onNativeMessage(" + payload.toString() + ")", null);
            // The capture timer is cleared before it is armed, so only one is pending. It starts
            // once the message is sent.
            webView.removeCallbacks(shareTimeoutRunnable);
            webView.postDelayed(shareTimeoutRunnable, SHARE_CAPTURE_TIMEOUT_MS);
        } catch (Exception e) {
            failCapture(shareKey);
        }
    }

    private void sendLoadMessage(String content, String orderId) {
        // Without content no load message is sent, and the fallback timer alone reveals the page.
        if (webView == null || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            String message = LoadMessageBuilder.buildLoadMessage(content, orderId);
            webView.evaluateJavascript("javascript:window.onNativeMessage(" + message + ")",
                    value -> onRenderNotified(value));
        } catch (Exception ignored) {
        }
    }

    private void sendWatchResize() {
        if (webView == null) {
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            // Fire-and-forget: nothing reads a result from this message.
            payload.put("type", "page:watch-resize");
            webView.evaluateJavascript("javascript:window.onNativeMessage(" + payload.toString() + ")", null);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("CheckResult")
    private void requestShareData() {
        if (loading) {
            showLoading();
            return;
        }
        // Without a link no QR image can be built, so only the normal image is captured.
        if (TextUtils.isEmpty(shareLink)) {
            qrEnabled = false;
            requestCapture(SHARE_KEY_NORMAL, false);
            return;
        }
        // Offline: stops with a toast, and no capture starts.
        if (!NetworkUtils.isNetworkConnected()) {
            dismissLoading();
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
            return;
        }
        // Order: the flag and loading layer go up before the call, so a repeat click hits the
        // early return above.
        requestStartTime = System.currentTimeMillis();
        loading = true;
        showLoading();
        try {
            HashMap<String, Object> requestParams = buildRequestParams();
            ApiClient.getInstance().postSettingsMap(requestParams).subscribe(new ResultCallback<Object>() {
                @Override
                protected void onSuccess(Object data) {
                    // Success marks the link valid and posts a sticky ResultMeta with it; onEvent
                    // matches it and prepares the QR image. Then the QR capture is requested with
                    // the loading layer kept up.
                    loading = false;
                    shareLinkValid = true;
                    EventBus.getDefault().postSticky(new ResultMeta(audioId, sourceId, fileSource, shareLink, true));
                    requestCapture(SHARE_KEY_QR, true);
                }

                @Override
                protected void onFailure(String code, String msg) {
                    // On any failure QR is turned off and the normal image is captured, with the
                    // loading layer kept up.
                    loading = false;
                    qrEnabled = false;
                    requestCapture(SHARE_KEY_NORMAL, true);
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    loading = false;
                    qrEnabled = false;
                    requestCapture(SHARE_KEY_NORMAL, true);
                }
            });
        } catch (Exception ignored) {
            loading = false;
            qrEnabled = false;
            requestCapture(SHARE_KEY_NORMAL, true);
        }
    }

    private void showShareSheet(String normalPath, String qrPath) {
        // Guards: finishing, saved state (showNow would throw) and an already-open sheet each stop
        // a second sheet.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(SHARE_SHEET_TAG) != null) {
            return;
        }
        File normalFile = TextUtils.isEmpty(normalPath) ? null : new File(normalPath);
        File qrFile = TextUtils.isEmpty(qrPath) ? null : new File(qrPath);
        boolean normalOk = normalFile != null && normalFile.exists() && normalFile.length() > 0;
        boolean qrOk = qrFile != null && qrFile.exists() && qrFile.length() > 0;
        // The QR option appears only when QR is enabled and its file exists and is non-empty.
        boolean showQr = qrEnabled && qrOk;
        // When SelectBool.select rejects the combination of normal file, QR flag and QR file,
        // there is nothing to show and the user gets a toast.
        if (!SelectBool.select(normalOk, qrEnabled, qrOk)) {
            ToastUtil.postShortCustomToast("图片文件不存在");
            return;
        }
        ImageTextShareFragment dialog = new ImageTextShareFragment(
                this,
                normalPath,
                qrPath,
                showQr,
                this,
                audioId,
                sourceId,
                fileSource
        );
        try {
            // showNow commits synchronously. A state loss between the check above and the commit
            // is swallowed, and no sheet appears.
            dialog.showNow(getSupportFragmentManager(), SHARE_SHEET_TAG);
        } catch (IllegalStateException ignored) {
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onShareClicked(View view) {
        onShareClick();
    }

    private HashMap<String, Object> buildRequestParams() {
        // Body of the settings request that activates the share link.
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioId", audioId);
        params.put("sourceId", sourceId);
        params.put("fileSource", fileSource);
        params.put("mainTitle", mainTitle);
        params.put("subTitle", subTitle);
        return params;
    }

    /**
     * Background pre-capture with no loading UI. beginCapture decides from file existence and the
     * cache key whether a capture is needed.
     */
    private void prepareShareImage(String key) {
        String shareKey = normalizeShareKey(key);
        String filePath = imagePathFor(shareKey);
        File file = new File(filePath);
        boolean exists = file.exists() && file.length() > 0;
        String stateKey = buildCacheKey();
        ShareCaptureController controller = controllerFor(shareKey);
        boolean shouldCapture = controller.beginCapture(exists, stateKey);
        if (shouldCapture) {
            enqueueCapture(shareKey);
        }
    }

    /**
     * User-facing request. Here forceCapture means the loading layer is already visible: it is
     * dismissed on a cache hit and not shown again on the other paths.
     */
    private void requestCapture(String key, boolean forceCapture) {
        String filePath = imagePathFor(key);
        File file = new File(filePath);
        boolean exists = file.exists() && file.length() > 0;
        String stateKey = buildCacheKey();
        ShareCaptureController controller = controllerFor(key);
        ShareCaptureController.ShareRequestResult result = controller.requestShare(exists, stateKey);
        // Cache hit: a pending target for the normal key takes priority over opening the sheet.
        if (result == ShareCaptureController.ShareRequestResult.SHOW_CACHED_SHARE_SHEET) {
            if (forceCapture) {
                dismissLoading();
            }
            if (SHARE_KEY_NORMAL.equals(key) && tryShowPendingTarget()) {
                return;
            }
            showShareSheet(imagePathFor(SHARE_KEY_NORMAL), imagePathFor(SHARE_KEY_QR));
            return;
        }
        if (!forceCapture) {
            showLoading();
        }
        // A capture for this key is already running, so only the wait marker is recorded and that
        // capture's result opens the sheet.
        if (result == ShareCaptureController.ShareRequestResult.WAIT_FOR_CAPTURE) {
            waitStartTime = System.currentTimeMillis();
            waitKey = key;
        }
        // A new capture is needed: a capture marker is recorded and the key is queued.
        if (result == ShareCaptureController.ShareRequestResult.START_CAPTURE_FOR_SHARE) {
            captureStartTime = System.currentTimeMillis();
            sheetKey = key;
            enqueueCapture(key);
        }
    }

    private void prepareShareImages() {
        // Runs once after the first reveal, and never after a page error.
        if (sharePrepared || captureFailed) {
            return;
        }
        sharePrepared = true;
        qrEnabled = IdentityBool.identity(supportQrShare);
        // Captures every key chosen by SourceArrays.buildSources from the QR flag and the link
        // presence.
        String[] keys = SourceArrays.buildSources(qrEnabled, !TextUtils.isEmpty(shareLink), SHARE_KEY_NORMAL, SHARE_KEY_QR);
        for (String key : keys) {
            prepareShareImage(key);
        }
    }

    private void enqueueCapture(String key) {
        String shareKey = normalizeShareKey(key);
        // A QR capture is dropped while QR is disabled. The duplicate checks mean, for example,
        // that two QR requests while the normal key is active leave one QR entry queued.
        if (SHARE_KEY_QR.equals(shareKey) && !qrEnabled) {
            return;
        }
        if (TextUtils.equals(activeShareKey, shareKey)) {
            return;
        }
        if (pendingQueue.contains(shareKey)) {
            return;
        }
        pendingQueue.offer(shareKey);
        processQueue();
    }

    private void processQueue() {
        // At most one capture at a time; the next key starts only after finishCapture clears the
        // active key.
        if (!TextUtils.isEmpty(activeShareKey)) {
            return;
        }
        if (pendingQueue.isEmpty()) {
            return;
        }
        activeShareKey = pendingQueue.poll();
        startRenderCheck(activeShareKey);
    }

    private void finishCapture(String key) {
        // Only the active key's completion clears it, but the queue is advanced in every case so
        // that a stale completion cannot stall it.
        if (TextUtils.equals(activeShareKey, key)) {
            cancelShareTimeout();
            activeShareKey = "";
            activeStartTime = 0L;
        }
        processQueue();
    }

    private void cleanShareDirAsync() {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears the image cache directory off the main thread; failures are ignored.
                    FileUtils3.deleteDirectoryFiles(AppConfig.getImagePath());
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void cancelShareTimeout() {
        if (webView != null) {
            webView.removeCallbacks(shareTimeoutRunnable);
        }
    }

    private void clearActiveCapture(String key) {
        // Clears the marker only when it belongs to this key, so another key's capture keeps its
        // marker.
        if (!TextUtils.equals(sheetKey, key)) {
            return;
        }
        captureStartTime = 0L;
        sheetKey = "";
    }

    private void clearWaitCapture(String key) {
        if (!TextUtils.equals(waitKey, key)) {
            return;
        }
        waitStartTime = 0L;
        waitKey = "";
    }

    private boolean tryShowPendingTarget() {
        // Returns true only when a target was waiting and the normal file exists. The target is
        // consumed before it is delivered.
        if (pendingShareTarget == null) {
            return false;
        }
        if (!hasCachedFile(SHARE_KEY_NORMAL)) {
            return false;
        }
        ImageTextShareFragment.ShareTarget target = pendingShareTarget;
        pendingShareTarget = null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SHARE_SHEET_TAG);
        // An open, attached sheet handles the target itself; otherwise the image is shared
        // directly.
        if (fragment instanceof ImageTextShareFragment && fragment.isAdded()
                && !fragment.isRemoving() && !fragment.isDetached()) {
            ((ImageTextShareFragment) fragment).onShareTargetSelected(target);
        } else {
            shareToTarget(target);
        }
        return true;
    }

    private String normalizeShareKey(String key) {
        return SHARE_KEY_QR.equals(key) ? SHARE_KEY_QR : SHARE_KEY_NORMAL;
    }

    private String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private ShareCaptureController controllerFor(String key) {
        return SHARE_KEY_QR.equals(key) ? qrShareState : normalShareState;
    }

    private String imageNameFor(String key) {
        return SHARE_KEY_QR.equals(key) ? shareQrImageName : shareImageName;
    }

    private String imagePathFor(String key) {
        return AppConfig.getImagePath() + imageNameFor(key);
    }

    private String buildCacheKey() {
        // Example: audioId "a", sourceId "b", fileSource "c" give "a|b|c". Controllers compare it
        // to tell whether a cached capture belongs to the same file.
        return nullToEmpty(audioId) + "|" + orEmpty(sourceId) + "|" + nullToEmpty(fileSource);
    }

    private void onShareClick() {
        // After a page error every click only toasts, because captureFailed is never reset.
        if (captureFailed) {
            ToastUtil.postShortCustomToast("图文纪要生成失败，可以重新试试");
            return;
        }
        retryRequested = true;
        // Clears the markers from any earlier share attempt before this click's requests record
        // new ones.
        resetCaptureState();
        IDataUtils.reportSimpleEventWithModule(this, "AIM0005", "AIM");
        // QR needs a resolved link first; without QR the normal image is requested directly.
        qrEnabled = IdentityBool.identity(supportQrShare);
        if (qrEnabled) {
            resolveShareLink();
        } else {
            requestCapture(SHARE_KEY_NORMAL, false);
        }
    }

    @SuppressLint("CheckResult")
    private void resolveShareLink() {
        boolean hasLink = !TextUtils.isEmpty(shareLink);
        LinkStateResolver.LinkState state = LinkStateResolver.resolve(qrEnabled, hasLink, shareLinkValid, linkRequesting);
        // The link is still being fetched: the share waits with the loading layer up, and onEvent
        // resumes it.
        if (state == LinkStateResolver.LinkState.WAIT_FOR_LINK) {
            linkWaiting = true;
            linkWaitStartTime = System.currentTimeMillis();
            showLoading();
            return;
        }
        // The link exists but is not yet valid, so it is activated through the settings request
        // first.
        if (state == LinkStateResolver.LinkState.ACTIVATE_LINK) {
            requestShareData();
            return;
        }
        if (state == LinkStateResolver.LinkState.FALLBACK_NO_QR) {
            qrEnabled = false;
            requestCapture(SHARE_KEY_NORMAL, false);
            return;
        }
        // Any other state lets the link be used as-is: the QR image when enabled, otherwise the
        // normal one.
        requestCapture(qrEnabled ? SHARE_KEY_QR : SHARE_KEY_NORMAL, false);
    }

    /**
     * 配置 WebView 设置、JS 桥与页面回调
     */
    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    private void initWebView() {
        // Black matches the status bar while the page is hidden during loading.
        webView.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        jsBridge = new WebBridge();
        // Height reports from the page feed onWebContentHeight, which debounces the reveal.
        jsBridge.setAdapter(contentHeight -> onWebContentHeight(contentHeight));
        jsBridge.setCallback(new WebBridge.Callback2() {
            @Override
            public void onCaptured(String sid, String image) {
                handleCapturedImage(sid, image);
            }

            @Override
            public void onRendered() {
                finishRender("page-rendered");
            }

            @Override
            public void onSourceClick(String content) {
                // A source click in the page closes this activity.
                finish();
            }

            @Override
            public void onError() {
                // With a capture active, the error fails that capture. If the controller returned
                // any outcome other than NONE, handleCaptureOutcome has already informed the user,
                // so nothing more is done.
                String key = activeShareKey;
                if (!TextUtils.isEmpty(key)) {
                    cancelShareTimeout();
                    ShareCaptureController controller = controllerFor(key);
                    ShareCaptureController.CaptureOutcome outcome = controller.completeCapture(false);
                    handleCaptureOutcome(key, outcome, null);
                    finishCapture(key);
                    if (outcome != ShareCaptureController.CaptureOutcome.NONE) {
                        return;
                    }
                }
                dismissLoading();
                // Otherwise it is a page error. The toast appears once, only after the user has
                // clicked share, and the failure then blocks all further sharing.
                if (!captureFailed && retryRequested) {
                    ToastUtil.postShortCustomToast("图文纪要生成失败，可以重新试试");
                }
                captureFailed = true;
            }
        });
        // The bridge is exposed only when UrlHostChecker.isKnownUrl accepts the launch URL.
        if (UrlHostChecker.isKnownUrl(getIntent().getStringExtra("extra_url"))) {
            webView.addJavascriptInterface(jsBridge, "AndroidBridge");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {
                    AppLogger.debug(
                            "ImageTextMinutesPreViewActivity",
                            "H5 console ["
                                    + consoleMessage.messageLevel()
                                    + "] "
                                    + consoleMessage.message()
                                    + " @"
                                    + consoleMessage.sourceId()
                                    + ":"
                                    + consoleMessage.lineNumber()
                    );
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Navigating to any URL the checker rejects removes the bridge; it is not re-added
                // here for later pages.
                if (!UrlHostChecker.isKnownUrl(url)) {
                    view.removeJavascriptInterface("AndroidBridge");
                }
                super.onPageStarted(view, url, favicon);
                markPageStarted();
                // Kept hidden until finishRender fades it in.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                markPageFinished();
                if (!TextUtils.isEmpty(content)) {
                    // A name that already carries the prefix gets it twice from the earlier
                    // replacements; the last replaceAll collapses the doubled prefix back to one.
                    String replaceContent = content.replaceAll("香港", "中国香港").replaceAll("台湾", "中国台湾").replaceAll("澳门", "中国澳门").replaceAll("中国中国", "中国");
                    sendLoadMessage(replaceContent, orderId);
                    // Both are cleared so the content is sent only once even if the page loads
                    // again; sourceId still holds the order id.
                    content = null;
                    orderId = "";
                }
                sendWatchResize();
                // If no render notice arrives within 400 ms, the fallback reveals the page anyway.
                scheduleFallbackTimeout();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * 标记页面开始加载并复位裁剪调度
     */
    private void markPageStarted() {
        // Cancels timers and the fade left over from the previous page, so they cannot reveal the
        // new page early.
        pageFinished = false;
        if (webView != null) {
            webView.removeCallbacks(renderStableRunnable);
            webView.removeCallbacks(fallbackRunnable);
            webView.animate().cancel();
            webView.setAlpha(1f);
        }
    }

    /**
     * 标记页面加载完成并清除待执行的渲染调度
     */
    private void markPageFinished() {
        pageFinished = true;
        if (webView != null) {
            webView.removeCallbacks(renderStableRunnable);
            webView.removeCallbacks(fallbackRunnable);
            webView.animate().cancel();
            webView.setAlpha(1f);
        }
    }

    private void resetCaptureState() {
        // Clears only the timing and marker fields; controller state and the queue are kept.
        shareStartTime = System.currentTimeMillis();
        linkWaitStartTime = 0L;
        requestStartTime = 0L;
        captureStartTime = 0L;
        sheetKey = "";
        waitStartTime = 0L;
        waitKey = "";
    }

    private void handleCaptureOutcome(String key, ShareCaptureController.CaptureOutcome outcome, File file) {
        // Loading is dismissed first. A pending target wins over the sheet, and the sheet opens
        // only if the saved files pass the same check showShareSheet makes.
        if (outcome == ShareCaptureController.CaptureOutcome.SHOW_SHARE_SHEET) {
            dismissLoading();
            if (SHARE_KEY_NORMAL.equals(key) && tryShowPendingTarget()) {
                return;
            }
            boolean normalOk = hasCachedFile(SHARE_KEY_NORMAL);
            boolean qrOk = hasCachedFile(SHARE_KEY_QR);
            if (SelectBool.select(normalOk, qrEnabled, qrOk)) {
                showShareSheet(imagePathFor(SHARE_KEY_NORMAL), imagePathFor(SHARE_KEY_QR));
            } else {
                ToastUtil.postShortCustomToast("截图保存失败");
            }
            return;
        }
        if (outcome == ShareCaptureController.CaptureOutcome.SHOW_CAPTURE_ERROR) {
            // A QR failure does not end the share: QR is turned off and the normal image is
            // requested with the loading layer kept up.
            if (SHARE_KEY_QR.equals(key)) {
                qrEnabled = false;
                requestCapture(SHARE_KEY_NORMAL, true);
                return;
            }
            dismissLoading();
            if (SHARE_KEY_NORMAL.equals(key)) {
                // A failed normal capture drops any target waiting for that image.
                pendingShareTarget = null;
            }
            ToastUtil.postShortCustomToast("截图失败，请重试");
        }
    }

    private void handleCapturedImage(String requestId, String image) {
        // After onDestroy the executor is shut down and late images are ignored.
        if (executor.isShutdown()) {
            return;
        }
        cancelShareTimeout();
        String requestKey = normalizeShareKey(requestId);
        // When nothing is active, the request key stands in, so no other controller is failed
        // later.
        String activeKey = TextUtils.isEmpty(activeShareKey) ? requestKey : activeShareKey;
        String fileName = imageNameFor(requestKey);
        // Decoding and writing happen off the main thread; the results come back through
        // runOnUiThread.
        executor.execute(() -> captureInBackground(image, fileName, requestKey, activeKey));
    }

    private void failCapture(String key) {
        // Same finishing sequence as the capture timeout, with the timer cancelled first.
        cancelShareTimeout();
        ShareCaptureController controller = controllerFor(key);
        ShareCaptureController.CaptureOutcome outcome = controller.completeCapture(false);
        handleCaptureOutcome(key, outcome, null);
        finishCapture(key);
    }

    private boolean isCapturingKey(String key) {
        return captureStartTime > 0L && TextUtils.equals(sheetKey, key);
    }

    private boolean isWaitingKey(String key) {
        return waitStartTime > 0L && TextUtils.equals(waitKey, key);
    }

    private boolean hasCachedFile(String key) {
        String path = imagePathFor(key);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        return file != null && file.exists() && file.length() > 0;
    }

    private boolean matchesResult(ResultMeta resultMeta) {
        // The result's file id, title and file name must equal audioId, sourceId and fileSource
        // respectively.
        return TextUtils.equals(nullToEmpty(resultMeta.getFileId()), audioId)
                && TextUtils.equals(orEmpty(resultMeta.getTitle()), sourceId)
                && TextUtils.equals(nullToEmpty(resultMeta.getFileName()), fileSource);
    }

    /**
     * 根据 JS 侧稳定事件展示内容并淡化转场
     */
    private void finishRender(String reason) {
        if (webView == null) {
            return;
        }
        // Returns unless the page has finished and is not yet revealed, so the stable timer, the
        // fallback timer and the bridge notice reveal it at most once.
        if (!pageFinished) {
            return;
        }
        pageFinished = false;
        webView.removeCallbacks(renderStableRunnable);
        webView.removeCallbacks(fallbackRunnable);

        webView.setAlpha(0f);
        webView.setVisibility(View.VISIBLE);
        webView.animate().alpha(1f).setDuration(80L).start();

        // The first reveal also starts the background capture of the share images.
        prepareShareImages();
    }

    /**
     * 延迟触发稳定态渲染
     */
    private void scheduleStableRender() {
        if (webView == null) {
            return;
        }
        if (!pageFinished) {
            return;
        }
        // Debounce: each call restarts the 80 ms wait instead of adding a second timer.
        webView.removeCallbacks(renderStableRunnable);
        webView.postDelayed(renderStableRunnable, RENDER_STABLE_DELAY_MS);
    }

    private void rescheduleStableRender() {
        if (webView == null || !pageFinished) {
            return;
        }
        // Same debounce, driven by height reports from the page.
        webView.removeCallbacks(renderStableRunnable);
        webView.postDelayed(renderStableRunnable, RENDER_STABLE_DELAY_MS);
    }

    /**
     * 兜底调度避免渲染通知丢失导致页面长期黑屏
     */
    private void scheduleFallbackTimeout() {
        if (webView == null) {
            return;
        }
        if (!pageFinished) {
            return;
        }
        // Restarted on each page finish, so only the latest page's fallback is pending.
        webView.removeCallbacks(fallbackRunnable);
        webView.postDelayed(fallbackRunnable, FALLBACK_RENDER_DELAY_MS);
    }

    /**
     * 把 Base64 图片解码并保存到本地缓存目录
     */
    private File saveBase64Image(String base64, String fileName) throws IOException {
        if (TextUtils.isEmpty(base64)) {
            throw new IOException("base64 image is empty");
        }
        String payload = base64;
        // Strips a data-URL header: for "data:image/png;base64,AAAA" the payload is "AAAA". If the
        // comma is the last character, the whole string is kept.
        int commaIndex = base64.indexOf(',');
        if (commaIndex >= 0 && commaIndex + 1 < base64.length()) {
            payload = base64.substring(commaIndex + 1);
        }
        if (TextUtils.isEmpty(payload)) {
            throw new IOException("base64 image content is empty");
        }
        // Malformed Base64 makes decode throw, and captureInBackground turns that into a failed
        // capture.
        byte[] data = Base64.decode(payload, Base64.DEFAULT);
        File dir = new File(AppConfig.getImagePath());
        // A file sitting at the directory path is deleted and replaced by a directory; if neither
        // step works, an IOException is thrown.
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            throw new IOException("share image dir unavailable: " + dir.getAbsolutePath());
        }
        File file = new File(dir, fileName);
        // Overwrites any earlier image with the same name for this key.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        }
        return file;
    }

    private void shareToTarget(ImageTextShareFragment.ShareTarget target) {
        // Every target receives the normal image, never the QR one.
        String imagePath = imagePathFor(SHARE_KEY_NORMAL);
        File file = new File(imagePath);
        if (!file.exists() || file.length() <= 0) {
            ToastUtil.postShortCustomToast("图片文件不存在");
            return;
        }
        if (target == ImageTextShareFragment.ShareTarget.WX_SESSION) {
            // The last argument selects the scene: 0 for the WX_SESSION target, 1 for WX_TIMELINE.
            new WxShare().shareImageToWx(this, imagePath, 0);
        } else if (target == ImageTextShareFragment.ShareTarget.WX_TIMELINE) {
            new WxShare().shareImageToWx(this, imagePath, 1);
        } else if (target == ImageTextShareFragment.ShareTarget.QQ) {
            Tencent tencentApi = TencentSdkFactory.createTencentApi(this);
            if (tencentApi != null) {
                // This activity is the listener, so QQ results reach onComplete, onCancel and
                // onError.
                QqShare.shareAudioToQq(this, tencentApi, imagePath, this);
            } else {
                ToastUtil.postShortCustomToast("分享失败");
            }
        } else if (target == ImageTextShareFragment.ShareTarget.ALBUM) {
            saveToAlbum(file);
        } else if (target == ImageTextShareFragment.ShareTarget.MORE) {
            ShareFileUtil.shareFileChooser(this, imagePath);
        }
    }

    private void saveToAlbum(File file) {
        if (file == null || !file.exists() || file.length() <= 0) {
            ToastUtil.postShortCustomToast("图片文件不存在");
            return;
        }
        try {
            // Below Android Q, insertImage copies the file into the media store; a scan broadcast
            // is sent only when StorageConstants reports legacy storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        file.getAbsolutePath(),
                        file.getName(),
                        null
                );
                if (StorageConstants.isLegacyStorage(Build.VERSION.SDK_INT)) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
                ToastUtil.postShortCustomToast("已保存到相册");
                return;
            }
            long time = System.currentTimeMillis();
            // DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds;
            // for example 12345678 ms becomes 12345 s.
            long seconds = time / 1000L;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, StorageConstants.getPicturesDirectory());
            values.put(MediaStore.Images.Media.DATE_TAKEN, time);
            values.put(MediaStore.Images.Media.DATE_ADDED, seconds);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, seconds);
            // The row stays pending while bytes are copied, and the update below clears IS_PENDING
            // so that the finished image becomes visible.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = getContentResolver().openOutputStream(uri);
                     FileInputStream in = new FileInputStream(file)) {
                    if (out == null) {
                        throw new IllegalStateException("openOutputStream returned null");
                    }
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                }
                ContentValues updated = new ContentValues();
                updated.put(MediaStore.Images.Media.IS_PENDING, 0);
                updated.put(MediaStore.Images.Media.DATE_TAKEN, time);
                updated.put(MediaStore.Images.Media.DATE_ADDED, seconds);
                updated.put(MediaStore.Images.Media.DATE_MODIFIED, seconds);
                getContentResolver().update(uri, updated, null, null);
                ToastUtil.postShortCustomToast("已保存到相册");
                return;
            }
            // A null insert result means no media row was created, so this counts as a failed
            // save.
            ToastUtil.postShortCustomToast("保存失败");
        } catch (Exception e) {
            ToastUtil.postShortCustomToast("保存失败");
        }
    }

    private JSONObject buildCaptureMessage(String key) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("type", "page:capture");
        payload.put("sid", key);
        // When StringMatch.matchesNonNull matches the key to the QR key, the page gets the banner,
        // the share link, the duration in seconds (e.g. 95500 ms gives 95) and the create time, or
        // the current time when none is known. The normal image gets the slogan instead.
        boolean privateMode = StringMatch.matchesNonNull(key, SHARE_KEY_QR);
        payload.put("banner", privateMode);
        if (privateMode) {
            payload.put("slogan", false);
            payload.put("shareLink", shareLink);
            payload.put("duration", durationMs > 0L ? durationMs / 1000L : 0L);
            payload.put("datetime", createTimeMs > 0L ? createTimeMs : System.currentTimeMillis());
        } else {
            payload.put("slogan", true);
        }
        return payload;
    }

    private void applyCaptureOutcomes(String key, ShareCaptureController.CaptureOutcome normalOutcome,
                                      File file, String activeKey, ShareCaptureController.CaptureOutcome activeOutcome) {
        // Order: the requested key's outcome, then the active key's, then the queue advances past
        // the active key.
        handleCaptureOutcome(key, normalOutcome, file);
        handleCaptureOutcome(activeKey, activeOutcome, null);
        finishCapture(activeKey);
    }

    private void captureInBackground(String image, String fileName, String requestKey, String activeKey) {
        File file = null;
        try {
            file = saveBase64Image(image, fileName);
        } catch (Exception ignored) {
            file = null;
        }
        final File savedFile = file;
        // Only decoding and writing run on the executor. Controller state and the capture markers
        // are updated on the main thread.
        runOnUiThread(() -> completeCapturedImage(savedFile, requestKey, activeKey));
    }

    private void completeCapturedImage(File file, String requestKey, String activeKey) {
        ShareCaptureController.CaptureOutcome normalOutcome;
        // Clears whichever marker, capture or wait, belongs to the returned key.
        if (isCapturingKey(requestKey)) {
            clearActiveCapture(requestKey);
        } else if (isWaitingKey(requestKey)) {
            clearWaitCapture(requestKey);
        }
        // Success requires that the written file exists.
        normalOutcome = controllerFor(requestKey).completeCapture(file != null && file.exists());
        ShareCaptureController.CaptureOutcome activeOutcome = ShareCaptureController.CaptureOutcome.NONE;
        // If the page returned an image for a key other than the active one, the active capture is
        // failed. For example, with QR active and a normal image returned, the normal controller
        // succeeds and the QR key falls back to the normal image.
        if (!TextUtils.equals(activeKey, requestKey)) {
            activeOutcome = controllerFor(activeKey).completeCapture(false);
        }
        ShareCaptureController.CaptureOutcome finalOutcome = activeOutcome;
        final ShareCaptureController.CaptureOutcome normalOutcomeFinal = normalOutcome;
        final File finalFile = file;
        final String finalRequestKey = requestKey;
        final String finalActiveKey = activeKey;
        // This runs on the main thread: first the requested key's outcome, then the active key's,
        // then the queue moves on.
        applyCaptureOutcomes(finalRequestKey, normalOutcomeFinal, finalFile,
                finalActiveKey, finalOutcome);
    }

}
