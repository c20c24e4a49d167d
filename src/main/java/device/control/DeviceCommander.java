/*
 * Builds device commands as maps of named fields, encodes each one with JsonPacker and hands it to
 * the RequestDispatcher. It also forwards listener registrations to that same dispatcher. Every
 * command carries an opt code and an optNum. Most commands take optNum from a wrapping counter,
 * and all of them reuse that number as the request priority. Every command passes through
 * sendRequest, which drops it while the flag set by setOtaInProgress is on. The listener methods
 * only register or remove callbacks and send nothing to the device.
 */
package device.control;

import log.AppLogger;

import ota.ble.NotifyListener;

import ota.ble.ResultListener;

import bluetooth.RequestDispatcher;

import com.sellelia.sdk.common.entity.RequestOptions;


import blestate.JsonPacker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.AckListener;
import listeners.CodeListener;
import listeners.CommandListener;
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

/**
 *
 * @desc:  所有字段的请求在此处封装
 */
public class DeviceCommander {
  /**
   * Tag for this class's log lines; AppLogger prefixes it, so they appear under "Acme a".
   */
  private static final String logTag = "a";
  /**
   * Obtained once in the constructor. The registration methods, stopAudio and release skip their
   * call when it is null, but sendRequest calls it directly.
   */
  private RequestDispatcher transport;
  /**
   * Source of per-request numbers, starting at 1; see nextOptNum for how it wraps.
   */
  private AtomicInteger optNumCounter = new AtomicInteger(1);

  /**
   * While true, sendRequest discards every command; it changes only through setOtaInProgress.
   */
  private boolean otaInProgress;

  public DeviceCommander() {
    transport = RequestDispatcher.getInstance();
  }

  /**
   * Returns the counter value from before the increment and wraps once that value reaches 65534.
   * With the counter at 65534, the call returns 65534 and resets the counter to 1, so the next
   * call returns 1. In sequential use, results stay within 1 to 65534, so they never equal the
   * heartbeat's 65535. The log shows the counter after the update, not the number returned.
   */
  private int nextOptNum() {
    int num = optNumCounter.getAndIncrement();
    // 到达上限后从1重新计数
    if (num >= 65534) {
      optNumCounter.set(1);
    }

    AppLogger.debug(logTag, "getOptNum " + optNumCounter);
    return num;
  }

  /**
   * Each method from here to sendAudioData sends nothing to the device. It only passes the
   * listener to the dispatcher method it calls, here addSignalListener, and does nothing when the
   * dispatcher is null.
   */
  public void sendRecordConfig(SettingsListener listener) {
    if (transport != null) {
      transport.addSignalListener(listener);
    }
  }

  public void sendVolumeConfig(SignalListener listener) {
    if (transport != null) {
      transport.addStatusListener(listener);
    }
  }

  public void sendModeConfig(StatusListener listener) {
    if (transport != null) {
      transport.addMtuListener(listener);
    }
  }

  public void sendDeviceConfig(InfoListener listener) {
    if (transport != null) {
      transport.addReadListener(listener);
    }
  }

  public void sendUserConfig(DetailListener listener) {
    if (transport != null) {
      transport.addRssiListener(listener);
    }
  }

  public void sendFileConfig(FrameListener listener) {
    if (transport != null) {
      transport.addWriteListener(listener);
    }
  }

  public void sendSettingsUpdate(AckListener listener) {
    if (transport != null) {
      transport.setDataCallback(listener);
    }
  }

  /**
   * Unlike its neighbours, this removes the listener from the dispatcher instead of adding one.
   */
  public void sendSettings(AckListener listener) {
    if (transport != null) {
      transport.removeListener(listener);
    }
  }

  public void sendDeviceEvent(ResultListener listener) {
    if (transport != null) {
      transport.addPacketListener(listener);
    }
  }

  /**
   * Takes the ResultListener from the listeners package, not the ota.ble one imported above, which
   * sendDeviceEvent uses.
   */
  public void sendCommand(listeners.ResultListener listener) {
    if (transport != null) {
      transport.addReceiveListener(listener);
    }
  }

  public void sendEvent(ResultCallback callback) {
    if (transport != null) {
      transport.addScanListener(callback);
    }
  }

  public void sendEventListener(PacketListener listener) {
    if (transport != null) {
      transport.addConnectListener(listener);
    }
  }

  public void sendPowerState(ReplyListener listener) {
    if (transport != null) {
      transport.addNotifyListener(listener);
    }
  }

  public void sendAudioData(NotifyListener listener) {
    if (transport != null) {
      transport.addListener(listener);
    }
  }

  /**
   * Gates only sendRequest; listener registration, stopAudio and release are unaffected by this
   * flag.
   */
  public void setOtaInProgress(boolean enable) {
    otaInProgress = enable;
  }

  private boolean isOtaInProgress() {
    return otaInProgress;
  }

  /**
   * Single exit point for every command. While OTA is in progress, the request is dropped after a
   * log line and its callback is not invoked here, so the caller gets neither a reply nor an error
   * from this path.
   */
  private void sendRequest(RequestOptions options) {
    AppLogger.debug(logTag, "request sendRequestData");
    if (isOtaInProgress()) {
      AppLogger.debug(logTag, "ota pushing, return");
      return;
    }

    transport.sendRequest(options);
  }

  /**
   * Logged at error level, so when logging is enabled AppLogger.error also queues this line for
   * the log file.
   */
  public void stopAudio() {
    AppLogger.error(logTag, "stopAudioData");
    if (transport != null) {
      transport.stopAudioData();
    }
  }

  ///// Device

  // 查询设备状态
  public void sendStatusQuery(ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62002);

    int optNum  = nextOptNum();
    triggerInfo.put("optNum", optNum);

    // The map is encoded to a string by JsonPacker and set as the request tag, with the same
    // optNum as priority; the commands below follow the same pattern.
    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setPriority(optNum)
        .setCallback(responseListener)
        .build());
  }

  // 心跳包
  public void sendHeartbeat(ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62004);

    // Uses the fixed number 65535 for both optNum and priority and leaves the counter untouched,
    // so a heartbeat never shares a number the counter hands out in sequential use.
    triggerInfo.put("optNum", 65535);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setPriority(65535)
        .setCallback(responseListener)
        .build());
  }

  // 录音控制
  public void sendControl(int ctrl, ResponseListener responseListener) {
    // Only ctrl values 0 to 3 are sent. Any other value reports error 100004 to the listener, if
    // one is given, and returns before an optNum is consumed.
    if (1 != ctrl && 2 != ctrl && 0 != ctrl && 3 != ctrl) {
      if (responseListener != null) {
        responseListener.onError(100004);
      }
      return;
    }

    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62003);
    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);

    triggerInfo.put("ctrl", ctrl);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 录音开始命令
  public void sendCtrlStart(ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62014);
    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);

    // Always sends ctrl 1, under its own opt 62014 rather than sendControl's 62003.
    triggerInfo.put("ctrl", 0x01);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 设置设备关机时长
  public void setPowerOffTime(int offTime, ResponseListener listener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62022);

    int optNum = nextOptNum();

    triggerInfo.put("optNum", optNum);

    // offTime is sent as given, with no range check.
    triggerInfo.put("powerOffTime", offTime);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(listener)
        .setPriority(optNum)
        .build());
  }

  // 获取设备信息
  public void queryDeviceInfo(ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62011);

    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 发送文件大小到设备
  public void sendFileSize(long fileSize, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62029);
    // Uses the fixed value 6 for optNum and priority instead of the counter, so the counter does
    // not advance; ctrl is always 1.
    triggerInfo.put("optNum", 6);
    triggerInfo.put("ctrl", 1);
    triggerInfo.put("fileSize", fileSize);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(6)
        .build());
  }

  // 配置模式
  public void sendModeControl(int mode, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62028);
    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);
    // mode is sent as ctrl without the 0 to 3 check that sendControl applies.
    triggerInfo.put("ctrl", mode);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 绑定用户
  public void bindUser(String userId, boolean unbind, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62012);

    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);

    triggerInfo.put("userId", userId);
    // audType is always 0 here.
    triggerInfo.put("audType", 0);

    // The unbind field, with value 1, is added only when the unbind argument is false; a call with
    // unbind true sends no such field.
    if (!unbind) {
      triggerInfo.put("unbind", 1);
    }

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 同步时间到硬件
  public void syncTime(ResponseListener responseListener) {
    // Calendar.getInstance uses the default time zone and locale, so the device receives local
    // wall-clock time.
    Calendar calendar = Calendar.getInstance();

    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so adding 1 gives 1 for January and 12 for December.
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    // HOUR_OF_DAY runs from 0 to 23; at 3:05:09 PM the map gets hour 15, min 5, sec 9.
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);

    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62001);

    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);

    triggerInfo.put("year", year);
    triggerInfo.put("mon", month);
    triggerInfo.put("day", day);
    triggerInfo.put("hour", hour);
    triggerInfo.put("min", minute);
    triggerInfo.put("sec", second);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 切换ctrl值
  public void sendCtrlValue(int ctrl, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62025);
    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);
    triggerInfo.put("ctrl", ctrl);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 设备激活
  public void sendActiveInfo(String activeInfo, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62030);
    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);
    triggerInfo.put("activeInfo", activeInfo);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  ///// File

  // 上传所有列表
  public void sendFileList(List<String> list, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62005);
    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);
    // The list object itself goes into the map; its JSON form depends on JsonPacker.
    triggerInfo.put("list", list);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setCallback(responseListener)
        .setPriority(optNum)
        .build());
  }

  // 启动上传
  public void startUpload(String fileName,
                          int chunkCnt,
                          int startChunk,
                          int endChunk,
                          CodeListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62007);

    // The number goes to onCode before the request is sent, so the caller learns it even if
    // sendRequest then drops the command during OTA.
    int optNum = nextOptNum();
    if (responseListener != null) {
      responseListener.onCode(optNum);
    }

    triggerInfo.put("optNum", optNum);
    triggerInfo.put("fileName", fileName);

    // chunk id
    triggerInfo.put("startChunk", startChunk);

    // 转发分块数
    triggerInfo.put("uploadChunkSize", chunkCnt);

    // endChunk 大于0时才传
    if (endChunk > 0) {
      triggerInfo.put("endChunk", endChunk);
    }

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setPriority(optNum)
        .setCallback(responseListener)
        .build());
  }

  // 按文件查询
  public void sendFileQuery(String fileName, ResponseListener responseListener) {
    Map<String, Object> triggerInfo = new HashMap<>();
    triggerInfo.put("opt", 62008);

    triggerInfo.put("fileName", fileName);

    int optNum = nextOptNum();
    triggerInfo.put("optNum", optNum);

    String request = JsonPacker.encodeParams(triggerInfo);
    sendRequest(new RequestOptions.Builder()
        .setTag(request)
        .setPriority(optNum)
        .setCallback(responseListener)
        .build());
  }

  /**
   * Stops the dispatcher's requests; the OTA flag and the optNum counter keep their values.
   */
  public void release() {
    if (transport != null) {
      transport.stopRequests();
    }
  }
}
