package com.elsavia.tjapp.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.NewRecFileResult;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;
import com.elsavia.tjapp.tellador.ui.TelladorAutoConnectTopDialog;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.sellelia.sdk.common.entity.SignalInfo;
import com.iflytek.common.log.WzhLog;
import com.iflytek.xiot.client.RequestCommandCallBack;

import adapter.RecordListAdapter;
import blestate.NewFileListener;
import blestate.RecordStateListener;
import app.events.EventBus2;
import app.callback2.CommandCallback;
import app.callback2.ResponseHandler;
import sdk.core.ConfigModel;
import app.databinding.CollapsingRefreshPageBinding;
import events.EventPoster;
import hardware.HardwareUtil;
import app.feature.RecordLanguageDialogHelper;
import app.home.FunctionEntranceCallback;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import listeners.AckListener;
import listeners.SignalListener;
import log.AppLogger;
import ota.OtaCallback;
import app.data2.RecordManager;
import refresh.RecordListRefreshEvent;
import app.sync2.TransferSyncManager.StateListener;
import tips.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private M1sConnectDialog.Builder connectDialog;
    private GradientDrawable bgDrawable;
    private RecordInfo selectedRecord;
    private int columnCount;
    private float touchDownX;
    private float touchDownY;
    private InputDevicePasswordDialog passwordDialog;
    private CardInputState stackCardController;
    private RecordListAdapter recordListAdapter;
    private MyGridLayoutManager gridLayoutManager;
    private AppBarLayout.Behavior appBarBehavior;
    private View.OnLayoutChangeListener layoutChangeListener;
    private RecordLanguageDialogHelper actionHelper;
    private TipDialog.Builder tipDialogBuilder;
    private int collapsedHeight;

    private final int startCode = 5001;
    private final int txtCompletedMsg = 32036;
    private final int recordRequestCode = 2002;
    private final int dismissPromptMsg = 18;
    private final int rebasePromptMsg = 19;
    private final int enterFinishMsg = 21;
    private final int toggleDragMsg = 100;
    private final int dragStartMsg = 101;
    /**
     * This shares the value 2002 with recordRequestCode, so a result carrying 2002 matches both
     * constants.
     */
    private final int cardRequestCode = 2002;
    protected final int uploadCompletedMsg = 32000;
    private boolean bottomViewShown = true;
    private boolean isPlaying = false;
    protected final int innerMessage = 2001;
    /**
     * Each state change is forwarded to postDeviceUpdate.
     */
    private final StateListener promptListener = state -> postDeviceUpdate(state);
    private long lastClickTime = 1L;
    private final List<View> promptViews = new ArrayList<>();
    private final List<Float> echoChildOffsets = new ArrayList<>();
    private final int[] anchorLocation = new int[2];
    private final int[] locationBuffer = new int[2];
    private boolean echoInitDone = true;
    /**
     * NaN never compares equal to itself, so this field can only be tested with Float.isNaN.
     */
    private float initialFileAudioListAlpha = Float.NaN;
    private int livingViewCurrentStatus = -1;
    private int livingViewEndStatus = -1;
    private PromptState promptState = PromptState.NO_PROMPT;
    private boolean isExpanded = true;
    private int maxOffset = 1009;
    private boolean guideShown = true;
    private boolean autoTranState = false;
    private boolean isFirstCheckRealFileList = true;
    private int emptyResultCode = 1006;
    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();
    private String getH1BleName = "";
    private boolean connectedFlag = false;
    private boolean deviceConnectPending = false;
    private int deviceRecordState = 2;
    private boolean a1Connected = false;
    private boolean showedDeviceErrorDialog = false;
    private int currentDy = 0;
    private final int dismissDistance = 5000;
    List<FunctionEntranceEntity> functionEntrances = new ArrayList<>();
    private long lastHandlerTime = 0L;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private long lastCallbackTime = 0L;
    private boolean hasPendingRecord = false;

    private OtaCallback connectStateHelper = new OtaCallback() {

        @Override
        public void onOtaSuccess() {
            // One CustomDialog is created lazily and reused. Its config and tips are reset before
            // each show, and it dismisses itself after 2 s.
            if (HomePage.getCustomDialog(HomePage.this) == null) {
                HomePage.setCustomDialog(HomePage.this, new CustomDialog(activity));
            }
            HomePage.getCustomDialog(HomePage.this).setConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL, R.drawable.ic_toast_right));
            HomePage.getCustomDialog(HomePage.this).setTips(ResourceUtils.getString2(R.string.tellador_ota_suc));
            HomePage.getCustomDialog(HomePage.this).clearDimAmount();
            HomePage.getCustomDialog(HomePage.this).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.getCustomDialog(HomePage.this).dismiss();
                }
            }, 2000L);
        }
    };

    private BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            HomePage.getFloatingHelper(HomePage.this).dismissDialog();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // An empty or missing setting falls back to AppConfig.webBaseUrl, so the view intent
            // always gets a URI.
            String downAddress = SettingsFactory.newInstance().getString("minA1SupportVerAndroidDUrl");
            if (TextUtils.isEmpty(downAddress)) {
                downAddress = AppConfig.webBaseUrl;
            }
            Uri content_url = Uri.parse(downAddress);
            intent.setData(content_url);
            ((Activity) activityRef.get()).startActivity(intent);
            // Confirm and cancel both exit the app 2 s later, so this dialog has no path that
            // keeps the app running.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.exitApp();
                }
            }, 2000L);
        }

        @Override
        public void onCancel() {
            HomePage.getFloatingHelper(HomePage.this).dismissDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.exitApp();
                }
            }, 2000L);
        }
    };

    private io.reactivex.disposables.a_2 compositeDisposable = new io.reactivex.disposables.a_2();

    SignalListener bleCallback = new SignalListener() {

        @Override
        public void onSignal(SignalInfo signal) {
            WzhLog.d("ncj", "------- onNewRecFileNotify == " + signal.getFileName());
            // The status is forced to 0 and the file is marked present on the device before
            // insertion, so the record starts out as not yet synchronised.
            RecordInfo recordInfo = HomePage.findRecordInfo(HomePage.this, signal.getFileName());
            DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
            dbExtraInfo.getFile().setSynchronizeStatus(0);
            dbExtraInfo.getFile().setA1FileExist(true);
            recordInfo.setExtrainfo(dbExtraInfo);
            recordInfo.setSynchronizeStatus(0);
            RecordManager.getInstance().insertRecord(recordInfo);
            // The list refresh and record binding happen only for H1 over BLE or WiFi. Other
            // devices get only the database insert.
            if (HardwareUtil.getInstance().isH1Ble() || HardwareUtil.getInstance().isH1Wifi()) {
                EventPoster.post(new RecordListRefreshEvent());
                HomePage.bindRecordInfo(HomePage.this, signal, recordInfo);
            }
        }
    };

    /**
     * 新录音文件监听
     */
    NewFileListener bannerController = new NewFileListener() {
        @Override
        public void onNewRecFile(NewRecFileResult newRecFileResult) {
            WzhLog.i("onNewRecFileNotify", "onNewRecFileNotify");
            RecordInfo recordInfo = HomePage.findRecordInfo(HomePage.this, newRecFileResult.getFileName());
            DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
            dbExtraInfo.getFile().setSynchronizeStatus(0);
            dbExtraInfo.getFile().setA1FileExist(true);
            recordInfo.setSynchronizeStatus(0);
            recordInfo.setExtrainfo(dbExtraInfo);
            RecordManager.getInstance().insertRecord(recordInfo);
            HomePage.setSelectedRecord(HomePage.this, recordInfo);
            EventPoster.post(new RecordListRefreshEvent());

            // The file name reaches TellaDorManager 500 ms later, after the record has been
            // inserted and the refresh event posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TellaDorManager.getInstance().setLastErrorInfo(newRecFileResult.getFileName());
                }
            }, 500L);
            // Size and duration are filled in only when the device answers. On failure the record
            // stays as inserted above and the counters are not touched.
            TellaDorManager.getInstance().getOneFileInfo(recordInfo.getA1FileName(), new ResponseHandler<OneDeviceInfo>(OneDeviceInfo.class) {
                @Override
                protected void onSuccess(OneDeviceInfo oneDeviceInfo) {
                    // The same size feeds the duration on the next line as size / 16 with long
                    // division, e.g. 32000 becomes 2000 and 15 becomes 0.
                    recordInfo.setSize(oneDeviceInfo.getSize());
                    // 时长按文件大小折算
                    recordInfo.setDuration(oneDeviceInfo.getSize() / 16L);
                    DbExtraInfo dbExtraInfo1 = recordInfo.getExtrainfo();
                    dbExtraInfo1.getFile().setSynchronizeStatus(0);
                    recordInfo.setSynchronizeStatus(0);
                    dbExtraInfo1.getFile().setA1FileExist(true);
                    recordInfo.setExtrainfo(dbExtraInfo1);
                    RecordManager.getInstance().updateRecordInfo(recordInfo);
                    // The new record goes to the head of the list, and the pending count grows by
                    // one for each successful info reply.
                    HomePage.getRecordList(HomePage.this).add(0, recordInfo);
                    HomePage.setPendingCount(HomePage.this, HomePage.getPendingCount(HomePage.this) + 1);

                    if (HomePage.getImportAdapter(HomePage.this) != null) {
                        HomePage.getImportAdapter(HomePage.this).onRecordAdded(recordInfo);
                    }
                    // A tip shows only while pendingCount exceeds syncStatus. For example, pending
                    // 3 with sync 1 gives synchronous_tips3 with 3 and 1, and pending 3 with sync
                    // 0 gives synchronous_tips2 with 3. Pending 0, or a sync count equal to or
                    // above pending, hides the tips.
                    if (HomePage.getPendingCount(HomePage.this) > 0 && HomePage.getSyncStatus(HomePage.this) < HomePage.getPendingCount(HomePage.this)) {
                        if (HomePage.getSyncStatus(HomePage.this) > 0) {
                            HomePage.getRecordAdapter(HomePage.this).setSyncTips(StringUtils2.format(R.string.synchronous_tips3, HomePage.getPendingCount(HomePage.this), HomePage.getSyncStatus(HomePage.this)));
                        } else {
                            HomePage.getRecordAdapter(HomePage.this).setSyncTips(StringUtils2.format(R.string.synchronous_tips2, HomePage.getPendingCount(HomePage.this)));
                        }
                    } else {
                        HomePage.getRecordAdapter(HomePage.this).showSyncTips(false);
                    }
                }

                @Override
                protected void onFailure(String message, String exception) {

                }
            });
        }

    };

    /**
     * H1 录音状态监听
     */
    AckListener deviceDialog = new AckListener() {
        @Override
        public void onAck(ConfigModel configModel) {
            AppLogger.debug("HomePage", "H1\u5f55\u97f3\u72b6\u6001\u6539\u53d8\uff1a" + configModel);
            // Only status 1 and 2 change isRecording. Any other status leaves it as it was.
            if (configModel.getStatus() == 1) {
                AppConfig.isRecording = true;
                // The stack card is dismissed and the sync view model starts only for H1 over WiFi
                // or BLE, and only when those objects exist.
                if (HardwareUtil.getInstance().isH1Wifi() || HardwareUtil.getInstance().isH1Ble()) {
                    if (HomePage.getStackCard(HomePage.this) != null) {
                        HomePage.getStackCard(HomePage.this).dismiss();
                    }
                    if (HomePage.getSyncFileVM(HomePage.this) != null) {
                        WzhLog.d("ncj", "------- startA1Record == " + configModel.getFileName());
                        HomePage.getSyncFileVM(HomePage.this).startRecord(configModel.getFileName(), true);
                    }
                }
            } else if (configModel.getStatus() == 2) {
                AppConfig.isRecording = false;
                WzhLog.d("ncj", "------- stopA1Record == " + configModel.getFileName());
                HomePage.stopRecordWithName(HomePage.this, configModel.getFileName());
            }
        }
    };

    /**
     * 录音状态监听
     */
    RecordStateListener echoRefresher = new RecordStateListener() {
        @Override
        public void onRecordState(RecordStateResult recordStateResult) {
            // isRecording is set true before the branch, so any status other than 2 leaves it
            // true.
            AppConfig.isRecording = true;
            // Status 1 resets the touch state, clears pendingKeys and then updates the name.
            // Status 2 stops by file name and only then clears isRecording.
            if (recordStateResult.getStatus() == 1) {
                WzhLog.d("ncj", "------- stopA1Record == " + recordStateResult.getFileName());
                HomePage.resetTouchState(HomePage.this);
                AppConfig.pendingKeys.clear();
                HomePage.updateNameFor(HomePage.this, recordStateResult.getFileName());
            } else if (recordStateResult.getStatus() == 2) {
                WzhLog.d("ncj", "------- stopA1Record == " + recordStateResult.getFileName());
                HomePage.stopRecordWithName(HomePage.this, recordStateResult.getFileName());
                AppConfig.isRecording = false;
            }
        }

    };

    private List<RecordInfo> recordList = new ArrayList<>();
    private List<A1File> a1FileList = new ArrayList<>();

    // 录音笔自动连接提示，10 秒内只弹一次，1.5 秒后自动关闭
    private Runnable telladorDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - HomePage.getLastCheckTime(HomePage.this) < 10000L) {
                AppLogger.info("HomePage", "connect dialog show time below interval, return");
                return;
            }

            // The timestamp is stamped before the device-info check, so a null device info still
            // uses up the 10 s window.
            HomePage.setLastCheckTime(HomePage.this, System.currentTimeMillis());

            HomePage.setTelladorDialog(HomePage.this, new TelladorAutoConnectTopDialog.Builder(HomePage.this.getContext()));

            if (TellaDorManager.getInstance().getDeviceInfo() != null) {
                TelladorAutoConnectTopDialog telladorDialog = HomePage.getTelladorDialog(HomePage.this).show();
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs 1.5 s later and the fragment may be detached by then.
                            // getActivity() is tested before isFinishing or isDestroyed are called
                            // on it.
                            if (HomePage.this.getActivity() == null) {
                                return;
                            }
                            if (!HomePage.this.getActivity().isFinishing()
                                    && !HomePage.this.getActivity().isDestroyed()) {
                                if (telladorDialog == null) {
                                    return;
                                }
                                if (telladorDialog.isShowing()) {
                                    telladorDialog.dismiss();
                                }
                            }
                        }
                    }, 1500L);
                } catch (Exception e) {

                }
            } else {
                AppLogger.info("HomePage", "device info is null, not show dialog");
            }
        }
    };

    // M1s 连接提示，10 秒内只弹一次，1.5 秒后自动关闭
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - HomePage.getLastEntryTime(HomePage.this) < 10000L) {
                AppLogger.info("HomePage", "connect dialog show time below interval, return");
                return;
            }

            // As in the record pen case, the window is consumed even when no M1s info is
            // available.
            HomePage.setLastEntryTime(HomePage.this, System.currentTimeMillis());

            HomePage.setM1sConnectDialog(HomePage.this, new M1sConnectDialog.Builder(HomePage.this.getContext()));

            if (HomePage.getM1sInfo(HomePage.this) != null) {
                HomePage.getConnectDialog(HomePage.this).setDeviceInfo(HomePage.getM1sInfo(HomePage.this));
                M1sConnectDialog m1sConnectDialog = HomePage.getConnectDialog(HomePage.this).show();
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissal happens only if the dialog is still showing, so a dialog
                            // the user already closed is left alone.
                            if (m1sConnectDialog.isShowing()) {
                                m1sConnectDialog.dismiss();
                            }
                        }
                    }, 1500L);
                } catch (Exception e) {

                }
            } else {
                AppLogger.info("HomePage", "device info is null, not show dialog");
            }
        }
    };

    private CommandCallback connectCallback = new CommandCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
            AppLogger.debug("HomePage", "onError errorCode " + errorCode);
            // Pending message 6 is dropped before -1 is sent, so it cannot run after the error has
            // been reported.
            handler.removeMessages(6);
            handler.sendEmptyMessage(-1);
        }
    };

    private boolean autoSync = true;

    RequestCommandCallBack commandCallback = new RequestCommandCallBack() {
        @Override
        public void onError(String errorContent, int code) {

            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0026", ResourceUtils.getString2(R.string.enter_device_get_device_info_no_response), "code:" + code + "&msg:" + errorContent, true, System.currentTimeMillis());

            // Removing message 8 before resending keeps at most one pending and restarts its 1 s
            // delay on repeated errors.
            if (!HomePage.isEchoEnabled(HomePage.this)) {
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 1000L);
            }
            HomePage.setLoading(HomePage.this, false);
        }


        @Override
        public void onSuccess(String result, int sessionId) {
            AppLogger.info("HomePage", "===onSuccess status:" + sessionId + " , data: " + result);
            CommandFirstLayerAnalysisData commandFirstLayerAnalysisData = IotConnectionManager.getInstance().fromJson(CommandFirstLayerAnalysisData.class, null, result);
            // An offline reply is logged as F1_0023 and ends the request the same way as an error.
            if (commandFirstLayerAnalysisData != null && commandFirstLayerAnalysisData.isOffline()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0023", ResourceUtils.getString2(R.string.enter_device_get_device_info), result, true, System.currentTimeMillis());
                if (!HomePage.isEchoEnabled(HomePage.this)) {
                    handler.removeMessages(8);
                    handler.sendEmptyMessageDelayed(8, 1000L);
                }
                HomePage.setLoading(HomePage.this, false);
                return;
            }
            if (commandFirstLayerAnalysisData != null) {
                CommandFirstLayerAnalysisData.DataBeanX data = commandFirstLayerAnalysisData.getData();
                if (data != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean data1 = data.getData();
                    if (data1 != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = data1.getPayload();
                        if (payloadBean != null) {
                            String payloadBeanData = payloadBean.getData();
                            AppLogger.info("HomePage", "payloadbean:" + payloadBeanData);
                            CommandBaseData commandBaseData = IotConnectionManager.getInstance().fromJson(CommandBaseData.class, null, payloadBeanData);
                            // Only errcode 0 is dispatched. That path returns before the fallback
                            // below, so it neither schedules message 8 nor clears loading here.
                            if (commandBaseData != null && commandBaseData.getErrcode() == 0) {
                                HomePage.handleDeviceCommandResult(HomePage.this, commandBaseData.getOpt(), payloadBeanData);
                                return;
                            }
                            // Reached when the payload string does not parse or its errcode is
                            // non-zero. A null inner data or payload skips the flow point and goes
                            // straight to the fallback.
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0024", ResourceUtils.getString2(R.string.enter_device_get_device_info_fail1), result, true, System.currentTimeMillis());
                        }
                    }
                } else {
                    // F1_0025 marks a reply whose outer data object is null.
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0025", ResourceUtils.getString2(R.string.enter_device_get_device_info_fail1), result, true, System.currentTimeMillis());
                }
            }

            // Every path except the dispatched one ends here: message 8 is retried after 1 s
            // unless echo is enabled, and loading is cleared.
            if (!HomePage.isEchoEnabled(HomePage.this)) {
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 1000L);
            }
            HomePage.setLoading(HomePage.this, false);
        }
    };

    List<BindDeviceEntity> boundDevices = new ArrayList<>();

    // 取最后一个在线的已绑定设备，写入设备信息后连接 iot
    Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            BindDeviceEntity m1SBound = null;
            // The loop does not break, so the last online entry wins. An empty list, or one with
            // no online device, returns before DeviceState is written.
            for (BindDeviceEntity m1MinaDeviceEntity : boundDevices) {
                if (m1MinaDeviceEntity.isIsOnline()) {
                    m1SBound = m1MinaDeviceEntity;
                }
            }
            if (m1SBound == null) {
                return;
            }

            DeviceState.udpAddress = m1SBound.getDeviceBluetooth();
            DeviceState.deviceIp = m1SBound.getSnId();
            DeviceState.hotspotName = m1SBound.getSnIdtxt();
            DeviceState.hotspotPassword = m1SBound.getMacAddr();
            DeviceState.m1sDeviceNameValue = m1SBound.getDeviceName();
            DeviceState.m1sSecret = m1SBound.getDeviceSecret();
            DeviceState.appDeviceNameValue = m1SBound.getUserDeviceName();
            DeviceState.appDeviceSecretValue = m1SBound.getUserDeviceSecret();

            AppLogger.info("\u8fdb\u5165iot\u65f6\u95f4", "---" + System.currentTimeMillis());

            // 连接iot
            if (IotConnectionManager.getInstance().isConnected()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                        "1",
                        "F1_0030",
                        ResourceUtils.getString2(R.string.enter_device_iot_online),
                        "",
                        false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                        "10",
                        "M1_00015",
                        ResourceUtils.getString2(R.string.enter_device_iot_online),
                        "",
                        false, System.currentTimeMillis());

                HomePage.onIotReady(HomePage.this);
            } else {
                AppLogger.info("\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                        "1",
                        "F1_0019",
                        ResourceUtils.getString2(R.string.enter_device_open_connect_iot),
                        "",
                        false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                        "10",
                        "M1_00016",
                        ResourceUtils.getString2(R.string.enter_device_open_connect_iot),
                        "",
                        false, System.currentTimeMillis());
                IotConnectionManager.getInstance().init(activityRef, new IotConnectionManager.ConnectionControl() {
                    @Override
                    public void connect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                                "1",
                                "F1_0020",
                                ResourceUtils.getString2(R.string.enter_device_open_connect_iot_success),
                                "",
                                false, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                                "10",
                                "M1_00017",
                                ResourceUtils.getString2(R.string.enter_device_open_connect_iot_success),
                                "",
                                false, System.currentTimeMillis());

                        HomePage.onIotReady(HomePage.this);
                    }

                    @Override
                    public void disconnect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                                "1",
                                "F1_0021",
                                ResourceUtils.getString2(R.string.enter_device_open_connect_iot_fail),
                                "",
                                true, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                                "10",
                                "M1_00018",
                                ResourceUtils.getString2(R.string.enter_device_open_connect_iot_fail),
                                "",
                                true, System.currentTimeMillis());
                    }
                });
                AppLogger.info("\u7ed3\u675f\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
            }
        }
    };

    private enum PromptState {
        NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED
    }

    private interface ResultCallback {
        void onResult(boolean value);
    }

    /**
     * These static accessors let the anonymous listeners above reach private state through an
     * explicit page argument.
     */
    static CardInputState getStackCardController(HomePage page) {
        return page.stackCardController;
    }

    static void setCollapsedHeight(HomePage page, int height) {
        page.collapsedHeight = height;
    }

    static void invokeCheckDeviceState(HomePage page, ResultCallback callback) {
        page.checkDeviceState(callback);
    }

    static void invokeFilterRecordsByDevice(HomePage page, List list) {
        page.filterRecordsByDevice(list);
    }

    /**
     * The dialog is dismissed only while the activity is neither destroyed nor finishing. It is
     * deactivated before dismiss and the field is cleared, so the next show needs a new instance.
     */
    private void dismissPasswordDialog() {
        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
            // The local copy is checked for null and showing before the field is used.
            Dialog dialog = passwordDialog;
            if (dialog != null && dialog.isShowing()) {
                passwordDialog.setActive(false);
                passwordDialog.dismiss();
                passwordDialog = null;
            }
        }
    }
}
