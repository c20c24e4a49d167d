/*
 * Drives a pen's Bluetooth session through the pen command manager's bind-user call and reports
 * each outcome to the base model's callbacks. connect() sends a bind with false, guarded by the
 * shared disconnecting flag. On success its handler clears the cached device and stored state and
 * reports progress 100022; on failure it reports an error. retryBindCallback chains a bind with
 * true to bindUserCallback. When the link is ready and the reply is accepted, that callback
 * queries state and requests device info. deviceInfoCallback then marks the connection successful,
 * caches the info and, when the network is up, requests activation by serial number. Failures in
 * the bind and device-info steps end in notifyConnectError, which passes code 100022 to
 * connectCallback.
 */
package com.elsavia.tjapp.connecth1.model;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.entity.response.A1ActiveEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

import app.callback2.CommandCallback;
import app.callback2.ResponseHandler;

import app.device2.DeviceType;

import app.hardware.HardwareComponent;

import app.net.A1Api;
import app.net.ApiClient;

import app.ota2.LoadCallback;
import app.ota2.ProgressCallback;
import app.ota2.ResultListener;

import app.ota3.DeviceCommandModel;
import app.ota3.TellaDorDeviceModel;

import app.prefs2.PrefKeys;

import blestate.PenCommandManager;

import ble.BleCore;

import device.pen.A1ActiveEvent;

import io.reactivex.disposables.Disposable;


import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;


import certification.SharedPrefsUtil;

public class OldBleConnectModel extends AbstractConnectModel<BlueToothEntity, A1DeviceInfo> {

    /**
     * Read only through isReady() when the bind reply arrives; a link that is not ready turns even
     * a successful reply into a connect error.
     */
    private BleCore connectState;
    /**
     * Sends the state query and the device-info request once a bind is accepted.
     */
    private DeviceCommandModel deviceStateStore;

    public OldBleConnectModel() {
        connectState = new BleCore();
        deviceStateStore = new TellaDorDeviceModel();
    }

    /**
     * Handles the reply to the bind-with-false request sent by connect(). Both branches clear
     * disconnecting, so a later connect() call can run again.
     */
    private ResponseHandler<BaseBean> unbindCallback = new ResponseHandler<BaseBean>(BaseBean.class) {
        @Override
        protected void onSuccess(BaseBean data) {
            // The cached entry is keyed by the Bluetooth address of the current device info, so it
            // is removed only when that info exists.
            if (TellaDorManager.getInstance().getDeviceInfo() != null) {
                TellaDorManager.getInstance().removeCachedDevice(TellaDorManager.getInstance().getDeviceInfo().getBlueAddr());
            }
            SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoCleanFileKey, false);
            PenCommandManager.getInstance().disconnectDevice();
            TellaDorManager.getInstance().clearDeviceState();
            // Reports through stateCallback.onProgress rather than the connect callback, and
            // clears both disconnected and disconnecting.
            notifyBindFailure();
        }

        @Override
        protected void onFailure(String code, String msg) {
            // Must be cleared here, because connect() returns early while it is set and every
            // later call would be ignored.
            disconnecting = false;
            notifyConnectError();
        }
    };

    /**
     * Handles the reply to the bind-with-true request that retryBindCallback sends.
     */
    private ResponseHandler<BaseBean> bindUserCallback = new ResponseHandler<BaseBean>(BaseBean.class) {
        @Override
        protected void onSuccess(BaseBean data) {
            // The reply can arrive after the Bluetooth link is no longer ready; then the bind
            // result is ignored and an error is reported instead.
            if (!connectState.isReady()) {
                notifyConnectError();
                return;
            }
            // A delivered reply can still reject the bind; only an accepted bind goes on to the
            // device queries.
            if (data.isSuc()) {
                // queryState gets no callback, so only the getDeviceInfo result moves the
                // connection forward.
                deviceStateStore.queryState(null);
                deviceStateStore.getDeviceInfo(deviceInfoCallback);
            } else {
                notifyConnectError();
                PenCommandManager.getInstance().disconnectDevice();
                // The rejected bind is reported with the fixed code 100022, the same code
                // notifyConnectError hands to connectCallback.
                IDataUtils.reportDeviceFailure("100022");
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00007"
                        , "设置用户信息userID", "bindSuc:false, user:" + AccountManager.getInstance().getmUserid() + ", errorCode:" + "100022",
                        true, System.currentTimeMillis());
            }
        }

        @Override
        protected void onFailure(String code, String msg) {
            notifyConnectError();
        }
    };

    /**
     * Last step of the connect chain. Its success path is the only place in this class that sets
     * connected to true.
     */
    private ResultListener<A1DeviceInfo> deviceInfoCallback = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onSuccess(A1DeviceInfo result) {
            // Success is reported before the null check, so a null result still counts as
            // connected but leaves result and the manager's device info unchanged.
            notifyConnectSuccess();
            if(result == null) {
                return;
            }
            OldBleConnectModel.this.result = result;
            TellaDorManager.getInstance().setDeviceInfo(result);
            PenCommandManager.getInstance().initDenoise();
            IDataUtils.reportDeviceInfo(result);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00008"
                    , "获取设备信息", "deviceInfo:" + result.toString() + ", user:" + AccountManager.getInstance().getmUserid()
                    , false, System.currentTimeMillis());
            // Activation is skipped when offline and is not retried in this class. Its outcome
            // only posts an event and never changes connection state.
            if(NetworkUtils.isNetworkConnected()) {
                // The request runs on the io scheduler and its result is delivered on the Android
                // main thread.
                ApiClient.getInstance().create5(A1Api.class)
                        .activate(result.getSn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<BaseRfVo<A1ActiveEntity>>() {
                            @Override
                            public void onNext(BaseRfVo<A1ActiveEntity> parse) {
                                if(parse == null) {
                                    return;
                                }
                                // Only a non-null, successful reply posts A1ActiveEvent; errors
                                // and failed replies change nothing.
                                if(parse.isSuccess()) {
                                    EventBus.getDefault().post(new A1ActiveEvent());
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Unlike the rejected-bind path, the failure report here carries the numeric code from
            // the device-info request.
            notifyConnectError();
            PenCommandManager.getInstance().disconnectDevice();
            IDataUtils.reportDeviceFailure(code + "");
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00007"
                    , "设置用户信息userID", "bindSuc:false, user:" + AccountManager.getInstance().getmUserid() + ", errorCode:" + code,
                    true, System.currentTimeMillis());
        }
    };

    /**
     * Sets connected and clears connecting before passing the current entity to
     * stateCallback.onSuccess.
     */
    private void notifyConnectSuccess() {
        connected = true;
        connecting = false;
        stateCallback.onSuccess(entity);
    }

    /**
     * Ends the unbind started by connect(). It clears disconnected and disconnecting, then reports
     * 100022 as a progress value to stateCallback.
     */
    private void notifyBindFailure() {
        disconnected = false;
        disconnecting = false;
        stateCallback.onProgress(100022);
    }

    /**
     * Common failure exit: clears connected and connecting, then reports code 100022 with an empty
     * message to connectCallback.
     */
    private void notifyConnectError() {
        connected = false;
        connecting = false;
        connectCallback.onError(100022, "");
    }

    /**
     * Although named connect, this override starts an unbind: it sends bindUser with false for the
     * entity's bind user id.
     */
    @Override
    public void connect(boolean silent, ProgressCallback<BlueToothEntity> callback) {
        super.connect(silent, callback);
        // A second call while the unbind is pending is ignored. The flag is cleared when the
        // unbind finishes.
        if (disconnecting) return;
        // Set before the request is sent, so a call made while bindUser is running is already
        // blocked.
        disconnecting = true;
        PenCommandManager.getInstance().bindUser(entity.getBindUserId(), false, unbindCallback);
    }

    @Override
    public void load(BlueToothEntity entity, boolean silent, LoadCallback<BlueToothEntity> callback) {
        super.load(entity, silent, callback);
    }

    /**
     * Sets the hardware type to TYPE_A1B1 after the base send has run.
     */
    @Override
    public void send(BlueToothEntity entity, LoadCallback<BlueToothEntity> callback) {
        super.send(entity, callback);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_A1B1);
    }

    /**
     * When a command completes, sends the bind with true whose reply goes to bindUserCallback; a
     * command error ends the attempt through notifyConnectError.
     */
    private CommandCallback retryBindCallback = new CommandCallback() {
        @Override
        public void onComplete() {
            PenCommandManager.getInstance().bindUser(entity.getBindUserId(), true, bindUserCallback);
        }

        @Override
        public void onError(int errorCode) {
            notifyConnectError();
        }
    };
}
