/*
 * Runs as a request loop: each RequestParam taken from the queue has its callback stored by opt
 * number, then its string is written as UTF-8 to the write characteristic without response. A
 * confirmed write leads, after 200 ms, to a read of the read characteristic, and the read's value
 * or an error code becomes the pending ResponseBean. That response reaches the BleTransport only
 * once the write path has finished and a result exists, whichever comes last. Notifications go to
 * the transport as text, while characteristic-change bytes go to a DataHandler.
 */
package audio.lostchunk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.callback2.BleTransport;
import app.callback2.GattCallback;
import app.callback2.ResponseCallback;
import log.AppLogger;

import blestate.PenCommandManager;

import com.elsavia.tjapp.ble.entity.RequestParam;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class GattRequestRunner implements Runnable, GattCallback {
    //日志
    private final String tag = GattRequestRunner.class.getSimpleName();
    //回调
    private BleTransport listener;
    //请求队列
    private BlockingQueue<RequestParam> requestQueue;
    //读写特征
    private BluetoothGattCharacteristic readCharacteristic, writeCharacteristic;
    //ble连接管理
    private BluetoothGatt gatt;
    //接收设备端特征值的结果
    private ResponseBean pendingResponse;
    //当前写入完成
    private volatile boolean writeDone;
    //当前请求是否终断
    private boolean stopped;
    //是否停止读数据
    private boolean skipRead;
    //一次数据写入缓冲
    private final int bufferSize = 511;
    //请求超时时间
    private final int timeoutSeconds = 30;
    //数据处理
    private DataHandler dataHandler;
    //写入数据后的延时读取
    private final int writeDelayMs = 200;
    //当前的request
    private RequestParam currentRequest;
    //请求状态标记
    private volatile boolean requestSent, hasResult, resultDelivered;
    //接口回调，接收到硬件返回的数据的回调
    private ConcurrentHashMap<Integer, ResponseCallback> callbacks;

    /**
     * GATT handles are read from PenCommandManager here and again on each onConnected; the
     * DataHandler created here lives until destroy.
     */
    public GattRequestRunner(BleTransport listener, BlockingQueue<RequestParam> requestQueue, ConcurrentHashMap callbacks) {
        this.skipRead = false;
        this.writeDone = false;
        this.stopped = false;
        this.requestSent = false;
        this.hasResult = false;
        this.resultDelivered = false;

        this.listener = listener;
        this.requestQueue = requestQueue;

        gatt = PenCommandManager.getInstance().getBluetoothGatt();
        readCharacteristic = PenCommandManager.getInstance().getReadCharacteristic();
        writeCharacteristic = PenCommandManager.getInstance().getIndicateCharacteristic();
        dataHandler = new DataHandler(listener);

        this.callbacks = callbacks;
    }

    @Override
    public void onConnected() {
        AppLogger.debug(tag, "onConnected");
        refreshGatt();
    }

    private void sleepQuietly(int timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
            AppLogger.info(tag, "InterruptedException");
        }
    }

    /**
     * 发送数据
     */
    private void writeRequest(RequestParam requestParam) {
        String content = requestParam.getParam();
        // Each failed precondition sets an error code instead of writing: 506 when the device is
        // not connected, 502 when a GATT handle is missing, 503 for blank content. markRequestSent
        // below still runs, so these results are delivered at once.
        if (!PenCommandManager.getInstance().isDeviceConnected()) {
            setResult("506", "");
        } else {
            if (gatt == null || writeCharacteristic == null) {
                setResult("502", "");
            } else {
                if (StringUtils2.isBlank(content)) {
                    setResult("503", "");
                } else {
                    // Registering this runner as the GATT callback before the write makes the
                    // write, read and notification callbacks below arrive here.
                    PenCommandManager.getInstance().setGattCallback(this);
                    AppLogger.info(tag, "内容为：" + content + " \n 内容长度为：" + content.length());
                    try {
                        byte[] sendBytes = content.getBytes("utf-8");
                        AppLogger.info(tag, sendBytes + "字节数组长度  " + sendBytes.length + " : " + Arrays.toString(sendBytes));
                        writeCharacteristic.setValue(sendBytes);
                        AppLogger.info(tag, "***** " + new String(sendBytes) + "一次性写入数据, length: " + sendBytes.length);
                        skipRead = false;
                        writeToCharacteristic();
                    } catch (UnsupportedEncodingException e) {
                        AppLogger.error(tag, e.getMessage() + "  write出现异常");
                    }
                }
            }
        }
        AppLogger.error(tag, "+++++++++++ 写入结束");
        markRequestSent();
    }

    private synchronized void notifyData(String data) {
        AppLogger.debug(tag, "notify data:" + data);
        if (listener != null) {
            listener.request(data, currentRequest.getCallback());
        }
    }

    /**
     * 读取特征值
     */
    private void readCharacteristicValue() {
        AppLogger.info(tag, "~~~~~~~~~~~读取特征值");
        gatt.readCharacteristic(readCharacteristic);
    }

    private void resetFlags() {
        requestSent = false;
        hasResult = false;
        resultDelivered = false;
    }

    /**
     * Delivery needs both flags, in whatever order they arrive: if the read callback sets the
     * result before writeRequest returns, nothing is sent until markRequestSent. resultDelivered
     * then blocks a second delivery for the same request.
     */
    private synchronized void tryDeliverResult() {
        if (resultDelivered) {
            return;
        }

        if (!requestSent || !hasResult) {
            return;
        }

        resultDelivered = true;

        if (listener != null) {
            listener.deliverResponse(pendingResponse);
        }
    }

    private synchronized void setResult(String errorCode, String result) {
        // The first result of a request wins; later ones, such as destroy's 507 after a read
        // already succeeded, are only logged. resetFlags in run clears this for the next request.
        if (hasResult) {
            AppLogger.debug(tag, "hasResult trigger, return");
            return;
        }

        hasResult = true;
        // The callback is taken from currentRequest so the response carries the callback of the
        // request it answers.
        pendingResponse = new ResponseBean(errorCode, result, currentRequest == null ? null : currentRequest.getCallback());
        tryDeliverResult();
    }

    //以一次性写的方式来处理数据
    private void writeToCharacteristic() {
        // writeDone is cleared before writing so run's wait loop waits only after
        // onCharacteristicWrite has confirmed this write.
        writeDone = false;
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean isSuc = gatt.writeCharacteristic(writeCharacteristic);
        AppLogger.debug(tag, "write isSuc " + isSuc);
    }

    private void markRequestSent() {
        requestSent = true;
        tryDeliverResult();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        // Characteristic-change bytes bypass the request/response path and go straight into the
        // DataHandler queue.
        dataHandler.enqueue(data);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        try {
            String writeValue = new String(characteristic.getValue());
            AppLogger.info(tag, "onCharacteristicWrite status =" + status + "  :: " + writeValue);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeDone = true;
                if (!skipRead) {
                    // Sleeps on the callback thread for writeDelayMs, so the read starts 200 ms
                    // after the write is confirmed.
                    sleepQuietly(writeDelayMs);
                    readCharacteristicValue();
                }
            } else {
                // A failed write sets stopped, so run leaves its loop after this request, and
                // records 504 with the written text.
                stopped = true;
                setResult("504", writeValue);
            }
        } catch (Exception e) {
            AppLogger.error(tag, "error ", e);
        }
    }

    @Override
    public void onDisconnected(int code) {
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        String value = new String(characteristic.getValue());
        AppLogger.debug(tag, "onCharacteristicRead status:" + status + " data:" + value);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful read is the normal answer, with code 000 and the read text; a failed
            // read stops the loop like a failed write and records 505.
            setResult("000", value);
        } else {
            stopped = true;
            setResult("505", value);
        }

    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onNotification(BluetoothGattCharacteristic characteristic) {
        notifyData(new String(characteristic.getValue()));
    }


    public void destroy() {
        // destroy sets stopped, records 507 so a request still waiting gets an answer, and
        // destroys the DataHandler; the loop itself ends only once its current sleep or take
        // returns.
        AppLogger.error(tag, "destroy");
        stopped = true;
        setResult("507", "");
        dataHandler.destroy();
    }

    public void onRequestTimeout() {
        AppLogger.error(tag, "请求超时");
        setResult("103", "");
    }

    public void refreshGatt() {
        AppLogger.debug(tag, "refreshGatt");
        gatt = PenCommandManager.getInstance().getBluetoothGatt();
        readCharacteristic = PenCommandManager.getInstance().getReadCharacteristic();
        writeCharacteristic = PenCommandManager.getInstance().getIndicateCharacteristic();
    }

    public void stopAudioData() {
        AppLogger.error(tag, "stopAudioData");
        dataHandler.stopAudio();
    }

    @Override
    public void run() {
        AppLogger.debug(tag, "request run");
        AppLogger.info(tag + "****", Thread.currentThread().getId() + " :thread：" + Thread.currentThread().getName());
        try {
            while (!stopped) {
                RequestParam requestParam = requestQueue.take();
                if (requestParam.getCallback() != null) {
                    // Callbacks are kept by opt number so a reply matched by optNum later can find
                    // its callback.
                    callbacks.put(requestParam.getOptNum(), requestParam.getCallback());
                }
                currentRequest = requestParam;
                resetFlags();
                writeRequest(currentRequest);
                // At least 800 ms between writes. Once the device has taken the write, the next
                // request also waits until this one's result is delivered (at most timeoutSeconds),
                // so a late reply is not taken for the next request's.
                Thread.sleep(800);
                // With timeoutSeconds 30 the counter goes from 800 to 30000 ms in 100 ms steps, at
                // most 292 extra sleeps. While writeDone stays false, as before the write callback
                // arrives, the next request follows after the 800 ms alone.
                for (int waitedMs = 800; writeDone && !resultDelivered && !stopped && waitedMs < timeoutSeconds * 1000; waitedMs += 100) {
                    Thread.sleep(100);
                }
            }

            AppLogger.debug(tag, "loop end");
        } catch (Exception e) {
            AppLogger.error(tag, "request error", e);
        }

    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    protected static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
}
