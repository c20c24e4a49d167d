/*
 * Queues BLE requests and runs them on a single background GattRequestRunner, with a main-thread
 * 30-second timeout. sendRequest rejects calls when the device is disconnected or the parameter is
 * empty. Otherwise sendRequestData offers the request to requestQueue, restarts the timeout and
 * starts the worker if none exists. The worker, ResponseDispatcher and the callbacks map share the
 * queue and the map. When the timeout fires, the dispatcher's partial response is cleared and the
 * worker is told. The add/set methods forward listeners to the dispatcher, and release() tears
 * down queue, worker, executor and dispatcher.
 */
package audio.lostchunk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.callback2.ResponseCallback;
import log.AppLogger;
import blestate.AudioDataListener;
import blestate.AudioFrameListener;
import blestate.BatteryListener;
import blestate.ChargingStateListener;
import blestate.FullDiskListener;
import blestate.LogResultListener;
import blestate.NewFileListener;
import blestate.OtaNotifyListener;
import blestate.PenCommandManager;
import blestate.PowerOffListener;
import blestate.RecordStateListener;
import com.elsavia.tjapp.ble.entity.RequestParam;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送请求/中断
 */
public class BleRequestManager {
    private final String tag = BleRequestManager.class.getSimpleName();
    /**
     * The what-code of the timeout message posted to the main-thread handler.
     */
    private final static int MSG_TIMEOUT = 107;
    /*callback 的map*/
    private ConcurrentHashMap<Integer, ResponseCallback> callbacks;
    /**
     * Filled here and drained by the worker, which receives the same queue instance.
     */
    private BlockingQueue<RequestParam> requestQueue;
    /**
     * Receives the main-thread handler and the shared callbacks map.
     */
    private ResponseDispatcher dispatcher;
    private boolean released = false;
    /**
     * A single thread, so only one worker runs at a time.
     */
    private ExecutorService executor;
    /*消息处理*/
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, and only the timeout message is acted on.
            if (msg.what == MSG_TIMEOUT) {
                stopRequests();
            }
        }
    };
    private GattRequestRunner worker;


    public BleRequestManager() {
        executor = Executors.newSingleThreadExecutor();
        requestQueue = new LinkedBlockingQueue<>();
        dispatcher = new ResponseDispatcher(handler);
        callbacks = new ConcurrentHashMap<>();
        dispatcher.setCallbacks(callbacks);
    }

    /**
     * 强制停止处理消息队列
     */
    private void stopRequests() {
        // Removes any further pending timeout so it does not fire again.
        if (handler != null && handler.hasMessages(MSG_TIMEOUT)) {
            handler.removeMessages(MSG_TIMEOUT);
        }
        if(dispatcher!=null){
            dispatcher.clearPartialResponse();
        }
        // The worker keeps its reference here, so later sends reuse it rather than start another.
        if (worker != null) {
            worker.onRequestTimeout();
        }
    }

    /**
     * 发送消息，如果30秒没有回复则强制停止处理
     */
    private void handleQueue() {
        AppLogger.debug(tag, "request handleQueue");
        // Each new request restarts the 30-second window. Requests at 0 s and 20 s time out at 50
        // s.
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 30 * 1000);
        startWorker();
    }

    /**
     * 添加一个请求
     */
    private void offerRequest(RequestParam param) {
        AppLogger.debug(tag, "request offerBuff");
        if (requestQueue != null) {
            requestQueue.offer(param);
        }
        handleQueue();
    }

    private void clearPending() {
        if (handler != null) {
            // A null token removes every pending message and callback, including the timeout.
            handler.removeCallbacksAndMessages(null);
        }

        if (requestQueue != null) {
            requestQueue.clear();
        }
        if (worker != null) {
            // Dropping the reference lets the next startWorker create a fresh runner.
            worker.destroy();
            worker = null;
        }
    }

    /**
     * 添加监听器
     */
    public void addListener(OtaNotifyListener listener) {
        dispatcher.addOtaListener(listener);
    }

    /**
     * 发送请求
     */
    public void sendRequest(RequestParam param) {
        if (param == null) {
            return;
        }
        ResponseCallback callback = param.getCallback();
        // The connection is checked only at send time. Code 100020 is reported for a disconnected
        // device and 100004 for an empty parameter.
        boolean connected = PenCommandManager.getInstance().isDeviceConnected();
        if (!connected) {
            AppLogger.debug(tag, "request ble unconnected");
            if (callback != null) {
                callback.onError(100020);
            }
            return;
        }
        if (StringUtils2.isEmpty(param.getParam())) {
            AppLogger.debug(tag, "request param is null");
            if (callback != null) {
                callback.onError(100004);
            }
            return;
        }
        // Only requests that passed both checks reach the queue.
        sendRequestData(param);
    }

    public void release() {
        released = true;
        clearPending();
        // The executor is shut down and set to null after the pending work has been cleared.
        executor.shutdown();
        executor = null;
        dispatcher.release();
    }

    private void startWorker() {
        // The runner is created and submitted once, then reused for every later request until
        // clearPending drops it.
        if (worker == null) {
            AppLogger.debug(tag, "request start thread");
            worker = new GattRequestRunner(dispatcher, requestQueue, callbacks);
            try {
                executor.submit(worker);
            } catch (Exception e) {
                AppLogger.error(tag, "thread has run", e);
            }
        } else {
            AppLogger.debug(tag, "thread is running");
        }
    }


    /**
     * Releases only the dispatcher. The queue, worker and executor stay as they are.
     */
    public void cancel() {
        dispatcher.release();
    }

    public void removeListener(OtaNotifyListener listener) {
        dispatcher.removeOtaListener(listener);
    }

    public void addStateListener(RecordStateListener listener) {
        dispatcher.addRecordStateListener(listener);
    }

    /**
     * synchronized so concurrent callers offer and start the worker one at a time.
     */
    public synchronized void sendRequestData(RequestParam param) {
        AppLogger.debug(tag, "request sendRequestData");
        offerRequest(param);
    }

    /**
     * Each of these methods hands the listener to the dispatcher setter that matches its parameter
     * type; for example, addConnectListener registers a ChargingStateListener.
     */
    public void addBleListener(AudioFrameListener listener) {
        dispatcher.setAudioListener(listener);
    }

    public void addConnectListener(ChargingStateListener listener) {
        dispatcher.setChargingListener(listener);
    }

    public void addScanListener(PowerOffListener listener) {
        dispatcher.setPowerOffListener(listener);
    }

    public void addWriteListener(AudioDataListener listener) {
        dispatcher.setRawDataListener(listener);
    }

    public void addNotifyListener(FullDiskListener listener) {
        dispatcher.setDiskListener(listener);
    }

    public void addCharacteristicListener(LogResultListener listener) {
        dispatcher.setLogListener(listener);
    }

    public void addMtuListener(BatteryListener listener) {
        dispatcher.setBatteryListener(listener);
    }

    public void addRssiListener(NewFileListener listener) {
        dispatcher.setNewFileListener(listener);
    }

    /**
     * Despite its name, it removes the given record-state listener.
     */
    public void initCallback(RecordStateListener listener) {
        dispatcher.removeRecordStateListener(listener);
    }

    public void stopAudioData() {
        AppLogger.error(tag, "stopAudioData");
        // Has no effect when no worker has been started.
        if (worker != null) {
            worker.stopAudioData();
        }
    }
}
