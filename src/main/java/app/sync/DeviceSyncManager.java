/*
 * Downloads a list of device recordings one at a time through a BLE or Wi-Fi command client,
 * writes the received chunks to local files, and reports start, progress, success, failure, cancel
 * and completion to a SyncListener. startSync or any step that finishes a record calls
 * scheduleNextSync, which sends a delayed message to syncNext. syncNext picks syncList[syncIndex];
 * then syncFile, runSync and downloadFile request either a whole-file resume or one stored
 * missing-chunk range. Frames arrive in onFrame, pass through paramQueue to a SyncThread that
 * writes them, and listener callbacks are posted to the main thread. syncToken, currentInfo and
 * cancelling are shared across threads, and most callbacks check a captured token with
 * isActiveSync to drop stale work.
 */
package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import audio.AudioConstants;
import app.cache.LoseChunkDataStore;
import app.ota3.DeviceCommandModel;
import app.device2.DeviceType;
import app.hardware.HardwareComponent;
import log.AppLogger;
import audio.lostchunk.AudioLoseChunkExecutor;
import app.parse.JsonUtils;
import app.ota2.ResultListener;
import com.elsavia.tjapp.utils.system.StorageUtils;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.entity.A1SynchronizeParams;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.data.LoseChunkData;
import com.elsavia.tjapp.greendao.data.SequenceLoseChunk;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RecordSyncHelper;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.sellelia.sdk.common.entity.ResponseBean2;
import com.iflytek.common.log.WzhLog;
import listeners.CodeListener;
import sync.SyncController;
import sync.SyncListener;
import app.data2.RecordManager;
import worker.WorkerThread;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Handler runs on the main looper, so handleMessage and every posted Runnable run on the main
 * thread. Client callbacks and SyncThread also read and write the same fields.
 */
public class DeviceSyncManager implements SyncController {
    /**
     * Three Handler message codes: no frame for 5 s (timeout), a cancel request that got no answer
     * within 5 s (its obj is the record), and the 500 ms delayed trigger for syncNext.
     */
    private static final int MESSAGE_SYNC_TIME_OUT = 21001;
    private static final int MESSAGE_SYNC_CANCEL_TIMEOUT = 21002;
    private static final int MSG_DELAY_SYNC_NEXT = 21003;
    /**
     * Target directory for appended chunk data and for completed copies of missing-chunk files; it
     * ends with a separator so file names can be appended directly.
     */
    public static final String syncDir = StorageUtils.getRootDir() + File.separator + AppConfig.a1TempDir + File.separator;
    private List<RecordInfo> syncList;//正在同步的文件列表
    private volatile RecordInfo currentInfo;//当前正在同步的文件
    /**
     * Position in syncList of the record to sync next. It only moves forward when a record is
     * skipped or given up. A finished record is removed from syncList instead, so the same index
     * then points at the following record.
     */
    private int syncIndex = 0;
    /**
     * Estimated seconds left, computed in updateProgress as remaining bytes divided by bytes per
     * second.
     */
    private volatile int remainTime;
    /**
     * Bytes received since the last speed sample; it is cleared each time a sample of at least
     * 2000 ms is taken.
     */
    private volatile int bytesInWindow;
    private SyncListener listener;
    private volatile boolean cancelling;
    private ResultListener<RecordInfo> cancelCallback;
    /**
     * Generation counter that syncNext, startSync, cancelSync and reset increment. Requests
     * capture it, and their callbacks do nothing once it has changed.
     */
    private volatile long syncToken;
    /**
     * notifyTime throttles listener progress to about one call per 2000 ms; speedSampleTime marks
     * the start of the current speed window.
     */
    private long notifyTime;
    private long speedSampleTime;
    private boolean progressReady;
    /**
     * Number of consecutive frame timeouts for the current record. onFrame resets it to 0 for
     * every accepted frame, and retrySync gives up once it reaches maxRetry.
     */
    private int retryCount = 0;
    private int maxRetry = 5;
    /**
     * Byte position in the missing-chunk file where the next range frame is written. runSync sets
     * it to (startIndex - 1) * 1024.
     */
    private int loseChunkOffset;
    private Handler handler;
    /**
     * 0 selects the BLE client and 1 the Wi-Fi client, as applied in setSyncType.
     */
    private int syncType = 0;
    private SyncThread syncThread;
    /**
     * Used as a set of chunk numbers already queued for the current record, so a chunk that is
     * sent again is written only once. syncNext clears it.
     */
    private Map<Integer, Integer> savedChunks = new ConcurrentHashMap<>();
    /**
     * Hands frames from the client callback thread to SyncThread. It is unbounded, so adding never
     * blocks, and take() blocks until a frame arrives.
     */
    private LinkedBlockingQueue<A1SynchronizeParams> paramQueue = new LinkedBlockingQueue<>();
    private DeviceCommandModel transferClient;

    /**
     * The client type follows the connected hardware. setSyncType can replace it later. The list
     * of records is supplied by startSync.
     */
    public DeviceSyncManager(List<RecordInfo> recordInfos) {
        handler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
            transferClient = HardwareComponent.getInstance().createBleHandler();
        } else {
            transferClient = HardwareComponent.getInstance().createWifiHandler();
        }
    }

    /**
     * 重试
     */
    private void retrySync(final RecordInfo recordInfo, long token) {
        if (retryCount >= maxRetry) {
            WzhLog.d("wzh_device_sync", "重试了多次还不行，同步下一个吧");
            // The event carries the current file name, or "null" when any link in the chain is
            // missing.
            IDataUtils.reportFlowEvent("FlowId", "F21", "F210004", currentInfo != null && currentInfo.getExtrainfo() != null && currentInfo.getExtrainfo().getFile() != null ? currentInfo.getExtrainfo().getFile().getFileName() : "null");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // All the failure bookkeeping happens only if the record is still active and
                    // resetSync succeeds. Otherwise nothing is scheduled from this branch.
                    if (isActiveSync(recordInfo, token) && !RecordSyncHelper.isSyncing(recordInfo) && listener != null
                            && RecordSyncHelper.resetSync(recordInfo)) {
                        RecordManager.getInstance().updateRecordInfo(recordInfo);
                        listener.onSyncFailed(recordInfo, -1, "");
                        retryCount = 0;
                        syncIndex++;
                        scheduleNextSync();
                    }
                }
            });
        } else {
            retryCount++;
            scheduleNextSync();
        }
    }

    /**
     * Runs on SyncThread for each frame. The expected size is getSize() * 2 bytes. When the size
     * is unknown, it is totalChunk * 1024 bytes and the duration is set to that value / 32. The
     * speed uses whole seconds. For example, 8192 bytes in 2500 ms gives window / 1000 = 2, so
     * 4096 B/s; with 40960 bytes left, remainTime becomes 10.
     */
    private void updateProgress(RecordInfo info, int totalChunk, int dataLen, long totalBytes) {
        bytesInWindow += dataLen;
        long contentLength;
        if (info.getSize() > 0) {
            contentLength = info.getSize() * 2;
        } else {
            contentLength = totalChunk * 1024;
            info.setDuration(contentLength / 32);
        }
        long window = System.currentTimeMillis() - speedSampleTime;
        // After resetProgress, speedSampleTime is 0. The first window is then the current epoch
        // time in ms, so the computed speed is normally 0 and remainTime is left unchanged until
        // the next window.
        if (window >= 2000) {
            speedSampleTime = System.currentTimeMillis();
            long remain = contentLength - totalBytes;
            int speed = (int) (bytesInWindow / (window / 1000));
            if (speed != 0) {
                remainTime = (int) (remain / speed);
            }
            bytesInWindow = 0;
        }
    }

    /**
     * Removes any pending frame timeout and any pending next-sync message before sending a new
     * one. Several calls close together therefore lead to a single syncNext, 500 ms after the last
     * call.
     */
    private void scheduleNextSync() {
        handler.removeMessages(MESSAGE_SYNC_TIME_OUT);
        handler.removeMessages(MSG_DELAY_SYNC_NEXT);
        handler.sendEmptyMessageDelayed(MSG_DELAY_SYNC_NEXT, 500);
        WzhLog.i("wzh_device_sync", "sendEmptyMessage  MSG_DELAY_SYNC_NEXT" + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
    }

    /**
     * 下载文件
     *
     * @param startIndex 第几块开始下载
     * @param endIndex   第几块停止
     * @param loseChunk  是否遗漏包下载
     */
    private void downloadFile(final List<RecordInfo> syncLists, final Queue<SequenceLoseChunk> transChunk, final RecordInfo recordInfo, int startIndex, int endIndex, boolean loseChunk) {
        // The token captured here is what every callback below compares against, so frames from an
        // earlier request are ignored.
        final long token = syncToken;
        WzhLog.d("wzh_device_sync", "downloadFile ----->>>>>recordInfo:" + recordInfo + ",startIndex:" + startIndex + ",endIndex:" + endIndex + ",loseChunk:" + loseChunk + ",transChunk:" + transChunk);
        handler.removeMessages(MESSAGE_SYNC_TIME_OUT);
        // Arms the 5 s no-data timeout. onFrame re-arms it for each frame, so onSyncTimeout fires
        // only after 5 s with no frames.
        handler.sendEmptyMessageDelayed(MESSAGE_SYNC_TIME_OUT, 1000 * 5);
        // runSync passes endIndex -1 for a whole-file resume and a positive end for a
        // missing-chunk range. Chunk numbers start at 1.
        transferClient.reconnectIfIdle(recordInfo.getExtrainfo().getFile().getFileName(), 516, startIndex, endIndex, new CodeListener() {

            @Override
            public void onFrame(byte[] audioData, int length, int totalChunkNum, int currentChunk, boolean isLast, int optNum) {
                AppLogger.debug("SyncFileModeSyncData", "onFileDataNotify,audioData:" + audioData.length + ",length:"
                        + length + ",totalChunkNum:" + totalChunkNum + ",currentChunk:" + currentChunk + ",isLast:" + isLast + ",optNum:" + optNum);
                // Drops frames from an old generation, for another record, or during a cancel, and
                // also when RecordSyncHelper.isSyncing reports true.
                if (!isActiveSync(recordInfo, token) || RecordSyncHelper.isSyncing(recordInfo)) {
                    return;
                }
                handler.removeMessages(MESSAGE_SYNC_TIME_OUT);
                handler.sendEmptyMessageDelayed(MESSAGE_SYNC_TIME_OUT, 1000 * 5);
                DbExtraInfo currentDbExtraInfo = recordInfo.getExtrainfo();
                A1FileInfo info1 = currentDbExtraInfo.getFile();
                // Frames are accepted only if their optNum equals the value that onCode stored on
                // the file info. onCode therefore has to deliver the current optNum before any
                // data is kept.
                int currentOpt = info1.getOptNum();
                if (currentOpt != optNum) {
                    return;
                }
                if (cancelling) {
                    return;
                }
                retryCount = 0;
                // putting the chunk number in savedChunks before queuing means that if syncThread
                // is null, the chunk is still marked as seen and the frame is lost.
                if (savedChunks.containsKey(currentChunk)) {
                    WzhLog.d("wzh_device_sync", "savedChunks contains ：" + currentChunk);
                    return;
                } else {
                    savedChunks.put(currentChunk, currentChunk);
                }
                // Packages everything SyncThread needs, including the range bounds and the shared
                // missing-range queue, so the worker does not read fields that a later request may
                // change.
                A1SynchronizeParams params = new A1SynchronizeParams();
                params.setSynchronizeInfo(recordInfo);
                params.setSynchronizePosition(indexOfRecord(syncLists, recordInfo));
                params.setLength(length);
                params.setLast(isLast);
                params.setAudioData(audioData);
                params.setOptNum(optNum);
                params.setTransChunk(transChunk);
                params.setLoseChunk(loseChunk);
                params.setStartIndex(startIndex);
                params.setEndIndex(endIndex);
                params.setLoseChunkSynSucess(false);
                params.setCurrentChunk(currentChunk);
                params.setTotalChunk(totalChunkNum);
                if (syncThread != null) syncThread.enqueueParams(params);
            }

            @Override
            public void onNotify(ResponseBean2 responseBean) {
                if (!isActiveSync(recordInfo, token) || RecordSyncHelper.isSyncing(recordInfo)) {
                    return;
                }
                WzhLog.d("wzh_device_sync", "onResult-->>" + responseBean.getData() + ",recordInfo:" + recordInfo);
                // Error codes carried in the JSON response are routed the same way as in onError.
                // Any other payload is ignored here.
                BaseBean syncResultBean = new JsonUtils<BaseBean>().fromJson(BaseBean.class, responseBean.getData());
                if (syncResultBean != null && syncResultBean.getErrCode() == 32002) {
                    onFileDeleted(syncResultBean.getErrCode(), recordInfo, syncLists);
                } else if (syncResultBean != null && (syncResultBean.getErrCode() == 32016 || syncResultBean.getErrCode() == 32000)) {
                    handleStorageError(recordInfo);
                }
            }

            @Override
            public void onCode(int optNum) {
                if (!isActiveSync(recordInfo, token) || RecordSyncHelper.isSyncing(recordInfo)) {
                    return;
                }
                WzhLog.d("wzh_device_sync", "onOptNumCallback:" + optNum);
                DbExtraInfo currentDbExtraInfo = recordInfo.getExtrainfo();
                A1FileInfo info1 = currentDbExtraInfo.getFile();
                // Records the optNum that later frames must match in onFrame.
                info1.setOptNum(optNum);
                recordInfo.setExtrainfo(currentDbExtraInfo);
            }

            @Override
            public void onError(int i) {
                if (!isActiveSync(recordInfo, token) || RecordSyncHelper.isSyncing(recordInfo)) {
                    return;
                }
                WzhLog.d("wzh_device_sync", "onError:" + i + ",recordInfo:" + recordInfo);
                // 32002 and 32016/32000 go to the same handlers as in onNotify. 32032 is reported
                // as a failure with "mounted". Other codes do nothing here, and only the 5 s
                // timeout then recovers.
                if (i == 32002) {
                    onFileDeleted(i, recordInfo, syncLists);
                } else if (i == 32016 || i == 32000) {
                    handleStorageError(recordInfo);
                } else if (i == 32032 && listener != null) {
                    listener.onSyncFailed(recordInfo, i, "mounted");
                }
            }
        });
    }

    /**
     * 找到 recordInfo在 syncLists 列表中的位置
     *
     * @param syncLists  同步列表
     * @param recordInfo 设备文件信息
     */
    private int indexOfRecord(List<RecordInfo> syncLists, RecordInfo recordInfo) {
        if (syncLists != null && recordInfo != null) {
            CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(syncLists);
            for (int i = 0; i < copyOnWriteArrayList.size(); i++) {
                RecordInfo record = copyOnWriteArrayList.get(i);
                if (record != null && TextUtils.equals(recordInfo.getFileId(), record.getFileId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 找到已经同步的包数，算出下次从哪一个开始
     */
    private int resumeChunkIndex(RecordInfo recordInfo) {
        File file = new File(recordInfo.getPath());
        boolean exists = file.exists();
        int startChunk = 1;
        if (exists) {
            long downloadSize = file.length();
            if (downloadSize < recordInfo.getSize() * 2) {
                //startChunk 是一个包的大小是1024，如果有半包的情况，那么进一取整
                int existChunk = (int) (downloadSize / 1024) + 1;
                if (existChunk >= 1) {
                    startChunk = existChunk;
                }
            } else {
                //清空之前的重做
                file.delete();
            }
        }
        return startChunk;
    }

    /**
     * 同步单个文件
     */
    private void runSync(RecordInfo recordInfo) {
        WzhLog.d("wzh_device_sync", "innerSync:" + recordInfo);
        cancelling = false;
        boolean lostChunkExtracting = false;
        //如果是上一次遗漏的分包，那么就只传这部分数据
        String fileId = recordInfo.getFileId();
        // The queue comes from the shared store, so poll() below removes the range from the stored
        // object as well.
        LoseChunkData loseData = LoseChunkDataStore.getInstance().findLoseChunkData(fileId);
        Queue<SequenceLoseChunk> transChunk = loseData != null ? loseData.getTransChunk() : null;

        WzhLog.d("wzh_device_sync", "A1LostData--->>" + loseData);
        WzhLog.d("wzh_device_sync", "TransChunk--->>" + transChunk);

        int startIndex;
        int endIndex;
        //如果有遗漏的包
        String fileName = recordInfo.getExtrainfo().getFile().getFileName();
        // The missing-chunk file is named after the device file with .sbc replaced by .wav, inside
        // AudioLoseChunkExecutor.SAVE_DIR.
        fileName = fileName.replaceAll(".sbc", ".wav");
        File loseChunkFile = new File(AudioLoseChunkExecutor.SAVE_DIR + fileName);

        if (!CollectionUtils.isQueueEmpty(transChunk) && loseChunkFile.exists()) {
            //说明已经有一次下载了，那么从  遗漏包的  回填最小值开始
            SequenceLoseChunk lostChunkDesc = transChunk.poll();
            int loseStartChunk = lostChunkDesc.getLoseStartChunk();
            // A stored range start of 0 or below is treated as chunk 1.
            startIndex = loseStartChunk <= 0 ? 1 : loseStartChunk;
            endIndex = lostChunkDesc.getLoseEndChunk();
            lostChunkExtracting = true;
        } else {
            //如果没有遗漏，那么从已下载的位置续传
            startIndex = resumeChunkIndex(recordInfo);
            endIndex = -1;
        }
        WzhLog.d("wzh_device_sync", "startIndex--->>" + startIndex + ",endIndex--->>" + endIndex);
        if (lostChunkExtracting) {
            if (loseChunkFile.exists()) {
                // Range frames are written in place. For example, startIndex 5 gives an offset of
                // 4 * 1024 = 4096.
                loseChunkOffset = (startIndex - 1) * 1024;
                downloadFile(syncList, transChunk, recordInfo, startIndex, endIndex, true);
            } else {
                downloadFile(syncList, transChunk, recordInfo, startIndex, endIndex, false);
            }
        } else {
            // A difference of 0 means the missing-chunk file already has all getSize() * 2 bytes
            // and only needs to be finished. Any other value sends the record through
            // processUnCompletionPcmAudio.
            long temp = recordInfo.getSize() * 2 - loseChunkFile.length();
            if (loseChunkFile.exists()) {
                int position = indexOfRecord(syncList, recordInfo);
                if (position != -1) {
                    RecordInfo tempRecord = syncList.get(position);
                    if (temp == 0) {
                        processCompletionPcmAudio(tempRecord, recordInfo);
                    } else {
                        processUnCompletionPcmAudio(tempRecord, recordInfo);
                    }
                }
            } else {
                downloadFile(syncList, transChunk, recordInfo, startIndex, endIndex, false);
            }
        }
    }

    /**
     * currentInfo is compared by reference, so only the exact object that syncNext selected counts
     * as active.
     */
    private boolean isActiveSync(RecordInfo recordInfo, long token) {
        return token == syncToken && recordInfo != null && recordInfo == currentInfo && !cancelling;
    }

    /**
     * Always returns false. A cancel timeout acts only if a cancel is still pending for the same
     * record object it was sent with. The callback field is cleared before it is called, so a late
     * device answer cannot report a second result.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_SYNC_TIME_OUT:
                onSyncTimeout();
                break;
            case MESSAGE_SYNC_CANCEL_TIMEOUT:
                if (!cancelling || msg.obj != currentInfo) {
                    break;
                }
                WzhLog.d("wzh_device_sync", "取消同步超时");
                cancelling = false;
                currentInfo = null;
                if (cancelCallback != null) {
                    ResultListener<RecordInfo> timedOutCallback = cancelCallback;
                    cancelCallback = null;
                    timedOutCallback.onError(-1, "");
                }
                break;
            case MSG_DELAY_SYNC_NEXT:
                syncNext();
                break;
        }
        return false;
    }

    /**
     * 是否可以同步
     */
    static boolean isSyncable(RecordInfo recordInfo) {
        return RecordSyncHelper.startSync(recordInfo);
    }

    /**
     * 设备文件删除了
     */
    private void onFileDeleted(final int errCode, final RecordInfo recordInfo, final List<RecordInfo> lists) {
        WzhLog.d("wzh_device_sync", "文件删除了----->>errCode:" + errCode + ",recordInfo:" + recordInfo);
        syncList.remove(recordInfo);
        RecordSyncHelper.resetSync(recordInfo);
        RecordManager.getInstance().deleteRecordAndFile(recordInfo, true);
        int position = indexOfRecord(lists, recordInfo);
        if (position != -1) {
            lists.remove(position);
        }
        final long token = syncToken;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActiveSync(recordInfo, token)) {
                    return;
                }
                listener.onSyncFailed(recordInfo, errCode, "");
                scheduleNextSync();
                IDataUtils.reportErrorCode(String.valueOf(errCode));
            }
        });
    }

    /**
     * 处理 32016/32000 错误
     */
    private void handleStorageError(RecordInfo recordInfo) {
        WzhLog.d("wzh_device_sync", "process32016Error----->>recordInfo:" + recordInfo);
        DbExtraInfo extraInfo = recordInfo.getExtrainfo();
        A1FileInfo info = extraInfo.getFile();
        if (!isSyncable(recordInfo)) {
            return;
        }
        info.setPercentage(0);
        info.setRemaintime(0);
        LoseChunkData currentData = new LoseChunkData();
        Queue<SequenceLoseChunk> ret = new ArrayDeque<>();
        currentData.setFileId(recordInfo.getFileId());
        currentData.setTransChunk(ret);
        LoseChunkDataStore.getInstance().saveLoseChunkData(currentData);
        recordInfo.setExtrainfo(extraInfo);
        RecordManager.getInstance().updateRecordInfo(recordInfo);
        File file = new File(recordInfo.getPath());
        if (file.exists()) {
            file.delete();
        }
        scheduleNextSync();
    }

    /**
     * 同步完成（无遗漏文件）
     */
    private void processCompletionPcmAudio(final RecordInfo adapterRecordInfo, final RecordInfo synchronizeInfo) {
        final long token = syncToken;
        if (!isActiveSync(synchronizeInfo, token) || RecordSyncHelper.isSyncing(synchronizeInfo)) {
            return;
        }
        WzhLog.d("wzh_device_sync", "processCompletionPcmAudio adapterRecordInfo ----->> " + adapterRecordInfo + ",,synchronizeInfo-->>" + synchronizeInfo + ",syncStartIndex-->>" + syncIndex);
        DbExtraInfo extraInfo = adapterRecordInfo.getExtrainfo();
        A1FileInfo fileInfo = extraInfo.getFile();
        DbExtraInfo extraInfo1 = synchronizeInfo.getExtrainfo();
        String fileName = extraInfo1.getFile().getFileName();
        fileName = fileName.replaceAll(".sbc", ".wav");
        File tempFile = new File(AudioLoseChunkExecutor.SAVE_DIR + fileName);
        try {
            FileUtils3.writeHeader(AudioLoseChunkExecutor.SAVE_DIR + fileName, (int) (tempFile.length() - AudioConstants.HEADER_LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String destFileName = AudioLoseChunkExecutor.SAVE_DIR + fileName;
        String mTempPath = syncDir + fileName;
        if (FileUtils3.copyFile(destFileName, mTempPath)) {
            // 拷贝文件成功，文件是完整的
            fileInfo.setPercentage(100);
            fileInfo.setRemaintime(remainTime);

            RecordSyncHelper.markSynced(adapterRecordInfo);
            adapterRecordInfo.setExtrainfo(extraInfo);
            RecordSyncHelper.markSynced(synchronizeInfo);
            synchronizeInfo.setExtrainfo(extraInfo1);
            RecordManager.getInstance().updateRecordInfo(synchronizeInfo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On success the record leaves syncList, and the next sync is scheduled only
                    // if the record was still found there. currentInfo is cleared either way, so
                    // any later callbacks for it do nothing.
                    if (!isActiveSync(synchronizeInfo, token)) {
                        return;
                    }
                    WzhLog.i("wzh_device_sync", String.format("processCompletionPcmAudio onSuccessOne. filename:%s", adapterRecordInfo.getA1FileName()));
                    listener.onSyncSuccess(adapterRecordInfo);
                    int position = indexOfRecord(syncList, adapterRecordInfo);
                    tempFile.delete();
                    if (position >= 0) {
                        syncList.remove(position);
                        scheduleNextSync();
                    }
                    currentInfo = null;
                }
            });
        } else {
            tempFile.delete();
            scheduleNextSync();
        }
    }

    /**
     * 同步未完成（有遗漏文件）
     */
    private void processUnCompletionPcmAudio(final RecordInfo adapterRecordInfo, final RecordInfo synchronizeInfo) {
        final long token = syncToken;
        if (!isActiveSync(synchronizeInfo, token) || RecordSyncHelper.isSyncing(synchronizeInfo)) {
            return;
        }
        WzhLog.d("wzh_device_sync", "processUnCompletionPcmAudio adapterRecordInfo ----->> " + adapterRecordInfo + ",,synchronizeInfo-->>" + synchronizeInfo + ",syncStartIndex-->>" + syncIndex);
        DbExtraInfo extraInfo = adapterRecordInfo.getExtrainfo();
        A1FileInfo fileInfo = extraInfo.getFile();
        DbExtraInfo extraInfo1 = synchronizeInfo.getExtrainfo();
        String fileName = extraInfo1.getFile().getFileName();
        fileName = fileName.replaceAll(".sbc", ".wav");
        final File tempFile = new File(AudioLoseChunkExecutor.SAVE_DIR + fileName);
        FileUtils3.copyFile(AudioLoseChunkExecutor.SAVE_DIR + fileName, syncDir + fileName);
        fileInfo.setRemaintime(remainTime);
        isSyncable(adapterRecordInfo);
        adapterRecordInfo.setExtrainfo(extraInfo);
        isSyncable(synchronizeInfo);
        synchronizeInfo.setExtrainfo(extraInfo1);
        RecordManager.getInstance().updateRecordInfo(synchronizeInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActiveSync(synchronizeInfo, token) || RecordSyncHelper.isSyncing(synchronizeInfo)) {
                    return;
                }
                tempFile.delete();
                runSync(synchronizeInfo);
            }
        });

    }

    /**
     * Sends the same -1/-1 request for the current file that cancelSync uses. Whether it succeeds
     * or fails, if the record is still active, it continues in retrySync. This call does not
     * re-arm the frame timeout.
     */
    private void onSyncTimeout() {
        WzhLog.d("wzh_device_sync", "5秒没有收到数据重新同步--->>" + currentInfo + ",第" + retryCount + "次重试");
        if (currentInfo == null) {
            WzhLog.d("wzh_device_sync", "重试，但是currentInfo为空");
            return;
        }
        final RecordInfo info = currentInfo;
        long token = syncToken;
        transferClient.reconnectIfIdle(info.getExtrainfo().getFile().getFileName(), 516, -1, -1, new CodeListener() {
            @Override
            public void onFrame(byte[] audioData, int length, int totalChunkNum, int currentChunk, boolean isLast, int optNum) {
            }

            @Override
            public void onNotify(ResponseBean2 responseBean) {
                WzhLog.d("wzh_device_sync", "取消成功 ----->>>" + currentInfo);
                if (!isActiveSync(info, token) || RecordSyncHelper.isSyncing(info)) {
                    return;
                }
                retrySync(info, token);
            }

            @Override
            public void onCode(int optNum) {

            }

            @Override
            public void onError(int i) {
                WzhLog.d("wzh_device_sync", "取消失败------->>>>" + i);
                if (!isActiveSync(info, token) || RecordSyncHelper.isSyncing(info)) {
                    return;
                }
                retrySync(info, token);
            }
        });
    }

    /**
     * Records that are reported as syncing, or whose status is neither 0 nor 1, are skipped by
     * advancing syncIndex. A null record, or a failed isSyncable check, returns without scheduling
     * anything. runSync runs on the calling thread, which is the main thread when called from
     * syncNext, while onSyncStart is posted to run afterwards.
     */
    private void syncFile(final RecordInfo recordInfo) {
        WzhLog.d("wzh_device_sync", "syncFile:" + recordInfo);
        if (recordInfo == null) {
            return;
        }
        if (RecordSyncHelper.isSyncing(recordInfo) ||
                (recordInfo.getExtrainfo().getFile().getSynchronizeStatus() != 0
                        && recordInfo.getExtrainfo().getFile().getSynchronizeStatus() != 1)) {
            syncIndex++;
            scheduleNextSync();
            return;
        }
        resetProgress();
        DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
        if (!isSyncable(recordInfo)) {
            return;
        }
        recordInfo.setExtrainfo(dbExtraInfo);
        final long token = syncToken;
        RecordManager.getInstance().updateRecordInfo(recordInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isActiveSync(recordInfo, token) && !RecordSyncHelper.isSyncing(recordInfo)) {
                    listener.onSyncStart(recordInfo);
                }
            }
        });
        runSync(recordInfo);
    }

    /**
     * Starts a new generation, so every callback and queued frame from the previous record fails
     * isActiveSync. It also clears the dedupe set, write offset, frame timeout and queue before
     * choosing syncList[syncIndex].
     */
    private void syncNext() {
        syncToken++;
        currentInfo = null;
        savedChunks.clear();
        loseChunkOffset = 0;
        handler.removeMessages(MESSAGE_SYNC_TIME_OUT);
        paramQueue.clear();
        WzhLog.d("wzh_device_sync", "开始同步下一个了------>>" + syncIndex);
        WzhLog.i("wzh_device_sync", "syncNext" + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
        if (syncList == null || syncList.size() <= syncIndex) {
            WzhLog.d("wzh_device_sync", "syncNext 但是syncLists已经同步完了");
            if (syncThread != null) syncThread.stopWorker(0);
            syncThread = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Called when syncList is null or syncIndex has passed its end. Unlike the
                    // other posted callbacks, this one does not check the token.
                    listener.onAllSynced();
                }
            });
            return;
        }
        // Each record gets a fresh worker. An older thread that is still running drops whatever it
        // takes from the queue, because it no longer equals syncThread.
        if (syncThread != null) syncThread.stopWorker(0);
        syncThread = null;
        syncThread = new SyncThread();
        syncThread.setName("SynchronizeThread");
        syncThread.setPriority(Thread.MIN_PRIORITY);
        syncThread.start();
        currentInfo = syncList.get(syncIndex);
        syncFile(currentInfo);
    }


    /**
     * 联网遗漏包下载的情况，不管本地是否存在，都要存到遗漏包
     *
     * @param isLoseChunk      是否遗漏包
     * @param transChunk       分包
     */
    private void saveTransChunks(boolean isLoseChunk, RecordInfo synchronizeInfo, RecordInfo adapterRecordInfo, Queue<SequenceLoseChunk> transChunk, int pos) {
        DbExtraInfo extraInfo = adapterRecordInfo.getExtrainfo();
        A1FileInfo fileInfo = extraInfo.getFile();

        LoseChunkData currentData = new LoseChunkData();
        currentData.setFileId(adapterRecordInfo.getFileId());
        currentData.setTransChunk(transChunk);
        LoseChunkDataStore.getInstance().saveLoseChunkData(currentData);

        if (isLoseChunk) {
            //将未完成的record保存
            adapterRecordInfo.setExtrainfo(extraInfo);
            RecordManager.getInstance().updateRecordInfo(adapterRecordInfo);
            scheduleNextSync();
        } else {
            //如果待同步的音频文件已经完全下载完成了，那么就提醒完成
            String fileName = fileInfo.getFileName();
            fileName = fileName.replaceAll(".sbc", ".wav");
            File tempFile = new File(AudioLoseChunkExecutor.SAVE_DIR + fileName);
            long temp = adapterRecordInfo.getSize() * 2 - tempFile.length();

            if (tempFile.exists()) {
                if (temp == 0) {
                    //同步下一个
                    processCompletionPcmAudio(synchronizeInfo, adapterRecordInfo);
                } else {
                    //同步当前文件
                    processUnCompletionPcmAudio(synchronizeInfo, adapterRecordInfo);
                }
            }
        }
    }


    /**
     * Zeroing notifyTime lets the first progress update through the 2000 ms throttle right away.
     */
    public void resetProgress() {
        progressReady = false;
        notifyTime = 0;
        speedSampleTime = 0;
        remainTime = 0;
        bytesInWindow = 0;
    }


    @Override
    public void setSyncType(int i) {
        WzhLog.d("wzh_device_sync", "设置SyncType类型--->>>:" + i);
        this.syncType = i;
        if (syncType == 0) {
            transferClient = HardwareComponent.getInstance().createBleHandler();
        } else if (syncType == 1) {
            transferClient = HardwareComponent.getInstance().createWifiHandler();
        }
    }

    @Override
    public void startSync(List<RecordInfo> lists, SyncListener syncListener) {
        syncToken++;
        cancelling = false;
        handler.removeMessages(MESSAGE_SYNC_CANCEL_TIMEOUT);
        WzhLog.d("wzh_device_sync", "开始同步 ------>>：\n" + CollectionUtils.dumpList(lists));
        if (currentInfo != null) {
            transferClient.reconnectIfIdle(currentInfo.getExtrainfo().getFile().getFileName(), 516, -1, -1, null);
        }
        if (syncThread == null) {
            syncThread = new SyncThread();
            syncThread.setName("SynchronizeThread");
            syncThread.setPriority(Thread.MIN_PRIORITY);
            syncThread.start();
        }
        syncList = lists;
        listener = syncListener;
        syncIndex = 0;
        scheduleNextSync();
    }

    @Override
    public void cancelSync(final ResultListener<RecordInfo> callback) {
        WzhLog.d("wzh_device_sync", "cancel");
        handler.removeMessages(MESSAGE_SYNC_TIME_OUT);
        handler.removeMessages(MSG_DELAY_SYNC_NEXT);
        if (cancelling) {
            WzhLog.d("wzh_device_sync", "正在取消中，所以直接返回");
            if (callback != null) {
                callback.onError(-1, "正在取消中");
            }
            return;
        }
        resetProgress();
        if (syncThread != null) {
            try {
                syncThread.stopWorker(0);
                syncThread.clearParamQueue();
                syncThread = null;
            } catch (Exception e) {
                WzhLog.d("wzh_device_sync", "cancel stop thread error --->>" + e.getMessage());
            }
        }
        handler.removeMessages(MSG_DELAY_SYNC_NEXT);
        handler.removeMessages(MESSAGE_SYNC_CANCEL_TIMEOUT);

        if (currentInfo == null) {
            WzhLog.d("wzh_device_sync", "取消失败，currentInfo为空");
            if (callback != null) {
                callback.onError(-1, "currentInfo为空");
            }
            return;
        }
        final RecordInfo info = currentInfo;
        //更新token，忽略后续数据
        final long token = ++syncToken;
        final SyncListener currentListener = listener;
        cancelling = true;
        cancelCallback = callback;
        // If the device sends neither a result nor an error within 5 s, the cancel-timeout message
        // clears the cancelling state for this record and reports an error to the callback.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SYNC_CANCEL_TIMEOUT, info), 1000 * 5);
        // The record is persisted only if resetSync reports a change.
        if (RecordSyncHelper.resetSync(info)) {
            RecordManager.getInstance().updateRecordInfo(info);
        }
        WzhLog.d("wzh_device_sync", "取消同步，RecordInfo:" + currentInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == syncToken && currentListener != null && !RecordSyncHelper.isSyncing(info)) {
                    currentListener.onSyncCancel(info);
                }
            }
        });
        transferClient.reconnectIfIdle(info.getExtrainfo().getFile().getFileName(), 516, -1, -1, new CodeListener() {
            @Override
            public void onFrame(byte[] audioData, int length, int totalChunkNum, int currentChunk, boolean isLast, int optNum) {
            }

            @Override
            public void onNotify(ResponseBean2 responseBean) {
                // The first of onNotify, onError or the cancel timeout that still sees a pending
                // cancel for this record and token clears the state. The later ones then find
                // cancelling false and do nothing, so the callback gets one result.
                if (token == syncToken && cancelling && currentInfo == info) {
                    WzhLog.d("wzh_device_sync", "取消同步onResult：" + responseBean);
                    handler.removeMessages(MESSAGE_SYNC_CANCEL_TIMEOUT);
                    cancelling = false;
                    currentInfo = null;
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            }

            @Override
            public void onCode(int optNum) {
                WzhLog.d("wzh_device_sync", "取消同步onOptNumCallback：" + optNum);
            }

            @Override
            public void onError(int i) {
                if (token == syncToken && cancelling && currentInfo == info) {
                    handler.removeMessages(MESSAGE_SYNC_CANCEL_TIMEOUT);
                    cancelling = false;
                    currentInfo = null;
                    WzhLog.d("wzh_device_sync", "取消失败---》" + i);
                    if (callback != null) {
                        callback.onError(i, "");
                    }
                }
            }
        });
    }

    @Override
    public void reset() {
        syncToken++;
        cancelling = false;
        handler.removeMessages(MESSAGE_SYNC_TIME_OUT);
        handler.removeMessages(MSG_DELAY_SYNC_NEXT);
        handler.removeMessages(MESSAGE_SYNC_CANCEL_TIMEOUT);
        resetProgress();
        currentInfo = null;
        if (syncThread != null) {
            syncThread.stopWorker(0);
        }
        syncThread = null;
        retryCount = 0;
        syncIndex = 0;
    }

    /**
     * Consumer for paramQueue; it loops while the running flag inherited from WorkerThread is set.
     * Each frame is processed only if this thread is still the current worker and the record is
     * still active. Passing the live syncToken to isActiveSync means only the record and cancel
     * checks matter at this point.
     */
    private class SyncThread extends WorkerThread {
        @Override
        protected void execute() {
            while (running) {
                try {
                    A1SynchronizeParams params = paramQueue.take();
                    RecordInfo info = params.getSynchronizeInfo();
                    if (SyncThread.this != syncThread || !isActiveSync(info, syncToken) || RecordSyncHelper.isSyncing(info)) {
                        continue;
                    }
                    // In range mode, the bytes done are estimated as currentChunk * 1024 (chunk 10
                    // gives 10240). Otherwise the output file's length is used, measured before
                    // this frame is appended.
                    long totalBytes = params.isLoseChunk() ? params.getCurrentChunk() * 1024 : new File(info.getPath()).length();
                    updateProgress(info, params.getTotalChunk(), params.getLength(), totalBytes);
                    if (remainTime < 1) {
                        remainTime = 0;
                    }
                    if (info != null) {
                        processSynchronizeData(params);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Range frames are written at loseChunkOffset into the missing-chunk file, and reaching
         * endIndex marks the range done and clears the offset. Normal frames are appended to the
         * record's file. Progress is set on the matching syncList entry, found by fileId. The
         * final normal frame writes the WAV header, marks both objects synced and posts success. A
         * finished range goes to saveTransChunks.
         */
        private void processSynchronizeData(final A1SynchronizeParams params) {
            final RecordInfo synchronizeInfo = params.getSynchronizeInfo();
            final long token = syncToken;
            if (SyncThread.this != syncThread || !isActiveSync(
                    synchronizeInfo, token) || RecordSyncHelper.isSyncing(synchronizeInfo)) {
                return;
            }
            final DbExtraInfo currentDbExtraInfo = synchronizeInfo.getExtrainfo();
            final A1FileInfo fileInfo = currentDbExtraInfo.getFile();

            boolean isLoseChunk = params.isLoseChunk();
            int endIndex = params.getEndIndex();
            Queue<SequenceLoseChunk> transChunk = params.getTransChunk();
            int currentChunk = params.getCurrentChunk();
            int totalChunkNum = params.getTotalChunk();
            if (isLoseChunk) {
                FileUtils3.writeAtOffset(params.getAudioData(), params.getLength(), loseChunkOffset, fileInfo.getFileName(), AudioLoseChunkExecutor.SAVE_DIR);
                loseChunkOffset += params.getLength();

                if (currentChunk >= endIndex) {
                    params.setLoseChunkSynSucess(true);
                    loseChunkOffset = 0;
                }
            } else {
                FileUtils3.appendData(params.getAudioData(), params.getLength(), synchronizeInfo.getPath(), syncDir);
            }
            final List<RecordInfo> copySynchronizeRecord = syncList;
            if (CollectionUtils.isListEmpty(copySynchronizeRecord)) {
                return;
            }
            CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(copySynchronizeRecord);
            final int position = indexOfRecord(copyOnWriteArrayList, synchronizeInfo);
            if (position == -1) {
                return;
            }
            final RecordInfo adapterRecordInfo = copyOnWriteArrayList.get(position);
            final DbExtraInfo extraInfo1 = adapterRecordInfo.getExtrainfo();
            final A1FileInfo fileInfo1 = extraInfo1.getFile();
            if (params.isLast() && !isLoseChunk) {
                final File syncTempFile = new File(synchronizeInfo.getPath());
                try {
                    FileUtils3.writeHeader(synchronizeInfo.getPath(), (int) (syncTempFile.length() - AudioConstants.HEADER_LENGTH));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileInfo1.setPercentage(100);
                fileInfo1.setRemaintime(remainTime);
                RecordSyncHelper.markSynced(adapterRecordInfo);
                adapterRecordInfo.setExtrainfo(extraInfo1);
                RecordSyncHelper.markSynced(synchronizeInfo);
                synchronizeInfo.setExtrainfo(currentDbExtraInfo);
                RecordManager.getInstance().updateRecordInfo(synchronizeInfo);
            } else {
                // For example, chunk 30 of 120 gives 25.0. If totalChunkNum were 0, float division
                // gives Infinity, or NaN for 0/0, rather than throwing.
                float percent = (float) (currentChunk) / (float) totalChunkNum * 100f;
                fileInfo1.setPercentage(percent);
                fileInfo1.setRemaintime(remainTime);
                adapterRecordInfo.setExtrainfo(extraInfo1);
            }
            final boolean last = params.isLast();
            final int synchronizePosition = params.getSynchronizePosition();
            final RecordInfo synchronizeInfo1 = params.getSynchronizeInfo();
            // Progress is sent to the listener at most about once per 2000 ms. The flag is
            // captured here before the runnable is posted to the main thread.
            if (System.currentTimeMillis() - notifyTime >= 2000) {
                progressReady = true;
                notifyTime = System.currentTimeMillis();
            } else {
                progressReady = false;
            }
            final boolean ready = progressReady;
            final boolean loseChunk = params.isLoseChunk();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActiveSync(synchronizeInfo, token) && !RecordSyncHelper.isSyncing(synchronizeInfo) && ready) {
                        listener.onSyncProgress(adapterRecordInfo);
                    }
                }
            });
            if (last && !loseChunk) {
                // On success the fileId is added to AppConfig.pendingKeys and the record is
                // removed from syncList. Because syncIndex is unchanged, the next scheduled sync
                // picks the record that followed it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActiveSync(synchronizeInfo, token)) {
                            return;
                        }
                        WzhLog.i("wzh_device_sync", String.format("processSynchronizeData onSuccessOne. filename:%s. data：%s", adapterRecordInfo.getA1FileName(), params));
                        listener.onSyncSuccess(adapterRecordInfo);
                        AppConfig.pendingKeys.add(synchronizeInfo.getFileId());
                        int position1 = indexOfRecord(syncList, adapterRecordInfo);
                        if (position1 >= 0) {
                            syncList.remove(position1);
                            scheduleNextSync();
                        }
                        currentInfo = null;
                    }
                });
            }

            // In normal mode endIndex is -1, so this test always passes. The loseChunkSynSucess
            // flag is only set in range mode, though, so saveTransChunks runs only after a range's
            // last chunk has been written.
            if (params.getCurrentChunk() >= params.getEndIndex()) {
                if (params.isLoseChunkSynSucess() && loseChunk) {
                    boolean hasMoreLoseChunk = !CollectionUtils.isQueueEmpty(transChunk);
                    params.setLoseChunk(hasMoreLoseChunk);
                    saveTransChunks(hasMoreLoseChunk, synchronizeInfo1, adapterRecordInfo, transChunk, synchronizePosition);
                }
            }
        }

        /**
         * paramQueue belongs to the outer manager, so this clears frames meant for any worker, not
         * just this one.
         */
        public void clearParamQueue() {
            paramQueue.clear();
        }

        public void enqueueParams(A1SynchronizeParams params) {
            paramQueue.add(params);
        }
    }
}
