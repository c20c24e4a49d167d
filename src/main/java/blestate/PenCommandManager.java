/*
 * Single shared entry point to a recording pen over BLE: it owns a BleCore for scanning,
 * connecting and GATT access and a BleRequestManager that sends commands and fans device
 * notifications out to listeners. Each command method puts an "opt" code and an "optNum" from a
 * wrapping counter into a map, turns it into NUL-terminated JSON with JsonPacker, wraps it with
 * the callback and the same optNum in a RequestParam, and passes it to sendRequest. sendRequest
 * drops commands during OTA or after destroy, which also clears the singleton so the next
 * getInstance builds a fresh manager.
 */
package blestate;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.callback2.CommandCallback;
import app.callback2.GattCallback;
import app.callback2.ResponseCallback;
import app.callback2.StatusCallback;
import app.hardware.HardwareComponent;
import log.AppLogger;
import audio.lostchunk.BleRequestManager;
import ble.BleCore;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.elsavia.tjapp.ble.entity.RequestParam;
import com.elsavia.tjapp.ble.sbc.SbcEncoder;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.TimerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PenCommandManager {

    /**
     * Source of request sequence numbers; starts at 1 and is advanced only through nextOptNum,
     * which wraps it so issued values stay in 1..65534.
     */
    private AtomicInteger optCounter = new AtomicInteger(1);
    /**
     * While true, sendRequest discards every command; written only through setOtaPushing.
     */
    private boolean otaPushing;
    private BleCore penDevice;
    private BleRequestManager requestDispatcher;
    /**
     * Set by loadDenoiseResources to whether both model files were added with a zero result,
     * cleared by resetDenoiseFlag, and left unchanged when loading stops before the add step.
     */
    private boolean denoiseReady;
    private static final String tag = "a";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager; destroy sets it back to null.
     */
    private static volatile PenCommandManager instance;

    /**
     * Runs once per singleton: creates the BLE core and dispatcher and initialises the SBC
     * encoder, which destroy later deinitialises.
     */
    private PenCommandManager() {
        penDevice = new BleCore();
        requestDispatcher = new BleRequestManager();
        SbcEncoder.setDebug(false);
        SbcEncoder.init(29);
        DenoiseEngine.setDebug(false);
    }

    /**
     * Checks without the lock first so the common path takes no lock, then re-checks under the
     * class lock so two threads racing on first use still create only one manager.
     */
    public static PenCommandManager getInstance() {
        if (instance == null) {
            synchronized (PenCommandManager.class) {
                if (instance == null) {
                    instance = new PenCommandManager();
                }
            }
        }
        return instance;
    }

    public String getDeviceName() {
        return penDevice.getName();
    }

    public String getDeviceAddress() {
        return penDevice.getAddress();
    }

    public int getConnectionState() {
        return penDevice.getMtu();
    }

    public BluetoothGatt getBluetoothGatt() {
        return penDevice.getGatt();
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return penDevice.getOtaNotifyCharacteristic();
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return penDevice.getOtaWriteCharacteristic();
    }

    public BluetoothGattCharacteristic getReadCharacteristic() {
        return penDevice.getNotifyCharacteristic();
    }

    public BluetoothGattCharacteristic getIndicateCharacteristic() {
        return penDevice.getWriteCharacteristic();
    }

    /**
     * Sends a usage event for the command just dispatched. The param string is parsed as JSON;
     * only when it has "opt" and that number has exactly five digits is an event logged, its id
     * being "ABH300" plus the opcode minus its first two digits, e.g. 62014 gives "014" and
     * "ABH300014". The model tag comes from the device info if known, otherwise from whether the
     * stored device name starts with a fixed prefix, otherwise "Unknown". Any exception is
     * swallowed, so statistics can never break sending.
     */
    private void reportOptStat(RequestParam param) {
        try {
            String optString = param.getParam();
            JSONObject obj = new JSONObject(optString);
            if (obj.has("opt")) {
                String opcode = String.valueOf(obj.optInt("opt"));
                if (opcode.length() == 5) {
                    String model = "Unknown";
                    if (TellaDorManager.getInstance().getDeviceInfo() != null) {
                        model = (TellaDorManager.getInstance().getDeviceModel() != TellaDorManager.DeviceModel.A1) ? "B1" : "A1";
                    } else if (TellaDorManager.getInstance().getDeviceName() != null) {
                        model = (TellaDorManager.getInstance().getDeviceName().startsWith("\u8baf\u98de\u5f55\u97f3\u7b14A1")) ? "A1" : "B1";
                    }
                    HardwareComponent.getInstance().logEvent("ABH300", "ABH300" + opcode.substring(2), model, "BLE", null);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the current counter and advances it; once the returned value reaches 65534 the
     * counter is reset to 1, so the call after 65534 returns 1 again. The log shows the next
     * value, not the one returned. 65535 is never produced here, leaving it free for
     * requestStorageInfo.
     */
    private int nextOptNum() {
        int val = optCounter.getAndIncrement();
        if (val >= 65534) {
            optCounter.set(1);
        }
        AppLogger.debug(tag, "getOptNum " + optCounter);
        return val;
    }

    /**
     * Listener hooks on penDevice need no null check because that field is never cleared, even by
     * destroy.
     */
    public void setDeviceInfoListener(BluetoothStateListener listener) {
        penDevice.addStateListener(listener);
    }

    public void setFileInfoCallback(BluetoothStateListener listener) {
        penDevice.removeStateListener(listener);
    }

    public void setChargingListener(ChargingStateListener listener) {
        // The dispatcher field is read once into a local so the null check and the call use the
        // same object; after destroy has nulled it, this and the other dispatcher-backed setters
        // silently do nothing.
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addConnectListener(listener);
        }
    }

    public void setFullDiskListener(FullDiskListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addNotifyListener(listener);
        }
    }

    public void setBatteryListener(BatteryListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addMtuListener(listener);
        }
    }

    public void setAudioFrameListener(AudioFrameListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addBleListener(listener);
        }
    }

    public void setOtaListener(OtaNotifyListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.removeListener(listener);
        }
    }

    public void addOtaListener(OtaNotifyListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addListener(listener);
        }
    }

    public void removeRecordStateListener(RecordStateListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.initCallback(listener);
        }
    }

    public void setRecordStateListener(RecordStateListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addStateListener(listener);
        }
    }

    public void setDataListener(AudioDataListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addWriteListener(listener);
        }
    }

    public void setNewFileListener(NewFileListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addRssiListener(listener);
        }
    }

    public void setLogListener(LogResultListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addCharacteristicListener(listener);
        }
    }

    public void setPowerOffListener(PowerOffListener listener) {
        BleRequestManager mgr = this.requestDispatcher;
        if (mgr != null) {
            mgr.addScanListener(listener);
        }
    }

    /**
     * Call after device info is available, since loading does nothing while TellaDorManager has
     * none.
     */
    public void initDenoise() {
        loadDenoiseResources();
    }

    public boolean isOtaPushing() {
        return otaPushing;
    }

    public void setOtaPushing(boolean flag) {
        otaPushing = flag;
    }

    public boolean isDeviceConnected() {
        return penDevice.isReady();
    }

    public boolean isRecording() {
        return 3 == penDevice.initBluetooth();
    }

    public boolean isDenoiseReady() {
        return denoiseReady;
    }

    public void resetDenoiseFlag() {
        denoiseReady = false;
    }

    public void registerAudioCallback(CommandCallback listener) {
        penDevice.addConnectCallback(listener);
    }

    public void setAudioCallback(CommandCallback listener) {
        penDevice.removeConnectCallback(listener);
    }

    public void setGattCallback(GattCallback listener) {
        penDevice.setNotifyCallback(listener);
    }

    public void removeGattCallback(GattCallback listener) {
        penDevice.removeNotifyCallback(listener);
    }

    public void cancelRequests() {
        if (requestDispatcher != null) {
            requestDispatcher.cancel();
        }
    }

    public void startAudioData(String address, CommandCallback listener) {
        penDevice.connect(address, listener);
    }

    public void stopAudioData() {
        AppLogger.error(tag, "stopAudioData");
        if (requestDispatcher != null) {
            requestDispatcher.stopAudioData();
        }
    }

    public void cancelOta() {
        penDevice.enableOta();
    }

    public void resetDevice() {
        penDevice.stopScan();
    }

    /**
     * The device name is cleared before disconnecting, so reportOptStat falls back to "Unknown"
     * unless device info is still present.
     */
    public void disconnectDevice() {
        TellaDorManager.getInstance().setDeviceName(null);
        penDevice.disconnect();
    }

    public void startScan(BleScanCallback callback) {
        penDevice.removeReconnectListener(callback);
    }

    public void connectDevice(BleScanCallback callback) {
        penDevice.removeScanListener(callback);
    }

    /**
     * The OTA check comes first, so commands issued during a firmware push are dropped even while
     * the dispatcher exists; a dropped command returns without touching its callback, so callers
     * get no error. The usage event is reported only after the request has been handed to the
     * dispatcher.
     */
    public void sendRequest(RequestParam param) {
        AppLogger.debug(tag, "request sendRequestData");
        if (isOtaPushing()) {
            AppLogger.debug(tag, "ota pushing, return");
            return;
        }
        if (requestDispatcher == null) {
            return;
        }
        requestDispatcher.sendRequest(param);
        reportOptStat(param);
    }

    /**
     * Sends opcode 62014 with ctrl fixed at 1; reportOptStat logs it as "ABH300014".
     */
    public void startRecording(ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62014);
        int opt = nextOptNum();
        data.put("optNum", opt);
        data.put("ctrl", 1);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    /**
     * On API 31 and later the Bluetooth scan and connect runtime permissions are required besides
     * both location permissions; earlier versions need only location. If any is denied the scan is
     * not started and the callback gets error 100011; with a null callback the call just returns.
     */
    public void scanWithPermission(BleScanCallback callback) {
        List<String> perms = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 31) {
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
            perms.add(Manifest.permission.BLUETOOTH_SCAN);
            perms.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (CollectionUtils.isArrayEmpty(PermissionUtils.filterDeniedPermissions(perms.toArray(new String[0])))) {
            penDevice.startReconnectScan(callback);
        } else if (callback != null) {
            callback.onError(100011);
        }
    }

    /**
     * Same permission gate as scanWithPermission, but a granted set starts penDevice.startScan
     * instead of the reconnect scan.
     */
    public void connectWithPermission(BleScanCallback callback) {
        List<String> perms = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 31) {
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
            perms.add(Manifest.permission.BLUETOOTH_SCAN);
            perms.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (CollectionUtils.isArrayEmpty(PermissionUtils.filterDeniedPermissions(perms.toArray(new String[0])))) {
            penDevice.startScan(callback);
        } else if (callback != null) {
            callback.onError(100011);
        }
    }

    /**
     * Requests the whole file: both chunk bounds are -1, so startChunk is sent as -1 and endChunk
     * is left out.
     */
    public void uploadFile(String filename, StatusCallback callback) {
        uploadFileChunks(filename, -1, -1, callback);
    }

    /**
     * The allocated optNum is reported through onProgress before anything is sent, even if
     * sendRequest then drops the request. The chunk size is fixed at 512, and endChunk is sent
     * only when positive, e.g. 10 is included but 0 or -1 is omitted.
     */
    public void uploadFileChunks(String filename, int startChunk, int endChunk, StatusCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62007);
        int opt = nextOptNum();
        if (callback != null) {
            callback.onProgress(opt);
        }
        data.put("optNum", opt);
        data.put("fileName", filename);
        data.put("startChunk", startChunk);
        data.put("uploadChunkSize", 512);
        if (endChunk > 0) {
            data.put("endChunk", endChunk);
        }
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .optNum(opt)
                .callback(callback)
                .build();
        sendRequest(param);
    }

    /**
     * JSONObject turns the string list into a JSON array under "list".
     */
    public void requestFileOperation(List<String> fileList, ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62005);
        int opt = nextOptNum();
        data.put("optNum", opt);
        data.put("list", fileList);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    public void requestDeleteFile(String filename, ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62008);
        data.put("fileName", filename);
        int opt = nextOptNum();
        data.put("optNum", opt);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .optNum(opt)
                .callback(callback)
                .build();
        sendRequest(param);
    }

    public void requestDeviceStatus(ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62011);
        int opt = nextOptNum();
        data.put("optNum", opt);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    /**
     * Only ctrl values 0 to 3 are sent; any other value, e.g. 4, reports error 100004 to the
     * callback without consuming an optNum.
     */
    public void setRecordControl(int ctrl, ResponseCallback callback) {
        if (1 == ctrl || 2 == ctrl || ctrl == 0 || 3 == ctrl) {
            Map<String, Object> data = new HashMap<>();
            data.put("opt", 62003);
            int opt = nextOptNum();
            data.put("optNum", opt);
            data.put("ctrl", ctrl);
            String json = JsonPacker.encodeParams(data);
            RequestParam param = new RequestParam.Builder()
                    .param(json)
                    .callback(callback)
                    .optNum(opt)
                    .build();
            sendRequest(param);
        } else if (callback != null) {
            callback.onError(100004);
        }
    }

    public void syncTime(ResponseCallback callback) {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE and SECOND in the default time zone.
        int year = calendar.get(1);
        // MONTH is zero-based, so March reads 2 and is sent as 3.
        int mon = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int min = calendar.get(12);
        int sec = calendar.get(13);
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62001);
        int opt = nextOptNum();
        data.put("optNum", opt);
        data.put("year", year);
        data.put("mon", mon);
        data.put("day", day);
        data.put("hour", hour);
        data.put("min", min);
        data.put("sec", sec);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    /**
     * audType is always 0; the unbind flag is added only when bind is false, so a bind request
     * carries no unbind key at all.
     */
    public void bindUser(String userId, boolean bind, ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62012);
        int opt = nextOptNum();
        data.put("optNum", opt);
        data.put("userId", userId);
        data.put("audType", 0);
        if (!bind) {
            data.put("unbind", 1);
        }
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    public void setPowerOffTime(int time, ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62022);
        int opt = nextOptNum();
        data.put("optNum", opt);
        // The time is passed through without any range check.
        data.put("powerOffTime", time);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    /**
     * Uses the fixed optNum 65535 instead of the counter; nextOptNum never issues that value, so
     * it never coincides with a counter-issued number, though every storage request carries the
     * same one.
     */
    public void requestStorageInfo(ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62004);
        data.put("optNum", 65535);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(65535)
                .build();
        sendRequest(param);
    }

    public void requestDeviceState(ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62002);
        int opt = nextOptNum();
        data.put("optNum", opt);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .optNum(opt)
                .callback(callback)
                .build();
        sendRequest(param);
    }

    public void requestRecordStatus(ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62018);
        int opt = nextOptNum();
        data.put("optNum", opt);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .optNum(opt)
                .callback(callback)
                .build();
        sendRequest(param);
    }

    public void requestRecordList(int start, int end, ResponseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("opt", 62019);
        int opt = nextOptNum();
        data.put("optNum", opt);
        // start is sent as "getNum" and end as "getType", both unchecked.
        data.put("getNum", start);
        data.put("getType", end);
        String json = JsonPacker.encodeParams(data);
        RequestParam param = new RequestParam.Builder()
                .param(json)
                .callback(callback)
                .optNum(opt)
                .build();
        sendRequest(param);
    }

    /**
     * Reads the two denoise model files for the connected pen from assets and registers both with
     * DenoiseEngine. Nothing happens without device info or with an empty serial number; each loop
     * reads until a read returns 0 or -1, and the labeled break leaves both once the data is
     * added. Any exception, such as a serial shorter than four characters or a fourth character
     * that is neither 'D' nor 'E' and so leaves both streams null, is logged and denoiseReady is
     * left as it was.
     */
    private void loadDenoiseResources() {
        InputStream divStream = null;
        InputStream pfStream = null;
        A1DeviceInfo info = TellaDorManager.getInstance().getDeviceInfo();
        if (info != null) {
            AssetManager assets = ElsaviaTjApplication.getAppContext().getResources().getAssets();
            String sn = info.getSn();
            AppLogger.debug(tag, "addResource:sn\uff1a" + sn);
            if (!TextUtils.isEmpty(sn)) {
                try {
                    // 2097152 bytes is 2 MiB; each read asks only for the space left, so a full
                    // buffer requests 0 bytes and ends its loop, capping each file at that size.
                    byte[] divBuf = new byte[2097152];
                    byte[] pfBuf = new byte[2097152];
                    // the fourth character of the serial number selects the model files
                    char id = sn.charAt(3);
                    if (id == 'D') {
                        AppLogger.debug(tag, "addResource:\u8fde\u63a5A1");
                        divStream = assets.open("mlp_div_cdj.bin");
                        pfStream = assets.open("mlp_pf_cdj.bin");
                    } else if (id == 'E') {
                        AppLogger.debug(tag, "addResource:\u8fde\u63a5B1");
                        divStream = assets.open("mlp_div_cdj_43mm.bin");
                        pfStream = assets.open("mlp_pf_cdj_43mm.bin");
                    }
                    int divLen = 0;
                    readLoop:
                    while (true) {
                        int read = divStream.read(divBuf, divLen, divBuf.length - divLen);
                        if (read > 0) {
                            divLen += read;
                            AppLogger.debug(tag, "startEncode read file: " + divLen);
                        } else {
                            int pfLen = 0;
                            while (true) {
                                int read2 = pfStream.read(pfBuf, pfLen, pfBuf.length - pfLen);
                                if (read2 > 0) {
                                    pfLen += read2;
                                    AppLogger.debug(tag, "startEncode read file: " + pfLen);
                                } else {
                                    AppLogger.debug(tag, "suc, append data " + divLen);
                                    int divRet = DenoiseEngine.addResource(divBuf, divLen);
                                    int pfRet = DenoiseEngine.addResource(pfBuf, pfLen);
                                    // Ready only if both additions return 0, e.g. results 0 and 1
                                    // give false.
                                    denoiseReady = (divRet == 0 && pfRet == 0);
                                    AppLogger.error(tag, "AudioDataExecutor isDenoiseEngineInitSuc: " + denoiseReady + "   addDivRet:" + divRet + "   addPfRet:" + pfRet);
                                    break readLoop;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.error(tag, "error", e);
                } finally {
                    // Each stream is closed in its own try so a failing close of the first still
                    // lets the second close.
                    if (divStream != null) {
                        try {
                            divStream.close();
                        } catch (IOException e2) {
                            AppLogger.error(tag, "error", e2);
                        }
                    }
                    if (pfStream != null) {
                        try {
                            pfStream.close();
                        } catch (IOException e3) {
                            AppLogger.error(tag, "error", e3);
                        }
                    }
                }
            }
        }
        AppLogger.debug(tag, "startEncode");
    }

    /**
     * Tears down in order: BLE core, then dispatcher (nulled so sendRequest and dispatcher-backed
     * setters become no-ops), then encoder and timer, and finally the singleton reference, so the
     * next getInstance runs the constructor and re-initialises the encoder.
     */
    public void destroy() {
        AppLogger.debug(tag, "destroy");
        penDevice.release();
        if (requestDispatcher != null) {
            requestDispatcher.release();
            requestDispatcher = null;
        }
        SbcEncoder.deinit();
        TimerUtil.cancelTimer();
        instance = null;
    }

    public boolean hasPermission(String name) {
        Context context = ElsaviaTjApplication.getAppContext();
        // checkSelfPermission returns 0, PERMISSION_GRANTED, only for granted permissions.
        return context.checkSelfPermission(name) == 0;
    }
}
