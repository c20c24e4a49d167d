package com.elsavia.tjapp.main.view.fragment;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.event.WifiConnectEvent;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.NetworkConfigActivity;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.v2.view.RingRightsGrantedDialog;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.ui.TellaDorActiveDialog;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import app.data.AgreedEvent;
import blestate.NewFileListener;
import blestate.PenCommandManager;
import blestate.RecordStateListener;
import app.cache.RecordInfoManager;
import app.prefs2.PrefKeys;
import app.databinding.CollapsingRefreshPageBinding;
import app.device2.DeviceType;
import rss.AudioDownloadManager;
import rss.PaymentRequest;
import app.home.FunctionEntranceCallback;
import app.home.FunctionEntrancePresenter;
import app.events.EventBus2;
import app.filelist.FileListModule;
import app.filelist.RecordManager;
import filemodel.ModelChangeEvent;
import app.model2.NameHolder;
import app.model2.RedPointEvent;
import app.hardware.HardwareComponent;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import listeners.AckListener;
import listeners.SignalListener;
import log.AppLogger;
import hardware.m1s.model.DeviceHolder;
import hardware.m1s.model.DeviceStatus;
import m1s.M1sSyncEvent;
import hardware.m1s.model.ResultCode;
import hardware.m1s.model.StatusCode;
import recordui.RecordNotifier;
import ota.ble2.BleOtaManager;
import ota.ble2.SocketClient;
import penevent.TellaDorActiveEvent;
import penevent.TellaDorBatteryEvent;
import device.pen.TellaDorConnectEvent;
import penevent.TellaDorRefreshEvent;
import certification.SharedPrefsUtil;
import app.listener.RecordInfoListener;
import app.connection.ActiveResult;
import app.connection.ConnectionState;
import app.device4.V2HardwareManager;
import shortcut.FlagState;
import shortcut.ShortcutRefreshEvent;
import shortcut.ToggleState;
import ui.swipe.SwipeTouchHandler;
import holder.RecordInfoItem;
import holder.RecordInfoTag;
import holder.SmartWifiRemindEvent;
import holder.WifiToggleEvent;
import token.TokenEvent;
import app.copyfile.H5FileTransferManager;
import app.cleanup.NamedCount;
import app.cleanup.UploadTask;
import sync.view.WifiFastTransferAutoHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback,
        View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener,
        EventBus2.EventListener {
    /**
     * Static, so it outlives this fragment instance; a failed login clears it.
     */
    public static ArrayList<RecordInfo> recordList2 = new ArrayList<>();
    private M1sInfoEntity m1sInfo;
    private RecordNotifier connectionHelper;
    private int pageState;
    private FileListModule deviceController;
    private WifiFastTransferAutoHelper bannerController2;
    private boolean isScrolling;
    private SyncFileVM syncFileVM;
    private HomePageConnectVM connectVM;
    private RecordInfoListener hardwarePresenter;
    private SwipeTouchHandler swipeHandler;
    private boolean canAnim;
    private String currentFolderId;
    private DragStateTracker.Callback pendingCardCallback;
    private boolean isRefreshing;
    private FunctionEntranceEntity functionEntrance;
    private FunctionEntrancePresenter dialogHelper;
    private boolean isFirstDraw;
    private AudioDownloadManager cloudUploader;
    private long lastRefreshTime;
    private H5FileTransferManager echoAdapter;
    private EchoPromptView echoPromptView;
    private ValueAnimator promptAnimator;
    private HomePageHeader header;
    private boolean echoPending;
    private boolean dataStale;
    private boolean collapseTracking;
    private boolean echoAutoOpened;
    private boolean m1sDialogShow;
    private TellaDorActiveDialog.Builder activeDialog;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private RingRightsGrantedDialog ringRightsDialog;
    private boolean isBound2;
    private int columnCount;
    private final int dragThreshold;
    private boolean resumed;
    private boolean deviceConnectPending;
    protected final int baseOffset;
    private final int[] anchorLocation;
    private PromptState promptState;
    private IotConnectionManager deviceManager;
    private boolean commandReady;
    private int deviceRecordState;
    SignalListener bleCallback;
    NewFileListener bannerController;
    private AckListener deviceDialog;
    private RecordStateListener echoRefresher;
    private Runnable pendingRunnable;
    private Runnable delayRunnable;
    Runnable task;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordInfoTag event) {
        // Events that arrive before the file list module or its listener exists are dropped, not
        // queued.
        if (deviceController == null) {
            return;
        }
        if (deviceController.getListener() == null) {
            return;
        }
        WzhLog.i("wzh_device_sync", "onEvent SwitchSyncEvent " + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
        deviceController.getListener().switchSync(event.getRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordInfoItem event) {
        if (deviceController == null) {
            return;
        }
        if (deviceController.getListener() == null) {
            return;
        }
        deviceController.getListener().refreshSync(event.getRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgreedEvent event) {
        initFileData();
        loadHomeConfig();
        showVisitorGuide();
        if (dialogHelper != null) {
            dialogHelper.loadEntrances();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadTask event) {
        //更新指定item
        if (event == null || TextUtils.isEmpty(event.getTitle())) {
            FileListModule fileList = deviceController;
            if (fileList != null) {
                fileList.notifyDataChanged();
            }
            return;
        }

        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(event.getTitle());
        if (info != null) {
            RecordManager.getInstance().updateAutoTranStatus(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamedCount event) {
        AppLogger.error("TransferAnimation", "HomePage收到动画事件: fileId=" + (event != null ? event.getName() : "null") + ", mFileModule=" + (deviceController != null));
        // A zero delay still defers the work to a later pass of the message loop, after the
        // current event dispatch has returned.
        if (event != null && deviceController != null && !TextUtils.isEmpty(event.getName())) {
            ((CollapsingRefreshPageBinding) binding).recyclerTop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.error("TransferAnimation", "执行addNeedAnimation: fileId=" + event.getName());
                    HomePage.getRecordAdapter(HomePage.this).addNeedAnimation(event.getName(), event.getCount());
                }
            }, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorRefreshEvent event) {
        showForceUpdateDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiConnectEvent event) {
        AppLogger.debug("HomePage", "收到Wifi的连接状态的改变:" + event.isConnected());
        // On a connected event the listener goes in as the receive listener, otherwise as the
        // message listener.
        if (event.isConnected()) {
            SocketClient.getInstance().setReceiveListener(deviceDialog);
        } else {
            SocketClient.getInstance().setMessageListener(deviceDialog);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("HomePage", "TellaDorConnectEvent onEvent " + event.toString());
        AppLogger.debug("HomePage", "收到了RecordPenConnectEvent--->>" + event + ",当前HomePage-----》》》" + toString());
        // A BLE disconnect during a Wi-Fi switch is ignored so the switch is not treated as a lost
        // pen. Connect events always pass.
        if (HomePageVMManager.getInstance().getConnectVM().isWifiSwitching() && !event.isConnected()) {
            AppLogger.debug("HomePage", "Ble断开了但是正在连接Wifi热点，所以直接返回");
            return;
        }

        // Message 6 is cancelled and -1 is queued before any state changes. The DeviceStatus
        // handler is then fed a status built from false; if that reads as disconnected, it clears
        // m1sInfo and disconnects deviceManager before the pen state is applied.
        handler.removeMessages(6);
        handler.sendEmptyMessage(-1);
        onEvent(new DeviceStatus(false));
        updateDeviceState(event);


        // Listener wiring depends on device type. H1 BLE listens through BleOtaManager and
        // TellaDorManager; other types listen through PenCommandManager.
        if (event.isConnected()) {
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                BleOtaManager.getInstance().registerProfileListener(deviceDialog);
                BleOtaManager.getInstance().setErrorCallback(bleCallback);
                TellaDorManager.getInstance().registerBatteryLevelListener();
                TellaDorManager.getInstance().registerDiskFullListener();
                TellaDorManager.getInstance().registerChargeStateListener();
            } else {
                PenCommandManager.getInstance().removeRecordStateListener(echoRefresher);
                PenCommandManager.getInstance().setNewFileListener(bannerController);
                TellaDorManager.getInstance().registerChargingResultListener();
            }
        } else {
            resetRecordState();
            PenCommandManager.getInstance().setRecordStateListener(echoRefresher);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(deviceDialog);
            BleOtaManager.getInstance().setErrorCallback(null);
            TellaDorManager.getInstance().unregisterDiskFullListener();
            HomePageVMManager.getInstance().notifyConnectFailed();
            if (HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
                HomePageVMManager.getInstance().getConnectViewAdapter().resetConnectState();
            }
        }

        if (event.isConnected()) {
            // If the fragment is detached, it returns here, after the listeners above are already
            // swapped, and no sync starts.
            if (getActivity() == null) {
                return;
            }
            //H1蓝牙单独走一套逻辑
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                if (syncFileVM != null) {
                    syncFileVM.registerDisMountListener();
                }
                startH1Sync();
            } else {
                startSynchronize();
            }
            // The plan refresh waits 2 s and is skipped entirely while an OTA is in progress or
            // running.
            if (!TellaDorManager.getInstance().isOtaInProgress() && !TellaDorManager.getInstance().isOtaRunning()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.refreshUserPlan(HomePage.this);
                    }
                }, 2000);
            }

        } else {
            isBound2 = false;
            resetRecordState();
            if (syncFileVM != null) {
                syncFileVM.cancelSyncThen("连接断开了，所以取消", null);
                syncFileVM.releaseResources();
            }
            PenCommandManager.getInstance().setRecordStateListener(echoRefresher);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(deviceDialog);
            BleOtaManager.getInstance().setErrorCallback(null);
            // The toast and reconnect only happen when the scan screen is not running and binding
            // has finished.
            if (!ActivityStack.isActivityRunning(TellaDorScanActivity.class.getName())
                    && TellaDorManager.getInstance().isBindFinished()) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.tellador_disconnect), Toast.LENGTH_SHORT).show();
                AppLogger.error("HomePage", "tryToConnectIoTPlat after A1 Disconnect");
                // This flag lets only one disconnect queue a reconnect. It is cleared again only
                // when a connected DeviceStatus arrives.
                if (deviceConnectPending) {
                    return;
                }
                deviceConnectPending = true;
                // Removing before sending leaves at most one message 8 in the queue.
                handler.removeMessages(8);
                handler.sendEmptyMessage(8);
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionState state) {
        // With no entrance entity there is no icon to update, so the event is ignored.
        if (state == null || functionEntrance == null) return;
        // The ring icon needs both this event and V2HardwareManager to report ready.
        if (state.isReady() && V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext()).isReady()) {
            if (bannerController2 != null) {
                bannerController2.onPause();
            }
            functionEntrance.setResId(R.drawable.home_hardware_ai_ring);
            showRingConnectedDialog();

        } else if ((!state.isReady()) && functionEntrance.getResId() == R.drawable.home_hardware_ai_ring) {
            if (bannerController2 != null) bannerController2.hideDialog();
            functionEntrance.setResId(R.drawable.icon_device_selector);
        }
        refreshFunctionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveResult event) {
        if (event == null || !event.isActive() || !isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog is reused across events, and show is skipped while it is visible, so repeated
        // events do not stack dialogs.
        if (ringRightsDialog == null) {
            ringRightsDialog = new RingRightsGrantedDialog(getActivity());
        }
        if (!ringRightsDialog.isShowing()) {
            ringRightsDialog.show();
        }
    }

    /**
     * 设备状态-电量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorBatteryEvent event) {
        AppLogger.debug("HomePage", "TellaDorBatteryEvent onEvent " + event);
        if (event == null) {
            return;
        }

        // No battery dialog is shown while an OTA is in progress.
        if (TellaDorManager.getInstance().isOtaInProgress()) {
            AppLogger.debug("HomePage", "OTA suc ,no need pop dialog");
            return;
        }
        boolean sameTopActivity = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
        boolean topActivity = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
        if (sameTopActivity || topActivity) {  // 当前fragment显示才显示弹框。
            AppLogger.debug("HomePage", "current fragment is show, pop dialog");
            // Cancel then post debounces the dialog. A burst of battery events runs
            // pendingRunnable once, 200 ms after the last event.
            handler.removeCallbacks(pendingRunnable);
            handler.postDelayed(pendingRunnable, 200);
        }


    }

    /**
     * 设备配对状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sSyncEvent event) {
        requestBindingInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusCode event) {
        AppLogger.debug("HomePage", "M1sRecordStatusEvent onEvent " + event.getCode());
        // Every code is stored, including ones the switch below does not list. The cases
        // themselves do nothing further.
        deviceRecordState = event.getCode();
        switch (event.getCode()) {
            case 0:// 0 停止
                break;
            case 1:// 1开始录音
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultCode event) {
        AppLogger.debug("HomePage", "RefreshM1sRecordStatusEvent onEvent " + event.getStatus());
        switch (event.getStatus()) {
            case 0:// 0 停止
                break;
            case 1:// 1开始录音
                break;
        }
    }

    /**
     * 设备连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStatus event) {
        AppLogger.debug("HomePage", "M1sConnectEvent onEvent " + event.isConnected());
        // The chained assignment writes the same info to the static DeviceState.m1sInfo and to
        // this field.
        DeviceState.m1sInfo = m1sInfo = event.getInfo();
        updateDeviceEntrance(event);
        // Message 9 is removed on both paths. On connect it is rescheduled 10 s out, so at most
        // one is ever pending.
        handler.removeMessages(9);
        if (event.isConnected()) {
            // A new connection clears the stored rtt id and chosen language, turns translation
            // off, and marks the pen as connected to this device.
            SharedPrefsUtil.putString(getActivity(), PrefKeys.rttIdKey, "");
            SharedPrefsUtil.putBoolean(getActivity(), PrefKeys.needTranslateKey, false);
            SharedPrefsUtil.putString(getActivity(), PrefKeys.chooseLanguageKey, "");
            SharedPrefsUtil.putBoolean(getActivity(), PrefKeys.tellaDorInfoConnectedM1sKey, true);
            handler.sendEmptyMessageDelayed(9, 10000);
            // Clearing deviceConnectPending lets a later pen disconnect queue a reconnect again.
            resumed = false;
            deviceConnectPending = false;
            sendOptCommand(21);

            connectToDevice(false);

            boolean sameTopActivity = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
            boolean topActivity = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
            boolean topActivity2 = ActivityStack.isTopActivity(NetworkConfigActivity.class.getSimpleName());
            if (sameTopActivity || topActivity || topActivity2) {  // 当前fragment显示才显示弹框。
                AppLogger.debug("HomePage", "current fragment is show, pop dialog");
                // Same 200 ms debounce as the battery dialog, here also allowed when the network
                // config screen is on top.
                handler.removeCallbacks(delayRunnable);
                handler.postDelayed(delayRunnable, 200);
            }
        } else {
            m1sInfo = null;
            DeviceState.m1sInfo = null;
            if (connectionHelper != null) {
                connectionHelper.stopRecordService();
                connectionHelper = null;
            }
            // deviceManager is not null-checked, so it must be set before any disconnected status
            // can arrive.
            deviceManager.disconnect();
            commandReady = false;
        }
    }

    @SuppressLint("MissingPermission")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceHolder event) {
        if (event == null) {
            return;
        }
        // The pen dialog is offered only while NewMainActivity is on top. The device and its name
        // are dereferenced without checks.
        if (!ActivityStack.isTopActivity(NewMainActivity.class.getSimpleName())) {
            return;
        }
        String name = event.getDevice().getName();
        int deviceType = 1;
        // Names with the B1 prefix map to type 2. Every other name, including the A1 prefix, maps
        // to type 1.
        if (name.startsWith("讯飞录音笔A1")) {
            // A1
            deviceType = 1;

        } else if (name.startsWith("讯飞录音笔B1")) {
            deviceType = 2;
        } else {
            deviceType = 1;
        }
        showTellaDorDialog(deviceType, event.getDevice().getAddress());
    }

    /**
     * A1可以激活
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorActiveEvent event) {
        if (event == null) {
            return;
        }
        // The builder is created once and reused. The dialog opens 5 s later, and any exception
        // from show is dropped.
        if (activeDialog == null) {
            activeDialog = new TellaDorActiveDialog.Builder(getContext());

        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HomePage.getActiveDialog(HomePage.this).show();
                } catch (Exception ignore) {
                }
            }
        }, 5000);
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00009",
                "A1激活", "active:true, user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenEvent event) {
        if (event == null) return;
        captureScreenshot();
    }

    /**
     * 用户登出事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent o) {
        // dismissAllowingStateLoss lets the dismiss go through even if the activity state has
        // already been saved.
        if (autoTranscriptFragment != null) {
            autoTranscriptFragment.dismissAllowingStateLoss();
            autoTranscriptFragment = null;
        }
        ((CollapsingRefreshPageBinding) binding).iconOne.setImageResource(R.drawable.icon_home_unlogin);
        if (deviceController != null) {
            deviceController.dismissPopups();
        }
        // Only a transfer that is actually busy gets cancelled, along with resetting the view
        // visibility.
        if (echoAdapter != null && echoAdapter.isBusy()) {
            echoAdapter.cancelTransfer();
            setEViewVisible(true, false);
        }
    }


    /**
     * 用户登录事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent o) {
        // deviceController is used without a null check on this path. The list is emptied before
        // the reload steps, and the record list refresh waits 2 s.
        if (o.isSucess()) {
            clearPendingTransfer();
            deviceController.setRecords(new ArrayList<>());
            RecordManager.getInstance().logout();
            scheduleRefreshIfIdle();
            syncFolderCurrent();
            fetchDeviceRight();
            startAutoRefresh();
            fetchAutoTranscriptSetting();
            initData();
            pauseRecording();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.refreshRecordList(HomePage.this);
                }
            }, 2000);


        } else {
            // 登陆失败
            stopTimer();
            // A failed login stops the timer and empties the shared static list.
            recordList2.clear();
        }
        ((CollapsingRefreshPageBinding) binding).iconOne.setImageResource(AccountManager.getInstance().isLogin() ? R.drawable.login_header : R.drawable.icon_home_unlogin);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiToggleEvent event) {
        if (connectVM == null) return;
        connectVM.onWifiClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartWifiRemindEvent event) {
        if (connectVM == null) return;
        connectVM.switchToWifi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointEvent event) {
        // Unlike the other list handlers, this one does not check deviceController for null.
        deviceController.notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameHolder event) {
        if (deviceController == null) return;
        if (TextUtils.isEmpty(event.getText())) return;
        // Animations triggered by this event always use a count of 2.
        deviceController.addNeedAnimation(event.getText(), 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModelChangeEvent event) {
        if (deviceController != null) {
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleState event) {
        AppLogger.error("ZLL", "HomePage==============接收到快捷启动事件");
        if (event != null) {

            // The enabled and pinned flags are read from the event when the delayed task runs, 100
            // ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.applyPromptFlags(HomePage.this, event.getEnabled(), event.getPinned());

                }
            }, 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagState event) {
        AppLogger.error("ZLL", "HomePage==============接收到快捷启动事件");
        openRecordTranslate(event.getEnabled(), event.getPinned());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShortcutRefreshEvent event) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentRequest event) {
        // The uploader is created lazily and must be non-null after initDeviceListener. Nothing is
        // downloaded when the file name is empty or the event is null.
        if (cloudUploader == null) initDeviceListener();
        String url = cloudUploader.getFileName();
        if (StringUtils.isEmpty(url) || event == null) return;
        // The saved name is the filtered, trimmed event name plus the extension taken from the
        // url. For example, if filtering yields "Meeting " and the extension is ".mp3", the name
        // becomes "Meeting.mp3".
        String filterName = StringUtils.filterSpecialCharactersAndEmoji(event.getFileName()).trim() + cloudUploader.getExtension(url);
        HashMap<String, String> map = new HashMap<>();
        map.put("fileName", event.getFileName());
        map.put("fileLink", url);
        IDataUtils.trackEvent("PD0", "PD00010", map);
        cloudUploader.download(url, filterName, event.getSource());
    }

    private enum PromptState {NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED}

    private interface EmptyMarker {
    }

    public enum ExpandState {
        ISEXPANDEDING, ISCOLLAPSEDING;
    }

    private interface BoolCallback {
        void onResult(boolean value);
    }

    public interface RecordCallback {
        void onRecord(RecordInfo record);
    }

    public interface FileListCallback {
        void onFilesLoaded(List<A1File> files);
    }

    public interface RecordCallback2 {
        void handle(RecordInfo record);
    }

}
