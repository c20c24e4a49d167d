/*
 * Keeps one Bluetooth LE GATT connection to a device, routes its callbacks to the audio and OTA
 * listeners, and drives firmware upgrades of two modules named 872 and 2837. init must run before
 * connect or any command, because it creates the scanner core and the DeviceCommander that most
 * public methods forward to; until then those methods return silently. connect opens the GATT
 * link, gattCallback discovers the main service and two OTA services, stores their characteristics
 * and enables notifications, and disconnect tears the link down. A SessionGuard plus an identity
 * check against the current gatt makes callbacks from an older or closed connection return early.
 * For an OTA run, startOta sends the 872 file size; a device reply starts writeOta872File, and the
 * device's 872 report either ends the run or, in dual mode, starts the 2837 upgrade through
 * queryFirmware and the OtaEngine.
 */
package ota.ble2;

import ota.ble.NotifyListener;
import ota.ble.OpResult;
import ota.ble.OtaEngine;
import ota.ble.ProgressInfo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import app.ble.BleUuids;

import bluetooth.BleManager;
import bluetooth.RequestDispatcher;
import bluetooth.SessionGuard;

import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.Ota872Result;
import com.sellelia.sdk.common.entity.OtaRequest;
import com.sellelia.sdk.common.entity.OtaResult;
import com.sellelia.sdk.common.entity.SendResult;
import com.iflytek.common.log.WzhLog;

import device.control.DeviceCommander;

import listeners.AckListener;
import listeners.CodeListener;
import listeners.ConnectCallback;
import listeners.ConnectionListener;
import listeners.DetailListener;
import listeners.GattCallback;
import listeners.InfoListener;
import listeners.PacketListener;
import listeners.PairingListener;
import listeners.ReplyListener;
import listeners.ResponseHandler;
import listeners.ResponseListener;
import listeners.ResultCallback;
import listeners.ResultListener;
import listeners.ScanListener;
import listeners.SettingsListener;
import listeners.SignalListener;
import listeners.StatusListener;

import sdk.core.IflyLogger;

import tracking.EventTracker;
import tracking.TrackEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Process-wide singleton reached through getInstance; all connection state lives in its instance
 * fields and is shared by the GATT binder thread, the handler, the single-thread executor and the
 * 872 upload thread.
 */
public class BleOtaManager {
    private static final String TAG = "a";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static BleOtaManager instance;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt = null;
    private BluetoothManager bluetoothManager;
    /**
     * Holds a profile state, or the marker 19 after a disconnect with status 19, which stops the
     * next disconnect callback from reconnecting.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Filled from the device once the link is up, and reused when a status 133 failure reconnects.
     */
    private String deviceAddress = "";
    /**
     * Cleared by connect and set by any connection-state callback that passes the session check;
     * the 3-second retry in connect runs only while it is still false.
     */
    private boolean stateChanged = false;
    /**
     * connect activates a new session and disconnect invalidates it; each GATT callback and
     * delayed job first checks that the session is still active.
     */
    private final SessionGuard connectionTracker = new SessionGuard();
    /**
     * The characteristics below stay null until onServicesDiscovered finds them and keep their old
     * objects after a disconnect.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic controlCharacteristic;
    private BluetoothGattCharacteristic audioCharacteristic;
    private BluetoothGattCharacteristic otaNotifyCharacteristic;
    private BluetoothGattCharacteristic otaWriteCharacteristic;
    private BluetoothGattCharacteristic ota872Characteristic;

    /**
     * 记录是否重连过
     */
    private boolean autoReconnect = false;

    /**
     * True only once the main service's three characteristics are all found; cleared by disconnect
     * and by the disconnect callback.
     */
    private boolean connected = false;
    /**
     * Only stored by setAudioMode and read back by getAudioMode.
     */
    private int audioMode = 1;
    /**
     * volatile because it is written in startOta and read in sendListener, which runs on a device
     * callback thread.
     */
    private volatile boolean dualOta = false;

    private boolean connecting;

    /**
     * Checked by the 872 upload thread before each chunk and cleared whenever a new upload starts.
     */
    private boolean otaCancelled;

    private File ota872File;
    private File ota2837File;

    /**
     * Must be set before startOta is given any file path, or startOta throws.
     */
    public void setOtaEngine(OtaEngine otaEngine) {
        this.otaEngine = otaEngine;
    }

    private OtaEngine otaEngine;

    private int payloadSize = 20;



    /**
     * Carries the delayed connect retry and the delayed audio-notify job; connect and disconnect
     * both drop every pending job on it.
     */
    private Handler handler = new Handler() {
    };
    /**
     * A single thread, so notification-enable jobs run one at a time in submission order; a job
     * spinning in its retry loop holds back every later job.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Copy-on-write lists let notifyConnected loop over a snapshot, so listeners added during a
     * callback do not disturb the loop.
     */
    private List<ConnectCallback> connectCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 对外提供的连接状态监听接口
     */
    private List<ConnectionListener> stateListeners = new CopyOnWriteArrayList<>();

    // 数据接收回调
    private GattCallback audioListener;


    /**
     * Gets OTA service discovery, OTA notify and read events, OTA 2837 write results and the MTU
     * payload size.
     */
    private GattCallback otaDataListener;
    /**
     * Replaced only when startOta receives a non-null callback, so a later run without one keeps
     * reporting to the earlier callback.
     */
    private PairingListener otaCallback;
    /**
     * Collects both modules' results for one run; the device listeners dereference it, so startOta
     * must have run before the device reports.
     */
    private OtaResult otaStatus;


    private BleManager bleCore;
    private ConnectCallback connectCallback;


    /**
     * Created in init; every forwarding method returns without acting while it is null.
     */
    private DeviceCommander otaService;

    private boolean denoiseLoaded = false;
    private OtaRequest otaConfig;

    private BleOtaManager() {
    }

    /**
     * Registers the listener whose reply to the 872 size message starts the file upload.
     */
    private void registerOta872Listener(DetailListener detailListener) {
        if (otaService == null) {
            return;
        }
        otaService.sendUserConfig(detailListener);
    }

    /**
     * Handles the device's 872 upgrade report: the success flag is copied into otaStatus, reported
     * on its own when only 872 is upgraded, and in dual mode withheld while the 2837 upgrade is
     * started. For example, in dual mode a report with isSuc false is recorded, no callback fires,
     * and 2837 still starts.
     */
    private SettingsListener sendListener = new SettingsListener() {
        @Override
        public void onSettings(SendResult sendResult) {
            if (sendResult == null) {
                return;
            }
            IflyLogger.debug(TAG, " 872 report ："+sendResult.toString());
            if (otaCallback != null) {
                OtaResult r = new OtaResult();
                // Type 2 marks a result that covers the 872 module only.
                r.setOtaType(2);

                r.setSuccessUpgrade872(sendResult.isSuc());
                otaStatus.setSuccessUpgrade872(sendResult.isSuc());
                // In dual mode the 872 flag is reported later, together with the 2837 flag, when
                // resultListener sends otaStatus.
                if (!dualOta) {
                    otaCallback.onResponse(r);
                }
            }

            if (dualOta) {
                // Uses the file that startOta prepared earlier; if that path did not exist the
                // file is null and startOta2837 throws on this callback thread.
                startOta2837(ota2837File);
            }
        }
    };

    /**
     * Forwards each progress value reported by the device to the OTA callback's onCount.
     */
    private ota.ble.ResultListener progressListener = new ota.ble.ResultListener() {
        @Override
        public void onResult(ProgressInfo progressInfo) {
            if (progressInfo == null) {
                return;
            }
            IflyLogger.debug(TAG, " 872 report ："+progressInfo.toString());
            if (otaCallback != null) {
                otaCallback.onCount(progressInfo.getProgress());
            }
        }
    };

    /**
     * Registers sendListener so the device's 872 report reaches it.
     */
    private void registerSendListener(SettingsListener sendListener) {
        if (otaService == null) {
            return;
        }
        otaService.sendRecordConfig(sendListener);
    }


    // 加载降噪模型
    private void loadDenoiseModel() {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream fis = null;
        try {
            int modelSz = 0;
            fis = assetManager.open("mlp_sp_2mic_cdj.bin");
            byte[] bufferModel = new byte[2048 * 1024];
            int readSz;
            // Stops when the buffer is full or read returns -1; a 1.5 MiB asset ends with modelSz
            // 1572864, while a larger-than-2 MiB asset is cut at 2097152 bytes.
            while (modelSz < bufferModel.length
                    && (readSz = fis.read(bufferModel, modelSz, bufferModel.length - modelSz)) > -1) {
                modelSz += readSz;
            }
            int nRet = DenoiseEngine.addResource(bufferModel, modelSz);
            if (nRet == 0) {
                denoiseLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }



    /**
     * Enables OTA notifications, then asks the device over the command channel whether it is
     * ready; only a successful reply hands the file to the OtaEngine. A null file throws after the
     * notify job has already been submitted.
     */
    private void startOta2837(File file) {
        getInstance().enableOta();
        if (file == null) {
            throw new RuntimeException("ota2837 文件为空");
        }

        getInstance().queryFirmware(new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onFailure(String code, String message) {
                IflyLogger.debug(TAG, "onError code:" + code + " info:" + message);
                if (otaCallback != null) {
                    // A failed readiness query is reported through onPair with the device code and
                    // message.
                    otaCallback.onPair(code, message);
                }
            }

            @Override
            protected void onSuccess(BaseResult result) {
                IflyLogger.debug(TAG, "onNotify " + result);

                // A reply with isSuc false is only logged, and the callback hears nothing.
                if (result.isSuc()) {
                    otaEngine.setFile(file);
                    otaEngine.start();
                    otaEngine.setListener(otaCallback);
                }
            }
        });
    }

    // 启用-read通道通知
    @SuppressLint("MissingPermission")
    private void enableReadNotify() {
        readCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.setCharacteristicNotification(readCharacteristic, true);
        BluetoothGattDescriptor descriptor = readCharacteristic
                .getDescriptor(UUID.fromString(BleUuids.CLIENT_CHARACTERISTIC_CONFIG));
        IflyLogger.debug(TAG, "enableNotify find descriptor, write");
        if (descriptor != null) {
            IflyLogger.debug(TAG, "enableNotify find descriptor, write");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            IflyLogger.debug(TAG, "enableNotify 写入描述 结果为 " + gatt.writeDescriptor(descriptor));
        }
    }


    private int retryCount = 0;
    /**
     * 设备相关信息监听
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        //蓝牙连接状态回调
        @Override
        @SuppressLint("MissingPermission")
        public void onConnectionStateChange(final BluetoothGatt gatt,
                                            final int status, int newState) {
            // Callbacks from a gatt that is no longer current, or arriving after disconnect, close
            // that gatt so it releases its client slot, then are ignored.
            if (!connectionTracker.isActive() || gatt != BleOtaManager.this.gatt) {
                gatt.close();
                return;
            }
            stateChanged = true;
            int origStatus = status;
            int origNewState = newState;


            IflyLogger.info(TAG, "-------- onConnectionStateChange: thread " + Thread.currentThread() + " status " + status + " ++ " + newState + " 当前线程 " + Thread.currentThread().getName() + " 对象为 " + this.toString());
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery is started right away; the device address is kept for a possible
                // reconnect.
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                gatt.discoverServices();
                // 连接成功后服务发现,查找设备的所有 GATT 服务
                deviceAddress = gatt.getDevice().getAddress();
                IflyLogger.error(TAG, "Connected to GATT server, Attempting to start service discovery");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 处理连接失败的错误状态
                if (status == 133) {
                    String state = "Cannot connect device with error status: " + origStatus + " === " + origNewState;
                    gatt.close();
                    // Set before the reconnect so that connect does not also schedule its 3-second
                    // retry.
                    autoReconnect = true;
                    IflyLogger.error(TAG, state);
                    synchronized (BleOtaManager.this) {
                        if (connectionTracker.isActive() && gatt == BleOtaManager.this.gatt) {
                            connect(deviceAddress, connectCallback);
                        }
                    }
                    return;
                }

                // Every disconnect other than a 133 failure is recorded as a tracking event.
                TrackEvent vt = new TrackEvent("ABH100005");
                String msg = "Ble disconnected state = " + status + ", newState = " + newState;
                vt.setMessage(msg);

                IflyLogger.error(TAG, msg);
                EventTracker.getInstance().track(vt);


                // Status 19 marks connectionState, tears the link down and notifies listeners,
                // with no reconnect; a later disconnect seen while the marker is still 19 clears
                // it and also stops without reconnecting.
                if (origStatus == 19) {
                    connectionState = 19;
                    disconnect();
                    notifyStateChanged(origStatus, origNewState);
                    IflyLogger.error(TAG, "不再进行重连 profile改变，不再重连");
                    return;
                } else {
                    if (connectionState == 19) {
                        connectionState = BluetoothProfile.STATE_DISCONNECTED;
                        IflyLogger.error(TAG, "不再进行重连 前置状态为19 不进行重连");
                        notifyStateChanged(origStatus, origNewState);
                        disconnect();
                        return;
                    }
                }
                // Listeners hear the raw status and new state first; disconnect then invalidates
                // the session, and the gatt field is cleared. No reconnect starts here:
                // autoReconnect only changes the next connect call.
                notifyStateChanged(origStatus, origNewState);

                disconnect();
                gatt.close();
                BleOtaManager.this.gatt = null;

                connected = false;
                IflyLogger.error(TAG, "断开蓝牙链接，状态为 " + newState + "， 进行重连, 之前状态为 " + origStatus);
                autoReconnect = true;
            }
        }

        // Passes the raw status and new state to each state listener through onProgress.
        private void notifyStateChanged(int origStatus, int origNewState) {
            if (!stateListeners.isEmpty()) {
                for (ConnectionListener connectionListener : stateListeners) {
                    connectionListener.onProgress(origStatus, origNewState);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!connectionTracker.isActive() || gatt != BleOtaManager.this.gatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                IflyLogger.error("蓝牙", "ACTION_GATT_SERVICES_DISCOVERED");
                // The three services are looked up on their own, and each may be missing; a device
                // without the main service still gets its OTA characteristics stored.
                BluetoothGattService mainService = gatt.getService(UUID.fromString(BleUuids.PRIMARY_SERVICE_UUID));
                // OTA SERVICE 2837
                BluetoothGattService otaService = gatt.getService(UUID.fromString(BleUuids.SERVICE_UUID_E49A));
                // OTA SERVICE 872
                BluetoothGattService ota872Service = gatt.getService(UUID.fromString(BleUuids.UUID_E49A25B0));
                if (mainService != null) {
                    IflyLogger.debug(TAG, "onServicesDiscovered get Service suc");
                    readCharacteristic = mainService.getCharacteristic(UUID.fromString(BleUuids.NOTIFY_CHARACTERISTIC_UUID));
                    controlCharacteristic = mainService.getCharacteristic(UUID.fromString(BleUuids.WRITE_CHARACTERISTIC_UUID));
                    audioCharacteristic = mainService.getCharacteristic(UUID.fromString(BleUuids.READ_CHARACTERISTIC_UUID));


                    // connected becomes true only when all three main characteristics exist;
                    // otherwise the error is logged and nothing is notified.
                    if (readCharacteristic != null && controlCharacteristic != null && audioCharacteristic != null) {
                        connected = true;

                        if (audioListener != null) {
                            audioListener.onConnected();
                        }


                        // The read channel is enabled now and the audio channel one second later,
                        // with the session and gatt checked again when the job runs, so a
                        // disconnect or new connect in between drops it.
                        enableReadNotify();
                        // 延时设置通知
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionTracker.isActive() && gatt == BleOtaManager.this.gatt) {
                                    enableAudioNotify();
                                }
                            }
                        }, 1000);
                        notifyConnected();
                    } else {
                        IflyLogger.error(TAG, "get charcter error");
                    }
                }
                // Here otaService is the local 2837 GATT service, which hides the commander field
                // of the same name.
                if (otaService != null) {
                    IflyLogger.debug(TAG, "onServicesDiscovered get OTA Service suc");

                    otaNotifyCharacteristic = otaService.getCharacteristic(UUID.fromString(BleUuids.UUID_E49A28E1));
                    otaWriteCharacteristic = otaService.getCharacteristic(UUID.fromString(BleUuids.UUID_E49A25E0));
                    if (otaNotifyCharacteristic != null && otaWriteCharacteristic != null) {
                        if (otaDataListener != null) {
                            otaDataListener.onConnected();
                        }
                    } else {
                        IflyLogger.error(TAG, "get character error");
                    }
                }
                // If both OTA services are found, otaDataListener.onConnected can be called twice.
                if (ota872Service != null) {
                    IflyLogger.debug(TAG, "onServicesDiscovered get OTA 872 Service suc");

                    //获取872 writeCharacteristic
                    ota872Characteristic = ota872Service.getCharacteristic(UUID.fromString(BleUuids.UUID_E49A25B1));
                    if (ota872Characteristic != null) {
                        if (otaDataListener != null) {
                            otaDataListener.onConnected();
                        }
                    } else {
                        IflyLogger.error(TAG, "get character error");
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!connectionTracker.isActive() || gatt != BleOtaManager.this.gatt) {
                return;
            }
            // Routing compares object identity with the stored characteristics, so a notification
            // on any other characteristic is dropped.
            if (characteristic == readCharacteristic) {
                if (audioListener != null) {
                    audioListener.onCharacteristicNotified(characteristic);
                    WzhLog.i(TAG, "接收到read通道数据:" + new String(characteristic.getValue()));
                }
            } else if (characteristic == audioCharacteristic) {
                if (audioListener != null) {
                    WzhLog.v(TAG, "我是接受的音频数据:" + Arrays.toString(characteristic.getValue()));
                    audioListener.onCharacteristicRead2(characteristic);
                }
            } else if (characteristic == otaNotifyCharacteristic) {
                if (otaDataListener != null) {
                    otaDataListener.onCharacteristicNotified(characteristic);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is logged before the session check, so reads on a stale gatt are logged
            // too.
            IflyLogger.error(TAG, "读取成功  " + status + " ::: " + Arrays.toString(characteristic.getValue()));
            if (!connectionTracker.isActive() || gatt != BleOtaManager.this.gatt) {
                return;
            }
            // Only reads of the OTA notify characteristic are forwarded, through
            // onCharacteristicChanged with the read status.
            if (characteristic == otaNotifyCharacteristic) {
                if (otaDataListener != null) {
                    otaDataListener.onCharacteristicChanged(characteristic, status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!connectionTracker.isActive() || gatt != BleOtaManager.this.gatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The value is decoded only to be logged when decoding throws; nothing else uses
                // it.
                String data = "";
                try {
                    data = new String(characteristic.getValue());
                } catch (Exception e) {
                    IflyLogger.error(TAG, "写入失败  " + status + " ::: " + data);
                }
            }
            // Only writes to the 2837 OTA write characteristic are forwarded; 872 chunk writes are
            // not reported here.
            if (characteristic == otaWriteCharacteristic) {
                if (otaDataListener != null) {
                    otaDataListener.onCharacteristicWrite(characteristic, status);
                }
            }

        }


        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (!connectionTracker.isActive() || gatt != BleOtaManager.this.gatt) {
                return;
            }
            IflyLogger.debug(TAG, "onMtuChanged() called with: gatt = [" + gatt + "], mtu = [" + mtu + "], status = [" + status + "]");
            int payload;
            // The payload is the MTU minus 5 bytes, so an MTU of 247 gives 242; a failed exchange
            // falls back to 20. Both listeners receive it through onRssi.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                payload = mtu - 5;
            } else {
                payload = 20;
            }

            IflyLogger.verbose(TAG, "onMtuChanged: " + payload);

            if (audioListener != null) {
                audioListener.onRssi(payload);
            }
            if (otaDataListener != null) {
                otaDataListener.onRssi(payload);
            }

        }

    };

    /**
     * Resolves the 2837 path, keeps the file for later use and starts the upgrade; a missing file
     * makes startOta2837 throw.
     */
    private void prepareOta2837(String path2837) {
        File file = prepareOtaFile(path2837);
        ota2837File = file;
        startOta2837(file);
    }
    // 启用-OTA通知
    @SuppressLint("MissingPermission")
    private void enableOtaNotify() {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                IflyLogger.debug(TAG, "enableOTANotify");
                otaNotifyCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                gatt.setCharacteristicNotification(otaNotifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = otaNotifyCharacteristic
                        .getDescriptor(UUID.fromString(BleUuids.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor == null) {
                    return;
                }
                IflyLogger.debug(TAG, "enableOTANotify find descriptor, write");
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean b = gatt.writeDescriptor(descriptor);

                while (!b) {
                    b = gatt.writeDescriptor(descriptor);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                IflyLogger.debug(TAG, "enableAudioNotify 写入描述 结果为 " + b);
            }
        });
    }

    // 单例
    public static BleOtaManager getInstance() {
        if (instance == null) {
            synchronized (BleOtaManager.class) {
                if (instance == null) {
                    instance = new BleOtaManager();
                }
            }
        }
        return instance;
    }


    /**
     * Sends the 872 file length to the device; the reply arrives on the given listener.
     */
    private void notifyOtaSize(long length, ResponseListener responseListener) {
        if (otaService == null) {
            return;
        }
        otaService.sendFileSize(length, responseListener);
    }

    /**
     * 启动OTA升级 872
     */
    private void startOta872(String path872) {
        File file = prepareOtaFile(path872);
        ota872File = file;
        if (file == null) {
            throw new RuntimeException("ota2837 文件为空");
        }
        notifyOtaSize(file.length(), new ResponseHandler<Ota872Result>(Ota872Result.class) {
            @Override
            protected void onFailure(String code, String message) {
                IflyLogger.debug(TAG, "notifyOta872 onError code:" + code + " info:" + message);
                if (otaCallback != null) {
                    otaCallback.onPair(code, message);
                }
            }

            @Override
            protected void onSuccess(Ota872Result result) {
                IflyLogger.debug(TAG, "Ota872 NotifyResult " + result);

            }
        });
    }

    // 连接成功进行通知

    private void notifyConnected() {
        if (!connectionTracker.isActive()) {
            return;
        }
        if (!connectCallbacks.isEmpty()) {
            for (ConnectCallback connectCallback : connectCallbacks) {
                connectCallback.onConnected();
            }
        }
        if (!stateListeners.isEmpty()) {
            for (ConnectionListener connectionListener : stateListeners) {
                connectionListener.onConnected();
            }
        }
    }


    /**
     * Returns null for a null or empty path and for a path that does not exist, otherwise a File
     * for that path.
     */
    private File prepareOtaFile(String path) {
        File file;
        IflyLogger.debug(TAG, "prepare");
        if (path != null && path.length() > 0) {
            file = new File(path);

        } else {
            IflyLogger.error(TAG, "请先传包");
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        IflyLogger.debug(TAG, "setOTAFile length: " + file.length());
        return file;
    }


    /**
     * 设备信息查询
     */

    public void queryDeviceInfo(ResponseListener responseListener) {
        if (otaService == null) return;
        otaService.queryDeviceInfo(responseListener);
    }

    // 写入设备名称

    public void writeDeviceName(String name, ResponseListener responseListener) {
        if (otaService == null) return;
        otaService.sendActiveInfo(name, responseListener);
    }


    public void setGain(int text, ResponseListener statusInfo) {
        if (otaService == null) return;
        otaService.sendControl(text, statusInfo);
    }


    public void setPlayCallback(PacketListener playCallback) {
        if (otaService == null) return;
        otaService.sendEventListener(playCallback);
    }

    public void setRecordConfig(ResultCallback resultCallback) {
        if (otaService == null) return;
        otaService.sendEvent(resultCallback);
    }


    // 设置均衡器

    public void setEqualizer(int errorCode, ResponseListener registerStatus) {
        if (otaService == null) return;
        otaService.sendModeControl(errorCode, registerStatus);
    }

    public void setFilterEnabled(String cmd, boolean filtered, ResponseListener popupListener) {
        if (otaService == null) return;
        otaService.bindUser(cmd, filtered, popupListener);
    }

    public void setAudioHandler(ReplyListener stateEvent) {
        if (otaService == null) return;
        otaService.sendPowerState(stateEvent);
    }

    // 查询电池电量

    public void queryBattery(ResponseListener responseListener) {
        if (otaService == null) return;
        // Passes the listener to the commander's syncTime call.
        otaService.syncTime(responseListener);
    }

    /**
     * 设置音频模式
     *
     * @param mode 模式
     */
    public void setAudioMode(int mode) {
        // Only stored; nothing in this class sends the mode to the device.
        audioMode = mode;
    }

    /**
     * 控制WIFI开关
     */
    public void setWifiEnabled(int command, ResponseListener updateStatus) {
        // A tracking event is sent first and its failure is only logged. The event id is built as
        // ABH300 plus String.valueOf(62025).substring(2), giving ABH300025.
        try {
            // 埋点

            TrackEvent trackEvent = new TrackEvent(String.format("ABH300%s", String.valueOf(62025).substring(2)))
                    .setType(0).setMessage("控制WIFI开关 " + command);
            EventTracker.getInstance().track(trackEvent);
        } catch (Exception e) {
            IflyLogger.errorWithThrowable(TAG, "埋点回调失败了，e = ", e);
        }
        if (otaService == null) return;
        otaService.sendCtrlValue(command, updateStatus);
    }


    /**
     * Hands the listener to sendDeviceConfig twice in a row.
     */
    public void setAudioParams(InfoListener infoListener) {
        if (otaService == null) return;
        otaService.sendDeviceConfig(infoListener);
        if (otaService == null) return;
        otaService.sendDeviceConfig(infoListener);
    }


    public void setStateCallback(StatusListener audioHandler) {
        if (otaService == null) return;
        otaService.sendModeConfig(audioHandler);
    }

    public void setDeviceCallback(ResultListener audioAvailableListener) {
        if (otaService == null) return;
        otaService.sendCommand(audioAvailableListener);
    }

    //监听状态
    public void addStateListener(ConnectionListener connectionListener) {
        // Duplicates by equals are ignored, so a listener registered twice is called once per
        // event.
        if (!stateListeners.contains(connectionListener)) {
            stateListeners.add(connectionListener);
        }
    }

    public void setErrorCallback(SignalListener errorCallback) {
        if (otaService == null) return;
        otaService.sendVolumeConfig(errorCallback);
    }


    public void setNotifyListener(NotifyListener notifyListener) {
        if (otaService == null) {
            return;
        }
        otaService.sendAudioData(notifyListener);
    }

    /**
     * Set directly on the manager, so it works before init as well.
     */
    public void setOtaDataListener(
            GattCallback otaDataListener) {
        this.otaDataListener = otaDataListener;
    }

    public boolean isDenoiseLoaded() {
        return denoiseLoaded;
    }

    /**
     * Forwards progress reports to the given listener through the commander.
     */
    public void registerProgressListener(ota.ble.ResultListener progressListener) {
        if (otaService == null) {
            return;
        }
        otaService.sendDeviceEvent(progressListener);
    }


    @SuppressLint("MissingPermission")
    public synchronized boolean connect(final String address, ConnectCallback callback) {
        // The generation number returned by activate lets the delayed retry tell whether another
        // connect or a disconnect has happened since.
        long generation = connectionTracker.activate();
        handler.removeCallbacksAndMessages(null);
        connecting = false;
        IflyLogger.info(TAG, "请求连接设备 ： " + address);
        connectCallback = callback;
        if (!connectCallbacks.contains(connectCallback)) {
            connectCallbacks.add(connectCallback);
        }
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        // The adapter is fetched again whenever it is null or the address is null.
        if (bluetoothAdapter == null || address == null) {
            IflyLogger.error(TAG, "BluetoothAdapter not initialized or unspecified address.");
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            IflyLogger.error(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        stateChanged = false;

        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);


        // If no accepted state callback arrives within 3 seconds and this is still the current
        // session, the gatt is closed and one new connection is opened without a transport
        // argument, and bleCore gets the new gatt.
        if (!autoReconnect) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (BleOtaManager.this) {
                        if (connectionTracker.isCurrent(generation)&& !stateChanged) {
                            IflyLogger.error(TAG, "ReTrying to create a new connection. !!!");
                            if (gatt != null) {
                                gatt.close();
                            }
                            gatt = device.connectGatt(context, false, gattCallback);
                            // 更新重连后的gatt
                            bleCore.setGatt(gatt);
                        }
                    }
                }
            }, 3000);
        }


        // Cleared so only the connect that directly follows a failure skips the retry.
        autoReconnect = false;
        bleCore.setGatt(gatt);
        IflyLogger.error(TAG, "Trying to create a new connection.");
        // Scanning stops once a connection attempt is made.
        bleCore.stopScan();

        return true;
    }


    public void setAudioEnabled(boolean activity) {
        if (otaService == null) {
            return;
        }
        // Passes the flag to the commander's setOtaInProgress call.
        otaService.setOtaInProgress(activity);
    }

    public void sendNameList(List<String> commands, ResponseListener responseListener) {
        if (otaService == null) {
            return;
        }
        otaService.sendFileList(commands, responseListener);
    }

    public void registerProfileListener(AckListener ackListener) {
        if (otaService == null) return;
        otaService.sendSettings(ackListener);
    }

    public void resetDenoiseLoaded() {
        this.denoiseLoaded = false;
    }


    public void setLanguage(int seconds, ResponseListener successListener) {
        if (otaService == null) return;
        otaService.setPowerOffTime(seconds, successListener);
    }

    /**
     * 断开蓝牙连接
     */
    @SuppressLint("MissingPermission")
    public synchronized void disconnect() {
        connectionTracker.invalidate();
        handler.removeCallbacksAndMessages(null);
        connected = false;
        IflyLogger.debug(TAG, "disconnect");
        if (gatt == null) {
            IflyLogger.error(TAG, "BluetoothAdapter not initialized");
            return;
        }
        final BluetoothGatt oldGatt = gatt;
        gatt = null;
        if (bleCore != null) {
            bleCore.setGatt(null);
        }
        try {
            RequestDispatcher.getInstance().close();
            oldGatt.disconnect();
            IflyLogger.error(TAG, "断开蓝牙连接");

        } catch (Exception e) {
            IflyLogger.error(TAG, "disconnect fail");
        } finally {
            try {
                oldGatt.close();
            } catch (RuntimeException ex) {
                IflyLogger.error(TAG, "close cancelled GATT failed");
            }
        }

        resetDenoiseLoaded();
    }

    //原始音频回调


    public void setAudioListener(GattCallback audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * 启用-音频回调通知
     */
    public void enableAudioNotify() {
        executor.submit(new Runnable() {
            @Override
            @SuppressLint("MissingPermission")
            public void run() {
                IflyLogger.debug(TAG, "enableAudioNotify");
                audioCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                gatt.setCharacteristicNotification(audioCharacteristic, true);
                BluetoothGattDescriptor descriptor = audioCharacteristic
                        .getDescriptor(UUID.fromString(BleUuids.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor == null) {
                    return;
                }
                IflyLogger.debug(TAG, "enableAudioNotify find descriptor, write");
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean b = gatt.writeDescriptor(descriptor);
                IflyLogger.debug(TAG, "enableAudioNotify 写入描述 结果为 " + b);
                while (!b) {
                    b = gatt.writeDescriptor(descriptor);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                IflyLogger.debug(TAG, "enableAudioNotify 写入描述 结果为 " + b);
            }
        });
    }

    /**
     * 启动OTA升级
     *
     * @param req               升级参数
     * @param otaStatusCallback 升级状态回调
     */
    public void startOta(OtaRequest req, PairingListener otaStatusCallback) {
        otaConfig = req;
        // 获取要升级的设备参数
        Integer otaType = req.getOtaType();
        String path872 = null;
        String path2837 = null;

        if (otaType == null) {
            throw new RuntimeException("ota type 为空");
        }

        otaStatus = new OtaResult();
        otaStatus.setOtaType(otaType);
        if (otaStatusCallback != null) {
            otaCallback = otaStatusCallback;
        }
        switch (otaType) {
            case 1:
                path872 = req.getPath872();
                path2837 = req.getPath2837();
                break;
            case 2:
                path872 = req.getPath872();
                break;
            case 3:
                path2837 = req.getPath2837();
                break;
            default:
                break;
        }

        if (StringUtils.isEmpty(path872) && StringUtils.isEmpty(path2837)) {
            return;
        }
        if (otaEngine == null) {
            throw new RuntimeException("OTAManager 为空");
        }
        // Reset on each run so a single-module run never chains into 2837.
        dualOta = false;
        if (!StringUtils.isEmpty(path872)) {
            // 872先开始升级，两个模块都要升级时872结束后再升级2837

            if (!StringUtils.isEmpty(path2837)) {
                // In dual mode the 2837 file is resolved now but used only after the device's 872
                // report.
                ota2837File = prepareOtaFile(path2837);
                dualOta = true;
            }
            startOta872(path872);

        } else if (!StringUtils.isEmpty(path2837)) {
            //仅仅升级2837
            prepareOta2837(path2837);
        }
    }

    /**
     * Enables OTA notifications only when both 2837 OTA characteristics were found; otherwise it
     * only logs.
     */
    public void enableOta() {
        IflyLogger.debug(TAG, "enableOta");
        if (otaNotifyCharacteristic != null && otaWriteCharacteristic != null) {

            enableOtaNotify();
        }
    }


    // 查询固件
    public void queryFirmware(ResponseListener listener) {
        // Sends the commander's sendCtrlStart command; startOta2837 uses the reply as its
        // readiness check.
        if (otaService == null) return;
        otaService.sendCtrlStart(listener);

    }

    // 查询状态

    public void queryState(ResponseListener responseHandler2) {
        if (otaService == null) return;
        otaService.sendStatusQuery(responseHandler2);
    }


    /**
     * 启动扫描
     */

    public void addConnectionListener(ScanListener scanCallback) {
        if (scanCallback == null) {
            IflyLogger.error(TAG, "listener is null");
            return;
        }
        if (bleCore == null) {
            IflyLogger.error(TAG, "mBleCore is null, not initialized");
            return;
        }
        bleCore.startScan(scanCallback, bluetoothManager);
    }

    public int getAudioMode() {
        return audioMode;
    }


    /**
     * 停止音频数据传输
     */

    public void stopAudioStream() {

        IflyLogger.error(TAG, "stopAudioData");
        if (otaService == null) return;

        otaService.stopAudio();

    }


    /**
     * Registers the listener with sendFileConfig, then starts the upload with the same listener.
     */
    public void startRecording(String recordPath, int channelCount, int audioCodec, int stateCode, CodeListener codeListener) {
        if (otaService == null) return;
        otaService.sendFileConfig(codeListener);
        otaService.startUpload(recordPath, channelCount, audioCodec, stateCode, codeListener);

    }

    // 停止扫描

    public void stopCore() {

        // Stops scanning; does nothing before init.
        if (bleCore != null) {
            bleCore.stopScan();
        }
    }


    //查询蓝牙版本号
    public void queryBleVersion(ResponseListener listener) {
        if (otaService == null) return;
        otaService.sendHeartbeat(listener);
    }


    /**
     * 写入872文件
     *
     * @param file 872升级文件
     */
    @SuppressLint("MissingPermission")
    public void writeOta872File(File file) {
        if (file == null) {
            return;
        }
        // 每次开始新升级前，确保标志位为 false
        this.otaCancelled = false;

        // The upload runs on its own thread. A normal end is only logged; the device reports the
        // 872 result through sendListener, and a failed upload is reported to the OTA callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 182-byte chunks; each one is copied to an array of exactly the bytes read, so a
                // 400-byte file goes out as 182, 182 and 36 bytes.
                byte[] line = new byte[182];

                int bufferSz = 0;
                long writeSize = 0;

                FileInputStream fis = null;
                try {
                    boolean isSuc = false;
                    fis = new FileInputStream(file);
                    while ((bufferSz = fis.read(line)) != -1) {
                        // 检查取消标志
                        if (otaCancelled) {
                            IflyLogger.debug(TAG, "升级872被中途取消了，当前已传文件大小为 " + writeSize);
                            break;
                        }

                        byte[] realData = new byte[bufferSz];
                        writeSize += bufferSz;
                        System.arraycopy(line, 0, realData, 0, bufferSz);
                        // 写入数据
                        ota872Characteristic.setValue(realData);
                        // writeCharacteristic returns false while another GATT operation is
                        // pending, so the write is retried every 10 ms, with no limit, until
                        // accepted; another 10 ms pause follows each chunk.
                        isSuc = gatt.writeCharacteristic(ota872Characteristic);
                        while (!isSuc) {
                            isSuc = gatt.writeCharacteristic(ota872Characteristic);
                            Thread.sleep(10);
                        }
                        IflyLogger.debug(TAG, "write isSuc " + isSuc);
                        Thread.sleep(10);
                    }


                } catch (Exception e) {
                    // Any exception, an interrupt during a sleep included, reports otaStatus with
                    // the 872 flag false, in dual mode as well.
                    IflyLogger.error(TAG, e.getMessage() + "  write872出现异常");
                    if (otaCallback != null) {
                        otaStatus.setSuccessUpgrade872(false);
                        otaCallback.onResponse(otaStatus);
                    }
                } finally {

                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                IflyLogger.error(TAG, "+++++++++++ 写入872结束, size=" + writeSize);
            }
        }).start();
    }


    public BluetoothGattCharacteristic getOtaNotifyCharacteristic() {
        return otaNotifyCharacteristic;
    }


    public BluetoothGattCharacteristic getOtaWriteCharacteristic() {
        return otaWriteCharacteristic;
    }


    public void sendCommand(String command, ResponseListener successListener) {
        if (otaService == null) return;
        otaService.sendFileQuery(command, successListener);
    }

    /**
     * Looks up the control characteristic again on the current gatt and stores it; with no gatt or
     * no main service it returns the stored value, which may be null.
     */
    public BluetoothGattCharacteristic fetchControlCharacteristic() {
        BluetoothGattService uartService;
        if (gatt != null) {
            //服务UUID
            uartService = gatt.getService(UUID.fromString(BleUuids.PRIMARY_SERVICE_UUID));
            if (uartService != null) {
                //特征UUID
                controlCharacteristic = uartService.getCharacteristic(UUID.fromString(BleUuids.WRITE_CHARACTERISTIC_UUID));
            }
        }

        return controlCharacteristic;
    }


    public BluetoothGatt getGatt() {
        return gatt;
    }


    private Context context;


    public BluetoothGattCharacteristic getReadCharacteristic() {
        return readCharacteristic;
    }

    public BluetoothGattCharacteristic getControlCharacteristic() {
        return controlCharacteristic;
    }

    /**
     * 初始化, 内部传输音频数据类 ，协议控制类
     *
     * @param context 上下文
     */
    public void init(Context context) {
        bleCore = new BleManager();
        otaService = new DeviceCommander();
        this.context = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        registerOta872Listener(ota872Listener);
        registerProgressListener(progressListener);
        registerSendListener(sendListener);
        setNotifyListener(resultListener);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }


    }

    /**
     * Receives the 2837 result and reports the shared otaStatus, so in dual mode one callback
     * carries both modules' flags.
     */
    private NotifyListener resultListener = new NotifyListener() {
        @Override
        public void onNotify(OpResult event) {
            if (otaCallback != null) {
                otaStatus.setSuccessUpgrade2837(event.isSuc());
                otaCallback.onResponse(otaStatus);
            }
        }
    };
    /**
     * The device's reply to the 872 size message starts the upload of the file stored by
     * startOta872; a null reply is ignored.
     */
    private DetailListener ota872Listener = new DetailListener() {
        @Override
        public void onDetail(Ota872Result result) {
            if (result == null) {
                return;
            }
            IflyLogger.debug(TAG, " 872 report ："+result.toString());
            writeOta872File(ota872File);
        }
    };

    // 初始化降噪模型

    public void initDenoise() {
        // Loads the model from the assets on the calling thread; check isDenoiseLoaded afterwards.
        loadDenoiseModel();
    }

    public boolean isConnected() {
        return connected;
    }

    // 重新初始化

    public void reinitBleAdapter() {
        // Fetches the Bluetooth manager and adapter again from the saved context; does nothing
        // before init.
        IflyLogger.error(TAG, "reinitBleAdapter 重新初始化");
        if (context != null) {
            bluetoothManager = (BluetoothManager)
                    context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    public void release() {
        if (otaService == null) return;
        // Forwards to the commander's release call.
        otaService.release();

    }

    // 移除状态监听
    public void removeStateListener(ConnectionListener listener) {
        // Removes the listener from the state-listener list.
        stateListeners.remove(listener);
    }

    public void removeProfileListener(AckListener ackListener) {
        if (otaService == null) return;
        // Passes the listener to the commander's sendSettingsUpdate call.
        otaService.sendSettingsUpdate(ackListener);
    }
}
