package com.elsavia.tjapp.bl.main.view.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.lone.entity.A1RecordEvent;
import com.elsavia.tjapp.bl.lone.entity.A1SyncingEvent;
import com.elsavia.tjapp.bl.lone.entity.NoCompanyPerEvent;
import com.elsavia.tjapp.bl.lone.entity.RemoveA1SynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronizeFileNotExistEvent;
import com.elsavia.tjapp.bl.lone.entity.UpdateConnectDeviceEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.rss.RssManager;
import com.elsavia.tjapp.bl.settlement.view.PurchaseRightsEvent;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.important.FileImporter;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.transfer.CustomSpeedScroller;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ScenePromptHelper;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornerDialog;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import zy.UserCacheManager;
import zy.StatusCallback;
import zy.DeviceType;
import zy.LifecycleHelper;
import zy.StringUtils;
import zy.RttEndEvent;
import zy.DeviceConnectionManager;
import zy.DeviceConnectionListener;
import zy.ConfigKeys;
import zy.FidCheckEvent;
import zy.SyncRecordListener;
import zy.TranscribeResultEvent;
import zy.DeviceUpdateDialog;
import zy.AliasEncoder;
import zy.DeviceStateManager;
import zy.OperationResultListener;
import zy.BaseResponse;
import zy.AppLog;
import zy.StartRecordEvent;
import zy.StatusBarUtils;
import zy.M1sEvent;
import zy.qi0;
import zy.RecordTipEvent;
import zy.ChatCache;
import zy.FileStore;
import zy.ChatCache2;
import zy.CommandParser;
import zy.RecordingState;
import zy.DeviceStateListener;
import zy.AppGlobals;
import zy.M1sConstants;
import zy.Logger;
import zy.ConnectedDeviceHolder;

/**
 * 首页
 */
public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements OperationResultListener,
        View.OnClickListener, AppContextProvider, AccountManager.logoutListener,
        CommandParser.ResultListener, CommandParser.SocketListener, RecordingState.Listener {
    private FileImporter fileImporter;
    private LifecycleHelper lifecycleHelper;
    private M1Moudle m1Module;
    private Runnable autoScrollRunnable;
    ControlFragment controller;
    private String connectedDeviceName;
    private int synchronousTotalNumber;
    private int syncedCount;
    private NewMainActivity mainActivity;
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncFileAdapter;
    private DeviceUpdateDialog dataLoader;
    private SyncRecordListener recordListener;
    private final int connectRequestCode;
    private final int maxHeight;
    private boolean autoConnect;
    private boolean autoConnectRetry;
    private boolean funCenterVisible;
    private boolean bannerVisible;
    private int msgSyncStatus;
    private CommandParser deviceManager;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private long lastSyncTime;
    private ConfirmDialog.Callback dialogCallback;
    private qi0 compositeDisposable;
    StatusCallback statusCallback;
    FileStore fileStore;
    private DeviceConnectionListener connectionListener;
    private DeviceStateListener deviceListener;
    private List<RecordInfo> recordList; // 记录下同步文件列表;
    private Runnable batteryPopupTask;

    /**
     * Tears down the controller, sync, device and cache resources before the base class runs. Each
     * step is null-guarded where the field may never have been set.
     */
    @Override
    public void onDestroy() {
        if (lifecycleHelper != null) {
            throw null;
        }
        if (controller != null) {
            FragmentController.getInstance().clearViews();
            controller.stopTasks();
            controller.unregisterReceivers();
            controller.release();
            AppLog.d("janedoe", "onDestroy");
        }
        recordList.clear();
        compositeDisposable.d();
        if (syncFileVM != null) {
            syncFileVM.stopSync("HomePage onDestroy", null);
            syncFileVM.removeCallbacks();
            syncFileVM.release();
        }
        if (m1Module != null) {
            m1Module.release();
        }

        // The guard makes unregistering a no-op when this fragment was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AccountManager.getInstance().removeLogoutListener(this);

        // Device listeners are removed only when the "th_app_visitor" preference is false. A
        // missing preference reads as true, so nothing is removed in that case.
        if (!PreferenceUtils.getBoolean(ElsaviaTjApplication.g(), "th_app_visitor", true)) {
            DeviceStateManager.getInstance().removeListener(deviceListener);
            DeviceStateManager.getInstance().setCallback(null);
            DeviceConnectionManager.getInstance().removeConnectionListener(connectionListener);
        }
        FragmentController.getInstance().release();
        HomePageConnectViewAdapter.release();
        // The references are cleared so the released callbacks are no longer held by this
        // fragment.
        deviceListener = null;
        dialogCallback = null;
        statusCallback = null;
        fileStore = null;
        batteryPopupTask = null;
        if (fileImporter != null) {
            fileImporter.release();
        }
        RssManager.getInstance(ElsaviaTjApplication.g()).cancelAll();
        ChatCache.getInstance().clear();
        ChatCache2.getInstance().clear();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        stopTimer();
        // A null token removes every pending message and runnable, so none of them runs against
        // the destroyed view.
        handler.removeCallbacksAndMessages(null);
        RecordingState.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartRecordEvent event) {
        startRecording(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the page clears the page cache. Showing it again reloads the hardware status only
        // for a logged-in user.
        if (hidden) {
            AppGlobals.pageCache.clear();
        } else {
            if (AccountManager.getInstance().isLogin()) {
                loadHardHearStatus();
            }
        }
    }

    @Override
    public void onPause() {
        // This flag is true while paused and false after resume. The timer also stops while
        // paused.
        bannerVisible = true;
        super.onPause();
        stopTimer();
    }

    /**
     * Handles a raw device report. A report that does not parse is ignored and never reaches the
     * activity.
     */
    @Override
    public void onResult(String result) {
        Logger.i("HomePage", "onResult " + result);
        DeviceReportedData data = deviceManager.parse(DeviceReportedData.class, null, result);
        if (data == null) return;
        uiHandler.sendEmptyMessage(-1);
        // Opt 61005 shows a toast and fetches device info before the report is forwarded.
        if (data.getOpt() == 61005) {
            uiHandler.sendEmptyMessage(32036);
            requestDeviceInfoBlocking();
        }
        Logger.i("HomePage", "payloadbean:" + result);
        // The raw report is forwarded to the main activity as message 2002.
        Message message = new Message();
        message.what = 2002;
        message.obj = result;
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.handleDeviceMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d("jd", "onResume");
        bannerVisible = false;
        if (AccountManager.getInstance().isLogin()) {
            refreshQuota();
        }
        if (controller != null) {
            controller.onPageResume();
        }
        if (AccountManager.getInstance().isLogin()) {
            loadHardHearStatus();
        }
        // The device state refresh runs 500 ms after resume, not right away.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.refreshDeviceState();
            }
        }, 500L);
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void markStatus(String key) {
        if (controller != null) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(key, "3");
        }
    }

    /**
     * Dispatches UI messages, then always passes each one on to the base handler. Case 8 retries
     * auto-connect, 2001 handles a device disconnect, and 100 and 101 drive the import progress
     * bar.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                uiHandler.sendEmptyMessage(-1);
                break;
            case 7:
                autoConnect = false;
                break;
            case 8:
                boolean isTop = ActivityStack.isTopActivity(new WeakReference<>(getActivity()));
                // && binds tighter than ||, so the attempt is dropped when neither auto-connect
                // flag is set, when this activity is not on top, or when the pen is already
                // connected. Dropping it also clears the retry flag, so it takes effect only once.
                if (!autoConnect && !autoConnectRetry || !isTop || TellaDorManager.getInstance().isConnected()) {
                    autoConnectRetry = false;
                    break;
                }
                autoConnectM1Device();
                break;
            case 9:
                requestDeviceOnlineInfo();
                break;
            case 2001:
                Logger.i("HomePage", "断开连接xx==========");
                M1sConstants.connectedDevice = null;
                EventBus.getDefault().post(new M1sEvent(false));
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                // The disconnect state above is cleared even when the activity is gone. Only the
                // dialog is skipped.
                if (mainActivity == null || mainActivity.isDestroyed() || mainActivity.isFinishing()) {
                    return;
                }
                uiHandler.sendEmptyMessage(-1);
                BaseActivity bc = (BaseActivity) getActivity(), actBC;
                // The dialog goes on the top activity when it is a BaseActivity, otherwise on this
                // fragment's own activity.
                actBC = ActivityStack.getTopActivity().get() instanceof BaseActivity ? (BaseActivity) ActivityStack.getTopActivity().get() : bc;
                actBC.popBaseCornorDialog(ResourceUtils.getString(2131757466), ResourceUtils.getString(2131755612), ResourceUtils.getString(2131757373), new BaseCornerDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        CommandParser.getInstance().disconnect();
                        if (getActivity() != null) {
                            // The login page is opened only while the app is not in the
                            // foreground.
                            if (!ActivityStack.isAppInForeground(getActivity().getPackageName())) {
                                LoginHelper.openPage((Activity) activityRef.get(), null, 1);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The connection is dropped straight away, without waiting for the dialog.
                // Confirming only disconnects again and may open the login page.
                CommandParser.getInstance().disconnect();
                break;
            case 100: {  //导入状态
                Logger.d("JRS", "onMessage-------100------进度-----" + msg.arg2);
                int progress = msg.arg2;
                int total = msg.arg1;
                int position = (int) msg.obj;
                // Only the latest import progress is shown, so any pending updates are dropped.
                uiHandler.removeMessages(100);
                ((ActivityHomePageBinding) binding).importProgress.setPercentage(progress);
                ((ActivityHomePageBinding) binding).importEntry.setEnabled(false);
                setDownloadBarVisible(true, true);
                // A total of 1 shows plain text, 0 hides the bar, and anything else shows
                // "position/total", for example 2/5.
                if (total == 1) {
                    ((ActivityHomePageBinding) binding).importText.setText("文件导入中...");
                } else if (total == 0) {
                    ((ActivityHomePageBinding) binding).importBar.setVisibility(View.GONE);
                } else {
                    ((ActivityHomePageBinding) binding).importText.setText("文件导入中" + position + "/" + total + "... ");
                }
            }
            break;
            case 101: {  //导入状态
                int progress = msg.arg2;
                int total = msg.arg1;
                int position = (int) msg.obj;
                // Dropping queued 101 messages first keeps a single progress chain running when a
                // new one starts.
                uiHandler.removeMessages(101);
                ((ActivityHomePageBinding) binding).importProgress.setPercentage(progress);
                if (progress < 100) {
                    ((ActivityHomePageBinding) binding).importEntry.setEnabled(false);
                    if (progress == 0) {
                        setDownloadBarVisible(true, true);
                    } else {
                        setDownloadBarVisible(false, true);
                    }
                    if (total == 1) {
                        ((ActivityHomePageBinding) binding).importText.setText("文件导入中...");
                    } else if (total == 0) {
                        setDownloadBarVisible(false, false);

                    } else {
                        ((ActivityHomePageBinding) binding).importText.setText("文件导入中" + position + "/" + total + "... ");
                    }
                } else {
                    ((ActivityHomePageBinding) binding).importEntry.setEnabled(true);
                    // The bar is switched only at exactly 100. A chain started at a value that is
                    // not a multiple of 5 passes over it, for example 97 goes to 102.
                    if (progress == 100) {
                        setDownloadBarVisible(true, false);
                    }

                }
                // Progress is stepped on locally: each pass adds 5 and re-posts after 40 ms until
                // it reaches 100. From 0 that is 20 steps, about 800 ms.
                if (progress < 100) {
                    Message msgs = Message.obtain();
                    msgs.what = 101;
                    msgs.obj = position;
                    msgs.arg1 = total;
                    msgs.arg2 = progress + 5;
                    uiHandler.sendMessageDelayed(msgs, 40L);
                }

            }
            break;
            case 32036:
                ToastUtils.makeText(ResourceUtils.getString(2131756313), 0).show();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onOperationResult(int errorCode, BaseResponse response, int requestId) {
        // Requests are told apart by request id. Only the return code "000000" counts as success.
        switch (requestId) {
            case 1110:
                if (response == null) return;
                BaseEntity baseEntity = (BaseEntity) response;
                if ("000000".equals(baseEntity.getRetCode())) {
                    BannerInfoVo bannerinfo = (BannerInfoVo) response;
                    handleBannerUpdates(bannerinfo.getBanners());
                }
                break;
            case 20312: {
                if (response == null) return;
                BaseEntity entity = (BaseEntity) response;
                Logger.d("HomePage", "onOperationResult getNewVersion " + entity + ",retCode:" + entity.getRetCode());
                if ("000000".equals(entity.getRetCode())) {
                    DeviceVersionEntity versionEntity = (DeviceVersionEntity) response;
                    Logger.d("HomePage", "onOperationResult versionEntity " + versionEntity);
                    if (versionEntity.checkResult()) {
                        // H1 BLE devices take the forced-update path. Other devices need an
                        // attached activity for the upgrade check.
                        if (ConnectedDeviceHolder.getInstance().getDeviceType() == DeviceType.TYPE_H1_BLE) {
                            handleForceUpdate(versionEntity);
                        } else {
                            if (getActivity() == null) return;
                            TellaDorManager.getInstance().checkUpgrade(versionEntity, getActivity());
                        }
                    } else
                        Logger.d("HomePage", "version result check fail");
                }
            }
            break;
            case 11201: {
                if (response != null) {
                    BaseEntity baseEntity1 = (BaseEntity) response;
                    if ("000000".equals(baseEntity1.getRetCode())) {
                        handleRtOrders((RTOrdersEntity) response);
                    }
                }
            }
            break;
            case 4001:
                saveBoundDevice(response);
                break;
            case 4004:
                checkDeviceOnline(response);
                break;
            case -111: //登录失效时注销
                BaseEntity baseEntity1 = (BaseEntity) response;
                // Any of these three return codes logs the user out, clears the user cache and
                // drops the push alias.
                if ("999997".equalsIgnoreCase(baseEntity1.getRetCode()) || "100003".equalsIgnoreCase(baseEntity1.getRetCode())
                        || "100001".equalsIgnoreCase(baseEntity1.getRetCode())) {
                    AccountManager.getInstance().logout();
                    UserCacheManager.getInstance().clear();
                    PushAgent.getInstance(ElsaviaTjApplication.g()).deleteAlias(AliasEncoder.encode(AccountManager.getInstance().getmUserid()), "xftjapp", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Logger.d("HomePage", "deleteAlias:" + b + "  message:" + s);
                        }
                    });
                    startInvalidAccountDelete();
                    ToastUtils.show(ResourceUtils.getString(2131757657));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Results go to this page again each time it becomes visible to the user.
        if (isVisibleToUser) {
            deviceManager.setResultListener(this);
        }
    }

    /**
     * The page moves at a speed set by time and passed to CustomSpeedScroller. Nothing happens
     * while the inner RecyclerView or its layout manager is absent.
     */
    public void smoothScrollPage(ViewPager2 viewPager2, int position, int time) {
        //ViewPager2的第一个子View是其内部的RecyclerView
        RecyclerView mRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
        if (mRecyclerView != null) {
            //取布局管理器mLayoutManager，来startSmoothScroll
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (mLayoutManager != null) {
                //自定义的平滑滚动
                RecyclerView.SmoothScroller smoothScroller
                        = new CustomSpeedScroller(viewPager2.getContext(), time);
                smoothScroller.setTargetPosition(position);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    public void openFullWeb(String url) {
        Logger.d("JRS", "openFullWeb-------" + StatusBarUtils.getHeight(getContext()) + "-----标题栏----" + ScreenUtils.dpToPx(56.0F));
        Logger.d("JRS", "openFullWeb---dp----" + ScreenUtils.pxToDp(StatusBarUtils.getHeight(getContext())) + "-----标题栏----" + ScreenUtils.pxToDp(168.0F));
        // The status bar height divided by 1.5 is appended with "&" when the URL already has a
        // query, otherwise with "?". For example, 72 px gives xscreen=48.0, because the division
        // is done in double.
        if (url.contains("?")) {
            url += "&xscreen=" + StatusBarUtils.getHeight(getContext()) / 1.5;

        } else {
            url += "?xscreen=" + StatusBarUtils.getHeight(getContext()) / 1.5;
        }
        Intent intent = new Intent(ElsaviaTjApplication.g(), FullScreenWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", false);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseRightsEvent event) {
        refreshQuota();
    }

    /**
     * With no threadMode given, this runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(FidCheckEvent event) {
        controller.showFidCheckDialog(event);
    }

    @Subscribe
    public void onEvent(NoCompanyPerEvent event) {
        controller.showNoCompanyPermissionDialog(event.getFileId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(A1RecordEvent event) {
        // Status 0 stops, 1 starts and 2 pauses recording. Any other value is ignored.
        int status = event.getRecordStatus();
        switch (status) {
            case 0:
                stopA1Recording(event.getFileName());
                break;
            case 1:
                startA1Record(event.getFileName());
                break;
            case 2:
                pauseRecordFile(event.getFileName());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordTipEvent event) {
        // The warning shows only while recording and only when the recording screen is not on top.
        if (ActivityStack.getTopActivity().get() instanceof RecordTranslateActivity || !AppGlobals.recording) {
            return;
        }
        ToastUtils.showWarning(ResourceUtils.getString(2131756962));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RttEndEvent event) {
        if (event != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSuccess(ResourceUtils.getString(2131756936));
                    if (AccountManager.getInstance().isHardHeard()) {
                        ScenePromptHelper.show(getActivity(), "RTTEnd");
                    }
                }
            }, 500L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TranscribeResultEvent event) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScenePromptHelper.show(getActivity(), "NRTRResult");
            }
        }, 500L);
    }

    /**
     * Called when one A1 file has finished syncing. It updates the pending list, may delete the
     * file on the device, and advances the progress text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveA1SynchronousEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // A new list is built instead of removing in place, so every entry with the same file id
        // is dropped.
        ArrayList<RecordInfo> list = new ArrayList<>();
        for (RecordInfo info : recordList) {
            if (!TextUtils.equals(event.getRecordInfo().getFileId(), info.getFileId())) {
                list.add(info);
            }
        }
        recordList = list;
        boolean autoDelete = PreferenceUtils.getBoolean(context, ConfigKeys.AUTO_DELETE_A1_FILE, false);
        RecordInfo recordInfo = event.getRecordInfo();
        AppLog.i("HomePage", "removeA1RecordEvent. recordInfo:" + recordInfo);
        long fileLength = -1L;
        // The different defaults, -1 and -2, mean a missing record can never count as a size
        // match.
        long expectedLength = -2L;
        if (recordInfo != null) {
            // The device file is deleted only when the local file is exactly twice the recorded
            // size. For example, a size of 1,000 needs a local file of 2,000 bytes. A missing
            // local file has length 0 and never matches.
            expectedLength = 2L * recordInfo.getSize();
            fileLength = new File(recordInfo.getPath()).length();
            try {
                IDataUtils.trackEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(),
                        "AH30003", "AH3");
            } catch (Exception e) {
            }
        }
        // 本地文件大小与设备记录一致时才删除设备上的文件
        if (autoDelete && fileLength == expectedLength) {
            AppLog.i("HomePage", "deleteA1File");
            deleteA1File(event.getRecordInfo().getA1FileName());
        }
        if (recordListener != null) {
            recordListener.onRecordSynced(event.getRecordInfo());
        }
        syncedCount++;
        // While synced is below total, the text shows the total and the synced count. For example,
        // with a total of 5 it shows 5 and 3 after the third file, and the view hides after the
        // fifth. A total of 0 or less hides the view at once.
        if (synchronousTotalNumber > 0 && syncedCount < synchronousTotalNumber) {
            if (syncedCount > 0) {
                controller.setSyncProgressText(StringUtils.format(2131757380, synchronousTotalNumber, syncedCount));
            } else {
                controller.setSyncProgressText(StringUtils.format(2131757379, synchronousTotalNumber));
            }
        } else {
            controller.setSyncViewVisible(false);
            TellaDorManager.getInstance().onSyncFinished();
        }
    }

    @Subscribe
    public void onEvent(A1SyncingEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // 进度回调最多每秒处理一次
        if (System.currentTimeMillis() - lastSyncTime < 1000L) {
            return;
        }
        if (recordListener != null) {
            recordListener.onRecordSyncing(event.getRecordInfo());
        }
        lastSyncTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConnectDeviceEvent event) {
        connectedDeviceName = event.getDeviceName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronizeFileNotExistEvent event) {
        // A file missing on the device no longer counts toward the total. That can make synced
        // equal the total and hide the sync view.
        synchronousTotalNumber--;
        AppLog.d("janedoe", "mSynchronousTotalNumber--");
        ArrayList<RecordInfo> list = new ArrayList<>();
        AccountManager.getInstance().getmUserid();
        for (RecordInfo info : recordList) {
            // Entries are matched here by the A1 file name, not the file id.
            if (event != null && !TextUtils.equals(event.getFileName(), info.getA1FileName())) {
                list.add(info);
            }
        }
        recordList = list;
        AppLog.d("janedoe", "mSynchronousList--" + event.getFileName());
        // The progress text follows the same rules as after a successful sync, but the finish
        // notice is not sent here.
        if (synchronousTotalNumber > 0) {
            if (syncedCount < synchronousTotalNumber) {
                if (syncedCount > 0) {
                    controller.setSyncProgressText(StringUtils.format(2131757380, synchronousTotalNumber, syncedCount));
                    return;
                }
                controller.setSyncProgressText(StringUtils.format(2131757379, synchronousTotalNumber));
                return;
            }
        }
        controller.setSyncViewVisible(false);
    }

}
