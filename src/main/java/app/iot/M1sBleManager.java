package app.iot;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.JsonSyntaxException;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiListEntity;
import com.elsavia.tjapp.hardware.m1s.view.ScanActivity;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.crypto.Md5Utils;
import log.AppLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class M1sBleManager {
    private static final String TAG = "b";
    //读写通信通道或数据通道
    public static BluetoothGatt gatt;
    public static BluetoothGattCharacteristic gattCharacteristic;
    public static String receivedData = "";
    private static byte[] receivedBytes = new byte[0];

    //是否在读取wifi列表/已连接的wifi/设备wifi连接状态/设备信息
    public static boolean readingWifiList, readingWifiSsid, readingM1sInfo, readingConnectStatus, writingDeviceInfo, checkingM1sInfo;

    //wifi列表解析标签
    private static int RESULT_VALID = 2, RESULT_EMPTY = -1, RESULT_INVALID = 1;
    //蓝牙写入线程
    private static WriteThread writeThread;
    //通过蓝牙获取的wifi列表后，在请求获取m1信息
    public static boolean pendingCheckM1s, pendingGetM1sInfo, pendingConfigWifi;
    public static String pendingSsid;
    //是否正在写wifi密码及配置wifi
    public static boolean wifiConfigPending, writingSecret;
    //请求应答标志：已收到应答/应答超时/请求已停止，每次请求前复位
    public static boolean responseReceived, responseTimeout, requestStopped;

    private static ResultCallback callback;

    //分块写入蓝牙
    private static byte[] blockBuffer = new byte[20];
    private static boolean blockWritePending;
    private static boolean blockWriteSucceeded;

    static BleConnector.StatusListener bleWriteListener = new BleConnector.StatusListener() {
        @Override
        public void onStatus(String code) {
            if (isBlockWritePending()) {
                AppLogger.info("ble*****", "分块写入成功：" + code);
                setBlockWriteSucceeded(true);  // 分块写入完成
            } else {
                AppLogger.info("ble_______________", "blockWrite:" + isBlockWritePending());
                if (!isBlockWritePending()) {
                    AppLogger.error("ble_______________", " 22222222 blockWrite:" + isBlockWritePending());
                    retryRead();
                }

            }
        }
    };
    static ScanActivity.ResultCallback scanListener = new ScanActivity.ResultCallback() {
        @Override
        public void onResult(String code) {
            if (isBlockWritePending()) {
                AppLogger.info("*****", "分块写入成功：" + code);
                setBlockWriteSucceeded(true);  // 分块写入成功
            } else {
                AppLogger.error("_______________", "blockWrite:" + isBlockWritePending());

                if (!isBlockWritePending()) {
                    AppLogger.error("_______________", " 22222222 blockWrite:" + isBlockWritePending());
                    retryRead();
                }

            }

        }
    };

    private static class WriteThread extends Thread {
        private LinkedBlockingDeque<String> queue;
        private boolean newDataPending = false;
        private boolean isOver = false;


        public WriteThread() {
            DeviceState.wifiEnabled = false;
            if (queue == null) {
                queue = new LinkedBlockingDeque<>();
            }
        }

        public void enqueue(String msg) {
            AppLogger.error("========", "加入蓝牙队列：" + msg.length());
            if (queue != null) {
                queue.clear();
            } else {
                queue = new LinkedBlockingDeque<>();
            }
            newDataPending = true;
            queue.add(msg);
        }

        @Override
        public void run() {
            while (!DeviceState.bleConnected && !DeviceState.wifiEnabled && !isOver) {
                if (queue == null) {
                    continue;
                }
                try {
                    String params = queue.take();//没有对象，阻塞在这
                    if (gatt != null && gattCharacteristic != null) {

                        if (StringUtils2.isBlank(params)) {
                            AppLogger.error(getTag(), "------- params为空");
                            pause(100);
                            // 参数为空时结束写入线程
                            break;
                        }
                        newDataPending = false;
                        DeviceState.wifiEnabled = false;

                        params = params + "\u0000";

                        AppLogger.info(getTag(), "params长度" + params.length());
                        try {
                            byte[] data = params.getBytes("utf-8");
                            AppLogger.info(getTag(), "params长度  " + data.length);

                            int length = data.length;
                            if (length > 20) { // 分块写入
                                int startPosition = 0;
                                while (true) {
                                    System.arraycopy(data, startPosition, getBlockBuffer(), 0, 20); // 拷贝startPosition之后的20个字节到blockBuffer
                                    gattCharacteristic.setValue(getBlockBuffer());
                                    AppLogger.info(getTag(), "***** 分块写入数据：position :" + getBlockBuffer().length);
                                    pause(30);
                                    setBlockWritePending(true);
                                    setBlockWriteSucceeded(false);
                                    writeCharacteristic();
                                    int nextPosition = startPosition + 20;
                                    // 循环等待完成
                                    while (!isBlockWriteSucceeded() && !disconnected && !DeviceState.bleConnected
                                            && !DeviceState.wifiEnabled && !isOver && !newDataPending) {
                                        pause(30);
                                    }
                                    if (nextPosition + 20 >= length) {
                                        if (nextPosition < length) { // 最后一笔
                                            int remainBytes = length - nextPosition;
                                            byte[] lastData = new byte[remainBytes];
                                            System.arraycopy(data, nextPosition, lastData, 0, remainBytes);
                                            gattCharacteristic.setValue(lastData);
                                            pause(30);
                                            setBlockWritePending(false);
                                            AppLogger.info(getTag(), "***** 分块写入数据最后一笔：position :" + remainBytes);
                                            writeCharacteristic();
                                        }
                                        break;
                                    }
                                    startPosition = nextPosition;
                                }
                            } else {
                                gattCharacteristic.setValue(data);
                                AppLogger.info(getTag(), "***** 一次性写入数据" + data.length);

                                setBlockWritePending(false);
                                writeCharacteristic();
                            }

                        } catch (UnsupportedEncodingException e) {
                            AppLogger.error(getTag(), e.getMessage() + "");
                            AppLogger.error(getTag(), "write出现异常");
                        }
                        AppLogger.error(getTag(), "+++++++++++ 写入结束");


                    } else {
                        AppLogger.error(getTag(), "mBluetoothGatt, mGattCharacteristic为空");
                        pause(100);
                        break;
                    }
                } catch (InterruptedException e) {
                    AppLogger.error(getTag(), " ==", e);
                }
            }
            AppLogger.error(getTag(), "==== 蓝牙写入线程结束");
            AppLogger.info(getTag(), "M1SConstantConfig.bleConnectedClosed :" + DeviceState.bleConnected + "M1SConstantConfig.ble_write_failed:" + DeviceState.wifiEnabled + "isOver:" + isOver);
            synchronized (M1sBleManager.class) {
                if (getWriteThread() == this) {
                    setWriteThread(null);
                }
                if (queue != null) {
                    queue.clear();
                    queue = null;
                }
            }
        }

    }

    static String getTag() {
        return TAG;
    }

    static byte[] getBlockBuffer() {
        return blockBuffer;
    }

    static boolean isBlockWritePending() {
        return blockWritePending;
    }

    static boolean isBlockWriteSucceeded() {
        return blockWriteSucceeded;
    }

    static WriteThread getWriteThread() {
        return writeThread;
    }

    static void setBlockWritePending(boolean pending) {
        blockWritePending = pending;
    }

    static void setBlockWriteSucceeded(boolean succeeded) {
        blockWriteSucceeded = succeeded;
    }

    static void setWriteThread(WriteThread writeThread) {
        M1sBleManager.writeThread = writeThread;
    }

    static void pause(int millis) {
        sleepMillis(millis);
    }

    public static boolean disconnected = false;

    // 接收蓝牙的数据
    public static synchronized void onDataReceived(byte[] data) {
        if (receivedData == null || receivedData.isEmpty()) {
            receivedBytes = new byte[0];
        }
        byte[] merged = Arrays.copyOf(receivedBytes, receivedBytes.length + data.length);
        System.arraycopy(data, 0, merged, receivedBytes.length, data.length);
        receivedBytes = merged;
        receivedData = new String(receivedBytes, StandardCharsets.UTF_8);
        AppLogger.info(TAG, "======= 读取数据成功: " + receivedData);
        if (writingDeviceInfo && callback != null) {
            callback.onResult(receivedData, "writeDeviceInfo");
            writingDeviceInfo = false;
        } else if (checkingM1sInfo && callback != null) {
            BleM1sInfo m1sInfo = IotConnectionManager.getInstance().parseJson(BleM1sInfo.class, null, receivedData);
            if (m1sInfo == null) {
                AppLogger.error(TAG, "********* 不合法的M1s信息\n" + receivedData);
                checkingM1sInfo = requestM1sInfo();
            } else {
                callback.onResult(receivedData, "checkM1sinfo");
                checkingM1sInfo = false;
            }
        } else if (readingM1sInfo && callback != null) {
            callback.onResult(receivedData, "getM1sInfo");
            readingM1sInfo = false;
        } else if (readingConnectStatus && callback != null) {
            callback.onResult(receivedData, "analysisWifiStatusResult");
            readingConnectStatus = false;
        } else if (wifiConfigPending && writingSecret) {
            callback.onResult(receivedData, "writeSecret");
            writingSecret = false;
        } else if (readingWifiList) {
            if (pendingCheckM1s) {
                 checkingM1sInfo = requestM1sInfo();
                 pendingCheckM1s = false;
                 readingWifiList = false;
            } else if (pendingGetM1sInfo) {
                AppLogger.error(TAG, " wifi列表结束，读取设备信息");
                readingM1sInfo = requestM1sInfo();
                pendingGetM1sInfo = false;
                readingWifiList = false;
            } else if (pendingConfigWifi) {
                writingSecret = M1sBleManager.writeWifiConfig(pendingSsid, "", "NONE", Md5Utils.md5(AccountManager.getInstance().getmUserid()));
                pendingConfigWifi = false;
                readingWifiList = false;
            } else {
                if (parseWifiList(receivedData) == RESULT_EMPTY) {
                    callback.onResult("", "WiFiList");
                } else if (parseWifiList(receivedData) == RESULT_VALID) {
                    callback.onResult(receivedData, "WiFiList");
                    readingWifiList = false;
                } else {
                    requestWifiListNextPage();
                }
            }
        } else if (readingWifiSsid) {
            callback.onResult(receivedData, "WiFiSsid");
        }
    }

    public static boolean writeWifiConfig(String ssid, String pwd, String secu, String user) {
        receivedData = "";
        wifiConfigPending = true;
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("opt", 63004);
            jsonObject.put("psk", pwd);
            jsonObject.put("ssid", ssid);
            jsonObject.put("secu", secu);
            jsonObject.put("hidden", 0);
            jsonObject.put("user", user);
            params = jsonObject.toString();
            if (!StringUtils2.isBlank(params)) {
                AppLogger.info(TAG, "配置WiFi密码");
                enqueueWrite(params);
                return true;
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage() + "");
        }
        return false;
    }

    private static void requestWifiListNextPage() {
        AppLogger.error(TAG, "写入第二笔");
        requestWifiList(1);
    }

    private static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            AppLogger.info(TAG, "InterruptedException");
        }
    }

    public static boolean requestM1sInfo() {
        receivedData = "";
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("opt", 63006);
            jsonObject.put("user", Md5Utils.md5(AccountManager.getInstance().getmUserid()));
            params = jsonObject.toString();
            if (!StringUtils2.isBlank(params)) {
                AppLogger.info(TAG, "获取听风者M1S信息" + Md5Utils.md5(AccountManager.getInstance().getmUserid()));
                M1sBleManager.enqueueWrite(params);
                return true;
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage() + "");
        }
        return false;
    }


    public static boolean requestWifiConnectionStatus() {
        receivedData = "";
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("opt", 63002);
            params = jsonObject.toString();
            if (!StringUtils2.isBlank(params)) {
                AppLogger.info(TAG, "获取设备端WiFi连接状态");
                M1sBleManager.enqueueWrite(params);
                return true;
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage() + "");
        }
        return false;
    }

    /**
     * @param listSub 0:首页 1:第二页
     */
    public static boolean requestWifiList(int listSub) {
        if (listSub == 0) {
            receivedData = "";
        }
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("opt", 63001);
            jsonObject.put("listSub", listSub);
            params = jsonObject.toString();
            if (!StringUtils2.isBlank(params)) {
                AppLogger.info(TAG, "获取wifi列表");
                enqueueWrite(params);
                return true;
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage() + "");
        }
        return false;
    }

    public static boolean requestConnectedSsid() {
        receivedData = "";
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("opt", 63003);
            params = jsonObject.toString();
            if (!StringUtils2.isBlank(params)) {
                AppLogger.info(TAG, "获取已连接的ssid");
                enqueueWrite(params);
                return true;
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage() + "");
        }
        return false;
    }

    private static int parseWifiList(String data) {
        if (!StringUtils2.isBlank(data) && !data.equals("0")) {
            data = data.replaceAll("\n", "");
            data = data.replaceAll("\t", "");
            WiFiListEntity wifiList = null;
            try {
                wifiList = IotConnectionManager.getInstance().parseJson(WiFiListEntity.class, null, data);
                if (wifiList == null || wifiList.getList() == null) {
                    return RESULT_INVALID;
                } else {
                    return RESULT_VALID;
                }
            } catch (JsonSyntaxException e) {
                AppLogger.error(TAG, e.getMessage() + "");
                AppLogger.error(TAG, "XXX解析异常");
                return RESULT_INVALID;
            }
        }
        AppLogger.error("**************", " 读取到的wifi列表数据为空");
        return RESULT_EMPTY;
    }


    public static void readCharacteristic() {
        if (gatt != null && gattCharacteristic != null) {
            AppLogger.info(TAG, "~~~~~~~~~~~读取特征值");
            gatt.readCharacteristic(gattCharacteristic);
        } else {
            AppLogger.info(TAG, "mBluetoothGatt, mGattCharacteristic为空");
        }

    }

    public static void onDisconnected(boolean closed) {
        disconnected = closed;
        AppLogger.error(TAG, "======== 蓝牙连接断开");

    }

    public static void connectAndListen(ResultCallback cb, String from) {
        callback = cb;
        disconnected = false;

        if (from.equalsIgnoreCase("ScanActivity")) {
            ScanActivity.setResultCallback(scanListener);
        } else if (from.equalsIgnoreCase("TellaDorScanActivity")) {
            TellaDorScanActivity.setScanResultCallback(scanListener);
        } else {
            BleConnector.setStatusListener(bleWriteListener);
        }
    }

    public static synchronized void enqueueWrite(String params) {
        if (writeThread == null) {
            writeThread = new WriteThread();
            AppLogger.info(TAG, " 启动蓝牙写入线程");
            writeThread.start();
        }
        writeThread.enqueue(params);
    }

    public static void writeCharacteristic() {
        if (gatt != null && gattCharacteristic != null) {
            gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE); // 无需响应的写入方式
            gatt.writeCharacteristic(gattCharacteristic); // 通过 gatt 调用 writeCharacteristic
        } else {
            AppLogger.error(TAG, "mBluetoothGatt, mGattCharacteristic为空");
        }
    }


    public static boolean writeDeviceInfo(String devName, String devSecret, String user) {
        AppLogger.info(TAG, "+++ 写入设备信息：" + devName + "  " + user);
        receivedData = "";
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("opt", 63007);
            jsonObject.put("devname", devName);
            jsonObject.put("devsecret", devSecret);
            jsonObject.put("user", user);
            params = AccountManager.getInstance().getmSid();
            jsonObject.put("sessionid", params);
            params = jsonObject.toString();
            if (!StringUtils2.isBlank(params)) {
                AppLogger.info(TAG, "写入设备信息：" + devName);
                M1sBleManager.enqueueWrite(params);
                return true;
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage() + "");
        }
        return false;
    }

    public static void retryRead() {
        pause(20);
        if (writingDeviceInfo) {
            AppLogger.info(TAG, " == 准备调用读取： isWriteDeviceInfo");
            pause(100);
            M1sBleManager.readCharacteristic();
        } else if (readingM1sInfo) {
            AppLogger.info(TAG, " == 准备调用读取： isGetM1sInfo");
            M1sBleManager.readCharacteristic();
        } else if (readingWifiSsid) {
            AppLogger.error(TAG, "读取ssid");
            AppLogger.info(TAG, " == 准备调用读取： isReadWifiSsid");
            pause(50);
            M1sBleManager.readCharacteristic();
        } else if (readingConnectStatus) {
            AppLogger.info(TAG, " == 准备调用读取： isReadConnectStatus");
            M1sBleManager.readCharacteristic();
        } else if (wifiConfigPending && writingSecret) {
            AppLogger.info(TAG, " == 准备调用读取： writeSecret" + "  " +
                    " isWriteConfigWifi");
            M1sBleManager.readCharacteristic();
        } else if (readingWifiList) {
            AppLogger.error(TAG, "___________读取wifi列表");
            AppLogger.info(TAG, " == 准备调用读取： isReadWiFiList");
            M1sBleManager.readCharacteristic();
        } else if (!wifiConfigPending) {
            AppLogger.info(TAG, " == 准备调用读取： writeSecret");
            M1sBleManager.readCharacteristic();
        } else {
            AppLogger.info(TAG, " == 准备调用读取：");
            M1sBleManager.readCharacteristic();
        }
    }

    public interface ResultCallback {
        void onResult(String data, String from);
    }
}
