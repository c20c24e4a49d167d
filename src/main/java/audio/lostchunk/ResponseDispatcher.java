/*
 * Implements BleTransport as the receiving end of the BLE layer. Text from the device is gathered
 * until a fragment ends in a NUL, then parsed as JSON. An optNum of 0 marks a device notification,
 * parsed by the NotifyParser registered for its opt and passed to the matching typed listener. Any
 * other optNum is matched to a stored callback and answered through the Handler, while audio bytes
 * go straight to the audio listeners on the caller's thread. setCallbacks must be called before
 * release or before any reply with a non-zero optNum.
 */
package audio.lostchunk;

import android.os.Handler;
import android.text.TextUtils;

import app.callback2.BleTransport;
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
import blestate.PowerOffListener;
import blestate.RecordStateListener;

import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.tellador.entity.A1LogResult;
import com.elsavia.tjapp.tellador.entity.BatteryAmountResult;
import com.elsavia.tjapp.tellador.entity.ChargingStateResult;
import com.elsavia.tjapp.tellador.entity.DevicePowerOffResult;
import com.elsavia.tjapp.tellador.entity.FullDiskResult;
import com.elsavia.tjapp.tellador.entity.NewRecFileResult;
import com.elsavia.tjapp.tellador.entity.OtaNotifyResult;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;

import device.notify.NotifyParser;
import device.notify.NotifyRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDispatcher implements BleTransport {
    private static final String TAG = "BleResponseDispatcher";
    //结果解析到一半的string缓存
    private StringBuilder partialResponse;
    //A1录音状态监听
    private List<RecordStateListener> recordStateListeners;
    //电池电量变化监听
    private BatteryListener batteryListener;
    //充电状态变化监听
    private ChargingStateListener chargingListener;
    //硬盘存储空间变化监听
    private FullDiskListener diskListener;
    //新录音文件生成监听件
    private NewFileListener newFileListener;
    //A1关机监听件
    private PowerOffListener powerOffListener;
    //接收到二进制音频数据监听
    private AudioFrameListener audioListener;
    //接收到原始二进制音频数据监听
    private AudioDataListener rawDataListener;
    //app主线程的handler
    private Handler handler;
    //OTA升级结果监听
    private List<OtaNotifyListener> otaListeners;
    //设备日志结果监听
    private LogResultListener logListener;
    //按optNum保存的请求回调
    private ConcurrentHashMap<Integer, ResponseCallback> callbacks;

    public ResponseDispatcher(Handler handler) {
        this.handler = handler;
        // The two listener lists start empty, while every single-listener field starts null and is
        // called only once set.
        partialResponse = new StringBuilder();
        recordStateListeners = new ArrayList<>();
        otaListeners = new ArrayList<>();
    }

    public void addOtaListener(OtaNotifyListener listener){
        // contains keeps a listener from being added twice, so it is told once per notification.
        if(!otaListeners.contains(listener)){
            otaListeners.add(listener);
        }
    }

    public void addRecordStateListener(RecordStateListener recordStateListener){
        if(!recordStateListeners.contains(recordStateListener)){
            recordStateListeners.add(recordStateListener);
        }
    }


    public void setPowerOffListener(PowerOffListener powerOffListener) {
        this.powerOffListener = powerOffListener;
    }

    /**
     * Emptying the fragment buffer discards any half-received message, so the next fragment starts
     * a new one.
     */
    public void clearPartialResponse(){
        partialResponse.setLength(0);
    }

    public void setDiskListener(FullDiskListener diskListener) {
        this.diskListener = diskListener;
    }

    public void setLogListener(LogResultListener listener){
        this.logListener =  listener;
    }

    public void setBatteryListener(BatteryListener batteryListener) {
        this.batteryListener = batteryListener;
    }


    /**
     * Pending Handler messages and runnables are removed, so callbacks already posted by
     * deliverResponse do not run after release. The two lists are nulled afterwards, which
     * dispatchNotify checks for.
     */
    public void release() {
        callbacks.clear();
        handler.removeCallbacksAndMessages(null);
        recordStateListeners.clear();
        otaListeners.clear();
        otaListeners = null;
        recordStateListeners = null;
        diskListener = null;
        audioListener = null;
        rawDataListener = null;
        chargingListener = null;
        newFileListener = null;
        batteryListener = null;
        powerOffListener = null;
        logListener = null;
    }

    public void setAudioListener(AudioFrameListener audioListener) {
        this.audioListener = audioListener;
    }

    public void removeOtaListener(OtaNotifyListener listener){
        otaListeners.remove(listener);
    }

    public void removeRecordStateListener(RecordStateListener recordStateListener){
        recordStateListeners.remove(recordStateListener);
    }


    public void clearAudioListener() {
        audioListener = null;
    }

    public void setChargingListener(ChargingStateListener chargingListener) {
        this.chargingListener = chargingListener;
    }




    public void setRawDataListener(AudioDataListener rawDataListener) {
        this.rawDataListener = rawDataListener;
    }

    public void setNewFileListener(NewFileListener newFileListener) {
        this.newFileListener = newFileListener;
    }

    private void dispatchNotify(BaseBean baseBean) {
        AppLogger.debug(TAG, "deliveryNotifyResult " + baseBean);
        if (baseBean == null) {
            return;
        }
        // Each notification goes to at most one branch, picked by its runtime type; a type with no
        // branch gets only the debug line above.
        if (baseBean instanceof RecordStateResult) {
            AppLogger.debug(TAG, "notify record state change ");
            if (recordStateListeners != null && !recordStateListeners.isEmpty()) {
                for (RecordStateListener recordStateListener : recordStateListeners) {
                    // Null entries are skipped instead of ending the loop.
                    if (recordStateListener == null) {
                        continue;
                    }
                    recordStateListener.onRecordState((RecordStateResult) baseBean);
                }
            }
        } else if (baseBean instanceof FullDiskResult) {
            AppLogger.debug(TAG, "notify disk state change ");
            if (diskListener != null) {
                diskListener.onFullDisk((FullDiskResult) baseBean);
            }
        } else if (baseBean instanceof BatteryAmountResult) {
            AppLogger.debug(TAG, "notify battery state change ");
            if (batteryListener != null) {
                batteryListener.onBatteryAmount((BatteryAmountResult) baseBean);
            }
        } else if (baseBean instanceof ChargingStateResult) {
            AppLogger.debug(TAG, "notify charging state change ");
            if (chargingListener != null) {
                chargingListener.onChargingState((ChargingStateResult) baseBean);
            }
        } else if (baseBean instanceof NewRecFileResult) {
            AppLogger.debug(TAG, "notify new rec file ");
            if (newFileListener != null) {
                newFileListener.onNewRecFile((NewRecFileResult) baseBean);
            }
        } else if (baseBean instanceof OtaNotifyResult) {
            AppLogger.debug(TAG, "notify ota state ");
            if (otaListeners != null && !otaListeners.isEmpty()) {
                for (OtaNotifyListener l : otaListeners) {
                    if (l == null) {
                        continue;
                    }
                    l.onOtaNotify((OtaNotifyResult) baseBean);
                }
            }
        } else if (baseBean instanceof A1LogResult) {
            AppLogger.debug(TAG, "notify a1 log ");
            if (logListener != null) {
                logListener.onLogResult((A1LogResult) baseBean);
            }
        } else if (baseBean instanceof DevicePowerOffResult) {
            AppLogger.debug(TAG, "notify device power off ");
            if (powerOffListener != null) {
                powerOffListener.onPowerOffResult((DevicePowerOffResult) baseBean);
            }
        }

    }

    /**
     * 回调二进制数据
     *
     * @param lostChunks 丢包情况
     */
    @Override
    public void sendData(byte[] data, int length, List<Integer> lostChunks, int totalChunkNum) {
        // The listener is called directly on the sending thread, not through the Handler.
        if (audioListener != null) {
            audioListener.onAudioFrame(data, length, lostChunks, totalChunkNum);
        }
    }

    @Override
    public void sendPacket(byte[] data, int length, int optNum, int seq, boolean fileEnd, int sampleRate) {
        if (rawDataListener != null) {
            rawDataListener.onAudioChunk(data, length, optNum, seq, fileEnd, sampleRate);
        }
    }

    @Override
    public void deliverResponse(ResponseBean responseBean) {

        if (handler != null) {

            // Pending messages with what 107 are removed on every call, even when the response is
            // null and nothing else happens.
            if (handler.hasMessages(107)) {
                handler.removeMessages(107);
            }
            if (responseBean == null) return;
            AppLogger.error(TAG, "onResponse: errcode: " + responseBean.getErrCode() + "  data: " + responseBean.getData());
            ResponseCallback callback = responseBean.getResultCallback();
            if (callback != null) {
                // The callback is posted so it runs on the Handler's looper thread rather than on
                // the calling thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(responseBean);
                    }
                });
            }


        }

    }

    public void setCallbacks(ConcurrentHashMap<Integer, ResponseCallback> callbacks) {
        // The map is kept by reference, so entries put into the same map elsewhere, such as by
        // GattRequestRunner's run loop, are seen here.
        this.callbacks = callbacks;
    }

    /**
     * 接收到硬件返回的消息
     */
    @Override
    public void request(String msg, ResponseCallback responseCallback) {
        if (!TextUtils.isEmpty(msg)) {
            AppLogger.debug(TAG, "content:" + msg);
            //没有以\0结尾，表示数据不完整，还需要拼接
            if (!msg.endsWith("\0")) {
                AppLogger.debug(TAG, "result not complete, wait next package");
                partialResponse.append(msg);
                return;
            }
            //获取已经接收到的内容，之前如果有后面才会有，只有一块不会有
            String oldRecords = partialResponse.toString();
            if (!TextUtils.isEmpty(oldRecords)) {
                msg = oldRecords + msg;
            }
            // trim also strips the trailing NUL, which is below the space character, leaving text
            // that JSONObject can parse.
            msg = msg.trim();
            AppLogger.debug(TAG, "onResult, after handle: " + msg);
            partialResponse.setLength(0);
            //如果是\0结尾，表示数据已经完整，可以解析
            try {
                JSONObject jsonObject = new JSONObject(msg);
                //根据这两个字段来获取解析设备通知的handler,来解析对应的通知的payload内容
                int opt = jsonObject.optInt("opt");
                // optInt yields 0 when the field is missing or not a number, so such messages are
                // handled as notifications.
                int optNum = jsonObject.optInt("optNum");
                if (optNum == 0) {
                    AppLogger.debug(TAG, "receive device notify");
                    // A notification whose opt has no registered parser is dropped.
                    NotifyParser notifyParser = NotifyRegistry.find(opt);
                    if (notifyParser != null) {
                        AppLogger.debug(TAG, "get handler, handle it");
                        BaseBean baseBean = notifyParser.parse(msg);
                        dispatchNotify(baseBean);
                    }
                } else {
                    // Replies are reported with code 000 together with the callback stored under
                    // optNum, or null if none is; a null callback means deliverResponse posts
                    // nothing.
                    ResponseCallback callback = callbacks.get(optNum);
                    deliverResponse(new ResponseBean("000", msg, callback));
                    // The callback for optNum 0xFFFF stays in the map so it can serve later
                    // replies with the same number; any other is used once.
                    if (optNum != 0xFFFF) {
                        this.callbacks.remove(optNum);
                    }
                }
            } catch (JSONException e) {
                // A malformed message is logged and the buffer emptied, so the next fragment
                // starts a new message.
                AppLogger.error(TAG, "error", e);
                partialResponse.setLength(0);
            }
        }

    }
}
