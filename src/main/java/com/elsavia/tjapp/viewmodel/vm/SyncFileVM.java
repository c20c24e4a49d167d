/*
 * Syncs recordings from a connected recorder device into the app's record list and keeps that
 * list, the home page and the database in step with the device. startSync picks a BLE or Wi-Fi
 * command handler and, 500 ms later, fetchFileList reads the device's file list. The list is
 * turned into de-duplicated RecordInfo objects on an IO thread, and syncList is then filled on the
 * main thread with entries that match the device serial and still need sync. requestDeviceInfo
 * reads the device state, and DeviceInfoCallback passes it to handleRecordingState, which puts any
 * in-progress recording at the top of the list and either starts the transfer or waits for it to
 * stop. syncTask does the transfers and reports through a SyncListener that updates totalCount,
 * successCount, the deviceManager view and the optional syncListener; device recording events,
 * user reordering, mount changes and EventBus events cancel and restart that task.
 */
package com.elsavia.tjapp.viewmodel.vm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.event.CancelSyncEvent;
import com.elsavia.tjapp.entity.event.QuerySyncStateEvent;
import com.elsavia.tjapp.entity.event.ResumeSyncEvent;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.RecordSyncHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.sellelia.sdk.common.entity.DeviceInfo;
import com.sellelia.sdk.common.entity.DisMountResult;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import app.cache.RecordInfoManager;

import app.device2.DeviceType;

import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;

import app.hardware.HardwareComponent;

import app.listener.RecordInfoListener;

import log.AppLogger;

import app.ota2.ResultListener;

import app.ota3.DeviceCommandModel;

import app.prefs2.PrefKeys;

import app.sync.DeviceSyncManager;

import app.cleanup.FolderManager;

import folder.LogQueue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sync.SyncController;
import sync.SyncListener;

import listeners.InfoListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.record.RecordListener;

import app.data2.RecordManager;

import certification.SharedPrefsUtil;

import ota.ble2.BleOtaManager;

/**
 * 设备同步VM
 */
public class SyncFileVM extends BaseViewModel<SyncFileViewAdapter> {
    /**
     * Log tag shared by most log lines here; the other lines log under ad-hoc tags.
     */
    private static final String TAG = "wzh_device_sync";

    /**
     * The recording in progress on the device. handleRecordingState, startA1RecordNow,
     * pauseA1Record and setRecordingInfo set it, stopA1Record reads it, and resetSyncState clears
     * it.
     */
    private RecordInfo recordingInfo;//正在录音的Record Info

    /**
     * Created lazily with the records currently shown by deviceManager. Cancel callbacks set it
     * back to null so that the next startInnerSync builds a fresh DeviceSyncManager.
     */
    private SyncController syncTask;//同步任务

    /**
     * The sync queue, kept in transfer order with the head synced first. Besides holding data, it
     * is the lock object for buildRecordInfoList and the stopA1Record callbacks. getSyncList hands
     * out this same instance.
     */
    private List<RecordInfo> syncList = new ArrayList<>();//同步队列，保存从device或本地load的需要同步的录音文件RecordInfo

    /**
     * Starts as the BLE handler from the constructor. startSync replaces it according to the
     * hardware type; stopA1Record creates its own local handler instead of using this field.
     */
    private DeviceCommandModel deviceConnection;

    /**
     * resetSyncState sets this to true. DeviceInfoCallback drops device-info replies while it is
     * false, and sets it back to false once a reply or an error has been handled.
     */
    private boolean syncPending = false;//是否正在同步文件
    /**
     * Set to true by requestDeviceInfo and back to false when DeviceInfoCallback handles a reply.
     */
    private boolean deviceInfoPending;//是否获取设备信息
    /**
     * True from the start of fetchFileList until the file-list callback runs. While it is true,
     * startA1RecordNow stores its arguments in pendingStartRequest instead of acting on them.
     */
    private boolean fileListLoading = false;//是否正解析文件列表

    /**
     * One callback is reused for every device-info request; requestDeviceInfo swaps in the record
     * list that belongs to the current request.
     */
    private DeviceInfoCallback deviceInfoCallback = new DeviceInfoCallback();

    /**
     * Together with successCount, this drives the title text in updateSyncProgress. For example,
     * total 5 with success 2 shows the synchronous_tips3 text, and success reaching 5 ends the
     * syncing state.
     */
    private int totalCount;//待同步的文件总数
    private int successCount;//成功的个数

    /**
     * Holds the displayed records and shows the sync title and the syncing indicator; nearly every
     * path here calls into it.
     */
    private ControlFragment deviceManager;//录音笔列表viewmodel
    /**
     * Optional observer of queue and record changes; every call site checks it for null first.
     */
    private RecordInfoListener syncListener;//同步监听

    /**
     * All delayed restarts and the callbacks that touch lists or views are posted here, so they
     * run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds at most one deferred start request. A later deferral overwrites an earlier one, and
     * fetchFileList replays it when the list arrives, whether the fetch succeeded or failed.
     */
    private PendingStartRequest pendingStartRequest = null;

    /**
     * QuerySyncStateEvent sets this flag and ResumeSyncEvent clears it. While it is set,
     * startInnerSync returns without starting any transfer.
     */
    boolean isPullingExceptionLog = false;
    /**
     * Subscription of the file-list parsing stream. It is stored in onSubscribe and disposed by
     * releaseResources and destroy so that a late result is dropped.
     */
    private Disposable parsingDisposable;

    /**
     * Clears the counters, the queue and recordingInfo, and sets syncPending to true so that the
     * next device-info reply is processed. Because releaseResources calls this too, syncPending
     * ends up true there as well.
     */
    private void resetSyncState() {
        totalCount = successCount = 0;
        syncList.clear();
        recordingInfo = null;
        fileListLoading = false;
        deviceInfoPending = false;
        syncPending = true;
    }

    /**
     * Arguments of a startA1RecordNow call that arrived while fileListLoading was true;
     * fetchFileList replays them once the list loads or fails.
     */
    private static class PendingStartRequest {
        private String fileName;
        private boolean isResume;

        public PendingStartRequest(String fileName, boolean isResume) {
            this.fileName = fileName;
            this.isResume = isResume;
        }
    }

    /**
     * 重置状态为正常，目前只处理状态为同步中的情况
     */
    private void updateStaleSyncStatus(List<RecordInfo> list) {
        // A null or empty list returns at once with no database writes.
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        // Walks a copy, so changes to the source list during the loop cannot shift the indices
        // being read.
        CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(list);
        for (int i = 0; i < copyOnWriteArrayList.size(); i++) {
            RecordInfo info = copyOnWriteArrayList.get(i);
            DbExtraInfo dbExtraInfo = info.getExtrainfo();
            A1FileInfo fileInfo = dbExtraInfo.getFile();
            // Only records whose origin is 6, 7, 8 or 9 and whose file sync status is 1, 3 or 4
            // are reset and written back; every other record is left as it is.
            if ((TextUtils.equals("6", String.valueOf(info.getOrigin())) || TextUtils.equals("7", String.valueOf(info.getOrigin())) || TextUtils.equals("8", String.valueOf(info.getOrigin())) || TextUtils.equals("9", String.valueOf(info.getOrigin())))
                    && (fileInfo.getSynchronizeStatus() == 1 || fileInfo.getSynchronizeStatus() == 3 || fileInfo.getSynchronizeStatus() == 4)) {
                //如果是硬件的录音，且状态是同步中的，要重置下
                RecordSyncHelper.resetSync(info);
                // Re-attaches the extra info after resetSync and then persists the record, so the
                // database copy matches the list entry.
                info.setExtrainfo(dbExtraInfo);
                RecordManager.getInstance().updateRecordInfo(info);
            }
        }

    }

    /**
     * Moves the device's current recording to index 0 of the displayed list. If the recording is
     * not found in the database, the method returns early and no counters change. Otherwise it
     * either swaps an existing list entry to the front or stamps, persists and inserts a new one;
     * in both cases it adds one to totalCount and sets the queue head's file status to 0.
     */
    private void insertRecordingIntoList(List<RecordInfo> recordInfoList, RecordInfo recordInfo) {
        if (recordInfoList == null || recordInfo == null) {
            return;
        }

        RecordInfo curRecordInfo = RecordManager.getInstance().queryRecord(recordInfo.getFileId());//查询数据库里的RecordInfo
        if (curRecordInfo == null) {
            return;
        }
        // Record status 3 is set before the list is touched, and only once the database lookup has
        // succeeded.
        TellaDorManager.getInstance().setRecordStatus(3);

        // Matches by file id on a snapshot and gets -1 when the id is absent, which selects the
        // insert branch below.
        int insertIndex = indexOfFileId(recordInfoList, curRecordInfo);
        boolean exists = insertIndex != -1;
        if (exists) {
            RecordInfo insertRecord = recordInfoList.get(insertIndex);
            DbExtraInfo info = insertRecord.getExtrainfo();
            info.getFile().setSynchronizeStatus(recordInfo.getExtrainfo().getFile().getSynchronizeStatus());
            insertRecord.setExtrainfo(info);
            // A swap, not a move: the old first item goes to the recording's old place. For
            // example, [a,b,c,r] with r at index 3 becomes [r,b,c,a].
            Collections.swap(recordInfoList, insertIndex, 0);
            // The start timestamp is written to the database copy, curRecordInfo, while the list
            // entry only receives the sync status.
            curRecordInfo.setStartDate(System.currentTimeMillis());
            RecordManager.getInstance().updateRecordInfo(curRecordInfo);
            deviceManager.notifyDataChanged();
        } else {//之前没存在，给它设置开始时间的时间戳，然后插入
            recordInfo.setStartDate(System.currentTimeMillis());
            RecordManager.getInstance().updateRecordInfo(recordInfo);
            recordInfoList.add(0, recordInfo);
            deviceManager.notifyItemInsertedAt(0);
        }
        // Counts the recording as one more file to sync, whichever branch above was taken.
        totalCount++;
        RecordInfo recordInfo1 = null;
        // Puts the head of the queue back to file status 0 when the queue is not empty.
        if (syncList != null && syncList.size() > 0) {
            recordInfo1 = syncList.get(0);
        }
        if (recordInfo1 != null) {
            DbExtraInfo dbExtraInfo1 = recordInfo1.getExtrainfo();
            dbExtraInfo1.getFile().setSynchronizeStatus(0);
            recordInfo1.setExtrainfo(dbExtraInfo1);
        }
        // Asks app.filelist.RecordManager to reload, which is a different class from the
        // app.data2.RecordManager used for the database.
        refreshRecordState();
    }

    /*
     * 将A1列表里的内容赋值synchronousList
     * */
    private synchronized void setSyncQueueFromList(List<RecordInfo> resultRecordInfos) {
        syncList.clear();
        A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // Iterates a copy so that the caller's list can change without disturbing this loop.
        CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(resultRecordInfos);
        for (RecordInfo recordInfo : copyOnWriteArrayList) {
            if (!RecordFileUtils.isHardwareOrigin(recordInfo) || !isSyncable(recordInfo)) {
                continue;
            }
            if (a1DeviceInfo == null || !TextUtils.equals(a1DeviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn())) {
                continue;
            }
            syncList.add(recordInfo);
        }
    }

    /**
     * Has an effect only for TYPE_H1_BLE when the connect view adapter exists: true posts a start
     * event and false posts a stop event.
     */
    private void setHomeSyncMode(boolean mode) {
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE && HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
            if (mode) {
                HomePageVMManager.getInstance().getConnectViewAdapter().postStartEvent();
            } else {
                HomePageVMManager.getInstance().getConnectViewAdapter().postStopEvent();
            }
        }
    }

    /**
     * Always takes the cancel-first path of synchronizeRecordsWithDelay.
     */
    private void synchronizeRecords(List<RecordInfo> list) {
        synchronizeRecordsWithDelay(list, true);
    }

    /*
     * 同步A1里的文件列表，同步之后删除A1内原文件
     * */
    private void synchronizeRecordsWithDelay(final List<RecordInfo> records, boolean delay) {
        WzhLog.i(TAG, "synchronizeA1List " + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
        // A start event is always posted when the adapter exists. For BLE, setHomeSyncMode may
        // then follow it with a stop event when the pending size is at or under the threshold.
        if (HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
            HomePageVMManager.getInstance().getConnectViewAdapter().postStartEvent();
        }
        if (records != null) {
            setHomeSyncMode(exceedsSizeThreshold(records));
        }

        WzhLog.d(TAG, "sychronizeA1Lists size -->>" + (records != null ? records.size() : 0));
        // Guarantees a task exists, so the cancelSync call below never runs on null.
        if (syncTask == null) {
            syncTask = new DeviceSyncManager(deviceManager.getRecords());
        }

        if (!delay) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInnerSync(records);
                }
            }, 500);
        } else {
            syncTask.cancelSync(new ResultListener<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    // Setting the task to null makes startInnerSync build a new DeviceSyncManager
                    // instead of reusing the cancelled one.
                    syncTask = null;
                    WzhLog.i(TAG, "cancel  onSuccess" + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startInnerSync(records);
                        }
                    }, 500);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    syncTask = null;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startInnerSync(records);
                        }
                    }, 500);
                }
            });
        }
    }

    //判断待同步列表里是否包含相同的 file id
    private boolean containsInSyncList(final RecordInfo recordInfo) {
        // Linear scan that compares file ids with equals and stops at the first match; an empty
        // queue gives false.
        boolean exists = false;
        if (syncList.size() > 0) {
            for (RecordInfo record : syncList) {
                if (record.getFileId().equals(recordInfo.getFileId())) {
                    exists = true;
                    break;
                }
            }
        }

        return exists;
    }

    /**
     * Takes the queued record with the same file id out of the sync list.
     */
    public void removeRecord(final RecordInfo recordInfo) {
        // Walks backwards so that removing an entry does not skip the next one. Every entry with
        // the same file id is removed, not only the first.
        for (int i = syncList.size() - 1; i >= 0; i--) {
            if (syncList.get(i).getFileId().equals(recordInfo.getFileId())) {
                syncList.remove(i);
            }
        }
    }

    /***
     * 判断文件的长度与查到的长度是否相等，
     * 开关如果开着，就删除
     */
    private void deleteSyncedFromDevice(final RecordInfo info) {
        // Sends a delete command for the synced file to the device, but only when the auto-clean
        // preference is on and the local file length equals a value derived from the record size.
        String fileName = info.getA1FileName();
        WzhLog.d(TAG, "同步成功一个，开始删除，先查表-----》》  -- fileName == " + fileName + "----" + info.getExtrainfo().getFile().getFileName());
        // The preference defaults to false, so nothing is deleted unless auto-clean was turned on.
        boolean autoCleanFile = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), PrefKeys.autoCleanFileKey, false);
        //查“自动清理”的开关看开没开
        WzhLog.d(TAG, "同步成功一个，开始删除，先查表-----》》" + RecordInfoManager.getInstance().queryByFileId(info.getFileId()));

        // The expected length is twice the size minus one 129th of that value. For example, a size
        // of 1290 gives 2580 − 20 = 2560, so the local file must be exactly 2560 long.
        long size = info.getSize() * 2;
        long fileLength = new File(info.getPath()).length();
        WzhLog.d(TAG, "查到的size----》》" + size + ",fileLength---->>" + fileLength);
        size = size - (size / 129);
        if (!autoCleanFile || fileLength != size) {
            return;
        }
        //如果“自动清理”开着，并且手机本地文件大小等于 A1 设备上计算的值，说明文件完整
        //A1设备本地准备删除
        List<String> fileToDeleted = new ArrayList<>();
        fileToDeleted.add(fileName);
        //直接下命令删除A1设备上的文件
        deviceConnection.sendBatch(fileToDeleted, null);
    }

    /**
     * Returns the index of the first entry whose file id matches, taken from a snapshot. A null
     * info or no match gives -1, and TextUtils.equals treats two null ids as equal.
     */
    private int indexOfFileId(List<RecordInfo> recordInfoList, RecordInfo info) {
        CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(recordInfoList);
        if (info != null) {
            for (int i = 0; i < copyOnWriteArrayList.size(); ++i) {
                RecordInfo temp = copyOnWriteArrayList.get(i);
                if (TextUtils.equals(info.getFileId(), temp.getFileId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取设备信息
     */
    private void requestDeviceInfo(final List<RecordInfo> recordInfoList) {
        // Records that a reply is awaited and stores the list that the callback will hand to
        // handleRecordingState.
        WzhLog.d("liuyang", "-----------getDeviceInfo----------" + recordInfoList.size());
        WzhLog.d(TAG, "开始获取设备信息");
        deviceInfoPending = true;
        deviceInfoCallback.setRecordList(recordInfoList);
        deviceConnection.getDeviceInfo(deviceInfoCallback);
    }

    /*实际获取文件列表的方法*/
    private void fetchFileList() {
        WzhLog.d("liuyang", "开始获取文件列表");
        // When the hardware is already disconnected, the method clears the syncing indicator and
        // sends no command.
        if (HardwareComponent.getInstance().isNone()) {
            deviceManager.setSyncing(false);
            WzhLog.d(TAG, "已经断开了，不获取文件列表");
            return;
        }
        fileListLoading = true;
        // Dropped before the new request so that a stale disposable from an earlier run is not
        // kept.
        parsingDisposable = null;
        deviceConnection.getFileList(new ResultListener<List<A1File>>() {
            @Override
            public void onSuccess(final List<A1File> a1Files) {
                WzhLog.d("liuyang", "获取文件列表成功: 数量-----》》》" + a1Files.size() + "<-----内容---->>>>" + a1Files);
                // While H1OtaVM.updating is true, the list is ignored and fileListLoading stays
                // true, so start requests keep being deferred.
                if (H1OtaVM.updating) {
                    WzhLog.d("liuyang", "获取文件列表成功，在ota升级，所以直接返回吧");
                    return;
                }
                if (HardwareComponent.getInstance().isNone()) {
                    deviceManager.setSyncing(false);
                    WzhLog.d("liuyang", "已经断开了，不处理文件列表成功");
                    return;
                }
                if (HardwareComponent.getInstance().isH1Wifi()) {
                    IDataUtils.reportFlowEvent("FlowId",
                            "F120008",
                            "ModuleId", "F12",
                            "result", "success");
                }

                // Cleared before the pending request is replayed, so that startA1RecordNow runs
                // now instead of deferring again.
                fileListLoading = false;

                if (pendingStartRequest != null) {
                    startA1RecordNow(pendingStartRequest.fileName, pendingStartRequest.isResume);
                    pendingStartRequest = null;
                }
                // Parsing runs on an IO thread, and the result comes back on the main thread,
                // where the queue and views are updated. An exception thrown in
                // buildRecordInfoList reaches onError below.
                Observable.create(new ObservableOnSubscribe<List<RecordInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
                        emitter.onNext(buildRecordInfoList(a1Files));
                        WzhLog.d("liuyang", "onNext");
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<RecordInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                parsingDisposable = d;
                                WzhLog.d("liuyang", "parsingDisposable");
                            }

                            @Override
                            public void onNext(final List<RecordInfo> recordInfoList) {
                                WzhLog.d("liuyang", "onNext");
                                //最后一步 ，将去重、且更新完名字以后的pResults，赋值给同步的队列
                                WzhLog.d(TAG, "setSynchronousQueueFromAdapterData start");
                                // The queue is built from the de-duplicated list, then filtered to
                                // records that can be synced and belong to this device.
                                setSyncQueueFromList(recordInfoList);
                                WzhLog.d(TAG, "after setSynchronousQueueFromAdapterData 待同步的列表的 size -->>" + (syncList != null ? syncList.size() : 0));
                                // Waits 500 ms and checks the connection again before asking for
                                // device info; the full parsed list, not only the queue, goes to
                                // the callback.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (HardwareComponent.getInstance().isNone()) {
                                            deviceManager.setSyncing(false);
                                            WzhLog.d(TAG, "已经断开了，不去获取设备信息");
                                            return;
                                        }
                                        WzhLog.d("liuyang", "getDeviceInfo");
                                        requestDeviceInfo(recordInfoList);
                                    }
                                }, 500);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A parsing failure ends the run without requesting device info,
                                // and the syncing indicator is turned off.
                                syncPending = false;
                                deviceManager.setSyncing(false);
                                WzhLog.d("liuyang", "onError");
                            }

                            @Override
                            public void onComplete() {
                                WzhLog.d("liuyang", "onComplete");
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                WzhLog.d("liuyang", errorCode + "--------onFail-------------" + errorMsg);
                if (H1OtaVM.updating) {
                    WzhLog.d("liuyang", "获取文件列表失败在ota升级，所以直接返回吧");
                    return;
                }
                if (HardwareComponent.getInstance().isNone()) {
                    deviceManager.setSyncing(false);
                    WzhLog.d(TAG, "已经断开了，不处理文件列表失败获取文件列表");
                    return;
                }
                // A failure reports two flow events: one with the error code and message, and one
                // with a fixed reason.
                IDataUtils.reportFlowEvent("FlowId",
                        "F120008",
                        "ModuleId", "F12",
                        "result", "fail errorCode:" + errorCode + ",message:" + errorMsg);
                WzhLog.d(TAG, "获取文件列表失败---->>" + errorMsg);
                IDataUtils.reportFlowEvent("FlowId",
                        "F120009",
                        "ModuleId", "F12",
                        "result", "filelist get fail");
                // Both flags are cleared and any deferred start request is replayed before the run
                // is abandoned.
                syncPending = false;
                fileListLoading = false;
                if (pendingStartRequest != null) {
                    startA1RecordNow(pendingStartRequest.fileName, pendingStartRequest.isResume);
                    pendingStartRequest = null;
                }
                onSyncAborted();
            }
        });
    }

    /**
     * 内部同步操作
     */
    private void startInnerSync(final List<RecordInfo> records) {
        WzhLog.i(TAG, "innerStartSync " + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
        // While exception logs are being pulled, nothing starts. A later ResumeSyncEvent only
        // clears the flag and does not restart the sync.
        if (isPullingExceptionLog) {
            WzhLog.e("exception_feedback", "正在拉取异常日志，暂停同步文件");
            return;
        }
        if (syncTask == null) {
            syncTask = new DeviceSyncManager(deviceManager.getRecords());
        }
        syncTask.startSync(records, new SyncListener() {
            @Override
            public void onSyncSuccess(RecordInfo recordInfo) {
                WzhLog.d(TAG, "同步一个成功onSuccessOne：------》》》》》" + recordInfo);
                // Logs the next record only when the list holds at least two entries.
                if (records != null && records.size() >= 2) {
                    WzhLog.d(TAG, "同步一个成功后下一个状态---->>>" + records.get(1));
                }
                if (syncListener != null) {
                    syncListener.onRecordInserted(recordInfo);
                }
                // Each success adds to successCount before the title is refreshed, then the file
                // may be deleted from the device if auto-clean allows it.
                successCount++;
                updateSyncProgress(recordInfo);
                deleteSyncedFromDevice(recordInfo);//同步成功的时候立即删掉
            }

            @Override
            public void onSyncProgress(RecordInfo recordInfo) {
                if (recordInfo == null) {
                    return;
                }
                if (syncListener != null) {
                    syncListener.onRecordUpdated(recordInfo);
                }
            }

            // Copies the task's extra info into the matching displayed record and the matching
            // queued record, so both show the cancelled state.
            @Override
            public void onSyncCancel(RecordInfo recordInfo) {
                if (recordInfo == null) {
                    return;
                }
                RecordInfo pRecordInfo2 = RecordFileUtils.findMatchingRecord(recordInfo, deviceManager.getRecords());
                if (pRecordInfo2 != null) {
                    pRecordInfo2.setExtrainfo(recordInfo.getExtrainfo());
                }
                RecordInfo pRecordInfo3 = RecordFileUtils.findMatchingRecord(recordInfo, records);
                if (pRecordInfo3 != null) {
                    pRecordInfo3.setExtrainfo(recordInfo.getExtrainfo());
                }
                WzhLog.d(TAG, "取消同步：------》》》》》" + recordInfo);
                deviceManager.notifyDataChanged();
            }

            @Override
            public void onSyncFailed(RecordInfo recordInfo, int uiCode, String reason) {
                // Code 32032 shows a toast and returns before the null check, so no list or
                // progress is updated for it.
                if (uiCode == 32032) {
                    ToastUtil.showShortTextToast("设备已进入U盘模式，音频上传暂停");
                    return;
                }
                if (recordInfo == null) {
                    return;
                }
                RecordInfo pRecordInfo2 = RecordFileUtils.findMatchingRecord(recordInfo, deviceManager.getRecords());
                if (pRecordInfo2 != null) {
                    pRecordInfo2.setExtrainfo(recordInfo.getExtrainfo());
                }
                RecordInfo pRecordInfo3 = RecordFileUtils.findMatchingRecord(recordInfo, records);
                if (pRecordInfo3 != null) {
                    pRecordInfo3.setExtrainfo(recordInfo.getExtrainfo());
                }
                WzhLog.d(TAG, "同步失败onFail：------》》》》》" + recordInfo + ",code:" + uiCode);
                // Code 32002 lowers the total, so the progress check can still reach completion.
                // For example, 5 queued with 4 successes and one 32002 failure gives total 4, and
                // the sync ends.
                if (uiCode == 32002) {
                    totalCount--;
                }
                updateSyncProgress(recordInfo);
                deviceManager.refreshAfterFailure();
            }

            // Resets all run state and clears the indicator. For Wi-Fi with a connect VM present,
            // it also closes the F12 flow and refreshes that VM before posting the done event.
            @Override
            public void onAllSynced() {
                WzhLog.d(TAG, "所有同步完成");
                resetSyncState();
                deviceManager.setSyncing(false);
                deviceManager.notifyDataChanged();
                if (HomePageVMManager.getInstance().getConnectVM() != null && HardwareComponent.getInstance().isH1Wifi()) {
                    IDataUtils.updateFlow("F12",
                            "F120010",
                            "stopAllDone");
                    IDataUtils.endFlow("F12");
                    HomePageVMManager.getInstance().getConnectVM().refreshViewState();
                    IDataUtils.reportFlowEvent("FlowId",
                            "F120012",
                            "ModuleId", "F12",
                            "reason", "sync all done");
                }
                if (HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
                    HomePageVMManager.getInstance().getConnectViewAdapter().postDoneEvent();
                }
            }

            // Updates only the displayed record, not the queued copy, before redrawing.
            @Override
            public void onSyncStart(RecordInfo recordInfo) {
                if (recordInfo == null) {
                    return;
                }
                RecordInfo pRecordInfo2 = RecordFileUtils.findMatchingRecord(recordInfo, deviceManager.getRecords());
                if (pRecordInfo2 != null) {
                    pRecordInfo2.setExtrainfo(recordInfo.getExtrainfo());
                }
                WzhLog.d(TAG, "开始同步onStart：------》》》》》" + recordInfo);
                deviceManager.notifyDataChanged();
            }
        });
    }

    /**
     * Adds up the sizes of records whose file status is not 2 and returns true once the running
     * total passes 1024*1024. For example, 600000 then 500000 returns true at the second record. A
     * null list returns false.
     */
    private boolean exceedsSizeThreshold(List<RecordInfo> recordInfoList) {
        long totalSize = 0;
        for (int i = 0; recordInfoList != null && i < recordInfoList.size(); i++) {
            if (recordInfoList.get(i).getExtrainfo().getFile().getSynchronizeStatus() != 2) {
                totalSize += recordInfoList.get(i).getSize();
            }
            // 1M
            if (totalSize > 1024 * 1024 * 1L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads through app.filelist.RecordManager, a different class from the
     * app.data2.RecordManager used for storage.
     */
    private void refreshRecordState() {
        app.filelist.RecordManager.getInstance().refreshRecords();
    }


    /**
     * A record missing its extra info or file info is invalid; otherwise the answer is what
     * RecordSyncHelper.pauseSync returns for it.
     */
    static boolean isRecordValid(RecordInfo recordInfo) {
        if (recordInfo == null || recordInfo.getExtrainfo() == null || recordInfo.getExtrainfo().getFile() == null) {
            return false;
        }
        return RecordSyncHelper.pauseSync(recordInfo);
    }

    /**
     * Checks the record-level status. The file-level status in the extra info is checked
     * separately elsewhere.
     */
    private boolean isSyncable(RecordInfo recordInfo) {
        return recordInfo.getSynchronizeStatus() != 2;
    }

    private void onSyncAborted() {
    }

    /**
     * 更新同步进度
     */
    private void updateSyncProgress(RecordInfo recordInfo) {
        WzhLog.d(TAG, "同步完成了一个,totalNumber--->>>" + totalCount + ",successNumber----" +
                ">>" + successCount);
        WzhLog.e("liuyang", "---------------" + totalCount);
        if (totalCount <= 0 || successCount >= totalCount) {
            //所有完成了
            deviceManager.setSyncing(false);
        } else {
            if (successCount > 0) {
                deviceManager.showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips3, totalCount, successCount));
            } else {
                deviceManager.showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips2, totalCount));
            }
        }
    }

    /**
     * Runs on the IO thread inside the parsing stream and holds the syncList lock throughout, so
     * stopA1Record callbacks that lock syncList wait for it. The order of steps is sort, convert,
     * then de-duplicate. A null queue returns an empty list.
     */
    private List<RecordInfo> buildRecordInfoList(List<A1File> a1FileList) {
        if (syncList == null) {
            return new ArrayList<>();
        }
        // This holds the syncList lock while the file list is parsed.
        synchronized (syncList) {
            //10 文件名时间排序
            WzhLog.d(TAG, "sortA1FileList start");
            // Order matters: sort by file-name time, convert to RecordInfo, de-duplicate against
            // the displayed records. The queue is rebuilt from the result on the main thread.
            RecordFileUtils.sortA1Files(a1FileList);
            //20 a1FileList to RecordList
            WzhLog.d(TAG, "A1FileList to RecordInfoList start ");
            // The device serial comes from TellaDorManager, so the records built here carry the
            // currently connected device's serial.
            List<RecordInfo> resultRecordInfos = RecordFileUtils.toRecordInfoList(a1FileList, TellaDorManager.getInstance().getDeviceSn(), true);
            WzhLog.d(TAG, "sortSynchronousList start 生成的RecordInfos size--->>>" + resultRecordInfos.size());
            List<RecordInfo> pRecordInfoList = deviceManager.getRecords();
            //40去重，有重复的则更新签名名字
            WzhLog.d(TAG, "removeDuplicateA1File start");
            // The result is checked against the records already displayed. The listener forwards
            // each record it is handed to syncListener on whatever thread RecordFileUtils invokes
            // it from.
            List<RecordInfo> pResultRecords = RecordFileUtils.removeDuplicateA1Files(pRecordInfoList, resultRecordInfos, true, new RecordListener() {
                @Override
                public void onRecord(RecordInfo pRecordInfo) {
                    if (syncListener != null) {
                        syncListener.onRecordInserted(pRecordInfo);
                    }
                }
            });
            WzhLog.d(TAG, "removeDuplicateA1File end 生成的newResults size--->>>" + resultRecordInfos.size());
            //这一块需要注意，返回的时候要用加了去重逻辑的结果列表返回去，另外不影响同步队列
            return pResultRecords;
        }
    }

    /**
     * 处理录音相关的逻辑
     */
    private void handleRecordingState(List<RecordInfo> recordInfoList, A1DeviceInfo a1DeviceInfo) {
        WzhLog.d("ncj", "------- parseSyncOnRecording == " + a1DeviceInfo);
        WzhLog.d(TAG, "开始同步了parseSyncOnRecording --->>>,a1DeviceInfo:" + a1DeviceInfo);
        if (a1DeviceInfo.getRecSta() == 1) {//有正在录音的文件
            // Set in both recording branches and never cleared in this class.
            AppConfig.deviceRecordingFound = true;
            //当前参数有录音中的文件
            String fileId = RecordFileUtils.buildFileId(a1DeviceInfo.getRecFileName());
            RecordInfo info = RecordManager.getInstance().queryRecord(fileId);
            if (info != null) {
                recordingInfo = info;
                DbExtraInfo dbExtraInfo3 = recordingInfo.getExtrainfo();
                dbExtraInfo3.getFile().setSynchronizeStatus(0);
                recordingInfo.setExtrainfo(dbExtraInfo3);
            } else {
                recordingInfo = RecordFileUtils.createRecordInfo(a1DeviceInfo.getRecFileName());
                RecordManager.getInstance().insertA1Record(recordingInfo);
                DbExtraInfo dbExtraInfo = recordingInfo.getExtrainfo();
                dbExtraInfo.getFile().setSynchronizeStatus(0);
                recordingInfo.setSynchronizeStatus(0);
                recordingInfo.setExtrainfo(dbExtraInfo);
            }
            String fileName = recordingInfo.getExtrainfo().getFile().getFileName();
            TellaDorManager.getInstance().setLastErrorInfo(fileName);
            TellaDorManager.getInstance().cancelTrackTask();
        } else if (a1DeviceInfo.getRecSta() == 2) {//有暂停的文件
            AppConfig.deviceRecordingFound = true;
            WzhLog.d(TAG, "同步文件时正在录音但是暂停了：");
            String fileId = RecordFileUtils.buildFileId(a1DeviceInfo.getRecFileName());
            RecordInfo info = RecordManager.getInstance().queryRecord(fileId);
            if (info != null) {
                recordingInfo = info;
                DbExtraInfo dbExtraInfo3 = recordingInfo.getExtrainfo();
                dbExtraInfo3.getFile().setSynchronizeStatus(4);
                recordingInfo.setExtrainfo(dbExtraInfo3);
            } else {
                recordingInfo = RecordFileUtils.createRecordInfo(a1DeviceInfo.getRecFileName());
                RecordManager.getInstance().insertA1Record(recordingInfo);
                DbExtraInfo dbExtraInfo = recordingInfo.getExtrainfo();
                dbExtraInfo.getFile().setSynchronizeStatus(4);
                recordingInfo.setExtrainfo(dbExtraInfo);
            }
            String fileName = recordingInfo.getExtrainfo().getFile().getFileName();
            TellaDorManager.getInstance().setLastErrorInfo(fileName);
            TellaDorManager.getInstance().getA1TrackInfo();
        } else {
            recordingInfo = null;
        }

        WzhLog.d(TAG, "parseSyncOnRecording after mRecordingInfo--->>" + recordingInfo);
        // Runs even when recordingInfo is null; insertRecordingIntoList then returns early without
        // touching the counters.
        insertRecordingIntoList(recordInfoList, recordingInfo);
        deviceManager.notifyDataChanged();

        //同步开始
        if (recordingInfo == null) {
            if (syncListener != null) {
                syncListener.onRecordsLoaded(syncList);
            }
            WzhLog.e("liuyang", "---------------" + totalCount);
            startSyncFiles();
        } else {
            WzhLog.e("liuyang", "---------------" + totalCount);
            // Overwrites the increment made by insertRecordingIntoList with the queue size, so the
            // in-progress recording is not counted.
            totalCount = syncList.size();
            deviceManager.showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips4, totalCount));
            if (syncListener != null) {
                syncListener.onRecordsLoaded(syncList);
            }
        }
    }

    /**
     * 实际开始录音的逻辑
     */
    private void startA1RecordNow(String fileName, boolean isResume) {
        // 文件列表还在加载时先记下请求，加载完成后再执行
        if (fileListLoading) {
            pendingStartRequest = new PendingStartRequest(fileName, isResume);
            return;
        }
        pendingStartRequest = null;

        TellaDorManager.getInstance().setLastErrorInfo(fileName);
        // A resumed recording reloads the record list and clears AppConfig.pendingKeys before the
        // lookup.
        if (isResume) {
            refreshRecordState();
            AppConfig.pendingKeys.clear();
        }

        String fileId = RecordFileUtils.buildFileId(fileName);
        RecordInfo resumeRecordInfo = RecordManager.getInstance().queryRecord(fileId);
        WzhLog.d("ncj", "------- realStartA1Record == " + new Gson().toJson(resumeRecordInfo));
        WzhLog.d(TAG, "startA1Record------>>>" + fileName + ",当前对象——----》》" + toString());

        // Before the placeholder is created, stale syncing statuses in the queue are reset, so no
        // queued item stays marked as syncing while the device records.
        if (resumeRecordInfo == null) {//如果本地找不到一样的，则新建一个RecordInfo提前“占位”
            updateStaleSyncStatus(syncList);
            final RecordInfo newRecordInfo = RecordFileUtils.createRecordInfo(fileName);
            DbExtraInfo dbExtraInfo = newRecordInfo.getExtrainfo();
            dbExtraInfo.getFile().setSynchronizeStatus(0);
            newRecordInfo.setSynchronizeStatus(0);
            newRecordInfo.setExtrainfo(dbExtraInfo);
            RecordManager.getInstance().insertA1Record(newRecordInfo);

            TellaDorManager.getInstance().setRecordStatus(3);
            recordingInfo = newRecordInfo;
            WzhLog.d(TAG, "硬件已经连接，这里生成一个正在录音中的record Info：" + recordingInfo);
        } else {
            TellaDorManager.getInstance().setRecordStatus(3);
            WzhLog.d(TAG, "又走到startA1Record了 resumeRecordInfo------>>" + resumeRecordInfo);
            // An existing record is set to file status 0 only in memory; this branch writes
            // nothing to the database.
            DbExtraInfo dbExtraInfo = resumeRecordInfo.getExtrainfo();
            dbExtraInfo.getFile().setSynchronizeStatus(0);
            resumeRecordInfo.setExtrainfo(dbExtraInfo);
            recordingInfo = resumeRecordInfo;
            if (syncListener != null) {
                syncListener.onRecordsLoaded(syncList);
            }

            HomePageVMManager.getInstance().getSyncFileVM();
        }

        // For H1 BLE or Wi-Fi hardware, the VM notified is the one held by HomePageVMManager,
        // which need not be this instance.
        if (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()) {
            if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                HomePageVMManager.getInstance().getSyncFileVM().onRecordingReady();
            }
        } else {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 400);
        }

    }

    /**
     * Always replaces syncTask with a new DeviceSyncManager. BLE gets sync type 0 and Wi-Fi gets
     * type 1; any other type keeps the current handler and sets no type. The listener receives an
     * empty list first, and the file list is fetched 500 ms later.
     */
    public void startSync() {
        syncTask = new DeviceSyncManager(deviceManager.getRecords());
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
            WzhLog.d(TAG, "startSync 现在是BLE的sync");
            deviceConnection = HardwareComponent.getInstance().createBleHandler();
            syncTask.setSyncType(0);
        } else if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_WIFI) {
            WzhLog.d(TAG, "startSync 现在是WIFI的sync");
            deviceConnection = HardwareComponent.getInstance().createWifiHandler();
            syncTask.setSyncType(1);
        }

        deviceManager.setSyncing(true);
        deviceManager.showTitle(StringUtils2.getAppString(R.string.synchronous_tips1));
        if (syncListener != null) {
            syncListener.onRecordsLoaded(new ArrayList<RecordInfo>());
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchFileList();
            }
        }, 500);
    }

    /**
     * Defaults to the BLE handler until startSync picks one by hardware type.
     */
    public SyncFileVM(ControlFragment deviceManager) {
        this.deviceManager = deviceManager;
        this.deviceConnection = HardwareComponent.getInstance().createBleHandler();
    }

    public void setSyncListener(RecordInfoListener syncListener) {
        this.syncListener = syncListener;
    }

    public void setRecordingInfo(RecordInfo recordInfo) {
        this.recordingInfo = recordInfo;

    }

    //开始录音的时候
    public synchronized void startA1Record(final String fileName, final boolean isResume) {
        WzhLog.d(TAG, "startA1Record fileName---->>" + fileName);
        TellaDorManager.getInstance().setRecordStatus(3);
        cancelSyncThen("开始录音了", new ResultListener<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo recordInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startA1RecordNow(fileName, isResume);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startA1RecordNow(fileName, isResume);
                    }
                });
            }
        });
    }

    public void onRecordingReady() {

    }

    /**
     * Restarts the whole sync rather than just stopping it. State is reset first; a running task
     * is cancelled, reset and dropped, and startSync follows 1 s later on either outcome. With no
     * task, startSync runs right away.
     */
    public void cancelSync() {//要再继续同步的时候，必须重置了

        WzhLog.d(TAG, "开始同步文件--->>" + toString());
        resetSyncState();

        if (syncTask != null) {
            syncTask.cancelSync(new ResultListener<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    WzhLog.d(TAG, "cancel onSuccess--->>" + toString());
                    syncTask.reset();
                    syncTask = null;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSync();
                        }
                    }, 1000);

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    WzhLog.d(TAG, "cancel onFail--->>" + toString());
                    syncTask.reset();
                    syncTask = null;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSync();
                        }
                    }, 1000);
                }
            });
        } else {
            startSync();
        }


    }

    /**
     * Asks the device for the stopped file's info through a handler chosen by hardware type, and
     * on success completes recordingInfo and queues it at the front. The handler is a local
     * variable, so the field deviceConnection is left unchanged.
     */
    public synchronized void stopA1Record(final String fileName) {
        WzhLog.d("ncj", "----vm--- stopA1Record == " + fileName);
        WzhLog.d(TAG, "录音笔停止录音:" + fileName);
        final DeviceCommandModel deviceConnection = HardwareComponent.getInstance().isH1Ble() ? HardwareComponent.getInstance().createBleHandler() : HardwareComponent.getInstance().createWifiHandler();
        // Copies this instance's recordingInfo into the VM held by HomePageVMManager before the
        // device replies.
        HomePageVMManager.getInstance().getSyncFileVM().setRecordingInfo(recordingInfo);
        deviceConnection.getDeviceInfoOf(fileName, new ResultListener<OneDeviceInfo>() {
            @Override
            public void onSuccess(final OneDeviceInfo a1DeviceInfo) {
                if (a1DeviceInfo == null) {
                    return;
                }
                if (syncList == null) {
                    return;
                }
                synchronized (syncList) {
                    WzhLog.d("ncj", "----vm---1418--- recordInfo == " + a1DeviceInfo.getFileName());
                    final RecordInfo fRecordInfo = recordingInfo;
                    WzhLog.d("ncj", "----vm---1418--- recordInfo == " + fRecordInfo);
                    if (fRecordInfo != null) {
                        // The total grows only when the recording is not already queued, because
                        // addSyncFile does not count.
                        if (!containsInSyncList(fRecordInfo)) {
                            totalCount++;
                        }
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                        // The creation date is parsed from the file name with ".sbc" removed,
                        // using the pattern yyyy_MM_dd_HH_mm_ss.
                        fRecordInfo.setCreateDate(DateTimeUtils.parseDateTimeWith(fileName.replace(".sbc", ""),formatter));
                        fRecordInfo.setSize(a1DeviceInfo.getSize());
                        // Duration is (size − size/516*4)/16 in integer arithmetic. For example,
                        // size 5160 gives (5160 − 40)/16 = 320.
                        fRecordInfo.setDuration((a1DeviceInfo.getSize() - a1DeviceInfo.getSize() /
                                516L * 4L) / 16L);
                        fRecordInfo.setStartDate(System.currentTimeMillis());
                        fRecordInfo.setFolderId(FolderManager.getInstance().getCurrentFolderId());

                        DbExtraInfo dbExtraInfo = fRecordInfo.getExtrainfo();
                        A1FileInfo fileInfo = dbExtraInfo.getFile();
                        fileInfo.setA1FileExist(true);
                        fileInfo.setSynchronizeStatus(0);
                        fRecordInfo.setExtrainfo(dbExtraInfo);

                        RecordInfo dbRecord = RecordManager.getInstance().queryRecord(fRecordInfo.getFileId());
                        // A non-empty remark name already stored in the database is kept, so it is
                        // not overwritten with the in-memory value.
                        if (dbRecord != null && !TextUtils.isEmpty(dbRecord.getRemarkName())) {
                            fRecordInfo.setRemarkName(dbRecord.getRemarkName());
                        }
                        LogQueue.getInstance().log("同步" + fRecordInfo.getRemarkName() + "到文件夹：" + fRecordInfo.getFolderId());
                        boolean result = RecordManager.getInstance().updateRecordInfo(fRecordInfo);
                        IDataUtils.reportEmptyFile(a1DeviceInfo);
                        TellaDorManager.getInstance().setRecordStatus(2);
                        WzhLog.d(TAG, "stopA1Record 第一个--》》" + fRecordInfo);
                        WzhLog.d("ncj", "----1510--- stopA1Record == " + fRecordInfo);
                        // The file is queued only if the database update succeeded; otherwise
                        // nothing is added to the queue.
                        if (result) {
                            addSyncFile(0, fRecordInfo);
                        }
                    }
                }
            }

            // When the info query fails, the first displayed record is assumed to be the stopped
            // recording and is queued in its place.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (syncList == null) {
                    return;
                }
                synchronized (syncList) {
                    List<RecordInfo> pRecordInfoList = deviceManager.getRecords();
                    if (pRecordInfoList != null && pRecordInfoList.size() > 0) {
                        final RecordInfo fRecordInfo = pRecordInfoList.get(0);
                        DbExtraInfo dbExtraInfo = fRecordInfo.getExtrainfo();
                        A1FileInfo fileInfo = dbExtraInfo.getFile();
                        fileInfo.setSynchronizeStatus(0);
                        fRecordInfo.setExtrainfo(dbExtraInfo);
                        fileInfo.setA1FileExist(true);
                        boolean result = RecordManager.getInstance().updateRecordInfo(fRecordInfo);
                        if (result) {
                            TellaDorManager.getInstance().setRecordStatus(2);
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.record_have_save_device), Toast.LENGTH_SHORT).show();
                            addSyncFile(0, fRecordInfo);
                        }
                    }
                }
            }
        });
    }

    /*
     * 切换同步的顺序
     * */
    public void switchSync(RecordInfo pRecordInfo) {
        WzhLog.d(TAG, "切换同步：" + pRecordInfo);
        if (syncTask == null) {
            return;
        }
        if (pRecordInfo == null) {
            return;
        }

        if (RecordSyncHelper.isSyncing(pRecordInfo)) {//正在同步的文件不用管
            return;
        }

        boolean equals = StringUtils.isEquals(pRecordInfo.getExtrainfo().getFile().getSn(), TellaDorManager.getInstance().getDeviceSn());
        if (!equals) {//设备非 A1 对应的设备，否则操作
            return;
        }

        // The index is taken before the cancel and used inside its callback, so the queue must not
        // change in between.
        final int index = indexOfFileId(syncList, pRecordInfo);
        if (index == -1) {
            return;
        }

        syncTask.cancelSync(new ResultListener<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo recordInfo) {
                WzhLog.i(TAG, "cancel  onSuccess" + (System.currentTimeMillis()
                        - DeviceSyncListActivity.lastSwitchTime));
                if (recordInfo != null) {
                    RecordSyncHelper.resetSync(recordInfo);
                }

                List<RecordInfo> recordInfolist = deviceManager.getRecordList();
                // Stale syncing statuses are reset in both the displayed and the queued lists
                // before the chosen record is started.
                updateStaleSyncStatus(recordInfolist);
                updateStaleSyncStatus(syncList);
                final RecordInfo infoPause = syncList.get(index);

                // If the helper refuses to start the record, the queue is left unchanged and no
                // restart happens.
                boolean result = RecordSyncHelper.startSync(infoPause);
                if (!result) {
                    return;
                }
                syncList.remove(index);
                // The record is re-added at the front only if no other entry with the same file id
                // remains after the removal.
                if (!containsInSyncList(infoPause)) {//设备端的文件可能没删掉
                    syncList.add(0, infoPause);
                }

                AppLogger.error("mSynchronousList", "mSynchronousList == " + syncList.size() + " ---- mSynchronousTotalNumber" + totalCount);
                synchronizeRecordsWithDelay(syncList, false);

                if (syncListener != null) {
                    syncListener.onRecordsCleared();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                synchronizeRecords(syncList);
            }
        });
    }

    /**
     * Sets the total to the queue size. A non-empty queue is synced. An empty queue ends the run
     * and posts the done event; for Wi-Fi it also closes the F12 flow. In the empty case, track
     * info is requested from the device.
     */
    public void startSyncFiles() {
        totalCount = syncList.size();
        WzhLog.d(TAG, "开始同步文件啦syncFiles----》》》,总共要同步文件数：" + totalCount + ",已同步成功数----->>" + successCount);
        WzhLog.e("liuyang", "---------------" + totalCount);
        if (syncList.size() > 0) {
            deviceManager.showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips2, totalCount));
            synchronizeRecords(syncList);
        } else {
            deviceManager.setSyncing(false);
            resetSyncState();
            if (HomePageVMManager.getInstance().getConnectVM() != null && HardwareComponent.getInstance().isH1Wifi()) {
                IDataUtils.updateFlow("F12",
                        "F120010",
                        "nothingToSync");
                IDataUtils.endFlow("F12");
                HomePageVMManager.getInstance().getConnectVM().refreshViewState();
                IDataUtils.reportFlowEvent("FlowId",
                        "F120012",
                        "ModuleId", "F12",
                        "reason", "syncList==0");
            }
            if (HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
                HomePageVMManager.getInstance().getConnectViewAdapter().postDoneEvent();
            }
            TellaDorManager.getInstance().getA1TrackInfo();
        }

    }

    /**
     * Inserts the record at the given index unless an entry already matches it, either through
     * findMatchingRecord or by file id. The queue is always restarted through synchronizeRecords,
     * and the saved toast is shown every time. totalCount is not changed here.
     */
    public void addSyncFile(int index, RecordInfo recordInfo) {
        WzhLog.d(TAG, "新增一个同步文件-------->>>>>> " + recordInfo + ",原来的同步列表大小----->>>" + (syncList != null ? syncList.size() : 0));
        RecordInfo pRecordInfo = RecordFileUtils.findMatchingRecord(recordInfo, syncList);
        TellaDorManager.getInstance().setRecordStatus(2);
        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.record_have_save_device), Toast.LENGTH_SHORT).show();
        deviceManager.setSyncing(true);
        WzhLog.d("ncj", "------- pRecordInfo == " + pRecordInfo);
        WzhLog.d("ncj", "------- recordInfo == " + recordInfo);
        if (pRecordInfo == null) {
            if (!containsInSyncList(recordInfo)) {
                if (syncListener != null && recordInfo != null) {
                    syncListener.onRecordSelected(recordInfo);
                }
                syncList.add(index, recordInfo);
            }
        } else {
            WzhLog.d(TAG, "增加的新的RecordInfo已经存在了---->>" + recordInfo);
        }

        synchronizeRecords(syncList);
        WzhLog.e("liuyang", "---------------" + totalCount);
        if (successCount > 0) {
            deviceManager.showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips3, totalCount, successCount));
        } else {
            deviceManager.showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips2, totalCount));
        }

    }

    /**
     * Cancels the current transfer. A valid cancelled record is persisted and reported. If the
     * record is last in the queue or not queued at all, the sync stays paused; otherwise it swaps
     * places with the next entry and the queue restarts without another cancel. For example,
     * [a,b,c] with a cancelled becomes [b,a,c].
     */
    public void cancelCurrentSync() {
        WzhLog.d(TAG, "只取消当前的");
        if (syncTask == null) {
            return;
        }
        syncTask.cancelSync(new ResultListener<RecordInfo>() {
            @Override
            public void onSuccess(final RecordInfo recordInfo) {
                if (isRecordValid(recordInfo)) {
                    RecordManager.getInstance().updateRecordInfo(recordInfo);
                    deviceManager.notifyDataChanged();
                    if (syncListener != null) {
                        syncListener.onRecordDeleted(recordInfo);
                    }
                }

                int index = indexOfFileId(syncList, recordInfo);
                if (index < 0 || index >= syncList.size() - 1) {//也有可能不在队列里
                    WzhLog.d(TAG, "点击的是最后一个所以直接暂停");
                    return;
                }
                if (recordInfo == null) {
                    WzhLog.d(TAG, "recordInfo为空了所以暂停");
                    return;
                }

                List<RecordInfo> recordInfoList = deviceManager.getRecords();
                updateStaleSyncStatus(syncList);
                updateStaleSyncStatus(recordInfoList);
                WzhLog.d(TAG, "调试一个暂停,在SyncFileVM cancel回调的RecordInfo:" + recordInfo);
                if (syncList.size() > 1) {
                    Collections.swap(syncList, index, index + 1);
                    RecordInfo infoPause = syncList.get(index);
                    synchronizeRecordsWithDelay(syncList, false);
                }
                WzhLog.d(TAG, "调试一个暂停,在SyncFileVM cancel回调syncStart后的RecordInfo:" + recordInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                WzhLog.d(TAG, "取消当前并进入下一个失败---->>>" + errorMsg);
            }
        });
    }

    /**
     * Cancels any running task and forwards the outcome to the callback, which may be null. With
     * no task, the callback's onSuccess(null) runs synchronously.
     */
    public void cancelSyncThen(final String msg, final ResultListener<RecordInfo> callback) {
        WzhLog.d(TAG, "取消同步---->" + msg);
        if (syncTask != null) {
            syncTask.cancelSync(new ResultListener<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    if (callback != null) {
                        callback.onSuccess(recordInfo);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        } else if (callback != null) {
            callback.onSuccess(null);

        }
    }

    public void clearSyncListener() {
        this.syncListener = null;
    }

    /**
     * 销毁
     */
    public void releaseResources() {
        syncPending = false;
        recordingInfo = null;
        resetSyncState();

        if (deviceConnection != null) {
            deviceConnection.cancelCommand();
        }
        if (parsingDisposable != null) {
            WzhLog.d("liuyang", "dispose");
            parsingDisposable.dispose();
            parsingDisposable = null;
        }
        BleOtaManager.getInstance().setAudioParams(null);
    }

    /**
     * Pauses syncing for the exception-log upload and reports through CancelSyncEvent whether the
     * cancel succeeded. The pause holds until a ResumeSyncEvent arrives.
     */
    @Subscribe
    public void onEvent(QuerySyncStateEvent event) {
        isPullingExceptionLog = true;
        cancelSyncThen("上传异常日志反馈文件，取消同步", new ResultListener<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo recordInfo) {
                EventBus.getDefault().post(new CancelSyncEvent(true));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                EventBus.getDefault().post(new CancelSyncEvent(false));
            }
        });
    }

    /**
     * Clears the handler callbacks and disposes of the parsing stream, so that no late callback
     * reaches a destroyed VM.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (deviceConnection != null) {
            deviceConnection.clearCallbacks();
        }
        if (parsingDisposable != null) {
            WzhLog.d("liuyang", "dispose");
            parsingDisposable.dispose();
            parsingDisposable = null;
        }
    }

    /**
     * Receives the device-info reply for the request started by requestDeviceInfo, using the list
     * stored by setRecordList.
     */
    private class DeviceInfoCallback implements ResultListener<A1DeviceInfo> {
        private List<RecordInfo> recordList;

        @Override
        public void onSuccess(A1DeviceInfo a1DeviceInfo) {
            // A reply is processed only while syncPending is true. The flag is cleared only after
            // the disconnect and OTA checks pass, so a reply dropped by those checks leaves it set
            // for a later reply.
            if (!syncPending) {
                return;
            }
            deviceInfoPending = false;
            if (HardwareComponent.getInstance().isNone()) {
                deviceManager.setSyncing(false);
                WzhLog.d(TAG, "已经断开了，不处理设备信息成功");
                return;
            }
            WzhLog.d(TAG, "获取设备信息成功:" + a1DeviceInfo);
            if (H1OtaVM.updating) {
                WzhLog.d(TAG, "获取设备信息成功，在ota升级，所以直接返回吧");
                return;
            }
            syncPending = false;
            if (a1DeviceInfo == null) {
                // A null device info ends the run in the same way as an error.
                onSyncAborted();
            } else {
                deviceManager.notifyDataChanged();
                // The latest device info is stored in TellaDorManager before handleRecordingState
                // reads the recording status from it.
                TellaDorManager.getInstance().setDeceiveInfo(a1DeviceInfo);//最新的数据
                handleRecordingState(recordList, a1DeviceInfo);
            }

        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            WzhLog.d("liuyang", errorCode + "-----------onFail----------" + errorMsg);
            if (H1OtaVM.updating) {
                WzhLog.d(TAG, "获取设备信息失败，在ota升级，所以直接返回吧");
                return;
            }
            if (HardwareComponent.getInstance().isNone()) {
                deviceManager.setSyncing(false);
                WzhLog.d(TAG, "已经断开了，不处理设备信息失败");
                return;
            }
            // Both flags are cleared only after the OTA and disconnect checks; on those early
            // returns they keep their values.
            deviceInfoPending = false;
            syncPending = false;
            onSyncAborted();
        }

        public void setRecordList(List<RecordInfo> recordList) {
            this.recordList = recordList;
        }
    }

    /**
     * The sync queue: the device recordings waiting for sync or being synced.
     */
    public List<RecordInfo> getSyncList() {
        return syncList;
    }

    /**
     * Installs disMountListener on BleOtaManager; releaseResources removes it by setting null.
     */
    public void registerDisMountListener() {
        BleOtaManager.getInstance().setAudioParams(disMountListener);
    }

    // 设备挂载状态变化：状态为1时取消同步，否则开始同步
    private InfoListener disMountListener = new InfoListener() {
        @Override
        public void onInfo(final DeviceInfo deviceInfo) {
            final DisMountResult resultData = (DisMountResult) deviceInfo;
            WzhLog.d(TAG, "disMountResult:" + resultData);
            if (resultData.getStatus() == 1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelSyncThen("DisMounted", null);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startSyncFiles();
                    }
                });
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only when the database has a record for the file. It then marks the first displayed
     * record, not the looked-up one, with status 4, redraws index 0 and makes that record the
     * recording. Track info is requested in every case.
     */
    public synchronized void pauseA1Record(String fileName) {
        List<RecordInfo> list = deviceManager.getRecords();
        TellaDorManager.getInstance().setLastErrorInfo(fileName);
        String fileId = RecordFileUtils.buildFileId(fileName);
        RecordInfo resumeRecordInfo = RecordManager.getInstance().queryRecord(fileId);
        WzhLog.d(TAG, "暂停录音了--》" + fileName);
        AppLogger.info("@zhoujie#####pauseA1Record:", "fileName:" + fileName + "    mSynchronousList==size" + syncList.size() + "  recordStatus" + (resumeRecordInfo == null));
        if (resumeRecordInfo != null) {
            // Device record status 4 is set only in this branch, when the database lookup found
            // the file.
            TellaDorManager.getInstance().setRecordStatus(4);
            final RecordInfo newRecordInfo = list.get(0);
            DbExtraInfo dbExtraInfo3 = newRecordInfo.getExtrainfo();
            dbExtraInfo3.getFile().setSynchronizeStatus(4);
            newRecordInfo.setExtrainfo(dbExtraInfo3);
            deviceManager.notifyItemChangedAt(0);

            recordingInfo = newRecordInfo;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        }
        TellaDorManager.getInstance().getA1TrackInfo();
    }

    /**
     * Only clears the flag; syncing resumes the next time startInnerSync is called.
     */
    @Subscribe
    public void onEvent(ResumeSyncEvent event) {
        isPullingExceptionLog = false;
    }
}
