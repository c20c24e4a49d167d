/*
 * Pushes one or two firmware items, of types 2 and 3, through the shared BleOtaManager and reports
 * progress and outcome to a StateListener. setInput checks the files, queues items by update type
 * and starts the first. A successful type 2 result starts the next item after 1.5 seconds. A
 * successful type 3 result waits for BleAutoReconnector and for the same serial number to be read
 * back before continuing. A 20-second watchdog, rearmed at each start and progress callback,
 * reports STATE_WAITING_RESTART and cancels. cancel() silences notifications and drops queued work
 * unless the reconnect is pending.
 */
package app.ota3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.connecth1.entity.H1OtaRequest;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.sellelia.sdk.common.entity.OtaRequest;
import com.sellelia.sdk.common.entity.OtaResult;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota2.DownloadTask;
import app.ota2.OtaUpdater;
import app.ota2.ResultListener;
import app.ota2.StateListener;
import listeners.PairingListener;
import ota.ble.BluzBleDevice;
import ota.ble.OtaEngine;
import ota.ble2.BleOtaManager;

public class OtaPushModel implements DownloadTask<H1OtaRequest>
{
    private H1OtaRequest request;
    /**
     * True from the start of an item until startRealOta finds the queue empty; setInput skips the
     * STATE_PUSH_START notice while it is true.
     */
    private boolean updating = false;

    private Handler handler;
    private StateListener listener;

    /**
     * Set by cancel() and cleared by setInput; while it is true, notifyState sends nothing.
     */
    private boolean cancelled = false;

    /**
     * Static, so shared by every instance. It is true from a successful type 3 result until the
     * reconnect reports back, and cancel() returns early while it is true.
     */
    public static boolean bleWaiting = false;
    /**
     * The item being pushed, compared against each result's type; null before the first poll,
     * after the queue is drained and after cancel().
     */
    private OtaRequest currentItem = null;

    private Queue<OtaRequest> pendingQueue = new LinkedBlockingDeque<>();

    /**
     * pushCount is the 1-based index of the current item and totalCount the queue length at the
     * start; together they scale per-item progress onto one 0 to 100 bar.
     */
    private int pushCount = 0;
    private int totalCount = 1;

    private A1DeviceInfo device;
    private ResultListener<A1DeviceInfo> deviceConnectCallback;
    private BleAutoReconnector bleReconnector;
    private ResultListener<BlueToothEntity> bleReconnectCallback;

    public OtaPushModel()
    {
        handler = new Handler(Looper.getMainLooper(), this::handleTimeout);

        deviceConnectCallback = new ResultListener<A1DeviceInfo>()
        {
            @Override
            public void onError(int code, String msg)
            {
                BleOtaManager.getInstance().setAudioEnabled(false);
                OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL_EXIT,
                        null);
            }

            @Override
            public void onSuccess(A1DeviceInfo deviceInfo)
            {
                // Resumes only if the device read back after reconnecting has the same serial
                // number as the one given to setDevice. Resuming re-registers this instance's
                // listeners on BleOtaManager and then polls the next item, which reports
                // STATE_UPDATE_SUCCESS if none is left.
                if (deviceInfo != null && device != null && device.getSn().equals(deviceInfo.getSn()))
                {
                    registerCallbacks();

                    OtaPushModel.this.startRealOta();
                } else
                {
                    AppLogger.debug("H1OtaPushModel", "连接的不是之前的");

                    OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL_EXIT,
                            null);
                }
            }
        };

        bleReconnectCallback = new ResultListener<BlueToothEntity>()
        {
            @Override
            public void onError(int code, String msg)
            {
                AppLogger.debug("H1OtaPushModel", "蓝牙升级后自动扫描并重连失败");
                // Clearing the flag lets cancel() act again; the failure is reported as waiting
                // for restart rather than as an update failure.
                bleWaiting = false;
                OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_WAITING_RESTART, null);
            }

            @Override
            public void onSuccess(BlueToothEntity result)
            {
                AppLogger.debug("H1OtaPushModel", "自动扫描并重连成功");

                // A reconnect success that arrives after setInput has cleared bleWaiting is logged
                // and otherwise ignored.
                if (bleWaiting)
                {
                    bleWaiting = false;
                    BleOtaManager.getInstance().setAudioEnabled(false);

                    // Reads device info to confirm which device came back; deviceConnectCallback
                    // decides whether to continue.
                    HardwareComponent.getInstance().createBleHandler().getDeviceInfo(deviceConnectCallback);
                }
            }
        };

        onCreate();

        bleReconnector = new BleAutoReconnector(bleReconnectCallback);

        // Field initializers, including otaCallback, otaStateCallback, pushCallback and
        // pendingQueue, have already run by this point, so registerCallbacks sees them set.
        registerCallbacks();
    }

    BluzBleDevice otaCallback = new BluzBleDevice();

    OtaEngine otaStateCallback = new OtaEngine(otaCallback);

    /**
     * Points the singleton BleOtaManager at this instance's otaCallback and otaStateCallback;
     * called again after a reconnect, before the push resumes.
     */
    private void registerCallbacks()
    {
        BleOtaManager.getInstance().setOtaDataListener(otaCallback);
        BleOtaManager.getInstance().setOtaEngine(otaStateCallback);
    }

    /**
     * 升级回调
     */
    private PairingListener pushCallback = new PairingListener()
    {
        @Override
        public void onPair(String code, String msg)
        {
            AppLogger.debug("H1OtaPushModel", "升级失败：" + code);

            BleOtaManager.getInstance().setAudioEnabled(false);
            OtaPushModel.this.handler.removeMessages(MSG_CHECK);
            // Stops the watchdog and reports STATE_UPDATE_FAIL with the code parsed as an integer;
            // the queue and currentItem are left as they are.
            OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL, new OtaUpdater.ErrorMessage(Integer.valueOf(code), msg));
        }

        @Override
        public void onCount(int count)
        {
            BleOtaManager.getInstance().setAudioEnabled(true);

            // Scales this item's 0 to 100 count into its slice of the overall bar with integer
            // division. With two items, count 50 on the second item gives 50/2 + (100/2)*(2-1) =
            // 25 + 50 = 75. With one item, the count passes through unchanged.
            int progress = count / OtaPushModel.this.totalCount + (100 / OtaPushModel.this.totalCount) * (OtaPushModel.this.pushCount - 1);
            AppLogger.debug("H1OtaPushModel", "OTA push 文件进度：----》》progress:" + count + ",showProgress:" + progress);
            // Each progress callback pushes the 20-second watchdog back, so only a 20-second gap
            // without progress trips it.
            OtaPushModel.this.handler.removeMessages(MSG_CHECK);
            OtaPushModel.this.handler.sendEmptyMessageDelayed(MSG_CHECK, 20 * 1000);
            OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_PUSHING, new OtaUpdater.ProgressMessage(progress, 100));
        }

        @Override
        public void onResponse(OtaResult otaResult)
        {
            AppLogger.debug("H1OtaPushModel", "升级回调 otaType ：" + otaResult.getOtaType() + ",isSuccess872:" + otaResult.isSuccessUpgrade872() + ",isSuccess2837:" + otaResult.isSuccessUpgrade2837());
            // currentItem is null only after the queue has drained or after cancel(), so a late
            // result is ignored.
            if (OtaPushModel.this.currentItem == null)
            {
                AppLogger.debug("H1OtaPushModel", "已经成功了，这次的回调不算了哦");
                return;
            }

            // A result for a different type than the one being pushed fails the update. This goes
            // straight to the listener.
            if (otaResult.getOtaType() != OtaPushModel.this.currentItem.getOtaType())
            {
                AppLogger.debug("H1OtaPushModel", "当前的otaType跟回调的otaType不一样哦");
                if (OtaPushModel.this.listener != null)
                    OtaPushModel.this.listener.onStateChanged(OtaUpdater.UpdateState.STATE_UPDATE_FAIL, null);
                return;
            }

            // A successful type 2 push moves on to the next item after 1.5 seconds. A type 2
            // result without isSuccessUpgrade872, or a type 3 result without isSuccessUpgrade2837,
            // matches no branch here, leaving the watchdog armed.
            if ((otaResult.getOtaType() == 2) && (otaResult.isSuccessUpgrade872()))
            {
                AppLogger.debug("H1OtaPushModel", "Wifi升级成功");

                // The next item, or the final STATE_UPDATE_SUCCESS if the queue is empty, is
                // started from the handler after 1.5 seconds; cancel() removes this runnable if it
                // runs first.
                OtaPushModel.this.handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        OtaPushModel.this.startRealOta();
                    }
                }, 1500L);
            } else if ((otaResult.getOtaType() == 3) && (otaResult.isSuccessUpgrade2837()))
            {
                AppLogger.debug("H1OtaPushModel", "蓝牙升级成功,然后开始自动扫描并重连");

                OtaPushModel.this.handler.removeMessages(MSG_CHECK);

                BleOtaManager.getInstance().setAudioEnabled(false);

                // STATE_PUSH_SUCCESS is sent only when the type 3 item was the last one. Update
                // type 1 gets it here, while type 4 still has its type 2 item queued for after the
                // reconnect.
                if ((OtaPushModel.this.pendingQueue != null) && (OtaPushModel.this.pendingQueue.size() == 0))
                {
                    OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_PUSH_SUCCESS, null);
                }

                // Set before the scan so a cancel() call during the reconnect returns early.
                // device must have been set via setDevice, since its Bluetooth name and address
                // are read here.
                bleWaiting = true;
                OtaPushModel.this.bleReconnector.startScan(OtaPushModel.this.device.getBleName(),
                        OtaPushModel.this.device.getBlueAddr(),
                        AccountManager.getInstance().getmUserid());
            }
        }
    };

    private static final int MSG_CHECK = 11001;

    /**
     * 推包超时处理:20秒内没有进度回调,就通知等待重启并取消升级
     */
    private boolean handleTimeout(Message msg)
    {
        switch (msg.what)
        {
            case MSG_CHECK:
                AppLogger.debug("H1OtaPushModel", "推包超过20秒了哦");

                // Notifies before calling cancel(), because cancel() sets cancelled and
                // notifyState would then send nothing; cancel() itself returns early if bleWaiting
                // is set.
                notifyState(OtaUpdater.UpdateState.STATE_WAITING_RESTART, null);

                cancel();
                break;
        }
        return false;
    }

    private void notifyState(OtaUpdater.UpdateState state, OtaUpdater.StateMessage data)
    {
        // A null listener or a cancelled run drops the state silently.
        if ((this.listener != null) && (!this.cancelled))
            this.listener.onStateChanged(state, data);
    }


    private void startRealOta()
    {
        AppLogger.debug("H1OtaPushModel", "realStartOta");
        // Polling removes the item from the queue; an empty queue yields null and ends the run as
        // a success.
        this.currentItem = this.pendingQueue.poll();
        if (this.currentItem == null)
        {
            this.handler.removeMessages(MSG_CHECK);

            this.updating = false;

            BleOtaManager.getInstance().setAudioEnabled(false);

            AppLogger.debug("H1OtaPushModel", "升级成功了");
            notifyState(OtaUpdater.UpdateState.STATE_UPDATE_SUCCESS, null);
        } else
        {
            AppLogger.debug("H1OtaPushModel", "开始升级----》》" + this.currentItem);

            this.updating = true;
            this.pushCount += 1;

            // Removes any pending watchdog before arming a fresh 20-second one, so only one is
            // queued at a time.
            this.handler.removeMessages(MSG_CHECK);
            this.handler.sendEmptyMessageDelayed(MSG_CHECK, 20 * 1000);

            BleOtaManager.getInstance().setAudioEnabled(false);
            BleOtaManager.getInstance().startOta(this.currentItem, this.pushCallback);
        }
    }

    public void setDevice(A1DeviceInfo device)
    {
        this.device = device;
    }

    public void onCreate()
    {
        AppLogger.debug("H1OtaPushModel", "onCreate");
    }

    @Override
    public void setInput(H1OtaRequest request)
    {
        AppLogger.debug("H1OtaPushModel", "start Push");
        this.cancelled = false;
        bleWaiting = false;
        // cancelled and bleWaiting are cleared before this check, so even a null request gets
        // reported.
        if (request == null)
        {
            notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL, null);
            return;
        }
        this.request = request;

        if (!checkUpdateFiles()) {
            return;
        }

        // STATE_PUSH_START is posted for 1 second later rather than sent now, and is skipped while
        // an earlier run is still updating.
        if ((this.listener != null) && (!this.updating))
        {
            AppLogger.debug("H1OtaPushModel", "回调STATE_PUSH_START ,this:object:--->>" + this);
            this.handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    OtaPushModel.this.notifyState(OtaUpdater.UpdateState.STATE_PUSH_START, null);
                }
            }, 1000L);
        }
        // The queue is rebuilt from scratch, so items left by an earlier run are discarded;
        // totalCount becomes 2 for update types 1 and 4 and 1 for types 2 and 3.
        this.pushCount = 0;
        this.totalCount = 1;

        this.pendingQueue.clear();
        buildUpdateQueue();

        this.totalCount = this.pendingQueue.size();

        startRealOta();
    }

    /**
     * Update types 1 and 4 need both files, 2 only path872 and 3 only path2837. Any other type
     * returns false without notifying, so setInput ends silently.
     */
    private boolean checkUpdateFiles()
    {
        switch (request.getUpdateType())
        {
            case 1:
                return checkWifiAndBleFiles();
            case 2:
                return checkWifiFileExists();
            case 3:
                return checkBleFileExists();
            case 4:
                return checkWifiAndBleFiles();
        }
        return false;
    }

    private boolean checkWifiAndBleFiles()
    {
        String wifiPath = request.getPath872();
        String blePath = request.getPath2837();
        // Each path is checked with File.exists(); a missing file turns audio off and reports
        // STATE_UPDATE_FAIL.
        if ((!new File(wifiPath).exists()) || (!new File(blePath).exists()))
        {
            AppLogger.debug("H1OtaPushModel", "先Wifi后Ble检测失败，升级文件丢失");
            BleOtaManager.getInstance().setAudioEnabled(false);
            notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL, null);
            return false;
        }
        return true;
    }

    private boolean checkBleFileExists()
    {
        String blePath = request.getPath2837();
        if (!new File(blePath).exists())
        {
            AppLogger.debug("H1OtaPushModel", "只升级Ble检测失败，升级文件丢失");
            BleOtaManager.getInstance().setAudioEnabled(false);
            notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL, null);
            return false;
        }
        return true;
    }

    private boolean checkWifiFileExists()
    {
        String wifiPath = request.getPath872();
        if (!new File(wifiPath).exists())
        {
            AppLogger.debug("H1OtaPushModel", "只升级Wifi检测失败，升级文件丢失");
            BleOtaManager.getInstance().setAudioEnabled(false);
            notifyState(OtaUpdater.UpdateState.STATE_UPDATE_FAIL, null);
            return false;
        }
        return true;
    }

    private void buildUpdateQueue()
    {
        OtaRequest wifiRequest = new OtaRequest(2);
        OtaRequest bleRequest = new OtaRequest(3);

        wifiRequest.setPath872(this.request.getPath872());
        bleRequest.setPath2837(this.request.getPath2837());

        // Type 1 queues the type 2 item then the type 3 item, type 4 the reverse order, and types
        // 2 and 3 queue only their own item. Each OtaRequest is built with only its own path set.
        switch (this.request.getUpdateType())
        {
            case 1:
                this.pendingQueue.add(wifiRequest);
                this.pendingQueue.add(bleRequest);
                break;
            case 2:
                this.pendingQueue.add(wifiRequest);
                break;
            case 3:
                this.pendingQueue.add(bleRequest);
                break;
            case 4:
                this.pendingQueue.add(bleRequest);
                this.pendingQueue.add(wifiRequest);
        }

        AppLogger.debug("H1OtaPushModel", "升级固件的队列：" + this.pendingQueue);
    }

    @Override
    public void cancel()
    {
        if (bleWaiting)
        {
            AppLogger.debug("H1OtaPushModel", "正在等待蓝牙连接所以不取消升级");
            return;
        }

        AppLogger.debug("H1OtaPushModel", "取消升级");
        // Silences notifications, turns audio off, drops the queue and pending handler work, and
        // ignores any late result from the running push.
        this.cancelled = true;

        // Passing null removes every pending runnable and message on this handler, including the
        // watchdog, a delayed STATE_PUSH_START and a delayed next-item start.
        this.handler.removeCallbacksAndMessages(null);
        this.pendingQueue.clear();
        this.currentItem = null;

        BleOtaManager.getInstance().setAudioEnabled(false);
    }

    @Override
    public void setStateListener(StateListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onDestroy()
    {
        AppLogger.debug("H1OtaPushModel", "onDestroy");
        // cancel() does nothing while bleWaiting is set, but the device-info callback is removed
        // either way.
        cancel();

        HardwareComponent.getInstance().createBleHandler().removeDeviceInfoCallback(deviceConnectCallback);
    }
}
