package com.elsavia.tjapp.main.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.NewYearDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.NewRecordResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.RecordInfoManager;

import callback.ResultListener;

import app.copyfile.CopyFileBean;
import copyfile.FileTransferManager;
import app.copyfile.ImportFileManager;

import app.databinding.CollapsingRefreshPageBinding;

import app.ota3.DeviceCommandModel;

import app.hardware.HardwareComponent;

import app.home.FunctionEntranceCallback;

import events.PageEventBus;

import app.filelist.FileListModule;
import filelist.RecordManager;

import app.cleanup.FolderManager;

import io.reactivex.disposables.Disposable;

import app.iot.IotConnectionManager;

import log.AppLogger;

import media.MediaObserver;

import app.callback2.ResponseHandler;

import ota.OtaCallback;

import blestate.PenCommandManager;

import app.editor.QuotaManager;

import recorddb.RecordDbHelper;

import rss.AudioDownloadManager;

import support.HomeSupport;

import swipe.ActionValidator;
import ui.swipe.PendingAction;
import swipe.SwipeCoordinator;
import ui.swipe.SwipeRules;
import ui.swipe.SwipeTouchHandler;

import app.sync2.TransferSyncManager;

import tips.TipsController;

/**
 * Home page fragment. It drives the pull-down second floor overlay, the prompt over the app bar,
 * file import progress and errors, and records coming from connected pens.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, PageEventBus.EventListener {
    private M1sConnectDialog.Builder connectDialog;
    private int promptHeight;
    private float promptProgress;
    private int lastAppBarOffset;
    private FileListModule fileListModule;
    private boolean initialized;
    private HomeSupport homeSupport;
    private boolean promptTouched;
    private boolean promptLocked;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState cardState;
    private SwipeCoordinator swipeCoordinator;
    private UserSessionHelper userSessionHelper;
    private String pendingScope;
    private PendingAction pendingAction;
    private TipsController tipsController;
    private ActionValidator actionValidator;
    private long lastClickTime;
    private boolean dataLoaded;
    private ImportFileManager importFileManager;
    private long lastSyncTime;
    private FileTransferManager fileTransferManager;
    private EchoPromptView echoPromptView;
    private AppBarLayout.Behavior appBarBehavior;
    private ValueAnimator promptAnimator;
    private boolean pageVisible;
    private NewYearDialog newYearDialog;
    private View.OnLayoutChangeListener layoutChangeListener;
    private WebFragment webFragment;
    private boolean pushShown;
    private Disposable disposable;
    private boolean expandLocked;
    boolean hasPendingPrompt;
    private boolean promptAnimating;
    private boolean bottomViewShown;
    private int scrollOffset;
    private final int topMargin;
    private final int contentHeight;
    private final int bottomOffset;
    private final int bottomInset;
    private boolean autoConnectEnabled;
    private boolean deferred;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> promptViews;
    private final int[] anchorLocation;
    private boolean swiping;
    private PromptState promptState;
    private int promptOffset;
    private long lastRefreshTime;
    private boolean resumed;
    private OtaCallback otaCallback;
    private BaseDialog.DialogListener reconnectListener;
    MediaObserver mediaObserver;
    private Runnable pendingRunnable;

    /**
     * restorePrompt moves through RESTORING into PROMPT_IDLE. While the state is RESTORING,
     * DISMISSING or REBASING, a new restore is refused.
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

    private SwipeTouchHandler.Listener createSwipeCallback() {
        return new SwipeTouchHandler.Listener() {
            @Override
            public boolean canDrag(SwipeTouchHandler.DragState type) {
                // Without the overlay no drag of either kind is possible. Closing needs the
                // overlay open or opening. Opening from a fully settled close needs no edge check.
                // Otherwise the list must be at the edge for the pending prompt (app bar target)
                // or the running sync (recycler view target), and the overlay must be closed or
                // closing.
                TJSecondFloorOverlayView overlay = HomePage.getSecondFloorOverlay(HomePage.this);
                boolean canPull = false;
                if (overlay == null) {
                    return false;
                }
                if (type == SwipeTouchHandler.DragState.CLOSE) {
                    return HomePage.getSecondFloorOverlay(HomePage.this).isOpenOrOpening();
                }
                if (type == SwipeTouchHandler.DragState.OPEN
                        && HomePage.isSyncAllowed(HomePage.this)) {
                    if (HomePage.getSecondFloorOverlay(HomePage.this).isSettledClosed()) {
                        return true;
                    }
                    int visible = HomePage.getVisibleRecordCount(HomePage.this);
                    // canScrollVertically(-1) is false when the list cannot move further up, that
                    // is, when it sits at its top.
                    boolean canScrollUp = binding.recyclerTop.canScrollVertically(-1);
                    boolean mayShowEcho = HomePage.isPendingPrompt(HomePage.this)
                            && SwipeRules.isAtEdge(SwipeRules.ScrollTarget.APP_BAR, visible, canScrollUp);
                    boolean mayShowWarning = HomePage.isSyncing(HomePage.this)
                            && SwipeRules.isAtEdge(SwipeRules.ScrollTarget.RECYCLER_VIEW, visible, canScrollUp);
                    if ((mayShowEcho || mayShowWarning)
                            && HomePage.getSecondFloorOverlay(HomePage.this).isClosedOrClosing()) {
                        canPull = true;
                    }
                }
                return canPull;
            }

            @Override
            public void onDragStart(SwipeTouchHandler.DragState type) {
                // The echo and logout states are captured at drag start, before the overlay is
                // shown.
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.setPromptWillShow(HomePage.this, HomePage.canShowEcho(HomePage.this));
                    HomePage.setPendingLogin(HomePage.this, HomePage.isLogoutPaused(HomePage.this));
                    HomePage.getSecondFloorOverlay(HomePage.this).showIfClosed();
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).collapseIfSettling();
                }
            }

            @Override
            public void onDrag(SwipeTouchHandler.DragState type, float progress) {
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onDragMove(progress);
                    HomePage.refreshTitle(HomePage.this);
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onDragProgress(progress);
                }
            }

            @Override
            public void onRelease(SwipeTouchHandler.DragState type, float velocityX, float velocityY) {
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.setPendingH5Path(HomePage.this, HomePage.getActiveScope(HomePage.this));
                    // The scope and the echo flag are read before the pending flags below are
                    // cleared.
                    String savedScope = HomePage.getSelectedScope(HomePage.this);
                    boolean noEchoSnapshot = HomePage.isEchoPending(HomePage.this);
                    HomePage.setPendingLogin(HomePage.this, false);
                    DragStateTracker.DragSource source = DragStateTracker.DragSource.PULL;
                    HomePage.setPendingPromptItem(HomePage.this, source);
                    // Selection, folder sync and the opened callback run only when the overlay
                    // accepts the pull. On refusal, the pending path and item set above are left
                    // as they are.
                    if (HomePage.getSecondFloorOverlay(HomePage.this).beginPullDrag(velocityX, velocityY, source)) {
                        HomePage.setNoEchoVisible(HomePage.this, noEchoSnapshot);
                        HomePage.setDragging(HomePage.this, false);
                        if (savedScope != null) {
                            HomePage.getSecondFloorOverlay(HomePage.this).applyBusinessSelection(savedScope, false);
                        }
                        HomePage.syncFolderWithKey(HomePage.this, savedScope);
                        HomePage.onSecondFloorOpened(HomePage.this);
                    }
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onTouchDrag(velocityX, velocityY);
                }
            }

            @Override
            public void onCancel(SwipeTouchHandler.DragState type) {
                // Undoes what onDragStart and onRelease set for an open drag, so an abandoned pull
                // leaves no pending login, path or item behind.
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.setPendingLogin(HomePage.this, false);
                    HomePage.setPendingH5Path(HomePage.this, null);
                    HomePage.setPendingPromptItem(HomePage.this, null);
                    HomePage.getSecondFloorOverlay(HomePage.this).onDragEnd();
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onSettleStart();
                }
            }

            @Override
            public SwipeTouchHandler.DragState currentState() {
                if (HomePage.getSecondFloorOverlay(HomePage.this) == null) {
                    return SwipeTouchHandler.DragState.NONE;
                }
                if (HomePage.getSecondFloorOverlay(HomePage.this).isOpenOrOpening()) {
                    return SwipeTouchHandler.DragState.CLOSE;
                }
                if (!HomePage.isSyncAllowed(HomePage.this)) {
                    return SwipeTouchHandler.DragState.NONE;
                }
                if (HomePage.getSecondFloorOverlay(HomePage.this).isSettledClosed()) {
                    return SwipeTouchHandler.DragState.OPEN;
                }
                boolean standardDragAllowed = HomePage.getSecondFloorOverlay(HomePage.this).isClosedOrClosing()
                        && (HomePage.isPendingPrompt(HomePage.this) || HomePage.isSyncing(HomePage.this));
                if (standardDragAllowed) {
                    return SwipeTouchHandler.DragState.OPEN;
                }
                return SwipeTouchHandler.DragState.NONE;
            }
        };
    }

    private void initFileTransfer() {
        fileTransferManager = FileTransferManager.getInstance();
        fileTransferManager.setHandler(handler);
        fileTransferManager.setListener(info -> onTransferEvent(info));
        binding.entryButton.setOnClickListener(view -> onEntryClick(view));
    }

    /**
     * Builds the record for a file taken from the pen. The name must be a timestamp in
     * yyyy_MM_dd_HH_mm_ss form followed by .sbc. That parsed time becomes both the create date and
     * the file's data time, while the start date is the current time. A device type not listed
     * here leaves the remark name empty and the origin and hardware type unset.
     */
    private RecordInfo buildRecordInfo(String fileName) {
        RecordInfo info = new RecordInfo();
        String remarkName = "";
        long createTime = DateTimeUtils.parseTime(fileName.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        String timeText = DateTimeUtils.formatTime(createTime, "M月d日 HH:mm");
        TellaDorManager.DeviceType deviceType = TellaDorManager.getInstance().getDeviceType();
        if (deviceType == TellaDorManager.DeviceType.A1) {
            remarkName = timeText + " A1录音";
            info.setOrigin(Integer.valueOf("6"));
        } else if (deviceType == TellaDorManager.DeviceType.B1) {
            remarkName = timeText + " B1录音";
            info.setOrigin(Integer.valueOf("7"));
        } else if (deviceType == TellaDorManager.DeviceType.H1) {
            remarkName = timeText + " H1录音";
            info.setOrigin(Integer.valueOf("8"));
        } else if (deviceType == TellaDorManager.DeviceType.H1PRO) {
            remarkName = timeText + " H1 Pro录音";
            info.setOrigin(Integer.valueOf("9"));
        }
        info.setRemarkName(remarkName);
        info.setPath(TellaDorManager.RECORD_DIR + fileName.replaceAll(".sbc", ".wav"));
        info.setFileId(RecordFileUtils.createFileId(fileName));
        info.userId = AccountManager.getInstance().getmUserid();
        info.setCreateDate(createTime);
        info.setStartDate(System.currentTimeMillis());
        DbExtraInfo extraInfo = info.getExtrainfo();
        A1FileInfo file = extraInfo.getFile();
        file.setFileName(fileName);
        file.setDataTime(createTime);
        file.setA1FileExist(true);
        if (deviceType == TellaDorManager.DeviceType.A1) {
            file.setHardwareType("a1_hardware");
        } else if (deviceType == TellaDorManager.DeviceType.B1) {
            file.setHardwareType("b1_hardware");
        } else if (deviceType == TellaDorManager.DeviceType.H1) {
            file.setHardwareType("h1_hardware");
        } else if (deviceType == TellaDorManager.DeviceType.H1PRO) {
            file.setHardwareType("h1_pro_hardware");
        }
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // The serial number is written to both the file info and the record, but only when device
        // info is available.
        if (deviceInfo != null) {
            file.setSn(deviceInfo.getSn());
            info.setSn(deviceInfo.getSn());
        }
        info.setExtrainfo(extraInfo);
        return info;
    }

    /**
     * Interaction state is reset even when there is nothing to submit. Submitting needs both a
     * pending action and a card state. A prepare result of -1 aborts before the card is marked as
     * submitting.
     */
    private void submitPendingAction(boolean confirmed) {
        resetInteractionState();
        // These locals are handed to the validator callback, so it acts on the action, id and user
        // from submission time even if the fields change meanwhile.
        PendingAction action = pendingAction;
        if (action != null && cardState != null) {
            long actionId = action.prepare(confirmed);
            if (actionId == -1L) {
                return;
            }
            cardState = cardState.withSubmitting(true);
            refreshCardState();
            String userId = AccountManager.getInstance().getmUserid();
            ActionValidator validator = actionValidator;
            // Without a validator the action runs at once and the validating state is never shown.
            if (validator == null) {
                executePendingAction(action, actionId, userId, false);
                return;
            }
            showValidating();
            validator.validate(confirmed, result -> onValidateResult(action, actionId, userId, result));
        }
    }

    /**
     * Animates the dragged prompt back to offset 0 and ends in PROMPT_IDLE. It does nothing while
     * a swipe is running, or before both the prompt view and the app bar behavior exist.
     */
    private void restorePrompt() {
        if (echoPromptView != null && !swiping && appBarBehavior != null) {
            PromptState state = promptState;
            // A restore, dismiss or rebase already in flight owns the offset, so another restore
            // request is dropped rather than restarted.
            if (state != PromptState.RESTORING && state != PromptState.DISMISSING && state != PromptState.REBASING) {
                promptState = PromptState.RESTORING;
                promptAnimating = true;
                // Stops the running prompt animation before this one takes over the offset.
                stopPromptAnimation();
                int offset = promptOffset;
                // With the offset already at 0 there is nothing to animate. The prompt settles
                // straight into the same idle state the animator's end would reach.
                if (offset == 0) {
                    promptProgress = 0.0F;
                    promptAnimating = false;
                    promptState = PromptState.PROMPT_IDLE;
                    onPromptRestored();
                    return;
                }
                // Counts the offset down from its current value to 0. The duration is progress
                // times 260 ms, with negative progress counted as 0 and a floor of 1 ms. Progress
                // 0.5 gives 130 ms, progress 1 gives 260 ms, and progress 0 gives 1 ms.
                ValueAnimator animator = ValueAnimator.ofInt(offset, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        HomePage.applyPromptOffset(HomePage.this, (Integer) animation.getAnimatedValue(), true);
                    }
                });
                // Duration scales with how far the prompt had been dragged
                animator.setDuration(Math.max(1L, Math.round(Math.max(0.0F, promptProgress) * 260.0F)));
                animator.addListener(new AnimatorListenerAdapter() {
                    // onAnimationEnd also runs after a cancel, so this flag separates a natural
                    // finish from an interrupted one. Only a natural finish while the state is
                    // still RESTORING settles the prompt.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clear the field only if it still holds this animator, so a newer
                        // animator started after this one keeps its reference.
                        if (HomePage.getPromptAnimator(HomePage.this) == animation) {
                            HomePage.setPromptAnimator(HomePage.this, null);
                        }
                        if (!cancelled && HomePage.getPromptState(HomePage.this) == PromptState.RESTORING) {
                            HomePage.setPromptProgress(HomePage.this, 0.0F);
                            HomePage.setPromptAnimating(HomePage.this, false);
                            HomePage.setPromptState(HomePage.this, PromptState.PROMPT_IDLE);
                            HomePage.dispatchPromptRestored(HomePage.this);
                        }
                    }
                });
                promptAnimator = animator;
                animator.start();
            }
        }
    }

    static boolean isPageVisible(HomePage page) {
        return page.pageVisible;
    }

    static void setCardState(HomePage page, CardInputState state) {
        page.cardState = state;
    }

    static void dispatchAppBarOffset(HomePage page, AppBarLayout appBarLayout, int offset, boolean fromUser) {
        page.onAppBarOffsetChanged(appBarLayout, offset, fromUser);
    }

    static void dispatchScopeSelection(HomePage page, String scope, boolean selected) {
        page.selectScope(scope, selected);
    }

    /**
     * Sends a one-item delete. H1 over BLE is checked before H1 over Wi-Fi, and either one ends
     * here with its result ignored. Any other device goes through PenCommandManager, the only path
     * that logs the outcome.
     */
    private void deleteDeviceFile(String fileName) {
        List<String> list = new ArrayList<>();
        list.add(fileName);
        if (HardwareComponent.getInstance().isH1Ble()) {
            HardwareComponent.getInstance().createBleHandler().deleteFiles(list, new ResultListener<BaseResult>() {
                @Override
                public void onFail(int code, String message) {}

                @Override
                public void onSuccess(BaseResult result) {}
            });
            return;
        }
        if (HardwareComponent.getInstance().isH1Wifi()) {
            HardwareComponent.getInstance().createWifiHandler().deleteFiles(list, new ResultListener<BaseResult>() {
                @Override
                public void onFail(int code, String message) {}

                @Override
                public void onSuccess(BaseResult result) {}
            });
            return;
        }
        PenCommandManager.getInstance().deleteFiles(list, new ResponseHandler<BaseBean>(BaseBean.class) {
            @Override
            protected void onFailure(String code, String info) {
                AppLogger.debug("@tester deleteA1File error:", "code:" + code + "   info:" + info);
            }

            @Override
            protected void onSuccess(BaseBean bean) {
                AppLogger.debug("@tester deleteA1File sucess:", bean.toString());
            }
        });
    }

    private void initReportFile() {
        importFileManager = ImportFileManager.getInstance();
        ImportFileManager.getInstance().setActivity(activityRef.get());
        ImportFileManager.getInstance().setHandler(handler);
        importFileManager.setListener(new ImportFileManager.ImportListener() {
            @Override
            public void onFileCopied(CopyFileBean copyFileBean) {
                if (copyFileBean != null) {
                    // Login and rights are read once, so the auto-transcribe flag and the queueing
                    // at the end use the same answer.
                    boolean isLogin = AccountManager.getInstance().isLogin();
                    boolean hasQuota = QuotaManager.getInstance().hasPositiveRights();
                    //添加到数据库中
                    RecordInfo recordInfos = new RecordInfo();
                    recordInfos.setRemarkName(copyFileBean.getRemarkName());
                    recordInfos.setFileId(AppConfig.generateUuid());
                    // Type 4 files get origin 14 and take their language from the title,
                    // defaulting to "cn". Every other type gets origin 2.
                    if (copyFileBean.getType() == 4) {
                        recordInfos.setOrigin(Integer.parseInt("14"));
                        recordInfos.setOriginLan(TextUtils.isEmpty(copyFileBean.getTitle()) ? "cn" : copyFileBean.getTitle());
                        //外部源文件 登录且有权益时标记为自动转写
                        recordInfos.setAutoTranStatus(isLogin && hasQuota ? "open" : "");
                    } else {
                        recordInfos.setOrigin(Integer.parseInt("2"));
                    }
                    recordInfos.setStartDate(System.currentTimeMillis());
                    recordInfos.setDuration(copyFileBean.getDuration());
                    recordInfos.setPath(copyFileBean.getPath());
                    // The user id is set only for a logged-in user; otherwise the record keeps no
                    // user.
                    if (isLogin) {
                        recordInfos.setUserId(AccountManager.getInstance().getmUserid());
                    }
                    recordInfos.setSize(copyFileBean.getSize());
                    recordInfos.setFolderId(FolderManager.getInstance().getCurrentFolderId());
                    // The list refresh and the type 4 report happen only when the insert succeeds.
                    if (RecordInfoManager.getInstance().insertRecord(recordInfos)) {
                        RecordManager.getInstance().refreshRecord(recordInfos.getFileId());
                        if (copyFileBean.getType() == 4) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("fileName", recordInfos.getRemarkName());
                            map.put("fileId", recordInfos.getFileId());
                            IDataUtils.reportEventInModule("PD0", "PD00012", map);
                        }
                    }
                    //音频文件时 弹出工作菜单
                    if (copyFileBean.getType() != 4) {
                        // Waits 600 ms, then shows the transfer sheet only if the adapter exists,
                        // the network is connected and the fragment is resumed at that moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HomePage.getRecordAdapter(HomePage.this) == null)
                                    return;
                                //有网的时候，弹出公摊列表
                                if (NetworkUtils.isNetworkConnected() && isResumed()) {
                                    HomePage.getRecordAdapter(HomePage.this).showTransferAudioSheet(recordInfos);
                                }
                            }
                        }, 600L);
                    }
                    //外部源文件 登录且有权益时加入自动转写队列
                    if (copyFileBean.getType() == 4 && (isLogin && hasQuota)) {
                        RssAudioAutoTransManager.getInstance().addRecordInfo(recordInfos);
                    }
                }
            }

            @Override
            public void onProgress(int current, int total, int percent) {
                // Progress is applied on the handler and ignored once copying has stopped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ImportFileManager.getInstance().isCopying()) {
                            // The cancel label is enabled only while the handler has neither
                            // message 100 nor 101 queued.
                            if (!handler.hasMessages(101) && !handler.hasMessages(100)) {
                                binding.titleLabel.setEnabled(true);
                            } else {
                                binding.titleLabel.setEnabled(false);
                            }
                            AppLogger.debug("onDownloadStateChanged1111", "onProcess-----" + percent);
                            binding.percentView.setPercentage(percent);
                            if (percent < 100) {
                                if (binding.topLayout.getVisibility() == View.GONE) {
                                    HomePage.setAppBarState(HomePage.this, true, true);
                                } else {
                                    HomePage.setAppBarState(HomePage.this, false, true);
                                }
                                // A total of 1 shows plain text and a total of 0 collapses the
                                // bar. Any other total shows a count, so current 2 of total 5
                                // reads "文件导入中2/5... ".
                                if (total == 1) {
                                    binding.subtitleTwo.setText("文件导入中...");
                                } else if (total == 0) {
                                    HomePage.setAppBarState(HomePage.this, false, false);
                                } else {
                                    binding.subtitleTwo.setText("文件导入中" + current + "/" + total + "... ");
                                }
                            } else {
                                if (binding.topLayout.getVisibility() == View.VISIBLE) {
                                    HomePage.setAppBarState(HomePage.this, true, false);
                                } else {
                                    HomePage.setAppBarState(HomePage.this, false, false);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String code) {
                // Pending message 100 is removed before the error is shown.
                handler.removeMessages(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 判断当前 activity 是否处于顶端
                        if (!ActivityStack.isSameTopActivity(activityRef)) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_import_failed_title));
                        } else {
                            //同步文件失败后的弹框
                            if ("1".equals(code)) {
                                new TjDialog.Builder(activityRef.get())
                                        .setCancelable(true)
                                        .setTitle(null)
                                        .setMessageText(ResourceUtils.getString(R.string.txt_import_failed_message))
                                        .setLeftButton(null, null)
                                        .setRightButtonText(getString(R.string.i_know_it), null)
                                        .create().show();
                            } else if ("2".equals(code)) {
                                new TjDialog.Builder(activityRef.get())
                                        .setTitleBold(true)
                                        .setCancelable(true)
                                        .setTitle(ResourceUtils.getString(R.string.txt_import_failed_title))
                                        .setMessageText(ResourceUtils.getString(R.string.txt_import_failed_format_message))
                                        .setLeftButton(null, null)
                                        .setRightButtonText(getString(R.string.i_know_it), null)
                                        .create().show();
                            }
                        }
                        binding.topLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        //取消传输任务
        binding.titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomePage.getAudioDownloadManager(HomePage.this) != null
                        && HomePage.getAudioDownloadManager(HomePage.this).isActive()) {
                    HomePage.getAudioDownloadManager(HomePage.this).cancel();
                }
                if (HomePage.getImportFileManager(HomePage.this) != null) {
                    HomePage.getImportFileManager(HomePage.this).stopAndReport();
                    binding.topLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Stores the file name first. For H1 over BLE or Wi-Fi it then fetches the file details; every
     * other device stops after storing the name.
     */
    private void handleONewRecFile(NewRecordResult result, RecordInfo recording) {
        AppLogger.debug("HomePage", "onH1NewRecFile  result:" + result + ",recording-->>" + recording);
        TellaDorManager.getInstance().setLastErrorInfo(result.getFileName());
        DeviceCommandModel device;
        if (HardwareComponent.getInstance().isH1Ble()) {
            device = HardwareComponent.getInstance().createBleHandler();
        } else if (HardwareComponent.getInstance().isH1Wifi()) {
            device = HardwareComponent.getInstance().createWifiHandler();
        } else {
            device = null;
        }
        if (device != null) {
            device.getDeviceInfoOf(recording.getA1FileName(), new ResultListener<OneDeviceInfo>() {
                @Override
                public void onFail(int reason, String message) {
                    AppLogger.debug("HomePage", "onH1NewRecFile getOneFileInfo onFail:" + reason);
                }

                @Override
                public void onSuccess(OneDeviceInfo oneDeviceInfo) {
                    recording.setSize(oneDeviceInfo.getSize());
                    // Duration is the size divided by 16 with the remainder dropped, so 32000
                    // gives 2000 and 32010 also gives 2000.
                    recording.setDuration(oneDeviceInfo.getSize() / 16L);
                    DbExtraInfo extraInfo = recording.getExtrainfo();
                    // The sync status is reset to 0 in both the file extra info and the record
                    // before saving, so the two agree.
                    extraInfo.getFile().setSynchronizeStatus(0);
                    recording.setSynchronizeStatus(0);
                    extraInfo.getFile().setA1FileExist(true);
                    recording.setExtrainfo(extraInfo);
                    RecordDbHelper.getInstance().updateRecordInfo(recording);
                    if (HomePage.getSyncFileVM(HomePage.this) != null) {
                        HomePage.getSyncFileVM(HomePage.this).onRecordDownloaded(recording);
                        HomePage.getSyncFileVM(HomePage.this).updateRecordState(0, recording);
                    }
                    WzhLog.d("HomePage", "------- onH1NewRecFile. oneDeviceInfo:" + oneDeviceInfo);
                }
            });
        }
    }
}
