package app.audio;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.BatteryTempResult;
import com.sellelia.sdk.common.entity.DiskMountResult;
import com.sellelia.sdk.common.entity.FullDiskResult2;
import com.sellelia.sdk.common.entity.LogResult;
import com.sellelia.sdk.common.entity.NewFileResult;
import com.sellelia.sdk.common.entity.Ota872Result;
import com.sellelia.sdk.common.entity.PlainResult;
import com.sellelia.sdk.common.entity.PowerOffResult;
import com.sellelia.sdk.common.entity.ResponseBean2;
import com.sellelia.sdk.common.entity.SendResult;
import com.sellelia.sdk.common.entity.TrackInfoResult;
import tracking.EventTracker;
import tracking.TrackEvent;
import listeners.AckListener;
import listeners.DetailListener;
import listeners.FrameListener;
import listeners.InfoListener;
import listeners.PacketListener;
import listeners.ProtocolListener;
import listeners.ReplyListener;
import listeners.ResponseListener;
import listeners.ResultCallback;
import listeners.ResultListener;
import listeners.SettingsListener;
import listeners.SignalListener;
import listeners.StatusListener;
import ota.ble.NotifyListener;
import ota.ble.OpResult;
import ota.ble.ProgressInfo;
import sdk.core.BatteryStateEvent;
import sdk.core.ConfigModel;
import sdk.core.DeviceStatus;
import sdk.core.IflyLogger;
import sdk.core.ParserFactory;
import sdk.core.ResponseParser;
import com.elsavia.tjapp.tellador.entity.A1FilesList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes what the device protocol layer reports and routes it to the listeners registered through
 * the setters. Binary frames and data packets go straight to the single FrameListener or
 * PacketListener. Text replies arrive in fragments; onRequest joins them until one ends with a
 * NUL, parses the JSON and reads optNum. An optNum of 0 marks a device notification, which a
 * ResponseParser from ParserFactory turns into a result object that dispatchNotify routes by type.
 * Any other optNum is looked up in the callbacks map and delivered through onMessage on the
 * Handler's thread, so setCallbacks must be called before such a reply arrives.
 */
public class BleResponseDispatcher implements ProtocolListener {

    /**
     * Holds reply fragments until one ends with NUL; emptied after each complete reply and by
     * clearTextBuffer.
     */
    private StringBuilder textBuffer;

    private Handler handler;

    private List<AckListener> recordListeners;

    private List<NotifyListener> otaListeners;

    private DetailListener uploadListener;

    private ota.ble.ResultListener otaUploadListener;

    private SettingsListener updateResultListener;

    /**
     * Maps a request's optNum to the listener waiting for its reply; shared with whoever passed it
     * to setCallbacks.
     */
    private ConcurrentHashMap<Integer, ResponseListener> callbacks;
    private PacketListener dataListener;
    private StatusListener diskListener;
    private FrameListener audioListener;
    private SignalListener diskNotifyListener;
    private ResultCallback chargingListener;
    private ResultListener batteryListener;
    private ReplyListener powerOffListener;
    private InfoListener diskMountListener;

    public BleResponseDispatcher(Handler handler) {
        this.handler = handler;
        this.textBuffer = new StringBuilder();
        recordListeners = new ArrayList<>();
        otaListeners = new ArrayList<>();
    }

    @Override
    public void onFrame(byte[] data, int length, int size, int sequence, boolean paging, int totalPages) {
        if (audioListener != null) {
            audioListener.onFrame(data, length, size, sequence, paging, totalPages);
        }
    }

    @Override
    public void onData(byte[] dataBuffer, int length, List<Integer> rawData, int recordId) {
        if (dataListener != null) {
            dataListener.onPacket(dataBuffer, length, rawData, recordId);
        }
    }

    @Override
    public void onMessage(ResponseBean2 response) {
        if (handler == null) {
            return;
        }
        // Any queued message with what 107 is removed as soon as a reply arrives, even a null one.
        if (handler.hasMessages(107)) {
            handler.removeMessages(107);
        }
        if (response == null) {
            return;
        }
        IflyLogger.error("BleResponseDispatcher", "onResponse: errcode: " + response.getErrCode() + "  data: " + response.getData());
        ResponseListener listener = response.getCallback();
        if (listener != null) {
            // The callback runs later on the Handler's thread, not on the thread that received the
            // reply.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNotify(response);
                }
            });
        }
    }

    @Override
    public void onRequest(String request, ResponseListener listener) {
        // Null or empty input is ignored and leaves textBuffer as it was.
        if (!TextUtils.isEmpty(request)) {
            IflyLogger.debug("BleResponseDispatcher", "content:" + request);
            // 检查是否是完整数据
            if (!request.endsWith("\0")) {
                IflyLogger.debug("BleResponseDispatcher", "result not complete, wait next package");
                textBuffer.append(request);
                return;
            }
            String pendingData = textBuffer.toString();
            String content = "";
            if (!TextUtils.isEmpty(pendingData)) {
                content = pendingData + request;
            } else {
                content = request;
            }
            // 去掉首尾空白
            content = content.trim();
            IflyLogger.debug("BleResponseDispatcher", "onNotify, after handle: " + content);
            // 清空历史数据
            textBuffer.setLength(0);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optInt gives 0 for a missing key, so a reply without optNum is handled as a
                // device notification.
                int operatingCode = jsonObject.optInt("opt");
                int sequence = jsonObject.optInt("optNum");
                if (sequence == 0) {
                    IflyLogger.debug("BleResponseDispatcher", "receive device notify");
                    ResponseParser handler = ParserFactory.create(operatingCode);
                    // Operation codes with no parser are dropped without a reply.
                    if (handler != null) {
                        IflyLogger.debug("BleResponseDispatcher", "get handler, handle it");
                        BaseResult deviceStatus = handler.parse(content);
                        dispatchNotify(deviceStatus);
                    }
                    return;
                }
                // A sequence with no registered callback gives a null listener, and onMessage then
                // only removes the queued messages.
                ResponseBean2 response = new ResponseBean2("000", content, callbacks.get(sequence));
                // 回调信息
                onMessage(response);

                // 获取回调的信息
                String data = response.getData();
                // 是否是文件列表的信息
                if (sequence == 65535) {
                    try {
                        A1FilesList result = parseFileList(response.getData());
                        data = result.toString();
                    } catch (Exception e) {
                        data = "解析文件列表失败, e = " + e.getMessage();
                    }
                }
                try {
                    if (sequence != 65535) {
                        // The event id is ABH300 followed by the operation code from its third
                        // digit on: opt 1203 gives ABH30003. A one-digit code makes substring
                        // throw, and the catch below logs it.
                        TrackEvent event = new TrackEvent(String.format("ABH300%s", String.valueOf(operatingCode).substring(2)))
                                .setType(0)
                                .withDetail(data);
                        EventTracker.getInstance().track(event);
                    } else {
                        TrackEvent event = new TrackEvent(String.format("ABH300%s", String.valueOf(operatingCode).substring(2)))
                                .setType(0)
                                .withDetail(data);
                        EventTracker.getInstance().track(event);
                    }
                } catch (Exception e) {
                    IflyLogger.errorWithThrowable("BleResponseDispatcher", "埋点回调失败了，e = ", e);
                }
                // The file-list callback stays registered, so later replies with sequence 65535
                // still reach it; every other callback is removed once answered.
                if (sequence != 65535) {
                    callbacks.remove(sequence);
                }
            } catch (JSONException e) {
                IflyLogger.errorWithThrowable("BleResponseDispatcher", "error", e);
                // 解析失败时清除已缓存的数据
                textBuffer.setLength(0);
            }
        }
    }

    /**
     * Tests the result's runtime type in order and calls the matching listener if one is set.
     * LogResult, PlainResult, BatteryTempResult and TrackInfoResult are only logged, and any other
     * type is ignored.
     */
    private void dispatchNotify(BaseResult deviceStatus) {
        IflyLogger.debug("BleResponseDispatcher", "deliveryNotifyResult " + deviceStatus);
        if (deviceStatus == null) {
            return;
        }
        if (deviceStatus instanceof ConfigModel) {
            // 录音状态
            IflyLogger.debug("BleResponseDispatcher", "notify record state change ");
            // Null entries in the listener list are skipped so that the remaining listeners are
            // still called.
            if (recordListeners != null && !recordListeners.isEmpty()) {
                for (AckListener listener : recordListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onAck((ConfigModel) deviceStatus);
                }
            }
        } else if (deviceStatus instanceof DeviceStatus) {
            // 充电状态
            IflyLogger.debug("BleResponseDispatcher", "notify charging state change ");
            if (chargingListener != null) {
                chargingListener.onResult((DeviceStatus) deviceStatus);
            }
        } else if (deviceStatus instanceof OpResult) {
            // 设备升级状态
            IflyLogger.debug("BleResponseDispatcher", "notify ota state ");
            if (otaListeners != null && !otaListeners.isEmpty()) {
                for (NotifyListener listener : otaListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onNotify((OpResult) deviceStatus);
                }
            }
        } else if (deviceStatus instanceof FullDiskResult2) {
            // 设备磁盘空间状态
            IflyLogger.debug("BleResponseDispatcher", "notify disk state change ");
            if (diskListener != null) {
                diskListener.onStatus((FullDiskResult2) deviceStatus);
            }
        } else if (deviceStatus instanceof BatteryStateEvent) {
            IflyLogger.debug("BleResponseDispatcher", "notify battery state change ");
            if (batteryListener != null) {
                batteryListener.onResult((BatteryStateEvent) deviceStatus);
            }
        } else if (deviceStatus instanceof NewFileResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify new rec file ");
            if (diskNotifyListener != null) {
                diskNotifyListener.onSignal((NewFileResult) deviceStatus);
            }
        } else if (deviceStatus instanceof LogResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify log ");
        } else if (deviceStatus instanceof PowerOffResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify device power off ");
            if (powerOffListener != null) {
                powerOffListener.onEvent((PowerOffResult) deviceStatus);
            }
        } else if (deviceStatus instanceof PlainResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify no USER ID validation is performed ");
        } else if (deviceStatus instanceof BatteryTempResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify Battery temperature anomaly ");
        } else if (deviceStatus instanceof DiskMountResult) {
            // 磁盘是否挂载
            IflyLogger.debug("BleResponseDispatcher", "notify Disk mount and unmount escalation ");
            if (diskMountListener != null) {
                diskMountListener.onInfo((DiskMountResult) deviceStatus);
            }
        } else if (deviceStatus instanceof TrackInfoResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify Too many buried cache or too many buried sites ");
        } else if (deviceStatus instanceof Ota872Result) {
            IflyLogger.debug("BleResponseDispatcher", "notify ready to upload 872 ");
            if (uploadListener != null) {
                uploadListener.onDetail((Ota872Result) deviceStatus);
            }
        } else if (deviceStatus instanceof SendResult) {
            IflyLogger.debug("BleResponseDispatcher", "notify result of update 872 ");
            if (updateResultListener != null) {
                updateResultListener.onSettings((SendResult) deviceStatus);
            }
        } else if (deviceStatus instanceof ProgressInfo) {
            IflyLogger.debug("BleResponseDispatcher", "notify ready to upload 872 ");
            if (otaUploadListener != null) {
                otaUploadListener.onResult((ProgressInfo) deviceStatus);
            }
        }

    }


    /**
     * contains uses equals, so adding the same listener twice keeps one entry and it is notified
     * once.
     */
    public void addOtaListener(NotifyListener listener) {
        if (!otaListeners.contains(listener)) {
            otaListeners.add(listener);
        }
    }

    public void addRecordListener(AckListener listener) {
        if (!recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    public void clearTextBuffer() {
        textBuffer.setLength(0);
    }

    /**
     * Returns null when Gson cannot parse the text; the failure is only logged.
     */
    public A1FilesList parseFileList(String content) {
        A1FilesList fileListResult = null;
        try {
            Gson gson = new Gson();
            fileListResult = gson.fromJson(content, A1FilesList.class);
        } catch (Exception e) {
            IflyLogger.error("captch", "" + e);
        }

        return fileListResult;
    }

    /**
     * Until setDataListener is called again, onData drops packets.
     */
    public void clearDataListener() {
        dataListener = null;
    }

    public void removeRecordListener(AckListener listener) {
        recordListeners.remove(listener);
    }

    /**
     * Each setter from here on keeps a single listener for its event and replaces any earlier one;
     * passing null stops that delivery.
     */
    public void setDataListener(PacketListener listener) {
        this.dataListener = listener;
    }

    public void setChargingListener(ResultCallback listener) {
        this.chargingListener = listener;
    }

    public void setPowerOffListener(ReplyListener listener) {
        this.powerOffListener = listener;
    }

    public void setDiskMountListener(InfoListener listener) {
        this.diskMountListener = listener;
    }

    public void setAudioListener(FrameListener listener) {
        this.audioListener = listener;
    }

    public void setDiskListener(StatusListener listener) {
        this.diskListener = listener;
    }

    public void setUploadListener(DetailListener listener) {
        this.uploadListener = listener;
    }

    public void setUpdateResultListener(SettingsListener listener) {
        this.updateResultListener = listener;
    }

    public void setBatteryListener(ResultListener listener) {
        this.batteryListener = listener;
    }

    public void setNewFileListener(SignalListener listener) {
        this.diskNotifyListener = listener;
    }

    public void setOtaUploadListener(ota.ble.ResultListener listener) {
        this.otaUploadListener = listener;
    }

    /**
     * The map reference is stored, so entries the caller adds later are visible here, and removals
     * made in onRequest are visible to the caller.
     */
    public void setCallbacks(ConcurrentHashMap<Integer, ResponseListener> callbacks) {
        this.callbacks = callbacks;
    }
}
