package com.elsavia.tjapp.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R$string;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.tellador.ui.TellaDorActiveDialog;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.utils.ActivityUtils;
import com.elsavia.tjapp.utils.CareModeHelper;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.RecordSyncHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.ResourceFormatter;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.events.EventBus2;

import app.callback2.CommandCallback;
import callback.DeviceCallback;
import callback.TypedResponseCallback;

import component.PageComponent;

import app.databinding.CollapsingRefreshPageBinding;

import app.data2.RecordManager;

import app.hardware.HardwareComponent;

import rss.AudioDownloadManager;

import events.PenEvent;

import app.filelist.FileListModule;

import guide.GuideController;

import home.HomeDataCallback;

import app.iot.IotConnectionManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import log.AppLogger;

import ui.swipe.IntMath;

import org.greenrobot.eventbus.EventBus;

import poster.EventPoster;

import certification.SharedPrefsUtil;

import prompt.PromptCandidate;

import app.editor.QuotaManager;

import recorder.RecordController;

import state.StateObserver;

import syncevents.SyncStateEvent;

import app.sync2.TransferSyncManager;

import listeners.DeviceDialog;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements HomeDataCallback, View.OnClickListener,
        ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl,
        IotConnectionManager.ResultListener, EventBus2.EventListener {
    private int baseOffset;
    private int targetOffset;
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private int dragThreshold;
    private float dragStartY;
    private FileListModule fileListModule;
    private float promptProgress;
    private boolean hasPendingRecord;
    private PageComponent pageComponent;
    private InputDevicePasswordDialog passwordDialog;
    private boolean dataLoaded;
    private boolean allowPrompt;
    private boolean autoSync;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    /**
     * This holds the follow-up from dismissPrompt while the dismiss animation runs.
     */
    private Runnable pendingDismissRunnable;
    private HomePageConnectVM connectVM;
    private String activeScope;
    private HomePageConnectViewAdapter connectAdapter;
    private String echoFileName;
    private PromptCandidate activePrompt;
    private String previousScope;
    private boolean echoInitStarted;
    private int overlayIndex;
    private String connectedDeviceName;
    private DragStateTracker.DragSource dragSource;
    private GuideController guideController;
    private long lastClickTime;
    private AudioDownloadManager downloadManager;
    private EchoPromptView echoPromptView;
    private MyGridLayoutManager gridLayoutManager;
    private boolean dialogShown;
    private boolean dialogNoTipChecked;
    private RecordController recordController;
    private boolean productListPending;
    private TellaDorActiveDialog.Callback activeDialog;
    private boolean expandLocked;
    private boolean fullyExpanded;
    private int cardHeight;
    private String echoSource;
    private final int promptSpacing;
    private final int promptMinHeight;
    private boolean resumed;
    private boolean deviceConnectPending;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> promptViews;
    private final int[] locationBuffer;
    private boolean promptConsumed;
    /**
     * A negative value means no start offset is pinned for the height animation.
     */
    private int promptStartOffset;
    private PromptState promptState;
    private boolean bottomViewShown;
    private final int dismissDistance;
    private DeviceDialog deviceDialog;
    private StateObserver stateObserver;
    private List<A1File> a1FileList;
    private DeviceCallback deviceCallback;
    private boolean isBound;
    RequestCommandCallBack commandCallBack;
    List<BindDeviceEntity> fetchedDevices;
    Runnable connectCheckRunnable;

    /**
     * dismissPrompt moves the prompt to DISMISSING or CONSUMED, and ignores calls made while in
     * ENTERING, RESTORING, DISMISSING or REBASING.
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
        void onResult(RecordInfo info);
    }

    static boolean getResumed(HomePage page) {
        return page.resumed;
    }

    static void setDialogNoTipChecked(HomePage page, boolean checked) {
        page.dialogNoTipChecked = checked;
    }

    static void callRefreshData(HomePage page) {
        page.refreshData();
    }

    static void callStartAutoSync(HomePage page) {
        page.startAutoSync();
    }

    // Consumes the echo prompt; a visible prompt is animated away first and the runnable runs afterwards.
    private void dismissPrompt(Runnable runnable, boolean a) {
        // An already consumed prompt runs the follow-up at once, so callers always get their
        // continuation on this path.
        if (promptConsumed) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        PromptState state = promptState;
        // In ENTERING, RESTORING, DISMISSING or REBASING the call is dropped entirely, and the
        // runnable is not run then either.
        if (state != PromptState.ENTERING && state != PromptState.RESTORING) {
            PromptState dismissing = PromptState.DISMISSING;
            if (state != dismissing && state != PromptState.REBASING) {
                fullyExpanded = a;
                // Only the first dismiss captures the scope; a later call keeps the value already
                // saved.
                if (previousScope == null) {
                    previousScope = activeScope;
                }
                View promptView = echoPromptView;
                if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
                    // The runnable is parked in pendingDismissRunnable rather than run now, and
                    // the state moves to DISMISSING so a second call during the animation is
                    // ignored.
                    pendingDismissRunnable = runnable;
                    stopPromptAnimation();
                    promptState = dismissing;
                    expandLocked = true;
                    // The dismiss animation is posted to the next UI-thread message rather than
                    // started inline, after the running animation has been stopped.
                    binding.promptLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            animateDismiss(HomePage.this, a);
                        }
                    });
                    return;
                }
                promptConsumed = true;
                promptState = PromptState.CONSUMED;
                boolean expanded = fullyExpanded;
                // When dismissing from the fully expanded position, the height animation is pinned
                // to start from baseOffset.
                if (expanded) {
                    promptStartOffset = baseOffset;
                }
                // The prompt is saved as user-driven only when it was fully expanded and the drag
                // came from a pull.
                saveUserPrompt(expanded && dragSource == DragStateTracker.DragSource.PULL);
                echoFileName = null;
                previousScope = null;
                dragSource = null;
                updateHeaderOffset();
                // fullyExpanded is cleared only after updateHeaderOffset, so that update still
                // sees the expanded flag.
                fullyExpanded = false;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    private void initDeviceListener() {
        // Only the first call creates and wires the download manager; later calls do nothing.
        if (downloadManager != null) {
            return;
        }
        downloadManager = AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext());
        downloadManager.setHandler(handler);
        downloadManager.setStateListener(state -> onDownloadStateChanged(state));
    }

    private void cleanSyncedRecords(List<RecordInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Each matching record must carry extra info with a file, since both are dereferenced
        // without checks.
        CopyOnWriteArrayList<RecordInfo> tempData = new CopyOnWriteArrayList<>(list);
        for (int i = 0; i < tempData.size(); i++) {
            RecordInfo data = list.get(i);
            A1FileInfo file = data.getExtrainfo().getFile();
            // Only records with origin 6, 7 or 8 whose sync status is 1, 3 or 4 are reset and
            // saved; all others are left as they are.
            if ((TextUtils.equals("6", String.valueOf(data.getOrigin()))
                    || TextUtils.equals("7", String.valueOf(data.getOrigin()))
                    || TextUtils.equals("8", String.valueOf(data.getOrigin())))
                    && (file.getSynchronizeStatus() == 1 || file.getSynchronizeStatus() == 3 || file.getSynchronizeStatus() == 4)) {
                RecordSyncHelper.resetSyncState(data);
                RecordManager.getInstance().save(data);
            }
        }
    }

    /**
     * Synchronized so two stop requests on this fragment cannot run the stop logic at the same
     * time.
     */
    private synchronized void stopRecordAndSave(String filename) {
        // A pen that is neither connected nor connecting through HardwareComponent is stopped
        // through TellaDorManager; otherwise the sync view model stops the recording.
        if (!HardwareComponent.getInstance().isConnected() && !HardwareComponent.getInstance().isConnecting()) {
            AppLogger.debug("HomePage", "录音笔停止录音:" + filename);
            String recordingName = TellaDorManager.getInstance().getRecordingFileName();
            // The name the pen reports as recording wins, and the passed filename is only a
            // fallback when that is empty.
            String stopName = TextUtils.isEmpty(recordingName) ? filename : recordingName;
            TellaDorManager.getInstance().stopRecord(stopName, new TypedResponseCallback<OneDeviceInfo>(OneDeviceInfo.class) {

                @Override
                protected void onFailure(String code, String message) {

                }

                @Override
                protected void onSuccess(OneDeviceInfo info) {
                    RecordInfo recordInfo = getRecordInfo(HomePage.this);
                    if (recordInfo == null) {
                        return;
                    }
                    if (shouldSkipRecord(HomePage.this, filename)) {
                        applyRecordList(HomePage.this, getRecordList(HomePage.this));
                        return;
                    }
                    // The filename must follow yyyy_MM_dd_HH_mm_ss, with an optional ".sbc"
                    // suffix; the suffix is removed before parsing the creation date.
                    recordInfo.setCreateDate(DateTimeUtils.parse(filename.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")));
                    recordInfo.setSize(info.getSize());
                    // Duration is the byte size divided by 16, so a size of 160000 gives 10000.
                    recordInfo.setDuration(info.getSize() / 16L);
                    recordInfo.setStartDate(System.currentTimeMillis());
                    DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
                    A1FileInfo a1FileInfo = dbExtraInfo.getFile();
                    a1FileInfo.setA1FileExist(true);
                    a1FileInfo.setSynchronizeStatus(0);
                    recordInfo.setExtrainfo(dbExtraInfo);
                    // A remark name the user already gave the stored record with the same file id
                    // is carried over instead of being lost on save.
                    RecordInfo info2 = RecordManager.getInstance().findByFileId(recordInfo.getFileId());
                    if (info2 != null && !TextUtils.isEmpty(info2.getRemarkName())) {
                        recordInfo.setRemarkName(info2.getRemarkName());
                    }
                    // The list, pending count, pen event and sync tip are updated only when the
                    // database save succeeds.
                    boolean recordSuccess = RecordManager.getInstance().save(recordInfo);
                    IDataUtils.saveDeviceInfo(info);
                    if (recordSuccess) {
                        TellaDorManager.getInstance().setRecordState(2);
                        ToastUtil.makeText(ResourceUtils.getString(R$string.record_have_save_device), 0).show();
                        AppLogger.info("HomePage", "stopA1Record onResult: " + info.toString());
                        if (getImportAdapter(HomePage.this) != null) {
                            getImportAdapter(HomePage.this).addRecord(recordInfo);
                        }
                        // The new recording goes to the head of the list and raises the pending
                        // count by one.
                        getRecordList(HomePage.this).add(0, recordInfo);
                        setPendingCount(HomePage.this, getPendingCount(HomePage.this) + 1);
                        EventPoster.post(new PenEvent());
                        applyRecordList(HomePage.this, getRecordList(HomePage.this));
                        // The tip names both pending and syncing counts only while something is
                        // syncing; otherwise it names the pending count alone.
                        if (getSyncingCount(HomePage.this) > 0) {
                            getFileListModule(HomePage.this).setSyncTip(ResourceFormatter.format(R$string.synchronous_tips3,
                                    getPendingCount(HomePage.this), getSyncingCount(HomePage.this)));
                        } else {
                            getFileListModule(HomePage.this).setSyncTip(ResourceFormatter.format(R$string.synchronous_tips2,
                                    getPendingCount(HomePage.this)));
                        }
                    }
                }
            });
            // Both branches send the RTTEnd care-mode event 200 ms later, and only when
            // isHardHeard is set.
            binding.contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isHardHeard()) {
                        CareModeHelper.sendEvent(getActivity(), "RTTEnd");
                    }
                }
            }, 200L);
            return;
        }
        syncFileVM.stopRecord(filename);
        binding.contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isHardHeard()) {
                    CareModeHelper.sendEvent(getActivity(), "RTTEnd");
                }
            }
        }, 200L);
    }

    static RecordController getRecordController(HomePage page) {
        return page.recordController;
    }

    static void setDialogShown(HomePage page, boolean shown) {
        page.dialogShown = shown;
    }

    static void callInitEcho(HomePage page) {
        page.initEcho();
    }

    static void callStopAutoSync(HomePage page) {
        page.stopAutoSync();
    }

    private void dismissGuideIfVisible() {
        // The dialog is closed only for overlay index 0 once echo init has started, but the
        // started flag is always cleared.
        if (echoInitStarted && overlayIndex == 0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        echoInitStarted = false;
    }

    private void initPresenter() {
        fileListModule = new FileListModule(handler);
        fileListModule.bindView(binding, activityRef);
        fileListModule.setListener(new FileListModule.Listener() {
            @Override
            public void onRefreshClick() {
                // The network toast shows only for a logged-in user who is offline; the click is
                // reported in every case.
                if (!NetworkUtils.isConnected() && AccountManager.getInstance().isLogin()) {
                    ToastUtil.makeText(ResourceUtils.getString(R$string.net_error), 0).show();
                }
                IDataUtils.reportClick((Activity) activityRef.get(), "H060001");
            }

            @Override
            public void onShowLoading() {
                // Loading calls are counted so nested show and hide pairs share one dialog.
                setLoadingCount(HomePage.this, getLoadingCount(HomePage.this) + 1);
                if (HomePage.this.dialog != null) {
                    HomePage.this.dialog.show();
                }
            }

            @Override
            public void onRename(String folderId, String name) {
            }

            @Override
            public void onItemSelected(RecordInfo info) {
            }

            @Override
            public void onFileNameResult(RecordInfo info, boolean isSuccess) {
                if (isSuccess) {
                    updateFolderName(HomePage.this, info.getExtrainfo().getFile().getFileName());
                }
            }

            @Override
            public void onSyncRetry(RecordInfo info) {
                // A record that is already syncing is never retried a second time.
                if (RecordSyncHelper.isSyncing(info)) {
                    return;
                }
                if (!HardwareComponent.getInstance().isConnected() && !HardwareComponent.getInstance().isConnecting()) {
                    if (!CollectionUtils.isEmpty(getRecordList(HomePage.this))) {
                        RecordInfo firstRecord = (RecordInfo) getRecordList(HomePage.this).get(0);
                        // An empty list skips this check; a non-empty list whose head has no file
                        // info aborts the retry.
                        if (firstRecord == null || firstRecord.getExtrainfo() == null || firstRecord.getExtrainfo().getFile() == null) {
                            return;
                        }
                    }
                    // Reporting failures, including missing extra info, are swallowed so they
                    // cannot stop the retry.
                    try {
                        IDataUtils.reportDeviceEvent((Activity) activityRef.get(), info.getExtrainfo().getFile().getSn(),
                                info.getRemarkName(), "AH30002", "AH3");
                    } catch (Exception ignored) {
                    }
                    A1DeviceInfo selectedDeviceInfo = TellaDorManager.getInstance().getConnectedDevice();
                    // The retry runs only when the connected pen's serial matches the record's
                    // serial and the record is found in the list.
                    if (selectedDeviceInfo != null && TextUtils.equals(selectedDeviceInfo.getSn(), info.getExtrainfo().getFile().getSn())) {
                        int index = indexOfRecord(HomePage.this, getRecordList(HomePage.this), info);
                        if (index != -1) {
                            loadRecordsWithCallback(HomePage.this, getRecordList(HomePage.this), new RecordCallback() {
                                @Override
                                public void onResult(RecordInfo info) {

                                }
                            });
                            EventBus.getDefault().post(new SyncStateEvent());
                            updateRecordList(HomePage.this, getRecordList(HomePage.this));
                            DbExtraInfo info2 = info.getExtrainfo();
                            if (info2 != null && info2.getFile() != null) {
                                // The record is marked as status 1 and unpaused before it is
                                // saved.
                                info2.getFile().setSynchronizeStatus(1);
                                info2.getFile().setSynchronizePaused(false);
                                info.setExtrainfo(info2);
                            }
                            RecordInfo recordInfo = (RecordInfo) getRecordList(HomePage.this).get(index);
                            recordInfo.setSynchronizeStatus(1);
                            recordInfo.setExtrainfo(info.getExtrainfo());
                            RecordManager.getInstance().save(recordInfo);
                            // The retried record swaps places with the current head, so the old
                            // head takes the retried record's former slot.
                            Collections.swap(getRecordList(HomePage.this), index, 0);
                            applyRecordList(HomePage.this, getRecordList(HomePage.this));
                            if (getImportAdapter(HomePage.this) != null) {
                                getImportAdapter(HomePage.this).notifyChanged();
                            }
                        }
                    }
                    return;
                }
                // With the pen connected, the retry is handed to the sync view model when one
                // exists.
                if (HomePageVMManager.getInstance().getSyncVM() != null) {
                    HomePageVMManager.getInstance().getSyncVM().retrySync(info);
                }
                try {
                    IDataUtils.reportDeviceEvent((Activity) activityRef.get(), info.getExtrainfo().getFile().getSn(),
                            info.getRemarkName(), "AH30002", "AH3");
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onRecordOpen(RecordInfo info) {
                // A missing visitor key counts as visitor, so only non-visitors report the open
                // event.
                if (!SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("source", "1");
                    IDataUtils.reportEvent("AF0", "AF00003", map);
                }
                handleRecordSync(HomePage.this, info);
            }

            @Override
            public void onCustomDialogCreated(CustomDialog dialog1) {
                BaseDbFragment.customDialog = dialog1;
            }

            @Override
            public void onHideLoading() {
                // The counter never drops below zero, and the dialog closes only when it reaches
                // zero before initialization.
                if (getLoadingCount(HomePage.this) > 0) {
                    setLoadingCount(HomePage.this, getLoadingCount(HomePage.this) - 1);
                }
                if (getLoadingCount(HomePage.this) == 0 && !isInitialized(HomePage.this)
                        && HomePage.this.dialog != null && HomePage.this.dialog.isShowing()) {
                    HomePage.this.dialog.dismiss();
                }
            }

            @Override
            public void onDialogCreated(Dialog dialog1) {
                BaseDbFragment.currentDialog = dialog1;
            }

            @Override
            public void onSyncStart(RecordInfo info) {
                try {
                    IDataUtils.reportDeviceEvent((Activity) activityRef.get(), info.getExtrainfo().getFile().getSn(),
                            info.getRemarkName(), "AH30001", "AH3");
                } catch (Exception ignored) {
                }

                // Without a connected or connecting pen, the records are reloaded instead of
                // starting a view-model sync.
                if (!HardwareComponent.getInstance().isConnected() && !HardwareComponent.getInstance().isConnecting()) {
                    loadRecordsWithCallback(HomePage.this, getRecordList(HomePage.this), new RecordCallback() {
                        @Override
                        public void onResult(RecordInfo info) {

                        }
                    });
                    return;
                }
                HomePageVMManager.getInstance().getSyncVM().startSync();
            }
        });
    }

    private void openCareObstacle() {
        Intent intent = new Intent(context, CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        startActivity(intent);
    }

    private CardInputState.AccessLevel getCareState() {
        // A missing visitor key counts as visitor; otherwise the stored device right decides
        // between entitled and unentitled.
        if (SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return CardInputState.AccessLevel.VISITOR;
        }
        return hasDeviceRight() ? CardInputState.AccessLevel.ENTITLED : CardInputState.AccessLevel.UNENTITLED;
    }

    private void stopSyncRecord(RecordInfo info, RecordCallback recordCallback) {
        setRecordInfo(info);
        TellaDorManager.getInstance().stopSynchronizeRecord(info.getExtrainfo().getFile().getFileName(), new CommandCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The callback is optional; it receives the record on success and null on error.
                if (recordCallback != null) {
                    recordCallback.onResult(info);
                }
            }

            @Override
            public void onProgress(int position) {
            }

            @Override
            public void onError(int code) {
                if (recordCallback != null) {
                    recordCallback.onResult(null);
                }
                AppLogger.info("@devuser stopSnchronizeRecord onError:", "" + code);
            }
        });
    }

    static M1sInfoEntity getM1sInfo(HomePage page) {
        return page.m1sInfo;
    }

    static void setPasswordDialog(HomePage page, InputDevicePasswordDialog dialog) {
        page.passwordDialog = dialog;
    }

    static boolean callIsDeviceConnected(HomePage page) {
        return page.isDeviceConnected();
    }

    static void callStopRecordAndSave(HomePage page, String filename) {
        page.stopRecordAndSave(filename);
    }

    private int dpToPx(float dp) {
        // The result is rounded to the nearest pixel, so 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @SuppressLint("CheckResult")
    private void fetchDeviceRight() {
        // Visitors never query the current user.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
            }

            @Override
            protected void onSuccess(CurrentUserEntity entity) {
                // The device right is granted when the role label contains A, B or H; a null
                // entity yields false.
                boolean right = entity != null && (entity.getUserInfo().getRoleLabel().contains("A")
                        || entity.getUserInfo().getRoleLabel().contains("B")
                        || entity.getUserInfo().getRoleLabel().contains("H"));
                // The right is stored per user id, and a failed request leaves the stored value
                // unchanged.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(),
                        "key_current_device_right" + AccountManager.getInstance().getmUserid(), right);
                refreshFolderView(HomePage.this);
            }
        });
    }

    private String getUserKey() {
        if (!AccountManager.getInstance().isLogin()) {
            // The key is "visitor" when logged out and "account:" followed by the user id
            // otherwise.
            return "visitor";
        }
        return "account:" + AccountManager.getInstance().getmUserid();
    }

    static List getA1FileList(HomePage page) {
        return page.a1FileList;
    }

    static void setBottomViewShown(HomePage page, boolean shown) {
        page.bottomViewShown = shown;
    }

    static boolean callIsRecording(HomePage page) {
        return page.isRecording();
    }

    static String callBuildEchoSummary(HomePage page, List list) {
        return page.buildEchoSummary(list);
    }

    private void postCheckTask() {
        boolean top = ActivityUtils.isForeground(new WeakReference<>(getActivity()));
        // The check is skipped when the page is neither resumed nor waiting on a connect, when it
        // is not in the foreground, or when the pen is busy.
        if ((!resumed && !deviceConnectPending) || !top || TellaDorManager.getInstance().isBusy()) {
            // The pending-connect flag is cleared only on the skip path.
            deviceConnectPending = false;
            return;
        }
        // The check is posted to the handler rather than run inline.
        handler.post(connectCheckRunnable);
    }

    private void initConnectViews() {
        getLifecycle().a(HomePageVMManager.getInstance());
        connectVM = new HomePageConnectVM();
        // The view model and adapter hold references to each other and are both registered with
        // the manager before the lifecycle observes them.
        HomePageConnectViewAdapter adapter = connectAdapter = new HomePageConnectViewAdapter(binding, context);
        connectVM.setViewAdapter(adapter);
        connectAdapter.setViewModel(connectVM);
        HomePageVMManager.getInstance().setConnectVM(connectVM);
        HomePageVMManager.getInstance().setConnectAdapter(connectAdapter);
        getLifecycle().a(connectVM);
        getLifecycle().a(connectAdapter);
    }

    private void openProductList() {
        // The pending flag is cleared before any branch, so a login that never completes does not
        // reopen the list.
        productListPending = false;
        String url = "https://m.vendor.example/Associator/productList.html?cardType="
                + (QuotaManager.getInstance().getRecordCardTime(activityRef.get()) == -1L
                && QuotaManager.getInstance().getEnjoyCardTime(activityRef.get()) >= 0L ? "enjoyCard" : "recordCard");
        if (AccountManager.getInstance().isLogin()) {
            openWebPage(url, true, false);
            return;
        }
        new LoginHelper().checkLogin(getActivity(), new LoginCallback() {
            private void handleLoginResult(String link, boolean handled) {
                if (!handled) {
                    // After login, the dialog is shown only when checkLoginState reports the link
                    // was not handled.
                    callShowDialog(HomePage.this, link, true);
                }
            }

            @Override
            public void onLogin() {
                checkLoginState(HomePage.this, handled -> handleLoginResult(url, handled));
            }
        });
    }

    private int computeHeight() {
        float progress = promptProgress;
        if (progress > 0.0F) {
            int start = promptStartOffset;
            if (start >= 0) {
                // A running prompt animation interpolates from the pinned start offset toward
                // targetOffset; a negative start means nothing is pinned.
                return IntMath.lerp(start, targetOffset, progress);
            }
        }
        return computePromptHeight();
    }

    private void applyPromptCandidate(PromptCandidate candidate) {
        activePrompt = candidate;
        // Once the prompt is consumed, a new candidate starts without the old scope or file name.
        if (promptConsumed) {
            activeScope = null;
            echoFileName = null;
        }
        logPromptState("apply-prompt-candidate");
        checkPendingPrompt();
    }

    static TellaDorActiveDialog.Callback getActiveDialog(HomePage page) {
        return page.activeDialog;
    }
}
