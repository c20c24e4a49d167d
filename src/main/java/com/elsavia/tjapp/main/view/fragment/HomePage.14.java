package com.elsavia.tjapp.main.view.fragment;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoCard;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.StackCardAccess;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.H5TransferSaveBean;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.view.TellaDorOnlineDialog;
import com.elsavia.tjapp.hardware.v2.view.RingConnectedTopDialog;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RecordSyncHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import app.callback3.OperationResult;
import common.TaskObserver;
import app.hardware.HardwareComponent;
import app.crypto.Md5Utils;
import app.databinding.CollapsingRefreshPageBinding;
import app.device2.DeviceType;
import echo.EchoLayoutState;
import echo.EchoPromptAnimator;
import echo.EchoScrollHelper;
import echo.GuideController;
import echosync.PendingSync;
import echo.sync.ReportKey;
import echosync.ReportStore;
import app.events.EventBus2;
import app.home.FunctionEntranceCallback;
import io.reactivex.disposables.Disposable;
import app.iot.IotConnectionManager;
import app.listener.RecordInfoListener;
import log.AppLogger;
import blestate.PenCommandManager;
import app.push.PushAliasHelper;
import app.record.RecordListener;
import app.device4.V2HardwareManager;
import session.SessionCache;
import app.data2.RecordManager;
import support.PageHelper;
import app.sync2.TransferSyncManager;
import app.copyfile.H5FileTransferManager;
import web.WebBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home fragment that listens for device connection, logout, IoT connection results and bus events,
 * and drives the echo prompt and second floor overlay.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private int baseHeight;
    private GradientDrawable promptBackground;
    private PageHelper pageHelper;
    private float scrollExitProgress;
    private WebBridge webBridge;
    private float dragOffset;
    private TellaDorOnlineDialog.Builder penOnlineCallback;
    private boolean dataLoaded;
    private boolean echoExpanded;
    private InputDevicePasswordDialog passwordDialog;
    private boolean promptAnchored;
    private boolean promptEnabled;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private Runnable pendingRunnable;
    private EchoPromptAnimator echoAnimator;
    private String pendingTaskId;
    private UserSessionHelper sessionHelper;
    private String pendingScope;
    private GuideController guideController;
    private ReportKey activePrompt;
    private EchoLayoutState echoLayoutState;
    private String echoSource;
    private boolean echoInitStarted;
    private int overlayIndex;
    private PendingSync pendingSync;
    private boolean echoInitDone;
    private String activeScope;
    private RecordInfoListener hardwarePresenter;
    private boolean bannerReady;
    private String echoFileName;
    private int retryCount;
    private DragStateTracker.Listener dragListener;
    private String businessId;
    private long loadGeneration;
    private boolean loading;
    private boolean refreshPending;
    private boolean dataStale;
    private long promptGeneration;
    private H5FileTransferManager echoAdapter;
    private EchoPromptView echoPromptView;
    private EchoScrollHelper echoScrollHelper;
    private AppBarLayout.Behavior appBarBehavior;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean promptShown;
    private boolean fromExternal;
    private boolean collapseTracking;
    private Disposable disposable;
    private boolean dragging;
    private boolean animating;
    private boolean allowPrompt;
    private boolean echoPending;
    private boolean promptDragged;
    private int scrollOffset;
    private final int promptContentHeight;
    private boolean resumed;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> promptViews;
    private final List<Float> echoChildOffsets;
    private final int[] anchorLocation;
    private boolean consumed;
    private float promptAlpha;
    private int restoreOffset;
    private int anchorIndex;
    private PromptState promptState;
    private boolean syncPending;
    private String currentDeviceId;
    private BaseDialog.DialogListener dialogListener;
    private io.reactivex.disposables.a_2 disposables;
    TaskObserver taskObserver;

    /**
     * Both clearPromptState and releaseEcho return the prompt to NO_PROMPT.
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

    /**
     * Both dialog callbacks are empty, so the dialog only informs, with a single button.
     */
    private void showOtherAudioTips(String deviceId) {
        BaseDialog baseDialog = new BaseDialog(activityRef,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        String string1 = ResourceUtils.getFormattedString(R.string.m1s_otheraudio_tips, currentDeviceId);
        baseDialog.showWithButtons(string1,
                getString(R.string.i_know));
    }

    // Accessors for the anonymous classes of this fragment
    static boolean isPromptEnabled(HomePage page) {
        return page.promptEnabled;
    }

    static void setLayoutChangeListener(HomePage page, View.OnLayoutChangeListener listener) {
        page.layoutChangeListener = listener;
    }

    static void callRequestDeviceInfo(HomePage page) {
        page.requestDeviceInfo();
    }

    static void callSetDViewVisible(HomePage page, boolean expanded, boolean animate) {
        page.setDViewVisible(expanded, animate);
    }

    /**
     * activePrompt is cleared only when the store really removed the entry and both task id and
     * scope match. TextUtils.equals treats two nulls as equal. Returns whether anything was
     * removed.
     */
    private boolean consumeReport(String taskId, String scope) {
        boolean removed = ReportStore.consume(taskId, scope);
        if (removed) {
            ReportKey prompt = activePrompt;
            if (prompt != null && TextUtils.equals(taskId, prompt.getTaskId()) && TextUtils.equals(scope, activePrompt.getScope())) {
                activePrompt = null;
            }
        }
        return removed;
    }

    /**
     * Both flags are sent as the strings "1" or "0".
     */
    private void reportHomeExposure() {
        HashMap<String, String> map = new HashMap<>();
        map.put("isLogin", AccountManager.getInstance().isLogin() ? "1" : "0");
        map.put("isHw", AppConfig.isHw ? "1" : "0");
        IDataUtils.reportEvent("H05", "H050004", map);
    }

    /**
     * Only whether the user key is an account or a visitor key is logged, never the key itself. A
     * missing card or view logs null content and height 0.
     */
    private void logEchoPrompt(String event) {
        CardInputState cardState = stackCardController;
        EchoCard.Content content = cardState != null ? StackCardAccess.stateOf(cardState).content : null;
        boolean visible = echoPromptView != null && echoPromptView.getVisibility() == View.VISIBLE;
        int height = echoPromptView != null && echoPromptView.getLayoutParams() != null
                ? echoPromptView.getLayoutParams().height : 0;
        String pending = pendingSync == null ? "none" : pendingSync.getTaskId() + "/" + pendingSync.getItems().size();
        AppLogger.debug("EchoPrompt", event + ", scope=" + (getUserKey().startsWith("account:") ? "account" : "visitor")
                + ", phase=" + promptState + ", consumed=" + consumed + ", syncPending=" + syncPending
                + ", visible=" + visible + ", height=" + height + ", content=" + content
                + ", pendingSync=" + pending + ", refreshPending=" + refreshPending);
    }

    /**
     * dataLoaded guards against registering the state listener twice. The current channel state is
     * applied right after registering, so the page does not wait for the first change.
     */
    private void initDataListener() {
        if (dataLoaded) {
            return;
        }
        V2HardwareManager manager = V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext());
        manager.getChannelManager().addStateListener(promptListener);
        dataLoaded = true;
        updateSyncStatus(manager.getChannelManager().getState());

    }

    /**
     * Nothing happens when detached or when the activity is finishing or destroyed. With no
     * password dialog instance, only a toast is shown.
     */
    private void onDevicePasswordError(int type) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Dialog dialog = passwordDialog;
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    showDevicePasswordDialog(type);
                }
                passwordDialog.setPasswordError(true);
            } else {
                ToastUtil.makeToast(ResourceUtils.getString(R.string.secret_error), 0).show();
            }
        }
    }

    static boolean isRefreshPending(HomePage page) {
        return page.refreshPending;
    }

    static void setEchoSource(HomePage page, String source) {
        page.echoSource = source;
    }

    static void callCheckLocationPermission(HomePage page) {
        page.checkLocationPermission();
    }

    static void callOnRecordSynced(HomePage page, List list, RecordInfo info) {
        page.onRecordSynced(list, info);
    }

    /**
     * Returns the prompt to NO_PROMPT with consumed set. The header offset is recomputed last, so
     * it sees the cleared flags.
     */
    private void clearPromptState() {
        logEchoPrompt("clear-prompt-state");
        resetPromptFlags();
        cancelAnimator();
        promptAnchored = false;
        if (binding != null && binding.appBar != null) {
            if (layoutChangeListener != null) {
                binding.appBar.removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
        pendingTaskId = null;
        pendingScope = null;
        activePrompt = null;
        // The echo content is kept while the echo or the second floor is still expanded
        boolean keepEcho;
        if (!echoExpanded) {
            keepEcho = secondFloorOverlay != null && secondFloorOverlay.isExpanded();
        } else {
            keepEcho = true;
        }
        if (!keepEcho) {
            activeScope = null;
            echoFileName = null;
        }
        // A pending echo is saved with false before echoSource and dragListener are cleared. When
        // the echo is kept, neither is touched.
        if (!keepEcho && echoPending) {
            saveUserPrompt(false);
            echoSource = null;
            dragListener = null;
        } else if (!keepEcho) {
            echoSource = null;
            dragListener = null;
        }
        consumed = true;
        allowPrompt = false;
        echoPending = false;
        promptDragged = false;
        scrollExitProgress = 0.0F;
        promptState = PromptState.NO_PROMPT;
        if (echoPromptView != null) {
            echoPromptView.reset();
        }
        updateHeaderOffset();
    }

    private void initScrollListeners() {
        binding.recyclerTop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so expansion is re-evaluated only once a
                // scroll has settled.
                if (newState == 0) {
                    HomePage.this.updateAppBarExpansion();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                HomePage.refreshScroll(HomePage.this);
            }
        });
        // The appBar must sit in a CoordinatorLayout with an AppBarLayout.Behavior; otherwise this
        // cast fails.
        appBarBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
        // Dragging the app bar is blocked while the second floor overlay is expanded.
        appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return HomePage.getSecondFloorOverlay(HomePage.this) == null
                        || !HomePage.getSecondFloorOverlay(HomePage.this).isExpanded();
            }
        });
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // At the exact expanded-height offset the header offset and layout are recomputed
                // in full. Every other offset takes the lighter handleAppBarOffset path. The
                // scroll state is refreshed in both cases.
                if (HomePage.getExpandedHeight(HomePage.this) == offset) {
                    HomePage.computeHeaderOffset(HomePage.this, appBarLayout, offset);
                    HomePage.refreshLayout(HomePage.this);
                    HomePage.refreshScroll(HomePage.this);
                    return;
                }
                HomePage.handleAppBarOffset(HomePage.this, appBarLayout, offset, true);
                HomePage.refreshScroll(HomePage.this);
            }
        });
    }

    /**
     * Needs info, its extra info and its file to be non-null. Records that are not syncable stop
     * here, before the record manager, web bridge or presenter hear of them.
     */
    private void updateRecord(RecordInfo info) {
        if (info != null && info.getExtrainfo() != null && info.getExtrainfo().getFile() != null) {
            if (!RecordSyncHelper.isSyncable(info)) {
                return;
            }
            RecordManager.getInstance().updateRecordInfo(info);
            if (webBridge != null) {
                webBridge.refreshRecords();
            }
            if (hardwarePresenter != null) {
                hardwarePresenter.onRecordUpdated(info);
            }
        }
    }

    /**
     * Tears down everything the echo feature set up. The touch listener is detached and the
     * animator cancelled before the views and helpers they use are released and nulled.
     */
    private void releaseEcho() {
        if (binding != null && binding.layoutContent != null) {
            binding.layoutContent.setOnDispatchTouchListener(null);
        }
        cancelAnimator();
        if (binding != null && binding.appBar != null) {
            if (layoutChangeListener != null) {
                binding.appBar.removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
        EchoScrollHelper scrollHelper = echoScrollHelper;
        if (scrollHelper != null) {
            scrollHelper.release();
            echoScrollHelper = null;
        }
        if (echoPromptView != null) {
            echoPromptView.setOnClickListener(null);
        }
        if (echoAnimator != null) {
            echoAnimator.release();
            echoAnimator = null;
        }
        if (guideController != null) {
            if (guideController.isShowing()) {
                // The guide is dismissed while its controller still exists; release() runs only
                // after that.
                dismissGuideIfVisible();
            }
            guideController.release();
            guideController = null;
        }
        echoLayoutState = null;
        echoInitStarted = false;
        overlayIndex = 0;
        // Both generation counters are incremented rather than reset, so a value captured before
        // this release never equals the current one again.
        loadGeneration += 1L;
        loading = false;
        promptGeneration += 1L;
        stackCardController = null;
        activeScope = null;
        echoFileName = null;
        dataStale = false;
        echoInitDone = false;
        bannerReady = false;
        retryCount = 0;
        businessId = null;
        if (sessionHelper != null) {
            Dialog dialog = sessionHelper.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            sessionHelper = null;
        }
        if (secondFloorOverlay != null) {
            secondFloorOverlay.setOnEchoActionListener(null);
            secondFloorOverlay.setOnTransitionListener(null);
            secondFloorOverlay.release();
            secondFloorOverlay = null;
        }
        promptViews.clear();
        echoChildOffsets.clear();
        echoPromptView = null;
        appBarBehavior = null;
        promptShown = false;
        collapseTracking = false;
        dragging = false;
        animating = false;
        scrollOffset = 0;
        allowPrompt = false;
        echoPending = false;
        promptDragged = false;
        pendingRunnable = null;
        pendingTaskId = null;
        pendingScope = null;
        activePrompt = null;
        echoSource = null;
        dragListener = null;
        dragOffset = 0.0F;
        anchorIndex = -1;
        echoExpanded = false;
        promptAnchored = false;
        promptState = PromptState.NO_PROMPT;
        baseHeight = 0;
        restoreOffset = -1;
        promptBackground = null;
        // NaN compares unequal to every alpha value, including itself.
        promptAlpha = Float.NaN;
    }

    private void showTellaDorDialog(int type, String deviceId) {
        // Any earlier dialog is dismissed before its builder is replaced.
        if (penOnlineCallback != null) {
            penOnlineCallback.dismiss();
        }
        penOnlineCallback = new TellaDorOnlineDialog.Builder(getContext());
        penOnlineCallback.setType(type);
        // Message 6 is removed before it is rescheduled, so only one 30-second timeout is ever
        // pending per confirm.
        penOnlineCallback.setOnConfirmListener(new TellaDorOnlineDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                handler.sendEmptyMessage(-4);
                handler.removeMessages(6);
                handler.sendEmptyMessageDelayed(6, 30 * 1000);
                PenCommandManager.getInstance().startAudioData(deviceId, getPendingRecordHelper(HomePage.this));

            }
            @Override
            public void onCancel() {

            }
        });
        TellaDorOnlineDialog dialog = penOnlineCallback.show();
        try {
            // The dialog closes by itself after 15 seconds if it is still showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 15 * 1000);
        } catch (Exception e) {

        }

    }

    static TJSecondFloorOverlayView getSecondFloorOverlay(HomePage page) {
        return page.secondFloorOverlay;
    }

    static void setPromptDragged(HomePage page, boolean dragged) {
        page.promptDragged = dragged;
    }

    static void callClearPendingTransfer(HomePage page) {
        page.clearPendingTransfer();
    }

    static void callSetFooterVisibility(HomePage page, int visibility) {
        page.setFooterVisibility(visibility);
    }

    private void placeholderSetup() {
    }

    /**
     * Builds a new list from the input and never changes the input list itself, except for setting
     * userId and fileId on records that have no stored entry. The input list must not be null.
     */
    public static List<RecordInfo> filterUnsyncedRecords(List<RecordInfo> list, boolean flag, RecordListener recordListener) {
        final ArrayList<RecordInfo> list2 = new ArrayList<>();
        for (RecordInfo recordInfo : list) {
            final List<RecordInfo> queryRecordList = RecordManager.getInstance().queryRecordList(recordInfo.getPath());
            if (queryRecordList != null && queryRecordList.size() != 0) {
                int i = 1;
                for (int j = 0; j < queryRecordList.size(); j++) {
                    RecordInfo recordInfo2 = queryRecordList.get(j);
                    // If any stored entry for this path has order state "4" and belongs to the
                    // current user, the record is dropped entirely: it is neither returned nor
                    // passed to the listener.
                    if (!TextUtils.isEmpty(recordInfo2.getOrderState()) && recordInfo2.getOrderState().equals("4") && recordInfo2.getUserId().equals(AccountManager.getInstance().getmUserid())) {
                        i = 0;
                    }
                }
                if (i != 0) {
                    final RecordInfo recordInfo3 = queryRecordList.get(0);
                    final File file = new File(recordInfo3.getPath());
                    if (recordInfo3.getSynchronizeStatus() == 2) {

                        // A stored entry with sync status 2 counts as already present only when
                        // the local file is non-empty and exactly twice the reported size. For
                        // example, size 1000 needs a 2000-byte file. A missing file has length 0,
                        // so it never matches and the record is kept.
                        if (file.length() > 0 && file.length() == recordInfo.getSize() * 2) {
                            if (recordListener != null) {
                                recordListener.onRecord(recordInfo);
                            }
                            continue;
                        }

                    }
                    list2.add(recordInfo);
                }
            } else {

                recordInfo.userId = AccountManager.getInstance().getmUserid();
                // The fileId depends only on the current user id and the A1 file name, so the same
                // file gives the same id for the same account.
                recordInfo.setFileId(Md5Utils.md5(recordInfo.userId + recordInfo.getA1FileName()));
                list2.add(recordInfo);
            }
        }
        return list2;
    }

    /**
     * 连接硬件提示1.5s
     */
    private void showRingConnectedDialog() {
        // Shown 200 ms after the call and dismissed 1500 ms after being shown. The dialog instance
        // is reused across calls.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //防止activity销毁后，弹框展示引起的bug
                if (isAdded() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (HomePage.getRingConnectedDialog(HomePage.this) == null) {
                        HomePage.setRingTopDialog(HomePage.this, new RingConnectedTopDialog(getActivity()));
                    }
                    HomePage.getRingConnectedDialog(HomePage.this).showAtTop();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HomePage.getRingConnectedDialog(HomePage.this) != null && HomePage.getRingConnectedDialog(HomePage.this).isShowing()) {
                                HomePage.getRingConnectedDialog(HomePage.this).dismiss();
                            }
                        }
                    }, 1500);
                }

            }
        }, 200);

    }

    public void putSourceFlag(String source) {
        if (webBridge != null) {
            final HashMap<String, String> params = new HashMap<>();
            params.put(source, "3");
        }
    }

    /**
     * Message -1 is always sent first. Error 61005 on any request, or 32036 on request 62002, also
     * sends 32036 and the default command; a request matching both conditions sends them twice.
     */
    @Override
    public void onError4(int requestId, int retryCount, int errorCode) {
        handler.sendEmptyMessage(-1);
        if (errorCode == 61005) {
            handler.sendEmptyMessage(32036);
            sendDefaultCommand();
        }
        if (requestId == 62002 && errorCode == 32036) {
            handler.sendEmptyMessage(32036);
            sendDefaultCommand();
        }
    }

    /**
     * Dispatches results by request id. Apart from the logout codes under -111, results are acted
     * on only when retCode is "000000"; null data for 11201 and 20312 returns early.
     */
    @Override
    public void onResponse(int errorCode, OperationResult data, int id) {
        switch (id) {
            case -111: {
                BaseEntity entity = (BaseEntity) data;
                // The session is no longer valid: log out and drop the push alias
                if ("999997".equalsIgnoreCase(entity.getRetCode()) || "100003".equalsIgnoreCase(entity.getRetCode())
                        || "100001".equalsIgnoreCase(entity.getRetCode())) {
                    // The alias is computed before logout(), so it is derived from the id of the
                    // account being logged out.
                    String alias = Md5Utils.md5(AccountManager.getInstance().getmUserid());
                    AccountManager.getInstance().logout();
                    SessionCache.getInstance().clear();
                    PushAgent.getInstance(ElsaviaTjApplication.getAppContext()).deleteAlias(alias, "xftjapp", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            AppLogger.debug("HomePage", "deleteAlias:" + isSuccess + "  message:" + message);
                        }
                    });
                    PushAliasHelper.removeAlias(ElsaviaTjApplication.getAppContext(), alias);
                    deleteInvalidAccount();
                    ToastUtil.showShortToast(ResourceUtils.getString(R.string.txt_account_logout));
                }
                break;
            }
            case 1110:
                if (data != null && "000000".equals(((BaseEntity) data).getRetCode())) {
                    checkBannerUpdates(((BannerInfoVo) data).getBanners());
                }
                break;
            case 4001:
                onDeviceListLoaded(data);
                break;
            case 4004:
                handleRecordResult(data);
                break;
            case 11201:
                if (data == null) {
                    return;
                }
                if ("000000".equals(((BaseEntity) data).getRetCode())) {
                    handleRtOrders((RTOrdersEntity) data);
                }
                break;
            case 20312:
                if (data == null) {
                    return;
                }
                AppLogger.debug("HomePage", "onOperationResult getNewVersion " + data + ",retCode:" + ((BaseEntity) data).getRetCode());
                if ("000000".equals(((BaseEntity) data).getRetCode())) {
                    final DeviceVersionEntity versionEntity = (DeviceVersionEntity) data;
                    AppLogger.debug("HomePage", "onOperationResult versionEntity " + versionEntity);
                    if (versionEntity.checkResult()) {
                        // H1 BLE devices go through onForceUpdateClick. All other types need an
                        // attached activity and are skipped without one.
                        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                            onForceUpdateClick(versionEntity);
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            TellaDorManager.getInstance().handleOtaVersion(versionEntity, getActivity());
                        }
                    } else {
                        AppLogger.debug("HomePage", "version result check fail");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The prompt load is retried before the echo is auto-opened.
     */
    public void refreshAll() {
        retryPromptLoad();
        tryAutoOpenEcho();
    }

    public void startH5Transfer(H5TransferSaveBean bean) {
        AppLogger.debug("HomePage", "startH5Transfer - fileSource: " + (bean != null ? bean.getFileSource() : "null") + ", orderId: " + (bean != null ? bean.getOrderId() : "null"));
        if (echoAdapter != null && bean != null) {
            echoAdapter.startTransfer(bean);
        }
    }

    /**
     * fromExternal is set before the login check, so it applies to both paths. When logged out,
     * the store dialog opens only after the login callback.
     */
    public void requestPromptWithLogin(String url, boolean previewOnly, boolean fromH5) {
        fromExternal = fromH5;
        if (AccountManager.getInstance().isLogin()) {
            showStoreDialog(url, previewOnly);
        } else {
            new UserSessionHelper().checkLogin(getActivity(), new ReadyCallback() {
                @Override
                public void onReady() {
                    HomePage.callShowDialog(HomePage.this, url, previewOnly);
                }
            });
        }
    }

    @Override
    public void onBinaryResponse(final int requestId, final byte[] stream, final int retryCount) {

    }

    /**
     * Only "enjoy" and "record" open the product list. Any other value, including null, returns
     * without effect.
     */
    public void openProductList(String type) {
        String query;
        if ("enjoy".equals(type)) {
            query = "?cardType=enjoyCard&singleProduct=enjoyCard";
        } else {
            if (!"record".equals(type)) {
                return;
            }
            query = "?cardType=recordCard";
        }
        showStoreDialog("https://m.shop.example/Associator/productList.html" + query, true);
    }

    /**
     * Safe to call repeatedly; the disposable is nulled after dispose.
     */
    protected void stopTimer() {
        WzhLog.e("qa", "stopTimer");
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
