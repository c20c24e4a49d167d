package com.elsavia.tjapp.main.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.A1RecordEvent;
import com.elsavia.tjapp.bl.lone.entity.A1SyncingEvent;
import com.elsavia.tjapp.bl.lone.entity.CancelSynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.NoCompanyPerEvent;
import com.elsavia.tjapp.bl.lone.entity.RemoveA1SynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronizeFileNotExistEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.UpdateConnectDeviceEvent;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.stackcard.CardStackHelper;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.NewYearDialog;
import com.elsavia.tjapp.dialog.RecordFileAiOrganizeDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.NotifyOrderEvent;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.main.home.FadeBannerView;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.AppRatingPrompt;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;

import account.HeaderUpdateEvent;
import common.HardwareEvent;
import app.prefs2.PrefKeys;
import app.databinding.CollapsingRefreshPageBinding;
import app.home.FunctionEntranceCallback;
import app.events.EventBus2;
import fileevents.FileUpdateEvent;
import fileevents.HeaderRefreshEvent;
import app.data.RefreshEvent;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import logging.AppLog;
import hardware.m1s.model.DeviceStatus;
import app.migration.DbMigrator;
import migration.MigrationFlag;
import certification.SharedPrefsUtil;
import presenter.HomePresenter;
import app.editor.QuotaManager;
import record.PendingRecord;
import recordui.RecordZeroEvent;
import recordlist.ListReloadEvent;
import record.RecordSavedEvent;
import secondfloor.SecondFloorGuide;
import secondfloor.SecondFloorMetrics;
import sync.SyncProgressListener;
import transcribe.AiOrganizeEvent;
import transcribe.TranscribeResultEvent;
import sync.view.WifiFastTransferAutoHelper;
import wifitransfer.WifiTransferManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home fragment that reacts to device, sync and record events from EventBus and drives import
 * progress and device dialogs through handler messages.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {

    private int currentState;
    private NewMainActivity mainActivity;
    private int synchronousTotalNumber;
    private HomePresenter homePresenter;
    private int synchronousDoneNumber;
    private WifiFastTransferAutoHelper wifiFastTransferHelper;
    private boolean keepOverlayState;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private String pendingText;
    private String currentFileId;
    private PendingRecord pendingRecord;
    private FadeBannerView bannerView;
    private String overlayName;
    private String overlayId;
    private SyncProgressListener syncProgressListener;
    private String overlayType;
    private CardStackHelper.PendingAction pendingAction;
    private ExpandState expandState;
    private EchoPromptView echoPromptView;
    private SecondFloorGuide secondFloorGuide;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private NewYearDialog newYearDialog;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean collapseDisabled;
    private boolean initialized;
    private long lastRefreshTime;
    private int currentTab;
    private String connectedDeviceName;
    private final int initialOffset;
    private final int collapseOffset;
    private boolean resumed;
    private boolean deviceConnectPending;
    private boolean forceCollapse;
    private IotConnectionManager deviceManager;
    private int verticalOffset;
    private long lastSyncingTime;
    private List<RecordInfo> synchronousList;

    public enum ExpandState {
        ISEXPANDEDING, ISCOLLAPSEDING
    }

    /**
     * Callback for one record, used by cancelSynchronous here with an empty body.
     */
    public interface RecordCallback {
        void onRecord(RecordInfo recordInfo);
    }

    public void collapseIfNeeded() {
        // Does nothing while collapsing is disabled.
        if (collapseDisabled) {
            return;
        }
        View promptView = echoPromptView;
        boolean promptExpanded;
        if (promptView != null && promptView.getLayoutParams() != null && echoPromptView.getLayoutParams().height > 0) {
            promptExpanded = true;
        } else {
            promptExpanded = false;
        }
        // An expanded echo prompt blocks collapsing unless forceCollapse is set.
        if (!forceCollapse && promptExpanded) {
            return;
        }
        int offset = verticalOffset;
        EchoPromptView prompt = echoPromptView;
        // The 50 dp window scales with density, e.g. a content top of 600 px at density 3
        // collapses for positions 451 through 599.
        int position = SecondFloorMetrics.calculateOffset(offset, prompt == null ? 0 : prompt.getExpandedHeightPx(), promptExpanded);
        // 折叠过程中滑到列表顶部上方 50dp 内时收起 AppBar
        if (expandState == ExpandState.ISCOLLAPSEDING && position > binding.contentLayout.getTop() - DisplayUtil.dpToPx(50.0F)
                && position < binding.contentLayout.getTop()) {
            binding.appBar.setExpanded(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 运营位：仅在真正展示且生命周期在 resumed 后才允许轮播
        if (bannerView != null) {
            // The banner rotates only while the page is visible to the user, resumed and not
            // hidden.
            boolean visible = isVisibleToUser && isResumed() && !isHidden();
            bannerView.setPageVisible(visible);
        }
        if (wifiFastTransferHelper != null) {
            wifiFastTransferHelper.onVisibilityChanged();
        }
        // 回到首页时重新注册结果监听
        if (isVisibleToUser) {
            // deviceManager is used without a null check, so it must be set before the page
            // becomes visible.
            deviceManager.setResultListener(this);
        }
    }

    /**
     * 检查是否显示二次自动转写弹窗
     */
    public void showAutoTranscribeDialogIfNeeded() {
        boolean isOpen = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptSwitchKey, false);
        boolean alReadyShow = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptDialogSwitchKey + AccountManager.getInstance().getmUserid(), false);
        boolean alReadyShowAgain = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptDialogSwitchAgainKey + AccountManager.getInstance().getmUserid(), false);
        int count = SharedPrefsUtil.getInt(ElsaviaTjApplication.getAppContext(), PrefKeys.transUseRecordKey + AccountManager.getInstance().getmUserid(), 0);
        AppLog.debug("DEV","二次自动转写弹窗能否开启-------------isOpen----"+ isOpen + "-----alReadyShow------" +alReadyShow + "-----count------" + count +"-----alReadyShowAgain------" +alReadyShowAgain);
        // The second auto-transcribe prompt needs a login, positive rights, the switch still off,
        // the first prompt already shown, the second not yet shown, and exactly 2 uses; the prompt
        // keys are per user id.
        if (AccountManager.getInstance().isLogin() && QuotaManager.getInstance().hasPositiveRights() && !isOpen && alReadyShow && !alReadyShowAgain && count == 2) {
            onRecordClicked(null);
        }
    }

    // 公共方法：隐藏视图
    public void hideBottomView(final View view, int durationMillis) {

        // Always resets the page once the view is hidden.
        hideBottomViewAnimated(view, durationMillis, true);
    }

    // 共享的动画逻辑
    public void hideBottomViewAnimated(final View view, int duration, boolean runDcAtEnd) {
        if (view == null) return;
        // Slides the view down by its own height from its resting position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        animator.setDuration(duration);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            private void hideViewOnEnd(View target, boolean resetPage) {
                if (target == null || target.getContext() == null || binding == null) return;
                try {
                    target.setVisibility(View.GONE);
                    if (resetPage) {
                        // Resets the page through runDc with 0 only when the caller asked for it.
                        runDc(HomePage.this, 0);
                    }
                } catch (Exception e) {
                    AppLog.error("HomePage", "hideBottomView onAnimationEnd 异常: " + e.getMessage());
                }
            }

            private void hideViewOnPause(View target, boolean resetPage) {
                if (target == null || target.getContext() == null || binding == null) return;
                try {
                    target.setVisibility(View.GONE);
                    if (resetPage) {
                        runDc(HomePage.this, 0);
                    }
                } catch (Exception e) {
                    AppLog.error("HomePage", "hideBottomView onAnimationPause 异常: " + e.getMessage());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                // The view's context is read before the null check below, so a null view here
                // would throw.
                if (isDetached() || view.getContext() == null)
                    return;
                if (view != null && view.getContext() != null) {
                    try {
                        view.clearAnimation();
                    } catch (Exception e) {
                        AppLog.error("HomePage", "hideBottomView onAnimationCancel 异常: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isDetached() || view.getContext() == null)
                    return;
                // Hiding is posted to the view's queue and skipped once the fragment is detached
                // or its binding is gone; the pause callback hides the view the same way.
                view.post(() -> hideViewOnEnd(view, runDcAtEnd));
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                if (isDetached() || view.getContext() == null)
                    return;
                view.post(() -> hideViewOnPause(view, runDcAtEnd));
            }
        });
    }

    @Override
    public void onNetworkTimeout() {
        // A timeout is only logged; nothing is retried here.
        AppLog.error("HomePage", ResourceUtils.getString(R.string.data_overtime) + "*****内网超时");
    }

    @Override
    protected void handleOtherMessage(Message msg) {
        switch (msg.what) {
            case 7:
                // Message 7 marks the page as no longer resumed, which blocks later auto-connect
                // on message 8.
                resumed = false;
                break;
            case 6:
                handler.sendEmptyMessage(-1);
                break;
            case 8: {
                boolean b = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
                // Auto-connect needs the fragment resumed or a connect request pending, this
                // activity on top, and the pen not busy; otherwise the pending request is dropped.
                if ((resumed || deviceConnectPending) && b && !TellaDorManager.getInstance().isBusy())
                    autoConnectDevice();
                else deviceConnectPending = false;
                break;
            }
            case 9: {
                requestDeviceOnlineInfo();
            }
            break;
            case 32036: {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.m1s_noemptysize), 0).show();
                break;
            }
            case 2001: {
                AppLog.error("HomePage", "断开连接xx==========");
                // Device state is cleared and broadcast before the activity check, so listeners
                // hear about the disconnect even if the dialog cannot be shown.
                DeviceState.m1sInfo = null;
                EventBus.getDefault().post(new DeviceStatus(false));
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                if (mainActivity == null || mainActivity.isDestroyed() || mainActivity.isFinishing()) {
                    return;
                }
                handler.sendEmptyMessage(-1);
                BaseActivity activity = (BaseActivity) getActivity();
                // The dialog goes on the top activity when that is a BaseActivity, falling back to
                // this fragment's own activity.
                BaseActivity topActivity = activity;
                if (ActivityStack.getTopActivityRef().get() instanceof BaseActivity) {
                    topActivity = (BaseActivity) ActivityStack.getTopActivityRef().get();
                }
                topActivity.popBaseCornorDialog(ResourceUtils.getString(R.string.tips),
                        ResourceUtils.getString(R.string.disconnect_between_app_and_m1s),
                        ResourceUtils.getString(R.string.sure), new BaseCornorDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                IotConnectionManager.getInstance().disconnect();
                                if (getActivity() == null) return;
                                if (!ActivityStack.isTopActivity(getActivity().getPackageName())) {
                                    UserSessionHelper.startMainSelect((Activity) activityRef.get(), null, 1);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // Disconnects at once; confirming the dialog only disconnects again and may return
                // to the main screen.
                IotConnectionManager.getInstance().disconnect();
            }
            break;
            case 100: {
                AppLog.debug("DEV", "onMessage-------100------进度-----" + msg.arg2);
                int percent = msg.arg2;
                // arg1 is the total file count and obj the current index: 0 hides the top layout,
                // 1 shows no counter, and otherwise the text reads e.g. "文件导入中2/5...".
                int countDown = msg.arg1;
                int countCount = (int) msg.obj;
                // Any queued 100 messages are dropped so an older progress value cannot overwrite
                // this one.
                handler.removeMessages(100);
                binding.percentView.setPercentage(percent);
                binding.titleLabel.setEnabled(false);
                setDViewVisible(true, true);
                if (countDown == 1) {
                    String text = "文件导入中...";
                    binding.subtitleTwo.setText(text);
                } else if (countDown == 0) {
                    binding.topLayout.setVisibility(View.GONE);
                } else {
                    String text = "文件导入中" + countCount + "/" + countDown + "... ";
                    binding.subtitleTwo.setText(text);
                }
            }
            break;
            case 101: {
                int percent = msg.arg2;
                int countDown = msg.arg1;
                int countCount = (int) msg.obj;
                // Dropping queued 101 messages first keeps only one stepping chain alive when a
                // new one is started.
                handler.removeMessages(101);
                binding.percentView.setPercentage(percent);
                if (percent < 100) {
                    binding.titleLabel.setEnabled(false);
                    //返回到录音列表，仍隐藏蒙版
                    if (percent == 0) {
                        //显示
                        setDViewVisible(true, true);
                    } else {
                        //隐藏
                        setDViewVisible(false, true);
                    }
                    if (countDown == 1) {
                        String text = "文件导入中...";
                        binding.subtitleTwo.setText(text);
                    } else if (countDown == 0) {
                        setDViewVisible(false, false);
                    } else {
                        String text = "文件导入中" + countCount + "/" + countDown + "... ";
                        binding.subtitleTwo.setText(text);
                    }
                } else {
                    binding.titleLabel.setEnabled(true);
                    //显示
                    if (percent == 100)
                        setDViewVisible(true, false);
                }
                if (percent < 100) {
                    Message msgNew = Message.obtain();
                    msgNew.what = 101;
                    msgNew.obj = countCount;
                    msgNew.arg1 = countDown;
                    // Self-repeating progress step: each message reposts itself 40 ms later with
                    // percent + 5 until percent reaches 100 or more, so a run from 0 takes 20
                    // steps, about 800 ms.
                    msgNew.arg2 = percent + 5;
                    handler.sendMessageDelayed(msgNew, 40);
                }
            }
            break;
            default:
                break;
        }
        // Runs for every message except when 2001 returns early because the activity is gone or
        // finishing.
        super.handleOtherMessage(msg);
    }

    public boolean closeSecondFloor() {
        TJSecondFloorOverlayView overlay = secondFloorOverlay;
        if (overlay != null && overlay.isOpened()) {
            SecondFloorGuide guide = secondFloorGuide;
            if (guide != null) {
                guide.dismiss();
            }
            // keepOverlayState holds the overlay id, type, name and pending action for one close
            // only; it is cleared every time.
            if (!keepOverlayState) {
                overlayId = null;
                overlayType = null;
                overlayName = null;
                pendingAction = null;
            }
            keepOverlayState = false;
            secondFloorOverlay.close();
            // true means an open second floor was closed by this call.
            return true;
        }
        return false;
    }

    public void markNewUserMigrated() {
        WzhLog.e("API30", "新用户,更新迁移成功标识");
        // The migration flag is set before the database migration runs, and the finish callback
        // comes last.
        MigrationFlag.markMigrated();
        DbMigrator.migrate();
        onMigrationFinished();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyOrderEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUpdateEvent event) {
        // Only events for the current user key are handled; any other user's update is ignored.
        if (event != null && TextUtils.equals(event.getUserKey(), getUserKey())) {
            boolean isCurrent = TextUtils.equals(event.getFileId(), currentFileId);
            PendingRecord record = pendingRecord;
            boolean isPending = record != null && record.matches(event.getUserKey(), event.getFileId());
            if (!isCurrent && !isPending) {
                return;
            }
            // When the current file changes, a pending record for a different file survives the
            // reset, because pendingRecord is put back afterwards.
            if (isCurrent) {
                // 重置后保留未命中的待处理记录
                PendingRecord kept = isPending ? null : record;
                resetCurrentRecord();
                pendingRecord = kept;
            } else {
                resetCurrentRecord();
            }
            updateRecordView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListReloadEvent event) {
        reloadList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderUpdateEvent event) {
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderRefreshEvent event) {
        refreshHeader();
    }

    /**
     * No thread mode: delivered on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(HardwareEvent event) {
        homePresenter.onHardwareEvent(event);
    }

    @Subscribe
    public void onEvent(NoCompanyPerEvent event) {
        homePresenter.onNoCompanyPermission(event.getFileId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(A1RecordEvent event) {
        int recordStatus = event.getRecordStatus();
        // Status 0 starts, 1 pauses and 2 stops the A1 recording; any other value is ignored.
        if (recordStatus == 0) {
            onA1RecordStarted(event.getFileName());
        } else if (recordStatus == 1) {
            onA1RecordPaused(event.getFileName());
        } else if (recordStatus == 2) {
            onA1RecordStopped(event.getFileName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordZeroEvent event) {
        // The zero-level toast is skipped while the record-translate screen is on top and whenever
        // the config flag is off.
        if (!(ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity)
                && AppConfig.recordZeroToastEnabled) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.record_zero_toast));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordSavedEvent event) {
        if (event != null) {
            // The toast and the rating prompt wait 500 ms; the prompt shows only when
            // isHardHeard() is true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongToast(ResourceUtils.getString(R.string.record_have_save));
                    if (AccountManager.getInstance().isHardHeard()) {
                        AppRatingPrompt.show(HomePage.this.getActivity(), "RTTEnd");
                    }
                }
            }, 500L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TranscribeResultEvent event) {
        // No rating prompt while the new-year or AI-organize dialog is showing.
        if (newYearDialog != null && newYearDialog.isShowing()) {
            return;
        }
        if (aiOrganizeDialog != null && aiOrganizeDialog.isShowing()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRatingPrompt.show(HomePage.this.getActivity(), "NRTRResult");
            }
        }, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AiOrganizeEvent event) {
        // Avoids opening a second AI-organize dialog on top of one already showing.
        if (aiOrganizeDialog != null && aiOrganizeDialog.isShowing()) {
            return;
        }
        showAiOrganizeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveA1SynchronousEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // Every entry with this file id is filtered into a new list rather than removed in place.
        ArrayList<RecordInfo> list = new ArrayList<>();
        for (RecordInfo info : synchronousList) {
            if (!TextUtils.equals(event.getRecordInfo().getFileId(), info.getFileId())) {
                list.add(info);
            }
        }
        synchronousList = list;
        boolean autoDelete = SharedPrefsUtil.getBoolean(context, PrefKeys.autoDeleteA1FileKey, false);
        RecordInfo recordInfo = event.getRecordInfo();
        WzhLog.i("HomePage", "removeA1RecordEvent. recordInfo:" + recordInfo);
        long expectedLength;
        long length;
        if (recordInfo != null) {
            // The local copy is expected to be twice the device-reported size, e.g. size 1000
            // needs a 2000-byte local file before the device file may be auto-deleted.
            expectedLength = recordInfo.getSize() * 2L;
            length = new File(recordInfo.getPath()).length();
            try {
                IDataUtils.trackEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(),
                        "AH30003", "AH3");
            } catch (Exception e) {
            }
        } else {
            // The -1 and -2 sentinels never compare equal, so a missing record can never trigger
            // deletion.
            length = -1L;
            expectedLength = -2L;
        }
        // 本地文件长度与预期一致时才删除设备端文件
        if (autoDelete && length == expectedLength) {
            WzhLog.i("HomePage", "deleteA1File");
            deleteA1File(event.getRecordInfo().getA1FileName());
        }
        if (syncProgressListener != null) {
            syncProgressListener.onRemoved(event.getRecordInfo());
        }
        // Progress counts completed files: with total 3 the tip reads "3, 1" after the first
        // removal, and at done 3 the tip is hidden and the pen sync is finished.
        int done = synchronousDoneNumber + 1;
        synchronousDoneNumber = done;
        int total = synchronousTotalNumber;
        if (total > 0 && done < total) {
            if (done > 0) {
                homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips3, total, synchronousDoneNumber));
            } else {
                homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips2, total));
            }
        } else {
            homePresenter.setSyncTipsVisible(false);
            TellaDorManager.getInstance().finishSync();
        }
    }

    /**
     * Without a thread mode this runs on the posting thread, so the listener may be called off the
     * main thread.
     */
    @Subscribe
    public void onEvent(A1SyncingEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // Throttles syncing callbacks to at most one per second; the timestamp moves only when a
        // callback is actually forwarded.
        if (System.currentTimeMillis() - lastSyncingTime < 1000L) {
            return;
        }
        if (syncProgressListener != null) {
            syncProgressListener.onSyncing(event.getRecordInfo());
        }
        lastSyncingTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConnectDeviceEvent event) {
        connectedDeviceName = event.getDeviceName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronizeFileNotExistEvent event) {
        // A file missing on the device will never arrive, so it is taken out of the total instead
        // of being counted as done.
        synchronousTotalNumber--;
        WzhLog.e("devuser", "mSynchronousTotalNumber--");
        ArrayList<RecordInfo> list = new ArrayList<>();
        AccountManager.getInstance().getmUserid();
        for (RecordInfo info : synchronousList) {
            if (event != null && !TextUtils.equals(event.getFileName(), info.getA1FileName())) {
                list.add(info);
            }
        }
        synchronousList = list;
        WzhLog.e("devuser", "mSynchronousList--" + event.getFileName());
        int total = synchronousTotalNumber;
        if (total > 0) {
            int done = synchronousDoneNumber;
            if (done < total) {
                if (done > 0) {
                    homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips3, total, synchronousDoneNumber));
                    return;
                }
                homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips2, total));
                return;
            }
        }
        // Reached when the total drops to zero or below, or when done catches up with it; unlike a
        // removal, this path does not call finishSync.
        homePresenter.setSyncTipsVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelSynchronousEvent event) {
        // With no Wi-Fi transfer running or connecting, the local list is cancelled with a no-op
        // callback; otherwise the cancel goes through SyncFileVM when it exists.
        if (!WifiTransferManager.getInstance().isTransferring() && !WifiTransferManager.getInstance().isConnecting()) {
            cancelSynchronous(synchronousList, new RecordCallback() {
                @Override
                public void onRecord(RecordInfo recordInfo) {
                }
            });
            return;
        }
        if (syncFileVM != null) {
            syncFileVM.cancelSync("EventCancelSynchronousEvent", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronousEvent event) {
        startSynchronous(synchronousList);
    }
}
