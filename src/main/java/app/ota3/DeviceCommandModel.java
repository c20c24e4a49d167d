/*
 * Tracks device-info and file-list requests with timeout messages on a main-thread Handler and
 * gives up after a bounded number of retries. getDeviceInfo adds listeners to a shared list and,
 * when no round is running, posts a 5-second timeout. getFileList keeps a single listener and
 * posts a 10-second timeout. A fired timeout or a failure hook calls the retry method. That method
 * either reposts the timeout or, when the hardware component reports no H1 link or the attempts
 * run out, posts onError(-1, "") to the waiting listeners. cancelDeviceInfoTimeout and
 * cancelFileListTimeout stop a pending timer without touching the listeners.
 */
package app.ota3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.callback2.ResponseCallback;
import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota2.ResultListener;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.ResponseBean2;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import listeners.CodeListener;

public class DeviceCommandModel {

    /**
     * Holds only the latest getFileList listener, because each call replaces the previous one.
     */
    protected ResultListener<List<A1File>> fileListCallback;
    /**
     * Created lazily by getDeviceInfo and set to null by clearCallbacks. The list serves as its
     * own lock when adding, removing and iterating.
     */
    protected List<ResultListener<A1DeviceInfo>> deviceInfoCallbacks;
    /**
     * Counts scheduled attempts. scheduleDeviceInfoTimeout increments it before posting, so the
     * first schedule in getDeviceInfo leaves it at 1.
     */
    private int deviceInfoRetries = 0;
    private int fileListRetries = 0;
    protected String tag = "AbstractCommandModel";
    protected Handler handler;
    /**
     * While true, further getDeviceInfo calls only register their listener and do not start
     * another timer.
     */
    protected boolean fetchingDeviceInfo;

    public DeviceCommandModel() {
        // Binding to the main looper makes timeouts and posted error deliveries run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        fetchingDeviceInfo = false;
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well after this callback.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case 21101: // 获取设备信息超时
                AppLogger.debug(tag, "获取设备信息超时了");
                retryGetDeviceInfo();
                break;
            case 21102: // 获取文件超时
                AppLogger.debug(tag, "获取文件列表超时了");
                retryGetFileList();
                break;
        }
        return false;
    }

    private void retryGetDeviceInfo() {
        AppLogger.debug(tag, "开始重新获取设备信息,第--->>" + deviceInfoRetries);
        // With neither H1 link reported, the round fails at once, the pending timeout is dropped
        // and no attempt is counted.
        if(!HardwareComponent.getInstance().isH1Ble() && !HardwareComponent.getInstance().isH1Wifi()) {
            handler.removeMessages(21101);
            fetchingDeviceInfo = false;
            if (deviceInfoCallbacks != null) {
                AppLogger.debug(tag, "正在连接，所以获取设备信息直接返回失败");
                // Delivery is posted rather than made directly. The list is checked for null again
                // inside run because clearCallbacks may null it before the runnable executes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceInfoCallbacks != null) {
                            synchronized (deviceInfoCallbacks) {
                                for (ResultListener<A1DeviceInfo> callback : deviceInfoCallbacks) {
                                    callback.onError(-1, "");
                                }
                            }
                        }
                    }
                });
            }
            return;
        }
        // Trace: getDeviceInfo sets 0 and schedules (1). Timeouts at 1, 2 and 3 reschedule to 2, 3
        // and 4, and the timeout at 4 fails. That is four 5-second timeouts, about 20 seconds.
        // Listeners stay in the list, but fetchingDeviceInfo is cleared so the next call starts a
        // new round.
        if (deviceInfoRetries > 3) {
            AppLogger.debug(tag, "获取设备信息超过三次了直接返回失败吧");
            handler.removeMessages(21101);
            fetchingDeviceInfo = false;
            if (deviceInfoCallbacks != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceInfoCallbacks != null) {
                            synchronized (deviceInfoCallbacks) {
                                for (ResultListener<A1DeviceInfo> callback : deviceInfoCallbacks) {
                                    callback.onError(-1, "");
                                }
                            }
                        }
                    }
                });
            }
            return;
        }
        scheduleDeviceInfoTimeout();
    }

    private void retryGetFileList() {
        AppLogger.debug(tag, "开始重新获取文件列表,第--->>" + fileListRetries);
        // Also fails when the component reports isNone, and this path does not reschedule.
        if((!HardwareComponent.getInstance().isH1Ble() && !HardwareComponent.getInstance().isH1Wifi()) || HardwareComponent.getInstance().isNone()) {
            AppLogger.debug(tag, "没有正在连接，所以获取文件列表直接返回失败");
            if (fileListCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the runnable runs, so the error goes to whichever
                        // listener is current at that moment.
                        fileListCallback.onError(-1, "");
                    }
                });
            }
            return;
        }
        // Uses the same counting as device info, so it fails on the fourth 10-second timeout,
        // about 40 seconds.
        if (fileListRetries > 3) {
            AppLogger.debug(tag, "获取文件列表超过三次了直接返回失败吧");
            handler.removeMessages(21102);
            if (fileListCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileListCallback.onError(-1, "");
                    }
                });
            }
            return;
        }
        scheduleFileListTimeout();
    }

    public void sendCommand(String cmd, ResultListener<BaseResult> callback) {}

    public void sendRequest(String cmd, ResultListener<BaseResult> callback) {}

    public void cancelCommand() {
        AppLogger.debug(tag, "取消命令的发送");
        // Removes both timeouts and any posted error deliveries, so pending callers receive
        // nothing. fetchingDeviceInfo is cleared so a later getDeviceInfo starts a new round.
        handler.removeCallbacksAndMessages(null);
        fetchingDeviceInfo = false;
    }

    public void sendBatch(List<String> commands, ResultListener<BaseResult> callback) {}

    public void setActivationTime(String activeDate, ResultListener<BaseResult> callback) {}

    /**
     * contains() keeps a listener that is registered twice from being told twice; it compares
     * using equals.
     */
    public void getDeviceInfo(ResultListener<A1DeviceInfo> callback) {
        AppLogger.debug(tag, "开始获取设备信息");
        if (deviceInfoCallbacks == null) {
            deviceInfoCallbacks = new ArrayList<>();
        }
        synchronized (deviceInfoCallbacks) {
            if (!deviceInfoCallbacks.contains(callback)) {
                deviceInfoCallbacks.add(callback);
            }
        }
        if (fetchingDeviceInfo) {
            AppLogger.debug(tag, "正在获取设备信息，所以只添加回调哦");
            return;
        }
        fetchingDeviceInfo = true;
        // The retry count is reset only here, when a new round begins, not for listeners that join
        // a running round.
        deviceInfoRetries = 0;
        scheduleDeviceInfoTimeout();
    }

    public void getFileList(ResultListener<List<A1File>> callback) {
        AppLogger.debug(tag, "开始获取文件列表");
        // No in-progress guard: each call restarts the attempt count and the timer for the new
        // listener.
        this.fileListCallback = callback;
        fileListRetries = 0;
        scheduleFileListTimeout();
    }

    public void getDeviceInfoOf(String address, ResultListener<OneDeviceInfo> callback) {}

    protected void scheduleDeviceInfoTimeout() {
        deviceInfoRetries++;
        // Removing first keeps at most one pending timeout of each kind.
        handler.removeMessages(21101);
        handler.sendEmptyMessageDelayed(21101, 5000L);
    }

    protected void scheduleFileListTimeout() {
        fileListRetries++;
        handler.removeMessages(21102);
        handler.sendEmptyMessageDelayed(21102, 10000L);
    }

    /**
     * Drops the listeners and both timers without notifying anyone, and allows a fresh device-info
     * round.
     */
    public void clearCallbacks() {
        if (deviceInfoCallbacks != null) {
            deviceInfoCallbacks.clear();
            deviceInfoCallbacks = null;
        }
        handler.removeMessages(21102);
        handler.removeMessages(21101);
        fetchingDeviceInfo = false;
    }

    /**
     * Goes through the same retry rules as a timeout, so a reported failure uses up one attempt
     * when it reschedules.
     */
    protected void onDeviceInfoFailed() {
        AppLogger.debug(tag, "获取设备信息失败，重新获取一次");
        retryGetDeviceInfo();
    }

    protected void onFileListFailed() {
        AppLogger.debug(tag, "获取文件列表失败，重新获取一次");
        retryGetFileList();
    }

    /**
     * Returns null for a null bean, null data, or JSON that Gson cannot parse into clazz; the
     * exception is printed and not rethrown.
     */
    protected <T> T parseResponse(Class<T> clazz, ResponseBean2 responseBean) {
        T result = null;
        if (responseBean != null && responseBean.getData() != null) {
            String data = responseBean.getData();
            try {
                Gson gson = new Gson();
                result = gson.fromJson(data, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void removeDeviceInfoCallback(ResultListener<A1DeviceInfo> callback) {
        if (deviceInfoCallbacks != null) {
            synchronized (deviceInfoCallbacks) {
                // Re-checks after taking the lock, although a null field would already have thrown
                // at the synchronized statement.
                if (deviceInfoCallbacks == null) return;
                if (callback != null) {
                    deviceInfoCallbacks.remove(callback);
                }
            }
        }
    }

    protected void cancelDeviceInfoTimeout() {
        handler.removeMessages(21101);
    }

    protected void cancelFileListTimeout() {
        handler.removeMessages(21102);
    }

    public void queryStatus(ResultListener<BaseResult> callback) {}

    public void sendData(int value, ResponseCallback listener) {}

    public void queryFlag(String value, ResultListener<Boolean> listener) {}

    public void queryState(ResultListener<BaseResult> listener) {}

    public void queryValue(int value, ResultListener<Integer> listener) {}

    public void queryIndex(int index, ResultListener<Integer> listener) {}

    public void reconnectIfIdle(String text, int first, int second, int third, CodeListener listener) {
        // Only acts when an H1 link type is selected and the BLE model reports it is not
        // connected; in that case the Wi-Fi model is asked to reconnect.
        if(HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()){
            if(!HardwareComponent.getInstance().getBleModel().isConnected()){
                HardwareComponent.getInstance().getWifiModel().reconnect();
            }
        }
    }

}
