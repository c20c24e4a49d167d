/*
 * Connects to a Bluetooth device, binds the current user to it, then fetches its device info,
 * reporting through the inherited listener fields. Control runs through chained callbacks:
 * connectEntity starts bleManager.connect, and bleConnectListener.connected() binds the user with
 * bindCallback. A successful bind requests device info with deviceInfoCallback, which marks the
 * connection successful, stores the info and, when the network is up, queries activation by serial
 * number. disconnect unbinds with unbindCallback, which clears local device state whatever the
 * server answers. The inherited connecting and disconnecting flags keep a second connect or
 * disconnect from starting while one is in progress.
 */
package com.elsavia.tjapp.connecth1.model;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.bl.careobstacle.CareObstacleHelper;
import com.elsavia.tjapp.connecth1.interfaces.ConnectListener;
import com.elsavia.tjapp.connecth1.interfaces.DeviceConnectCallback;
import com.elsavia.tjapp.connecth1.interfaces.DisconnectListener;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.entity.response.A1ActiveEntity;
import com.elsavia.tjapp.net.retrofit.ApiService;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.tellador.A1DeviceManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.Analytics;
import com.elsavia.tjapp.utils.IDataUtils;

import zy.ActiveEvent;
import zy.AppConstants;
import zy.BindManager;
import zy.BleConnectListener;
import zy.BleManager;
import zy.NetworkUtils;
import zy.ResultCallback;
import zy.ayg;
import zy.ayl;
import zy.ayo;
import zy.bcq;

public class OldBleConnectModel2 extends AbstractConnectModel<BlueToothEntity, A1DeviceInfo> {
    private static final String TAG = "OldBleConnectModel2";
    private BleManager bleManager;
    private DeviceBinder deviceBinder;

    /**
     * Start of the connect chain: once the link is up it binds the entity's bind user id with true
     * (disconnect calls the same method with false to unbind), while a link error goes straight to
     * the failure path.
     */
    private BleConnectListener bleConnectListener = new BleConnectListener() {
        @Override
        public void connected() {
            BindManager.getInstance().bindUser(entity.getBindUserId(), true, bindCallback);
        }

        @Override
        public void onError(int errorCode) {
            onConnectFailed();
        }
    };

    /**
     * Each model owns its own BleManager and DeviceBinderImpl; the binder is first used only after
     * a successful bind.
     */
    public OldBleConnectModel2() {
        bleManager = new BleManager();
        deviceBinder = new DeviceBinderImpl();
    }

    /**
     * Success and error both run handleUnbindResult, so the local cleanup happens even when the
     * server call fails.
     */
    private ResultCallback<BaseBean> unbindCallback = new ResultCallback<BaseBean>(BaseBean.class) {
        @Override
        protected void onResult(BaseBean baseBean) {
            handleUnbindResult(baseBean);
        }

        @Override
        protected void onError(String code, String message) {
            handleUnbindResult(null);
        }

        // Clears the stored Bluetooth address of the current device (skipped when there is none),
        // stores false under A1_BIND_KEY, drops the BindManager link and the A1DeviceManager
        // cache, then reports through onBindFailed in both outcomes.
        protected void handleUnbindResult(BaseBean baseBean) {
            if (A1DeviceManager.getInstance().getCurrentDevice() != null) {
                A1DeviceManager.getInstance().clearBlueAddress(A1DeviceManager.getInstance().getCurrentDevice().getBlueAddr());
            }
            CareObstacleHelper.saveBoolean(ElsaviaTjApplication.getAppContext(), AppConstants.A1_BIND_KEY, false);
            BindManager.getInstance().disconnect();
            A1DeviceManager.getInstance().clearCache();
            onBindFailed();
        }
    };

    /**
     * An error from the bind request ends the connect attempt without calling
     * BindManager.disconnect, unlike the rejected-bind branch below.
     */
    private ResultCallback<BaseBean> bindCallback = new ResultCallback<BaseBean>(BaseBean.class) {
        @Override
        protected void onResult(BaseBean baseBean) {
            handleBindResult(baseBean);
        }

        @Override
        protected void onError(String code, String message) {
            onConnectFailed();
        }

        protected void handleBindResult(BaseBean baseBean) {
            // Bluetooth may have been turned off while the bind request was pending, so the
            // attempt fails before the result is examined.
            if (!bleManager.isBluetoothEnabled()) {
                onConnectFailed();
                return;
            }
            if (baseBean.isSuc()) {
                // The binder's general callback is cleared first; the device info result comes
                // back through deviceInfoCallback.
                deviceBinder.setCallback(null);
                deviceBinder.requestDeviceInfo(deviceInfoCallback);
            } else {
                // A rejected bind fails the attempt, drops the BLE link and reports the fixed code
                // 100022 both to IDataUtils and as analytics step A1_00007 with the user id.
                onConnectFailed();
                BindManager.getInstance().disconnect();
                IDataUtils.reportBindError("100022");
                Analytics.recordFlow(Analytics.getFlowKey(), "7",
                        "A1_00007", "设置用户信息userID",
                        "bindSuc:false, user:" + AccountManager.getInstance().getmUserid() +
                                ", errorCode:100022", true, System.currentTimeMillis());
            }
        }
    };

    private DeviceConnectCallback<A1DeviceInfo> deviceInfoCallback = new DeviceConnectCallback<A1DeviceInfo>() {
        @Override
        public void onSuccess(A1DeviceInfo deviceInfo) {
            handleDeviceInfo(deviceInfo);
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            // Same teardown as a rejected bind, but the reported code is the one the binder
            // supplied.
            onConnectFailed();
            BindManager.getInstance().disconnect();
            IDataUtils.reportBindError(errorCode + "");
            Analytics.recordFlow(Analytics.getFlowKey(), "7",
                    "A1_00007", "设置用户信息userID",
                    "bindSuc:false, user:" + AccountManager.getInstance().getmUserid() +
                            ", errorCode:" + errorCode, true, System.currentTimeMillis());
        }

        public void handleDeviceInfo(A1DeviceInfo deviceInfo) {
            // Success is signalled before the null check, so a null info still counts as connected
            // but leaves device, A1DeviceManager and the reports untouched.
            onConnectSuccess();
            if (deviceInfo == null) {
                return;
            }
            device = deviceInfo;
            //更新蓝牙信息
            A1DeviceManager.getInstance().setDeviceInfo(deviceInfo);
            BindManager.getInstance().resetState();

            IDataUtils.reportDeviceInfo(deviceInfo);
            Analytics.recordFlow(Analytics.getFlowKey(), "7",
                    "A1_00008", "获取设备信息",
                    "deviceInfo:" + deviceInfo.toString() + ", user:" + AccountManager.getInstance().getmUserid(),
                    false, System.currentTimeMillis());

            // The activation query is sent only when the network is available; nothing here
            // retries it later.
            if (NetworkUtils.isNetWorking()) {
                RetrofitClient.getInstance().create(ApiService.class).queryA1Active(deviceInfo.getSn())
                        .c(ayl.aia())
                        .d(bcq.ait()).a(new ayg<BaseRfVo<A1ActiveEntity>>() {

                    // Subscription, errors and completion are ignored; only onNext carries a
                    // result.
                    @Override
                    public void onSubscribe(ayo disposable) {
                    }

                    @Override
                    public void onNext(BaseRfVo<A1ActiveEntity> baseRfVo) {
                        handleActiveResponse(baseRfVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleActiveResponse(BaseRfVo<A1ActiveEntity> baseRfVo) {
                        // A null or unsuccessful response is dropped; only a successful one
                        // produces an ActiveEvent.
                        if (baseRfVo == null) return;
                        if (baseRfVo.isSuccess()) {
                            org.greenrobot.eventbus.c.akV().x(new ActiveEvent());
                        }
                    }
                });
            }
        }
    };

    /**
     * Adds nothing to the inherited retry behaviour.
     */
    @Override
    public void connectEntityWithRetry(BlueToothEntity blueToothEntity, boolean a1Device, ConnectListener<BlueToothEntity> connectListener) {
        super.connectEntityWithRetry(blueToothEntity, a1Device, connectListener);
    }

    @Override
    public void connectEntity(BlueToothEntity entity, ConnectListener<BlueToothEntity> connectListener) {
        super.connectEntity(entity, connectListener);
        // The superclass call runs first; the connecting flag then turns repeated calls into
        // no-ops until onConnectSuccess or onConnectFailed clears it.
        if (connecting) return;
        connecting = true;
        // Kept so onConnectFailed can report to it; success is reported through resultListener
        // instead.
        this.connectListener = connectListener;
        bleManager.connect(entity.getAddress(), bleConnectListener);
    }

    @Override
    public void disconnect(boolean force, DisconnectListener<BlueToothEntity> disconnectListener) {
        super.disconnect(force, disconnectListener);
        // Here disconnecting is cleared only by onBindFailed, which runs after either unbind
        // outcome.
        if (disconnecting) return;
        disconnecting = true;
        BindManager.getInstance().bindUser(entity.getBindUserId(), false, unbindCallback);
    }

    /**
     * Ends a connect attempt as connected and hands the current entity to resultListener.
     */
    private void onConnectSuccess() {
        isConnected = true;
        connecting = false;
        resultListener.onSuccess(entity);
    }

    /**
     * Ends the attempt as not connected and passes the fixed code 100022 with an empty message to
     * connectListener, whatever the underlying error was.
     */
    private void onConnectFailed() {
        isConnected = false;
        connecting = false;
        connectListener.onFailed(100022, "");
    }

    /**
     * Reached after unbinding; clears the unbinding and disconnecting flags so a later disconnect
     * can run again.
     */
    private void onBindFailed() {
        unbinding = false;
        disconnecting = false;
        resultListener.onFailed(100022);
    }
}
