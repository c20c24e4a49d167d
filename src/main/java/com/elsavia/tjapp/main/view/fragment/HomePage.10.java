package com.elsavia.tjapp.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.main.home.FadeBannerView;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.xiot.client.RequestCommandCallBack;

import base.BaseEntity;

import app.prefs2.PrefKeys;

import app.copyfile.H5FileTransferManager;
import app.copyfile.ImportFileManager;

import app.crypto.Md5Utils;

import app.databinding.CollapsingRefreshPageBinding;

import app.device4.V2HardwareManager;

import rss.AudioDownloadManager;
import rss.DownloadEvent;

import device.pen.SyncEvent;

import app.events.EventBus2;

import app.feature.RecordLanguageDialogHelper;

import app.home.FunctionEntranceCallback;
import app.home.FunctionEntrancePresenter;

import app.iot.DeviceState;
import app.iot.IotConnectionManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.listener.RecordInfoListener;

import log.AppLogger;

import hardware.m1s.model.DeviceStatus;
import hardware.m1s.model.StatusCode;

import recordui.RecordNotifier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import certification.SharedPrefsUtil;

import app.data2.RecordManager;

import echo.sync.PeriodicReportSnapshot;

import ui.swipe.AsyncToggle;
import ui.swipe.FloatMath;
import ui.swipe.IntMath;
import ui.swipe.PendingAction;

import app.sync2.TransferSyncManager;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private RecordNotifier connectionHelper;
    private int pageState;
    private NewMainActivity mainActivity;
    private float scrollExitProgress;
    private int topHeight;
    private int heightOffset;
    private boolean transferListenerRegistered;
    private boolean expandLocked;
    private PendingAction bannerModel;
    private PeriodicReportSnapshot reportSnapshot;
    private FadeBannerView bannerView;
    private RecordInfoListener hardwarePresenter;
    private long mLastClickTime;
    private FunctionEntrancePresenter functionEntrancePresenter;
    private ImportFileManager dataLoader;
    private AudioDownloadManager downloadManager;
    private H5FileTransferManager echoAdapter;
    private EchoPromptView echoPromptView;
    private MyGridLayoutManager gridLayoutManager;
    private FolderManagerDialog folderDialog;
    private HomePageHeader header;
    private RecordLanguageDialogHelper actionHelper;
    private boolean promptDragEnabled;
    private boolean promptDragStarted;
    private boolean headerExpanded;
    private boolean promptSuppressed;
    private boolean trackVerticalOffset;
    private int dragStartOffset;
    private int dragDistance;
    private int scrollOffset;
    private boolean deviceInfoNeeded;
    private boolean deviceInfoRequested;
    private final TransferSyncManager.StateListener promptListener;
    private boolean bottomViewShown;
    private float promptAlpha;
    private PromptState promptState;
    private IotConnectionManager iotmgr;
    private String currentDeviceId;
    private boolean commandReady;
    private boolean isConnectingIot;
    private int verticalOffset;
    private List<RecordInfo> recordList;
    RequestCommandCallBack commandCallBack;

    /**
     * Lifecycle of the prompt card, from entry through drag, restore or dismiss, to CONSUMED.
     * updatePromptScrollProgress and startPromptDrag act only in the listed subsets.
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

    public interface RecordCallback {
        void onRecord(RecordInfo recordInfo);
    }

    public interface FileListCallback {
        void onFilesLoaded(List<A1File> list);
    }

    public interface RecordCallback2 {
        void handle(RecordInfo t);
    }

    private void tryToConnectIoTPlat(boolean checkLogined) {
        iotmgr.setListener(this);
        if (!iotmgr.isConnected()) {
            AppLogger.info("HomePage", "tryToConnectIoTPlat isConnectingIot " + isConnectingIot);
            // A second call while a connect is in flight returns here, so connect() and login()
            // are not issued twice. The flag is only set in this method.
            if (isConnectingIot) {
                return;
            }
            isConnectingIot = true;
            iotmgr.connect(activityRef);
            iotmgr.login();
        } else {
            // The notifier is built and initialised once, on the first call that finds the channel
            // already connected. Later calls reuse it.
            if (connectionHelper == null) {
                connectionHelper = RecordNotifier.getInstance(activityRef.get().getApplication());
                connectionHelper.init(activityRef.get().getApplication(), true);
                RecordNotifier.setEnabled(true);
            }
            iotmgr.startListening();

            // Without commandReady the user topic is subscribed first and then the same command is
            // sent. Either path ends in sendDeviceCommand with the caller's flag.
            if (commandReady) {
                sendDeviceCommand(checkLogined);
            } else {
                subscribeAndSendCommand(checkLogined);
            }
        }
    }

    /**
     * These static accessors let the nested callbacks reach private members of the page.
     */
    static AudioDownloadManager accessDownloadManager(HomePage page) {
        return page.downloadManager;
    }

    static void accessUpdateHeaderOffset(HomePage page) {
        page.updateHeaderOffset();
    }

    static void accessSyncRecords(HomePage page, boolean z3, boolean z4) {
        page.syncRecords(z3, z4);
    }

    /**
     * 按折叠进度更新提示卡片顶部圆角
     */
    private void applyCornerRadius(float progress) {
        if (promptBackground == null) {
            return;
        }
        // The radius scales from 32dp by the collapse progress, so with progress 0.5 it is
        // FloatMath.interpolate(32dp, 0.5).
        float cornerRadius = FloatMath.interpolate(dpToPx(32.0F), progress);
        // promptAlpha holds the last radius applied, not an alpha. An unchanged radius returns
        // early, so the drawable and banner clip are not reset on every scroll tick.
        if (Float.compare(promptAlpha, cornerRadius) == 0) {
            return;
        }
        // The eight values are x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Only the top two corners are rounded; the bottom stays square.
        promptBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f});
        promptAlpha = cornerRadius;
        FadeBannerView view = bannerView;
        if (view != null) {
            view.setHeaderCornerClip(cornerRadius);
        }
    }

    /**
     * 返回当前不可操作的原因，可操作时返回 null
     */
    private String getNotReadyReason() {
        // The checks run in a fixed order and the first failure is returned, so each reason
        // implies that all earlier checks passed. A null result means the page can act.
        if (!isResumed()) {
            return "fragment_not_resumed";
        }
        if (isHidden()) {
            return "fragment_hidden";
        }
        ViewDataBinding dataBinding = binding;
        if (dataBinding != null && ((CollapsingRefreshPageBinding) dataBinding).refreshLayout != null) {
            if (!ViewCompat.isAttachedToWindow(((CollapsingRefreshPageBinding) dataBinding).refreshLayout)) {
                return "smart_layout_detached";
            }
            // The user-centre and header checks run only once the refresh layout has a non-zero
            // size. An unmeasured layout reports "smart_layout_unmeasured" before those checks.
            if (((CollapsingRefreshPageBinding) binding).refreshLayout.getWidth() > 0
                    && ((CollapsingRefreshPageBinding) binding).refreshLayout.getHeight() > 0) {
                FragmentActivity activity = getActivity();
                if (activity instanceof NewMainActivity && ((NewMainActivity) activity).isUserCenterOpen()) {
                    return "user_center_open";
                }
                View headerView = header;
                if (headerView == null) {
                    return "header_null";
                }
                if (headerView.getHeight() <= 0) {
                    return "header_unmeasured";
                }
                return null;
            }
            return "smart_layout_unmeasured";
        }
        return "binding_null";
    }

    /**
     * 获取文件夹
     */
    private void fetchRecordPage(boolean isRefresh, AsyncToggle.ToggleCallback callback) {
        ElsaviaApiClient.getInstance().requestFolders(isRefresh).subscribe(new FolderRequestCallback(this, callback), new RequestFailCallback(this, callback));
    }

    @SuppressLint("CheckResult")
    private void enableAutoOrganize() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // The local switch is turned on before the request, so it stays on even if the server call
        // fails. Both failure callbacks are empty.
        SharedPrefsUtil.putBoolean(activityRef.get(), PrefKeys.AUTO_ORGANIZE, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("autoOrganizeSwitch", "on");
        ElsaviaApiClient.getInstance().postSettings(params).subscribe(new ResultCallback<String>() {
            @Override
            protected void onFailure(String code, String message) {}

            @Override
            protected void onSuccess(String result) {
                // The application context is used here because the callback can run after
                // activityRef no longer holds the activity.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getContext(), PrefKeys.AUTO_ORGANIZE, true);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {}
        });
    }

    private void checkRecordingItem(List<RecordInfo> list, RecordInfo info) {
        // The recording state refreshes only if a recording task still exists for this file id.
        if (list != null && info != null && RecordManager.getInstance().getTask(info.getFileId()) != null) {
            updateRecordingState();
        }
    }

    private void unregisterTransferListener() {
        // A second call without a re-register is a no-op, so the listener is never removed twice.
        if (!transferListenerRegistered) {
            return;
        }
        V2HardwareManager.getInstance(ElsaviaTjApplication.getContext()).getTransferSyncManager().removeStateListener(promptListener);
        transferListenerRegistered = false;
    }

    static List accessRecordList(HomePage page) {
        return page.recordList;
    }

    static void accessUpdatePresenterRecords(HomePage page, List list) {
        page.updatePresenterRecords(list);
    }

    static void accessEnableAutoOrganize(HomePage page) {
        page.enableAutoOrganize();
    }

    private void updateHeaderOffset() {
        setTopHeight(computeHeight());
    }

    private void sendDeviceCommand(boolean blocking) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 0);
            data.put("block", 1);
            object.put("data", data.toString());
            // The IoT channel receives only the inner data JSON. The activity path receives the
            // outer object, which holds that JSON as a string under "data".
            if (DeviceState.useIotChannel) {
                iotmgr.sendCommand(62001, data.toString());
            } else {
                // The activity is resolved lazily and cast without a check. This assumes the host
                // is always NewMainActivity.
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(object, blocking);
            }
        } catch (JSONException e) {
            AppLogger.error("HomePage", "", e);
        }
    }

    private static boolean isVisitorMode() {
        // A missing key counts as visitor mode.
        return SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", true);
    }

    private void handleDeviceStatus(int type) {
        switch (type) {
            // Case 21 re-emits the cached record status as a StatusCode event. Nothing happens if
            // no device info is cached.
            case 21:
                if (m1sInfo != null) {
                    this.onEvent(new StatusCode(m1sInfo.getRecordsta()));
                }
                break;
            case 18:
                //进入设备的实时转写状态
                if (m1sInfo != null) {
                    // An active session on another device blocks entry and shows a prompt instead.
                    if (!StringUtils2.isEmpty(currentDeviceId)) {
                        showOtherAudioTips(currentDeviceId);
                        return;
                    }
                    //磁盘剩余空间不足时不可进入
                    if (m1sInfo.getDiskfree() <= 100) {
                        handler.sendEmptyMessage(32036);
                        return;
                    }

                    // An already-open RealTimeTransferActivity is not started a second time.
                    if (ActivityStack.isActivityOpen(RealTimeTransferActivity.class.getSimpleName())) {
                        return;
                    }
                    // The sync event is posted before the activity is launched. The result returns
                    // with request code 2002.
                    EventBus.getDefault().post(new SyncEvent());

                    Intent intent = new Intent(getActivity(), RealTimeTransferActivity.class);
                    intent.putExtra("recordStatus", m1sInfo.getRecordsta());
                    startActivityForResult(intent, 2002);
                }
                break;
        }
    }

    private void setFooterVisibility(int visibility) {
        ViewDataBinding dataBinding = binding;
        if (dataBinding == null) {
            return;
        }
        ((CollapsingRefreshPageBinding) dataBinding).iconSeven.setVisibility(visibility);
        ((CollapsingRefreshPageBinding) binding).iconEight.setVisibility(visibility);
    }

    static int accessHeightOffset(HomePage page) {
        return page.heightOffset;
    }

    static void accessStartPromptDrag(HomePage page) {
        page.startPromptDrag();
    }

    static void accessHandleCommandResult(HomePage page, int opt, String result) {
        page.handleCommandResult(opt, result);
    }

    private void updatePresenterRecords(List<RecordInfo> list) {
        FunctionEntrancePresenter presenter = functionEntrancePresenter;
        if (presenter != null) {
            presenter.updateRecords(list);
        }
    }

    private void syncDeviceCommand() {
        sendDeviceCommand(true);
    }

    private void onTransferStateChanged(H5FileTransferManager.TransferResult result) {
        // Preparing, transferring and processing all show the import view with progress. Success
        // keeps the same text but calls setEViewVisible with false.
        if (result.getState() == H5FileTransferManager.TransferState.PREPARING
                || result.getState() == H5FileTransferManager.TransferState.TRANSFERRING
                || result.getState() == H5FileTransferManager.TransferState.PROCESSING) {
            setEViewVisible(true, true);
            ((CollapsingRefreshPageBinding) binding).subtitleThree.setText("文件导入中...");

        } else if (result.getState() == H5FileTransferManager.TransferState.SUCCESS) {
            AppLogger.debug("H5Transfer", "转存成功 - orderId: " + result.getOrderId());
            ((CollapsingRefreshPageBinding) binding).subtitleThree.setText("文件导入中...");
            setEViewVisible(true, false);
            ToastUtil.show("文件导入成功");

        } else if (result.getState() == H5FileTransferManager.TransferState.FAILED) {
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.GONE);
            // An empty server message falls back to the generic import-failed string.
            ToastUtil.show(TextUtils.isEmpty(result.getErrorMessage()) ? ResourceUtils.getString(R.string.txt_import_failed_title) : result.getErrorMessage());

        } else {
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.GONE);
        }
    }

    private void onBindDeviceList(BaseEntity entity) {
        if (entity == null) {
            return;
        }
        List<BindDeviceEntity> biz = ((BindDeviceListEntity) entity).getBiz();
        // Only the first bound device is copied into the static DeviceState. A null or empty list
        // leaves the previous values in place.
        if (biz != null && biz.size() > 0) {
            AppLogger.info("---当前有设备", "---");
            DeviceState.deviceBluetooth = biz.get(0).getDeviceBluetooth();
            DeviceState.snId = biz.get(0).getSnId();
            DeviceState.snIdText = biz.get(0).getSnIdtxt();
            DeviceState.macAddr = biz.get(0).getMacAddr();
            DeviceState.deviceName = biz.get(0).getDeviceName();
            DeviceState.deviceSecret = biz.get(0).getDeviceSecret();
            DeviceState.userDeviceName = biz.get(0).getUserDeviceName();
            DeviceState.userDeviceSecret = biz.get(0).getUserDeviceSecret();
        }
    }

    private synchronized void filterRecordsByDevice(List<RecordInfo> currentRecords) {
        recordList.clear();
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // Iterating a snapshot keeps a concurrent change to the caller's list from breaking the
        // loop. recordList is cleared first, so with no connected pen (deviceInfo null) it ends up
        // empty.
        for (RecordInfo recordInfo : new CopyOnWriteArrayList<>(currentRecords)) {
            // A record is kept only if it is a pen record, is not yet synchronised, and its file
            // SN equals the connected pen's SN.
            if (RecordFileUtils.isPenRecord(recordInfo) && isUnsynchronized(recordInfo) && deviceInfo != null
                    && TextUtils.equals(deviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn())) {
                recordList.add(recordInfo);
            }
        }
    }

    private void updatePromptScrollProgress() {
        if (expandLocked) {
            return;
        }
        if (!bottomViewShown) {
            View promptView = echoPromptView;
            if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
                PromptState state = promptState;
                PromptState idle = PromptState.PROMPT_IDLE;
                // Only the four live prompt states track scroll. NO_PROMPT, ENTERING, REBASING and
                // CONSUMED leave the progress untouched.
                if (state == idle || state == PromptState.PROMPT_DRAGGING || state == PromptState.RESTORING || state == PromptState.DISMISSING) {
                    float progress;
                    // Progress comes from the AppBar offset when trackVerticalOffset is set.
                    // Otherwise it comes from the scroll offset clamped between the min and max
                    // scroll offsets. Both are measured against the prompt's expanded height.
                    if (trackVerticalOffset) {
                        progress = IntMath.exitProgressByOffset(verticalOffset, echoPromptView.getExpandedHeightPx());
                    } else {
                        progress = IntMath.exitProgressByScroll(scrollOffset, getMinScrollOffset(), getMaxScrollOffset(), echoPromptView.getExpandedHeightPx());
                    }
                    scrollExitProgress = progress;
                    PromptState current = promptState;
                    // Any positive progress moves IDLE to DRAGGING, and returning to 0 moves it
                    // back. RESTORING and DISMISSING receive progress updates but no state change
                    // here.
                    if (current == idle && progress > 0.0F) {
                        promptState = PromptState.PROMPT_DRAGGING;
                    } else if (current == PromptState.PROMPT_DRAGGING && progress <= 0.0F) {
                        promptState = idle;
                    }
                    echoPromptView.setScrollExitProgress(progress);
                    updateHeaderOffset();
                }
            }
        }
    }

    static PeriodicReportSnapshot accessReportSnapshot(HomePage page) {
        return page.reportSnapshot;
    }

    static int accessTopHeight(HomePage page) {
        return page.topHeight;
    }

    static void accessRefreshPrompt(HomePage page) {
        page.refreshPrompt();
    }

    static void accessReloadList(HomePage page) {
        page.reloadList();
    }

    private void requestDeviceInfo() {
        boolean alive = ActivityStack.isActivityAlive(new WeakReference<>(getActivity()));
        // The condition groups as (neither flag set) OR activity gone OR pen syncing. Any of these
        // clears deviceInfoRequested and sends nothing, so a pending request is dropped, not
        // deferred.
        if (!deviceInfoNeeded && !deviceInfoRequested || !alive || TellaDorManager.getInstance().isSyncing()) {
            deviceInfoRequested = false;
            return;
        }
        IDataFlowPointManager.addPoint(IDataFlowPointManager.getSessionId(), "1", "F1_0022", ResourceUtils.getString(R.string.enter_device_get_device_info), "", false,
                System.currentTimeMillis());
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 19);
            data.put("block", 1);
            object.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.sendCommands(object, commandCallBack);
    }

    private static void onNoopClick(View view) {}

    private void handleCommandResult(int opt, String result) {
        if (opt == 62001) {
            M1sInfoEntity entity = IotConnectionManager.getInstance().parseResult(M1sInfoEntity.class, null, result);
            // The -1 message is sent for every 62001 reply, before the gate below, so the handler
            // is notified even when the result is discarded.
            handler.sendEmptyMessage(-1);
            IDataFlowPointManager.addPoint(IDataFlowPointManager.getSessionId(), "1", "F1_0029", ResourceUtils.getString(R.string.enter_device_to_m1sCenter), result, false,
                    System.currentTimeMillis());
            boolean alive = ActivityStack.isActivityAlive(new WeakReference<>(getActivity()));
            // This is the same gate as in requestDeviceInfo. A reply that arrives after the page
            // stopped wanting it, after the activity died, or during a pen sync is parsed but
            // never published to DeviceState.m1sInfo.
            if (!deviceInfoNeeded && !deviceInfoRequested || !alive || TellaDorManager.getInstance().isSyncing()) {
                deviceInfoRequested = false;
            } else {
                DeviceState.m1sInfo = entity;
                onEvent(new DeviceStatus(entity, true));
            }
        }
    }

    private void refreshSubscription() {
        subscribeAndSendCommand(true);
    }

    private float computeHeaderProgress(AppBarLayout appBarLayout, int verticalOffset) {
        // With no AppBar, 0 is returned and the corner radius is left as it was.
        if (appBarLayout == null) {
            return 0f;
        }
        View promptView = echoPromptView;
        // The prompt counts toward collapse only while it is laid out with a positive height and
        // the bottom view is not shown. Otherwise progress uses the AppBar range alone.
        boolean promptHandlingActive = promptView != null
                && !bottomViewShown
                && promptView.getLayoutParams() != null
                && echoPromptView.getLayoutParams().height > 0;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        EchoPromptView prompt = echoPromptView;
        float progress = IntMath.collapseProgress(
                verticalOffset,
                totalScrollRange,
                prompt != null ? prompt.getExpandedHeightPx() : 0,
                promptHandlingActive
        );
        applyCornerRadius(progress);
        return progress;
    }

    static RecordInfoListener accessHardwarePresenter(HomePage page) {
        return page.hardwarePresenter;
    }

    static int accessVerticalOffset(HomePage page) {
        return page.verticalOffset;
    }

    static void accessCancelAndSyncRecords(HomePage page, List list, RecordCallback callback) {
        page.cancelAndSyncRecords(list, callback);
    }

    static void accessScheduleFolderRefresh(HomePage page, String folderId, boolean isParent) {
        page.scheduleFolderRefresh(folderId, isParent);
    }

    /**
     * 开始拖动时记录起点，并判断提示卡片是否可随拖动退出
     */
    private void startPromptDrag() {
        boolean enabled;
        // Drag-to-exit is enabled only with the header expanded, no bottom view, no suppression, a
        // visible prompt, and the state IDLE or DRAGGING.
        if (headerExpanded && !bottomViewShown && !promptSuppressed) {
            PromptState state = promptState;
            View promptView;
            if ((state == PromptState.PROMPT_IDLE || state == PromptState.PROMPT_DRAGGING) && (promptView = echoPromptView) != null
                    && promptView.getVisibility() == View.VISIBLE) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        promptDragEnabled = enabled;
        promptDragStarted = false;
        // Every new drag rebases on the current offset and clears the accumulated distance, even
        // when drag is disabled.
        dragStartOffset = verticalOffset;
        dragDistance = 0;
    }

    private void checkLocationPermission() {
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
        AppLogger.info("time1", "--" + System.currentTimeMillis());
        String[] checked = PermissionUtils.checkPermissions(permissions);
        AppLogger.info("time2", "--" + System.currentTimeMillis());
        // Location-dependent work continues only when the returned array is empty. Otherwise the
        // method does nothing.
        if (CollectionUtils.isEmptyArray(checked)) {
            onLocationPermissionGranted();
        }
    }

    private void onLanguageChanged(LanguageItemEntity lang) {
        refreshList(true);
    }

    private void subscribeAndSendCommand(boolean blocking) {
        // The user id is hashed to form the topic key. An empty key skips the subscription, but
        // the command is still sent.
        String userKey = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        if (!StringUtils2.isEmpty(userKey)) {
            subscribeUser(userKey);
        }
        sendDeviceCommand(blocking);
    }

    static PendingAction accessBannerModel(HomePage page) {
        return page.bannerModel;
    }

    static long accessLastClickTime(HomePage page) {
        return page.mLastClickTime;
    }

    static void accessShowPrompt(HomePage page) {
        page.showPrompt();
    }

    static void accessShowEchoDetail(HomePage page, Activity activity, String filePath, String accessToken, boolean isPromptRecord, View rootView, EchoRecord echo) {
        page.showEchoDetail(activity, filePath, accessToken, isPromptRecord, rootView, echo);
    }

    private void startSynchronize() {
        AppLogger.debug("devuser", "beginSnchronize");
        loadDeviceFiles(new FileListCallback() {
            @Override
            public void onFilesLoaded(List<A1File> files) {
                HomePage page = HomePage.this;
                // Pending record work is cancelled and the sync UI is switched on before the file
                // list branches. The cancel callback is deliberately empty.
                HomePage.accessCancelAndSyncRecords(page, HomePage.accessRecordList(page), new RecordCallback() {
                    @Override
                    public void onRecord(RecordInfo info) {}
                });
                HomePage.accessSyncStatusView(HomePage.this).setSyncing(true);
                HomePage.accessSyncStatusView(HomePage.this).setSyncTip(StringUtils2.getString(R.string.synchronous_tips1));
                if (HomePage.accessHardwarePresenter(HomePage.this) != null) {
                    HomePage.accessHardwarePresenter(HomePage.this).setData(new ArrayList<>());
                }
                if (!CollectionUtils.isEmpty(files)) {
                    HomePage.accessQueryRecordingInfo(HomePage.this, new RecordCallback2() {
                        @Override
                        public void handle(RecordInfo info) {
                            AppLogger.debug("devuser", "recording:" + info + ",fileList:" + String.valueOf(files));
                            HomePage.accessSyncWithFiles(HomePage.this, info, files);
                        }
                    });
                } else {
                    // With no files on the pen, the sync state is cleared before the recording
                    // info is queried.
                    TellaDorManager.getInstance().clearSyncState();
                    HomePage.accessQueryRecordingInfo(HomePage.this, new RecordCallback2() {
                        @Override
                        public void handle(RecordInfo info) {
                            HomePage.accessSyncWithoutFiles(HomePage.this, info);
                        }
                    });
                }
            }
        });
    }

    private void clearPendingTransfer() {
        applyPendingTransfer(null);
    }

    private void onDownloadStateChanged(DownloadEvent process) {
        // Only SUCCESS, ERROR and CANCELLED reset the manager to IDLE. The final branch updates
        // the views but leaves the state as it was.
        if (process.getState() == AudioDownloadManager.DownloadState.PREPARING || process.getState() == AudioDownloadManager.DownloadState.DOWNLOADING) {
            ((CollapsingRefreshPageBinding) binding).titleLabel.setEnabled(true);
            int progress = process.getProgress();
            AppLogger.debug("onDownloadStateChanged", "onProcess-----" + progress);
            ((CollapsingRefreshPageBinding) binding).percentView.setPercentage(progress);
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.VISIBLE);
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件下载中...");
        } else if (process.getState() == AudioDownloadManager.DownloadState.SUCCESS) {
            AppLogger.debug("onDownloadStateChanged", "SUCCESS-----" + process.getFilePath());
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件下载完成");
            File file = new File(process.getFilePath());
            List<Uri> list = new ArrayList<>();
            // The downloaded file is shared through the FileProvider authority, and the state is
            // reset before import. A failure in getUriForFile leaves the state unchanged.
            list.add(FileProvider.getUriForFile(activityRef.get(), "com.elsavia.fileprovider", file));
            downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
            dataLoader.importFiles(list, 4, process.getFileName());
        } else if (process.getState() == AudioDownloadManager.DownloadState.ERROR) {
            AppLogger.debug("onDownloadStateChanged", "ERROR-----" + process.getErrorMessage() + "----state---" + process.getState());

            ((CollapsingRefreshPageBinding) binding).percentView.setPercentage(0.0F);
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件导入中...");
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
            downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);

            ToastUtil.show(ResourceUtils.getString(R.string.txt_import_failed_title));

        } else if (process.getState() == AudioDownloadManager.DownloadState.CANCELLED) {
            AppLogger.debug("onDownloadStateChanged", "CANCELLED---state--" + process.getState());
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
            downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
        } else {
            AppLogger.debug("onDownloadStateChanged", "default-----" + process.getState());
            ((CollapsingRefreshPageBinding) binding).percentView.setPercentage(0.0F);
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件导入中...");
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
        }
    }
}
