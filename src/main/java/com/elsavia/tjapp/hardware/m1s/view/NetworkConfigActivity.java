/*
 * Walks a user through putting a Bluetooth-connected device onto a Wi-Fi network, then confirms
 * the device is online or registered. The device's network list is read over Bluetooth through
 * M1sBleManager and shown in a list. Tapping a network sends its SSID and password (or an empty
 * one), and the connection status is then polled. After that the activity either sends IoT online
 * checks with retries, or reads the device's serial and MAC and asks the server for its activation
 * state before opening the activation or bind screen. Every Bluetooth reply comes into
 * scanCallback, labelled with a name, and most steps pass their work on as messages to mHandler,
 * handled in onMessage. The request flags in M1sBleManager, the statics in DeviceState, and the
 * timeout messages queued on mHandler are all shared between these steps.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.callback3.OperationResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sBaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WifiSsidEntity;
import com.elsavia.tjapp.hardware.m1s.tool.NoWifiTip;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.M1sWifiHelpDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.elsavia.tjapp.utils.ui.dialog.InputPasswordDialog;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.crypto.Md5Utils;

import app.databinding.ActivityNetworkConfigBinding;

import hardware.m1s.model.DeviceStatus;

import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.iot.M1sBleManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.parse.JsonUtils;

/**
 * The activity is the click listener for its header views and, from onResume on, the result
 * listener of IotConnectionManager, so IoT reports arrive in onResult, onError, onOperationResult,
 * onCommandRetry and onNetworkTimeout.
 */
public class NetworkConfigActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {
    private static final String LOG_TAG = "NetworkConfigActivity";

    private static final int SCAN_DELAY_MS = 100;
    private ActivityNetworkConfigBinding binding;
    CustomDialog progressDialog;
    /**
     * The adapter is built over this exact list, so refreshWifiList refills it in place rather
     * than replacing it; a new list object would not be seen by notifyDataSetChanged.
     */
    private List<WiFiEntity> wifiList = new ArrayList<>();
    /**
     * A staging copy of the parsed networks; being a CopyOnWriteArrayList, it lets refreshWifiList
     * remove the connected network inside a for-each loop without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<WiFiEntity> wifiEntities = new CopyOnWriteArrayList<>();
    private WifiListAdapter wifiAdapter;
    private InputPasswordDialog passwordDialog;
    /**
     * Stays empty unless the intent has a "source" extra; many branches compare it with screen
     * names to pick the result code, the next screen, and whether to finish directly.
     */
    private String source = "";
    private static final int REQ_PASSWORD = 1000;
    private static final int REQ_M1S_STATUS = 1001;
    private boolean isFirstLaunch = true;
    private static final int MSG_CONNECT_TIMEOUT = 2003;
    /**
     * Length of the MSG_CONNECT_TIMEOUT window (30 000 ms) that startConnectTimeout opens around
     * each device-info request.
     */
    private final int CONFIGURATION_TIME_OUT = 30 * 1000;
    /**
     * Gates the periodic SCAN_RETRY reload; it is cleared when the user picks a network and set
     * again by restartWifiQueryNow and by a successful return from the password request.
     */
    private boolean wifiQueryEnabled = true;
    /**
     * Raw list reply with newlines and tabs removed; refreshWifiList parses it each time SCANME is
     * handled.
     */
    private String wifiListJson = "";
    /**
     * Network the device already uses, taken from intent extras or a WiFiSsid reply; it may arrive
     * hex-encoded, is shown in its own row, and is removed from the list.
     */
    private String connectedSsid = "";
    private boolean firstQuery = true;
    private Observable<BleM1sClosedEntity> bleClosedObservable;
    private Disposable bleSubscription;

    /**
     * Serial and MAC from the last good device-info reply; requestDeviceStatus sends them, and
     * handleActiveStatus forwards them to the activation and bind screens.
     */
    private String deviceSn = "";
    private String deviceMac = "";
    /**
     * Shared by both online-check callbacks; it is sent as "optnum", grows by one on each failed
     * attempt, and goes back to 0 once it has passed 5.
     */
    private int retryCount = 0;
    private static final int REQ_ACTIVE = 300;
    private static final int REQ_BIND = 301;
    private static final int SCANME = 100;
    private boolean canRetry = true;
    /**
     * Serial captured from a checkM1sinfo reply before device info is written; it is stored in
     * AccountManager only after the writeDeviceInfo reply reports errcode 0.
     */
    private String writeSn = "";
    /**
     * Set when the status reply reports 2; the 50 s CONNECT_TIME_OUT_MSG handler shows its timeout
     * toast only while this is false.
     */
    private boolean connected = false;
    /**
     * Set by the 50 s connection timeout; later status replies then stop polling and skip their
     * failure toasts and reports.
     */
    private boolean connectFailed = false;
    /**
     * One-shot switch: the first status 7 in no-password mode re-sends the configuration with an
     * empty password instead of asking for one.
     */
    private boolean waitingSecret = true;
    /**
     * Network last tapped in the list; connectWifiWithPassword does nothing while it is null, and
     * the password dialog uses its SSID as title.
     */
    private WiFiEntity selectedWifi = null;
    /**
     * Set when the 30 s MSG_CONNECT_TIMEOUT fires, so checkM1sinfo and writeDeviceInfo replies
     * that arrive late are ignored.
     */
    private boolean timedOut = false;
    private NoWifiTip noWifiTip = null;
    /**
     * These two modes decide what a checkM1sinfo or writeDeviceInfo reply leads to: an
     * empty-password Wi-Fi configuration, or handling the reply as device info. resetFlags clears
     * both, so callers must set them after calling it.
     */
    private boolean joinDeviceMode = false;
    private boolean noSecretConnect = false;
    /**
     * Holds the checkM1sinfo JSON while device info is being written, so the writeDeviceInfo
     * branch can still pass it to handleDeviceInfo.
     */
    private String bleInfo = "";
    /**
     * The bottom-up layout animation runs only on the first list refresh.
     */
    private boolean firstListShow = true;

    /**
     * The single listener passed to M1sBleManager.connectAndListen. Each reply carries a name that
     * tells which request it answers, and the branches match that name without regard to case.
     * Replies that arrive after the activity is gone or finishing are dropped whole.
     */
    private M1sBleManager.ResultCallback scanCallback = new M1sBleManager.ResultCallback() {
        @Override
        public void onResult(String data, String name) {
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                if ("WiFiList".equalsIgnoreCase(name)) {
                    // Newlines and tabs are removed before parsing; SCANME makes onMessage call
                    // refreshWifiList, and the raw list is also recorded in both flow collectors.
                    wifiListJson = data.replaceAll("\n", "").replaceAll("\t", "");
                    AppLogger.error(LOG_TAG, data);
                    mHandler.sendEmptyMessage(SCANME);
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0005", ResourceUtils.getString(R.string.ble_get_wifi_list), data, false, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00010", ResourceUtils.getString(R.string.ble_get_wifi_list), data, false, System.currentTimeMillis());
                } else if ("WiFiSsid".equalsIgnoreCase(name)) {
                    // The connected-SSID reply is passed on as message 5, where onMessage parses
                    // it and hands the SSID to the adapter.
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                } else if ("getM1sInfo".equalsIgnoreCase(name)) {
                    AppLogger.error(LOG_TAG, "获取m1s信息");
                    AppLogger.error("--请求-", "---222222");
                    // A getM1sInfo reply goes straight to handleDeviceInfo, which takes the serial
                    // and MAC and asks the server for the activation state.
                    handleDeviceInfo(data);
                } else if ("checkM1sinfo".equalsIgnoreCase(name)) {
                    AppLogger.error(LOG_TAG, "checkM1sinfo --");
                    // A reply that comes after the 30 s timeout is ignored, because the timeout
                    // handler has already reloaded the list and hidden the progress.
                    if (timedOut)
                        return;
                    final String jsonStr = data.replaceAll("\n", "").replaceAll("\t", "");
                    final BleM1sInfo bleM1sInfo = IotConnectionManager.getInstance().parseJson(BleM1sInfo.class, null, jsonStr);
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00027", ResourceUtils.getString(R.string.device_info_get), jsonStr, false, System.currentTimeMillis());
                    mHandler.sendEmptyMessage(-1);
                    cancelTimeoutAndDismiss();
                    // From the two device management screens the bound-device lookup below is
                    // skipped; the serial is recorded and the flow goes straight on to the next
                    // step.
                    if (source.equals("M1sCenterActivity") || source.equals("M1sManageActivity")) {
                        if (bleM1sInfo != null) {
                            AccountManager.getInstance().setWritedSn(bleM1sInfo.getSn());
                        }
                        AppLogger.error(LOG_TAG, " 加入密码11");
                        if (noSecretConnect) {
                            connectWifiWithPassword("");
                        } else if (joinDeviceMode) {
                            AppLogger.error("--请求-", "---33333");
                            handleDeviceInfo(jsonStr);
                        }
                        return;
                    }

                    // When errcode and iot are both 0 and AccountManager knows a bound entry for
                    // this serial, that entry's name and secret are written to the device first.
                    // The flow then continues in the writeDeviceInfo branch, which needs the
                    // writeSn and bleInfo saved here.
                    if (bleM1sInfo != null && bleM1sInfo.getErrcode() == 0 && bleM1sInfo.getIot() == 0) {
                        BindDeviceEntity bindDeviceEntity = AccountManager.getInstance().hasThisdevice(bleM1sInfo.getSn());
                        if (bindDeviceEntity != null) {
                            showProgress();
                            writeSn = bleM1sInfo.getSn();
                            bleInfo = jsonStr;
                            bindDeviceWithUser(bindDeviceEntity.getDeviceName(), bindDeviceEntity.getDeviceSecret());
                            return;
                        }
                    } else if (bleM1sInfo == null) {
                        AppLogger.error(LOG_TAG, "===============  检测设备信息失败，//todo 失败处理");
                    }

                    // Reached when no bound entry matched, a code was nonzero, or parsing gave
                    // null; the flow continues without writing device info.
                    cancelTimeoutAndDismiss();
                    AppLogger.error(LOG_TAG, " 加入密码33");
                    if (noSecretConnect) {
                        connectWifiWithPassword("");
                    } else if (joinDeviceMode) {
                        AppLogger.error("--请求-", "---44444");
                        handleDeviceInfo(jsonStr);
                    }
                } else if ("writeDeviceInfo".equalsIgnoreCase(name)) {
                    // On errcode 0 the saved serial is stored and the step chosen by the mode
                    // flags continues, using bleInfo from the earlier checkM1sinfo reply. Any
                    // other outcome only shows a toast and records the failure.
                    cancelTimeoutAndDismiss();
                    if (timedOut)
                        return;
                    final String jsonStr = data.replaceAll("\n", "").replaceAll("\t", "");
                    CommandBaseData command = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, jsonStr);
                    mHandler.sendEmptyMessage(-1);
                    dismissProgressDialog();
                    if (command != null && command.getErrcode() == 0) {
                        AppLogger.error(LOG_TAG, "写入设备成功");
                        AccountManager.getInstance().setWritedSn(writeSn);
                        AppLogger.error("获取到正确蓝牙设备信息", "--赋值  3" + writeSn);
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0040", ResourceUtils.getString(R.string.write_device_info_success) + "&writeSn:" + writeSn, jsonStr, false, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00026", ResourceUtils.getString(R.string.write_device_info_success) + "&writeSn:" + writeSn, jsonStr, false, System.currentTimeMillis());
                        if (noSecretConnect) {
                            connectWifiWithPassword("");
                        } else if (joinDeviceMode) {
                            AppLogger.error("--请求-", "---111111");
                            handleDeviceInfo(bleInfo);
                        }
                    } else {
                        AppLogger.error(LOG_TAG, "写入信息失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.operate_error), 0).show();
                            }
                        });
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0040", ResourceUtils.getString(R.string.write_device_info_fail) + "&writeSn:" + writeSn, jsonStr, true, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00026", ResourceUtils.getString(R.string.write_device_info_fail) + "&writeSn:" + writeSn, jsonStr, true, System.currentTimeMillis());
                    }
                } else if ("writeSecret".equalsIgnoreCase(name)) {
                    //进行写入密码过程
                    Message msg = new Message();
                    // The password-write reply goes to onMessage as REQ_M1S_STATUS; on success,
                    // connection-status polling starts from there.
                    msg.what = REQ_M1S_STATUS;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                } else if ("analysisWifiStatusResult".equalsIgnoreCase(name)) {
                    AppLogger.error(LOG_TAG, "analysisWifiStatusResult " + data);
                    final String jsonStr = data.replaceAll("\n", "").replaceAll("\t", "");
                    M1sBaseEntity s = null;
                    try {
                        // Gson is called directly, and a JsonSyntaxException is caught, so a
                        // malformed reply leaves s null and falls into the failure branch.
                        s = new Gson().fromJson(jsonStr, M1sBaseEntity.class);
                    } catch (JsonSyntaxException e) {
                        AppLogger.error("当前gson错误的网络状态", "" + jsonStr);
                    }
                    if (s != null && s.getErrcode() == 0) {
                        int status = s.getStatus();
                        if (status == 2) {
                            // connected is set before the 50 s timeout is removed, so a timeout
                            // already being handled still skips its timeout toast.
                            connected = true;
                            if (mHandler.hasMessages(CONNECT_TIME_OUT_MSG)) {
                                mHandler.removeMessages(CONNECT_TIME_OUT_MSG);
                            }
                            mHandler.sendEmptyMessage(-1);
                            dismissProgressDialog();
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0008", ResourceUtils.getString(R.string.wifi_connect_success_no_secret), jsonStr, false, System.currentTimeMillis());
                            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00013", ResourceUtils.getString(R.string.wifi_connect_success_no_secret), jsonStr, false, System.currentTimeMillis());
                            // The cleanup is repeated on the main thread along with the dialogs.
                            // Callers from the management screens then check the device online
                            // over IoT; all other callers read device info again over Bluetooth.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.makeCustomToast("配网成功", 0).show();
                                    if (mHandler.hasMessages(CONNECT_TIME_OUT_MSG)) {
                                        mHandler.removeMessages(CONNECT_TIME_OUT_MSG);
                                    }
                                    mHandler.sendEmptyMessage(-1);
                                    dismissProgressDialog();
                                    dismissPasswordDialog();

                                    if (source.equalsIgnoreCase("M1sManageActivity") || source.equalsIgnoreCase("M1sCenterActivity")) {
                                        checkDeviceStatus();
                                    } else {
                                        retryDeviceScan();
                                    }
                                }
                            });
                        } else {
                            // 1, 3, 4, 5: keep polling the connection status
                            if ((status == 1 || status == 5 || status == 3 || status == 4) && !connectFailed) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        M1sBleManager.readingConnectStatus = M1sBleManager.requestWifiConnectionStatus();
                                    }
                                }, 1000);
                                return;
                            }
                            if (status == 7) {
                                //密码错误
                                mHandler.sendEmptyMessage(1002);
                                if (waitingSecret && noSecretConnect) {
                                    waitingSecret = false;
                                    connectWifiWithPassword("");
                                    return;
                                }
                                if (connectFailed) {
                                    dismissPasswordDialog();
                                    return;
                                }
                                // Reopens the password dialog in its error state when it exists;
                                // otherwise only a wrong-password toast is shown.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPasswordDialogOrError();
                                    }
                                });
                                reportConfigFailureEvent(jsonStr);
                            } else {
                                // The list read restarts before the failure toast; when the 50 s
                                // timeout has already fired, its own toast stands and the failure
                                // toast and report are skipped.
                                restartWifiQueryNow();
                                mHandler.sendEmptyMessage(1002);
                                dismissPasswordDialog();
                                if (connectFailed) {
                                    return;
                                }
                                AppLogger.info(LOG_TAG, " === 当前wifi的连接状态111");
                                IDataUtils.reportModuleEventWithSn("M601", "M601002");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.makeCustomToast("配网失败", 0).show();
                                    }
                                });
                                reportConfigFailureEvent(jsonStr);
                            }
                        }
                    } else {
                        // A nonzero errcode or an unparsable reply is handled like a failed
                        // connection.
                        restartWifiQueryNow();
                        dismissPasswordDialog();
                        if (connectFailed) {
                            return;
                        }
                        AppLogger.info(LOG_TAG, " === 当前wifi的连接状态222");
                        IDataUtils.reportModuleEventWithSn("M601", "M601002");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeCustomToast("配网失败", 0).show();
                            }
                        });
                        reportConfigFailureEvent(jsonStr);
                    }
                    // Every path that does not return early ends here, which stops the 50 s
                    // timeout and hides the progress once more.
                    mHandler.sendEmptyMessage(1002);
                }

            }
        }
    };

    /**
     * Cancels only the 30 s device-info timeout and hides the progress; the 50 s connection
     * timeout is left in place.
     */
    private void cancelTimeoutAndDismiss() {
        if (mHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        dismissProgressDialog();
    }

    //非加密状态， 直接通过wifi名字和密码为空，进行后续操作
    private void connectOpenWifi() {
        AppLogger.info(LOG_TAG, " 点击了无密码网络");
        timedOut = false;
        resetFlags();
        startConnectTimeout();
        noSecretConnect = true;
        // While a list read is running, the request is only recorded in pendingCheckM1s instead of
        // being sent over Bluetooth.
        if (M1sBleManager.readingWifiList) {
            M1sBleManager.pendingCheckM1s = true;
        } else {
            M1sBleManager.checkingM1sInfo = M1sBleManager.requestM1sInfo();
        }
    }

    /**
     * Sends IoT command opt 62001 with the current retryCount as "optnum" and block 1; the inner
     * object is put in as a string under "data". The reply goes to statusCheckCallback, whose
     * retries come back here through message 4001.
     */
    private void checkDeviceStatus() {
        showProgress();
        AppLogger.error("开始检查m1在线状态", "---");
        JSONObject cmdObj = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("opt", 62001);
            dataJson.put("optnum", retryCount);
            dataJson.put("block", 1);
            cmdObj.put("data", dataJson.toString());
            sendCommands(cmdObj, statusCheckCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success means the nested payload has errcode 0 and opt 62001. On every failure path, while
     * retryCount is at most 5, it goes up by one and message 4001 repeats the check 3 s later;
     * past 5 it goes back to 0 and message 2001 is sent. Example: attempts carry optnum 0 through
     * 6, so after seven failures it gives up.
     */
    private RequestCommandCallBack statusCheckCallback = new RequestCommandCallBack() {
        @Override
        public void onSuccess(String msg, int code) {
            AppLogger.error(LOG_TAG, "onSuccess checkstatus status:" + code + " , data: " + msg);

            CommandFirstLayerAnalysisData firstLayerData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, msg);
            mHandler.sendEmptyMessage(-1);
            if (firstLayerData != null) {
                // A nonzero outer code schedules a retry, but the nested payload below is still
                // examined.
                if (firstLayerData.getCode() != 0) {
                    if (retryCount <= 5) {
                        logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                        retryCount++;
                        showProgress();
                        mHandler.sendEmptyMessageDelayed(4001, 3000L);
                    } else {
                        dismissProgressDialog();
                        retryCount = 0;
                        IDataUtils.reportModuleEventWithSn("M601", "M601003");
                        logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                        mHandler.sendEmptyMessage(2001);
                    }
                }
                CommandFirstLayerAnalysisData.DataBeanX dataX = firstLayerData.getData();
                if (dataX != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataX.getData();
                    if (dataBean != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                        if (payloadBean != null) {
                            String sss = payloadBean.getData();
                            AppLogger.error(LOG_TAG, "checkstatus payloadbean:" + payloadBean.getData());
                            CommandBaseData baseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payloadBean.getData());
                            if (baseData != null && baseData.getErrcode() == 0 && baseData.getOpt() == 62001) {
                                logDeviceEvent(ResourceUtils.getString(R.string.device_is_online), payloadBean.getData(), false);
                                M1sInfoEntity m1 = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, payloadBean.getData());
                                // For these two sources the info goes into DeviceState.m1sInfo and
                                // a DeviceStatus event is posted to EventBus. Other sources get
                                // M1sCenterActivity, with the info as a serializable extra,
                                // "istemp" when encrypt is 1, and result 10. Both paths finish.
                                if (source.equals("TellaDorScanActivity") || source.equals("M1sManageActivity")) {
                                    DeviceState.m1sInfo = m1;
                                    EventBus.getDefault().post(new DeviceStatus(m1, true));

                                } else {
                                    Intent intent = new Intent(weakReference.get(), M1sCenterActivity.class);
                                    // The IoT connection is dropped with disconnect before
                                    // M1sCenterActivity is started.
                                    IotConnectionManager.getInstance().disconnect();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("m1sinfo", m1);
                                    intent.putExtras(bundle);
                                    if (m1 != null) {
                                        if (m1.getEncrypt() == 1){
                                            intent.putExtra("istemp",true);
                                        }
                                    }
                                    UserSessionHelper.startMainM1s(weakReference.get(), intent);
                                    setResult(10);
                                }
                                finish();
                            } else {
                                // A payload with the wrong errcode or opt follows the same retry
                                // rule as a failed request.
                                if (retryCount <= 5) {
                                    logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                                    retryCount++;
                                    showProgress();
                                    mHandler.sendEmptyMessageDelayed(4001, 3000L);
                                } else {
                                    IDataUtils.reportModuleEventWithSn("M601", "M601003");
                                    logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                                    dismissProgressDialog();
                                    retryCount = 0;
                                    mHandler.sendEmptyMessage(2001);
                                }
                            }
                        }
                    }
                }

            } else {
                // An outer response that cannot be parsed also counts as a failed attempt.
                AppLogger.error(LOG_TAG, "获取信息返回不正确：" + msg);
                if (retryCount <= 5) {
                    logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                    retryCount++;
                    showProgress();
                    mHandler.sendEmptyMessageDelayed(4001, 3000L);
                } else {
                    IDataUtils.reportModuleEventWithSn("M601", "M601003");
                    logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                    dismissProgressDialog();
                    retryCount = 0;
                    mHandler.sendEmptyMessage(2001);
                }
            }
        }

        @Override
        public void onError(String msg, int code) {
            if (retryCount <= 5) {
                logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                retryCount++;
                showProgress();
                mHandler.sendEmptyMessageDelayed(4001, 3000L);
            } else {
                IDataUtils.reportModuleEventWithSn("M601", "M601003");
                retryCount = 0;
                logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                dismissProgressDialog();
                mHandler.sendEmptyMessage(2001);
            }
        }
    };


    /**
     * Posts to the UI thread; synchronized covers only the posting, not the dismiss itself.
     */
    private synchronized void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing once the activity is destroyed or finishing; the soft keyboard is hidden before
     * dismissing, and clearing the field makes showPasswordInput build a fresh dialog next time.
     */
    private void dismissPasswordDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.toggleSoftKeyboard(false);
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    /**
     * Listens for BleM1sClosedEntity events on RxBusHelper and turns each one into a
     * BLE_DISCONNECT message. The Disposable is kept so onDestroy can end the subscription.
     */
    private void subscribeBleClosed() {
        bleClosedObservable = RxBusHelper.getInstance().toObservable(BleM1sClosedEntity.class);
        bleClosedObservable.subscribe(new Observer<BleM1sClosedEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                bleSubscription = d;
            }

            @Override
            public void onNext(BleM1sClosedEntity bleM1sClosedEntity) {
                mHandler.sendEmptyMessage(BLE_DISCONNECT);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showFlagHint() {
        // Only the presence of the "flag" extra is checked, never its value; it swaps the left
        // label's text.
        if (getIntent().hasExtra("flag")) {
            binding.leftText.setText(ResourceUtils.getString(R.string.str_rechangewifi));
        }
    }

    private void initView() {
        // initDataBinding must run first because every later step uses binding; it also starts the
        // first list read.
        initDataBinding();
        createProgressDialog();
        bindClickListeners();
        setupWifiList();
        subscribeBleClosed();
        showFlagHint();

    }

    /**
     * Asks the device for its info over Bluetooth under the 30 s timeout. This path stores
     * readingM1sInfo (enterDevice stores checkingM1sInfo), and while a list read is running it
     * records pendingGetM1sInfo instead.
     */
    private void startDeviceScan() {
        startConnectTimeout();
        resetFlags();
        mHandler.sendEmptyMessage(99);
        if (M1sBleManager.readingWifiList) {
            M1sBleManager.pendingGetM1sInfo = true;
        } else {
            M1sBleManager.readingM1sInfo = M1sBleManager.requestM1sInfo();
        }
    }

    /**
     * Sets up the list view with pull-to-refresh and load-more both off, and builds the adapter
     * over wifiList with the tap handler that starts each connection path.
     */
    private void setupWifiList() {
        wifiList.clear();
        final WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(weakReference.get(), 1);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        // The refresh header's private mStatusTextView field is reached through reflection to
        // colour its text black; any failure is only printed and leaves the default colour.
        Class<?> aClass = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field field = aClass.getDeclaredField("mStatusTextView");
            field.setAccessible(true);

            TextView mStatusTextView = (TextView) field.get(binding.recyclerView.getDefaultRefreshHeaderView());
            mStatusTextView.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);

        binding.recyclerView.addOnItemTouchListener(new SwipeLeftItemLayout.SwipeTouchListener(weakReference.get()));
        // A tap reports an event, stores the network and stops periodic reloads. An entry whose
        // isSelected() is true joins the device and then reads its info again; sece 0 takes the
        // open-network path; anything else asks for a password.
        wifiAdapter = new WifiListAdapter("", wifiList, new WifiListAdapter.OnWifiClickListener() {
            @Override
            public void onWifiClick(WiFiEntity entity) {
                HashMap<String, String> params = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A1000006", params);

                if (source.equalsIgnoreCase("M1sManageActivity")) {
                    IDataUtils.reportModuleEventWithSn("M202", "M202001");
                }
                if (entity != null) {
                    selectedWifi = entity;
                    wifiQueryEnabled = false;

                    if (selectedWifi.isSelected()) {
                        joinDevice();
                        retryDeviceScan();
                    } else if (selectedWifi.getSece() == 0) {
                        // 无需密码
                        connectOpenWifiNoSecret();
                    } else {
                        showPasswordInput();
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(wifiAdapter);
    }

    /**
     * One progress dialog is created here and reused by every showProgress and
     * dismissProgressDialog call.
     */
    private void createProgressDialog() {
        progressDialog = new CustomDialog(weakReference.get());
        CustomDialog.DialogConfig config = new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS);
        progressDialog.applyConfig(config);
        progressDialog.setTips(ResourceUtils.getString(R.string.device_statu_going));
    }

    // From the device management pages only the online status is checked
    private void joinDevice() {
        // Every other caller goes through enterDevice, which reads device info over Bluetooth.
        if (source.equalsIgnoreCase("M1sManageActivity") || source.equalsIgnoreCase("M1sCenterActivity")) {
            queryDeviceOnline();
        } else {
            enterDevice();
        }
    }

    /**
     * Same steps as connectOpenWifi, but it sets joinDeviceMode so the checkM1sinfo reply is
     * handled as device info; it also stops periodic reloads.
     */
    private void enterDevice() {
        AppLogger.info(LOG_TAG, " 进入设备");
        wifiQueryEnabled = false;
        timedOut = false;

        resetFlags();
        startConnectTimeout();
        joinDeviceMode = true;
        if (M1sBleManager.readingWifiList) {
            M1sBleManager.pendingCheckM1s = true;
        } else {
            M1sBleManager.checkingM1sInfo = M1sBleManager.requestM1sInfo();
        }
    }

    private void connectOpenWifiNoSecret() {
        // selectedWifi must be non-null here, since its SSID is logged before connectOpenWifi
        // runs.
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0007", ResourceUtils.getString(R.string.ble_get_wifi_no_secret), selectedWifi.getSsid(), false, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00012", ResourceUtils.getString(R.string.ble_get_wifi_no_secret), selectedWifi.getSsid(), false, System.currentTimeMillis());
        connectOpenWifi();
    }

    /**
     * Restarts the 50 s CONNECT_TIME_OUT_MSG, clears connected and connectFailed, resets the
     * request flags, then writes SSID, password, security name and the MD5 of the user id. The
     * progress dialog is shown only for an empty password; with a password, the password dialog
     * stays on screen instead.
     */
    private synchronized void connectWifiWithPassword(String password) {
        if (selectedWifi == null)
            return;
        if (mHandler.hasMessages(CONNECT_TIME_OUT_MSG)) {
            mHandler.removeMessages(CONNECT_TIME_OUT_MSG);
        }
        mHandler.sendEmptyMessage(99);
        mHandler.sendEmptyMessageDelayed(CONNECT_TIME_OUT_MSG, 50000);
        if (TextUtils.isEmpty(password)) {
            showProgress();
        }
        connectFailed = false;
        connected = false;
        resetFlags();
        // While a list read is running, only the SSID and pendingConfigWifi are recorded, and
        // nothing is written yet.
        if (M1sBleManager.readingWifiList) {
            M1sBleManager.pendingSsid = selectedWifi.getSsid();
            M1sBleManager.pendingConfigWifi = true;
        } else {
            // The reply to this write comes back to scanCallback under the name writeSecret.
            M1sBleManager.writingSecret = M1sBleManager.writeWifiConfig(selectedWifi.getSsid(), password, securityTypeName(selectedWifi.getSece()), Md5Utils.md5(AccountManager.getInstance().getmUserid()));
        }
    }



    /**
     * Errcode 0 stores serial and MAC and requests the activation state from the server. Errcode
     * 33005 or 33017 opens the dialog from showAlreadyBoundDialog; anything else, including a
     * reply that cannot be parsed, shows a toast. Every failure is recorded and restarts the list
     * read.
     */
    private void handleDeviceInfo(String info) {
        final String jsonStr = info.replaceAll("\n", "").replaceAll("\t", "");
        final BleM1sInfo bleM1sInfo = IotConnectionManager.getInstance().parseJson(BleM1sInfo.class, null, jsonStr);
        if (bleM1sInfo != null && bleM1sInfo.getErrcode() == 0) {
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0036", ResourceUtils.getString(R.string.get_device_info_sn_mac), jsonStr, false, System.currentTimeMillis());
            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00024", ResourceUtils.getString(R.string.get_device_info_sn_mac), jsonStr, false, System.currentTimeMillis());
            deviceSn = bleM1sInfo.getSn();
            deviceMac = bleM1sInfo.getMac();
            showProgress();
            requestDeviceStatus(deviceSn, deviceMac);
        } else {
            if (bleM1sInfo != null && (bleM1sInfo.getErrcode() == 33005 || bleM1sInfo.getErrcode() == 33017)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlreadyBoundDialog();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.response_fail), 0).show();
                    }
                });
            }
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0036", ResourceUtils.getString(R.string.get_device_info_sn_mac), jsonStr, true, System.currentTimeMillis());
            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00024", ResourceUtils.getString(R.string.get_device_info_sn_mac), jsonStr, true, System.currentTimeMillis());
            restartWifiQueryNow();
        }
    }

    /**
     * Confirming finishes the activity unless it is already finishing; cancelling does nothing.
     */
    private void showAlreadyBoundDialog() {
        popBaseCornorDialog(ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.has_binded_disconnect_between_app_and_m1s),
                ResourceUtils.getString(R.string.i_know), new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void openProductDesc() {
        // Opens the help page in BannerWebActivity; request code 20 has no case in
        // onActivityResult, so its result reaches only the default branch.
        Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.service.example/help/help_M1S.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("content", ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }

    /**
     * Removing a pending timeout first keeps at most one 30 s timer queued, so each new request
     * gets a full window.
     */
    private void startConnectTimeout() {
        if (mHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONFIGURATION_TIME_OUT);
        showProgress();
    }


    /**
     * Posted to the UI thread; it skips a finishing activity and never calls show on a dialog that
     * is already showing.
     */
    private synchronized void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Does nothing once destroyed. Each call re-arms SCAN_RETRY at 10 s and SCAN_TIMEOUT at 15 s.
     * A list that arrives removes only SCAN_TIMEOUT, so the read repeats every 10 s while
     * wifiQueryEnabled is true and DeviceState.bleConnected is false. Example: a reply at 4 s
     * cancels the timeout toast, but the retry still fires at 10 s.
     */
    private void loadWifiList() {
        if (destroyed || isFinishing())
            return;
        AppLogger.error(LOG_TAG, " ***************************读取wifi列表");
        cancelScanRetry();
        mHandler.sendEmptyMessageDelayed(SCAN_RETRY, 10000);

        mHandler.removeMessages(SCAN_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT, 15000);
        resetFlags();
        M1sBleManager.readingWifiList = M1sBleManager.requestWifiList(0);
    }

    /**
     * Sends the same 62001 command as checkDeviceStatus, but its reply goes to onlineCheckCallback
     * and its retries come back through message 4002.
     */
    private void queryDeviceOnline() {
        showProgress();
        AppLogger.error("开始检查m1在线状态", "---");
        JSONObject cmdObj = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("opt", 62001);
            dataJson.put("optnum", retryCount);
            dataJson.put("block", 1);
            cmdObj.put("data", dataJson.toString());
            sendCommands(cmdObj, onlineCheckCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows statusCheckCallback: the same success test and the same limit of retryCount 5 with 3
     * s gaps. It differs in that it sends no module event when it gives up, keeps the IoT
     * connection, and opens the next screen with startM1sManage.
     */
    private RequestCommandCallBack onlineCheckCallback = new RequestCommandCallBack() {
        @Override
        public void onSuccess(String msg, int code) {
            AppLogger.error(LOG_TAG, "onSuccess returnstatus status:" + code + " , data: " + msg);
            CommandFirstLayerAnalysisData firstLayerData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, msg);
            showProgress();
            if (firstLayerData != null) {
                // As in statusCheckCallback, a nonzero outer code schedules a retry while the
                // payload below is still examined.
                if (firstLayerData.getCode() != 0) {
                    if (retryCount <= 5) {
                        logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                        retryCount++;
                        showProgress();
                        mHandler.sendEmptyMessageDelayed(4002, 3000L);
                    } else {
                        logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                        dismissProgressDialog();
                        retryCount = 0;
                        mHandler.sendEmptyMessage(2001);
                    }
                }

                CommandFirstLayerAnalysisData.DataBeanX dataX = firstLayerData.getData();
                if (dataX != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataX.getData();
                    if (dataBean != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                        if (payloadBean != null) {
                            String sss = payloadBean.getData();
                            AppLogger.error(LOG_TAG, "returnstatus payloadbean:" + payloadBean.getData());
                            CommandBaseData baseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payloadBean.getData());
                            // The online log entry is written only on the branch that opens
                            // M1sCenterActivity.
                            if (baseData != null && baseData.getErrcode() == 0 && baseData.getOpt() == 62001) {
                                M1sInfoEntity m1 = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, payloadBean.getData());
                                if (source.equals("TellaDorScanActivity") || source.equals("M1sManageActivity")) {
                                    DeviceState.m1sInfo = m1;
                                    EventBus.getDefault().post(new DeviceStatus(m1, true));
                                } else {
                                    Intent intent = new Intent(weakReference.get(), M1sCenterActivity.class);
                                    logDeviceEvent(ResourceUtils.getString(R.string.device_is_online), payloadBean.getData(), false);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("m1sinfo", m1);
                                    intent.putExtras(bundle);
                                    if (m1 != null) {
                                        if (m1.getEncrypt() == 1){
                                            intent.putExtra("istemp",true);
                                        }
                                    }
                                    UserSessionHelper.startM1sManage(weakReference.get(), intent);
                                    setResult(10);
                                }
                                finish();
                            } else {
                                if (retryCount <= 5) {
                                    logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                                    retryCount++;
                                    showProgress();
                                    mHandler.sendEmptyMessageDelayed(4002, 3000L);
                                } else {
                                    logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                                    dismissProgressDialog();
                                    retryCount = 0;
                                    mHandler.sendEmptyMessage(2001);
                                }
                            }
                        }
                    }
                }

            } else {
                AppLogger.error(LOG_TAG, "获取信息返回不正确：" + msg);
                if (retryCount <= 5) {
                    logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + retryCount, DeviceState.udpAddress, false);
                    retryCount++;
                    showProgress();
                    mHandler.sendEmptyMessageDelayed(4002, 3000L);
                } else {
                    logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                    dismissProgressDialog();
                    retryCount = 0;
                    mHandler.sendEmptyMessage(2001);
                }

            }
        }

        @Override
        public void onError(String msg, int code) {
            // onError skips the per-attempt log, and schedules message 4002, which runs
            // queryDeviceOnline.
            if (retryCount <= 5) {
                retryCount++;
                showProgress();
                mHandler.sendEmptyMessageDelayed(4002, 3000L);
            } else {
                logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                retryCount = 0;
                dismissProgressDialog();
                mHandler.sendEmptyMessage(2001);
            }
        }
    };

    /**
     * Writes the same event to both flow collectors under fixed keys; isFail marks it as a
     * failure.
     */
    private void logDeviceEvent(String event, String data, boolean isFail) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0037", event, data, isFail, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00025", event, data, isFail, System.currentTimeMillis());
    }

    /**
     * Records a failed network configuration, with the raw reply, in both collectors.
     */
    private void reportConfigFailureEvent(String data) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0008", ResourceUtils.getString(R.string.network_config_fail), data, true, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00013", ResourceUtils.getString(R.string.network_config_fail), data, true, System.currentTimeMillis());
    }

    /**
     * Turns periodic reloads back on and reads the list at once, which also re-arms the retry and
     * timeout messages.
     */
    private void restartWifiQueryNow() {
        AppLogger.error(LOG_TAG, "重新 查询");
        wifiQueryEnabled = true;
        loadWifiList();
    }

    /**
     * When a password dialog exists it is shown again if hidden and put into its error state;
     * without one, a wrong-password toast is the only feedback.
     */
    private void showPasswordDialogOrError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (passwordDialog != null) {
            if (!passwordDialog.isShowing()) {
                showPasswordInput();
            }
            passwordDialog.setInputState(true);
        } else {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.secret_error), 0).show();
        }
    }

    /**
     * The dialog is built once and reused until it is dismissed, when its listener clears the
     * field. Empty submissions are ignored, and selectedWifi must be set because its SSID becomes
     * the title.
     */
    private void showPasswordInput() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (passwordDialog == null) {
            passwordDialog = new InputPasswordDialog(this, R.style.MyDialog);
            passwordDialog.setListener(new InputPasswordDialog.PasswordListener() {
                @Override
                public void onPasswordSubmit(final String password) {
                    if (!TextUtils.isEmpty(password)) {
                        connectWifiWithPassword(password);
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    passwordDialog = null;
                }
            });
        }
        if (passwordDialog != null && !passwordDialog.isShowing()) {
            passwordDialog.setTitleText(selectedWifi.getSsid());
            passwordDialog.show();
            passwordDialog.requestInputFocusDelayed();
        }
    }

    /**
     * If the list does not parse or has no entries field, nothing changes and SCAN_TIMEOUT stays
     * queued. Otherwise the timeout is cancelled, the list and bottom bar are hidden only when the
     * list is empty and no connected SSID is known, and the connected network is moved out of the
     * list.
     */
    private synchronized void refreshWifiList() {
        if (wifiAdapter != null) {
            try {
                WiFiListEntity wiFiListEntity = IotConnectionManager.getInstance().parseJson(WiFiListEntity.class, null, wifiListJson);
                if (wiFiListEntity != null && wiFiListEntity.getList() != null) {
                    mHandler.removeMessages(SCAN_TIMEOUT);
                    wifiEntities.clear();
                    wifiEntities.addAll(wiFiListEntity.getList());
                    if (wifiEntities != null && wifiEntities.size() == 0) {
                        if (StringUtils2.isBlank(connectedSsid)) {
                            binding.bottomLayout.setVisibility(View.GONE);
                            binding.recyclerView.setVisibility(View.GONE);
                        } else {
                            binding.bottomLayout.setVisibility(View.VISIBLE);
                            binding.recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                    }


                    // The connected network is shown separately, so it is taken out of the list
                    if (wifiEntities != null && wifiEntities.size() != 0 && !StringUtils2.isBlank(connectedSsid)) {
                        // connectedSsid may be hex, so both the raw and the decoded forms are
                        // compared; on a match it is replaced by the list's own spelling. Example:
                        // "4142" decodes to "AB", and an entry named "AB" is removed while the
                        // header shows "AB".
                        String temp = decodeHexSsid(connectedSsid);
                        for (WiFiEntity e : wifiEntities) {
                            if (connectedSsid.equals(e.getSsid()) || temp.equals(e.getSsid())) {
                                wifiEntities.remove(e);
                                connectedSsid = e.getSsid();
                            }
                        }
                    }


                    if (wifiEntities != null) {
                        // wifiList is the adapter's own list, so it is refilled before
                        // notifyDataSetChanged; the connected-network row is updated at the same
                        // time.
                        wifiList.clear();
                        wifiList.addAll(wifiEntities);
                        AppLogger.error(LOG_TAG, "刷新列表");
                        updateConnectedWifiView();
                        if (firstListShow) {
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_scan_activity_bottom_up);
                            binding.recyclerView.setLayoutAnimation(controller);
                            binding.recyclerView.scheduleLayoutAnimation();
                            firstListShow = false;
                        }
                        wifiAdapter.notifyDataSetChanged();
                    }

                }
            } catch (JsonSyntaxException e) {
                AppLogger.error(LOG_TAG, "yyy 解析异常");
            }
        }
    }

    /**
     * The connected-network row is shown only while a non-blank SSID is known.
     */
    private void updateConnectedWifiView() {
        if (!StringUtils2.isBlank(connectedSsid)) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.rightText.setText(connectedSsid);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        // The activity handles clicks on these six views; onClick picks the action from the view
        // id.
        binding.headerLayout.setOnClickListener(this);
        binding.timeText.setOnClickListener(this);
        binding.emptyLayout.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
    }

    /**
     * Removes only the 10 s periodic reload; SCAN_TIMEOUT is left as it is.
     */
    private void cancelScanRetry() {
        if (mHandler.hasMessages(SCAN_RETRY)) {
            mHandler.removeMessages(SCAN_RETRY);
        }
    }

    /**
     * Clears every request and pending flag in M1sBleManager and both local modes. Callers that
     * need a mode set it after this call, or it would be wiped out.
     */
    private void resetFlags() {
        M1sBleManager.checkingM1sInfo = false;
        M1sBleManager.writingSecret = false;
        M1sBleManager.readingWifiSsid = false;
        M1sBleManager.readingConnectStatus = false;
        M1sBleManager.readingM1sInfo = false;
        M1sBleManager.pendingCheckM1s = false;
        M1sBleManager.pendingSsid = "";
        M1sBleManager.pendingConfigWifi = false;
        M1sBleManager.writingDeviceInfo = false;
        joinDeviceMode = false;
        noSecretConnect = false;
    }

    /**
     * Serialises the status entity with JsonUtils and records it in both collectors as the
     * activation or bind result.
     */
    private void reportActiveStatus(M1sStatusEntity parts, boolean isFail) {
        JsonUtils<M1sStatusEntity> utils = new JsonUtils<>();
        String json = utils.toJsonTyped(parts, M1sStatusEntity.class);

        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0009", ResourceUtils.getString(R.string.device_active_or_bind), json, isFail, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00014", ResourceUtils.getString(R.string.device_active_or_bind), json, isFail, System.currentTimeMillis());
    }

    private void initDataBinding() {
        // Inflates the layout and keeps the connected-network row hidden until an SSID is known;
        // the loading view spins while the first list read, started here, is running.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_network_config);
        binding.emptyLayout.setVisibility(View.GONE);
        binding.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_999999));
        binding.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
        binding.loadingLayout.showProgress();
        loadWifiList();
    }

    /**
     * Reports the same event id as a list tap, then opens the no-Wi-Fi help dialog.
     */
    private void showNoWifiHelp() {
        HashMap<String, String> params = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A1000006", params);

        new M1sWifiHelpDialog(this).show();
    }

    private void retryDeviceScan() {
        // Reads the device info again over Bluetooth under a fresh 30 s timeout.
        startDeviceScan();
    }

    // Maps the security code of a scanned network to the name the device expects
    private String securityTypeName(int sece) {
        // Example: sece 2 gives "WEP-PSK"; any value outside 0 to 3 gives an empty string.
        switch (sece) {
            case 0:
                return "NONE";
            case 1:
                return "WEP";
            case 2:
                return "WEP-PSK";
            case 3:
                return "WP2-EAP";
            default:
                return "";
        }
    }

    /**
     * Writes the bound entry's name and secret together with the MD5 of the user id; the reply
     * comes back to scanCallback under the name writeDeviceInfo.
     */
    private void bindDeviceWithUser(String deviceName, String deviceSecret) {
        M1sBleManager.writingDeviceInfo = M1sBleManager.writeDeviceInfo(deviceName, deviceSecret, Md5Utils.md5(AccountManager.getInstance().getmUserid()));
    }

    @SuppressLint("CheckResult")
    private void fetchBindDevices() {
        // A fresh MyDevicesEntity is stored in AccountManager on any non-null result, but
        // DeviceState.bindDeviceList is replaced only when the list has entries. Failures are
        // ignored, and matchBindDevice is not run again here.
        ApiClient.getInstance().getBindDevices()
                .subscribe(new ResultCallback<List<BindDeviceEntity>>() {
                    @Override
                    protected void onSuccess(List<BindDeviceEntity> result) {
                        if (result != null) {
                            MyDevicesEntity entity = new MyDevicesEntity();
                            AccountManager.getInstance().setM1sdevice(entity);
                            if (result.size() > 0) {
                                entity.setResult(result);
                                DeviceState.bindDeviceList = result;
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 15 from the activation or bind screen, or 13 from the password request, finishes
        // with 10 for MyM1sDeviceActivity and 12 for any other source. A RESULT_OK return from the
        // password request re-registers scanCallback and reads the list again.
        switch (requestCode) {
            case REQ_ACTIVE:
                if (resultCode == 15) {
                    if (source.equalsIgnoreCase("MyM1sDeviceActivity")) {
                        setResult(10);
                    } else {
                        setResult(12);
                    }
                    finish();
                }
                break;
            case REQ_BIND:
                if (resultCode == 15) {
                    if (source.equalsIgnoreCase("MyM1sDeviceActivity")) {
                        setResult(10);
                    } else {
                        setResult(12);
                    }
                    finish();
                }
                break;
            case REQ_PASSWORD:
                // -1 is Activity.RESULT_OK; the tag passed to connectAndListen depends on the
                // caller screen, just as in onCreate.
                if (resultCode == -1) {
                    AppLogger.error(LOG_TAG, "从输入密码返回1");
                    wifiQueryEnabled = true;
                    if (!source.equalsIgnoreCase("MyM1sDeviceActivity") && !source.equalsIgnoreCase("M1sCenterActivity")) {
                        M1sBleManager.connectAndListen(scanCallback, "ScanActivity");
                    } else {
                        M1sBleManager.connectAndListen(scanCallback, "BLEScanUtils");
                    }

                    loadWifiList();
                }
                if (resultCode == 13) {
                    AppLogger.error(LOG_TAG, "从输入密码返回2");
                    if (source.equalsIgnoreCase("MyM1sDeviceActivity")) {
                        setResult(10);
                    } else {
                        setResult(12);
                    }
                    finish();
                }
                break;
            case REQ_M1S_STATUS:
                if (resultCode == 15) {
                    AppLogger.error(LOG_TAG, "从激活设备返回");
                    if (source.equalsIgnoreCase("MyM1sDeviceActivity")) {
                        setResult(10);
                    } else {
                        setResult(12);
                    }
                    finish();
                }
                break;
            default:
                clearLog();
                break;
        }
    }

    private void clearLog() {
        AppLogger.debug("", "");

    }

    @Override
    public void onBackPressed() {
        // From the two management screens, back finishes at once with no result; otherwise a
        // second press within the window checked by isLastIn2Second finishes with result 10, and a
        // first press only shows a toast.
        if (isLastIn2Second() || source.equals("M1sCenterActivity") || source.equals("M1sManageActivity")) {
            if (source.equals("M1sCenterActivity") || source.equals("M1sManageActivity")) {
                finish();
            } else {
                setResult(10);
                finish();
            }
        } else {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.doubleclick_quit), 0).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any action runs.
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.no_wifi) {
            showNoWifiHelp();
        } else if (v.getId() == R.id.join) {
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0038", ResourceUtils.getString(R.string.network_config_click_device_connected), "", false, System.currentTimeMillis());
            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00023", ResourceUtils.getString(R.string.network_config_click_device_connected), "", false, System.currentTimeMillis());
            joinDevice();
        } else if (v.getId() == R.id.close) {
            if (source.equals("M1sCenterActivity") || source.equals("M1sManageActivity")) {
                finish();
            } else {
                setResult(10);
                finish();
            }
        } else if (v.getId() == R.id.hasConnectedWifiSsid) {
            // This view acts only for these two sources, opening M1sCenterActivity after dropping
            // the IoT connection; for other sources a tap does nothing.
            if (source.equalsIgnoreCase("MyM1sDeviceActivity") || source.equalsIgnoreCase("M1sCenterActivity")) {
                Intent intent = new Intent(this, M1sCenterActivity.class);
                IotConnectionManager.getInstance().disconnect();
                intent.putExtra("source", source);
                startActivity(intent);
                setResult(10);
                finish();
            }
        } else if (v.getId() == R.id.btn_help) {
            openProductDesc();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // source is read first because the tag passed to connectAndListen depends on it. A
        // non-blank "wifiConnected" extra overrides the SSID from the WifiSsidEntity extra.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("source")) {
            source = intent.getStringExtra("source");
        }
        if (intent != null && intent.hasExtra("WifiSsidEntity")) {
            WifiSsidEntity entity = (WifiSsidEntity) intent.getSerializableExtra("WifiSsidEntity");
            if (entity != null) {
                connectedSsid = entity.getSsid();
                AppLogger.error(LOG_TAG, "接收已连接wifi1：" + connectedSsid);
            }
        }
        if (intent != null && intent.hasExtra("wifiConnected")) {
            String ssid = intent.getStringExtra("wifiConnected");
            if (!StringUtils2.isBlank(ssid)) {
                connectedSsid = ssid;
                AppLogger.error(LOG_TAG, "接收已连接wifi2：" + connectedSsid);
            }
        }
        // The callback is registered before initView starts the first list read, so the list reply
        // reaches scanCallback.
        M1sBleManager.readingWifiSsid = false;
        if (!source.equalsIgnoreCase("MyM1sDeviceActivity") && !source.equalsIgnoreCase("M1sManageActivity") && !source.equalsIgnoreCase("M1sCenterActivity")) {
            M1sBleManager.connectAndListen(scanCallback, "ScanActivity");
        } else {
            M1sBleManager.connectAndListen(scanCallback, "BLEScanUtils");
        }

        initView();
    }

    // Decodes a hex-encoded SSID as UTF-8; returns the input if decoding fails
    public String decodeHexSsid(String hex) {
        AppLogger.info("dev---", hex + "");
        final String defaultValue = hex;
        // The input is read two characters at a time; with odd length the last character is
        // ignored. Example: "41424" gives len 2, so only "41" and "42" are read.
        int len = hex.length() / 2;
        final byte[] ssidByte = new byte[len];
        for (int i = 0; i < len; i++) {
            final int start = 2 * i;
            final int end = 2 * (i + 1);
            final String sub = hex.substring(start, end);
            try {
                // A pair that is not hex leaves a zero byte in its place instead of stopping the
                // decode.
                int p = Integer.parseInt(sub, 16);
                ssidByte[i] = (byte) (p & 0xFF);
            } catch (Exception e) {
            }
        }
        String result;

        try {
            result = new String(ssidByte, "utf-8");
        } catch (Exception e) {
            return defaultValue;
        }
        return result;

    }


    @Override
    protected void onDestroy() {
        // Ends the bus subscription and cancels the list-read messages so none arrive after
        // destruction; destroyed makes any later loadWifiList call do nothing.
        if (!isFinishing() && noWifiTip != null && noWifiTip.isShowing()) {
            noWifiTip.dismiss();
        }
        if (bleSubscription != null && !bleSubscription.isDisposed()) {
            bleSubscription.dispose();
        }
        mHandler.removeMessages(SCAN_TIMEOUT);
        cancelScanRetry();
        if (!isFinishing() && tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        destroyed = true;
        dismissDialog();
        dismissPasswordDialog();

        // Flow points gathered in this activity are flushed before super.onDestroy.
        IDataFlowPointManager.flush();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * These ids share mHandler with SCANME (100) and the literal codes (4001, 4002, 1002, 5, 99,
     * -1, 2001, 2002, 32000, 32036), so a new id must not collide with any of them.
     */
    private static final int SCAN_RETRY = 102;
    private static final int BLE_DISCONNECT = 101;
    private static final int SCAN_TIMEOUT = 103;
    /**
     * Queued for 50 s by connectWifiWithPassword; removed on connection success, on status
     * failures through message 1002, and when Bluetooth disconnects.
     */
    private static final int CONNECT_TIME_OUT_MSG = 3001;
    private boolean destroyed = false;

    @Override
    protected void onMessage(Message msg) {
        // super.onMessage runs first for every message; the cases below then act on the ids this
        // activity schedules.
        super.onMessage(msg);
        switch (msg.what) {
            case SCANME:
                refreshWifiList();
                break;
            case BLE_DISCONNECT:
                if (mHandler.hasMessages(CONNECT_TIME_OUT_MSG)) {
                    mHandler.removeMessages(CONNECT_TIME_OUT_MSG);
                }
                showBleDisconnectDialog();
                break;
            case 4001:
                if (weakReference.get() != null && !isFinishing()) {
                    checkDeviceStatus();
                }
                break;
            case 4002:
                if (weakReference.get() != null && !isFinishing()) {
                    queryDeviceOnline();
                }
                break;
            case SCAN_RETRY:
                // The 10 s reload runs only while reloading is enabled and
                // DeviceState.bleConnected is false.
                if (wifiQueryEnabled && !DeviceState.bleConnected) {
                    loadWifiList();
                }
                break;
            case SCAN_TIMEOUT:
                ToastUtils.showShortTextToast(getString(R.string.toast_wifi_scan_timeout));
                break;
            // The 30 s device-info window has run out: timedOut makes later replies get ignored,
            // and the list is read again unless the activity is finishing.
            case MSG_CONNECT_TIMEOUT:
                AppLogger.error(LOG_TAG, "  ==信息超时");
                timedOut = true;
                if (!isFinishing())
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.overtime), 0).show();
                if (!isFinishing())
                    restartWifiQueryNow();
                cancelTimeoutAndDismiss();
                break;
            // The 50 s connection window has run out: the dialogs close, connectFailed stops
            // further polling, the timeout toast shows only if no success arrived, and the list is
            // read again.
            case CONNECT_TIME_OUT_MSG:
                if (mHandler.hasMessages(CONNECT_TIME_OUT_MSG)) {
                    mHandler.removeMessages(CONNECT_TIME_OUT_MSG);
                }
                mHandler.sendEmptyMessage(-1);
                dismissProgressDialog();
                dismissPasswordDialog();
                connectFailed = true;
                if (!connected) {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.connect_overtime), 0).show();
                }
                restartWifiQueryNow();
                break;
            // Ends a connection attempt's wait: it cancels the 50 s timeout and hides the
            // progress.
            case 1002:
                if (mHandler.hasMessages(CONNECT_TIME_OUT_MSG)) {
                    mHandler.removeMessages(CONNECT_TIME_OUT_MSG);
                }
                mHandler.sendEmptyMessage(-1);
                dismissProgressDialog();
                break;
            case REQ_M1S_STATUS:
                final String smg = (String) msg.obj;
                AppLogger.error(LOG_TAG, "写入wifi密码结果返回：" + smg);
                M1sBaseEntity baseEntity = IotConnectionManager.getInstance().parseJson(M1sBaseEntity.class, null, smg);
                // On success, waits 1 s, resets the flags and asks for the connection status; the
                // reply comes back as analysisWifiStatusResult.
                if (baseEntity != null && baseEntity.getErrcode() == 0) {
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0039", ResourceUtils.getString(R.string.write_secret_success), smg, false, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00028", ResourceUtils.getString(R.string.write_secret_success), smg, false, System.currentTimeMillis());
                    // 密码写入成功，读取wifi的连接状态

                    AppLogger.info(LOG_TAG, "  写入密码成功");
                    M1sBleManager.writingSecret = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetFlags();
                            M1sBleManager.readingConnectStatus = M1sBleManager.requestWifiConnectionStatus();
                            AppLogger.info(LOG_TAG, "  写入密码成功, 读取wifi的连接状态");
                        }
                    }, 1000);
                } else {
                    // Errcode 33005 or 33017 opens the dialog from showAlreadyBoundDialog; every
                    // other failure sets DeviceState.wifiEnabled and ends the wait. Both cases
                    // close the password dialog and read the list again.
                    boolean bound = false;
                    if (baseEntity != null && (baseEntity.getErrcode() == 33005 || baseEntity.getErrcode() == 33017)) {
                        showAlreadyBoundDialog();
                        bound = true;
                    }
                    if (!bound) {
                        AppLogger.error(LOG_TAG, "写入密码  读取失败:");
                        DeviceState.wifiEnabled = true;
                        mHandler.sendEmptyMessage(1002);
                    }
                    dismissPasswordDialog();
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0039", ResourceUtils.getString(R.string.write_secret_fail), smg, true, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00028", ResourceUtils.getString(R.string.write_secret_fail), smg, true, System.currentTimeMillis());
                    AppLogger.info(LOG_TAG, "  写入密码失败了鸭");
                    restartWifiQueryNow();
                }


                break;
            case 5:

                // The SSID is kept only when errcode is 0 and the name is non-blank; the reply is
                // still logged as a success in both cases.
                final String jsonStr = ( String ) msg.obj;

                WifiSsidEntity ssidEntity = IotConnectionManager.getInstance().parseJson(WifiSsidEntity.class, null, jsonStr);
                if (ssidEntity != null && ssidEntity.getErrcode() == 0 && !StringUtils2.isBlank(ssidEntity.getSsid())) {
                    AppLogger.error(LOG_TAG, "有wifi连接中" + ssidEntity.getSsid());
                    connectedSsid = ssidEntity.getSsid();
                    AppLogger.error("dev----", "======= 读取数据成功 " + connectedSsid);
                    if (wifiAdapter != null) {
                        wifiAdapter.setConnectedSsid(connectedSsid);
                    }
                }

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0006", ResourceUtils.getString(R.string.ble_get_wifi_ssid_connected), jsonStr, false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00011", ResourceUtils.getString(R.string.ble_get_wifi_ssid_connected), jsonStr, false, System.currentTimeMillis());
                break;
        }
    }

    private synchronized void showBleDisconnectDialog() {
        // M1sBleManager is told about the disconnect on every call, even when no dialog is shown.
        // Only one dialog is shown at a time; touching outside does not close it, and confirming
        // finishes with result 10.
        M1sBleManager.onDisconnected(true);
        if (isFinishing() || disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }

        disconnectDialog = new BaseTipsDialog(weakReference.get(), ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.i_know), R.style.MyDialog);
        disconnectDialog.setActionVisible(false);
        disconnectDialog.setListener(new com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                setResult(10);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.show();
    }

    private BaseCornorDialog tipsDialog = null;
    private BaseTipsDialog disconnectDialog = null;

    /**
     * Parses each IoT report; one with a nonzero errcode, or one that cannot be parsed, is logged
     * and dropped. Otherwise the progress is hidden, the report is handled by opt, and while
     * DeviceState.udpOnline is true it is also passed on as message 2002.
     */
    @Override
    public void onResult(String msg) {
        DeviceReportedData data = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, msg);
        if (data == null)
            return;
        if (data.getErrcode() != 0) {
            AppLogger.error(LOG_TAG, "处理异常：" + data.getErrcode());
            return;
        } else {
            mHandler.sendEmptyMessage(-1);
            dismissProgressDialog();
            parseReportResult(data.getOpt(), msg);
            if (DeviceState.udpOnline) {
                Message message = new Message();
                message.what = 2002;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        }

    }


    @Override
    protected void parseReportResult(int opt, String msg) {
        switch (opt) {
            // A recording report with status 1 while the caller is M1sManageActivity shows a
            // toast, opens the manage screen and finishes this one.
            case 61002:
                //上报录音状态通知
                AppLogger.error( LOG_TAG , "上报录音状态通知:" + msg );
                RecordStatusEntity statusEntity= IotConnectionManager.getInstance().parseJson( RecordStatusEntity.class,null,msg );
                if ( statusEntity.getStatus()==1&&source.equalsIgnoreCase( "M1sManageActivity" ) ){
                    // 正在录音跳转录音页
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeCustomToast( ResourceUtils.getString( R.string.m1s_doingrecord ),0 ).show();
                            UserSessionHelper.startM1sManage(weakReference.get(),null);
                            finish();

                        }
                    } );

                }

                break;
            case 62001:
                AppLogger.error(LOG_TAG,"network m1sinfo:"+msg);
                M1sInfoEntity m1sInfo = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, msg);

                if (m1sInfo!=null){
                    if (m1sInfo.getEncrypt() == 1){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                }


                break;
            default:

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume makes this activity the result listener again after another
        // screen has taken that role.
        IotConnectionManager.getInstance().setResultListener(this);
    }

    @Override
    public void onError(int opt, int optnum, int errorCode) {
        // Any IoT error hides the progress; errorCode 61005, or opt 62002 with 32036, is passed on
        // as message 32036.
        mHandler.sendEmptyMessage(-1);
        dismissProgressDialog();
        if (errorCode == 61005) {
            mHandler.sendEmptyMessage(32036);
        }
        if (opt == 62002 && errorCode == 32036) {
            mHandler.sendEmptyMessage(32036);
        }
    }

    @Override
    public void onOperationResult(int method, OperationResult entity, int code) {
        // Code -111 only cancels the 30 s timeout and hides the progress; code 4002, the code
        // requestDeviceStatus uses, goes on to handleActiveStatus.
        AppLogger.error(LOG_TAG,"onOperationResult "+method+" "+code);
        if (code == -111) {
            cancelTimeoutAndDismiss();
        } else {
            switch (code) {
                case 4002:
                    cancelTimeoutAndDismiss();
                    handleActiveStatus(entity);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the status URL from the serial and MAC as query parameters and sends it with
     * requestNet under code 4002; the answer arrives in onOperationResult.
     */
    private void requestDeviceStatus(String sn, String mac) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            String requestUrl = "https://www.service.example/AppAdaptService/v1/m1s/status?snId=" + sn + "&macAddr=" + mac;
            jsonObject.put("requestUrl", requestUrl);
            AppLogger.error(LOG_TAG, "=== 请求获取设备激活状态 sn = " + requestUrl);
            requestNet(4002, false, jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.error(LOG_TAG, "设备激活状态");
        }
    }

    /**
     * The result is cast to M1sStatusEntity. Code "000000" with active and bound goes to
     * matchBindDevice; not active opens DeviceActiveActivity (REQ_ACTIVE), with an extra flag when
     * the device is gifted; active but unbound opens DeviceBindActivity (REQ_BIND). "300001" shows
     * an invalid-serial toast.
     */
    private void handleActiveStatus(OperationResult res) {
        M1sStatusEntity parts;
        if (res != null) {
            parts = ( M1sStatusEntity )res;
            AppLogger.error(LOG_TAG, "来源"+source);
            AppLogger.error( LOG_TAG , "result " + res );
            if ("000000".equalsIgnoreCase(parts.getCode())) {
                reportActiveStatus(parts, false);
                if (parts.isActive() && parts.isBound()) {
                    matchBindDevice();
                    return;
                }

                if (!parts.isActive()) { // 跳激活界面
                    Intent intent = new Intent(this, DeviceActiveActivity.class);
                    if (!StringUtils2.isBlank(source)) {
                        intent.putExtra("source", source);
                    }
                    if (!StringUtils2.isBlank(deviceSn)) {
                        intent.putExtra("sn", deviceSn);
                    }
                    if (!StringUtils2.isBlank(deviceMac)) {
                        intent.putExtra("mac", deviceMac);
                    }
                    if (parts.isGifted()) {
                        intent.putExtra("active from m1", true);
                    }

                    startActivityForResult(intent, REQ_ACTIVE);
                } else { // 跳绑定界面
                    Intent intent = new Intent(this, DeviceBindActivity.class);
                    if (!StringUtils2.isBlank(source)) {
                        intent.putExtra("source", source);
                    }
                    if (!StringUtils2.isBlank(deviceSn)) {
                        intent.putExtra("sn", deviceSn);
                    }
                    if (!StringUtils2.isBlank(deviceMac)) {
                        intent.putExtra("mac", deviceMac);
                    }
                    intent.putExtra("isActive", parts.isActive());
                    startActivityForResult(intent, REQ_BIND);
                }
            } else if ("300001".equalsIgnoreCase(parts.getCode())) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.invalid_sn), 0).show();
                reportActiveStatus(parts, true);
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.request_error), 0).show();
            }
        } else {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.request_error), 0).show();
        }
    }

    @Override
    public void onCommandRetry(String payload) {
        // The retried payload is passed on as message 32000.
        Message msg = Message.obtain();
        msg.what = 32000;
        msg.obj = payload;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNetworkTimeout() {
        // Only the progress is hidden; no timeout message or retry is touched.
        mHandler.sendEmptyMessage(-1);
        dismissProgressDialog();
    }

    /**
     * Looks for the first bound entry whose Bluetooth address equals DeviceState.udpAddress,
     * copies its fields into DeviceState, and starts the online check. With no match or no list it
     * shows a toast and reloads the list from the server, without matching again.
     */
    private void matchBindDevice() {
        List<BindDeviceEntity> deviceList = DeviceState.bindDeviceList;
        if (deviceList != null && deviceList.size() != 0) {
            for (BindDeviceEntity device : DeviceState.bindDeviceList) {
                AppLogger.error( LOG_TAG , " " + device + " " + DeviceState.udpAddress );
                if (device.getDeviceBluetooth().equals(DeviceState.udpAddress)) {
                    DeviceState.udpAddress = device.getDeviceBluetooth();
                    DeviceState.deviceIp = device.getSnId();
                    DeviceState.hotspotName = device.getSnIdtxt();
                    DeviceState.hotspotPassword = device.getMacAddr();
                    DeviceState.m1sDeviceNameValue = device.getDeviceName();
                    DeviceState.m1sSecret = device.getDeviceSecret();
                    DeviceState.appDeviceNameValue = device.getUserDeviceName();
                    DeviceState.appDeviceSecretValue = device.getUserDeviceSecret();
                    checkDeviceStatus();
                    return;
                }
            }
        }
        // 本地没有设备信息需要查询一下
        ToastUtils.showShortTextToast( "信息获取失败" );
        fetchBindDevices();
    }
}
