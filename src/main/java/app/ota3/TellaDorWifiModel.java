/*
 * Implements the device commands of DeviceCommandModel over a socket link. Each override first
 * calls the superclass method, logs, then sends one request through the SocketClient singleton and
 * relays the reply. Most replies reach the caller's listener through Runnables posted on the
 * inherited handler; sendData instead calls its callback directly. Device-info and file-list
 * requests are tied to timeouts managed by the inherited schedule and cancel methods, and this
 * class cancels them once a reply is complete. The file list arrives in numbered chunks that are
 * gathered in fileList and chunkIndexes until the last chunk, then filtered and delivered.
 */
package app.ota3;

import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;

import app.editor.TextHelper;

import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.ResponseBean2;

import log.AppLogger;

import ota.ble2.SocketClient;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ResponseCallback;

import app.ota2.ResultListener;

import listeners.CodeListener;
import listeners.ResponseHandler;
import listeners.ResponseListener;

public class TellaDorWifiModel extends DeviceCommandModel {
    /**
     * Files gathered from the chunks of the current file-list request; cleared when a new request
     * starts.
     */
    private List<A1File> fileList = new ArrayList<>();
    /**
     * Chunk numbers already received in the current request, used to drop chunks that arrive
     * again.
     */
    private List<Integer> chunkIndexes = new ArrayList<>();

    public TellaDorWifiModel() {
        // The inherited tag is the log tag for every debug line this model writes.
        tag = "WifiCommandModel";
    }

    @Override
    public void sendBatch(List<String> paths, final ResultListener<BaseResult> callback) {
        super.sendBatch(paths, callback);
        AppLogger.debug(tag, "删除文件:" + paths);
        // The paths go out as one list request; the reply is parsed as BaseResult and relayed on
        // the handler only when a callback was given.
        SocketClient.getInstance().sendListRequest(paths, new ResponseHandler<BaseResult>(BaseResult.class) {
            @Override
            protected void onSuccess(BaseResult result) {
                if(callback!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(String code, String errorMessage) {
                if(callback!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A numeric error code string becomes its int value and anything else
                            // becomes -1, so "12" gives 12 and "busy" gives -1.
                            callback.onError(TextHelper.isNumeric(code)?Integer.valueOf(code):-1,errorMessage);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getDeviceInfoOf(final String filePath, final ResultListener<OneDeviceInfo> callback) {
        super.getDeviceInfoOf(filePath, callback);
        AppLogger.debug(tag, "获取文件信息：" + filePath);
        // The reply is parsed into OneDeviceInfo and passed on as parsed, without the null check
        // used for the device query below; errors carry an empty message.
        SocketClient.getInstance().requestFileInfo(filePath, new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 response) {
                final OneDeviceInfo info = parseResponse(OneDeviceInfo.class, response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(errorCode, "");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void scheduleDeviceInfoTimeout() {
        super.scheduleDeviceInfoTimeout();

        AppLogger.debug(tag, "真正的获取设备信息");
        SocketClient.getInstance().sendQuery(new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 response) {
                // The timeout is cancelled as soon as any reply arrives, including one that then
                // fails to parse and is reported through onDeviceInfoFailed.
                cancelDeviceInfoTimeout();
                final A1DeviceInfo deviceInfo = parseResponse(A1DeviceInfo.class, response);
                if (deviceInfo == null) {
                    onDeviceInfoFailed();
                    return;
                }
                String fwVersion;
                // Keeps the version whose integer form is lower, and on a tie the 2837 value.
                // Example: 872 read as 103 and 2837 read as 105 stores the 872 string as the
                // device version.
                if (deviceInfo.getFwVersion872Int() < deviceInfo.getFwVersion2837Int()) {
                    fwVersion = deviceInfo.getFwVersion872();
                    deviceInfo.setFwVersion(fwVersion);
                } else {
                    fwVersion = deviceInfo.getFwVersion2837();
                    deviceInfo.setFwVersion(fwVersion);
                }
                AppLogger.debug(tag, "获取设备信息成功:" + deviceInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Inside the posted Runnable the fetching flag is cleared first, then
                        // every listener waiting in deviceInfoCallbacks gets the same object.
                        fetchingDeviceInfo = false;
                        for (ResultListener callback : deviceInfoCallbacks
                        ) {
                            callback.onSuccess(deviceInfo);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode) {
                AppLogger.debug(tag, "获取设备信息失败");
                onDeviceInfoFailed();
            }
        });
    }

    @Override
    protected void scheduleFileListTimeout() {
        super.scheduleFileListTimeout();
        AppLogger.debug(tag, "真正获取文件列表");

        // Both collections are reset before the request goes out, so chunks from an earlier
        // listing never mix into this one.
        fileList.clear();
        chunkIndexes.clear();

        // The listener can be called once per chunk of the listing, and each call adds to the
        // shared collections.
        SocketClient.getInstance().sendPing(new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 response) {
                A1FilesList file = parseResponse(A1FilesList.class, response);
                if (file == null) {
                    onFileListFailed();
                    return;
                }
                int chunkIndex = file.getCurChunk();
                // chunks may arrive more than once; skip duplicates
                if (chunkIndexes.contains(chunkIndex)) {
                    return;
                }

                boolean isLast = file.isLast();
                // The chunk number is recorded before its list is checked, so a repeat of a chunk
                // with a null list is also ignored.
                chunkIndexes.add(chunkIndex);
                List<A1File> models = file.getList();
                // A chunk with a null list adds nothing and does not finish the request, even when
                // it is marked last.
                if (null != models) {
                    // An empty first chunk leaves the list empty; any other chunk, including an
                    // empty later one, is appended.
                    if (chunkIndex == 1 && models.isEmpty()) {
                        fileList.clear();
                    } else {
                        fileList.addAll(models);
                    }
                    if (isLast) {
                        AppLogger.debug(tag, "获取文件列表成功：" + fileList);
                        // The timeout is cancelled only after the last chunk; earlier chunks leave
                        // it running.
                        cancelFileListTimeout();
                        if (fileListCallback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Filtering runs inside the posted Runnable and reads fileList
                                    // at that moment. Entries whose getDataL() is -1 are dropped,
                                    // so three files with one such entry deliver two.
                                    List<A1File> filterFiles = new ArrayList<>();
                                    for (int i = 0; fileList != null && i < fileList.size(); i++) {
                                        A1File a1File = fileList.get(i);

                                        if (a1File.getDataL() != -1) {
                                            filterFiles.add(a1File);
                                        }
                                    }

                                    fileListCallback.onSuccess(filterFiles);
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onError(int errorCode) {
                AppLogger.debug(tag, "获取文件列表失败：" + errorCode);
                onFileListFailed();
            }
        });
    }

    @Override
    public void sendData(final int command, final ResponseCallback callback) {
        super.sendData(command, callback);
        AppLogger.debug(tag, "发送语音指令--->>" + command);
        SocketClient.getInstance().sendModeCommand(command, new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 response) {
                AppLogger.debug(tag, "发送语音指令--->" + command + ",结果--》》" + response);
                // The reply's errCode and data are repackaged into a ResponseBean with a null
                // third argument, and the callback runs directly in the socket listener rather
                // than through the handler.
                ResponseBean bean = new ResponseBean(response.getErrCode(), response.getData(), null);
                callback.onResponse(bean);

            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void reconnectIfIdle(final String path, final int chunkSize, final int startChunk, final int offset, final CodeListener listener) {
        super.reconnectIfIdle(path, chunkSize, startChunk, offset, listener);
        AppLogger.debug(tag, "开始syncFile------->>>>fileName:" + path + ",chunkSize:" + chunkSize + ",startIndex:" + startChunk + ",endIndex:" + offset);
        // The four transfer arguments go to uploadFile unchanged; each of the four events below is
        // logged and then re-posted to listener on the handler when a listener was given.
        SocketClient.getInstance().uploadFile(path, chunkSize, startChunk, offset, new CodeListener() {
            @Override
            public void onError(final int errorCode) {
                AppLogger.debug(tag, "onError:" + errorCode);
                if(listener!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(errorCode);
                        }
                    });
                }
            }

            @Override
            public void onFrame(final byte[] datas, final int lengthByte, final int totalChunkNum, final int currentChunkNum, final boolean isLastChunk, final int optIndex) {
                AppLogger.debug(tag, "onFileDataNotify,length:" + lengthByte + ",totalChunkNum:" + totalChunkNum + ",currentChunk:" + currentChunkNum + ",isLast:" + isLastChunk + ",optNum:" + optIndex);
                if(listener!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFrame(datas,lengthByte,totalChunkNum,currentChunkNum,isLastChunk,optIndex);
                        }
                    });
                }
            }

            @Override
            public void onCode(final int optIndex) {
                AppLogger.debug(tag, "onOptNumCallback:" + optIndex);
                if(listener!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            listener.onCode(optIndex);
                        }
                    });
                }
            }

            @Override
            public void onNotify(final ResponseBean2 response) {
                AppLogger.debug(tag, "onResult--->>" + response.getData());
                if(listener!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotify(response);
                        }
                    });
                }
            }
        });
    }
}
