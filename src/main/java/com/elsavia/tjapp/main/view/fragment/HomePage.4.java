package com.elsavia.tjapp.main.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;

import java.lang.ref.WeakReference;
import java.util.List;

import adapter.FunctionAdapter;
import app.callback2.CommandCallback;
import app.hardware.HardwareComponent;
import app.copyfile.ImportFileManager;
import app.databinding.CollapsingRefreshPageBinding;
import app.data2.RecordManager;
import app.home.FunctionEntranceCallback;
import app.home.FunctionEntrancePresenter;
import app.events.EventBus2;
import app.feature.RecordLanguageDialogHelper;
import app.filelist.FileListModule;
import app.iot.IotConnectionManager;
import log.AppLogger;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import app.tellador.ErrorCallback;
import certification.SharedPrefsUtil;
import ui.swipe.IntMath;
import ui.swipe.SwipeTouchHandler;

/**
 * 首页
 *
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener,
        ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private long lastClickTime3;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;
    private M1sConnectDialog.ConnectDialogHelper connectDialog;
    private InputDevicePasswordDialog passwordDialog;
    private ImportFileManager dataLoader;
    private FunctionEntrancePresenter dialogHelper;
    private RecordInfo selectedRecord;
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncAdapter;
    private boolean initialized;
    private RecordLanguageDialogHelper actionHelper;
    private CustomDialog customDialog;
    private CommandCallback cacheHelper;
    private EchoPromptView echoPromptView;
    private FunctionEntranceEntity functionEntrance;
    List<FunctionEntranceEntity> functionEntrances2;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private MyGridLayoutManager gridLayoutManager;
    private FunctionAdapter functionAdapter;
    private FileListModule deviceController;
    private long lastHandlerTime;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private float scrollExitProgress;
    private String connectedDeviceName;
    private int collapsedHeight;
    private int baseOffset;
    private int restoreOffset;
    private boolean expandLocked;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean promptShown;
    private boolean consumed;
    private String activePrompt2;
    private String echoFileName;
    private final SwipeTouchHandler.Listener touchHelper;
    private PromptState promptState;
    private int pageState;
    private float downX;
    private final int cardHeight;
    private int anchorOffset;
    private boolean dragging;
    private boolean bottomViewShown;
    private DragStateTracker.DragSource pendingCardCallback;
    List<BindDeviceEntity> boundDevices;
    boolean hasPendingPrompt;
    private AppBarLayout.Behavior appBarBehavior;
    private ValueAnimator promptAnimator;
    private long lastCallbackTime;

    private boolean fullyExpanded;
    private String activeScope;
    private boolean dataApplied;
    private boolean pullExpanded;

    /**
     * DISMISSING is the state settlePrompt animates from. REBASING always ends in CONSUMED.
     */
    private enum PromptState {NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED}

    public interface RecordCallback {
        void handle(RecordInfo recordInfo);
    }

    /**
     * 初始化功能列表
     */
    private void setupFunctionList() {
        dialogHelper = new FunctionEntrancePresenter();
        dialogHelper.setCallback(this);
        functionEntrances2.clear();
        functionEntrances2.addAll(dialogHelper.buildEntrances());
        // Only the first entrance with model key APP_DEVICE is kept. If none matches,
        // functionEntrance keeps its previous value.
        for (FunctionEntranceEntity entity : functionEntrances2) {
            if ("APP_DEVICE".equals(entity.getModelKey())) {
                functionEntrance = entity;
                break;
            }
        }

        // The entrance count is passed to the grid layout manager, so it follows the size of the
        // rebuilt list.
        gridLayoutManager = new MyGridLayoutManager(getContext(), functionEntrances2.size());
        binding.recyclerBottom.setLayoutManager(gridLayoutManager);

        functionAdapter = new FunctionAdapter(functionEntrances2);
        functionAdapter.setListener(new FunctionEntranceListener(this));
        binding.recyclerBottom.setAdapter(functionAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(binding.recyclerBottom, 1);
        functionAdapter.notifyDataSetChanged();

        // Loading starts after the adapter is attached, so later results can refresh the list in
        // place.
        dialogHelper.loadEntrances();

        showVisitorGuide();
    }

    /**
     * 刷新功能列表
     */
    private void refreshFunctionList() {
        if (functionAdapter != null) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    private void showVisitorGuide() {
        // The stored flag defaults to true, so request 1110 is sent only when "th_app_visitor" has
        // been explicitly stored as false.
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return;
        }

        requestWithNetCheck(1110, false, "");
    }

    private void startA1Record(String fileId) {
        WzhLog.d("ncj", "----vm--- startA1Record == " + fileId);
        AppLogger.debug("HomePage", "startA1Record------>>>" + fileId);
        // H1 devices over Wi-Fi or BLE are handled entirely by the view model. None of the
        // database work below runs for them.
        if (HardwareComponent.getInstance().isH1Wifi() || HardwareComponent.getInstance().isH1Ble()) {
            if (syncFileVM != null)
                syncFileVM.startA1Record(fileId, false);
            return;
        }

        //检测数据库是否有此记录
        RecordInfo queryRecord = RecordManager.getInstance().queryRecord(
                RecordFileUtils.buildFileId(fileId));

        // If the file is not yet in the database, a new in-progress record is built and inserted,
        // with both its sync statuses set to 0. An existing record is reused with the same
        // statuses.
        if (queryRecord == null) {
            List<RecordInfo> mr = deviceController.getRecords();
            cleanSyncedRecords(recordList);
            cleanSyncedRecords(mr);
            RecordInfo recordInfo = buildRecordInfo(fileId);

            DbExtraInfo extraInfo = recordInfo.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            recordInfo.setSynchronizeStatus(0);
            recordInfo.setExtrainfo(extraInfo);

            TellaDorManager.getInstance().setRecordStatus(3);
            selectedRecord = recordInfo;

            RecordManager.getInstance().insertA1Record(recordInfo);
            AppLogger.debug("HomePage", "硬件已经连接，这里生成一个正在录音中的record Info：" + selectedRecord);
        } else {
            TellaDorManager.getInstance().setRecordStatus(3);

            DbExtraInfo extraInfo = queryRecord.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            queryRecord.setExtrainfo(extraInfo);
            selectedRecord = queryRecord;
            queryRecord.setSynchronizeStatus(0);
        }
        TellaDorManager.getInstance().setLastErrorInfo(fileId);

        // The sync-tip update is posted 400 ms later rather than applied at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecordAdapter(HomePage.this).setSyncTipsVisible(true);
                getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips4, getPendingCount(HomePage.this)));
            }
        }, 400L);

        TellaDorManager.getInstance().cancelTrackTask();
    }

    /**
     * These static helpers let the anonymous callbacks and listeners in this class read and change
     * its private state.
     */
    static Handler getUiHandler(HomePage page) {
        return page.uiHandler;
    }

    static void setDataApplied(HomePage page, boolean dataApplied) {
        page.dataApplied = dataApplied;
    }

    static void callHandleDeviceMessage(HomePage page, String first, String second, boolean flag) {
        page.handleDeviceMessage(first, second, flag);
    }

    static void callApplyFunctionIndex(HomePage page, int index) {
        page.applyFunctionIndex(index);
    }

    /**
     * 收起提示卡片并重新计算头部偏移，结束后执行 onFinished
     */
    private void rebasePrompt(Runnable onFinished) {
        // REBASING holds while the card collapses. The state only becomes CONSUMED once the header
        // offset has been recomputed, either right away or in the one-shot layout listener below.
        promptState = PromptState.REBASING;
        bottomViewShown = true;
        // This reads pendingCardCallback before it is cleared a few lines down, so it must stay
        // above that reset.
        restoreHeader(pullExpanded && pendingCardCallback == DragStateTracker.DragSource.PULL);
        activePrompt2 = null;
        echoFileName = null;
        pendingCardCallback = null;
        dragging = false;
        clearPromptCallbacks();
        cancelAnimator();
        if (pullExpanded) {
            anchorOffset = baseOffset;
        }
        updateHeaderOffset();
        View promptView = echoPromptView;
        // With no prompt view or binding there is nothing to re-measure, so the code falls through
        // to the immediate finish at the end.
        if (promptView != null && binding != null && binding.contentContainer != null) {
            ViewGroup.LayoutParams layoutParams = promptView.getLayoutParams();
            int promptHeight;
            if (layoutParams == null) {
                promptHeight = 0;
            } else {
                promptHeight = Math.max(0, layoutParams.height);
            }
            // A card with no height cannot shift the header, so skip the layout round trip and
            // finish synchronously. onFinished then runs before this method returns.
            if (promptHeight == 0) {
                echoPromptView.reset();
                expandLocked = false;
                promptState = PromptState.CONSUMED;
                pullExpanded = false;
                if (onFinished != null) {
                    onFinished.run();
                }
                return;
            }
            // Expansion stays locked until the listener has applied the rebased offset, so header
            // drags cannot act on a stale layout.
            expandLocked = true;
            // Only one rebase listener may be pending. An earlier one is detached so it cannot
            // apply an outdated offset after this one.
            View.OnLayoutChangeListener oldListener = layoutChangeListener;
            if (oldListener != null) {
                binding.contentContainer.removeOnLayoutChangeListener(oldListener);
            }
            // The height is captured before reset(), because the listener runs after the card has
            // shrunk and needs the old height to rebase the offset.
            final int heightBeforeReset = promptHeight;
            View.OnLayoutChangeListener listener = layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                        int oldTop, int oldRight, int oldBottom) {
                    HomePage.this.binding.contentContainer.removeOnLayoutChangeListener(this);
                    // A newer rebasePrompt call may have installed its own listener. The field is
                    // cleared only when it still points at this one.
                    if (getLayoutChangeListener(HomePage.this) == this) {
                        setLayoutChangeListener(HomePage.this, null);
                    }
                    int minOffset = getMinOffset(HomePage.this);
                    int offset = IntMath.rebasedOffset(getStartOffset(HomePage.this), heightBeforeReset,
                            getOffsetLimit(HomePage.this), minOffset);
                    updateDeviceStatus(HomePage.this, offset, false);
                    setExpandLocked(HomePage.this, false);
                    setPromptState(HomePage.this, PromptState.CONSUMED);
                    setPullExpanded(HomePage.this, false);
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            };
            // The listener is attached before reset() and requestLayout() so it catches the layout
            // pass they trigger.
            binding.contentContainer.addOnLayoutChangeListener(listener);
            echoPromptView.reset();
            binding.contentContainer.requestLayout();
            return;
        }
        expandLocked = false;
        promptState = PromptState.CONSUMED;
        pullExpanded = false;
        if (onFinished != null) {
            onFinished.run();
        }
    }

    private void initSyncFileVM() {
        syncFileVM = new SyncFileVM(deviceController);
        HomePageVMManager.getInstance().setSyncFileVM(syncFileVM);
        // The view model and the view adapter both observe the fragment lifecycle and are linked
        // to each other in both directions. They are also registered with HomePageVMManager.
        getLifecycle().addObserver(syncFileVM);
        syncAdapter = new SyncFileViewAdapter(binding, context);
        HomePageVMManager.getInstance().setSyncAdapter(syncAdapter);
        getLifecycle().addObserver(syncAdapter);
        syncFileVM.setViewAdapter(syncAdapter);
        syncAdapter.setViewModel(syncFileVM);
    }

    private void loadRecordFromPen(RecordCallback callback) {
        // This is cleared first so that states other than 1 and 2, and errors before any result,
        // hand null to the callback.
        selectedRecord = null;
        TellaDorManager.getInstance().listenRecordState(new ErrorCallback() {
            @Override
            public void onResult(int s0, String s1) {
                if (1 == s0) {
                    RecordInfo queryRecord = RecordManager.getInstance().queryRecord(
                            RecordFileUtils.buildFileId(s1));
                    if (queryRecord != null) {
                        selectedRecord = queryRecord;

                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        if (extraInfo != null) {
                            extraInfo.getFile().setSynchronizeStatus(0);
                            selectedRecord.setExtrainfo(extraInfo);
                        }
                    } else {
                        selectedRecord = findRecordInfo(HomePage.this, s1);
                        AppLogger.debug("HomePage", "@wubo saveFile insertA1File id:" + selectedRecord.getFileId());
                        RecordManager.getInstance().insertA1Record(selectedRecord);

                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        if (extraInfo != null) {
                            extraInfo.getFile().setSynchronizeStatus(0);
                            selectedRecord.setExtrainfo(extraInfo);
                        }
                    }
                    if (selectedRecord != null) {
                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        if (extraInfo != null) {
                            String fileName = extraInfo.getFile().getFileName();
                            TellaDorManager.getInstance().setLastErrorInfo(fileName);
                            TellaDorManager.getInstance().cancelTrackTask();
                        }
                    }
                } else if (2 == s0) {
                    RecordInfo queryRecord = RecordManager.getInstance().queryRecord(
                            RecordFileUtils.buildFileId(s1));
                    if (queryRecord != null) {
                        selectedRecord = queryRecord;
                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        extraInfo.getFile().setSynchronizeStatus(4);
                        selectedRecord.setExtrainfo(extraInfo);
                    } else {
                        selectedRecord = findRecordInfo(HomePage.this, s1);
                        RecordManager.getInstance().insertA1Record(selectedRecord);
                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        extraInfo.getFile().setSynchronizeStatus(4);
                        selectedRecord.setExtrainfo(extraInfo);
                    }
                    DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                    String fileName = extraInfo.getFile().getFileName();
                    TellaDorManager.getInstance().setLastErrorInfo(fileName);
                    TellaDorManager.getInstance().getA1TrackInfo();
                } else {
                    selectedRecord = null;
                    TellaDorManager.getInstance().setLastErrorInfo("");
                }
                if (callback != null) {
                    callback.handle(selectedRecord);
                }
            }

            @Override
            public void onError(String s) {
                // Errors report whatever selectedRecord holds at that moment. The last-error info
                // is cleared only when a callback was given.
                if (callback != null) {
                    callback.handle(selectedRecord);
                    TellaDorManager.getInstance().setLastErrorInfo("");
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void autoConnectDevice() {
        // Auto-connect is only tried within 300000 ms (five minutes) of app launch. Later calls,
        // or calls without a login, return at once.
        if (System.currentTimeMillis() - NewMainActivity.appLaunchTime > 300000L) {
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        ElsaviaApiClient.getInstance().getBindDevices().U(new ResultCallback<List<BindDeviceEntity>>() {
            @Override
            protected void onSuccess(List<BindDeviceEntity> result) {
                if (result != null && result.size() > 0) {
                    //绑定设备
                    MyDevicesEntity devices = new MyDevicesEntity();
                    AccountManager.getInstance().setM1sdevice(devices);

                    final int len = result.size();

                    boolean topActivity = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
                    // Connection starts only when this page is resumed or echo is enabled, this
                    // activity is on top of the stack, and the pen is not busy. Otherwise loading
                    // is switched off below.
                    if ((isResumed2(HomePage.this) || isEchoEnabled(HomePage.this)) && topActivity &&
                            !TellaDorManager.getInstance().isBusy()) {

                        AppLogger.error("HomePage", "M1sAutoConnect");

                        // boundDevices is replaced with the server list before startAutoConnect
                        // reads it.
                        boundDevices.clear();
                        boundDevices.addAll(result);

                        startAutoConnect(HomePage.this);
                        return;
                    }
                }
                isEchoEnabled(HomePage.this);
                setLoading(HomePage.this, false);
            }

            @Override
            protected void onFailure(String errCode, String msg) {
                // The failure handling is skipped while echo is enabled, but the loading state is
                // cleared on every failure path.
                if (!isEchoEnabled(HomePage.this)) {
                    handleAutoConnectFailure(HomePage.this);
                }
                setLoading(HomePage.this, false);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (!isEchoEnabled(HomePage.this)) {
                    handleAutoConnectFailure(HomePage.this);
                }
                setLoading(HomePage.this, false);
            }
        });
    }

    private void settlePrompt(boolean forwardMinus) {
        // This only acts while the card is DISMISSING and all views exist. In every other case it
        // just releases the expand lock.
        if (echoPromptView == null || bottomViewShown || appBarBehavior == null ||
                promptState != PromptState.DISMISSING) {
            expandLocked = false;
            return;
        }
        int visibleHeightPx = echoPromptView.getExpandedHeightPx();
        // The target never goes past collapsedHeight. With forwardMinus the card slides fully out
        // to minus its visible height. Otherwise it stops at the remaining offset.
        int target = Math.min(collapsedHeight, forwardMinus
                ? -Math.max(0, visibleHeightPx)
                : IntMath.remaining(restoreOffset, getRootScreenY(), visibleHeightPx));
        float startProgress = forwardMinus
                ? IntMath.negativeRatio(collapsedHeight, visibleHeightPx)
                : IntMath.progressFraction(restoreOffset, getEchoPromptScreenY(),
                getRootScreenY(), visibleHeightPx);
        scrollExitProgress = startProgress;
        updateHeaderOffset();
        // If there is no distance left, or the progress already reached 1, the animation is
        // skipped and finished directly.
        if (target == collapsedHeight || startProgress >= 1.0f) {
            finishPromptAnimation();
            return;
        }

        // A running animator is cancelled first, so two animators never drive updateDeviceStatus
        // at once.
        cancelAnimator();
        ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateDeviceStatus(HomePage.this, ((Integer) animation.getAnimatedValue()).intValue(),
                        true);
            }
        });
        // The duration scales with the distance still to go. For example, a start progress of 0.25
        // gives round(260 * 0.75) = 195 ms. The floor of 1 ms keeps it positive when progress is
        // near 1.
        animator.setDuration(Math.max(1, Math.round(260f * (1.0f - startProgress))));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A newer animator may already be stored. The field is cleared only when it is
                // still this one.
                if (getExpandAnimator(HomePage.this) == animation) {
                    setPromptAnimator(HomePage.this, null);
                }
                // resetSyncState runs only on a natural end while still DISMISSING. A cancel or a
                // state change in between skips it.
                if (!cancelled && getPromptState(HomePage.this) == PromptState.DISMISSING) {
                    resetSyncState(HomePage.this);
                }
            }
        });
        promptAnimator = animator;
        animator.start();
    }

    static boolean isPromptShown(HomePage page) {
        return page.promptShown;
    }

    static void setConsumed(HomePage page, boolean consumed) {
        page.consumed = consumed;
    }

    static void callLaunchPage(HomePage page, Activity activity, String value) {
        page.launchPage(activity, value);
    }

    static void callUpdateRecordItem(HomePage page, RecordInfo info) {
        page.updateRecordItem(info);
    }
}
