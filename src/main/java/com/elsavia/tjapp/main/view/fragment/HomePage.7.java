package com.elsavia.tjapp.main.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import bluetooth.BleDeviceManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R$id;
import com.elsavia.tjapp.R$string;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.RecordFileAiOrganizeDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.hardware.selection.HardwareSelectionActivity;
import com.elsavia.tjapp.hardware.v2.ui.IflyLoopDeviceManageActivity;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.ui.TelladorAutoConnectTopDialog;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import app.copyfile.H5FileTransferManager;
import app.copyfile.ImportFileManager;
import app.databinding.CollapsingRefreshPageBinding;
import echo.sync.EchoSyncManager;
import app.home.FunctionEntranceCallback;
import app.events.EventBus2;
import app.cleanup.FolderManager;
import folder.FolderIcons;
import home.HomeDeviceState;
import home.RecordAdapterHolder;
import app.iot.IotConnectionManager;
import log.AppLogger;
import loop.LoopDeviceManager;
import certification.SharedPrefsUtil;
import prompt.PromptMath;
import prompt.PromptSession;
import rss.AudioDownloadManager;
import app.settings.PushPermissionChecker;
import app.sync2.TransferSyncManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Home page fragment. It keeps the echo prompt state machine, the pull-down second-floor overlay,
 * the function entrances and the device and folder header in step with account, connection and
 * sync events.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    public static ArrayList<RecordInfo> recordList2 = new ArrayList<>();
    private int baseOffset;
    private M1sConnectDialog.Builder connectDialog;
    private int baseHeight;
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private RecordInfo selectedRecord;
    private int enterStep;
    private float scrollExitProgress;
    private int recordPosition;
    private RecordAdapterHolder deviceController;
    private float headerFraction;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private Runnable pendingRunnable2;
    private String activePrompt2;
    private PromptSession promptSession;
    private String businessId;
    private CustomDialog customDialog;
    private boolean pendingPromptCheck;
    private String pendingEchoTaskId;
    private String pendingEchoUserKey;
    private DragStateTracker.DragSource pendingCardCallback;
    private String currentUserKey;
    private boolean showPromptAfterOverlay;
    private boolean dataStale;
    private boolean overlayOpen;
    private boolean refreshAfterOverlay;
    private EchoPromptView echoPromptView;
    private View preDrawView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private FolderManagerDialog folderDialog;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private WebFragment webFragment;
    FolderInfo currentFolder;
    private io.reactivex.disposables.b_2 disposable;
    private boolean dragStarted;
    private TelladorAutoConnectTopDialog.Builder autoConnectListener;
    private boolean cardDragging;
    private boolean animating;
    private boolean dismissRequested;
    private long lastBindTime;
    private int dragDistance;
    private long lastSyncTime;
    private final int collapseThreshold;
    private final int bottomOffset;
    private final int dragThreshold;
    private final int snapThreshold;
    private boolean dataInitialized;
    private boolean dataApplied;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> dragViews;
    private final int[] anchorLocation;
    private final int[] rootLocation;
    private boolean promptLocked;
    private int restoreOffset;
    private PromptState promptState;
    private boolean echoSyncing;
    private io.reactivex.disposables.a_2 disposables;

    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    public interface RecordCallback2 {
        void handle(RecordInfo recordInfo);
    }

    static void setAutoConnectListener(HomePage page, TelladorAutoConnectTopDialog.Builder listener) {
        page.autoConnectListener = listener;
    }

    static boolean checkRecordAvailable(HomePage page, RecordInfo info) {
        return page.isRecordAvailable(info);
    }

    static void refreshCurrentFolder(HomePage page) {
        page.updateCurrentFolder();
    }

    private EchoRecord findEchoRecord(List<EchoRecord> records, String taskId) {
        // Null-safe: null entries are skipped and the first matching taskId wins.
        if (records == null || taskId == null) return null;
        for (EchoRecord record : records) {
            if (record != null && TextUtils.equals(taskId, record.getTaskId())) {
                return record;
            }
        }
        return null;
    }

    private void updateOverlayBackground() {
        if (binding == null || ((CollapsingRefreshPageBinding) binding).relativeFooter == null) return;
        Drawable bg = ((CollapsingRefreshPageBinding) binding).relativeFooter.getBackground();
        if (bg instanceof GradientDrawable) {
            // mutate() keeps the corner changes from reaching other views that share this
            // drawable's state. Non-gradient backgrounds leave promptBackground unchanged.
            promptBackground = (GradientDrawable) bg.mutate();
            applyCornerRadius(0f);
        }
    }

    private boolean isActivityAlive() {
        Activity activity = activityRef == null ? null : (Activity) activityRef.get();
        return activity != null && PushPermissionChecker.hasPermission(activity);
    }

    private String buildEchoSummary(List<EchoRecord> records) {
        if (records == null || records.isEmpty()) return "count=0";
        // The last element is treated as the latest. Null or empty gives "count=0".
        EchoRecord latest = records.get(records.size() - 1);
        return "count=" + records.size()
                + ", latestType=" + latest.getType()
                + ", latestDate=" + latest.getDate()
                + ", latestConsumed=" + latest.getLocalPromptConsumed();
    }

    static RecordFileAiOrganizeDialog getAiOrganizeDialog(HomePage page) {
        return page.aiOrganizeDialog;
    }

    static void setLastBindTime(HomePage page, long time) {
        page.lastBindTime = time;
    }

    static boolean checkActivityUsable(HomePage page, Activity activity) {
        return page.isActivityUsable(activity);
    }

    static void syncEchoFor(HomePage page, String taskId) {
        page.syncEcho(taskId);
    }

    private int indexOfRecord(List<RecordInfo> records, RecordInfo info) {
        // Iterates over a copy so a concurrent change to records cannot disturb the index loop.
        // The match is by fileId. A null info or no match returns -1.
        CopyOnWriteArrayList<RecordInfo> snapshot = new CopyOnWriteArrayList<>(records);
        if (info != null) {
            for (int i = 0; i < snapshot.size(); i++) {
                if (TextUtils.equals(info.getFileId(), snapshot.get(i).getFileId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isAtTopNoPrompt() {
        return binding != null
                && ((CollapsingRefreshPageBinding) binding).recyclerTop != null
                && getTopOffset() == 0
                && !((CollapsingRefreshPageBinding) binding).recyclerTop.canScrollVertically(-1);
    }

    private void dispatchFunctionEntrance(FunctionEntranceEntity entity) {
        // Three keys match exactly, while banner and podcast match by substring. A key containing
        // both substrings goes to the banner branch.
        if ("APP_IMPORT".equals(entity.getModelKey())) {
            importRss();
        } else if ("APP_DEVICE".equals(entity.getModelKey())) {
            openDeviceManage();
        } else if ("APP_CAPTION".equals(entity.getModelKey())) {
            startRecordFlow();
        } else if (entity.getModelKey().contains("APP_BANNER")) {
            onFunctionEntranceClick(entity);
        } else if (entity.getModelKey().contains("APP_PODCAST_RSS")) {
            openPodcastRss();
        }
    }

    private int computePromptHeight() {
        // This switch expression covers every PromptState. A new constant must be added here or it
        // will not compile. Only idle returns the full baseHeight, and the settled states return
        // baseOffset.
        return switch (promptState) {
            case ENTERING ->
                    PromptMath.interpolatedStep(baseOffset, baseHeight, (float) enterStep,
                            echoPromptView == null ? 0 : echoPromptView.getExpandedHeightPx());
            case PROMPT_IDLE -> baseHeight;
            case PROMPT_DRAGGING, RESTORING, DISMISSING ->
                    PromptMath.lerpBetweenReversed(baseOffset, baseHeight, scrollExitProgress);
            case NO_PROMPT, REBASING, CONSUMED -> baseOffset;
        };
    }

    private void updateCurrentFolder() {
        FolderInfo folder = FolderManager.getInstance().getCurrentFolder();
        // Same folder id: only the title and icon are refreshed. A different folder, or no current
        // one, also scrolls the list to the top.
        if (currentFolder != null && currentFolder.getFolderId().equals(folder.getFolderId())) {
            currentFolder = folder;
            ((CollapsingRefreshPageBinding) binding).labelText.setText(folder.getFolderName());
            int iconRes = FolderIcons.getFolderTitleIcon(folder.getFolderColor());
            ((CollapsingRefreshPageBinding) binding).iconFive.setImageResource(iconRes);
            return;
        }
        currentFolder = folder;
        ((CollapsingRefreshPageBinding) binding).labelText.setText(folder.getFolderName());
        int iconRes = FolderIcons.getFolderTitleIcon(folder.getFolderColor());
        ((CollapsingRefreshPageBinding) binding).iconFive.setImageResource(iconRes);
        scrollToTop();
    }

    static TelladorAutoConnectTopDialog.Builder getAutoConnectListener(HomePage page) {
        return page.autoConnectListener;
    }

    static void setLastSyncTime(HomePage page, long time) {
        page.lastSyncTime = time;
    }

    static boolean handleContentTouch(HomePage page, View view, MotionEvent event) {
        return page.onContentTouch(view, event);
    }

    static void selectEntrance(HomePage page, FunctionEntranceEntity entity) {
        page.onEntranceSelected(entity);
    }

    private void closeSecondFloor() {
        // The overlayOpen guard lets this be called more than once. refreshAfterOverlay is
        // consumed once. If the overlay is still showing, the prompt refresh is deferred through
        // showPromptAfterOverlay. Otherwise it refreshes only when the page is visible and the
        // card controller exists.
        if (!overlayOpen) return;
        overlayOpen = false;
        if (secondFloorOverlay != null) {
            secondFloorOverlay.closeOverlay();
        }
        onOverlayClosed();
        if (!refreshAfterOverlay) return;
        refreshAfterOverlay = false;
        if (secondFloorOverlay != null && secondFloorOverlay.isShowing()) {
            showPromptAfterOverlay = true;
        } else if (!isHidden() && stackCardController != null) {
            refreshPromptState();
        }
    }

    private boolean canSyncEcho() {
        // The visitor flag defaults to true, so a missing preference counts as a visitor.
        return !SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)
                && AccountManager.getInstance().isLogin()
                && !TextUtils.isEmpty(AccountManager.getInstance().getmUserid());
    }

    private void openDeviceManage() {
        Context activity = getActivity();
        // A bound loop device takes precedence over other connected devices. With neither,
        // hardware selection opens.
        if (activity != null && LoopDeviceManager.getInstance(activity.getApplicationContext()).isBound()) {
            startActivity(new Intent(activity, IflyLoopDeviceManageActivity.class));
            return;
        }
        if (isDeviceConnected()) {
            showConnectedDevice();
        } else {
            openHardwareSelection();
        }
    }

    private int getPromptVisibleHeight() {
        // Distance the prompt sits above the root view's top, floored at 0. For example, root at 0
        // and prompt at -80 gives 80, and prompt at 40 gives 0. Missing views yield 0 on either
        // side.
        return Math.max(0, getRootScreenY() - getEchoPromptScreenY());
    }

    private void syncEcho() {
        syncEcho(false, null);
    }

    static io.reactivex.disposables.a_2 getCompositeDisposable(HomePage page) {
        return page.disposables;
    }

    static void setConnectDialog(HomePage page, M1sConnectDialog.Builder dialog) {
        page.connectDialog = dialog;
    }

    static void refreshEntrancesOf(HomePage page) {
        page.refreshEntrances();
    }

    static boolean tryShowEchoPromptOf(HomePage page) {
        return page.tryShowEchoPrompt();
    }

    private void registerPreDraw() {
        // Only while the overlay is open, and the null check keeps it to a single listener. The
        // listener removes itself on the next pre-draw, and its boolean return decides whether
        // that frame is drawn.
        if (!overlayOpen) return;
        if (preDrawListener == null && binding != null && ((CollapsingRefreshPageBinding) binding).gestureHost != null) {
            final View view = ((CollapsingRefreshPageBinding) binding).gestureHost;
            preDrawView = view;
            preDrawListener = () -> removePreDrawListener(view);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private boolean canPullSecondFloor() {
        return isAtTopNoPrompt() && (secondFloorOverlay == null || !secondFloorOverlay.isShowing());
    }

    private void openHardwareSelection() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(activity, HardwareSelectionActivity.class));
        } else {
            new UserSessionHelper().requireLogin(this, new ReadyCallback() {
                @Override
                public void onReady() {
                    // The Handler binds to the looper of the thread running onReady. After login,
                    // the 200ms delay comes before the selection screen opens.
                    new Handler().postDelayed(() -> HomePage.this.startActivity(new Intent(activity, HardwareSelectionActivity.class)), 200L);
                }
            });
        }
    }

    private int getEchoPromptScreenY() {
        if (echoPromptView == null) return 0;
        // anchorLocation and rootLocation are reused on each call to avoid allocating during
        // drags.
        echoPromptView.getLocationOnScreen(anchorLocation);
        return anchorLocation[1];
    }

    private void syncEcho(String taskId) {
        syncEcho(false, taskId);
    }

    static io.reactivex.disposables.b_2 getDisposable(HomePage page) {
        return page.disposable;
    }

    static void setCustomDialog(HomePage page, CustomDialog dialog) {
        page.customDialog = dialog;
    }

    static void updateHeaderOf(HomePage page) {
        page.updateHeader();
    }

    static boolean isEntranceVisibleOf(HomePage page, FunctionEntranceEntity entity) {
        return page.isEntranceVisible(entity);
    }

    private void finishPromptExit() {
        // The runnable is taken and cleared first so it can run at most once, whether the exit is
        // animated or finished right here.
        Runnable runnable = pendingRunnable2;
        pendingRunnable2 = null;
        EchoPromptView promptView = echoPromptView;
        // If the prompt view and its container exist, the exit progress is forced to 1 and the
        // exit animation owns the runnable. The synchronous reset below runs only when there is
        // nothing to animate.
        if (promptView != null && binding != null && ((CollapsingRefreshPageBinding) binding).promptContainer != null) {
            scrollExitProgress = 1.0F;
            promptView.setScrollExitProgress(1.0F);
            applyPromptOffset();
            animatePromptExit(runnable);
            return;
        }
        animating = false;
        promptState = PromptState.CONSUMED;
        // Latched before dismissRequested is cleared at the end. A dismissal resets restoreOffset
        // to baseOffset instead of the prompt height.
        boolean dismissed = dismissRequested;
        if (dismissed) {
            restoreOffset = baseOffset;
        }
        // finishPrompt gets true only for a dismissal whose drag source was PULL.
        finishPrompt(dismissed && pendingCardCallback == DragStateTracker.DragSource.PULL);
        activePrompt2 = null;
        businessId = null;
        pendingCardCallback = null;
        applyPromptOffset();
        dismissRequested = false;
        // Runs last, after the state, ids and offset are reset, so the callback sees the prompt as
        // consumed.
        if (runnable != null) {
            runnable.run();
        }
    }

    private boolean isPromptStable() {
        return promptState == PromptState.NO_PROMPT
                || promptState == PromptState.PROMPT_IDLE
                || promptState == PromptState.CONSUMED;
    }

    private void importRss() {
        // Import is refused while a download, copy or H5 transfer is running. Visitors must accept
        // the agreement first.
        if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isActive() || ImportFileManager.getInstance().isCopying() || H5FileTransferManager.getInstance().isBusy()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R$string.txt_rss_import_tip));
            return;
        }
        if (SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(activityRef.get(), () -> onImportAgreed());
        } else {
            startImport();
        }
    }

    private int getRootScreenY() {
        if (binding != null && ((CollapsingRefreshPageBinding) binding).gestureHost != null) {
            ((CollapsingRefreshPageBinding) binding).gestureHost.getRootView().getLocationOnScreen(rootLocation);
            return rootLocation[1];
        }
        return 0;
    }

    private void syncEcho(boolean force) {
        syncEcho(force, null);
    }

    static RecordAdapterHolder getDeviceController(HomePage page) {
        return page.deviceController;
    }

    static void setSelectedRecord(HomePage page, RecordInfo info) {
        page.selectedRecord = info;
    }

    static void logSyncOf(HomePage page, String message) {
        page.logSync(message);
    }

    static void refreshEchoStateOf(HomePage page) {
        page.refreshEchoState();
    }

    private void initWebFragment(String url) {
        AppLogger.info("HomePage", "开始initFragment");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        webFragment = WebFragment.newInstance(url);
        transaction.b(R$id.fl_webview, webFragment).n(webFragment);
        transaction.t(webFragment);
        transaction.h();
    }

    // 拖拽松手：超过阈值则收起提示，否则回弹
    private boolean handleDragRelease() {
        // A release counts as a drag only past the touch slop, with a prompt present, not locked
        // and not animating. Anything else just resets drag state and returns false so the touch
        // is not consumed.
        int touchSlop = ViewConfiguration.get(((CollapsingRefreshPageBinding) binding).gestureHost.getContext()).getScaledTouchSlop();
        if (dragStarted && cardDragging && dragDistance >= touchSlop && echoPromptView != null && !promptLocked && !animating) {
            // The prompt is dismissed or restored by how far it has been pushed above the root
            // top, compared with 50dp.
            boolean shouldDismiss = PromptMath.shouldDismiss(getPromptVisibleHeight(), dpToPx(50.0F));
            // Drag state is reset before the dismiss or restore starts, so a new gesture during
            // the animation starts clean.
            resetDragState();
            if (shouldDismiss) {
                dismissPrompt(() -> {
                    HomePage.setPromptStatus(HomePage.this, ExpandState.ISCOLLAPSEDING);
                    onPromptCollapsed();
                });
            } else {
                restorePrompt();
            }
            return true;
        }
        resetDragState();
        return false;
    }

    private boolean isDeviceConnected() {
        // && binds tighter than ||. The record pen must be both connected and available, while M1s
        // info or a BLE connection alone suffices.
        return m1sInfo != null
                || TellaDorManager.getInstance().isConnected() && TellaDorManager.getInstance().isAvailable()
                || BleDeviceManager.getInstance().isConnected();
    }

    private void openInBrowser(String url) {
        // A null or blank url only logs. A failed browser launch is caught as a RuntimeException
        // and shown as a toast.
        if (hostContext != null && url != null && !url.trim().isEmpty()) {
            AppLogger.info("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 URL=" + url);
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (RuntimeException e) {
                AppLogger.error("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 启动异常=" + e);
                ToastUtil.postShortCustomToast("无法打开商品页面");
            }
            return;
        }
        AppLogger.info("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 跳过 url=" + url);
    }

    private void checkPendingPrompt() {
        // The flag is cleared before the activity check, so a missed chance is not retried.
        if (!pendingPromptCheck) return;
        pendingPromptCheck = false;
        Activity activity = activityRef == null ? null : (Activity) activityRef.get();
        if (activity != null && PushPermissionChecker.hasPermission(activity)) {
            if (promptSession != null && promptSession.isActive()) {
                showPendingPrompt();
            } else {
                showPrompt(true);
            }
        }
    }

    // 同步 Echo 记录；用户切换或强制刷新时清空待处理的任务
    private void syncEcho(boolean force, String taskId) {
        String userKey = getCurrentUserKey();
        boolean userChanged = !TextUtils.equals(currentUserKey, userKey);
        if (userChanged) {
            onUserChanged(userKey);
        }
        // Pending task rules: a user change or a forced sync clears it. A given taskId is stored
        // together with its user key. A plain sync clears it only while the second-floor overlay
        // is not showing, so a task queued behind the overlay survives.
        if (userChanged || force) {
            pendingEchoTaskId = null;
            pendingEchoUserKey = null;
        } else if (taskId != null) {
            pendingEchoTaskId = taskId;
            pendingEchoUserKey = userKey;
        } else if (secondFloorOverlay == null || !secondFloorOverlay.isShowing()) {
            pendingEchoTaskId = null;
            pendingEchoUserKey = null;
        }
        // Visitors, logged-out users and users with an empty id skip the network call. Both flags
        // are reset so nothing waits on a sync that never starts. The prompt is refreshed here
        // only when the user did not change, because a change has already gone through
        // onUserChanged above.
        if (!canSyncEcho()) {
            echoSyncing = false;
            dataStale = false;
            if (!userChanged) {
                refreshPromptState();
            }
            logSync("sync-skipped, reason=visitor-or-not-login");
            return;
        }
        // Set before the sync starts so other code sees it as in flight until one of the callbacks
        // runs.
        echoSyncing = true;
        logSync("sync-start");
        EchoSyncManager.getInstance().sync(userKey,
                result -> onEchoSyncSuccess(userKey, result),
                error -> onEchoSyncError(force, userKey, taskId, error),
                () -> onEchoSyncComplete(userKey));
    }

    static FolderManagerDialog getFolderDialog(HomePage page) {
        return page.folderDialog;
    }

    static void setRecordPosition(HomePage page, int position) {
        page.recordPosition = position;
    }

    static void loadRecordsOf(HomePage page, RecordCallback2 callback) {
        page.loadRecords(callback);
    }

    static void updateEchoEntryOf(HomePage page) {
        page.updateEchoEntry();
    }

    private void updateLayoutOffsets() {
        if (binding == null) return;
        int titleMargin = dpToPx(9.0F);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(hostContext);
        // baseOffset is the status bar height floored at 0. The header is baseOffset plus 48dp,
        // for example 72px plus 144px at density 3 gives 216px.
        baseOffset = Math.max(0, statusBarHeight);
        baseHeight = PromptMath.combine(dpToPx(20.0F), titleMargin);
        // restoreOffset is recomputed only once the header has moved. While locked or hidden it
        // falls back to baseOffset.
        if (headerFraction > 0.0F) {
            boolean locked = dismissRequested || promptLocked;
            boolean promptVisible = echoPromptView != null && echoPromptView.getVisibility() == View.VISIBLE;
            restoreOffset = !locked && promptVisible ? baseHeight : baseOffset;
        }
        CollapsingRefreshPageBinding pageBinding = (CollapsingRefreshPageBinding) binding;
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) pageBinding.titleLayout.getLayoutParams();
        titleParams.topMargin = titleMargin;
        pageBinding.titleLayout.setLayoutParams(titleParams);
        CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) pageBinding.toolbarContent.getLayoutParams();
        toolbarParams.topMargin = baseOffset;
        pageBinding.toolbarContent.setLayoutParams(toolbarParams);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) pageBinding.headerBackground.getLayoutParams();
        headerParams.height = baseOffset + DisplayUtil.dp2px(48.0F);
        pageBinding.headerBackground.setLayoutParams(headerParams);
        applyPromptOffset();
    }

    private void updateDeviceState() {
        updateDeviceState(false, HomeDeviceState.getInstance().isConnected());
    }

    private boolean isEntranceVisibleOnScreen() {
        if (isResumed() && !isHidden() && binding != null) {
            CollapsingRefreshPageBinding pageBinding = (CollapsingRefreshPageBinding) binding;
            if (pageBinding.entranceList != null && ViewCompat.S(pageBinding.entranceList)
                    && pageBinding.entranceList.getWidth() > 0
                    && pageBinding.entranceList.getHeight() > 0) {
                FragmentActivity activity = getActivity();
                // Under NewMainActivity, the entrance list does not count as visible while that
                // activity's overlay is showing.
                return !(activity instanceof NewMainActivity) || !((NewMainActivity) activity).isOverlayShowing();
            }
        }
        return false;
    }

    private void openPodcastRss() {
        if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isActive() || ImportFileManager.getInstance().isCopying() || H5FileTransferManager.getInstance().isBusy()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R$string.txt_rss_import_tip));
        } else {
            boolean b = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("isLogin", AccountManager.getInstance().isLogin() ? "已登录" : "未登录");
            map.put("agreeUserPrivacy", b ? "否" : "是");
            // Reported before the agreement branch, so visitors are counted even if they decline.
            // The same map goes to the agreed callback.
            IDataUtils.reportEventInModule("PD0", "PD00001", map);
            if (b) {
                new UserSessionHelper().showAgreementDialog(activityRef.get(), () -> onPodcastAgreed(map));
            } else {
                openPodcastImport();
            }
        }
    }

}
