package com.elsavia.tjapp.main.view.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.google.gson.Gson;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportActivity;
import com.elsavia.tjapp.audio.ai.dailyreport.ViewSnapshots;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.rss.PodcastRssActivity;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.ui.TellaDorActiveDialog;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.web.ZTVipWebActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;

import app.copyfile.ImportFileManager;
import app.databinding.CollapsingRefreshPageBinding;
import app.device4.V2HardwareManager;
import echo.sync.ReportJsonBuilder;
import echo.sync.ReportKey;
import app.events.EventBus2;
import app.feature.RecordLanguageDialogHelper;
import app.filelist.FileListModule;
import app.filelist.StorageCleaner;
import app.cleanup.FolderManager;
import app.home.FunctionEntranceCallback;
import io.reactivex.disposables.CompositeDisposable;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import log.AppLogger;
import org.json.JSONException;
import org.json.JSONObject;
import app.report.WindowStateUtils;
import statusbar.StatusBarUtils;
import ui.swipe.SequenceLock;
import ui.swipe.SwipeTouchHandler;

/**
 * 首页功能集合
 */

public class HomePage  extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback,
        View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener{

    private int pageState;

    private NewMainActivity mainActivity;

    private EchoPromptView echoPromptView;
    private RecordLanguageDialogHelper actionHelper;

    /**
     * Lifecycle of the echo prompt. showEchoPrompt refuses to start while ENTERING, DISMISSING or
     * REBASING, and applyEchoPrompt only replays it from NO_PROMPT or CONSUMED.
     */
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
    private boolean hasPendingPrompt;
    private boolean consumed;
    private PromptState promptState;
    private ValueAnimator promptAnimator;
    private float scrollExitProgress;
    private String activeScope;
    private String activePrompt2;
    private DragStateTracker.DragSource pendingCardCallback;
    private int bottomOffset;
    private final int bottomInset;
    private final int bottomDistance;
    private final int columnCount;
    boolean fromExternal;

    FolderInfo currentFolder;
    private boolean isLoading;
    private long lastHandlerTime;

    private boolean isScrolling;
    private MyGridLayoutManager gridLayoutManager;
    private List<RecordInfo> recordList;

    private FileListModule deviceController;
    private boolean deviceConnectPending;
    private IotConnectionManager deviceManager;

    private boolean isFirstDraw;
    private long lastSyncTime;
    private boolean isPaused;
    private boolean resumed;
    private boolean detailShown;
    private boolean echoInitStarted;
    private io.reactivex.disposables.b_2 disposable;

    private CompositeDisposable compositeDisposable;
    private long lastRefreshTime;
    private long lastClickTime;

    private boolean promptShown;
    private boolean loadingMore;
    private boolean dragging;
    private String echoFileName;
    private String echoSource;
    private String pendingEchoKey;
    private int retryCount;
    private int busyState;
    private boolean echoPending;
    private boolean bottomViewShown;
    private boolean animating;
    private boolean echoDetailPending;
    private boolean echoDetailHandled;

    private StoreWebViewBottomFragment storeFragment;
    private ImportFileManager dataLoader;
    private boolean autoTranscriptPending;
    private SwipeTouchHandler bannerRotator;

    private TJSecondFloorOverlayView secondFloorOverlay;
    private UserSessionHelper accountDialogHelper;
    private FolderManagerDialog folderDialog;
    private TellaDorActiveDialog.Builder activeDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler;

    public interface RecordCallback{
        void onRecord(RecordInfo recordInfo);
    }

    /**
     * With a ready v2 device the footer tip is not passed on. Otherwise its visibility and text go
     * to the sync list as extras.
     */
    private void openDeviceSync() {
        Intent intent = new Intent(getContext(), DeviceSyncListActivity.class);
        if (V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext()).isReady()) {
            intent.putExtra("sync_device_protocol", "v2");
            startActivity(intent);
            return;
        }
        boolean pendingVisible = binding.footerText.getVisibility() == View.VISIBLE;
        intent.putExtra("sync_tip_visible", pendingVisible);
        intent.putExtra("sync_tip", binding.footerText.getText().toString());
        startActivity(intent);
    }

    /**
     * Ignored while another transition (entering, dismissing, rebasing) is running or the bottom
     * view covers the page. Starting resets consumption, exit progress, page index and drag flag.
     */
    private void showEchoPrompt() {
        if (echoPromptView == null || bottomViewShown || promptState == PromptState.ENTERING
                || promptState == PromptState.DISMISSING || promptState == PromptState.REBASING) {
            return;
        }
        promptState = PromptState.ENTERING;
        consumed = false;
        scrollExitProgress = 0f;
        pageState = 0;
        dragging = false;

        echoPromptView.expand(
                (currentSec, maxSec) -> {
                    setPromptHeight(this, currentSec);
                    updateHeaderOffset(this);
                },
                () -> {
                    // The expand animation finishes asynchronously, so the state is checked again.
                    // A dismiss, rebase or bottom view arriving in between must not be overwritten
                    // with PROMPT_IDLE.
                    if (echoPromptView == null || bottomViewShown || getPromptState(this) != PromptState.ENTERING) {
                        return;
                    }
                    setPromptState(this, PromptState.PROMPT_IDLE);
                    setPromptHeight(this, echoPromptView.getExpandedHeightPx());
                    setScrollExitProgress(this, 0f);
                    // Page index is the notice count minus the expanded prompt height, keeping the
                    // list offset in step with the fully expanded prompt.
                    setPageIndex(this, getNoticeCount(this) - getExpandedHeight(this));
                    setRefreshing2(this, true);
                    updateHeaderOffset(this);
                    refreshLayout(this);
                }
        );
    }

    /**
     * Static accessors give other classes in this package access to private state and methods of a
     * given page.
     */
    static boolean isBottomViewShown(HomePage page) {
        return page.bottomViewShown;
    }

    static void setPendingCardCallback(HomePage page, DragStateTracker.DragSource source) {
        page.pendingCardCallback = source;
    }

    static void callSendUserInfoCommand(HomePage page, String param, int userInfoType) {
        page.sendUserInfoCommand(param, userInfoType);
    }

    static void callStartSubscription(HomePage page) {
        page.startSubscription();
    }

    private void openVipCenter() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortTextToast(ResourceUtils.getString2(R.string.net_error));
            return;
        }
        // xscreen is a quarter of the screen width in integer division; for example 1080 gives
        // 270.
        String url = "https://www.vendor.example//vip_h5/vipcenter.html?xscreen="
                + StatusBarUtils.getScreenWidth(getContext()) / 4;
        Intent intent = new Intent(activityRef.get(), ZTVipWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /**
     * Writes agreeUserPrivacy into the caller's map before tracking, so the caller's map is
     * changed.
     */
    private void reportPrivacyAgreed(HashMap<String, String> params) {
        initDeviceListener();
        openPodcastRss2();
        params.put("agreeUserPrivacy", "是");
        IDataUtils.trackEvent("PD0","PD00002", params);
    }

    /**
     * Does nothing unless an echo detail is pending. With the overlay showing and no auto-expand
     * pending, the pending state and retry count are cleared. Every other case falls through to a
     * retry.
     */
    private void dismissEchoOverlay() {
        if (!echoPending) {
            return;
        }
        if (secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded()) {
            secondFloorOverlay.startTitleAnimation();
            if (!secondFloorOverlay.isAutoExpandPending()) {
                echoPending = false;
                retryCount = 0;
                return;
            }
            retryPendingAction();
            return;
        }
        retryPendingAction();
    }

    /**
     * Synchronized so two callers cannot interleave stopping the device sync with the scan. When
     * the list is empty or nothing matches, the callback receives null exactly once. Otherwise the
     * callback goes to stopSyncRecord for every match.
     */
    private synchronized void cancelAndSyncRecords(List<RecordInfo> recordInfoList, RecordCallback taskCallback) {
        if (deviceController != null) {
            deviceController.stopSync();
            AppLogger.debug("FileListModule","cancelSnchronizeList clean");
        }
        boolean isRecord = false;
        if (CollectionUtils.isListEmpty(recordInfoList)) {
            if (taskCallback != null) {
                taskCallback.onRecord(null);
            }
            return;
        }
        for (RecordInfo recordInfo : recordInfoList) {
            A1FileInfo a1FileInfo = recordInfo.getExtrainfo().getFile();
            // Only records with origin 6, 7, 8 or 9 whose file is still synchronizing (status 1)
            // are stopped. getExtrainfo().getFile() is read for every record, so each must carry
            // extra info.
            if (TextUtils.equals("6", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("7", String.valueOf(recordInfo.getOrigin())) ||TextUtils.equals("9", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("8", String.valueOf(recordInfo.getOrigin()))) {
                if (a1FileInfo.getSynchronizeStatus() == 1){
                    stopSyncRecord(recordInfo, taskCallback);
                    isRecord = true;
                }
            }
        }
        if (!isRecord && taskCallback != null) {
            taskCallback.onRecord(null);
        }
    }

    /**
     * Runs when the serialized payload arrives from loadEchoDetail, so the host activity or
     * signed-in user may have changed meanwhile. The result is dropped unless the activity is the
     * same live instance and the user key still matches the one captured at request time.
     */
    private void openEchoDetail(
            Activity activity,
            String expectedUserKey,
            boolean weekly,
            View sourceView,
            String scope,
            String payload
    ) throws Exception {
        Activity detailActivity = getActivity();
        if (detailActivity == null || detailActivity != activity ||
                detailActivity.isFinishing() || detailActivity.isDestroyed()
                || !TextUtils.equals(expectedUserKey, getUserKey())) {
            AppLogger.warn("HomePage", "Echo detail host activity unavailable");
            return;
        }

        String type = weekly ? "weekly" : "daily";
        boolean tablet = DeviceUtils.isTablet(activity);
        boolean splitInProgress = isInSplitOrSmallWindow(activity);
        View anchorView = sourceView;

        // Prefer the current second-floor card as the transition anchor
        if (!splitInProgress && anchorView != null
                && secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded()) {
            secondFloorOverlay.resetAndUnbind();
            // The overlay is reset first. Its card stays the anchor only when its business id
            // equals this scope; otherwise the anchor becomes null and no snapshot is taken.
            anchorView = TextUtils.equals(scope, secondFloorOverlay.getCurrentBusinessId())
                    ? secondFloorOverlay.getCurrentCardView() : null;
        }

        String snapshotFilePath = null;
        // A snapshot needs a laid-out anchor (non-zero width and height), no split or small
        // window, and windowing allowed for this device, SDK level and scope.
        if (!splitInProgress && anchorView != null
                && anchorView.getWidth() > 0 && anchorView.getHeight() > 0
                && WindowStateUtils.shouldApplyWindowing(tablet, splitInProgress, Build.VERSION.SDK_INT, scope)) {
            snapshotFilePath = ViewSnapshots.capture(anchorView);
        }
        // The split-window path counts as opened even without a snapshot. A plain launch without a
        // snapshot leaves detailShown and echoDetailPending false.
        boolean detailOpened = splitInProgress;
        if (null != snapshotFilePath) {
            // Set before launching and rolled back if the launch throws. The snapshot file is
            // released on failure so it is not left behind, then a plain launch is used instead.
            echoDetailHandled = true;
            isPaused = false;
            try {
                DailyReportActivity.launchWithSnapshot(activity, payload, type, scope, snapshotFilePath);
                detailOpened = true;
            } catch (RuntimeException exception) {
                echoDetailHandled = false;
                ViewSnapshots.release(snapshotFilePath);
                AppLogger.warn("HomePage", "Echo detail transition launch failed", exception);
                DailyReportActivity.launch(activity, payload, type, scope);
            }
        } else if (splitInProgress) {
            DailyReportActivity.launchWithSnapshot(activity, payload, type, scope, null);
        } else {
            DailyReportActivity.launch(activity, payload, type, scope);
        }

        detailShown = detailOpened;
        echoDetailPending = detailOpened;
        if (null != secondFloorOverlay && !splitInProgress) {
            secondFloorOverlay.armPendingState();
        }
        retryCount = 0;
        // The overlay only waits for the detail to close when it was armed, that is, outside split
        // or small windows.
        echoPending = !splitInProgress;
    }

    /**
     * 检查列表中是否已经存在同名本地文件
     * */
    private boolean hasLocalRecord(String name){
        // recordList and name must be non-null. Matching is an exact, case-sensitive comparison
        // with the A1 file name.
        if(recordList.size() > 0){
            for (RecordInfo info : recordList){
                if (name.equals(info.getA1FileName())){
                    return true;
                }
            }
        }
        return false;
    }

    private void openBannerWeb(String url, String title, boolean shareEnabled) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("content", title);
        if (!shareEnabled) {
            intent.putExtra("share", true);
        }
        startActivity(intent);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        paramsMap.put("title", title);
        IDataUtils.trackContextEvent(activityRef.get(), "H040001",paramsMap);
    }

    private void openCardPurchase() {
        Intent intent = new Intent(activityRef.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.vendor.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString2(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /**
     * Without login the page opens after the login callback, posted 200 ms later on a Handler for
     * the current thread's looper.
     */
    private void openPodcastRss2() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activity, PodcastRssActivity.class);
            startActivity(intent);
        } else {
            new UserSessionHelper().checkLoginFragment(this, new ReadyCallback() {
                @Override
                public void onReady() {
                    new Handler().postDelayed(()->{
                        Intent intent = new Intent(activity, PodcastRssActivity.class);
                        startActivity(intent);
                    },200);

                }
            });
        }
    }

    private void openWebPage(Activity mActivity, String url) {
        // Both privacy pages get showNoLogin=1 appended with "?", so the URL must be non-null and
        // carry no query yet.
        if (url.equals(PrivacyUrls.productPrivacyUrl)) {
            url = url + "?showNoLogin=1";
        } else if (url.equals(PrivacyUrls.privacyAbstractUrl)) {
            url = url + "?showNoLogin=1";
        }
        UserSessionHelper.openUrl(mActivity, url);
    }

    /**
     * Drag only starts from an idle prompt while the banner is not being dragged. The active scope
     * is recorded before the drag begins so callbacks see the scope it started with.
     */
    private void showEchoPromptFor(DragStateTracker.DragSource source) {
        if (secondFloorOverlay == null
                || (bannerRotator != null && bannerRotator.isDragging())
                || !isPromptIdle()) {
            return;
        }
        activePrompt2 = activeScope;
        pendingCardCallback = source;
        syncFolderIfNeeded(true);
        secondFloorOverlay.beginDrag(source);
    }

    private void showBindedDialog() {
        if (null == mainActivity) {
            // The host is cast lazily; a host that is not a NewMainActivity throws
            // ClassCastException.
            mainActivity = (NewMainActivity) getActivity();
        }
        // Both buttons do nothing, so the dialog is purely informational.
        mainActivity.popBaseCornorDialog(false, false, ResourceUtils.getString2(R.string.tips), ResourceUtils.getString2(R.string.device_has_binded), ResourceUtils.getString2(R.string.i_know), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    static EchoPromptView getEchoPromptView(HomePage page) {
        return page.echoPromptView;
    }

    static void setPromptShown(HomePage page, boolean shown) {
        page.promptShown = shown;
    }

    static void callRefreshDeviceState(HomePage page) {
        page.refreshDeviceState();
    }

    static void callApplyCardState(HomePage page, boolean enabled) {
        page.applyCardState(enabled);
    }

    static SwipeTouchHandler getBannerRotator(HomePage page) {
        return page.bannerRotator;
    }

    static void setLoadingMore(HomePage page, boolean loading) {
        page.loadingMore = loading;
    }

    static void callDeleteA1File(HomePage page, String path) {
        page.deleteA1File(path);
    }

    static void callUpdateEchoEntry(HomePage page) {
        page.updateEchoEntry();
    }

    static long getLastClickTime(HomePage page) {
        return page.lastClickTime;
    }

    static void setPendingEchoKey(HomePage page, String key) {
        page.pendingEchoKey = key;
    }

    static void callHandleLoadMore(HomePage page, boolean isImport) {
        page.handleLoadMore(isImport);
    }

    static void callResetPromptLayout(HomePage page) {
        page.resetPromptLayout();
    }

    static UserSessionHelper getAccountDialogHelper(HomePage page) {
        return page.accountDialogHelper;
    }

    static void setEchoSource(HomePage page, String source) {
        page.echoSource = source;
    }

    static int callIndexOfRecord(HomePage page, List list, RecordInfo info) {
        return page.indexOfRecord(list, info);
    }

    static void callCleanSyncedRecords(HomePage page, List list) {
        page.cleanSyncedRecords(list);
    }

    static String getEchoFileName(HomePage page) {
        return page.echoFileName;
    }

    static void setPromptAnimator(HomePage page, ValueAnimator animator) {
        page.promptAnimator = animator;
    }

    static void callAutoConnectDevice(HomePage page) {
        page.autoConnectDevice();
    }

    static String callGetUserKey(HomePage page) {
        return page.getUserKey();
    }

    private void loadRecordsFromFiles(RecordInfo recordInfo, List<A1File> localFileList) {
        compositeDisposable.b(nh.j_2.i(new nh.l_2<List<RecordInfo>>() {
            @Override
            public void a(nh.k_2<List<RecordInfo>> emitter) throws Exception {
                List<RecordInfo> list = HomePage.convertToRecordInfos(HomePage.this, localFileList);
                HomePage.dispatchList(HomePage.this, list);
                emitter.onNext(HomePage.getRecordAdapter(HomePage.this).getRecords());
            }
        }).K(ph.a_2.a())
                .Y(wh.a_2.e())
                .T(new qh.e_2<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> recordInfos) throws Exception {
                        HomePage.addRecordInfo(HomePage.this, recordInfos, recordInfo);
                        HomePage.getRecordAdapter(HomePage.this).notifyDataChanged();
                        // Drag start Y is pending count plus list size; for example 3 pending and
                        // 12 records give 15.
                        HomePage.setDragStartY(HomePage.this, HomePage.getPendingCount(HomePage.this) + HomePage.getRecordList(HomePage.this).size());
                        WzhLog.e("devlog", "---------------" + HomePage.getPendingCount(HomePage.this));
                        // A null recordInfo means a full load: the title uses synchronous_tips2,
                        // and an empty result hides the empty view and requests A1 track info
                        // instead. A single record uses synchronous_tips4.
                        if (null == recordInfo) {
                            if (HomePage.getRecordList(HomePage.this).size() > 0) {
                                HomePage.getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips2, HomePage.getPendingCount(HomePage.this)));
                                if (HomePage.getImportAdapter(HomePage.this) != null) {
                                    HomePage.getImportAdapter(HomePage.this).setRecords(HomePage.getRecordList(HomePage.this));
                                }
                                HomePage.applyRecordList(HomePage.this, HomePage.getRecordList(HomePage.this));
                            } else {
                                HomePage.getRecordAdapter(HomePage.this).setEmptyVisible(false);
                                TellaDorManager.getInstance().getA1TrackInfo();
                            }
                        } else {
                            HomePage.getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips4, HomePage.getPendingCount(HomePage.this)));
                            if (HomePage.getImportAdapter(HomePage.this) != null) {
                                HomePage.getImportAdapter(HomePage.this).setRecords(HomePage.getRecordList(HomePage.this));
                            }
                        }
                        HomePage.getPromptDisposable(HomePage.this).d();
                    }
                })
        );


    }

    /**
     * The flag is set before the cleaner starts, so repeated calls do not start another run while
     * it stays set.
     */
    private void checkCache() {
        if (autoTranscriptPending) {
            return;
        }
        WzhLog.e("devlog", "checkCache");
        autoTranscriptPending = true;
        new StorageCleaner().execute();
    }

    private void applyEchoPrompt(ReportKey reportKey) {
        activeScope = reportKey.getTaskId();
        echoFileName = reportKey.getType();
        echoPromptView.setPromptText(reportKey.getDateRange());
        bottomViewShown = false;
        // CONSUMED is folded back to NO_PROMPT so a new report can show again. In any other state
        // only the scope, type and text are updated and the running animation is left alone.
        if (promptState == PromptState.NO_PROMPT || promptState == PromptState.CONSUMED) {
            promptState = PromptState.NO_PROMPT;
            echoPromptView.prepareCollapsed();
            showEchoPrompt();
        }
    }

    private void refreshFolderView() {
        refreshOverlayState();
    }

    private void scheduleFolderRefresh(final String tag, final boolean enabled) {
        if (binding == null || binding.topLayout == null) {
            return;
        }
        binding.topLayout.postDelayed(new Runnable() {
            // Runs 200 ms later, when the fragment may already be detached, so attachment is
            // checked again before touching state.
            @Override
            public void run() {
                if (!isAdded() || isDetached() || getActivity() == null) {
                    return;
                }
                HomePage.applyPendingState(HomePage.this, tag, enabled);
            }
        }, 200L);
    }

    /**
     * Over UDP only the data object is sent on port command 62001. Otherwise it is wrapped as a
     * string under "data". A JSONException is only printed and nothing is sent.
     */
    private void sendOptCommand(int optNum) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("opt", 62001);
            dataObject.put("optnum", optNum);
            dataObject.put("block", 1);
            jsonObject.put("data", dataObject.toString());
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62001, dataObject.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(jsonObject, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * echoInitStarted ends true only if this call itself showed the loading view, and only when
     * busyState is 0.
     */
    private void checkLoadingState() {
        echoInitStarted = false;
        if (null != loadingView && busyState == 0 && !loadingView.isShowing()) {
            loadingView.show3();
            echoInitStarted = loadingView.isShowing();
        }
    }

    /**
     * Serialization runs off the calling thread. The user key and activity are passed through so
     * openEchoDetail can reject a stale result.
     */
    private void loadEchoDetail(
            Activity activity,
            String expectedUserKey,
            String scope,
            boolean weekly,
            View detailAnchor,
            EchoRecord record
    ) {
        compositeDisposable.b(
                nh.j_2.z(() -> serializeEcho(record))
                        .Y(wh.a_2.a())
                        .K(ph.a_2.a())
                        .U(
                                payload -> this.openEchoDetail(activity, expectedUserKey, weekly, detailAnchor, scope, payload),
                                error -> onEchoSerializeError(error)
                        )
        );
    }


    /**
     * A serialization failure is only logged and shown as the network error toast; no detail
     * screen opens.
     */
    private static void onEchoSerializeError(Throwable throwable) throws Exception {
        AppLogger.warn("HomePage", "Echo detail payload serialization failed", throwable);
        ToastUtil.postShortCustomToast(ResourceUtils.getString2(R.string.net_error));
    }

    private static String serializeEcho(EchoRecord record) throws Exception {
        return new Gson().toJson(ReportJsonBuilder.buildShareData(record));
    }

    /**
     * The existing dialog is looked up by tag first, so a second tap reuses it instead of adding a
     * duplicate.
     */
    private void showFolderManager(RecordInfo recordInfo) {
        folderDialog = (FolderManagerDialog) getChildFragmentManager().findFragmentByTag("FolderDialog");

        if (folderDialog == null) {
            folderDialog = new FolderManagerDialog();
            folderDialog.setDismissListener(new FolderManagerDialog.DismissListener() {
                @Override
                public void dismiss() {
                    HomePage.reloadRecords(HomePage.this);
                }
            });
        }
        if (null != recordInfo) {
            folderDialog.setSingleRecord(recordInfo);
            folderDialog.setMoveCallback(new FolderManagerDialog.MoveCallback() {
                @Override
                public void onFolderPicked(FolderInfo folderInfo) {
                    String extraString = FolderManager.getInstance().getCurrentFolderId();
                    // The record leaves the current list only when moved to a different folder and
                    // a current folder id is set. An empty id keeps it, and the id must not be
                    // null.
                    if (!folderInfo.getFolderId().equals(extraString) && !extraString.equals("")) {
                        List<RecordInfo> recordInfoArrayList = new ArrayList<>();
                        recordInfoArrayList.add(recordInfo);
                        HomePage.getRecordAdapter(HomePage.this).removeRecords(recordInfoArrayList);
                    }
                }
            });
        } else {
            folderDialog.setSingleRecord(null);
        }
        // Set on every call, replacing the listener attached when the dialog was created.
        folderDialog.setDismissListener(new FolderManagerDialog.DismissListener() {
            @Override
            public void dismiss() {
                HomePage.reloadRecords(HomePage.this);
            }
        });
        // Shown only when the dialog is not already showing or added and the host activity is
        // alive. The timer stops only when the dialog is actually shown.
        if (!folderDialog.isShowing() && !folderDialog.isAdded() && activityRef.get() != null && !activityRef.get().isFinishing() && !getChildFragmentManager().i()) {
            folderDialog.show(getChildFragmentManager(), "FolderDialog");
            stopTimer();
        }
    }

    private void runSyncRecordFile(SequenceLock sequenceLock, long startTime, String fileId, boolean shouldDismiss) {
        syncRecordFile(sequenceLock, startTime, fileId, shouldDismiss);
    }

}
