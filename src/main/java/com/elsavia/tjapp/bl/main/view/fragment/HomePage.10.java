package com.elsavia.tjapp.bl.main.view.fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.appwidget.AppWidgetHelper;
import com.elsavia.tjapp.appwidget.PushRecordEvent;
import com.elsavia.tjapp.appwidget.ShortcutStartEvent;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.lone.entity.CancelSynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.lone.entity.RefreshListEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronousEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.rss.DownloadEvent;
import com.elsavia.tjapp.bl.rss.RssDownloadManager;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.db.MigrationEvent;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.event.WifiConnectEvent;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.NotifyOrderEvent;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.NetworkConfigActivity;
import com.elsavia.tjapp.tellador.TellaDorConnector;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.ui.ActivateDialog;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PerformanceTracker;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import zy.A1ActivateEvent;
import zy.AppLog;
import zy.BleManager;
import zy.CommandParser;
import zy.ConfigKeys;
import zy.ConnectManager;
import zy.ConnectPollEvent;
import zy.ConnectStopEvent;
import zy.ConnectionListener;
import zy.DeviceListener;
import zy.DeviceSession;
import zy.DeviceStateEvent;
import zy.DeviceSyncHelper;
import zy.DeviceType;
import zy.FileStore;
import zy.FloatingPopup;
import zy.ForegroundAppEvent;
import zy.LogUtil;
import zy.LoginRefreshEvent;
import zy.M1sConstants;
import zy.M1sEvent;
import zy.M1sRecordStatusEvent;
import zy.M1sRefreshEvent;
import zy.PageCallback;
import zy.RecordDao;
import zy.TellaDorBatteryEvent;
import zy.TellaDorConnectEvent;
import zy.TellaDorEvent;
import zy.TellaDorListener;
import zy.RecordSelectEvent;
import zy.RecordingState;
import zy.RefreshDataEvent;
import zy.RefreshM1sRecordStatusEvent;
import zy.SelectFileEvent;
import zy.StopRecordEvent;
import zy.StringHelper;
import zy.SwitchSyncEvent;
import zy.SyncManager;
import zy.TaskGroup;
import zy.TaskHandle;
import zy.TranscribeEvent;
import zy.WifiConnectionManager;

public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements PageCallback, View.OnClickListener,
        AppContextProvider, AccountManager.logoutListener, CommandParser.DataCallback, CommandParser.SocketCallback,
        RecordingState.Listener {

    private final int minHeight;
    private final int maxHeight;

    private ActivateDialog.Builder dialogBuilder;

    private StoreWebViewBottomFragment storeFragment;

    //连接数据相关
    private HomePageConnectVM connectVM;
    //控制器
    ControlFragment controller;

    /**
     * Shared by every HomePage instance, since it is static; it is cleared when a login fails.
     */
    public static ArrayList<RecordInfo> cachedRecords = new ArrayList<>();

    private ExpandState appBarState;
    //是否已连接
    private boolean connected;
    //自动转写fragment
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private TaskHandle taskHandle;

    private TaskGroup taskGroup;
    //本地录音列表相关
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncFileAdapter;
    private List<RecordInfo> recordList;
    private Runnable delayedTask;
    private boolean bannerVisible;

    private FloatingPopup floatingPopup;
    private RssDownloadManager downloadManager;

    private String currentFileName;

    //连接设备及相关信息
    private CommandParser deviceManager;
    private boolean deviceReady;
    private boolean autoConnect;
    private boolean cacheChecked;
    private DeviceSyncHelper deviceSyncHelper;

    //M1、M1s设备状态
    private boolean autoConnectRetry;
    private M1sInfoEntity m1sInfo;
    private ConnectManager connectManager;
    private String pendingFileName;

    private List<FunctionEntranceEntity> functionEntrances;

    //M1s录音状态
    private int m1sRecordStatus;

    TellaDorListener tellaDorListener;
    FileStore fileStore;
    private ConnectionListener connectionListener;
    private DeviceListener deviceListener;
    // 提示录音设备低电量的任务
    private Runnable batteryPopupTask;
    private Runnable m1DialogTask;

    /**
     * 取消同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelSynchronousEvent event) {
        // With no sync or upload running, the selected records are synced again with a callback
        // that does nothing. Otherwise the running sync is cancelled through the view model.
        if (!DeviceSession.getInstance().isSyncing() && !DeviceSession.getInstance().isUploading()) {
            syncSelectedRecords(recordList, new RecordCallback() {
                @Override
                public void onRecordSelected(RecordInfo record) {

                }

            });
        } else {
            if (syncFileVM != null) {
                syncFileVM.cancelSync("EventCancelSynchronousEvent", null);
            }
        }
    }

    /**
     * 同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronousEvent event) {
        // Re-renders the current record list without changing it.
        updateRecordList(recordList);
    }

    /**
     * 设备切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchSyncEvent event) {
        // Both the controller and its sync panel may be absent; the event is then dropped.
        if (controller == null) return;
        if (controller.getSyncPanel() == null) return;
        // Logs the milliseconds elapsed since DeviceSyncListActivity.syncStartTime.
        AppLog.write("hjn_device_sync", "onEvent SwitchSyncEvent " + (System.currentTimeMillis() - DeviceSyncListActivity.syncStartTime));
        controller.getSyncPanel().switchDevice(event.getDevice());
    }

    /**
     * 设备状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStateEvent event) {
        if (controller == null) return;
        if (controller.getSyncPanel() == null) return;
        controller.getSyncPanel().updateDeviceState(event.getState());
    }

    /**
     * 执行迁移操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MigrationEvent event) {
        checkMigration();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        reloadUserData();
        checkDeviceRight();
        requestPermissionIfNeeded();
        // deviceSyncHelper may not exist yet; then only the user data, rights and permissions are
        // refreshed.
        if (deviceSyncHelper != null) {
            deviceSyncHelper.refresh();
        }
    }

    /**
     * 刷新页面录音数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordSelectEvent event) {
        // A record id refreshes only that record from the database. A missing event or empty id
        // refreshes the whole list. A record id with no database row is ignored.
        if (event != null && !TextUtils.isEmpty(event.getRecordId())) {
            RecordInfo info = RecordDao.getInstance().queryRecord(event.getRecordId());
            if (info != null) {
                FragmentController.getInstance().updateRecord(info);
            }
        } else {
            if (controller != null) {
                controller.refreshRecords();
            }
        }
    }

    /**
     * 刷新主页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        refreshHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiConnectEvent event) {
        LogUtil.debug("HomePage", "收到Wifi的连接状态的改变:" + event.isConnected());
        // The connection listener is attached only while Wi-Fi reports connected and removed when
        // it drops.
        if (event.isConnected()) {
            WifiConnectionManager.getInstance().registerListener(connectionListener);
        } else {
            WifiConnectionManager.getInstance().unregisterListener(connectionListener);
        }
    }

    /**
     * 记录笔连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        LogUtil.debug("HomePage", "TellaDorConnectEvent onEvent " + event.toString());
        LogUtil.debug("HomePage", "收到了RecordPenConnectEvent--->>" + event + ",当前HomePage-----》》》" + toString());
        // A Bluetooth drop while a Wi-Fi hotspot connection is in progress is expected, so it is
        // ignored here rather than run through the disconnect cleanup below.
        if (HomePageVMManager.getInstance().getConnectHelper().isConnectingHotspot() && !event.isConnected()) {
            LogUtil.debug("HomePage", "Ble断开了但是正在连接Wifi热点，所以直接返回");
            return;
        }
        // Any queued message 6 is dropped before message -1 is sent, so a pending 6 cannot run
        // after this connection change.
        mHandler.removeMessages(6);
        mHandler.sendEmptyMessage(-1);

        // Every pen connect or disconnect first runs the M1s disconnect branch. That clears
        // m1sInfo and M1sConstants.currentInfo, releases connectManager and resets deviceManager,
        // so deviceManager must already be set when this event arrives.
        onEvent(new M1sEvent(false));
        updateConnectStatus(event);
        if (event.isConnected()) {
            // H1 BLE pens register with BleManager; every other type registers with SyncManager.
            // The disconnect branch undoes both sets, since which set was used is not recorded.
            if (DeviceSession.getInstance().getDeviceType() == DeviceType.TYPE_H1_BLE) {
                BleManager.getInstance().addConnectionListener(connectionListener);
                BleManager.getInstance().setTellaDorListener(tellaDorListener);
                TellaDorConnector.getInstance().startBleSession();
                TellaDorConnector.getInstance().requestDeviceInfo();
                TellaDorConnector.getInstance().requestBatteryInfo();
            } else {
                SyncManager.getInstance().addDeviceListener(deviceListener);
                SyncManager.getInstance().setFileStore(fileStore);
                TellaDorConnector.getInstance().startSession();
            }
        } else {
            releaseTellaDor();
            SyncManager.getInstance().removeDeviceListener(deviceListener);
            SyncManager.getInstance().setFileStore(null);
            BleManager.getInstance().removeConnectionListener(connectionListener);
            BleManager.getInstance().setTellaDorListener(null);
            TellaDorConnector.getInstance().stopSession();
            HomePageVMManager.getInstance().resetConnection();
            if (HomePageVMManager.getInstance().getDeviceVM() != null) {
                HomePageVMManager.getInstance().getDeviceVM().onDisconnected();
            }
        }
        // Listeners and sessions are already registered when this returns on a detached fragment.
        // Only the sync start and the pen check are skipped.
        if (event.isConnected()) {
            if (getActivity() == null) {
                return;
            }
            if (DeviceSession.getInstance().getDeviceType() == DeviceType.TYPE_H1_BLE) {
                if (syncFileVM != null) {
                    syncFileVM.prepareSync();
                }
                startH1Sync();
            } else {
                beginSynchronize();
            }
            // The pen check runs 2000 ms after connecting, and only when no OTA has succeeded or
            // is running.
            if (!TellaDorConnector.getInstance().isOtaSucceeded() && !TellaDorConnector.getInstance().isOtaRunning()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkTellaDor();
                    }
                }, 2000L);
            }
        } else {//获取同步列表失败，或者由于其他原因取消了同步
            connected = false;
            releaseTellaDor();
            if (syncFileVM != null) {
                syncFileVM.cancelSync("连接断开了，所以取消", null);
                syncFileVM.clearFiles();
            }
            SyncManager.getInstance().removeDeviceListener(deviceListener);
            SyncManager.getInstance().setFileStore(null);
            BleManager.getInstance().removeConnectionListener(connectionListener);
            BleManager.getInstance().setTellaDorListener(null);
            // The toast and reconnect happen only when the scan screen is not on the stack and the
            // connector asks to reconnect. autoConnectRetry allows one attempt until a connected
            // M1sEvent clears it.
            if (!ActivityStack.containsActivity(TellaDorScanActivity.class.getName())
                    && TellaDorConnector.getInstance().shouldReconnect()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.record_pen_connect_abort), Toast.LENGTH_SHORT).show();
                LogUtil.info("HomePage", "tryToConnectIoTPlat after A1 Disconnect");
                if (autoConnectRetry) {
                    return;
                }

                autoConnectRetry = true;
                // Removing before sending keeps at most one message 8 queued.
                mHandler.removeMessages(8);
                mHandler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * 记录笔电量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorBatteryEvent event) {
        LogUtil.debug("HomePage", "TellaDorBatteryEvent onEvent " + event);
        if (null != event) {
            // After a successful OTA, battery events never open the popup.
            if (TellaDorConnector.getInstance().isOtaSucceeded()) {
                LogUtil.debug("HomePage", "OTA suc ,no need pop dialog");
                return;
            }

            boolean top = ActivityStack.isForeground(new WeakReference<>(getActivity()));
            boolean dialog = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
            if (top || dialog) {
                LogUtil.debug("HomePage", "current fragment is show, pop dialog");
                // The pending popup is cancelled and re-posted 200 ms later, so a burst of battery
                // events shows a single popup.
                mHandler.removeCallbacks(batteryPopupTask);
                mHandler.postDelayed(batteryPopupTask, 200L);
            }
        }
    }

    /**
     * M1s的录音设备刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sRefreshEvent event) {
        refreshM1sData();
    }

    /**
     * M1s录音状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sRecordStatusEvent event) {
        LogUtil.debug("HomePage", "M1sRecordStatusEvent onEvent " + event.getStatus());
        m1sRecordStatus = event.getStatus();
        if (event.getStatus() != 1) {
            event.getStatus();
        }
    }

    /**
     * M1s录音状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshM1sRecordStatusEvent event) {
        LogUtil.debug("HomePage", "RefreshM1sRecordStatusEvent onEvent " + event.getStatus());
        if (event.getStatus() != 1) {
            event.getStatus();
        }
    }

    /**
     * M1s状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sEvent event) {
        LogUtil.debug("HomePage", "M1sConnectEvent onEvent " + event.isConnected());
        m1sInfo = event.getInfo();
        M1sConstants.currentInfo = m1sInfo;
        handleM1sConnect(event);

        // Message 9 is cancelled on every M1s event and rescheduled 10000 ms after a connect.
        // After a disconnect, none stays pending.
        mHandler.removeMessages(9);

        if (event.isConnected()) {
            // A connect clears the stored last M1s name and info and sets the connect flag.
            PreferenceUtils.putString(getActivity(), ConfigKeys.M1S_LAST_NAME, "");
            PreferenceUtils.putBoolean(getActivity(), ConfigKeys.M1S_STATE_FLAG, false);
            PreferenceUtils.putString(getActivity(), ConfigKeys.M1S_LAST_INFO, "");
            PreferenceUtils.putBoolean(getActivity(), ConfigKeys.M1S_CONNECT_FLAG, true);

            mHandler.sendEmptyMessageDelayed(9, 10000L);
            autoConnect = false;
            autoConnectRetry = false;
            sendOptCommand(21);

            connectIotPlatform(false);
            boolean top = ActivityStack.isForeground(new WeakReference<>(getActivity()));
            boolean dialog = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
            boolean netWork = ActivityStack.isTopActivity(NetworkConfigActivity.class.getSimpleName());
            if (top || dialog || netWork) {
                LogUtil.debug("HomePage", "current fragment is show, pop dialog");
                // The same 200 ms debounce as the battery popup, also allowed while the network
                // config screen is on top.
                mHandler.removeCallbacks(m1DialogTask);
                mHandler.postDelayed(m1DialogTask, 200L);
            }
        } else {//M1的连接断开
            // The static M1sConstants.currentInfo is cleared together with the field, so other
            // readers see the disconnect too.
            m1sInfo = null;
            M1sConstants.currentInfo = null;

            if (connectManager != null) {
                connectManager.release();
                connectManager = null;
            }
            deviceManager.reset();
            deviceReady = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForegroundAppEvent event) {
        // Runs only while NewMainActivity is the top activity.
        if (event != null && ActivityStack.isTopActivity(NewMainActivity.class.getSimpleName())) {
            String name = event.getDevice().getName();
            // A name starting with "讯飞录音笔B1" maps to model 2; all other names map to 1. The device
            // name must be non-null.
            handleTellaDorModel(!name.startsWith("讯飞录音笔A1")
                    && name.startsWith("讯飞录音笔B1") ? 2 : 1, event.getDevice().getAddress());
        }
    }

    /**
     * 显示激活框
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(A1ActivateEvent event) {
        if (event == null) return;
        // One builder is created lazily and reused for later activation events.
        if (dialogBuilder == null) dialogBuilder = new ActivateDialog.Builder(getContext());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown 5000 ms later, when the fragment may be gone, so any
                // exception from show() is dropped. The tracking call below runs at once, not
                // after the delay.
                try {
                    dialogBuilder.show();
                } catch (Exception e2) {
                }
            }
        }, 5 * 1000);
        PerformanceTracker.track(PerformanceTracker.getSessionId(),
                "7",
                "A1_00009",
                "A1激活",
                "active:true, user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis()
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TranscribeEvent event) {
        if (event != null) {
            captureHeaderBitmap();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        // The field is read once into a local and cleared after dismissing.
        // dismissAllowingStateLoss avoids an exception when the state has already been saved.
        BottomSheetDialogFragment fragment = autoTranscriptFragment;
        if (null != fragment) {
            fragment.dismissAllowingStateLoss();
            autoTranscriptFragment = null;
        }
        mViewBinding.ivAvatar.setImageResource(R.drawable.ic_login);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        if (event.isSucess()) {
            refreshQuota();
            // controller must be set here. The record list is emptied before the reload, so stale
            // records are not shown for the new account.
            controller.setRecords(new ArrayList<>());
            FragmentController.getInstance().reload();
            updateDeviceRight();
            refreshUserInfo();
            queryUserRoleAndRights();
            loadHomeData();
            // Roles and rights are queried again 2000 ms later, in addition to the immediate query
            // above.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryUserRoleAndRights();
                }
            }, 2000);
        } else {
            // A failed login also empties the shared static record cache.
            stopTimer();
            cachedRecords.clear();
        }
        // The avatar follows the current login state, not the event result, in both branches.
        mViewBinding.ivAvatar.setImageResource(!AccountManager.getInstance().isLogin() ? R.drawable.ic_login
                : R.drawable.ic_user_avatar_default);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectPollEvent event) {
        // Polling events are dropped until connectVM exists.
        if (connectVM == null) return;
        connectVM.startPolling();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectStopEvent event) {
        if (connectVM == null) return;
        connectVM.stopPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopRecordEvent event) {
        // controller must be set when this event arrives.
        controller.refreshRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectFileEvent event) {
        if (controller == null) return;
        // An empty file path is ignored.
        if (TextUtils.isEmpty(event.getFilePath())) return;
        controller.handleFile(event.getFilePath(), 2);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorEvent event) {
        if (controller != null) {
            throw null;
        }
    }

    /**
     * 接收到通知创建快捷启动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShortcutStartEvent event) {
        LogUtil.info("KRT", "HomePage==============接收到快捷启动事件");
        if (event != null) {
            // Shortcut starts wait 100 ms before recording, while push starts below record at
            // once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRecord(event.isAutoStart(), event.isRealTime());
                }
            }, 100);
        }
    }

    /**
     * 接收到通知推送去录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushRecordEvent event) {
        LogUtil.info("KRT", "HomePage==============接收到快捷启动事件");
        startRecord(event.isAutoStart(), event.isRealTime());
    }

    //监听小组件事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppWidgetHelper event) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        }, 500);
    }

    /**
     * 接收到Rss事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        // The manager is created lazily on the first download event.
        if (downloadManager == null) {
            initRssFeedManager();
        }
        String link = downloadManager.getCurrentLink();
        // Nothing is downloaded unless a current link exists. The saved name is the sanitized,
        // trimmed title plus the suffix taken from the link. The tracking map keeps the raw title.
        if (!StringHelper.isBlank(link) && event != null) {
            String fileTitle = StringHelper.toSafeFileName(event.getTitle()).trim();
            String fileName = fileTitle + downloadManager.getFileSuffix(link);

            HashMap<String, String> ma = new HashMap<>();
            ma.put("fileName", event.getTitle());
            ma.put("fileLink", link);
            IDataUtils.trackEvent("PD0", "PD00010", ma);
            downloadManager.download(link, fileName, event.getTag());
        }
    }

    private void initExtraViews() {

    }

    @Override
    public void onAttachListener() {

    }

    @Override
    public void onSocketBound(WeakReference<Socket> socketRef) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyOrderEvent event) {

    }

    @Override
    public void onDataReceived(int type, byte[] data, int length) {

    }

    /**
     * Callback for a chosen record.
     */
    public interface RecordCallback {
        void onRecordSelected(RecordInfo record);
    }

    /**
     * Callback for a record that is ready.
     */
    public interface RecordResultCallback {
        void onRecordReady(RecordInfo record);
    }

    /**
     * Callback with the list of A1 files that were loaded.
     */
    public interface A1FilesCallback {
        void onFilesLoaded(List<A1File> files);
    }

    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }
}
