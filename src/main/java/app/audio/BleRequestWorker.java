/*
 * Runs a single request loop over a Bluetooth LE GATT link: run takes each RequestOptions from the
 * shared queue, records its callback in the response map, waits 800 ms and writes the request tag
 * as UTF-8 bytes to the control characteristic without a write response. The GATT callbacks carry
 * the rest: a successful write leads to a delayed read whose bytes go to the DataHandler,
 * notifications are forwarded as text to listener.onRequest, and status outcomes become a
 * ResponseBean2. Three per-request flags make listener.onMessage fire once, only after the write
 * has finished and a result has arrived, in whichever order those happen.
 */
package app.audio;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.sellelia.sdk.common.entity.RequestOptions;
import com.sellelia.sdk.common.entity.ResponseBean2;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import tracking.EventTracker;
import tracking.TrackEvent;
import listeners.GattCallback;
import listeners.ProtocolListener;
import listeners.ResponseListener;
import ota.ble2.BleOtaManager;
import sdk.core.IflyLogger;

public class BleRequestWorker implements Runnable, GattCallback {

    private final String TAG = BleRequestWorker.class.getSimpleName();
    private final int delayMs = 200;
    // 运行标志
    private volatile boolean stopped;
    /**
     * Recorded by run so that clearData can interrupt the loop thread.
     */
    private volatile Thread workerThread;
    /**
     * Reset together by resetFlags for each new request; tryNotifyResult reports only when
     * writeFinished and resultReceived are both true and resultNotified is still false.
     */
    private boolean writeFinished = false;
    private boolean resultReceived = false;
    private boolean resultNotified = false;

    private DataHandler audioParser;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic readCharacteristic, writeCharacteristic;
    // 业务侧的监听（回调出数据）
    private ProtocolListener listener;
    /**
     * Callbacks keyed by request priority; a later request with the same priority replaces the
     * earlier entry.
     */
    private ConcurrentHashMap<Integer, ResponseListener> responseCache;
    private BlockingQueue<RequestOptions> requestQueue;
    private RequestOptions request;
    private ResponseBean2 result;
    /**
     * Cleared by writeRequest before each write; while true, a successful write callback does not
     * start a read.
     */
    private boolean readPending = false;


    /**
     * The GATT handle and both characteristics are taken from the BleOtaManager singleton here,
     * and refreshGatt takes them again after a reconnect.
     */
    public BleRequestWorker(
            ProtocolListener listener,
            BlockingQueue<RequestOptions> bleQueue,
            ConcurrentHashMap responseCache) {
        this.stopped = false;
        this.listener = listener;
        this.requestQueue = bleQueue;
        gatt = BleOtaManager.getInstance().getGatt();
        readCharacteristic = BleOtaManager.getInstance().getReadCharacteristic();
        writeCharacteristic = BleOtaManager.getInstance().getControlCharacteristic();
        audioParser = new DataHandler(listener);
        this.responseCache = responseCache;
    }

    /**
     * 等待（简单实现）。
     *
     * @param timeout 等待时间（毫秒）
     */
    private void pause(int timeout) {
        // An interrupt cuts the wait short and is only logged, so the caller proceeds with its
        // next step.
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            IflyLogger.info(TAG, "InterruptedException");
        }
    }

    /**
     * ble 可能会变化重新赋值getWritCharact~~~~
     */
    private BluetoothGattCharacteristic fetchWriteCharacteristic() {
        // Uses fetchControlCharacteristic rather than getControlCharacteristic; a null result is
        // logged and still stored and returned.
        writeCharacteristic = BleOtaManager.getInstance().fetchControlCharacteristic();
        if (writeCharacteristic == null) {
            IflyLogger.error(TAG, "getWritCharact == null");
            return writeCharacteristic;
        }
        return writeCharacteristic;
    }

    private void writeRequest(RequestOptions request) {
        String content = request.getTag();
        // This worker is set as the manager's audio listener before every write.
        BleOtaManager.getInstance().setAudioListener(this);
        IflyLogger.info(TAG, "内容为：" + content + " \n 内容长度为：" + content.length());
        try {
            byte[] bytes = content.getBytes("utf-8");
            IflyLogger.info(TAG, bytes + "字节数组长度  " + bytes.length + " : " + Arrays.toString(bytes));
            boolean isSuc = writeCharacteristic.setValue(bytes);
            if (!isSuc) {
                EventTracker.getInstance().report(new TrackEvent("ABH100006").withDetail("mCharactWrite.setValue_false"));
            }
            IflyLogger.debug(TAG, "mCharactWrite setValue:" + isSuc);
            readPending = false;
            writeToGatt();
        } catch (Exception e) {
            IflyLogger.error(TAG, e.getMessage() + "  write出现异常");
            // Any exception while encoding or writing reinitializes the Bluetooth adapter and sets
            // no result.
            BleOtaManager.getInstance().reinitBleAdapter();
        }
        IflyLogger.error(TAG, "+++++++++++ 写入结束");
        // Runs whether or not the write succeeded, so a result that arrived before the write
        // finished is delivered here.
        markWriteFinished();
    }

    private synchronized void notifyData(String content) {
        IflyLogger.debug(TAG, "notify data:" + content);
        if (listener != null) {
            listener.onRequest(content, request.getCallback());
        }
    }

    private void requestRead() {
        IflyLogger.info(TAG, "~~~~~~~~~~~读取特征值");
        gatt.readCharacteristic(readCharacteristic);
    }

    private void resetFlags() {
        writeFinished = false;
        resultReceived = false;
        resultNotified = false;
    }

    /**
     * Example: if onCharacteristicChanged sets a result while writeRequest is still running,
     * resultReceived is true but writeFinished is false, so nothing is sent; markWriteFinished
     * then makes both true and onMessage fires once.
     */
    private synchronized void tryNotifyResult() {
        if (resultNotified) return;
        if (writeFinished && resultReceived) {
            resultNotified = true;
            if (listener != null) listener.onMessage(result);
        }
    }

    /**
     * The first result per request wins; a later timeout "103" after a "000" success, for
     * instance, is ignored until resetFlags clears the flag.
     */
    private synchronized void setResult(String state, String msg) {
        if (resultReceived) {
            IflyLogger.debug(TAG, "hasResult trigger, return");
            return;
        }
        resultReceived = true;
        result = new ResponseBean2(state, msg, request.getCallback());
        tryNotifyResult();
    }

    private void writeToGatt() {
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // A false return reports to tracking, reinitializes the adapter and fetches the control
        // characteristic again; the current request is not rewritten.
        boolean isSuc = gatt.writeCharacteristic(writeCharacteristic);
        IflyLogger.debug(TAG, "write isSuc " + isSuc);
        if (!isSuc) {
            EventTracker.getInstance().report(new TrackEvent("ABH100006").withDetail("mGatt.writeCharacteristic_false"));
            IflyLogger.error(TAG, "重新初始化 isSuc = false");
            BleOtaManager.getInstance().reinitBleAdapter();
            fetchWriteCharacteristic();
        }
    }

    private void markWriteFinished() {
        writeFinished = true;
        tryNotifyResult();
    }

    @Override
    public void onCharacteristicRead2(BluetoothGattCharacteristic ch) {
        final byte[] value = ch.getValue();
        audioParser.feed(value);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic ch, int status) {
        try {
            String result = new String(ch.getValue());
            IflyLogger.info(TAG, "onCharacteristicWrite status =" + status + "  :: " + result);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 写入成功后稍等再读取结果
                if (!readPending) {
                    // Blocks the calling callback thread for delayMs before issuing the read.
                    pause(delayMs);
                    requestRead();
                }
            } else {
                // A failed write ends the loop after the current iteration and reports "504" with
                // the echoed value.
                stopped = true;
                setResult("504", result);
            }
        } catch (Exception e) {
            IflyLogger.errorWithThrowable(TAG, "error ", e);
        }
    }

    @Override
    public void onRssi(int rssi) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic ch, int status) {
        String result = new String(ch.getValue());
        IflyLogger.debug(TAG, "onCharacteristicRead status:" + status + " data:" + result);
        // A success status yields code "000" and a failure code "505", which also stops the loop.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            setResult("000", result);

        } else {
            stopped = true;
            setResult("505", result);
        }
    }

    public void clearData() {
        IflyLogger.error(TAG, "clearData");
        // The flag is set first and the worker thread is interrupted, so a thread blocked in
        // take() or sleeping before a write ends without writing another request.
        stopped = true;
        Thread worker = workerThread;
        if (worker != null) {
            worker.interrupt();
        }
        audioParser.destroy();
    }

    @Override
    public void onCharacteristicNotified(BluetoothGattCharacteristic ch) {
        IflyLogger.debug(TAG, "onCharacteristicChanged");
        final String value = new String(ch.getValue());
        IflyLogger.debug("loadData === onCharacteristicChanged ==", "content = " + value);
        // Uses the current request's callback, so each notification is tied to the latest request
        // taken by run.
        notifyData(value);
    }

    public void onTimeout() {
        IflyLogger.error(TAG, "请求超时");
        // Timeout code "103" with an empty message; ignored if a result is already recorded for
        // this request.
        setResult("103", "");
    }

    public void refreshGatt() {
        IflyLogger.debug(TAG, "refreshGatt");
        gatt = BleOtaManager.getInstance().getGatt();
        readCharacteristic = BleOtaManager.getInstance().getReadCharacteristic();
        writeCharacteristic = BleOtaManager.getInstance().getControlCharacteristic();
    }

    @Override
    public void onConnected() {
        IflyLogger.debug(TAG, "onConnected");
        refreshGatt();
    }

    public void stopAudioData() {
        IflyLogger.error(TAG, "stopAudioData");
        audioParser.stopAudio();
    }

    @Override
    public void run() {
        IflyLogger.debug(TAG, "request run");
        workerThread = Thread.currentThread();
        IflyLogger.info(TAG + "****", Thread.currentThread().getId() + " :thread：" + Thread.currentThread().getName());
        try {
            while (!stopped) {
                // Blocks until a request is available; an interrupt from clearData throws out of
                // the loop into the catch below.
                RequestOptions creq = requestQueue.take();
                if (null == creq) {
                    Thread.sleep(800);
                    continue;
                }
                if (null != creq.getCallback()) {
                    // Registered before the write so the callback is already in the map when a
                    // response arrives.
                    responseCache.put(creq.getPriority(), creq.getCallback());
                }

                this.request = creq;
                // Flags are cleared here, before the 800 ms wait, so a result callback arriving
                // during the wait already counts for the new request.
                resetFlags();
                Thread.sleep(800);
                // Rechecked after the sleep so a stop requested during the wait skips the write.
                if (stopped) {
                    break;
                }
                writeRequest(this.request);
            }
            IflyLogger.debug(TAG, "loop end");
        } catch (Exception e) {
            IflyLogger.errorWithThrowable(TAG, "request error", e);
        }
    }
}
