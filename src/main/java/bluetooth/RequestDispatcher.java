/*
 * Queues BLE requests and hands them to one background worker, with a main-thread timeout.
 * sendRequest rejects requests when the device is not connected or the tag is empty, otherwise it
 * enqueues them. Each enqueue restarts a 30-second timer and lazily creates a BleRequestWorker
 * that shares the queue, the response hub and the responder map. When the timer fires, the hub's
 * text buffer is cleared and the worker is told about the timeout. The listener methods only
 * forward registrations to the hub.
 */
package bluetooth;

import log.AppLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.audio.BleRequestWorker;
import app.audio.BleResponseDispatcher;

import com.sellelia.sdk.common.entity.RequestOptions;

import ota.ble.NotifyListener;
import ota.ble.ResultListener;
import ota.ble2.BleOtaManager;

import sdk.core.StringUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import listeners.AckListener;
import listeners.DetailListener;
import listeners.FrameListener;
import listeners.InfoListener;
import listeners.PacketListener;
import listeners.ReplyListener;
import listeners.ResponseListener;
import listeners.ResultCallback;
import listeners.SettingsListener;
import listeners.SignalListener;
import listeners.StatusListener;

public class RequestDispatcher {

    private final String tag = RequestDispatcher.class.getSimpleName();
    private static volatile RequestDispatcher instance;//创建单例
    /**
     * A single thread, so at most one submitted worker runs at a time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();//创建线程池，一个线程
    /**
     * Unbounded, so offer never fails for capacity; the worker reads from this same queue.
     */
    private BlockingQueue<RequestOptions> pendingRequests;//blockQueue缓存
    private BleRequestWorker worker;//线程
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 107 is the request timeout that scheduleQueue posts.
            if (msg.what == 107) {
                handleTimeout();//数据超时机制
            }
        }
    };
    private BleResponseDispatcher sessionHub;
    /**
     * The same map is given to the hub and to the worker, so both see the same callbacks.
     */
    private ConcurrentHashMap<Integer, ResponseListener> responders;

    private RequestDispatcher() {
        pendingRequests = new LinkedBlockingQueue<>();
        sessionHub = new BleResponseDispatcher(handler);
        responders = new ConcurrentHashMap<>();
        sessionHub.setCallbacks(responders);
    }

    private void release() {
        if (handler != null) {
            // Cancels any pending timeout; nulling worker makes the next request create and submit
            // a new one.
            handler.removeCallbacksAndMessages(null);
        }
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        if (worker != null) {
            worker.clearData();
            worker = null;
        }
    }

    public static RequestDispatcher getInstance() {
        // Double-checked locking; the volatile field makes a fully constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    private void scheduleQueue() {//超时机制
        AppLogger.debug(tag, "request handleQueue");
        // Removing before resending restarts the timer, so it fires 30 s after the latest request:
        // requests at 0 s and 20 s give a timeout at 50 s.
        handler.removeMessages(107);
        handler.sendEmptyMessageDelayed(107, 30000);
        startThread();
    }

    private void enqueue(RequestOptions request) {
        AppLogger.debug(tag, "request offerBuff");
        if (pendingRequests != null) {
            pendingRequests.offer(request);
        }
        scheduleQueue();
    }


    //--------------------接口回调和超时缓存

    private void handleTimeout() {
        // Clears a timeout that may have been posted again before this one ran.
        if (handler != null && handler.hasMessages(107)) {
            handler.removeMessages(107);
        }
        if (sessionHub != null) {
            sessionHub.clearTextBuffer();
        }

        if (worker != null) {
            worker.onTimeout();
        }
    }

    private void startThread() {//没有线程、从线程池取线程执行
        // The worker is created once and reused until release clears it.
        if (worker == null) {
            AppLogger.debug(tag, "request start thread");
            worker = new BleRequestWorker(sessionHub, pendingRequests, responders);

            try {
                executor.submit(worker);
            } catch (Exception e) {
                // submit throws RejectedExecutionException once the executor has been shut down;
                // that is only logged.
                AppLogger.error(tag, "thread has run", e);
            }
        }
    }

    public void addListener(NotifyListener listener) {
        sessionHub.addOtaListener(listener);
    }

    public void sendRequest(RequestOptions options) {
        if (options == null) return;
        ResponseListener callback = options.getCallback();
        // Connection is checked before the tag, so a disconnected request reports 100020 even with
        // an empty tag; with no callback the rejection is silent.
        if (!BleOtaManager.getInstance().isConnected()) {
            AppLogger.debug(tag, "request ble unconnected");
            if (callback != null) {
                callback.onError(100020);
            }
            return;
        }
        if (StringUtils.isEmpty(options.getTag())) {
            AppLogger.debug(tag, "request param is null");
            if (callback != null) {
                callback.onError(100004);
            }
            return;
        }
        sendRequestData(options);

    }

    /**
     * 释放资源
     */
    public void close() {
        release();
    }

    public void stopRequests() {
        sessionHub.clearDataListener();
    }


    public void setDataCallback(AckListener listener) {
        sessionHub.removeRecordListener(listener);
    }

    /**
     * synchronized so two concurrent callers cannot both see worker as null and submit two
     * workers.
     */
    public synchronized void sendRequestData(RequestOptions options) {
        AppLogger.debug(tag, "request sendRequestData");
        enqueue(options);

    }

    /**
     * The registration methods from here on are one-line forwards; which hub setter is called is
     * the one in each body.
     */
    public void addConnectListener(PacketListener listener) {
        sessionHub.setDataListener(listener);
    }

    public void addScanListener(ResultCallback listener) {
        sessionHub.setChargingListener(listener);
    }

    public void addNotifyListener(ReplyListener listener) {
        sessionHub.setPowerOffListener(listener);
    }

    public void addReadListener(InfoListener listener) {
        sessionHub.setDiskMountListener(listener);
    }

    public void addWriteListener(FrameListener listener) {
        sessionHub.setAudioListener(listener);
    }

    public void addMtuListener(StatusListener listener) {
        sessionHub.setDiskListener(listener);
    }

    public void addRssiListener(DetailListener listener) {
        sessionHub.setUploadListener(listener);
    }

    public void addSignalListener(SettingsListener listener) {
        sessionHub.setUpdateResultListener(listener);
    }

    public void addReceiveListener(listeners.ResultListener listener) {
        sessionHub.setBatteryListener(listener);
    }

    public void addStatusListener(SignalListener listener) {
        sessionHub.setNewFileListener(listener);
    }

    public void addPacketListener(ResultListener listener) {
        sessionHub.setOtaUploadListener(listener);
    }

    public void removeListener(AckListener callback) {
        sessionHub.addRecordListener(callback);
    }

    public void stopAudioData() {
        AppLogger.error(tag, "stopAudioData");
        if (worker != null) {
            worker.stopAudioData();
        }
    }
}
