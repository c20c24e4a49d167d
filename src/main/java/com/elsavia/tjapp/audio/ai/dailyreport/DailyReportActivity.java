/*
 * Hosts a WebView that renders a daily or weekly report page, zooms it in from and back out to a
 * snapshot of the item that launched it, and turns page-side image captures into a shareable file.
 * The static start helpers check connectivity and pack the report JSON, normalized type and task
 * id into the intent. onCreate reads them back, claims a prewarmed WebView or creates one, and
 * injects the JSON once the page is ready. The page reports its render state and streams captures
 * through a JavaScript bridge. Those callbacks hop to the main handler or to a single-thread IO
 * executor, and requestId, captureFinished and shareGate decide which capture is still current. A
 * successful render starts a silent preheat capture so a later share tap can reuse the cached
 * file, while subscription toggling goes through a SequenceLock and drops results whose lock or
 * user no longer match.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ReportUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.PeriodicReportSettings;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import anim.EaseInterpolator;
import app.databinding.ContainerBindingBase;
import log.AppLogger;
import app.callback3.OperationResult;
import app.settings.PushPermissionChecker;
import app.report.FloatMathUtils;
import app.report.NotificationActions;
import app.report.RatioUtils;
import app.report.ReportScripts;
import app.report.WindowStateUtils;
import io.reactivex.functions.Consumer;
import statusbar.StatusBarUtils;
import certification.SharedPrefsUtil;
import ui.swipe.SequenceLock;
import jsbridge.UrlHostChecker;

public class DailyReportActivity extends BaseActivity {
    private static final String EXTRA_REPORT_JSON = "extra_report_json";
    private static final String EXTRA_REPORT_TYPE = "extra_report_type";
    private static final String EXTRA_REPORT_TASK_ID = "extra_report_task_id";
    private static final String EXTRA_TRANSITION_ENABLED = "extra_daily_report_transition_enabled";
    private static final String EXTRA_TRANSITION_TOKEN = "extra_daily_report_transition_token";
    /**
     * normalizeReportType maps anything but a case-insensitive "weekly" to "daily", so these two
     * strings are the only report types the activity ever holds.
     */
    private static final String REPORT_TYPE_DAILY = "daily";
    private static final String REPORT_TYPE_WEEKLY = "weekly";
    /**
     * Every URL check compares against this exact string: it is the only main-frame URL allowed to
     * load, the only one whose onPageFinished counts as ready, and the only one that keeps the
     * bridge interface.
     */
    private static final String DAILY_REPORT_URL = "https://daily-report.example/twjy/daily-report/index.html";
    /**
     * Gates the single capture in flight: startShare and deliverShareFile proceed only when
     * start(id) accepts a new id, and the completion and error paths call reset or finish so a
     * later share can begin.
     */
    private final CaptureSession shareGate = new CaptureSession();
    /**
     * Writes decoded capture chunks to the share file; begin, writeChunk and finish are run on
     * ioExecutor, and abort is queued there when a capture fails.
     */
    private final DailyReportImageWriter shareFileStore = new DailyReportImageWriter();
    /**
     * A single thread runs file begin, chunk writes, finish and abort in submission order, so the
     * pieces of one capture cannot overtake each other.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Kept apart from ioExecutor so that pruning old share files at startup cannot delay the
     * writes of a capture.
     */
    private final ExecutorService cleanupExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once a request has failed; isActiveRequest then rejects late chunks for that id, and
     * compareAndSet in finishShareWithError lets only the first failure through. Each new request
     * clears it.
     */
    private final AtomicBoolean captureFinished = new AtomicBoolean();
    /**
     * Random per activity instance; it names this instance's share file in getShareFile and is
     * passed to pruneRetired with the cache directory.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private ContainerBindingBase binding;
    private ProgressWebView webView;
    private DailyReportMessageBridge bridge;
    private Runnable shareTimeoutTask;
    /**
     * Id of the capture currently expected from the page, read from bridge and IO threads; null
     * means no capture is pending.
     */
    private volatile String requestId;
    /**
     * Phase announced by onCaptureStart; chunk and completion messages carrying any other phase
     * fail the request.
     */
    private volatile int sharePhase;
    private boolean preheatRequested;
    private String requestReportKey;
    /**
     * Snapshot of renderCount taken when a capture starts, -1 while idle; onRenderResult compares
     * it with renderCount to detect a re-render during the capture.
     */
    private volatile int renderToken = -1;
    /**
     * Incremented on every page start and every "rendering" state, so any new render makes a
     * running capture stale.
     */
    private volatile int renderCount;
    /**
     * Incremented on page start and on each visual-state request; only a callback whose sequence
     * still equals this value may set frameReady.
     */
    private long callbackSeq;
    private String lastRenderState;
    private String taskId;
    private String reportJson;
    private String reportType;
    private boolean pageReady;
    private boolean reportReady;
    private Runnable renderWaitTask;
    private boolean shareQueued;
    /**
     * Last finished share image and the report key it was built for; reused only while
     * buildReportKey still returns the same key.
     */
    private File cachedShareFile;
    private String cachedShareKey;
    /**
     * Remembered error for a report key, set only for a non-stale "too long" failure, so repeated
     * share taps on the same report toast at once instead of capturing again.
     */
    private String errorKey;
    private int errorResId;
    private float touchStartY;
    private boolean pulling;
    private boolean pullDirectionDown;
    private boolean scrollTipShown;
    private float pullOffset;
    private ValueAnimator pullAnimator;
    private boolean frameReady;
    private boolean transitionEnabled;
    private Runnable rendererProbeTask;
    /**
     * Uptime in milliseconds after which renderer probing stops, set 10 seconds ahead when probing
     * starts.
     */
    private long probeDeadline;
    private ValueAnimator transitionAnimator;
    private String transitionToken;
    private ViewSnapshots.Snapshot transitionSnapshot;
    private FrameLayout contentLayout;
    private View snapshotScrim;
    private ImageView snapshotView;
    private boolean pendingNotificationSettings;
    private boolean notificationEnabled;
    private boolean urlLoaded;
    private boolean rendererClaimed;
    private boolean rendererReady;
    private volatile boolean destroyed;
    private boolean revealReady;
    private boolean revealStarted;
    private boolean openTransitionFinished;
    private boolean transitionFinishing;
    private boolean loadingShown;
    private String userId;
    private SequenceLock subscriptionState;

    /**
     * Linear interpolation: fraction 0 gives start and 1 gives end; lerp(0.5f, 1f, 0.5f) returns
     * 0.75f.
     */
    private static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /**
     * Clamps to the 0..1 range View.setAlpha expects; 1.3f becomes 1f and -0.2f becomes 0f.
     */
    private static float clampAlpha(float alpha) {
        return Math.max(0f, Math.min(1f, alpha));
    }

    public static String getDailyReportUrl() {
        return DAILY_REPORT_URL;
    }

    /**
     * Plain launch without activity options, so the transition extra is never set on this path.
     */
    public static void start(Context context, String reportJson, String reportType, String taskId) {
        startWithBundle(context, reportJson, reportType, taskId, null);
    }

    public static void startWithBundle(
            Context context,
            String reportJson,
            String reportType,
            String taskId,
            Bundle activityOptions
    ) {
        // The page is remote, so when offline checkNetwork shows a toast and nothing is started.
        if (!checkNetwork(context)) {
            return;
        }
        Intent intent = new Intent(context, DailyReportActivity.class);
        applyExtras(intent, reportJson, reportType, taskId);

        // The bundle is used only when isNotOreo passes; otherwise no transition extra is added
        // and the plain startActivity branch runs.
        boolean supportsTransition = WindowStateUtils.isNotOreo(Build.VERSION.SDK_INT);
        if (activityOptions != null && supportsTransition) {
            intent.putExtra(EXTRA_TRANSITION_ENABLED, true);
        }

        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for the launch.
        boolean startFromActivity = context instanceof Activity;
        if (!startFromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (activityOptions != null && supportsTransition && startFromActivity) {
            context.startActivity(intent, activityOptions);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Token-driven variant: onCreate passes the token to ViewSnapshots.take, no options bundle is
     * used, and the default window animation is suppressed so only the snapshot zoom is seen.
     */
    public static void startWithTransition(
            Context context,
            String reportJson,
            String reportType,
            String taskId,
            String transitionToken
    ) {
        if (!checkNetwork(context)) {
            return;
        }
        Intent intent = new Intent(context, DailyReportActivity.class);
        applyExtras(intent, reportJson, reportType, taskId);

        boolean supportsTransition = WindowStateUtils.isNotOreo(Build.VERSION.SDK_INT);
        // Both extras are needed, because onCreate enables the transition only when the flag is
        // set and a snapshot is found for the token.
        if (!TextUtils.isEmpty(transitionToken) && supportsTransition) {
            intent.putExtra(EXTRA_TRANSITION_ENABLED, true);
            intent.putExtra(EXTRA_TRANSITION_TOKEN, transitionToken);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the report above the main screen: a live main activity from ActivityStack launches it
     * directly, otherwise a main activity and the report are started together so that back leads
     * to the main screen.
     */
    public static void startWithMainBackStack(Context context, String reportJson, String reportType, String taskId) {
        if (context == null) {
            return;
        }
        if (!checkNetwork(context)) {
            return;
        }
        Reference mainActivityRef = ActivityStack.getMainActivityRef();
        Activity mainActivity;
        if (mainActivityRef == null) {
            mainActivity = null;
        } else {
            mainActivity = (Activity) mainActivityRef.get();
        }
        // A finishing or destroyed activity is not used as the launch context and falls through to
        // the fresh-stack path.
        if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            start(mainActivity, reportJson, reportType, taskId);
            return;
        }

        // CLEAR_TOP with SINGLE_TOP reuses an existing main instance in the task instead of
        // stacking a second one, and NEW_TASK allows starting from a non-activity context.
        Intent mainIntent = new Intent(context, NewMainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent activityIntent = new Intent(context, DailyReportActivity.class);
        applyExtras(activityIntent, reportJson, reportType, taskId);
        // startActivities puts the intents on the stack in array order, so the main activity ends
        // up directly below the report.
        context.startActivities(new Intent[]{mainIntent, activityIntent});
    }

    private static void applyExtras(Intent intent, String reportJson, String reportType, String taskId) {
        // Null or whitespace-only JSON is left out, so onCreate reads null;
        // ReportScripts.isEnabledWithText then chooses between the detail and preview scripts.
        if (reportJson != null && !reportJson.trim().isEmpty()) {
            intent.putExtra(EXTRA_REPORT_JSON, reportJson);
        }
        intent.putExtra(EXTRA_REPORT_TYPE, normalizeReportType(reportType));
        if (!TextUtils.isEmpty(taskId)) {
            intent.putExtra(EXTRA_REPORT_TASK_ID, taskId);
        }
    }

    /**
     * "Weekly" and "WEEKLY" become "weekly"; null, "" or "monthly" all become "daily".
     */
    private static String normalizeReportType(String reportType) {
        return REPORT_TYPE_WEEKLY.equalsIgnoreCase(reportType) ? REPORT_TYPE_WEEKLY : REPORT_TYPE_DAILY;
    }

    /**
     * A null context fails quietly with no toast; a connected network passes, and otherwise the
     * user sees the network_unavailable toast.
     */
    private static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        if (NetworkUtils.isNetworkConnected()) {
            return true;
        }
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.network_unavailable));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewSnapshots.take looks up the snapshot saved under this token; a null result turns the
        // transition off below.
        transitionToken = getIntent().getStringExtra(EXTRA_TRANSITION_TOKEN);
        transitionSnapshot = ViewSnapshots.take(transitionToken);
        // The zoom runs only when all five conditions hold: the launcher asked for it, the SDK
        // check passes, no magic-window configuration is reported, the activity is not in
        // multi-window mode, and a snapshot exists.
        transitionEnabled = getIntent().getBooleanExtra(EXTRA_TRANSITION_ENABLED, false)
                && WindowStateUtils.isNotOreo(Build.VERSION.SDK_INT)
                && !WindowStateUtils.hasHwMagicWindows(getResources().getConfiguration().toString())
                && !isInMultiWindowMode()
                && transitionSnapshot != null;
        // A snapshot that will not be animated would keep its bitmap alive, so it is recycled and
        // dropped right away.
        if (!transitionEnabled && transitionSnapshot != null) {
            transitionSnapshot.recycleBitmap();
            transitionSnapshot = null;
        }
        if (transitionEnabled) {
            // A transparent window lets the launching screen stay visible behind the snapshot
            // while it zooms; without a transition the window gets the normal opaque background.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } else {
            getWindow().setBackgroundDrawableResource(R.color.bg_color);
        }
        // Everything below touches binding, so setContentView has to come first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_report);
        cleanupOldShareFiles();
        setNormalTheme();
        reportJson = getIntent().getStringExtra(EXTRA_REPORT_JSON);
        reportType = normalizeReportType(getIntent().getStringExtra(EXTRA_REPORT_TYPE));
        taskId = getIntent().getStringExtra(EXTRA_REPORT_TASK_ID);
        initSubscriptionState();
        // attachWebView must run before prepareTransitionSnapshot and initWebView, which both use
        // webView; initWebView also reuses the bridge when a lease supplied one.
        attachWebView();
        prepareTransitionSnapshot();
        refreshNotificationIcon();
        bindClickListeners();
        initWebView();
        markReportRead();
    }

    private void cleanupOldShareFiles() {
        File cacheDir = getCacheDir();
        // Files retired more than 24 hours ago (86,400,000 ms) count as old.
        long cutoff = System.currentTimeMillis() - 86400000L;
        try {
            // Pruning is best effort; the executor rejects work only after shutdown, and then the
            // cleanup is skipped.
            cleanupExecutor.execute(() -> cleanupCacheFiles(cacheDir, cutoff));
        } catch (RejectedExecutionException ignored) {
        }
    }

    private void bindClickListeners() {
        binding.imageFirst.setOnClickListener(this::onBackButtonClick);
        binding.frameSecond.setOnClickListener(this::onNotificationIconClick);
        binding.frameCenter.setOnClickListener(this::onShareButtonClick);
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int source) {
    }

    /**
     * Makes the status bar translucent and pads constraintContent below it; when light status
     * icons cannot be set, a fixed status bar colour is applied instead.
     */
    private void setNormalTheme() {
        StatusBarUtils.makeTranslucent(this);
        StatusBarUtils.applyPaddingTo(this, binding.constraintContent);
        if (!StatusBarUtils.setLightStatusIcons(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    private void onBackButtonClick(View view) {
        handleBackTransition();
    }

    private void onNotificationIconClick(View view) {
        onNotificationToggle();
    }

    private void onShareButtonClick(View view) {
        // The analytics event fires before any checks, so it is counted even when the share ends
        // in an error toast.
        IDataUtils.reportSimpleEventWithModule(this, "H230004", "H23");
        onShareClicked();
    }

    private void initSubscriptionState() {
        // The user id is captured with the lock so that onSubscriptionResult can ignore replies
        // that arrive after an account switch.
        userId = AccountManager.getInstance().getmUserid();
        subscriptionState = new SequenceLock(PeriodicReportSettings.isSubscribed(userId, false));
    }

    private void refreshNotificationIcon() {
        // The selected icon needs both system notification permission and an enabled subscription,
        // and the toggle stays disabled while the lock is held.
        notificationEnabled = PushPermissionChecker.isGranted(this);
        boolean subscribed = subscriptionState != null && subscriptionState.isEnabled();
        boolean enabled = notificationEnabled && subscribed;
        binding.imageSecond.setImageResource(enabled
                ? R.drawable.icon_report_notification_select
                : R.drawable.icon_report_notification_normal);
        binding.frameSecond.setEnabled(subscriptionState == null || !subscriptionState.isLocked());
    }

    private void onNotificationToggle() {
        if (destroyed) {
            return;
        }
        // Refreshing first makes notificationEnabled reflect the current system permission before
        // it is reported and used to pick the action.
        refreshNotificationIcon();
        boolean subscribed = subscriptionState != null && subscriptionState.isEnabled();
        // The event is reported only for logged-in users who are not visitors; "th_app_visitor"
        // defaults to true, which suppresses it.
        if (!SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)
                && AccountManager.getInstance().isLogin()) {
            ReportUtils.reportEvent(2, notificationEnabled, subscribed);
        }
        // When the action calls for settings, the flag is set so that onResume can subscribe after
        // the user returns with permission granted; otherwise the subscription is flipped from its
        // current state.
        if ("OPEN_NOTIFICATION_SETTINGS".equals(NotificationActions.actionFor(notificationEnabled))) {
            pendingNotificationSettings = true;
            PushPermissionChecker.openSettings(this);
            return;
        }
        requestSubscription(!subscribed);
    }

    private void requestSubscription(boolean subscribe) {
        // Rebuilds the lock if it is missing, so the calls below never see a null
        // subscriptionState.
        if (subscriptionState == null) {
            initSubscriptionState();
        }
        if (!subscriptionState.isLocked()) {
            // A return of -1 means acquire started no request, so nothing is sent and the icon is
            // left unchanged.
            long request = subscriptionState.acquire(subscribe);
            if (request == -1) {
                return;
            }
            // The refresh shows the icon and the disabled toggle for the lock as acquired, before
            // the server answers.
            refreshNotificationIcon();
            // The lock and user are captured now so a reply can be matched to the state that sent
            // it, even if subscriptionState or the account change in the meantime.
            SequenceLock lock = subscriptionState;
            String requestUserId = userId;
            mCompDisposable.add(ApiClient.getInstance()
                    .setPeriodicReportSubscribe(subscribe)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            onSubscriptionResult(lock, request, requestUserId, true);
                        }

                        @Override
                        protected void onFailure(String code, String message) {
                            onSubscriptionResult(lock, request, requestUserId, false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            onSubscriptionResult(lock, request, requestUserId, false);
                        }
                    }));
        }
    }

    private void onSubscriptionResult(SequenceLock lock, long request, String expectedUserId, boolean success) {
        // Replies for a replaced lock or for a different logged-in user are discarded without
        // touching storage or the UI.
        if (subscriptionState != lock
                || !TextUtils.equals(expectedUserId, AccountManager.getInstance().getmUserid())) {
            return;
        }
        // Storage, toasts and the icon are updated only when release accepts this request token.
        if (lock.release(request, success)) {
            if (success) {
                // The stored flag follows lock.isEnabled() after release rather than the value
                // that was requested.
                PeriodicReportSettings.setSubscribed(expectedUserId, lock.isEnabled());
                if (lock.isEnabled()) {
                    ToastUtil.postShortCustomToast(getString(R.string.echo_subscription_enabled_toast));
                }
            } else {
                ToastUtil.postShortCustomToast(getString(R.string.net_error));
            }
            refreshNotificationIcon();
        }
    }

    /**
     * Fire-and-forget read-status update for the task; a null response, a code other than "0" or
     * "000000", or a network error is only logged. Without a task id nothing is sent.
     */
    private void markReportRead() {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        mCompDisposable.add(ApiClient.getInstance()
                .postReportStatus(taskId)
                .subscribe(new Consumer<ResponseData<Object>>() {
                    @Override
                    public void accept(ResponseData<Object> n) {
                        if (n == null || (!"0".equals(n.getCode()) && !"000000".equals(n.getCode()))) {
                            AppLogger.warn("DailyReportActivity",
                                    "periodic report read status update failed: " + taskId);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        AppLogger.warn("DailyReportActivity",
                                "periodic report read status request failed: " + taskId);
                    }
                }));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // attachWebView normally sets webView, so this return only guards against a missing view.
        if (webView == null) {
            return;
        }
        setupWebViewTouch(webView);
        // The scroll listener drives the divider's alpha and the one-time scroll-to-bottom event
        // from the same vertical offset.
        webView.setOnScrollChangedListener(new ProgressWebView.onScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                updateScrollHintAlpha(t);
                trackScrollToBottom(webView, t, oldt);
            }
        });
        DailyReportPrewarmer.configureSettings(webView);
        WebBridgeCallback callback = new WebBridgeCallback();
        // A fresh bridge is created and registered under "DailyReportBridge" only when
        // UrlHostChecker accepts the report URL; a bridge that came with the lease only has its
        // listener replaced.
        if (bridge == null) {
            bridge = new DailyReportMessageBridge(callback);
            if (UrlHostChecker.isKnownUrl(DAILY_REPORT_URL)) {
                webView.addJavascriptInterface(bridge, "DailyReportBridge");
            }
        } else {
            bridge.setListener(callback);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Subframe navigations are allowed; a main-frame navigation to anything but the
                // exact report URL is blocked by returning true.
                if (!request.isForMainFrame()) {
                    return false;
                }
                return !DAILY_REPORT_URL.equals(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !DAILY_REPORT_URL.equals(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the report URL counts as ready; finishing any other page leaves pageReady
                // false.
                if (DAILY_REPORT_URL.equals(url)) {
                    onPageReady();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new document invalidates the old one: the counters move on so pending frame
                // callbacks and captures turn stale, the ready flags drop, cached share images and
                // remembered errors are cleared, and any pending capture is failed.
                renderCount++;
                callbackSeq++;
                frameReady = false;
                pageReady = false;
                reportReady = false;
                hideIndicator();
                clearShareCaches();
                if (requestId != null) {
                    reportShareFailure(requestId);
                }
                // Only the report page itself may talk to the native bridge.
                if (!DAILY_REPORT_URL.equals(url) || !UrlHostChecker.isKnownUrl(url)) {
                    view.removeJavascriptInterface("DailyReportBridge");
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        // Probing covers a claimed WebView whose page may already be loaded, while
        // loadPageIfNeeded loads the URL only into a fresh WebView.
        probeRendererReady();
        loadPageIfNeeded();
    }

    // A prewarmed WebView may already have the page loaded; poll until its render function is available.
    private void probeRendererReady() {
        // A fresh WebView reaches onPageReady through onPageFinished, so probing is skipped for
        // it.
        if (!rendererClaimed) {
            return;
        }
        // A lease that is already ready skips polling and injects the report immediately.
        if (rendererReady) {
            AppLogger.debug("DailyReportShare", "claimed renderer ready");
            onPageReady();
            return;
        }
        probeDeadline = SystemClock.uptimeMillis() + 10000L;
        // The runnable is stored so that stopProbe can remove it and onProbeResult can tell
        // whether an answer belongs to the current probe.
        Runnable task = rendererProbeTask = this::probeRendererStep;
        mainHandler.post(task);
        AppLogger.debug("DailyReportShare", "claimed renderer probing started");
    }

    private void probeRendererStep() {
        Runnable task = rendererProbeTask;
        ProgressWebView currentWebView = webView;
        if (task == null || currentWebView == null) {
            stopProbe();
            return;
        }
        boolean timedOut = SystemClock.uptimeMillis() >= probeDeadline;
        // ready is passed as false because nothing has been evaluated yet, so RetryPolicy can stop
        // the probe before spending another script evaluation.
        if (RetryPolicy.decide(destroyed, pageReady, currentWebView.getUrl(),
                DAILY_REPORT_URL, false, timedOut)
                == RetryPolicy.Decision.STOP) {
            AppLogger.debug("DailyReportShare", "claimed renderer probing stopped before evaluate, timedOut="
                    + timedOut + ", url=" + currentWebView.getUrl());
            stopProbe();
            return;
        }
        try {
            // Asks the page whether its renderReportDetail function exists yet; the answer goes to
            // onProbeResult with the task and WebView captured for this step.
            currentWebView.evaluateJavascript("typeof window.renderReportDetail === 'function'",
                    value -> onProbeResult(task, currentWebView, value));
        } catch (RuntimeException e) {
            AppLogger.debug("DailyReportShare", "claimed renderer probing evaluate failed");
            stopProbe();
        }
    }

    private void onProbeResult(Runnable task, ProgressWebView targetWebView, String value) {
        // Answers from a stopped or replaced probe, or from a WebView that has since been swapped,
        // are ignored.
        if (task != rendererProbeTask || targetWebView != webView) {
            return;
        }
        // evaluateJavascript returns its result JSON-encoded, so a true boolean arrives as the
        // string "true".
        boolean ready = "true".equals(value);
        boolean timedOut = SystemClock.uptimeMillis() >= probeDeadline;
        RetryPolicy.Decision decision = RetryPolicy.decide(destroyed, pageReady,
                targetWebView.getUrl(), DAILY_REPORT_URL, ready, timedOut);
        if (decision == RetryPolicy.Decision.READY) {
            AppLogger.debug("DailyReportShare", "claimed renderer probing ready");
            stopProbe();
            onPageReady();
            return;
        }
        if (decision == RetryPolicy.Decision.RETRY) {
            // RETRY reposts the same runnable after 50 ms, so the identity check above keeps
            // matching and polling continues until RetryPolicy answers READY or STOP.
            mainHandler.postDelayed(task, 50L);
            return;
        }
        AppLogger.debug("DailyReportShare", "claimed renderer probing stopped, timedOut="
                + timedOut + ", url=" + targetWebView.getUrl());
        stopProbe();
    }

    private void stopProbe() {
        Runnable task = rendererProbeTask;
        if (task == null) {
            return;
        }
        // Removing the posted runnable and nulling the field both matter: the null makes in-flight
        // evaluate callbacks fail the identity check in onProbeResult.
        mainHandler.removeCallbacks(task);
        rendererProbeTask = null;
    }

    private void attachWebView() {
        // A leased WebView comes with its bridge and readiness flag; rendererClaimed stops
        // loadPageIfNeeded from reloading it and turns on probing.
        DailyReportPrewarmer.Lease lease = DailyReportPrewarmer.getInstance()
                .claim(this, DAILY_REPORT_URL);
        if (lease != null) {
            webView = lease.getWebView();
            bridge = lease.getBridge();
            rendererClaimed = true;
            rendererReady = lease.isReady();
            AppLogger.debug("DailyReportShare", "attach claimed ready=" + rendererReady);
        } else {
            webView = DailyReportPrewarmer.createWebView(this);
            AppLogger.debug("DailyReportShare", "attach fresh");
        }
        // A leased view may still have another parent, and addView throws when the child already
        // has one.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // The WebView fills frameRight (-1 is MATCH_PARENT for both dimensions).
        binding.frameRight.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private void loadPageIfNeeded() {
        // urlLoaded makes the calls from initWebView and resetTransitionState load the page at
        // most once per activity.
        if (urlLoaded || destroyed || webView == null) {
            return;
        }
        urlLoaded = true;
        if (!rendererClaimed) {
            webView.loadUrl(DAILY_REPORT_URL);
        }
    }

    private void onPageReady() {
        // The pageReady guard lets onPageFinished, claimed readiness and the probe all call this
        // while the JSON is injected once per document; onPageStarted clears the flag for the next
        // one.
        if (destroyed || pageReady || webView == null) {
            return;
        }
        stopProbe();
        pageReady = true;
        AppLogger.debug("DailyReportShare", "page ready, claimed=" + rendererClaimed);
        injectReportJson();
    }

    private void injectReportJson() {
        if (!pageReady) {
            return;
        }
        // isEnabledWithText decides between rendering the preview for the report type and
        // rendering the detail from reportJson; either way the callback moves on to
        // waitForFrameReady.
        if (!ReportScripts.isEnabledWithText(true, reportJson)) {
            webView.evaluateJavascript(ReportScripts.renderReportPreview(reportType), this::onReportScriptResult);
            return;
        }
        webView.evaluateJavascript(ReportScripts.renderReportDetail(reportJson), this::onReportJsonScriptResult);
    }

    private void onReportScriptResult(String value) {
        waitForFrameReady();
    }

    private void onReportJsonScriptResult(String value) {
        waitForFrameReady();
    }

    private void waitForFrameReady() {
        if (destroyed || !pageReady || webView == null) {
            return;
        }
        // Each request takes a new sequence number; if two scripts finish and post sequences 5 and
        // 6, only the callback for 6 marks the frame ready.
        long seq = ++callbackSeq;
        webView.postVisualStateCallback(seq, new WebView.VisualStateCallback() {
            @Override
            public void onComplete(long frameSeq) {
                // A page start or a newer request changes callbackSeq, so a frame from an older
                // document or render cannot reveal the WebView.
                if (destroyed || frameSeq != callbackSeq) {
                    return;
                }
                frameReady = true;
                fadeInWebView();
            }
        });
    }

    private int dpToPx(int dp) {
        // Rounds to whole pixels; at density 3, 48 dp becomes 144 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void updateScrollHintAlpha(int scrollY) {
        if (binding == null || binding.dividerView == null) {
            return;
        }
        // RatioUtils.clampedRatio maps the scroll offset against 48 dp into the divider's alpha,
        // and a result of 0 hides the divider.
        float alpha = RatioUtils.clampedRatio(scrollY, dpToPx(48));
        binding.dividerView.setVisibility(alpha > 0f ? View.VISIBLE : View.INVISIBLE);
        binding.dividerView.setAlpha(alpha);
    }

    private void hideIndicator() {
        if (binding == null || binding.dividerView == null) {
            return;
        }
        binding.dividerView.setAlpha(0f);
        binding.dividerView.setVisibility(View.INVISIBLE);
    }

    private void trackScrollToBottom(ProgressWebView targetWebView, int scrollY, int oldt) {
        // The event fires at most once per activity, only after the report rendered, and only on a
        // downward scroll that reaches the point where the WebView cannot scroll further down.
        if (scrollTipShown || !pageReady || !reportReady) {
            return;
        }
        if (scrollY <= oldt) {
            return;
        }
        if (!targetWebView.canScrollVertically(1)) {
            scrollTipShown = true;
            IDataUtils.reportSimpleEventWithModule(this, "H230003", "H23");
        }
    }

    private void fadeInWebView() {
        // This is called both from the frame callback and from revealWebViewIfReady, so whichever
        // of the two conditions is met last triggers the 60 ms fade-in.
        if (!frameReady || !revealReady || webView == null || destroyed) {
            return;
        }
        webView.animate().cancel();
        webView.animate().alpha(1f).setDuration(60L).start();
    }

    private void prepareTransitionSnapshot() {
        if (!transitionEnabled) {
            return;
        }
        // Page content stays hidden until the zoom reaches its reveal point; the animation is
        // posted so it starts after layout, when on-screen positions are valid.
        revealStarted = false;
        binding.frameContainer.setAlpha(0f);
        webView.setAlpha(0f);
        binding.constraintContent.setAlpha(0f);
        binding.frameLeft.setVisibility(View.GONE);
        attachSnapshotOverlay();
        binding.frameContainer.post(this::startTransitionAnimation);
    }

    // Zooms the snapshot of the launching item up to full size, then reveals the page.
    private void startTransitionAnimation() {
        // Any missing piece (a destroyed activity, a disabled transition, no snapshot, a snapshot
        // in another window, or an overlay that cannot be attached) falls back to
        // resetTransitionState, which shows the page at once.
        if (destroyed
                || !transitionEnabled
                || transitionSnapshot == null
                || transitionSnapshot.isInOtherWindow(binding.frameContainer)
                || (!hasSnapshotViews() && !attachSnapshotOverlay())) {
            resetTransitionState();
            return;
        }
        // The launcher's bounds become coordinates inside the content layout, and the target is
        // those bounds grown by 12% and kept on screen.
        RectF from = toScreenRect(transitionSnapshot.getBounds(), contentLayout);
        RectF to = computeZoomRect(from);
        if (!isValidRect(from) || !isValidRect(to)) {
            resetTransitionState();
            return;
        }
        // The image view is laid out at the final rect and then scaled and translated back over
        // the source rect, so the animation only changes transforms and never relayouts.
        applyRectToView(snapshotView, to);
        snapshotView.setPivotX(to.width() / 2f);
        snapshotView.setPivotY(to.height() / 2f);
        applySnapshotTransform(from, to, 0f);
        snapshotView.setAlpha(1f);
        snapshotScrim.setAlpha(0f);
        // Hides the original item in the launching screen so it does not show twice while the copy
        // zooms.
        transitionSnapshot.hide();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        transitionAnimator = animator;
        animator.setDuration(300L);
        animator.setInterpolator(new EaseInterpolator());
        animator.addUpdateListener(valueAnimator -> onTransitionFrame(from, to, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check keeps the end of a replaced animator from clearing the newer
                // one.
                if (transitionAnimator == animation) {
                    transitionAnimator = null;
                }
                // revealReady is set here as well in case no frame reached the 0.82 reveal
                // threshold.
                revealReady = true;
                openTransitionFinished = true;
                revealWebViewIfReady();
            }
        });
        animator.start();
    }

    private void revealWebViewIfReady() {
        // revealStarted makes the fade-in run once even though both the frame update and the
        // animation end call this.
        if (!transitionEnabled || revealStarted || destroyed || binding == null || binding.frameContainer == null) {
            return;
        }
        if (!revealReady) {
            return;
        }
        revealStarted = true;
        binding.frameContainer.animate().cancel();
        binding.constraintContent.animate().cancel();
        binding.constraintContent.setAlpha(1f);
        // Fades the page in over 60 ms while the overlay fades out, then removes the overlay views
        // but keeps transitionSnapshot for the back transition.
        binding.frameContainer.animate()
                .alpha(1f)
                .setDuration(60L)
                .withEndAction(() -> hideOverlayNow())
                .start();
        if (snapshotScrim != null) {
            snapshotScrim.animate().alpha(0f).setDuration(60L).start();
        }
        if (snapshotView != null) {
            snapshotView.animate().alpha(0f).setDuration(60L).start();
        }
        fadeInWebView();
    }

    private void hideOverlayNow() {
        releaseSnapshotViews(false);
    }

    private void resetTransitionState() {
        // Fallback when the zoom cannot run: load the page if still needed, show all content,
        // release the overlay and snapshot (restoring the launcher view), and disable the
        // transition so back finishes plainly.
        loadPageIfNeeded();
        if (binding != null && binding.frameContainer != null) {
            binding.frameContainer.setAlpha(1f);
            webView.setAlpha(1f);
            binding.constraintContent.setAlpha(1f);
        }
        releaseSnapshotViews(true);
        transitionEnabled = false;
    }

    private boolean attachSnapshotOverlay() {
        // Needs a live bitmap and a FrameLayout content root; if either is missing, callers fall
        // back to a plain reveal or fade.
        if (transitionSnapshot == null
                || transitionSnapshot.getBitmap() == null
                || transitionSnapshot.getBitmap().isRecycled()) {
            return false;
        }
        View root = findViewById(android.R.id.content);
        if (!(root instanceof FrameLayout)) {
            return false;
        }
        contentLayout = (FrameLayout) root;
        // Old overlay views are removed first so that repeated calls never stack a second scrim or
        // image.
        releaseSnapshotViews(false);
        snapshotScrim = new View(this);
        snapshotScrim.setBackgroundColor(0);
        snapshotScrim.setAlpha(0f);
        snapshotView = new ImageView(this);
        snapshotView.setImageBitmap(transitionSnapshot.getBitmap());
        snapshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        snapshotView.setClipToOutline(false);
        snapshotView.setAlpha(0f);
        contentLayout.addView(snapshotScrim, new FrameLayout.LayoutParams(-1, -1));
        // Starts at 1x1 px; applyRectToView gives it its real size and position before it becomes
        // visible.
        contentLayout.addView(snapshotView, new FrameLayout.LayoutParams(1, 1));
        return true;
    }

    private void releaseSnapshotViews(boolean releaseTransitionSnapshot) {
        if (snapshotView != null) {
            snapshotView.animate().cancel();
            if (snapshotView.getParent() instanceof ViewGroup) {
                ((ViewGroup) snapshotView.getParent()).removeView(snapshotView);
            }
            snapshotView = null;
        }
        if (snapshotScrim != null) {
            snapshotScrim.animate().cancel();
            if (snapshotScrim.getParent() instanceof ViewGroup) {
                ((ViewGroup) snapshotScrim.getParent()).removeView(snapshotScrim);
            }
            snapshotScrim = null;
        }
        // Passing true also restores the launcher's view and frees the bitmap; false only removes
        // the overlay views and keeps the snapshot for later.
        if (releaseTransitionSnapshot && transitionSnapshot != null) {
            transitionSnapshot.restoreView();
            transitionSnapshot.recycleBitmap();
            transitionSnapshot = null;
        }
    }

    private boolean hasSnapshotViews() {
        // Both overlay views must still be children of contentLayout; frame callbacks use this to
        // stop once the overlay has been removed.
        return contentLayout != null
                && snapshotScrim != null
                && snapshotView != null
                && snapshotScrim.getParent() == contentLayout
                && snapshotView.getParent() == contentLayout;
    }

    /**
     * Subtracts baseLayout's on-screen origin; with the base at (0, 80), a rect whose top is 500
     * gets top 420 inside the base.
     */
    private RectF toScreenRect(Rect rect, View baseLayout) {
        int[] baseLocation = new int[2];
        baseLayout.getLocationOnScreen(baseLocation);
        return new RectF(
                rect.left - baseLocation[0],
                rect.top - baseLocation[1],
                rect.right - baseLocation[0],
                rect.bottom - baseLocation[1]
        );
    }

    // Grows the source rect by 12% and shifts it back inside the content bounds.
    private RectF computeZoomRect(RectF from) {
        float dx = from.width() * 0.120000005f / 2f;
        float dy = from.height() * 0.120000005f / 2f;
        RectF to = new RectF(from);
        to.inset(-dx, -dy);
        float shiftX = 0f;
        float shiftY = 0f;
        // For a 200 x 100 rect at left 10, dx is 12 and dy is 6, so the grown left is -2 and
        // shiftX becomes 2. If both edges overflow, only the left or top edge is corrected.
        if (to.left < 0f) {
            shiftX = -to.left;
        } else if (to.right > contentLayout.getWidth()) {
            shiftX = contentLayout.getWidth() - to.right;
        }
        if (to.top < 0f) {
            shiftY = -to.top;
        } else if (to.bottom > contentLayout.getHeight()) {
            shiftY = contentLayout.getHeight() - to.bottom;
        }
        to.offset(shiftX, shiftY);
        return to;
    }

    private void applyRectToView(View view, RectF rect) {
        if (view == null) {
            return;
        }
        // Assumes FrameLayout parameters, which attachSnapshotOverlay supplies; sizes are held at
        // 1 px or more so a degenerate rect still yields a valid layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(1, 1);
        }
        params.width = Math.max(1, Math.round(rect.width()));
        params.height = Math.max(1, Math.round(rect.height()));
        params.leftMargin = Math.round(rect.left);
        params.topMargin = Math.round(rect.top);
        view.setLayoutParams(params);
    }

    private void onTransitionFrame(RectF from, RectF to, ValueAnimator animation) {
        if (destroyed || !hasSnapshotViews()) {
            return;
        }
        // If the launching item moved into another window mid-animation, the zoom is abandoned and
        // the page shown plainly.
        if (transitionSnapshot.isInOtherWindow(binding.frameContainer)) {
            cancelTransitionAnimator();
            resetTransitionState();
            return;
        }
        float progress = (float) animation.getAnimatedValue();
        applySnapshotTransform(from, to, progress);
        snapshotScrim.setAlpha(clampAlpha(progress));
        // At 82% progress the page starts fading in, so the reveal overlaps the end of the zoom
        // instead of waiting for it.
        if (!revealReady && progress >= 0.82f) {
            revealReady = true;
            revealWebViewIfReady();
        }
    }

    private void applySnapshotTransform(RectF from, RectF to, float progress) {
        if (snapshotView == null || !isValidRect(from) || !isValidRect(to)) {
            return;
        }
        // At progress 0 the view, laid out at to, is scaled and shifted to cover from, and at 1 it
        // rests at to; a 100 px wide source and a 112 px target give a starting scale of 100/112,
        // about 0.893. The centre pivot makes the translation a difference of centres.
        float scaleX = from.width() / to.width();
        float scaleY = from.height() / to.height();
        snapshotView.setScaleX(lerp(scaleX, 1f, progress));
        snapshotView.setScaleY(lerp(scaleY, 1f, progress));
        float dx = from.centerX() - to.centerX();
        float dy = from.centerY() - to.centerY();
        snapshotView.setTranslationX(lerp(dx, 0f, progress));
        snapshotView.setTranslationY(lerp(dy, 0f, progress));
    }

    private boolean isValidRect(RectF rect) {
        return rect != null && rect.width() > 0 && rect.height() > 0;
    }

    private void cancelTransitionAnimator() {
        if (transitionAnimator == null) {
            return;
        }
        // Listeners are removed before cancel because cancel also dispatches onAnimationEnd, which
        // would otherwise reveal the page or finish the activity.
        transitionAnimator.removeAllUpdateListeners();
        transitionAnimator.removeAllListeners();
        transitionAnimator.cancel();
        transitionAnimator = null;
    }

    private void startTransitionIn() {
        // Once a closing transition has started, further back requests are ignored.
        if (transitionFinishing) {
            return;
        }
        cancelTransitionAnimator();
        // After a completed open zoom, if the launcher's snapshot can be shown at 1.12 scale, the
        // page shrinks back onto it; without a usable snapshot or overlay the page just fades out.
        if (transitionEnabled
                && transitionSnapshot != null
                && openTransitionFinished
                && transitionSnapshot.show(1.12f)) {
            startBackZoom();
            return;
        }
        if (!transitionEnabled || transitionSnapshot == null || !attachSnapshotOverlay()) {
            fadeOutWebViewForTransition();
            return;
        }
        RectF from = toScreenRect(transitionSnapshot.getBounds(), contentLayout);
        RectF to = computeZoomRect(from);
        if (!isValidRect(from) || !isValidRect(to)) {
            fadeOutWebViewForTransition();
            return;
        }
        // Marked before the animation starts so repeated back presses during it do nothing.
        transitionFinishing = true;
        binding.frameContainer.setAlpha(0f);
        webView.setAlpha(0f);
        binding.constraintContent.setAlpha(0f);
        applyRectToView(snapshotView, to);
        snapshotView.setPivotX(to.width() / 2f);
        snapshotView.setPivotY(to.height() / 2f);
        // The reverse path starts fully grown at progress 1 with the scrim opaque, and
        // onReverseFrame drives the progress back down to 0.
        applySnapshotTransform(from, to, 1f);
        snapshotScrim.setAlpha(1f);
        snapshotView.setAlpha(1f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        transitionAnimator = animator;
        animator.setDuration(300L);
        animator.setInterpolator(new EaseInterpolator());
        animator.addUpdateListener(valueAnimator -> onReverseFrame(from, to, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transitionAnimator == animation) {
                    transitionAnimator = null;
                }
                finishWithoutAnimation();
            }
        });
        animator.start();
    }

    private void startBackZoom() {
        // The overlay is released because in this path the launcher's own snapshot view is scaled;
        // the page container shrinks about its centre.
        transitionFinishing = true;
        releaseSnapshotViews(false);
        binding.frameContainer.animate().cancel();
        webView.animate().cancel();
        binding.constraintContent.animate().cancel();
        binding.frameContainer.setPivotX(binding.frameContainer.getWidth() / 2f);
        binding.frameContainer.setPivotY(binding.frameContainer.getHeight() / 2f);
        applyTransitionProgress(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        transitionAnimator = animator;
        animator.setDuration(300L);
        animator.setInterpolator(new EaseInterpolator());
        animator.addUpdateListener(this::onZoomFrame);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transitionAnimator == animation) {
                    transitionAnimator = null;
                }
                applyTransitionProgress(1f);
                finishWithoutAnimation();
            }
        });
        animator.start();
    }

    private void onZoomFrame(ValueAnimator animation) {
        if (destroyed || transitionSnapshot == null) {
            return;
        }
        applyTransitionProgress((float) animation.getAnimatedValue());
    }

    private void applyTransitionProgress(float progress) {
        if (binding == null || binding.frameContainer == null || transitionSnapshot == null) {
            return;
        }
        // Interpolation.interpolate derives, from the progress and the values 1.12, 1 and 0.8, the
        // snapshot's scale, the value used as the container's X and Y scale, and the container's
        // alpha.
        Interpolation values = Interpolation.interpolate(progress, 1.12f, 1f, 0.8f);
        transitionSnapshot.setScale(values.getScale());
        binding.frameContainer.setScaleX(values.getTranslation());
        binding.frameContainer.setScaleY(values.getTranslation());
        binding.frameContainer.setAlpha(values.getRemaining());
    }

    private void onReverseFrame(RectF from, RectF to, ValueAnimator animation) {
        if (destroyed || !hasSnapshotViews()) {
            return;
        }
        // Runs the open transform backwards; at progress 0.25 the snapshot sits at open progress
        // 0.75 and the scrim alpha is 0.75.
        float progress = (float) animation.getAnimatedValue();
        applySnapshotTransform(from, to, 1f - progress);
        snapshotScrim.setAlpha(1f - clampAlpha(progress));
    }

    private void finishTransition() {
        finishWithoutAnimation();
    }

    private void fadeOutWebViewForTransition() {
        if (transitionFinishing) {
            return;
        }
        // Set before the 180 ms fade so another back press cannot start a second exit.
        transitionFinishing = true;
        if (binding == null || binding.frameContainer == null) {
            finishTransition();
            return;
        }
        webView.setAlpha(0f);
        binding.constraintContent.setAlpha(0f);
        binding.frameContainer.animate()
                .alpha(0f)
                .setDuration(180L)
                .withEndAction(() -> finishTransition())
                .start();
    }

    private void finishWithoutAnimation() {
        // The launcher's view is restored before finish, and the exit window animation is
        // suppressed because the transition already played.
        stopTransitionIfReady();
        finish();
        overridePendingTransition(0, 0);
    }

    private void stopTransitionIfReady() {
        // The snapshot view is restored only during a back transition, since at other times no
        // restore is needed before finishing.
        if (!transitionFinishing) {
            return;
        }
        if (transitionSnapshot != null) {
            transitionSnapshot.restoreView();
        }
    }

    private void onShareChannelResult(String reportId, String result) {
        completeShare(reportId, result);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Runs after returning from notification settings; if permission was granted and the user
        // is not subscribed, the subscription is requested automatically.
        if (pendingNotificationSettings) {
            pendingNotificationSettings = false;
            refreshNotificationIcon();
            if (notificationEnabled && (subscriptionState == null || !subscriptionState.isEnabled())) {
                requestSubscription(true);
            }
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked first, and the exit transition starts only when the WebView cannot
        // go back any further.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        handleBackTransition();
    }

    private void handleBackTransition() {
        if (transitionFinishing) {
            return;
        }
        if (!transitionEnabled || transitionSnapshot == null) {
            finishWithoutAnimation();
            return;
        }
        startTransitionIn();
    }

    @Override
    protected void onDestroy() {
        hideShareLoading();
        // Set early so posted callbacks, animation frames and bridge work all bail out during
        // teardown.
        destroyed = true;
        hideIndicator();
        cancelTransitionAnimator();
        cancelPullAnimation();
        releaseSnapshotViews(true);
        frameReady = false;
        pageReady = false;
        reportReady = false;
        stopProbe();
        cancelShareTimeout();
        if (bridge != null) {
            bridge.setListener(null);
        }
        requestId = null;
        sharePhase = 0;
        preheatRequested = false;
        requestReportKey = null;
        renderToken = -1;
        resetAll();
        pendingNotificationSettings = false;
        notificationEnabled = false;
        shareGate.reset();
        // The retirement of this session's share file is queued on the IO executor behind any
        // pending writes; shutdown right after still lets queued tasks run but rejects new ones.
        File shareFile = getShareFile();
        try {
            ioExecutor.execute(() -> saveShareFile(shareFile));
        } catch (RejectedExecutionException e) {
            if (!destroyed) {
                shareFileStore.abort();
            }
        }
        ioExecutor.shutdown();
        cleanupExecutor.shutdown();
        // Clears every pending main-thread task, including probe steps, render waits and posted
        // share results.
        mainHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // The bridge interface is removed and a blank page loaded before destroy, so the page
            // cannot call back into the activity while the WebView is torn down.
            webView.removeJavascriptInterface("DailyReportBridge");
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void setupWebViewTouch(ProgressWebView webView) {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setOnTouchListener((view, event) -> onSnapshotTouch(webView, view, event));
    }

    private boolean handlePullDown(ProgressWebView targetWebView, MotionEvent event, float deltaY) {
        // A pull starts only when FloatMathUtils allows the move's direction at the current scroll
        // edge; the first pulling move cancels the WebView's own gesture so it stops scrolling.
        boolean atTop = !targetWebView.canScrollVertically(-1);
        boolean atBottom = !targetWebView.canScrollVertically(1);
        if (!pulling) {
            if (!FloatMathUtils.isDirectionAllowed(deltaY, atTop, atBottom)) {
                return false;
            }
            pulling = true;
            pullDirectionDown = deltaY > 0;
            pullOffset = deltaY;
            cancelTouch(targetWebView, event);
        } else {
            // Later moves add to the offset, clamped by the pull's direction, and scaledFraction
            // converts it into a translation against 100 dp and 120 dp.
            pullOffset = FloatMathUtils.clampByDirection(pullOffset + deltaY, pullDirectionDown);
        }
        float translation = FloatMathUtils.scaledFraction(pullOffset, dpToPx(100), dpToPx(120));
        targetWebView.setTranslationY(translation);
        return true;
    }

    private boolean onSnapshotTouch(ProgressWebView targetWebView, View view, MotionEvent event) {
        // Down is not consumed, so the WebView still sees the gesture start. touchStartY is
        // updated on every move, so each move passes only its own delta.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelPullAnimation();
                targetWebView.setTranslationY(0);
                touchStartY = event.getY();
                pullOffset = 0;
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                boolean handled = handlePullDown(targetWebView, event, event.getY() - touchStartY);
                touchStartY = event.getY();
                return handled;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Returning whether a pull happened keeps a released pull from also reaching the
                // WebView as a tap or fling.
                boolean wasPulling = pulling;
                pullOffset = 0;
                pulling = false;
                pullDirectionDown = false;
                animateWebViewBack(targetWebView);
                return wasPulling;
        }
        return pulling;
    }

    private void cancelTouch(ProgressWebView targetWebView, MotionEvent event) {
        // A cancel copy of the current event ends the WebView's own gesture; obtain creates a new
        // event, so it is recycled here.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        targetWebView.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void animateWebViewBack(ProgressWebView targetWebView) {
        // Nothing to animate when the view is already at rest.
        if (targetWebView.getTranslationY() == 0) {
            return;
        }
        cancelPullAnimation();
        pullAnimator = ValueAnimator.ofFloat(targetWebView.getTranslationY(), 0);
        pullAnimator.setDuration(320L);
        pullAnimator.setInterpolator(new EaseInterpolator());
        pullAnimator.addUpdateListener(animation -> applyTranslationY(targetWebView, animation));
        pullAnimator.start();
    }

    private void cancelPullAnimation() {
        if (pullAnimator == null) {
            return;
        }
        pullAnimator.cancel();
        pullAnimator = null;
    }

    private static void applyTranslationY(ProgressWebView targetWebView, ValueAnimator animation) {
        targetWebView.setTranslationY((float) animation.getAnimatedValue());
    }

    private void onShareClicked() {
        if (destroyed) {
            return;
        }
        AppLogger.debug("DailyReportShare", "share clicked, pageReady=" + pageReady
                + ", reportReady=" + reportReady + ", busy=" + shareGate.isActive() + ", claimed=" + rendererClaimed);
        // A remembered error for the same report is shown at once instead of starting another
        // capture that would hit the same limit.
        int errorRes = getReportErrorRes();
        if (errorRes != 0) {
            hideShareLoading();
            if (binding != null) {
                binding.frameCenter.setEnabled(true);
            }
            ToastUtil.postShortCustomToast(getString(errorRes));
            return;
        }
        // A cached image built for the current report key is delivered without any capture.
        File cachedShare = getCachedShareFileOrNull();
        if (cachedShare != null) {
            hideShareLoading();
            deliverShareFile(cachedShare);
            return;
        }
        if (pageReady && reportReady) {
            // While a preheat is running, the tap is queued so its result will be delivered; a
            // running foreground share makes the tap do nothing.
            if (shareGate.isActive()) {
                if (preheatRequested) {
                    shareQueued = true;
                    binding.frameCenter.setEnabled(false);
                    showShareLoading();
                }
                return;
            }
            startShare(false);
            return;
        }
        // Before the report has rendered, the tap is queued and the button disabled;
        // handleRenderState or the 20 second timer resolves it.
        shareQueued = true;
        binding.frameCenter.setEnabled(false);
        showShareLoading();
        scheduleRenderWait();
    }

    private void scheduleRenderWait() {
        cancelRenderWait();
        Runnable task = renderWaitTask = this::onRenderWaitTimeout;
        // Gives the page 20 seconds to reach a successful render before the queued share is
        // abandoned.
        mainHandler.postDelayed(task, 20000L);
    }

    private void cancelRenderWait() {
        if (renderWaitTask == null) {
            return;
        }
        mainHandler.removeCallbacks(renderWaitTask);
        renderWaitTask = null;
    }

    private void onRenderWaitTimeout() {
        renderWaitTask = null;
        // A share that was already delivered or cancelled leaves nothing to time out.
        if (destroyed || !shareQueued) {
            return;
        }
        AppLogger.debug("DailyReportShare", "render wait timeout, pageReady=" + pageReady + ", reportReady="
                + reportReady + ", lastState=" + lastRenderState);
        shareQueued = false;
        hideShareLoading();
        if (binding != null) {
            binding.frameCenter.setEnabled(true);
        }
        ToastUtil.postShortCustomToast(getString(R.string.daily_report_share_failed));
    }

    private void handleRenderState(String state) {
        if (destroyed || !pageReady) {
            return;
        }
        AppLogger.debug("DailyReportShare", "render state=" + state + ", queued=" + shareQueued);
        // A new render bumps renderCount, which makes any capture in flight stale, and clears the
        // cached image and remembered error.
        if ("rendering".equals(state)) {
            renderCount++;
            clearShareCaches();
        }
        lastRenderState = state;
        reportReady = "success".equals(state);
        if (reportReady) {
            // When a preheat starts, or nothing was queued, the wait timer is cancelled; when a
            // share is queued and no preheat starts, the timer keeps running.
            boolean preheating = tryPreheatShare();
            if (!shareQueued || preheating) {
                cancelRenderWait();
            }
        } else if ("error".equals(state) && requestId == null) {
            onShareRenderFailed();
        }
        // Any state other than "success" ends a pending capture; a "rendering" state also asks for
        // a retry once the render finishes.
        if (!reportReady && requestId != null) {
            finishShareWithError(requestId, R.string.daily_report_share_failed, false, "rendering".equals(state));
        }
    }

    private void onShareRenderFailed() {
        if (!shareQueued) {
            return;
        }
        cancelRenderWait();
        shareQueued = false;
        hideShareLoading();
        if (binding != null) {
            binding.frameCenter.setEnabled(true);
        }
        ToastUtil.postShortCustomToast(getString(R.string.daily_report_share_failed));
    }

    private void onShareTimeout(boolean preheat, String requestIdSnapshot) {
        AppLogger.debug("DailyReportShare", "capture timeout, preheat=" + preheat);
        reportShareFailure(requestIdSnapshot);
    }

    private void cancelShareTimeout() {
        if (shareTimeoutTask != null && webView != null) {
            // The timeout was posted on the WebView, so it is removed from that view's queue.
            webView.removeCallbacks(shareTimeoutTask);
        }
        shareTimeoutTask = null;
    }

    // Asks the page to capture the report; a preheat capture runs silently so that a later share is instant.
    private void startShare(boolean preheat) {
        // Requires a rendered page and an idle gate; start(id) may still refuse, and then nothing
        // changes.
        if (destroyed || !pageReady || !reportReady || shareGate.isActive()) {
            return;
        }
        if (!preheat) {
            showShareLoading();
        }
        String id = UUID.randomUUID().toString();
        if (!shareGate.start(id)) {
            return;
        }
        requestId = id;
        sharePhase = 0;
        preheatRequested = preheat;
        // The report key and renderToken are captured now, so a result can later be checked
        // against report changes and re-renders.
        requestReportKey = buildReportKey();
        renderToken = renderCount;
        captureFinished.set(false);
        if (!preheat) {
            binding.frameCenter.setEnabled(false);
        }
        cancelShareTimeout();
        // If the page has not finished the capture within 20 seconds, the request fails through
        // reportShareFailure.
        Runnable task = shareTimeoutTask = () -> onShareTimeout(preheat, id);
        webView.postDelayed(task, 20000L);
        try {
            // The page is asked to capture under this id; it answers through the bridge's start,
            // chunk, complete and error callbacks.
            webView.evaluateJavascript(NativeMessages.captureRequest(id), null);
        } catch (RuntimeException e) {
            reportShareFailure(id);
        }
    }

    private File getCachedShareFileOrNull() {
        // A cached image counts only if the file still exists, is longer than 8 bytes and was
        // built for the current report key; otherwise the cache fields are cleared.
        if (cachedShareFile != null
                && cachedShareFile.isFile()
                && cachedShareFile.length() > 8L
                && TextUtils.equals(cachedShareKey, buildReportKey())) {
            return cachedShareFile;
        }
        clearCachedShare();
        return null;
    }

    private void clearCachedShare() {
        cachedShareFile = null;
        cachedShareKey = null;
    }

    private void clearShareCaches() {
        clearCachedShare();
        clearErrorState();
    }

    private String buildReportKey() {
        // The key joins type, task and JSON with colons, so with no task id and no JSON a daily
        // report yields "daily:null:null".
        return reportType + ":" + taskId + ":" + reportJson;
    }

    private int getReportErrorRes() {
        if (errorResId == 0) {
            return 0;
        }
        // A remembered error for a different report key no longer applies, so it is dropped and no
        // error is returned.
        if (!TextUtils.equals(errorKey, buildReportKey())) {
            clearErrorState();
            return 0;
        }
        return errorResId;
    }

    private void rememberErrorState(String identityKey, int resId) {
        // Blank keys and a zero resource are never remembered.
        if (TextUtils.isEmpty(identityKey) || resId == 0) {
            return;
        }
        errorKey = identityKey;
        errorResId = resId;
    }

    private void clearErrorState() {
        errorKey = null;
        errorResId = 0;
    }

    private File getShareFile() {
        return ShareCacheFiles.shareFileFor(getCacheDir(), sessionId);
    }

    private void handleShareFile(File file) {
        // Reads requestId once so that the checks and the later dialog callback all refer to the
        // same request.
        String id = requestId;
        if (!isActiveRequest(id) || file == null || !file.isFile() || file.length() <= 8L) {
            reportShareFailure(id);
            return;
        }
        // A preheat result releases the gate and caches the image; if the user tapped share during
        // the preheat, the file is delivered right away.
        if (preheatRequested) {
            boolean deliver = shareQueued;
            String reportKey = requestReportKey;
            requestId = null;
            sharePhase = 0;
            preheatRequested = false;
            requestReportKey = null;
            renderToken = -1;
            shareGate.reset();
            cancelShareTimeout();
            // If the report changed during the preheat, the image is dropped and a new preheat
            // starts, keeping any queued share and disabling the button until it finishes.
            if (TextUtils.equals(reportKey, buildReportKey())) {
                shareQueued = false;
                cancelRenderWait();
                cachedShareFile = file;
                cachedShareKey = reportKey;
                clearErrorState();
                if (binding != null) {
                    binding.frameCenter.setEnabled(true);
                }
                if (deliver) {
                    hideShareLoading();
                    deliverShareFile(file);
                }
            } else {
                clearCachedShare();
                if (deliver) {
                    shareQueued = true;
                    if (binding != null) {
                        binding.frameCenter.setEnabled(false);
                    }
                }
                tryPreheatShare();
            }
            return;
        }
        // A foreground share keeps the gate held until the share dialog reports through
        // onShareChannelResult, which calls completeShare.
        cancelShareTimeout();
        hideShareLoading();
        binding.frameCenter.setEnabled(true);
        DialogFragment dialog = new DailyReportShareFragment(
                this,
                file.getAbsolutePath(),
                reportType,
                result -> onShareChannelResult(id, result)
        );
        try {
            dialog.show(getSupportFragmentManager(), "daily_report_share");
        } catch (RuntimeException e) {
            completeShare(id, "failed");
            ToastUtil.postShortCustomToast(getString(R.string.daily_report_share_action_failed));
        }
    }

    private void deliverShareFile(File file) {
        // Wraps a cached file in a new gated request and passes it through handleShareFile in
        // foreground mode, so it gets the same dialog and completion as a fresh capture.
        if (file != null && file.isFile() && file.length() > 8L) {
            String id = UUID.randomUUID().toString();
            if (!shareGate.start(id)) {
                return;
            }
            requestId = id;
            sharePhase = 0;
            preheatRequested = false;
            requestReportKey = buildReportKey();
            renderToken = renderCount;
            captureFinished.set(false);
            handleShareFile(file);
            return;
        }
        // A cached file that vanished or shrank is dropped, and a foreground capture is started
        // instead.
        clearCachedShare();
        startShare(false);
    }

    private void completeShare(String id, String result) {
        // The page is told the outcome first, then all request state is cleared and the gate reset
        // for the next share.
        if (!isActiveRequest(id)) {
            return;
        }
        sendShareResultToJs(id, result);
        requestId = null;
        sharePhase = 0;
        preheatRequested = false;
        requestReportKey = null;
        renderToken = -1;
        captureFinished.set(false);
        shareGate.reset();
    }

    private boolean tryPreheatShare() {
        if (destroyed
                || !pageReady
                || !reportReady
                || getCachedShareFileOrNull() != null
                || getReportErrorRes() != 0
                || shareGate.isActive()) {
            return false;
        }
        startShare(true);
        // Returns true only if this call actually left a preheat in flight, which
        // handleRenderState uses to cancel the render wait.
        return preheatRequested && requestId != null;
    }

    private void reportShareFailure(String id) {
        finishShareWithError(id, R.string.daily_report_share_failed, false, false);
    }

    private void finishShareWithError(String id, int resId, boolean tooLarge, boolean retryAfterRender) {
        // compareAndSet lets only the first failure of a request proceed, even when several
        // threads report at once.
        if (id == null || !id.equals(requestId) || !captureFinished.compareAndSet(false, true)) {
            return;
        }
        int token = renderToken;
        try {
            // The abort is queued behind any pending writes for this capture; the result handling
            // is posted to the main thread because callers may run on the IO or bridge thread.
            ioExecutor.execute(shareFileStore::abort);
        } catch (RejectedExecutionException ignored) {
            if (!destroyed) {
                shareFileStore.abort();
            }
        }
        mainHandler.post(() -> onRenderResult(id, token, tooLarge, retryAfterRender, resId));
    }

    private void onRenderResult(String id, int token, boolean tooLarge, boolean retryAfterRender, int defaultRes) {
        if (!id.equals(requestId)) {
            return;
        }
        boolean preheat = preheatRequested;
        String reportKey = requestReportKey;
        // A capture counts as stale when renderCount moved on since it started; a stale failure is
        // retried with the generic message and is never remembered.
        boolean stale = ErrorPolicy.differs(token, renderCount);
        boolean rememberError = tooLarge && !stale;
        boolean retry = retryAfterRender || stale;
        int resId = stale ? R.string.daily_report_share_failed : defaultRes;
        requestId = null;
        sharePhase = 0;
        preheatRequested = false;
        requestReportKey = null;
        renderToken = -1;
        shareGate.finish(id);
        cancelShareTimeout();
        if (rememberError) {
            rememberErrorState(reportKey, resId);
        }
        if (preheat) {
            // For a preheat, ErrorPolicy chooses between starting a new preheat, retrying in the
            // foreground, waiting for a render, showing the error, or doing nothing visible.
            ErrorPolicy.ErrorAction action = ErrorPolicy.decideError(shareQueued, reportReady,
                    "rendering".equals(lastRenderState), rememberError, retry);
            if (action == ErrorPolicy.ErrorAction.RESTART_PREHEAT) {
                cancelRenderWait();
                tryPreheatShare();
                return;
            }
            if (action == ErrorPolicy.ErrorAction.RETRY_FOREGROUND) {
                cancelRenderWait();
                shareQueued = false;
                startShare(false);
                return;
            }
            if (action == ErrorPolicy.ErrorAction.WAIT_FOR_RENDER) {
                if (binding != null) {
                    binding.frameCenter.setEnabled(false);
                }
                scheduleRenderWait();
                return;
            }
            // The remaining actions re-enable the button; only SHOW_ERROR also clears the queue,
            // hides loading and shows the toast.
            cancelRenderWait();
            if (binding != null) {
                binding.frameCenter.setEnabled(true);
            }
            if (action == ErrorPolicy.ErrorAction.SHOW_ERROR) {
                shareQueued = false;
                hideShareLoading();
                ToastUtil.postShortCustomToast(getString(resId));
            }
        } else {
            // A foreground failure always ends with the button enabled and a toast.
            hideShareLoading();
            if (binding != null) {
                binding.frameCenter.setEnabled(true);
            }
            ToastUtil.postShortCustomToast(getString(resId));
        }
    }

    private void showShareLoading() {
        if (destroyed || isFinishing()) {
            return;
        }
        // Skips showing the dialog while one is already up, and records in loadingShown whether
        // this method showed it, so hideShareLoading dismisses only a dialog it owns.
        ProgressDialogHelper waitLayerD = this.waitLayerD;
        if (waitLayerD != null && waitLayerD.isShowing()) {
            return;
        }
        showLoading();
        ProgressDialogHelper shownLayer = this.waitLayerD;
        loadingShown = shownLayer != null && shownLayer.isShowing();
    }

    private void hideShareLoading() {
        if (!loadingShown) {
            return;
        }
        loadingShown = false;
        dismissLoading();
    }

    private boolean isActiveRequest(String id) {
        // A request is active only while it is the current id and no failure has been recorded for
        // it.
        return id != null && id.equals(requestId) && !captureFinished.get();
    }

    private void runIfActive(String id, Runnable operation) {
        try {
            // The check is repeated on the IO thread, since the request may have failed between
            // queueing and running. If the executor has shut down, the request fails at once.
            ioExecutor.execute(() -> runIfActiveNow(id, operation));
        } catch (RejectedExecutionException e) {
            reportShareFailure(id);
        }
    }

    private void runIfActiveNow(String id, Runnable operation) {
        if (!isActiveRequest(id)) {
            return;
        }
        operation.run();
    }

    private void resetAll() {
        cancelRenderWait();
        clearShareCaches();
        shareQueued = false;
    }

    private void saveShareFile(File file) {
        // Aborts any unfinished write, then marks the session's file as retired with the current
        // time.
        shareFileStore.abort();
        ShareCacheFiles.markRetired(file, System.currentTimeMillis());
    }

    private void cleanupCacheFiles(File cacheDir, long cutoff) {
        ShareCacheFiles.pruneRetired(cacheDir, sessionId, cutoff);
    }

    void sendShareResultToJs(String id, String result) {
        // Results are dropped when the page is not ready or the WebView is gone, and a failure to
        // evaluate is ignored.
        if (!pageReady || webView == null) {
            return;
        }
        try {
            webView.evaluateJavascript(NativeMessages.shareResult(id, result), null);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Receives the page's bridge messages: render states are posted to the main handler, while
     * capture messages are checked against the current request at once and their file work is
     * queued on ioExecutor.
     */
    private final class WebBridgeCallback implements DailyReportMessageBridge.CaptureListener {
        @Override
        public void onRenderState(String state) {
            mainHandler.post(() -> handleRenderState(state));
        }

        @Override
        public void onCaptureStart(String id, int phase, long byteLength) {
            // A start message must match the active request and be accepted by the gate along with
            // its phase and byte length; otherwise the capture fails.
            if (!isActiveRequest(id) || !shareGate.begin(id, phase, byteLength)) {
                reportShareFailure(id);
                return;
            }
            sharePhase = phase;
            File file = getShareFile();
            runIfActive(id, () -> writeShareFile(file, id, phase, byteLength));
        }

        @Override
        public void onCaptureChunk(String id, int index, int phase, String data) {
            // A chunk must belong to the active request and carry the announced phase, and null
            // data fails the capture.
            if (!isActiveRequest(id) || phase != sharePhase || data == null) {
                reportShareFailure(id);
                return;
            }
            runIfActive(id, () -> saveImageChunk(data, id, index));
        }

        @Override
        public void onCaptureComplete(String id, int phase) {
            if (!isActiveRequest(id) || phase != sharePhase) {
                reportShareFailure(id);
                return;
            }
            runIfActive(id, () -> onFileRequest(id));
        }

        @Override
        public void onCaptureError(String id, String code, String message) {
            AppLogger.debug("DailyReportShare", "capture error code=" + code + ", message=" + message);
            // A "CANVAS_LIMIT" error gets the "too long" message and is remembered for this report
            // if the capture was not stale; any other code gets the generic failure.
            boolean tooLong = "CANVAS_LIMIT".equals(code);
            int defaultRes = tooLong ? R.string.daily_report_share_too_long : R.string.daily_report_share_failed;
            finishShareWithError(id, defaultRes, tooLong, false);
        }

        private void writeShareFile(File file, String id, int phase, long byteLength) {
            try {
                shareFileStore.begin(file, id, phase, byteLength);
            } catch (IOException exception) {
                reportShareFailure(id);
            }
        }

        private void saveImageChunk(String data, String id, int index) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch below turns into a failure. The gate checks the chunk's index and decoded
                // size before anything is written.
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                if (!shareGate.acceptChunk(id, index, bytes.length)) {
                    reportShareFailure(id);
                    return;
                }
                shareFileStore.writeChunk(id, index, bytes);
            } catch (IllegalArgumentException | IOException exception) {
                reportShareFailure(id);
            }
        }

        private void onFileRequest(String id) {
            try {
                // The gate must accept completion before the writer finishes the file, and the
                // file is then handed to the main thread unless the activity was destroyed
                // meanwhile.
                if (!shareGate.finish(id)) {
                    reportShareFailure(id);
                    return;
                }
                File file = shareFileStore.finish(id);
                if (destroyed) {
                    return;
                }
                mainHandler.post(() -> onFileReady(file));
            } catch (IOException exception) {
                reportShareFailure(id);
            }
        }

        private void onFileReady(File file) {
            handleShareFile(file);
        }
    }
}
