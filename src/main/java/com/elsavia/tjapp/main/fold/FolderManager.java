/*
 * Singleton front for folder create, rename and delete. Each method hands the FolderInfo to the
 * FolderNetService singleton along with a FolderNetService.FolderCallback that forwards only that
 * operation's events to the caller's FolderCallback and ignores the rest. No folder state is kept
 * here; results and errors reach the caller only through the callback, which may be null.
 */
package com.elsavia.tjapp.main.fold;

import com.elsavia.tjapp.entity.FileDeleteResp;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.iflytek.common.log.WzhLog;

import java.util.List;

public class FolderManager {
    private static final String TAG = "c";

    private static FolderManager instance;

    private FolderManager() {
    }

    /**
     * Synchronized so concurrent first calls build only one instance; after clearInstance, the
     * next call builds a fresh one.
     */
    public static synchronized FolderManager getInstance() {
        if (instance == null) {
            instance = new FolderManager();
        }
        return instance;
    }

    /**
     * A create failure's message arrives through onIdResult, not onError, while success goes to
     * onSuccess with the FolderInfo the service returns.
     */
    public void createFolder(FolderInfo folderInfo, FolderCallback callback) {
        FolderNetService.getInstance().createFolder(folderInfo, new FolderNetService.FolderCallback() {
            @Override
            public void onCreated(FolderInfo folderInfo) {
                if (callback != null) {
                    callback.onSuccess(folderInfo);
                }
            }

            @Override
            public void onCreateError(String errorMessage) {
                if (callback != null) {
                    callback.onIdResult(errorMessage);
                }
            }

            @Override
            public void onRenamed(FolderInfo folderInfo) {
            }

            @Override
            public void onRenameError(String errorMessage) {
            }

            @Override
            public void onDeleteCompleted(int code, String folderId, List<FileDeleteResp.DeletedFileListDTO> deletedFileList) {
            }

            @Override
            public void onDeleteError(String folderId, String errorMessage) {
            }
        });
    }

    /**
     * folderInfo must not be null, because its name is read for the log before the service is
     * called.
     */
    public void deleteFolder(FolderInfo folderInfo, FolderCallback callback) {
        WzhLog.e(TAG, "开始删除文件夹: " + folderInfo.getFolderName());

        FolderNetService.getInstance().deleteFolder(folderInfo, new FolderNetService.FolderCallback() {
            @Override
            public void onRenamed(FolderInfo folderInfo) {

            }

            @Override
            public void onRenameError(String errorMessage) {

            }

            @Override
            public void onCreated(FolderInfo folderInfo) {

            }

            @Override
            public void onCreateError(String errorMessage) {

            }

            // Code, folder id and deleted-file list are passed on unchanged; clearing local data
            // is left to the caller's callback.
            @Override
            public void onDeleteCompleted(int code, String folderId, List<FileDeleteResp.DeletedFileListDTO> deletedFileList) {
                WzhLog.e(TAG, "网络删除成功，开始清理本地数据: " + folderId);
                // 网络删除成功后，通知回调方清理本地数据
                if (callback != null) {
                    callback.onDeleteSuccess(code, folderId, deletedFileList);
                }
            }

            @Override
            public void onDeleteError(String folderId, String errorMessage) {
                WzhLog.e(TAG, "网络删除失败: " + folderId + ", 错误: " + errorMessage);
                if (callback != null) {
                    callback.onDeleteError(folderId, errorMessage);
                }
            }
        });
    }

    /**
     * Code still holding the old object can keep using it; only later getInstance calls get a new
     * one.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Rename success and failure map to onUpdated and onError; the other service events are
     * ignored.
     */
    public void renameFolder(FolderInfo folderInfo, FolderCallback callback) {
        FolderNetService.getInstance().renameFolder(folderInfo, new FolderNetService.FolderCallback() {
            @Override
            public void onRenamed(FolderInfo folderInfo) {
                if (callback != null) {
                    callback.onUpdated(folderInfo);
                }
            }

            @Override
            public void onRenameError(String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onCreated(FolderInfo folderInfo) {

            }

            @Override
            public void onCreateError(String errorMessage) {

            }

            @Override
            public void onDeleteCompleted(int code, String folderId, List<FileDeleteResp.DeletedFileListDTO> deletedFileList) {

            }

            @Override
            public void onDeleteError(String folderId, String errorMessage) {

            }
        });
    }

    /**
     * Each manager method drives only some of these: create uses onSuccess and onIdResult, rename
     * uses onUpdated and onError, and delete uses onDeleteSuccess and onDeleteError.
     */
    public interface FolderCallback {
        void onIdResult(String errorMessage);

        void onError(String errorMsg);

        void onDeleteSuccess(int code, String folderId, List<FileDeleteResp.DeletedFileListDTO> deletedFileList);

        void onUpdated(FolderInfo folderInfo);

        void onDeleteError(String folderId, String errorMessage);

        void onSuccess(FolderInfo folderInfo);
    }
}
