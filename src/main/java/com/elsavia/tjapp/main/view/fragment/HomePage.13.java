package com.elsavia.tjapp.main.view.fragment;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.HearUserEvent;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.CardStateResolver;
import com.elsavia.tjapp.customui.stackcard.CardUiState;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.RecordFileAiOrganizeDialog;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.ForgetSecretActivity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.PeriodicReportSettings;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import app.data.AgreedEvent;
import background.BackgroundSchedulers;
import api.CareStatusApi;
import connection.DeviceConnectionState;
import app.copyfile.ImportFileManager;
import app.databinding.CollapsingRefreshPageBinding;
import hardware.m1s.model.DeviceStatus;
import echo.sync.EchoSyncManager;
import echo.sync.KeyValueCache;
import echo.sync.PeriodicReportSnapshot;
import app.events.EventBus2;
import app.feature.RecordLanguageDialogHelper;
import app.filelist.FileListModule;
import function.FunctionAdapter;
import gesture.GestureSelector;
import app.home.FunctionEntranceCallback;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.net.ApiClient;
import observer.ResponseObserver;
import ota.OtaCallback;
import app.prefs2.PrefKeys;
import app.settings.PushPermissionChecker;
import app.device4.V2HardwareManager;
import certification.SharedPrefsUtil;
import ui.swipe.SequenceLock;
import ui.swipe.SwipeTouchHandler;
import uithread.UiSchedulers;
import app.settings2.UserSettings;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page fragment reacts to device connection, login, IoT and event-bus callbacks. It
 * drives the collapsing header, the second-floor overlay and the stacked echo card.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private M1sInfoEntity m1sInfo;
    private int scrollState;
    private float scrollExitProgress;
    private FileListModule deviceController;
    private boolean dataReceived;
    private boolean dragging;
    private InputDevicePasswordDialog passwordDialog;
    private boolean expandLocked;
    private boolean promptShown;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private String activeScope;
    private FunctionAdapter functionAdapter;
    private SequenceLock bannerLoader;
    private H1OtaDialog otaDialog;
    private PeriodicReportSnapshot listPresenter;
    private boolean animating;
    private String echoSource;
    private String currentFolderId;
    private String businessId;
    private FunctionEntranceEntity functionEntrance;
    private ExpandState appBarState;
    private boolean dataApplied;
    private boolean dataStale;
    private ImportFileManager dataLoader;
    private long lastClickTime3 = 0;
    private boolean isDestroyedFlag;
    private long lastRefreshTime;
    private boolean isPaused;
    private SwipeTouchHandler bannerRotator;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private ValueAnimator promptAnimator;
    private View.OnLayoutChangeListener layoutChangeListener;
    private RecordLanguageDialogHelper actionHelper;
    private boolean dataLoaded;
    private boolean collapseTracking;
    private boolean bannerReady;
    boolean hasPendingPrompt;
    private boolean autoTranscriptPending;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private boolean allowPrompt;
    private int baseOffset2;
    private int scrollOffset;
    private final int bottomInset;
    private final int dragThreshold;
    private final int cardHeight;
    private final int cardGap;
    private boolean consumed;
    private PromptState promptState;
    private boolean echoInitDone;
    private boolean dailyReportChecked;
    private boolean hasPendingRecord;
    private int collapsedHeight;
    private long lastCallbackTime;
    private boolean fromExternal;
    private OtaCallback connectStateHelper;
    GestureSelector gestureSelector;
    private Runnable delayRunnable;

    /**
     * Phases of the echo prompt, from not shown, through entering, idle, dragging and the return
     * animations, to consumed.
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

    private interface EmptyMarker {
    }

    /**
     * Direction of the app bar's last offset change, set in onAppBarOffsetChanged.
     */
    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    private void queryOrders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.orders.example/XFTJAppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestWithNetCheck(11201, true, jsonObject.toString());
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, boolean isVertical) {

        // collapsedHeight still holds the previous offset here, so the direction comes from
        // comparing absolute offsets. Moving from -100 to -101 sets ISCOLLAPSEDING, and moving to
        // -98 sets ISEXPANDEDING. A one-pixel move back, from -100 to -99, matches neither branch
        // and keeps the old state.
        if (isVertical && Math.abs(collapsedHeight) != Math.abs(verticalOffset)) {
            if (Math.abs(verticalOffset) > Math.abs(collapsedHeight) - 1) {
                appBarState = ExpandState.ISCOLLAPSEDING;
            } else if (Math.abs(verticalOffset) < Math.abs(collapsedHeight) - 1) {
                appBarState = ExpandState.ISEXPANDEDING;
            }

        }
        // While tracking, scrollOffset keeps the largest distance seen from baseOffset2. For
        // example, moving from base -20 to -50 and back to -30 keeps 30.
        if (collapseTracking && verticalOffset != baseOffset2) {
            bannerReady = true;
            scrollOffset = Math.max(scrollOffset, Math.abs(verticalOffset - baseOffset2));
        }
        // This must stay after the direction check, which reads the previous offset from this
        // field.
        collapsedHeight = verticalOffset;
        float percentage = computeHeaderProgress(appBarLayout, collapsedHeight);
        // At 95% progress or more, the header shows iconFour and an opaque iconNine with no
        // background. Below that, it shows the top background and a transparent iconNine.
        if (percentage >= 0.95f) {
            binding.iconNine.setVisibility(View.VISIBLE);
            binding.iconNine.setAlpha(1.0f);
            binding.relativeContainer.setBackground(null);
            binding.iconFour.setVisibility(View.VISIBLE);

        } else {
            binding.iconFour.setVisibility(View.GONE);
            binding.iconNine.setVisibility(View.VISIBLE);
            binding.iconNine.setAlpha(0.0f);
            binding.relativeContainer.setBackgroundResource(R.drawable.shape_bg_home_top);
        }

        updateScrollExitProgress();
    }

    private void onQueryFailed(long requestNo, String userId) {
        // Stale responses are dropped. The request number must equal the latest one sent, and the
        // user must match both the current business id and the current user key.
        if (requestNo != lastClickTime3 || stackCardController == null) return;
        if (!TextUtils.equals(userId, businessId) || !TextUtils.equals(userId, getUserKey()))
            return;
        // Only a card still in LOADING moves to FAILED. Any other phase is left alone.
        if (stackCardController.phase == CardInputState.RequestPhase.LOADING) {
            stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.FAILED, true);
            refreshStackCard();
        }
    }

    private void onRecordsChanged(RecordInfo info) {
        cleanSyncedRecords(deviceController.getRecords());

        if (info != null) {
            openRecordTranslate();
        }

        // The pending-count tip is re-read after 500 ms rather than at the moment of the change.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPendingCount(HomePage.this) > 0) {
                    getRecordAdapter(HomePage.this).setTipVisible(true);
                    String synchronizing = StringUtils2.getFormattedString(R.string.synchronous_tips4, getPendingCount(HomePage.this));
                    getRecordAdapter(HomePage.this).showTitle(synchronizing);
                } else {
                    getRecordAdapter(HomePage.this).setTipVisible(false);
                }
            }
        }, 500);

    }

    /**
     * 用户授权弹框显示情况
     */
    private void showLoginGrant(boolean mark) {
        Activity activity = getActivity();
        if (activity == null) return;
        GrantedDialog dialog2 = new GrantedDialog(getActivity(), R.style.TjDialog);
        dialog2.setListener(new GrantedDialog.GrantedListener() {
            @Override
            public void onCommit() {
                // The marker is written only when empty, so an existing value is never
                // overwritten.
                String s = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "app_mark_update", "");
                if (TextUtils.isEmpty(s)) {
                    SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "app_mark_update", "7.0.5297");
                }
                dialog2.dismiss();
                // The visitor flag is cleared before initApp and AgreedEvent, so both see the user
                // as agreed.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", false);

                ElsaviaTjApplication.getInstance().initApp();
                EventBus.getDefault().post(new AgreedEvent());
                setViewFlag(HomePage.this, mark);

            }

            @Override
            public void onUncommit() {
            }


            @Override
            public void onUrlClick(String tag) {
                if (isDoubleClick()) return;
                showDeviceDialog(HomePage.this, getActivity(), tag);

            }
        });
        dialog2.show();
    }

    static ValueAnimator getPromptAnimator(HomePage page) {
        return page.promptAnimator;
    }

    static void setAllowPrompt(HomePage page, boolean allowPrompt) {
        page.allowPrompt = allowPrompt;
    }

    static boolean callShouldShowPrompt(HomePage page) {
        return page.shouldShowPrompt();
    }

    static int callGetPromptOffset(HomePage page) {
        return page.getPromptOffset();
    }

    private void checkStoragePermission(boolean needRequest, int code) {
        // The overlay and card state are brought up to date before the permission check reads
        // them.
        refreshOverlayState();

        if (bannerLoader == null || stackCardController == null) {
            return;
        }

        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        boolean pushEnabled = PushPermissionChecker.isGranted(activity);
        reportLoginEvent(activity, code, pushEnabled, bannerLoader.isEnabled());

        // 权限未开启时的处理逻辑
        if (needRequest && !pushEnabled) {
            // While the permission is being requested, sync is not started here. Only animating is
            // set before returning.
            animating = true;
            PushPermissionChecker.requestPermission(activity);
            return;
        }

        // 权限已开启或不需要请求权限时开启同步
        syncRecordSession(needRequest);
    }

    private void onSyncFailure(String uid) {
        logPromptState("sync-failure");
        // When the destroyed flag is set, sync flags are reset and isPaused is set without
        // checking the user.
        if (isDestroyedFlag) {
            echoInitDone = false;
            dataStale = false;
            isPaused = true;
            return;
        }

        // Failures for another user are ignored.
        if (!TextUtils.equals(uid, getUserKey())) return;
        echoInitDone = false;
        dataStale = false;
        if (stackCardController != null && stackCardController.phase == CardInputState.RequestPhase.LOADING) {
            stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.FAILED, true);
            refreshStackCard();
        }
        refreshLocalRecords();
    }

    private void pauseRecording() {
        // Sync is paused only while the daily report has not been checked.
        if (deviceController != null && !dailyReportChecked) {
            deviceController.pauseSync();
        }
    }

    private void showDevicePasswordDialog(int type) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The device's SN and MAC are copied into DeviceState before the dialog appears. Without
        // device info, the previous values remain.
        if (m1sInfo != null) {
            DeviceState.apName = m1sInfo.getSn();
            DeviceState.apPassword = m1sInfo.getMac();
        }

        if (passwordDialog == null) {
            passwordDialog = new InputDevicePasswordDialog(getActivity(), R.style.MyDialog);
            // The listener keeps the type of the call that built the dialog. Until dismissal
            // clears passwordDialog, later calls reuse this dialog with that type.
            passwordDialog.setListener(new InputDevicePasswordDialog.DevicePasswordListener() {
                @Override
                public void onPasswordSubmit(String password) {
                    // An empty password is ignored and the dialog stays as it is.
                    if (!TextUtils.isEmpty(password)) {
                        handleEchoStatus(HomePage.this, password, type);
                    }
                }

                @Override
                public void onForgetPassword() {
                    prepareForgetPassword(HomePage.this);

                    Intent intent = new Intent(activityRef.get(), ForgetSecretActivity.class);
                    startActivityForResult(intent, 10);
                }

                @Override
                public void onCancel() {

                }
            });
            passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setPasswordDialog(HomePage.this, null);
                }
            });

        }

        if (passwordDialog != null && !passwordDialog.isShowing()) {
            passwordDialog.show();
            passwordDialog.requestInputFocusDelayed();
        }
    }

    static PromptState getPromptState(HomePage page) {
        return page.promptState;
    }

    static void setScrollState(HomePage page, int scrollState) {
        page.scrollState = scrollState;
    }

    static void callResetPrompt(HomePage page) {
        page.resetPrompt();
    }

    static int callGetOverlayHeight(HomePage page) {
        return page.getOverlayHeight();
    }

    private void startUploadFlow(RecordInfo info) {
        // hasPendingRecord blocks re-entry. Only the logged-in branch clears it here, so the
        // visitor and login branches leave it set.
        if (hasPendingRecord) return;
        hasPendingRecord = true;

        boolean isVisitor = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        boolean login = AccountManager.getInstance().isLogin();
        UserSessionHelper userSessionHelper = new UserSessionHelper();

        if (isVisitor) {
            userSessionHelper.showAgreementDialog(activityRef.get(), () -> {
                performWithDialog(userSessionHelper, info);
            });
            // After one second, if the list was refreshed and the folder manager dialog is not
            // showing, the list-loaded flag is reset.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshed(HomePage.this)) {
                        if (getFolderManagerDialog(HomePage.this) == null || !getFolderManagerDialog(HomePage.this).isShowing()) {
                            setListLoaded(HomePage.this, false);
                        }
                    }
                }
            }, 1000);


        } else if (!login) {
            FolderDelayCallback delayAction = new FolderDelayCallback(HomePage.this, info);
            userSessionHelper.checkLogin(getActivity(), delayAction);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshed(HomePage.this)) {
                        if (getFolderManagerDialog(HomePage.this) == null || !getFolderManagerDialog(HomePage.this).isShowing()) {
                            setListLoaded(HomePage.this, false);
                        }
                    }
                }
            }, 1000);

        } else {
            showFolderManager(info);
            hasPendingRecord = false;
        }
    }

    private void dismissOverlay() {
        if (bannerRotator == null || secondFloorOverlay == null || binding == null || binding.gestureHost == null) return;
        // Three preconditions must all hold before the overlay is hidden: settling is allowed at
        // the current progress, and the anchor lies inside the gesture host.
        if (!bannerRotator.isSettleAllowed(secondFloorOverlay.getExpandedProgress())) return;
        if (!binding.gestureHost.containsAnchor(bannerRotator.getAnchorX(), bannerRotator.getAnchorY())) {
            return;
        }

        promptShown = false;
        secondFloorOverlay.hideOverlay();
        bannerRotator.resumeOpen();
    }

    private void onFullSyncStart(String uid, String mode) {
        if (isDestroyedFlag) {
            isPaused = true;
            return;
        }
        if (!TextUtils.equals(uid, getUserKey())) return;
        // Only a FULL sync for an ENTITLED user with no entries switches the card to LOADING.
        // Existing entries stay visible.
        if (stackCardController == null || !"FULL".equals(mode)) return;
        if (stackCardController.access != CardInputState.AccessLevel.ENTITLED) return;
        if (stackCardController.entries == null || stackCardController.entries.isEmpty()) {
            dataStale = true;
            stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.LOADING, true);
            refreshStackCard();
            logPromptState("sync-full-loading");
        }
    }

    private void scheduleDelayedReload() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The reset runs after five seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetEchoState(HomePage.this);
            }
        }, 5000);
    }

    private void updateDeviceEntrance(DeviceStatus devStatus) {
        if (functionEntrance == null) return;

        if (devStatus.isConnected()) {
            functionEntrance.setResId(R.drawable.home_hardware_m1s);
        } else {
            // When disconnected, the entrance shows the selector icon only without an image URL.
            // Otherwise the resource id is cleared to 0.
            if (TextUtils.isEmpty(functionEntrance.getImageUrl())) {
                functionEntrance.setResId(R.drawable.icon_device_selector);
            } else {
                functionEntrance.setResId(0);
            }

        }
        if (functionAdapter != null) functionAdapter.notifyDataSetChanged();
    }

    static View.OnLayoutChangeListener getLayoutChangeListener(HomePage page) {
        return page.layoutChangeListener;
    }

    static void setScrollExitProgress(HomePage page, float progress) {
        page.scrollExitProgress = progress;
    }

    static void callRestorePrompt(HomePage page) {
        page.restorePrompt();
    }

    static void callShowPrompt(HomePage page) {
        page.showPrompt();
    }

    // 任一设备状态成立或本账号已记录设备权益时返回 true
    private boolean hasDeviceRight() {
        DeviceConnectionState connectionState = DeviceConnectionState.getInstance();
        // The right is stored per user id, so each account keeps its own flag.
        boolean hasRight = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(),
                "key_current_device_right" + AccountManager.getInstance().getmUserid(), false);
        // Connected, connecting or paired each count on their own, even without a stored right.
        return connectionState.isConnected() || connectionState.isConnecting() || connectionState.isPaired() || hasRight;
    }

    private void onSyncSuccess(boolean newTaskCreated, String token, String taskId, PeriodicReportSnapshot state) {
        AppLogger.debug("EchoPrompt", "sync-success, mode=" + (state == null ? "null" : state.getMode())
                + ", reports=" + (state == null ? 0 : state.copyReports().size()));

        // While the destroyed flag is set, the state and task ids are stored before any user
        // check. isPaused is set and nothing is refreshed.
        if (isDestroyedFlag) {
            listPresenter = state;
            if (newTaskCreated && state != null) {
                echoSource = state.latestTaskId();
                // currentFolderId is set only when a task id exists, so the two stay null
                // together.
                currentFolderId = echoSource != null ? token : null;
            } else if (taskId != null) {
                echoSource = taskId;
                currentFolderId = token;
            }
            isPaused = true;
            return;
        }

        // Results for a user other than the current one are ignored.
        if (!TextUtils.equals(token, getUserKey())) return;
        listPresenter = state;

        if (newTaskCreated && state != null) {
            echoSource = state.latestTaskId();
            currentFolderId = echoSource != null ? token : null;
        } else if (taskId != null) {
            echoSource = taskId;
            currentFolderId = token;
        }

        // A FULL sync drops the cached entry for this token and the prompt state before the local
        // list is queried again.
        if (state != null && "FULL".equals(state.getMode())) {
            logPromptState("sync-full-clear-before-local-refresh");
            KeyValueCache.remove(token);
            clearPromptState();
        }

        final CardUiState.ContentState contentState;
        if (stackCardController != null) {
            contentState = CardStateResolver.resolve(stackCardController).content;
        } else {
            contentState = null;
        }
        // 检查 secondFloorOverlay 的展开状态
        boolean overlayExpanded = secondFloorOverlay != null && dragging && secondFloorOverlay.getExpandedProgress() >= 1.0f;

        // 检查 secondFloorOverlay 是否已经有数据展示
        if (secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded() &&
                contentState == CardUiState.ContentState.DATA && (!newTaskCreated && taskId == null || !overlayExpanded)) {

            // 悬浮窗已经有数据展示，直接设置状态为IDLE，不需要刷新列表
            dataApplied = true;
            if (stackCardController != null) {
                stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.IDLE, true);
            }
        } else {
            // 悬浮窗没有数据展示，需要刷新列表
            dataApplied = false;
            refreshLocalRecords();
        }

        // The card is refreshed on both branches, including the one that skips the list refresh.
        refreshStackCard();
        logPromptState("sync-success-applied");
    }

    private void refreshLocalRecords() {
        queryLocalRecords(getUserKey());
    }

    private void onRecordClicked(RecordInfo info) {

    }

    static String getActiveScope(HomePage page) {
        return page.activeScope;
    }

    static void setAutoTranscriptPending(HomePage page, boolean pending) {
        page.autoTranscriptPending = pending;
    }

    static int callGetCardCount(HomePage page) {
        return page.getCardCount();
    }

    static void callHidePrompt(HomePage page) {
        page.hidePrompt();
    }

    private void queryCareStatus() {
        // The request runs on the io scheduler and results are delivered on the main thread.
        ApiClient.getInstance().create(CareStatusApi.class).getCareStatus().observeOn(UiSchedulers.main())
                .subscribeOn(BackgroundSchedulers.io()).subscribe(new ResponseObserver<BaseRfVo<CareStatusEntity>>() {
            @Override
            public void onNext(BaseRfVo<CareStatusEntity> response) {
                try {
                    // Review status "2" marks the user and posts HearUserEvent, and any other
                    // value clears the mark. Exceptions, including missing data, are swallowed,
                    // leaving the flag unchanged.
                    if ("2".equals(response.getData().getReviewStatus())) {
                        AccountManager.getInstance().setHardHeard(true);
                        EventBus.getDefault().post(new HearUserEvent());
                    } else {
                        AccountManager.getInstance().setHardHeard(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    private void queryLocalRecords(final String echoKey) {
        queryEchoRecords(echoKey, null);
    }

    private void refreshOverlayState() {
        String uid = getUserKey();
        // A user change is handled before the null check, so it runs even when the card or banner
        // state is missing.
        if (!TextUtils.equals(businessId, uid)) {
            switchUser(uid);
        }
        if (stackCardController == null || bannerLoader == null) return;

        // 根据 bannerLoader 状态确定订阅状态
        CardInputState.SubscriptionState subscription;
        if (bannerLoader.isEnabled()) {
            subscription = CardInputState.SubscriptionState.SUBSCRIBED;
        } else {
            subscription = CardInputState.SubscriptionState.UNSUBSCRIBED;
        }

        // 获取其他状态信息
        CardInputState.AccessLevel access = getCareState();
        boolean active = isActivityAlive();
        boolean actionSuppressed = bannerLoader.isLocked();

        // 检查状态是否发生变化
        if (stackCardController.access != access ||
                stackCardController.subscription != subscription ||
                stackCardController.actionSuppressed != actionSuppressed ||
                stackCardController.active != active) {
            // 更新状态
            stackCardController = stackCardController.withAccess(access).withSubscription(subscription)
                    .withActionSuppressed(actionSuppressed)
                    .withActive(active);

            // 刷新堆卡状态
            refreshStackCard();
        }
    }

    private void showOtaDialog(DeviceVersionEntity data) {
        boolean force = data.isForceUpdate();
        otaDialog = new H1OtaDialog(activity, R.style.MyDialog, data, false, force);
        otaDialog.setCallback(connectStateHelper);
        otaDialog.setCanceledOnTouchOutside(false);
        otaDialog.setCancelable(false);
        otaDialog.show();
    }

    static boolean isExpandLocked(HomePage page) {
        return page.expandLocked;
    }

    static void setPromptState(HomePage page, PromptState state) {
        page.promptState = state;
    }

    static String callGetPageTag(HomePage page) {
        return page.getPageTag();
    }

    static void callRebasePrompt(HomePage page) {
        page.rebasePrompt();
    }

    @SuppressLint("CheckResult")
    private void fetchAutoTranscriptSetting() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        // The account id is captured before the request. The periodic setting is then stored under
        // the account that was logged in when the request started.
        String accountId = AccountManager.getInstance().getmUserid();

        ElsaviaApiClient.getInstance().getUserSettings().subscribe(new ResultCallback<UserSettings>() {
            @Override
            protected void onSuccess(UserSettings result) {
                if (result != null) {
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptSwitchKey, result.isAutoTranscript());
                    // Auto-organize matches "on" exactly, while the periodic report accepts any
                    // case.
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.aiOrganizeSwitchKey, "on".equals(result.getAutoOrganizeSwitch()));
                    boolean periodic = "on".equalsIgnoreCase(result.getPeriodicReportSubscribe());
                    PeriodicReportSettings.setSubscribed(accountId, periodic);
                    setRecordDialogMode(HomePage.this, periodic);
                }
            }

            @Override
            protected void onFailure(String statusCode, String statusMsg) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("currentUserAndRole", "用户角色与权益信息查询失败");
            }
        });
    }

    private void queryEchoRecords(String echoKey, EmptyMarker emptyMarker) {
        // Each query takes a fresh generation number. A result is applied only if it still matches
        // getLastSyncTime, so results from an older query arriving late are dropped.
        final long serial = ++lastRefreshTime;
        AppLogger.debug("EchoPrompt", "local-query-start, generation=" + serial
                + ", scope=" + (echoKey != null && echoKey.startsWith("account:") ? "account" : "visitor"));
        EchoSyncManager.getInstance().queryLocal(echoKey, new EchoSyncManager.LocalQueryCallback() {
            @Override
            public void onLocalResult(List<EchoRecord> records) {
                AppLogger.debug("EchoPrompt", "local-query-result, generation=" + serial
                        + ", " + buildSyncMessage(HomePage.this, records));

                boolean hasAdapter = getCardAdapter(HomePage.this) != null;
                boolean sameSerial = serial == getLastSyncTime(HomePage.this);
                boolean sameKey = TextUtils.equals(echoKey, getCurrentFolderName(HomePage.this));
                boolean prompting = isEchoPromptEnabled(HomePage.this);

                // A result is dropped if the adapter is gone, a newer query has started, the key
                // has changed, or the echo prompt is enabled. Only the prompt case sets the paused
                // flag.
                if (!hasAdapter || !sameSerial || !sameKey || prompting) {
                    logSync(HomePage.this, "local-query-ignored, generation=" + serial);
                    if (isEchoPromptEnabled(HomePage.this)) {
                        setPausedFlag(HomePage.this, true);
                    }
                    return;
                }

                applyEchoList(HomePage.this, records);
            }
        });
    }

    private void updateHardwareRing() {
        if (functionEntrance == null) return;
        if (V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext()).isReady()) {
            functionEntrance.setResId(R.drawable.home_hardware_ai_ring);
            refreshFunctionList();
        } else {
            // The selector icon is restored only if the ring icon is currently set, so other
            // device icons are not overwritten. The list is refreshed only on an actual change.
            if (functionEntrance.getResId() == R.drawable.home_hardware_ai_ring) {
                functionEntrance.setResId(R.drawable.icon_device_selector);
                refreshFunctionList();
            }
        }
    }
}
