/*
 * Scans for a Bluetooth device by name, then connects to it with retries and reports the outcome
 * to one ResultListener. startScan must be called first: it resets the attempt count, stores the
 * target, arms a 60-second timeout on a main-looper Handler and registers the scan listener. A
 * name match cancels the timeout, stops the scan core and schedules the first connect 10 seconds
 * later. Each failed connect schedules another after 5 seconds, until five attempts have failed.
 */
package app.ota3;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.entity.BlueToothEntity;
import com.iflytek.common.utils.StringUtils;

import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota2.LoadCallback;
import app.ota2.ResultListener;
import listeners.ScanListener;
import ota.ble2.BleOtaManager;

public class BleAutoReconnector
{
    /**
     * Carries both the MSG_CHECK timeout message and the posted connect runnables; the runnables
     * use a different what value, so removeMessages(MSG_CHECK) leaves them queued.
     */
    private Handler handler;

    /**
     * Latches the first name match so later scan results for the same name are ignored until
     * startScan clears it.
     */
    private boolean deviceFound = false;

    /**
     * Counts connectBle calls since the last startScan; the failure of the fifth call ends the
     * retries.
     */
    private int connectAttempts = 0;

    private ScanListener scanCallback;

    /**
     * Starts as the name, address and user id given to startScan. On a match it is replaced with
     * the found device's name and address, keeping the bind user id, and this rebuilt entity is
     * what gets connected and returned on success.
     */
    private BlueToothEntity target;

    private ResultListener<BlueToothEntity> callback;

    public BleAutoReconnector(ResultListener<BlueToothEntity> callback)
    {
        this.handler = new Handler(Looper.getMainLooper(), this::handleTimeout);

        this.scanCallback = new ScanListener()
        {
            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi,
                                      String scanRecord)
            {
                // Reads target, so this listener relies on startScan having set it before any scan
                // result arrives.
                if ((StringUtils.isEquals(target.getName(), device.getName())) && (!BleAutoReconnector.this.deviceFound))
                {
                    AppLogger.debug("ScanAndAutoConBleModel", "搜索到了蓝牙---》》" + device.getName() + ",需要匹配的蓝牙名称-----》》" + target.getName() + ",要开始连接了哦!");

                    BlueToothEntity bleDevice = new BlueToothEntity.Builder().name(device.getName())
                            .address(device.getAddress())
                            .userId(target.getBindUserId())
                            .build();
                    BleAutoReconnector.this.target = bleDevice;
                    AppLogger.debug("ScanAndAutoConBleModel", "设置了新的BlueToothEntity----->>" + BleAutoReconnector.this.target);

                    // Scanning is stopped as soon as the match is taken, while the connect itself
                    // waits 10 seconds.
                    BleOtaManager.getInstance().stopCore();

                    BleAutoReconnector.this.deviceFound = true;

                    BleAutoReconnector.this.handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            BleAutoReconnector.this.connectBle();
                        }
                    }, 10000L);

                    // Cancels the 60-second search timeout so it cannot report an error after a
                    // match.
                    BleAutoReconnector.this.handler.removeMessages(MSG_CHECK);
                }
            }

            @Override
            public void onError(int errorCode)
            {
            }
        };

        this.callback = callback;
    }

    private static final int MSG_CHECK = 10001;

    /**
     * Runs only if no match arrived within 60 seconds of startScan: it reports code -1 with an
     * empty message and stops the scan core. Returning false lets the Handler's own handleMessage
     * run as well, which for a plain Handler does nothing.
     */
    private boolean handleTimeout(Message msg)
    {
        switch (msg.what)
        {
            case MSG_CHECK:
                AppLogger.debug("ScanAndAutoConBleModel", "搜索超时");
                this.callback.onError(-1, "");

                BleOtaManager.getInstance().stopCore();
                break;
        }
        return false;
    }

    public void startScan(String deviceName, String deviceAddress, String bindUserId)
    {
        // Resetting both counters lets one instance be reused for a fresh search.
        this.connectAttempts = 0;

        this.deviceFound = false;

        BleAutoReconnector.this.target = new BlueToothEntity
                .Builder()
                .name(deviceName)
                .address(deviceAddress)
                .userId(bindUserId)
                .build();

        this.handler.sendEmptyMessageDelayed(MSG_CHECK, 60000L);

        BleOtaManager.getInstance().disconnect();

        BleOtaManager.getInstance().addConnectionListener(this.scanCallback);
    }

    /**
     * 蓝牙连接,重试机制
     */
    private void connectBle()
    {
        // The attempt is counted before sending, so the check in onError already sees 1 on the
        // first failure.
        this.connectAttempts += 1;
        AppLogger.debug("ScanAndAutoConBleModel", "开始连接了哦----》》" + this.target + ",第几次连接：" + this.connectAttempts);
        HardwareComponent.getInstance().getBleModel().send(this.target, new LoadCallback()
        {
            @Override
            public void onError(int errorCode, String msg)
            {
                AppLogger.debug("ScanAndAutoConBleModel", "连接失败---》》" + msg);

                // Worked count: failures with connectAttempts 1 to 4 each schedule a retry and the
                // failure at 5 is reported. At most five connects are made, the first 10 seconds
                // after the match and each retry 5 seconds after the previous failure.
                if (BleAutoReconnector.this.connectAttempts < 5)
                {
                    AppLogger.debug("ScanAndAutoConBleModel", "连接失败了，开始重连");
                    BleAutoReconnector.this.scheduleReconnect();
                } else
                {
                    BleAutoReconnector.this.callback.onError(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(Object result)
            {
                AppLogger.debug("ScanAndAutoConBleModel", "连接成功");
                BleAutoReconnector.this.callback.onSuccess(BleAutoReconnector.this.target);
            }
        });
    }

    private void scheduleReconnect()
    {
        // Disconnects before waiting 5 seconds and calling connectBle again; removing MSG_CHECK
        // here only matters if the search timeout is still pending.
        BleOtaManager.getInstance().disconnect();
        this.handler.postDelayed(new Runnable()
        {
            public void run()
            {
                AppLogger.debug("ScanAndAutoConBleModel", "开始重连了");
                BleAutoReconnector.this.connectBle();
            }
        }, 5000L);

        this.handler.removeMessages(MSG_CHECK);
    }
}
