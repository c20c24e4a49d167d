/*
 * Switches the pen's transfer link between Bluetooth and Wi-Fi, and reconnects Bluetooth when
 * Wi-Fi ends or fails. onWifiClick picks the direction from the current device type. For BLE it
 * goes through switchToWifi, which cancels file sync, then connectWifi, which saves the BLE device
 * and info, tells the device to enable Wi-Fi and runs innerConnect four seconds later. For Wi-Fi
 * it cancels sync and calls stopWifi. A Wi-Fi failure and a successful stop both post disconnect
 * events and schedule connectToBle on mainHandler, while a successful connection restarts sync;
 * destroy clears all pending delayed tasks.
 */
package com.elsavia.tjapp.viewmodel.vm;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.entity.WifiPointEntity;
import com.elsavia.tjapp.entity.event.WifiConnectEvent;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.sellelia.sdk.common.entity.ResponseBean2;
import com.iflytek.common.utils.StringUtils;

import java.util.HashMap;

import ota.ble2.BleOtaManager;
import ota.ble2.WifiHelper;
import listeners.ResponseListener;
import app.device2.DeviceType;
import device.pen.TellaDorConnectEvent;
import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota2.LoadCallback;
import app.ota2.ProgressCallback;
import app.ota2.ResultListener;
import certification.SharedPrefsUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接logic vm
 */
public class HomePageConnectVM extends BaseViewModel<HomePageConnectViewAdapter> {
    private static final String TAG = "HomePageConnectVM";

    /**
     * True from connectWifi until innerConnect's callback reports success or failure; read through
     * isWifiSwitching.
     */
    private boolean wifiSwitching = false;
    /**
     * Guards connectToBle against overlapping attempts; cleared by either BLE callback and by
     * innerConnect.
     */
    private boolean bleConnecting = false;
    private A1DeviceInfo deviceInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in connectWifi and reused by connectToBle to reconnect after Wi-Fi ends.
     */
    private BlueToothEntity bluetoothDevice;

    /**
     * A second call while an attempt is outstanding only logs and returns. Otherwise it calls
     * onConnectFailed on the adapter, then sends the device saved by connectWifi to the BLE model;
     * the callbacks only clear the guard.
     */
    public void connectToBle() {
        if (bleConnecting) {
            AppLogger.debug(TAG, "connectToBle 已经在连接了");
            return;
        }
        bleConnecting = true;
        viewAdapter.onConnectFailed();
        AppLogger.debug(TAG, "connectToBle");
        HardwareComponent.getInstance().getBleModel().send(bluetoothDevice, new LoadCallback<BlueToothEntity>() {
            @Override
            public void onError(int errorCode, String message) {
                AppLogger.debug(TAG, StringUtils.combineString("connectToBle fail errorcode->", errorCode, ",message->", message));
                bleConnecting = false;
            }

            @Override
            public void onSuccess(BlueToothEntity data) {
                bleConnecting = false;
            }
        });
    }

    public void connectWifi() {
        AppLogger.debug(TAG, "开始连接WIFI");
        // Both values are read from the BLE model before the enable-Wi-Fi command is sent.
        // deviceInfo feeds buildWifiEntity, and bluetoothDevice is needed later by connectToBle.
        bluetoothDevice = (BlueToothEntity) HardwareComponent.getInstance().getBleModel().getCurrentItem();
        deviceInfo = (A1DeviceInfo) HardwareComponent.getInstance().getBleModel().getResult();
        viewAdapter.postDoneEvent();
        wifiSwitching = true;
        // Sends the command that enables the device's Wi-Fi; its callbacks only report analytics
        // and do not gate the steps that follow.
        BleOtaManager.getInstance().setWifiEnabled(1, new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 value) {
                AppLogger.debug(TAG, "关闭蓝牙开启Wifi命令发送成功");
                IDataUtils.reportFlowEvent("FlowId", "F120002", "ModuleId", "F12", "result", "success");
            }

            @Override
            public void onError(int errorCode) {
                AppLogger.debug(TAG, "setDeviceWifiSwitch onError");
                IDataUtils.reportFlowEvent("FlowId", "F120002", "ModuleId", "F12", "result", "fail");
            }
        });
        viewAdapter.postStartEvent();
        // innerConnect runs after a fixed four-second delay, whether or not the command above has
        // answered; destroy removes it if it is still pending.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                innerConnect();
            }
        }, 4 * 1000);
    }

    public void refreshViewState() {
        viewAdapter.onConnectSuccess();
        viewAdapter.postCancelEvent();
    }

    public boolean isWifiSwitching() {
        return wifiSwitching;
    }

    /**
     * connectStart is taken before the request so both callbacks can report the elapsed
     * milliseconds; for example, a start at 10 000 and an answer at 12 500 gives time "2500".
     * bleConnecting is cleared here so the connectToBle retry scheduled on failure is not turned
     * away by the guard.
     */
    private void innerConnect() {
        long connectStart = System.currentTimeMillis();
        AppLogger.debug(TAG, "innerConnect ------>>>>>> ");
        WifiPointEntity wifiEntry = buildWifiEntity();
        bleConnecting = false;
        HardwareComponent.getInstance().getWifiModel().send(wifiEntry, new LoadCallback<WifiPointEntity>() {
            @Override
            public void onError(int errorCode, String message) {
                // The failure path resets the view, broadcasts that both the pen and Wi-Fi are
                // disconnected, and retries Bluetooth one second later. Error code -1000 is
                // treated as an unexpected Wi-Fi drop and any other code as a failure to start
                // Wi-Fi, each with its own toast.
                wifiSwitching = false;
                viewAdapter.postIdleEvent();
                viewAdapter.onConnectFailed();
                // A false TellaDorConnectEvent also makes a registered H1OtaVM cancel its update
                // unless OtaPushModel.bleWaiting is set.
                EventBus.getDefault().post(new TellaDorConnectEvent(false));
                EventBus.getDefault().post(new WifiConnectEvent(false));
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectToBle();
                    }
                }, 1000);
                if (errorCode == -1000) {
                    AppLogger.debug(TAG, "Wifi连接意外断开了");
                    ToastUtil.showShortTextToast("Wifi意外断开了");
                } else {
                    ToastUtil.showShortTextToast("wifi快传开启失败");
                    AppLogger.debug(TAG, "Wifi开启失败：" + errorCode);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("time", "" + (System.currentTimeMillis() - connectStart));
                IDataUtils.reportEventInModule("XN", "XNAH004", params);
            }

            @Override
            public void onSuccess(WifiPointEntity data) {
                wifiSwitching = false;
                AppLogger.debug(TAG, "Wifi开启成功：" + data);
                viewAdapter.postIdleEvent();
                viewAdapter.onConnectSuccess();
                viewAdapter.postRetryEvent();
                HashMap<String, String> params = new HashMap<>();
                params.put("time", "" + (System.currentTimeMillis() - connectStart));
                IDataUtils.reportEventInModule("XN", "XNAH003", params);
                EventBus.getDefault().post(new WifiConnectEvent(true));
                // Sync restarts one second after the success broadcast; the delayed task is
                // dropped if destroy runs first.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debug(TAG, "连接WIFI成功开始获取设备信息");
                        if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                            HomePageVMManager.getInstance().getSyncFileVM().startSync();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Stores the received device info in TellaDorManager when it is not null, and restarts sync
     * whether the request succeeded or failed; destroy removes this callback from the Wi-Fi
     * handler.
     */
    private ResultListener<A1DeviceInfo> deviceInfoCallback = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onSuccess(A1DeviceInfo data) {
            AppLogger.debug(TAG, "获取设备信息成功");
            if (data != null)
                TellaDorManager.getInstance().setDeceiveInfo(data);
            if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                HomePageVMManager.getInstance().getSyncFileVM().startSync();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            AppLogger.debug(TAG, StringUtils.combineString("获取设备信息失败,errorCode->", errorCode, ",message->", message));
            if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                HomePageVMManager.getInstance().getSyncFileVM().startSync();
            }
        }
    };

    /**
     * The first value is "ELSAVIA_" plus the last five SN characters. For example, SN "AB1234567"
     * gives "ELSAVIA_34567". An SN shorter than five throws StringIndexOutOfBoundsException, and a
     * null deviceInfo returns null.
     */
    private WifiPointEntity buildWifiEntity() {
        if (deviceInfo == null) return null;
        return new WifiPointEntity("ELSAVIA_" + deviceInfo.getSn().substring(deviceInfo.getSn().length() - 5), "IFLYRECH1");
    }

    /**
     * A BLE device is switched to Wi-Fi and a Wi-Fi device back to Bluetooth; any other device
     * type does nothing.
     */
    public void onWifiClick() {
        AppLogger.debug(TAG, "点击了开启WIFI快传");
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
            IDataUtils.startFlow("F12");
            IDataUtils.updateFlow("F12", "F120001", "clickStartWifi");
            HardwareComponent.getInstance().logEvent("ABH200", "ABH200001", "H1", "WIFI", null);
            IDataUtils.reportFlowEvent("FlowId", "F120001", "ModuleId", "F12", "SN", TellaDorManager.getInstance().getDeviceSn());
            // On Android 10 (Q) and later the phone's own Wi-Fi must already be on; otherwise a
            // toast is shown and the switch stops here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !WifiHelper.getInstance().isWifiEnabled()) {
                AppLogger.debug(TAG, "但是WIFI没开启所以弹个提示就直接返回了");
                ToastUtil.showShortTextToast(ElsaviaTjApplication.getAppContext().getString(R.string.go_open_wifi));
                IDataUtils.reportFlowEvent("FlowId", "F120002", "ModuleId", "F12", "result", "wlan not open");
                return;
            }
            // Until NO_LONGER_REMIND_SMART_WLAN is stored as true, the click only posts the stop
            // event to the adapter, and switchToWifi is not called from here.
            final boolean noLongerRemindSmartWlan = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "NO_LONGER_REMIND_SMART_WLAN", false);
            if (!noLongerRemindSmartWlan) {
                viewAdapter.postStopEvent();
                return;
            }
            switchToWifi();
        } else if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_WIFI) {
            AppLogger.debug(TAG, "点击了结束WIFI快传");
            IDataUtils.updateFlow("F12", "F120010", "clickStopWifi");
            IDataUtils.endFlow("F12");
            IDataUtils.reportFlowEvent("FlowId", "F120010", "ModuleId", "F12", "SN", TellaDorManager.getInstance().getDeviceSn());
            // Sync is cancelled without waiting for the result, and Wi-Fi is stopped straight
            // away.
            if (HomePageVMManager.getInstance().getSyncFileVM() != null)
                HomePageVMManager.getInstance().getSyncFileVM().cancelSyncThen("点击切换到BLE", null);
            stopWifi();
        }
    }

    /**
     * connectWifi runs only from the sync cancellation callbacks, on success or error alike, so
     * the switch starts after cancellation has answered. If there is no sync view model,
     * connectWifi is not reached.
     */
    public void switchToWifi() {
        viewAdapter.postDoneEvent();
        if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
            HomePageVMManager.getInstance().getSyncFileVM().cancelSyncThen("点击切换到WIFI了", new ResultListener<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    connectWifi();
                }

                @Override
                public void onError(int errorCode, String message) {
                    connectWifi();
                }
            });
        }
    }

    /**
     * Removing all callbacks and messages with null cancels the delayed innerConnect,
     * connectToBle, toast and sync tasks, so none of them runs after destruction.
     */
    @Override
    public void destroy() {
        super.destroy();
        mainHandler.removeCallbacksAndMessages(null);
        HardwareComponent.getInstance().createWifiHandler().removeDeviceInfoCallback(deviceInfoCallback);
    }

    /**
     * Asks the Wi-Fi model to disconnect. On success it shows the Wi-Fi-closed toast after one
     * second, marks the view disconnected, posts disconnect events and reconnects Bluetooth after
     * two seconds. onProgress only logs.
     */
    public void stopWifi() {
        HardwareComponent.getInstance().getWifiModel().connect(false, new ProgressCallback() {
            @Override
            public void onProgress(int value) {
                AppLogger.debug(TAG, "结束Wifi快传失败");
            }

            @Override
            public void onSuccess(Object data) {
                AppLogger.debug(TAG, "WIFI断开回调成功");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongTextToast(ElsaviaTjApplication.getAppContext().getString(R.string.already_close_wifi));
                    }
                }, 1000);
                viewAdapter.onConnectFailed();
                EventBus.getDefault().post(new TellaDorConnectEvent(false));
                EventBus.getDefault().post(new WifiConnectEvent(false));
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectToBle();
                    }
                }, 2000);
            }
        });
    }
}
