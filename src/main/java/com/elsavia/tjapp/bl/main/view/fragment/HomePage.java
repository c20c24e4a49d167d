package com.elsavia.tjapp.bl.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.audio.AudioCardManager;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.main.home.BannerAdapter;
import com.elsavia.tjapp.bl.main.home.FunCenterAdapter;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.bl.rss.DownloadManager;
import com.elsavia.tjapp.bl.settlement.view.QuotaCallback;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.hardware.m1s.view.M1sInfoDialog;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.important.FileImporter;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.NewRecFileResult;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;
import com.elsavia.tjapp.tellador.ui.ConnectDialog;
import com.elsavia.tjapp.tellador.ui.TellaDorDialog;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.F1LogReporter;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.M1LogReporter;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ProgressTipDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.LoadingDialog;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.xiot.client.RequestCommandCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import zy.AppGlobals;
import zy.AppLog;
import zy.CommandParser;
import zy.ConnectErrorListener;
import zy.ConnectManager;
import zy.DeviceSyncHelper;
import zy.DeviceUpdateDialog;
import zy.DisposableGroup;
import zy.DisposableHandle;
import zy.EventPoster;
import zy.FragmentCallbacks;
import zy.HomeConnectHelper;
import zy.HomePresenter;
import zy.Logger;
import zy.M1sConstants;
import zy.NewRecFileListener;
import zy.NewRecFileResultCallback;
import zy.PageHelper;
import zy.RecordChangedEvent;
import zy.RecordDatabase;
import zy.RecordFileNotice;
import zy.RecordListController;
import zy.RecordStateCallback;
import zy.RecordStateListener;
import zy.RecordStateNotice;
import zy.RecordingState;
import zy.ResultCallback;
import zy.ShowTipListener;
import zy.StringUtils;

/**
 * Home page fragment. It reacts to recording pen, H1 and M1s device events, keeps sync tips and
 * the record list current, and polls the IoT channel for device commands.
 */
public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements FragmentCallbacks, View.OnClickListener, AppContextProvider,
        AccountManager.logoutListener, CommandParser.ConnectListener, CommandParser.StateListener, RecordingState.Listener {

    /**
     * Expand state of the home page, kept in expandState.
     */
    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }
    /**
     * Static, so the cached list is shared by every HomePage instance and outlives any one of
     * them.
     */
    public static ArrayList<RecordInfo> cachedRecords = new ArrayList<>();
    private FileImporter fileImporter;
    private DownloadManager downloadManager;
    private MyGridLayoutManager gridLayoutManager;
    private PageHelper pageHelper;
    private WebFragment webFragment;
    private M1Moudle m1Module;
    private Runnable delayedTask;
    ControlFragment controller;
    private DeviceSyncHelper syncHelper;
    private StoreWebViewBottomFragment storeFragment;
    private DisposableHandle disposableHandle;
    boolean initialized;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private ConfirmDialog updateDialog;
    private TellaDorDialog.Builder penDialogBuilder;
    private ConnectDialog.Builder connectDialogBuilder;
    private boolean deviceFlag;
    private long lastPenDialogTime;
    private long lastM1sDialogTime;
    private RecordInfo latestA1Record;
    private String pendingFileName;
    private M1sConnectDialog.Builder m1sDialogBuilder;
    private M1sInfoEntity m1sInfo;
    private int newRecordCount;
    private int syncedRecordCount;
    private HomeConnectHelper connectHelper;
    private NewMainActivity mainActivity;
    private M1sInfoDialog.Builder m1sInfoDialogBuilder;
    private LoadingDialog loadingDialog;
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncFileViewAdapter;
    private HomePageConnectVM connectVM;
    private HomePageConnectViewAdapter connectViewAdapter;
    private FunCenterAdapter funCenterAdapter;
    private BannerAdapter bannerAdapter;
    private List<FunctionEntranceEntity> functionEntrances;
    private DeviceUpdateDialog updateGuide;
    private ProgressTipDialog tipDialog;
    private RecordListController recordListController;
    private FunctionEntranceEntity currentEntrance;
    private ExpandState expandState;
    private HomePresenter presenter;
    private final int requestCodeImport;
    private final int requestCodeConnect;
    private final int requestCodeTips;
    private final int msgDeviceOffline;
    private final int msgDeviceOnline;
    private final int requestCodeLogin;
    private final int requestCodeFile;
    private final int requestCodeStore;
    private final int msgBindDone;
    protected final int requestCodePermission;
    private boolean allowRecord;
    private boolean stopQuery;
    protected final int requestCodeSetting;
    private int msgPoll;
    private boolean firstFetchInfo;
    private boolean bindingDevice;
    private boolean isOnline;
    private int msgSyncStatus;
    private CommandParser commandParser;
    private String oldName;
    private boolean syncRunning;
    private boolean connectingDevice;
    private int m1sRecordStatus;
    private boolean storeShown;
    private int connectNotify;
    private final int timeoutM;
    List<FunctionEntranceEntity> functionEntranceEntities;
    private long lastConnectDialogTime;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private long lastM1DialogTime;
    private boolean batteryPopupVisible;
    private ShowTipListener saveTipListener;
    private ConfirmDialog.Callback updateDialogCallback;
    private DisposableGroup disposables;
    NewRecFileListener newRecFileListener;
    NewRecFileResultCallback newRecFileResultCallback;
    private RecordStateListener h1RecordStateListener;
    private RecordStateCallback a1RecordStateCallback;
    private List<RecordInfo> newRecords;
    private List<A1File> a1Files;
    private Runnable showPenConnectedDialog;
    private Runnable showM1sConnectedDialog;
    private ConnectErrorListener connectErrorListener;
    private boolean firstConnect;
    RequestCommandCallBack deviceCommandCallback;
    List<BindDeviceEntity> boundDevices;
    Runnable connectIotTask;

    /**
     * All fields get their starting values here. The listeners are built before any lifecycle
     * callback can use them.
     */
    public HomePage() {
        requestCodeImport = 5001;
        requestCodeConnect = 32036;
        requestCodeTips = 2002;
        msgDeviceOffline = 18;
        msgDeviceOnline = 19;
        requestCodeLogin = 21;
        requestCodeFile = 100;
        requestCodeStore = 101;
        msgBindDone = 2002;
        requestCodePermission = 32000;
        allowRecord = true;
        stopQuery = false;
        requestCodeSetting = 2001;
        msgPoll = 1009;
        firstFetchInfo = true;
        bindingDevice = false;
        isOnline = true;
        msgSyncStatus = 1006;
        commandParser = CommandParser.getInstance();
        oldName = "";
        syncRunning = false;
        connectingDevice = false;
        m1sRecordStatus = 2;
        storeShown = false;
        connectNotify = 0;
        timeoutM = 5000;
        functionEntranceEntities = new ArrayList<>();
        lastConnectDialogTime = 0L;
        // Handler() binds to the constructing thread's Looper, so the fragment must be created on
        // a thread that has one. This handler adds no message handling of its own.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
            }
        };
        lastM1DialogTime = 0L;
        batteryPopupVisible = false;
        saveTipListener = new ShowTipListener() {
            @Override
            public void onShowTip() {
                // The tip dialog is created once and reused. Icon, text and style are set again on
                // every show.
                if (HomePage.this.tipDialog == null) {
                    HomePage.this.tipDialog = new ProgressTipDialog(HomePage.this.context);
                }
                HomePage.this.tipDialog.setTipIcon(new ProgressTipDialog.Icon(ProgressTipDialog.IconType.NORMAL, 2131231853));
                HomePage.this.tipDialog.setTipText(ResourceUtils.getString(2131757027));
                HomePage.this.tipDialog.applyStyle();
                HomePage.this.tipDialog.show();
                // Hide the tip again after two seconds
                HomePage.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.this.tipDialog.dismiss();
                    }
                }, 2000L);
            }
        };
        // Confirm and cancel both close every activity two seconds later. Confirm first opens the
        // update link.
        updateDialogCallback = new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                HomePage.this.updateDialog.close();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String string = SettingManager.getInstance().getString("minA1SupportVerAndroidDUrl");
                // An empty stored link falls back to AppGlobals.a1UpdateUrl.
                intent.setData(Uri.parse(TextUtils.isEmpty(string) ? AppGlobals.a1UpdateUrl : string));
                ((Activity) HomePage.this.activityRef.get()).startActivity(intent);
                HomePage.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.finishAll();
                    }
                }, 2000L);
            }

            @Override
            public void onCancel() {
                HomePage.this.updateDialog.close();
                HomePage.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.finishAll();
                    }
                }, 2000L);
            }
        };
        disposables = new DisposableGroup();
        newRecFileListener = new NewRecFileListener() {
            @Override
            public void onNewRecFile(RecordFileNotice notice) {
                Logger.debug("devlog", "------- onNewRecFileNotify == " + notice.getFileName());
                RecordInfo info = HomePage.this.findRecord(notice.getFileName());
                DbExtraInfo extrainfo = info.getExtrainfo();
                // The sync status is reset to 0 both on the file info and on the record itself,
                // and the file is marked as present.
                extrainfo.getFile().setSynchronizeStatus(0);
                extrainfo.getFile().setA1FileExist(true);
                info.setExtrainfo(extrainfo);
                info.setSynchronizeStatus(0);
                RecordDatabase.getInstance().updateRecord(info);
                // The database update above always happens. The change event and further handling
                // need a BLE or Wi-Fi connection.
                if (!ConnectManager.getInstance().isConnectedByBle() && !ConnectManager.getInstance().isConnectedByWifi()) {
                    return;
                }
                EventPoster.post(new RecordChangedEvent());
                HomePage.this.handleNewH1Record(notice, info);
            }
        };
        newRecFileResultCallback = new NewRecFileResultCallback() {
            @Override
            public void onNewRecFile(NewRecFileResult result) {
                Logger.info("onNewRecFileNotify", "onNewRecFileNotify");
                RecordInfo record = HomePage.this.findRecord(result.getFileName());
                DbExtraInfo extrainfo = record.getExtrainfo();
                extrainfo.getFile().setSynchronizeStatus(0);
                extrainfo.getFile().setA1FileExist(true);
                record.setSynchronizeStatus(0);
                record.setExtrainfo(extrainfo);
                RecordDatabase.getInstance().updateRecord(record);
                HomePage.this.latestA1Record = record;
                EventPoster.post(new RecordChangedEvent());
                // The file request runs 500 ms later, while the info query below starts at once,
                // so the two are not ordered by completion.
                HomePage.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TellaDorManager.getInstance().requestFile(result.getFileName());
                    }
                }, 500L);
                // The info query uses the record's stored A1 file name, not the name from the
                // notice.
                TellaDorManager.getInstance().queryFileInfo(record.getA1FileName(), new ResultCallback<OneDeviceInfo>(OneDeviceInfo.class) {
                    @Override
                    protected void onSuccess(OneDeviceInfo info) {
                        record.setSize(info.getSize());
                        // Duration is derived from size with integer division by 16. For example,
                        // a size of 32000 gives 2000 and a size of 33 gives 2.
                        record.setDuration(info.getSize() / 16L);
                        DbExtraInfo extrainfo1 = record.getExtrainfo();
                        extrainfo1.getFile().setSynchronizeStatus(0);
                        record.setSynchronizeStatus(0);
                        extrainfo1.getFile().setA1FileExist(true);
                        record.setExtrainfo(extrainfo1);
                        // The record is saved again here, after being updated above.
                        RecordDatabase.getInstance().saveRecord(record);
                        // The newest record goes to index 0, so newRecords stays newest first.
                        HomePage.this.newRecords.add(0, record);
                        HomePage.this.newRecordCount++;
                        // The list controller may not exist yet. The record still counts toward
                        // the tip.
                        if (HomePage.this.recordListController != null) {
                            HomePage.this.recordListController.addRecord(record);
                        }
                        // The tip shows both counts while some, but not all, new records are
                        // synced. For example, 3 new and 1 synced uses the two-number text, and 3
                        // new and 0 synced uses the single-number text. Once synced reaches the
                        // new count, the tip is hidden.
                        if (HomePage.this.newRecordCount > 0 && HomePage.this.syncedRecordCount < HomePage.this.newRecordCount) {
                            if (HomePage.this.syncedRecordCount > 0) {
                                HomePage.this.controller.showSyncTip(StringUtils.format(2131757380, HomePage.this.newRecordCount, HomePage.this.syncedRecordCount));
                            } else {
                                HomePage.this.controller.showSyncTip(StringUtils.format(2131757379, HomePage.this.newRecordCount));
                            }
                        } else {
                            HomePage.this.controller.setSyncTipVisible(false);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {}
                });
            }
        };
        h1RecordStateListener = new RecordStateListener() {
            @Override
            public void onRecordStateChanged(RecordStateNotice notice) {
                AppLog.debug("HomePage", "H1\u5f55\u97f3\u72b6\u6001\u6539\u53d8\uff1a" + notice);
                // Status 1 marks recording started and status 2 marks it stopped. Other values
                // change nothing.
                if (notice.getStatus() == 1) {
                    AppGlobals.isRecording = true;
                    // Sync starts only with a BLE or Wi-Fi connection. Without one, the flag stays
                    // set and nothing else happens.
                    if (ConnectManager.getInstance().isConnectedByWifi() || ConnectManager.getInstance().isConnectedByBle()) {
                        if (HomePage.this.syncHelper != null) {
                            // Any running device sync is paused before the new file's sync starts.
                            HomePage.this.syncHelper.pause();
                        }
                        if (HomePage.this.syncFileVM != null) {
                            Logger.debug("devlog", "------- startA1Record == " + notice.getFileName());
                            HomePage.this.syncFileVM.startSync(notice.getFileName(), true);
                        }
                        return;
                    }
                } else if (notice.getStatus() == 2) {
                    AppGlobals.isRecording = false;
                    Logger.debug("devlog", "------- stopA1Record == " + notice.getFileName());
                    HomePage.this.stopA1Recording(notice.getFileName());
                }
            }
        };
        a1RecordStateCallback = new RecordStateCallback() {
            @Override
            public void onRecordStateChanged(RecordStateResult result) {
                // The flag is set before the status check, so any status other than 2 leaves
                // recording marked as on. Only status 2 clears it, after stopping.
                AppGlobals.isRecording = true;
                if (result.getStatus() == 1) {
                    Logger.debug("devlog", "------- stopA1Record == " + result.getFileName());
                    HomePage.this.startRecordTranslate();
                    // The sync queue is emptied before the new recording is started.
                    AppGlobals.syncQueue.clear();
                    HomePage.this.startA1Record(result.getFileName());
                } else if (result.getStatus() == 2) {
                    Logger.debug("devlog", "------- stopA1Record == " + result.getFileName());
                    HomePage.this.stopA1Recording(result.getFileName());
                    AppGlobals.isRecording = false;
                }
            }
        };
        newRecords = new ArrayList<>();
        a1Files = new ArrayList<>();
        showPenConnectedDialog = new Runnable() {
            @Override
            public void run() {
                // Show the connected dialog at most once every ten seconds
                if (System.currentTimeMillis() - HomePage.this.lastPenDialogTime < 10000L) {
                    AppLog.info("HomePage", "connect dialog show time below interval, return");
                    return;
                }
                // The timestamp is taken before the device info check, so a null device info still
                // uses up the ten-second window.
                HomePage.this.lastPenDialogTime = System.currentTimeMillis();
                HomePage page = HomePage.this;
                // A fresh builder replaces the previous one on every accepted call.
                page.penDialogBuilder = new TellaDorDialog.Builder(page.getContext());
                if (TellaDorManager.getInstance().getDeviceInfo() != null) {
                    // The dialog closes itself 1.5 seconds after it is shown.
                    TellaDorDialog dialog = HomePage.this.penDialogBuilder.show();
                    try {
                        HomePage.this.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed dismiss skips a missing, finishing or destroyed
                                // activity, since its window may already be gone.
                                if (HomePage.this.getActivity() == null) {
                                    return;
                                }
                                if (!HomePage.this.getActivity().isFinishing()
                                        && !HomePage.this.getActivity().isDestroyed()) {
                                    TellaDorDialog shownDialog = dialog;
                                    if (shownDialog == null) {
                                        return;
                                    }
                                    if (shownDialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }, 1500L);
                    } catch (Exception ignored) {}
                } else {
                    AppLog.info("HomePage", "device info is null, not show dialog");
                }
            }
        };
        showM1sConnectedDialog = new Runnable() {
            @Override
            public void run() {
                // Show the connected dialog at most once every ten seconds
                if (System.currentTimeMillis() - HomePage.this.lastM1sDialogTime < 10000L) {
                    AppLog.info("HomePage", "connect dialog show time below interval, return");
                    return;
                }
                // The window is consumed even when m1sInfo is null and no dialog is shown.
                HomePage.this.lastM1sDialogTime = System.currentTimeMillis();
                HomePage page = HomePage.this;
                page.m1sDialogBuilder = new M1sConnectDialog.Builder(page.getContext());
                if (HomePage.this.m1sInfo != null) {
                    // The dialog only shows the device info stored in m1sInfo at this moment.
                    HomePage.this.m1sDialogBuilder.setDeviceInfo(HomePage.this.m1sInfo);
                    M1sConnectDialog dialog = HomePage.this.m1sDialogBuilder.show();
                    try {
                        HomePage.this.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, 1500L);
                    } catch (Exception ignored) {}
                } else {
                    AppLog.info("HomePage", "device info is null, not show dialog");
                }
            }
        };
        connectErrorListener = new ConnectErrorListener() {
            @Override
            public void onError(int errorCode) {
                AppLog.debug("HomePage", "onError errorCode " + errorCode);
                // A connect error drops any pending message 6 and posts message -1 at once.
                HomePage.this.mainHandler.removeMessages(6);
                HomePage.this.mainHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess() {}
        };
        firstConnect = true;
        deviceCommandCallback = new RequestCommandCallBack() {
            @Override
            public void onError(String message, int code) {
                F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0026", ResourceUtils.getString(2131755695), "code:" + code + "&msg:" + message, true,
                        System.currentTimeMillis());
                // Query the device again after a second unless querying was stopped
                if (!HomePage.this.stopQuery) {
                    HomePage.this.mainHandler.removeMessages(8);
                    HomePage.this.mainHandler.sendEmptyMessageDelayed(8, 1000L);
                }
                // stopQuery is cleared after every response, so setting it suppresses exactly one
                // retry. The next response schedules message 8 again.
                HomePage.this.stopQuery = false;
            }

            @Override
            public void onSuccess(String response, int status) {
                AppLog.info("HomePage", "===onSuccess status:" + status + " , data: " + response);
                CommandFirstLayerAnalysisData data = CommandParser.getInstance().parse(CommandFirstLayerAnalysisData.class, null, response);
                // An offline reply is reported and retried like an error, and still consumes a
                // pending stopQuery.
                if (data != null && data.isOffline()) {
                    F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0023", ResourceUtils.getString(2131755693), response, true, System.currentTimeMillis());
                    if (!HomePage.this.stopQuery) {
                        HomePage.this.mainHandler.removeMessages(8);
                        HomePage.this.mainHandler.sendEmptyMessageDelayed(8, 1000L);
                    }
                    HomePage.this.stopQuery = false;
                    return;
                }
                if (data != null) {
                    CommandFirstLayerAnalysisData.DataBeanX outerData = data.getData();
                    if (outerData != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean innerData = outerData.getData();
                        if (innerData != null) {
                            CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payload = innerData.getPayload();
                            if (payload != null) {
                                payload.getData();
                                AppLog.info("HomePage", "payloadbean:" + payload.getData());
                                CommandBaseData command = CommandParser.getInstance().parse(CommandBaseData.class, null, payload.getData());
                                // Only a command with errcode 0 is handed on, and it returns
                                // without scheduling another query. Every other path below falls
                                // through to the one-second retry, including a null parse result,
                                // which is retried without a report.
                                if (command != null && command.getErrcode() == 0) {
                                    HomePage.this.handleRecordFileReady(command.getOpt(), payload.getData());
                                    return;
                                }
                                F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0024", ResourceUtils.getString(2131755694), response, true, System.currentTimeMillis());
                            }
                        }
                    } else {
                        F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0025", ResourceUtils.getString(2131755694), response, true, System.currentTimeMillis());
                    }
                }
                if (!HomePage.this.stopQuery) {
                    HomePage.this.mainHandler.removeMessages(8);
                    HomePage.this.mainHandler.sendEmptyMessageDelayed(8, 1000L);
                }
                HomePage.this.stopQuery = false;
            }
        };
        boundDevices = new ArrayList<>();
        connectIotTask = new Runnable() {
            @Override
            public void run() {
                // Use the last bound device that is online
                BindDeviceEntity entity = null;
                // Later online entries overwrite earlier ones.
                for (BindDeviceEntity candidate : HomePage.this.boundDevices) {
                    if (candidate.isIsOnline()) {
                        entity = candidate;
                    }
                }
                // With an empty list or no online device, the globals are left untouched and no
                // connection is tried.
                if (entity == null) {
                    return;
                }
                // The chosen device's values are copied into the shared M1sConstants before either
                // branch below runs.
                M1sConstants.deviceBluetooth = entity.getDeviceBluetooth();
                M1sConstants.snId = entity.getSnId();
                M1sConstants.snIdTxt = entity.getSnIdtxt();
                M1sConstants.macAddr = entity.getMacAddr();
                M1sConstants.deviceName = entity.getDeviceName();
                M1sConstants.deviceSecret = entity.getDeviceSecret();
                M1sConstants.userDeviceName = entity.getUserDeviceName();
                M1sConstants.userDeviceSecret = entity.getUserDeviceSecret();
                AppLog.info("\u8fdb\u5165iot\u65f6\u95f4", "---" + System.currentTimeMillis());
                // When already connected, the status command is sent at once. Otherwise it is sent
                // from the connect callback, and a disconnect is only reported.
                if (CommandParser.getInstance().isConnected()) {
                    F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0030", ResourceUtils.getString(2131755696), "", false, System.currentTimeMillis());
                    M1LogReporter.report(M1LogReporter.getUserId(), "10", "M1_00015", ResourceUtils.getString(2131755696), "", false, System.currentTimeMillis());
                    HomePage.this.sendDeviceStatusCommand();
                } else {
                    AppLog.info("\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
                    F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0019", ResourceUtils.getString(2131755698), "", false, System.currentTimeMillis());
                    M1LogReporter.report(M1LogReporter.getUserId(), "10", "M1_00016", ResourceUtils.getString(2131755698), "", false, System.currentTimeMillis());
                    CommandParser.getInstance().connect(HomePage.this.activityRef, new CommandParser.ConnectListener() {
                        @Override
                        public void connect() {
                            F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0020", ResourceUtils.getString(2131755700), "", false, System.currentTimeMillis());
                            M1LogReporter.report(M1LogReporter.getUserId(), "10", "M1_00017", ResourceUtils.getString(2131755700), "", false, System.currentTimeMillis());
                            HomePage.this.sendDeviceStatusCommand();
                        }

                        @Override
                        public void disconnect() {
                            F1LogReporter.report(F1LogReporter.getUserId(), "1", "F1_0021", ResourceUtils.getString(2131755699), "", true, System.currentTimeMillis());
                            M1LogReporter.report(M1LogReporter.getUserId(), "10", "M1_00018", ResourceUtils.getString(2131755699), "", true, System.currentTimeMillis());
                        }
                    });
                    AppLog.info("\u7ed3\u675f\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
                }
            }
        };
    }

    /**
     * Runs only for a logged-in user. A null result and a failure both leave the stored quotas
     * unchanged.
     */
    private void refreshQuota() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        AudioCardManager.getInstance().queryQuota(new QuotaCallback() {
            @Override
            public void onSuccess(QuotaBean result) {
                if (result != null) {
                    // Each remaining quota is stored separately through the current activity.
                    AudioCardManager.getInstance().saveRecordRemain(getActivity(), result.getRecordAdvantageRemain());
                    AudioCardManager.getInstance().saveEnjoyCardRemain(getActivity(), result.getEnjoycard20230630AdvantageRemain());
                    AudioCardManager.getInstance().saveCorpMachineRemain(getActivity(), result.getCorpMachineQuotaRemain());
                    AudioCardManager.getInstance().saveCorpEnjoyCardRemain(getActivity(), result.getCorpEnjoyCard20230630AdvantageRemain());
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * While a download or import is running, only a toast is shown and nothing is tracked.
     */
    private void checkPrivacyAgreement() {
        if (!DownloadManager.getInstance(ElsaviaTjApplication.getInstance()).isDownloading() && !FileImporter.getInstance().isImporting()) {
            // The flag defaults to true, so a fresh install counts as not yet agreed.
            boolean visitorVisible = PreferenceUtils.getBoolean(ElsaviaTjApplication.getInstance(), "th_app_visitor", true);
            HashMap<String, String> params = new HashMap<>();
            params.put("isLogin", AccountManager.getInstance().isLogin() ? "已登录" : "未登录");
            // agreeUserPrivacy is reported as the inverse of the stored flag.
            params.put("agreeUserPrivacy", visitorVisible ? "否" : "是");
            IDataUtils.trackEvent("PD0", "PD00001", params);
            // Without agreement, the privacy dialog is shown and the agreement is reported from
            // its callback. With agreement, the podcast opens directly.
            if (visitorVisible) {
                LoginHelper loginHelper = new LoginHelper();
                loginHelper.showPrivacyDialog(activityRef.get(), new Runnable() {
                    @Override
                    public void run() {
                        reportPrivacyAgreement(params);
                    }
                });
            } else {
                openPodcast();
            }
            return;
        }
        ToastUtils.show(ResourceUtils.getString(2131757780));
    }
}
