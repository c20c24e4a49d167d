/*
 * Carries out the superclass's device commands by forwarding each one to a BleOtaManager call and
 * relaying the reply to the caller's listener. Except in sendData, relayed replies are posted as
 * Runnables to the inherited handler, so listeners run on that handler's thread rather than on the
 * thread that delivered the reply. A device-info reply is sent to every registered device-info
 * callback. The file list arrives in numbered chunks that are merged into the shared files list,
 * with chunks used to drop repeats, and is delivered once as a filtered list. queryValue and
 * queryIndex hand their replies to LightSetCallback and ShutdownSetCallback.
 */
package app.ota3;

import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;

import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.ResponseBean2;

import sdk.core.IflyLogger;

import app.editor.TextHelper;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ResponseCallback;

import ota.ble2.BleOtaManager;

import listeners.CodeListener;
import listeners.ResponseHandler;
import listeners.ResponseListener;
import app.ota2.ResultListener;

/**
 * @decription 录音笔
 */
public class TellaDorDeviceModel extends DeviceCommandModel {

    /**
     * Taken once from BleOtaManager.getInstance() in the constructor. getDeviceInfoOf, sendData
     * and queryFlag call getInstance() again instead of using this field.
     */
    private BleOtaManager sdk;
    /**
     * File entries gathered across the chunks of one file-list request. The list is cleared when a
     * request starts and read on the handler thread after the last chunk arrives.
     */
    private List<A1File> files = new ArrayList<>();
    /**
     * Chunk numbers already merged in the current file-list request, so a chunk delivered twice is
     * merged only once.
     */
    private List<Integer> chunks = new ArrayList<>();
    /**
     * Reset to zero each time reconnectIfIdle starts a transfer.
     */
    private int count = 0;

    /**
     * Sets the inherited log tag used by every debug line below.
     */
    public TellaDorDeviceModel() {
        tag = "BleCommandModel";
        sdk = BleOtaManager.getInstance();
    }

    /**
     * Calls setFilterEnabled with false for the given reference. The ResponseHandler decodes the
     * reply as BaseResult, and either outcome is posted to the handler only when a callback was
     * given.
     */
    @Override
    public void sendCommand(final String ref, final ResultListener<BaseResult> callback) {
        super.sendCommand(ref, callback);
        IflyLogger.debug(tag, "开始解绑：" + ref);
        sdk.setFilterEnabled(ref, false, new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onFailure(final String errCode, final String message) {
                IflyLogger.debug(tag, "解绑失败");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The string code is converted with Integer.valueOf when
                            // TextHelper.isNumeric accepts it; otherwise -1 is reported. Every
                            // ResponseHandler failure branch below uses the same conversion.
                            callback.onError(TextHelper.isNumeric(errCode) ? Integer.valueOf(errCode) : -1, message);
                        }
                    });
                }
            }

            @Override
            protected void onSuccess(final BaseResult result) {
                IflyLogger.debug(tag, "解绑成功");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same shape as sendCommand, but passes true to enable the filter for the reference.
     */
    @Override
    public void sendRequest(final String s, final ResultListener<BaseResult> callback) {
        super.sendRequest(s, callback);
        IflyLogger.debug(tag, "绑定设备：" + s);
        sdk.setFilterEnabled(s, true, new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onFailure(final String errCode, final String message) {
                IflyLogger.debug(tag, "设备绑定失败");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(TextHelper.isNumeric(errCode) ? Integer.valueOf(errCode) : -1, message);
                        }
                    });
                }
            }

            @Override
            protected void onSuccess(final BaseResult result) {
                IflyLogger.debug(tag, "设备绑定成功");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the whole name list to sendNameList as one request, so the listener receives one
     * result for the list as a whole.
     */
    @Override
    public void sendBatch(List<String> fileNames, final ResultListener<BaseResult> callback) {
        super.sendBatch(fileNames, callback);
        IflyLogger.debug(tag, "删除文件:" + fileNames);
        sdk.sendNameList(fileNames, new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onFailure(final String errCode, final String message) {
                IflyLogger.debug(tag, "删除文件失败");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(TextHelper.isNumeric(errCode) ? Integer.valueOf(errCode) : -1, message);
                        }
                    });
                }
            }

            @Override
            protected void onSuccess(final BaseResult result) {
                IflyLogger.debug(tag, "删除文件成功");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike the ResponseHandler-based methods, this one uses a raw ResponseListener and parses
     * the reply itself as OneDeviceInfo. On success the listener null check runs inside the posted
     * task; on error it runs before posting, so nothing is posted.
     */
    @Override
    public void getDeviceInfoOf(String ref, final ResultListener<OneDeviceInfo> listener) {
        super.getDeviceInfoOf(ref, listener);
        IflyLogger.debug(tag, "获取文件信息：" + ref);
        BleOtaManager.getInstance().sendCommand(ref, new ResponseListener() {
            @Override
            public void onNotify(final ResponseBean2 data) {
                // There is no null check here, so whatever parseResponse returns, null included,
                // reaches onSuccess.
                final OneDeviceInfo info = TellaDorDeviceModel.this.<OneDeviceInfo>parseResponse(OneDeviceInfo.class, data);
                IflyLogger.debug(tag, "获取文件信息成功:" + info);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        listener.onSuccess(info);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                IflyLogger.debug(tag, "获取设一个文件失败");
                if (listener == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode, "");
                    }
                });
            }
        });
    }

    /**
     * After calling the superclass method, issues the device-info query through queryState. The
     * result goes to every callback in deviceInfoCallbacks rather than to a single listener.
     */
    @Override
    protected void scheduleDeviceInfoTimeout() {
        super.scheduleDeviceInfoTimeout();
        IflyLogger.debug(tag, "真正获取设备信息");
        sdk.queryState(new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 data) {
                final A1DeviceInfo deviceInfo = parseResponse(A1DeviceInfo.class, data);
                IflyLogger.debug(tag, "获取设备信息成功:" + deviceInfo);
                // A reply that cannot be parsed is treated like a transport error and goes through
                // onDeviceInfoFailed, and in that case the timeout is not cancelled here.
                if (deviceInfo == null) {
                    onDeviceInfoFailed();
                    return;
                }
                cancelDeviceInfoTimeout();

                // Keeps the lower of the two firmware versions by comparing their integer forms.
                // For example, getFwVersion872Int() 3 against getFwVersion2837Int() 5 stores
                // getFwVersion872(). When the two are equal, getFwVersion2837() is stored.
                if (deviceInfo.getFwVersion872Int() < deviceInfo.getFwVersion2837Int()) {
                    deviceInfo.setFwVersion(deviceInfo.getFwVersion872());
                } else {
                    deviceInfo.setFwVersion(deviceInfo.getFwVersion2837());
                }

                handler.post(new Runnable() {
                    public void run() {
                        // Clears the in-flight flag on the handler thread before notifying.
                        // onSuccess is then called on every registered callback while holding the
                        // list's own lock, so any code that changes the list under that lock waits
                        // until delivery ends.
                        fetchingDeviceInfo = false;
                        if (deviceInfoCallbacks == null)
                            return;
                        synchronized (deviceInfoCallbacks) {
                            for (final ResultListener<A1DeviceInfo> deviceInfoCallback : deviceInfoCallbacks) {
                                deviceInfoCallback.onSuccess(deviceInfo);
                            }
                        }

                    }
                });
            }

            @Override
            public void onError(int code) {
                IflyLogger.debug(tag, "获取设备信息失败");
                onDeviceInfoFailed();
            }
        });
    }

    /**
     * Starts a file-list request through queryBleVersion. Replies arrive as notifications, each
     * carrying a chunk number, an is-last flag and a list of files.
     */
    @Override
    protected void scheduleFileListTimeout() {
        super.scheduleFileListTimeout();
        IflyLogger.debug(tag, "真正开始获取文件列表");
        // Both lists are cleared before the query so that entries and chunk numbers from an
        // earlier request cannot mix into this one.
        files.clear();
        chunks.clear();
        sdk.queryBleVersion(new ResponseListener() {

            @Override
            public void onNotify(ResponseBean2 data) {
                final A1FilesList list = parseResponse(A1FilesList.class, data);
                // A notification that cannot be parsed fails the whole request through
                // onFileListFailed. Chunks already merged stay in files until the next request
                // clears them.
                if (list == null) {
                    onFileListFailed();
                    return;
                }
                int curChunk = list.getCurChunk();
                // A chunk number seen before is ignored entirely, including its is-last flag.
                if (chunks.contains(curChunk))
                    return;
                boolean isLast = list.isLast();

                // The chunk is recorded before its list is checked. A chunk whose list is null is
                // therefore marked as seen, adds nothing, and returns before the is-last check.
                chunks.add(curChunk);

                List<A1File> temp = list.getList();
                if (temp == null)
                    return;
                // An empty first chunk clears files instead of adding to it, which leaves the list
                // empty when the device reports no files. Any other chunk, empty or not, is
                // appended.
                if (curChunk == 1 && temp.isEmpty())
                    files.clear();
                else
                    files.addAll(temp);

                // Only the chunk flagged as last completes the request, and the timeout is
                // cancelled even when no fileListCallback is set.
                if (isLast) {
                    IflyLogger.debug(tag, "获取文件列表成功：" + files);
                    cancelFileListTimeout();

                    if (fileListCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Builds a new list on the handler thread and drops entries whose
                                // getDataL() is -1. With lengths 10, -1 and 20, the callback
                                // receives two files, and the shared files list itself is left
                                // unchanged.
                                List<A1File> res = new ArrayList<A1File>();
                                for (int i = 0; files != null && i < files.size(); i++) {
                                    A1File file = files.get(i);
                                    if (file.getDataL() != -1)
                                        res.add(file);
                                }

                                fileListCallback.onSuccess(res);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code) {
                onFileListFailed();
            }
        });
    }

    /**
     * Calls queryDeviceInfo and relays the BaseResult. On failure the task is posted even without
     * a callback and checks for null when it runs; on success a task is posted only when a
     * callback exists.
     */
    @Override
    public void queryStatus(final ResultListener<BaseResult> callback) {
        super.queryStatus(callback);
        IflyLogger.debug(tag, "重置设备");
        sdk.queryDeviceInfo(new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onFailure(final String errCode, final String message) {
                IflyLogger.debug(tag, "重置设备失败：" + errCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onError(TextHelper.isNumeric(errCode) ? Integer.valueOf(errCode) : -1, message);
                    }
                });
            }

            @Override
            protected void onSuccess(final BaseResult entity) {
                IflyLogger.debug(tag, "重置设备成功");
                if (callback != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(entity);
                        }
                    });
            }
        });
    }

    /**
     * Sends the command number through setGain and hands the reply straight to the
     * ResponseCallback on whichever thread delivers it, without going through the handler. Error
     * codes pass through unchanged.
     */
    @Override
    public void sendData(final int command, final ResponseCallback callback) {
        super.sendData(command, callback);
        IflyLogger.debug(tag, "发送语音指令--->>" + command);
        BleOtaManager.getInstance().setGain(command, new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 data) {
                IflyLogger.debug(tag, "发送语音指令--->" + command + ",结果--》》" + data);
                // Copies only the reply's error code and data into a new ResponseBean, with null
                // as its third argument.
                ResponseBean bean = new ResponseBean(data.getErrCode(), data.getData(), null);
                callback.onResponse(bean);
            }

            @Override
            public void onError(int errCode) {
                callback.onError(errCode);
            }
        });
    }

    @Override
    public void queryFlag(final String name, final ResultListener<Boolean> callback) {
        super.queryFlag(name, callback);
        IflyLogger.debug(tag, "设置激活时间");
        BleOtaManager.getInstance().writeDeviceName(name, new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 data) {
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    /**
     * Calls queryBattery and relays the BaseResult, using the same posting and error-code rules as
     * sendCommand.
     */
    @Override
    public void queryState(final ResultListener<BaseResult> callback) {
        super.queryState(callback);
        IflyLogger.debug(tag, "设置系统时间");
        sdk.queryBattery(new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onFailure(final String errCode, final String message) {
                IflyLogger.debug(tag, "设置系统时间失败");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(TextHelper.isNumeric(errCode) ? Integer.valueOf(errCode) : -1, message);
                        }
                    });
                }
            }

            @Override
            protected void onSuccess(final BaseResult result) {
                IflyLogger.debug(tag, "设置系统时间成功");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends value through setEqualizer. On success LightSetCallback reports back the requested
     * value, not a value read from the reply.
     */
    @Override
    public void queryValue(final int value, final ResultListener<Integer> callback) {
        super.queryValue(value, callback);
        IflyLogger.debug(tag, "设置灯光显示：" + value);
        sdk.setEqualizer(value, new LightSetCallback(this, value, callback));
    }

    /**
     * Sends index through setLanguage. Note that ShutdownSetCallback takes the listener before the
     * value, unlike LightSetCallback.
     */
    @Override
    public void queryIndex(final int index, final ResultListener<Integer> callback) {
        super.queryIndex(index, callback);
        IflyLogger.debug(tag, "设置关机时间:" + index);
        sdk.setLanguage(index, new ShutdownSetCallback(this, callback, index));
    }

    /**
     * Starts a transfer through startRecording, passing the name and the three integer positions
     * unchanged. Every frame, notification, code and error is relayed to the listener on the
     * handler thread.
     */
    @Override
    public void reconnectIfIdle(String fileName, int dataLen, int dataStartIndex, int sortIndex, final CodeListener listener) {
        super.reconnectIfIdle(fileName, dataLen, dataStartIndex, sortIndex, listener);
        IflyLogger.info(tag, "开始syncFile------->>>>fileName:" + fileName
                + ",chunkSize:" + dataLen
                + ",startIndex:" + dataStartIndex
                + ",endIndex:" + sortIndex);
        count = 0;
        sdk.startRecording(fileName, dataLen, dataStartIndex, sortIndex, new CodeListener() {
            @Override
            public void onFrame(final byte[] data, final int dataLen, final int len, final int dataStartIndex, final boolean isEnd, final int durationOfFrame) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFrame(data, dataLen, len, dataStartIndex, isEnd, durationOfFrame);
                        }
                    });
                }
            }

            @Override
            public void onNotify(final ResponseBean2 responseBean2) {
                // The payload is logged before the listener null check, so notifications are
                // logged even when no listener was given.
                IflyLogger.info(tag, responseBean2.getData());
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotify(responseBean2);
                        }
                    });
                }
            }

            @Override
            public void onCode(final int code) {
                IflyLogger.info(tag, "onOptNumCallback:" + code);
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCode(code);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode) {
                IflyLogger.info(tag, "onError:" + errCode);
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(errCode);
                        }
                    });
                }
            }
        });
    }
}
