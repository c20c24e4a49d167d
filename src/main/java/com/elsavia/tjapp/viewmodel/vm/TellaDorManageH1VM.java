/*
 * Drives the recorder management screen. It picks a BLE or Wi-Fi command model at construction,
 * keeps the current device info and the server's OTA version info, and forwards both to the view
 * adapter. A main-looper handler carries retries and timeouts: device info is re-requested six
 * seconds after a failed or empty reply, the OTA check repeats every six seconds until version
 * info arrives, and unbinding gets thirty seconds before the BLE link is dropped. registerEventBus
 * loads the cached device and starts the OTA check, and onResume refreshes device info. destroy
 * cancels the request, clears pending messages and resets state.
 */
package com.elsavia.tjapp.viewmodel.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.DeviceUpdateReqEntity;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorManager.DeviceModel;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.viewmodel.viewadapter.TellaDorManageH1ViewAdapter;
import com.iflytek.common.utils.StringUtils;

import sdk.core.DeviceStatus;

import java.util.HashMap;

import io.reactivex.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ota2.ResultListener;

import app.ota3.DeviceCommandModel;
import app.ota3.OtaPushModel;

import listeners.ResultCallback;

import certification.SharedPrefsUtil;

import app.prefs2.PrefKeys;

import log.AppLogger;

import app.hardware.HardwareComponent;

import device.pen.TellaDorConnectEvent;

import ota.ble2.BleOtaManager;

import io.reactivex.disposables.Disposable;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * 录音笔管理页面
 */
public class TellaDorManageH1VM extends BaseViewModel<TellaDorManageH1ViewAdapter> {
    /**
     * Latest device info. It is seeded from TellaDorManager in registerEventBus, replaced by each
     * non-null reply, and set to null in destroy.
     */
    private A1DeviceInfo device;
    private static final String TAG = TellaDorManageH1VM.class.getSimpleName();
    private Handler handler;
    private DeviceCommandModel deviceManager;
    /**
     * Stays null until the OTA check succeeds; while it is null, fetchOtaVersion keeps
     * rescheduling itself.
     */
    private DeviceVersionEntity versionInfo;
    /**
     * 是否有可用的新版本
     */
    private boolean updating;
    /**
     * In-memory flag flipped by toggleLightSetting; it starts false on each new instance.
     */
    private boolean lightOn;
    /**
     * Subscription of the running OTA request. While it is non-null and not disposed, a request is
     * in flight and a second one is blocked.
     */
    private Disposable disposable;

    public TellaDorManageH1VM(TellaDorManageH1ViewAdapter viewAdapter) {
        super();
        this.viewAdapter = viewAdapter;
        // Fallback model used when the hardware is neither H1 BLE nor H1 Wi-Fi.
        deviceManager = new DeviceCommandModel();

        if (HardwareComponent.getInstance().isH1Ble()) {
            deviceManager = HardwareComponent.getInstance().createBleHandler();
        } else if (HardwareComponent.getInstance().isH1Wifi()) {
            deviceManager = HardwareComponent.getInstance().createWifiHandler();
        }


        // Message 1002 re-runs the device fetch and 1003 the OTA fetch, both unless destroyed.
        // Message 4 disconnects after an unbind timeout or error, and 1001 closes the upgrade
        // success dialog. Returning false lets Handler also run its own handleMessage.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    // 重新获取设备信息
                    case 1002:
                        if (!destroyed) {
                            fetchCurrentDevice();
                        }

                        break;
                    // 重新获取 OTA 版本
                    case 1003:
                        if (!destroyed) {
                            fetchOtaVersion();
                        }
                        break;
                    // 解绑超时或失败
                    case 4:
                        resetDeviceState();
                        break;
                    // 关闭升级成功弹窗
                    case 1001:
                        viewAdapter.dismissSuccessDialog();
                        break;
                }
                return false;
            }
        });

    }

    private void fetchCurrentDevice() {
        AppLogger.debug(TAG, "inner getCurrentDeviceInfo");
        deviceManager.getDeviceInfo(deviceInfoCallback);
    }

    private void resetDeviceState() {
        // Disconnects BLE through the shared model, then closes the unbinding dialog if it is
        // still open.
        HardwareComponent.getInstance().getBleModel().connect(false, null);

        viewAdapter.dismissCancelingDialogIfAlive();
    }

    private ResultCallback statusListener = new ResultCallback() {
        @Override
        public void onResult(DeviceStatus status) {
            // Status callbacks are posted to the main-looper handler so the battery view is
            // updated on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewAdapter.updateBatteryStatus(status);
                }
            });

        }
    };


    /**
     * A successful reply with data is also cached in TellaDorManager. A null result or an error
     * retries after six seconds through message 1002, and the handler skips that retry once the
     * screen is destroyed.
     */
    private ResultListener<A1DeviceInfo> deviceInfoCallback = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onSuccess(A1DeviceInfo result) {

            if (result != null) {
                device = result;
                TellaDorManager.getInstance().setDeceiveInfo(device);
                viewAdapter.updateDeviceInfo(device, versionInfo);
            } else {
                handler.sendEmptyMessageDelayed(1002,
                        6000L);
            }

        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            handler.sendEmptyMessageDelayed(1002,
                    6000L);
        }
    };

    /**
     * 固件版本号去掉分隔符后是否不小于 100001
     *
     */
    public boolean isVersionAtLeast100001() {
        // No device, or an empty firmware string, counts as below the threshold.
        if (device == null || StringUtils.isEmpty(device.getFwVersion())) {
            return false;
        }

        if (device != null) {
            // Splits on dots and newlines and joins the pieces. So "1.00.001" becomes "100001" and
            // passes, while "1.0.1" becomes "101" and fails. A non-numeric piece makes
            // Integer.valueOf throw NumberFormatException.
            String[] nums = device.getFwVersion().split("[.\n]");

            String s = "";
            for (String num : nums) {
                s += num;
            }
            if (Integer.valueOf(s) >= 100001) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public void unbindDevice(boolean toAppear) {
        // When toAppear is true, a status query is sent first with no listener, so its result is
        // not used here.
        if (toAppear) {
            HardwareComponent.getInstance().createBleHandler().queryStatus(null);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (AccountManager.getInstance().isLogin()) {
            map.put("userId", AccountManager.getInstance().getmUserid());
        }
        if (!StringUtil.isEmpty(TellaDorManager.getInstance().getDeviceSn())) {
            map.put("sn", TellaDorManager.getInstance().getDeviceSn());
        }
        map.put("type", toAppear + "");
        // The analytics event carries userId and sn only when they are available, plus toAppear as
        // "true" or "false".
        IDataUtils.reportEventInModule("AH2", "AH20008", map);
        String userId = AccountManager.getInstance().getmUserid();

        // Arms a 30-second timeout. If neither callback arrives, message 4 disconnects BLE and
        // closes the dialog.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 30000L);
        HardwareComponent.getInstance().createBleHandler().sendCommand(userId,
                new ResultListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        AppLogger.debug(TAG, "解绑成功");
                        handler.removeMessages(4);

                        // After unbinding succeeds, the cached device entry is dropped,
                        // autoCleanFileKey is reset to false, BLE is disconnected and the
                        // manager's device state is cleared before the dialog closes.
                        if (device != null) {
                            TellaDorManager.getInstance().removeCachedDevice(device.getBlueAddr());
                        }
                        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoCleanFileKey, false);

//打点
                        IDataUtils.reportDeviceEvent();
                        HardwareComponent.getInstance().getBleModel().
                                connect(false, null);
                        TellaDorManager.getInstance().clearDeviceState();

                        viewAdapter.dismissCancelingDialog();


                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppLogger.debug(TAG, "解绑失败");
                        handler.removeMessages(4);
                        // The pending timeout is replaced by an immediate message 4, so an error
                        // takes the same reset path as a timeout.
                        handler.sendEmptyMessage(4);
                        IDataUtils.reportDeviceErrorCode(errorCode + "");
                        viewAdapter.dismissCancelingDialogIfAlive();
                    }
                });

    }

    public boolean isUpdating() {
        return updating;
    }

    public void fetchOtaVersion() {
        AppLogger.debug(TAG, "start getOtaVersion");
        // Once version info exists, the check stops and any pending retry is removed.
        if (versionInfo != null) {
            handler.removeMessages(1003);
            return;
        }
        // Scheduled before the null-device and in-flight checks, so polling continues every six
        // seconds even when the method returns early below.
        handler.sendEmptyMessageDelayed(1003, 6000L);

        if (device == null) {
            return;
        }
        AppLogger.debug(TAG, "inner getOtaVersion");
        DeviceModel type = TellaDorManager.getInstance().getDeviceModel();
        // Defaults to model "A1" with type 8. B1 maps to "B1" with 10, and H1 or H1PRO map to "H1"
        // with 20. Any other model keeps the A1 values.
        int deviceType = 8;
        String model = "A1";
        if (type != DeviceModel.A1) {
            if (type == DeviceModel.B1) {
                model = "B1";
                deviceType = 10;
            } else if (type == DeviceModel.H1 || type == DeviceModel.H1PRO) {
                model = "H1";
                deviceType = 20;
            }
        }

        // A request still in flight takes precedence; the retry scheduled above tries again later.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = null;
        DeviceUpdateReqEntity reqEntity = new DeviceUpdateReqEntity(device.getFwVersion(), model, deviceType);

        // The call runs on the io scheduler and its result is delivered on the main thread, so the
        // view calls in onNext run on the UI thread.
        ApiClient.getInstance().getApiService().checkDeviceUpdate(reqEntity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseData<DeviceVersionEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ResponseData<DeviceVersionEntity> response) {
                AppLogger.debug(TAG, "getOtaVersion result:" + response + ",当前deviceInfo:" + response);
                AppLogger.debug(TAG, "获取OTA的信息：" + response);
                if (response != null && response.isOpeSuccess()) {
                    versionInfo = response.getBiz();
                    viewAdapter.updateDeviceInfo(device, versionInfo);


                    // Only a compareFirmwareVersion result of 1 marks an update as available. Any
                    // other result shows no indicator and no dialog.
                    if (1 == TellaDorManager.getInstance().compareFirmwareVersion(device.
                            getFwVersion(), versionInfo.getLatestVersion())) {
                        updating = true;
                        viewAdapter.showNewVersion(versionInfo);
                        //没有点击不再提示时检测是否提示

                        String notipVersions = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.noUpdateTipVersKey);

                        // Versions the user chose not to be reminded of are kept in one string. A
                        // substring match on the latest version suppresses the dialog, but the
                        // new-version indicator above is still shown.
                        if (!TextUtils.isEmpty(notipVersions) && notipVersions.contains(versionInfo.getLatestVersion())) {
                            return;
                        }
                        // The first argument is true only when the update field equals "2". The
                        // lambda runs onRetry.
                        viewAdapter.showOtaDialog("2".equals(versionInfo.getUpdate()), device, versionInfo, () -> onRetry());
                    }
                }

                disposable = null;
            }

            // Shows the success dialog, closes it two seconds later through message 1001, and
            // re-reads device info so the new firmware version appears.
            private void onRetry() {
                viewAdapter.showOtaSuccess(device);
                handler.sendEmptyMessageDelayed(1001, 2000L);
                fetchCurrentDevice();
            }

            @Override
            public void onError(Throwable e) {
                disposable = null;
            }

            @Override
            public void onComplete() {
                disposable = null;
            }
        });
    }

    public A1DeviceInfo getDevice() {
        return device;
    }

    public DeviceVersionEntity getVersionInfo() {
        return versionInfo;
    }

    public void setPowerOffTime(int index) {
        // The device's answer, not the requested index, is stored in device and shown. Errors pass
        // their code to the adapter.
        deviceManager.queryIndex(index, new ResultListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (device != null) {
                    device.setPowerOffTime(result);
                }

                viewAdapter.setPowerOffTime(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                viewAdapter.onPowerStateChanged(errorCode);
            }
        });

    }

    public void toggleLightSetting() {
        lightOn = !lightOn;
        viewAdapter.setOptionChecked(lightOn);
        // Saved under autoCleanFileKey, the same key that unbindDevice resets to false.
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoCleanFileKey, lightOn);
    }

    public void toggleRecLight() {
        if (device == null) {
            return;
        }

        // Sends the opposite of the current state: 1 becomes 0, and any other value becomes 1. The
        // value the device returns is what gets stored.
        int val = device.getRecLightCtrl() == 1 ? 0 : 1;
        deviceManager.queryValue(val, new ResultListener<Integer>() {

            @Override
            public void onSuccess(Integer result) {
                if (device != null) {
                    device.setRecLightCtrl(result);
                    viewAdapter.setRecLightChecked(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 连接监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        if (event == null) {
            return;
        }

        // A connect schedules an OTA check. A disconnect closes the page unless an OTA transfer is
        // waiting on BLE.
        if (event.isConnected()) {
            viewAdapter.scheduleOtaCheck();
        } else {
            if (OtaPushModel.bleWaiting) {
                AppLogger.debug(TAG, "收到了断开连接,但是正在升级所以不退出");
                return;
            }
            viewAdapter.closePage();

        }

    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Starts from the device cached in TellaDorManager and shows it with whatever version info
        // exists before the OTA check returns.
        device = TellaDorManager.getInstance().getDeviceInfo();
        viewAdapter.updateDeviceInfo(device, versionInfo);
        fetchOtaVersion();
        // Registers statusListener for battery updates; destroy passes null to remove it.
        BleOtaManager.getInstance().setRecordConfig(statusListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling the request and clearing all handler messages stops the device and OTA retry
        // loops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        handler.removeCallbacksAndMessages(null);
        BleOtaManager.getInstance().setRecordConfig(null);
        device = null;
        versionInfo = null;
        HardwareComponent.getInstance().createBleHandler().removeDeviceInfoCallback(deviceInfoCallback);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Device info is refreshed each time the screen resumes.
        fetchCurrentDevice();

    }

}
