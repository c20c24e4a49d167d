/*
 * Backs the recorder file list screen: it loads the device's file list and storage info through
 * the BLE command model from HardwareComponent, keeps them in fileList and deviceInfo, and pushes
 * changes to the view adapter. registerEventBus starts both loads, and addFile later inserts one
 * new recording at the top. Deletion runs through preDeleteFiles and deleteFiles in batches of at
 * most five. Each batch is guarded by a 30-second main-thread timeout message, and each success
 * refreshes storage info and then continues with the remaining files.
 */
package com.elsavia.tjapp.viewmodel.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.viewmodel.viewadapter.TellaDorFilesViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota2.ResultListener;
import app.ota3.DeviceCommandModel;
import app.ota3.TellaDorDeviceModel;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * 录音笔文件列表
 */

public class TellaDorFilesVM extends BaseViewModel<TellaDorFilesViewAdapter> {
    /**
     * 设备中的文件列表
     */
    private List<A1File> fileList;
    /**
     * 是否编辑模式
     */
    private boolean editing = false;

    private static final String TAG = TellaDorFilesVM.class.getSimpleName();
    private DeviceCommandModel fileManager;
    private A1DeviceInfo deviceInfo;

    /**
     * Bound to the main looper so timeout message 1001 is handled on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), TellaDorFilesVM.this::handleMessage);
    /**
     * One callback shared by every storage-info request. It stores the result in deviceInfo before
     * asking the view to redraw disk usage, so the view can read it back through getDeviceInfo.
     * Errors are ignored and the previous value stays.
     */
    private ResultListener<A1DeviceInfo> resultCallback = new ResultListener<A1DeviceInfo>() {

        @Override
        public void onSuccess(A1DeviceInfo result) {
            deviceInfo = result;
            viewAdapter.refreshDiskUsage();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {

        }
    };

    public TellaDorFilesVM() {
        // Every request on this screen goes through this one BLE command model.
        fileManager = HardwareComponent.getInstance().createBleHandler();

    }

    public void loadFiles() {
        fileManager.getFileList(new ResultListener<List<A1File>>() {
            @Override
            public void onSuccess(List<A1File> result) {
                fileList = result;
                if (fileList != null) {
                    // Sorts in place by A1File's natural ordering, so the shown order is whatever
                    // its compareTo defines. A null result leaves the view untouched.
                    Collections.sort(fileList);
                    viewAdapter.setFiles(fileList);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only this error code shows a toast telling the user to disconnect the mounted
                // disk and retry; other errors are silent.
                if (32032 == errorCode) {
                    ToastUtils.makeCustomToast("磁盘已挂载，请断开后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void fetchDeviceStatus() {
        fileManager.getDeviceInfo(resultCallback);
    }

    public void addFile(String recordingFileName) {
        new TellaDorDeviceModel().getDeviceInfoOf(recordingFileName, new ResultListener<OneDeviceInfo>() {
            @Override
            public void onSuccess(OneDeviceInfo result) {
                // The reply can arrive after the screen is destroyed, and it is dropped then.
                if (destroyed) {
                    return;
                }
                A1File n = new A1File();
                n.setFileName(result.getFileName());
                n.setSize(result.getSize());
                if (fileList == null) {
                    fileList = new ArrayList<>();
                }
                // The duplicate check uses A1File's equals, so a file already listed is not added
                // twice. New entries go to index 0, ahead of the sorted list.
                if (fileList.contains(n)) {
                    return;
                } else {
                    fileList.add(0, n);
                    viewAdapter.setFiles(fileList);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    public List<A1File> getFiles() {
        return fileList;
    }

    public A1DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returning false lets Handler also run its own handleMessage; only 1001 does anything here.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 删除超时
            case 1001:
                viewAdapter.startDeleting();

                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 是否编辑模式
     *
     * @return
     */
    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setDeviceInfo(A1DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }


    /**
     * 每次最多删除 5 个文件，其余的在删除成功后继续删除
     */
    public void preDeleteFiles(LinkedList<A1File> delList) {
        AppLogger.debug(TAG, "preDeleteFiles---->>" + delList);

        // For more than five files, poll takes five from the head of delList, which shrinks the
        // caller's list. The remainder is handed along so the success callback can recurse.
        // Example: 12 files are sent as 5, then 5, then 2, and the last call passes null as the
        // remainder.
        if (delList.size() <= 5) {
            deleteFiles(delList, null);
        } else {
            List<A1File> currentDelFiles = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                currentDelFiles.add(delList.poll());
            }
            deleteFiles(currentDelFiles, delList);
        }
    }

    private void deleteFiles(final List<A1File> currentDelFiles, LinkedList<A1File> delList) {
        AppLogger.debug(TAG, "deleteFiles currentDelFiles--->>" + currentDelFiles + ",delList--->>" + delList);


        // Only file names are sent to the device.
        final List<String> currentDelFileNames = new ArrayList<>();

        for (A1File file : currentDelFiles) {
            currentDelFileNames.add(file.getFileName());
        }

        // Resetting the timeout before each batch leaves only the newest batch's 30-second timer
        // pending. If neither callback arrives in time, message 1001 restores the view through
        // startDeleting.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 30000L);
        fileManager.sendBatch(currentDelFileNames, new ResultListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                handler.removeMessages(1001);

                for (A1File file : currentDelFiles) {
                    // Removes each deleted file from the shared list, again matching by A1File's
                    // equals.
                    fileList.remove(file);
                }

                viewAdapter.updateFileCount();

                // Deleting frees space, so storage info is requested again; the answer arrives
                // through resultCallback.
                fetchDeviceStatus();

                if (fileList.isEmpty()) {
                    viewAdapter.enterBatchMode();
                }

                viewAdapter.refreshFileList();

                // The next batch starts only after this one succeeded. An error stops the chain
                // and leaves the rest undeleted.
                if (delList != null && !delList.isEmpty()) {
                    preDeleteFiles(delList);
                } else {
                    viewAdapter.onDeleteFinished();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.removeMessages(1001);

                // On failure the view is reset the same way as on timeout.
                viewAdapter.startDeleting();


            }
        });

    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Both requests start when the screen registers, independently of each other.
        fetchDeviceStatus();
        loadFiles();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops any pending timeout so it cannot reach the adapter after destroy.
        handler.removeCallbacksAndMessages(null);
        HardwareComponent.getInstance().createBleHandler().removeDeviceInfoCallback(resultCallback);
    }

}
