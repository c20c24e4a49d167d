/*
 * Wraps the folder and AI-organize server calls behind one lazily created singleton, turning each
 * RxJava response into calls on small listener interfaces. Creating, renaming and the AI-organize
 * queries are single requests. Deleting has two phases: the first call returns a task ID, and
 * pollFolderDeleteStatus re-queries it every five seconds while the server reports processing.
 * fetchFolderList runs an incremental sync: it reads the stored update time and last folder ID for
 * the current user and sends them, then saveFolderList writes the returned folders and the new
 * cursor back to local stores. Every subscription, including poll timers, goes into one
 * CompositeDisposable so cancelRequests or recycle can stop them together.
 */
package com.elsavia.tjapp.main.fold;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ApplyFolderResult;
import com.elsavia.tjapp.entity.AutoOrganizeReq;
import com.elsavia.tjapp.entity.AutoOrganizeResp;
import com.elsavia.tjapp.entity.FileDeleteResp;
import com.elsavia.tjapp.entity.FolderUpdateTime;
import com.elsavia.tjapp.entity.QueryAutoOrganize;
import com.elsavia.tjapp.entity.response.DeleteFileResp;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.FolderListResp;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.iflytek.common.log.WzhLog;

import app.cache.FolderInfoStore;
import app.cache.FolderUpdateTimeStore;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class FolderNetService {
    private final static String TAG = "l";
    private static FolderNetService instance = null;
    /**
     * Shared by every request method and by the delay timers of delete polling. Once it is
     * disposed, RxJava disposes anything added afterwards at once, so callbacks of any request
     * started later through this instance are dropped.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Message handed to callbacks when a request ends in the error consumer rather than in a
     * server reply; being public and static, changing it affects every later callback.
     */
    public static String networkErrorMsg = "网络异常";


    private FolderNetService() {
    }

    /**
     * Lazily creates the shared instance under the class lock; after recycle clears it, the next
     * call builds a new instance with a fresh disposable container.
     */
    public synchronized static FolderNetService getInstance() {
        if (instance == null) {
            instance = new FolderNetService();
        }
        return instance;
    }

    /**
     * Receives the outcomes of createFolder, deleteFolder and renameFolder, so one implementation
     * can serve all three; each operation reports through its own success and error pair.
     */
    public interface FolderCallback {
        void onCreated(FolderInfo folderInfo);

        void onCreateError(String error);

        /**
         * Status is the server's fileFolderStatus from the completed delete task, passed through
         * unchanged, together with the list of files the server reports as deleted.
         */
        void onDeleteCompleted(int status, String folderId, List<FileDeleteResp.DeletedFileListDTO> deletedList);

        void onDeleteError(String folderId, String errorMsg);

        void onRenamed(FolderInfo folderInfo);

        void onRenameError(String message);

    }

    public interface FolderListCallback {
        void onError();

        void onSuccess();
    }

    public interface ApplyResultCallback {
        void onApplySuccess(ApplyFolderResult result);

        void onApplyError(String errorMsg, String code);
    }

    /**
     * AI整理回调接口
     */
    public interface AutoOrganizeCallback {

        /**
         * Fired synchronously inside requestAutoOrganize before the request is subscribed, so a
         * screen can show progress before any network result arrives.
         */
        void onRequestStart();

        /**
         * Delivered once the server returns a non-empty task ID, just before the first status
         * query is sent.
         */
        void onTaskCreated(String taskId, long estimatedTime);

        void onQueryResult(String taskId, QueryAutoOrganize result);

        /**
         * taskId is empty when the failure happens before a task exists, such as the create
         * request itself failing.
         */
        void onFailure(String taskId, String errorMsg, String code);

    }

    public interface AutoOrganizeQueryListener {
        /**
         * 查询结果回调
         */
        void onQueryResult(String status, QueryAutoOrganize result);
    }

    /**
     * AI整理完整回调接口
     */
    public interface AutoOrganizeFullCallback {

        void onQueryResult(String status, QueryAutoOrganize result);

        void onFailure(String errorMsg, String code, String taskId);
    }

    /**
     * Persists one page of the incremental folder sync. It returns without touching the stored
     * cursor when the response or its folder list is null or empty, so after an empty page the
     * next fetch sends the same updateTime and lastFolderId.
     */
    private void saveFolderList(FolderListResp folderListResp) {
        if (folderListResp == null) {
            return;
        }
        List<FolderInfo> folderDetailList = folderListResp.getFolderDetailList();
        if (folderDetailList == null || folderDetailList.isEmpty()) {
            return;
        }
        // 保存到数据库
        try {
            // Example: for a page of three folders where one has deleteStatus 1 and another has an
            // empty ID, only the remaining one is stored, yet the cursor below still advances past
            // all three.
            for (FolderInfo folderInfo : folderDetailList) {
                // 跳过空的和已删除的文件夹
                if (folderInfo == null || TextUtils.isEmpty(folderInfo.getFolderId()) || folderInfo.getDeleteStatus() == 1) {
                    continue;
                }
                // Each folder is stamped with the user who is current now; fetchFolderList has
                // already dropped replies that arrived after a user switch.
                folderInfo.setUserId(AccountManager.getInstance().getmUserid());
                WzhLog.e("文件夹", "文件夹更新" + folderInfo.getFolderName());
                FolderInfoStore.getInstance().saveFolderInfo(folderInfo);
            }
            // 保存文件夹更新时间
            String lastFolderId = folderListResp.getLastFolderId();
            String lastUpdateTime = folderListResp.getLastUpdateTime();

            FolderUpdateTime folderUpdateTime = new FolderUpdateTime();
            folderUpdateTime.setTime(lastUpdateTime);
            folderUpdateTime.setLastFolderId(lastFolderId);
            folderUpdateTime.setUserId(AccountManager.getInstance().getmUserid());
            FolderUpdateTimeStore.getInstance().saveFolderUpdateTime(folderUpdateTime);
        } catch (Exception e) {
            WzhLog.e(TAG, "处理文件夹数据时发生异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 查询AI整理结果
     */
    private void pollAutoOrganizeStatus(String taskId, AutoOrganizeCallback callback, int retryCount) {
        // Sends a single status query. retryCount only feeds the one-based round number in the
        // log, and nothing here schedules another query, so any further query depends on a caller
        // invoking pollAutoOrganizeResult or queryAutoOrganizeResult again.
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        WzhLog.e(TAG, "查询AI整理结果，任务ID: " + taskId + ", 轮询次数: " + (retryCount + 1));
        Disposable disposable = ElsaviaApiClient.getInstance().queryAutoOrganize(params).subscribe(new ResultCallback<QueryAutoOrganize>() {
            @Override
            protected void onSuccess(QueryAutoOrganize result) {
                // A missing result or a blank taskStatus counts as failure and is reported with a
                // fixed message and an empty code. Any non-blank status, finished or not, goes to
                // onQueryResult for the caller to interpret.
                if (result == null || TextUtils.isEmpty(result.getTaskStatus())) {
                    WzhLog.e(TAG, "AI整理结果数据异常");
                    if (callback != null) {
                        callback.onFailure(taskId, "结果数据异常", "");
                    }
                    return;
                }
                String taskStatus = result.getTaskStatus();
                WzhLog.e(TAG, "AI整理状态: " + taskStatus);
                // 通知回调
                if (callback != null) {
                    callback.onQueryResult(taskId, result);
                }

            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                WzhLog.e(TAG, "查询AI整理结果失败: " + errorMsg + " - " + code);
                // 通知失败回调
                if (callback != null) {
                    callback.onFailure(taskId, code, errorMsg);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e(TAG, "查询AI整理结果网络异常");
                if (callback != null) {
                    callback.onFailure(taskId, networkErrorMsg, "");
                }
            }
        });
        disposables.add(disposable);
    }

    private void queryFolderDeleteStatus(FolderInfo folderInfo, String taskId, FolderCallback callback) {
        pollFolderDeleteStatus(folderInfo, taskId, callback, 0);
    }

    /**
     * Queries the delete task once and acts on taskIdStatus. Completed and failed each end the
     * polling with one callback. Processing schedules the next round five seconds later with
     * retryCount plus one, which is used only in the log. Any other status ends the chain with no
     * callback. Only disposing the shared container stops a task that stays in processing.
     */
    private void pollFolderDeleteStatus(FolderInfo folderInfo, String taskId, FolderCallback callback, int retryCount) {
        // An empty task ID, as when the delete reply carried none, reports an error with an empty
        // folder ID, since the folder may be null here.
        if (folderInfo == null || TextUtils.isEmpty(taskId)) {
            if (callback != null) {
                callback.onDeleteError("", "任务ID为空");
            }
            return;
        }
        String folderId = folderInfo.getFolderId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        WzhLog.e(TAG, "查询文件夹删除结果，任务ID: " + taskId + ", 轮询次数: " + (retryCount + 1));
        Disposable disposable = ElsaviaApiClient.getInstance().deleteFile(params).subscribe(new ResultCallback<FileDeleteResp>() {
            @Override
            protected void onSuccess(FileDeleteResp result) {
                String taskIdStatus = result.getTaskIdStatus();
                WzhLog.e(TAG, "文件夹删除状态: " + taskIdStatus);
                // Status strings are compared exactly and case-sensitively; calling equals on the
                // constant tolerates a null status, which then falls through every branch.
                if ("completed".equals(taskIdStatus)) {
                    // 删除完成
                    int fileFolderStatus = result.getFileFolderStatus();

                    WzhLog.e(TAG, "文件夹删除完成，状态: " + fileFolderStatus);
                    // 通知删除成功
                    if (callback != null) {
                        callback.onDeleteCompleted(fileFolderStatus, folderId, result.getDeletedFileList());
                    }
                } else if ("failed".equals(taskIdStatus)) {
                    WzhLog.e(TAG, "文件夹删除失败");
                    if (callback != null) {
                        callback.onDeleteError(folderId, "删除任务失败");
                    }
                } else if ("processing".equals(taskIdStatus)) {
                    WzhLog.e(TAG, "文件夹删除进行中，5秒后继续轮询...");
                    // 延时5秒后继续轮询
                    Disposable delayDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                            .subscribe(aLong -> {
                                // 递归调用自己继续轮询
                                pollFolderDeleteStatus(folderInfo, taskId, callback, retryCount + 1);
                            });
                    // The timer's disposable is tracked as well, so cancelling during the
                    // five-second wait prevents the next round. Observable.timer emits on RxJava's
                    // computation scheduler by default, so later rounds start from that thread.
                    disposables.add(delayDisposable);
                }
            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                WzhLog.e(TAG, "查询文件夹删除结果失败: " + errorMsg + " - " + code);
                if (callback != null) {
                    callback.onDeleteError(folderId, code);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e(TAG, "查询文件夹删除结果网络异常");
                if (callback != null) {
                    callback.onDeleteError(folderId, networkErrorMsg);
                }
            }
        });
        disposables.add(disposable);
    }

    /**
     * 创建文件夹
     */
    public void createFolder(FolderInfo folderInfo, FolderCallback callback) {
        // Sends only name and color. The folder returned by the server, with its assigned ID, is
        // what reaches onCreated, not the argument; folderInfo must be non-null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", folderInfo.getFolderName());
        params.put("color", folderInfo.getFolderColor());
        // This local variable shadows the field of the same name, which is why the field is
        // reached through this below.
        Disposable disposables = ElsaviaApiClient.getInstance().getFolderInfo(params).subscribe(new ResultCallback<FolderInfo>() {
            @Override
            protected void onSuccess(FolderInfo result) {
                if (callback != null) {
                    callback.onCreated(result);
                }
            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                if (callback != null) {
                    callback.onCreateError(errorMsg);
                }
            }

        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onCreateError(networkErrorMsg);
                }
            }
        });
        this.disposables.add(disposables);
    }

    /**
     * 处理AI结果
     */
    public void applyOrRejectAutoOrganize(String taskId, String operationType, ApplyResultCallback callback) {
        // An empty task ID fails at once without any request, with the message in the first
        // argument and an empty code.
        if (TextUtils.isEmpty(taskId)) {
            if (callback != null) {
                callback.onApplyError("任务ID为空", "");
            }
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // operationType is forwarded unchanged under the key operateType, and its value is not
        // checked here.
        params.put("operateType", operationType);

        WzhLog.e(TAG, "应用/拒绝AI整理结果，任务ID: " + taskId + ", 操作: " + operationType);

        Disposable disposable = ElsaviaApiClient.getInstance().applyFolder(params).subscribe(new ResultCallback<ApplyFolderResult>() {
            @Override
            protected void onSuccess(ApplyFolderResult result) {
                WzhLog.e(TAG, "应用/拒绝AI整理结果成功，任务ID: " + taskId);
                if (callback != null) {
                    callback.onApplySuccess(result);
                }
            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                WzhLog.e(TAG, "应用/拒绝AI整理结果失败: " + errorMsg + " - " + code);
                if (callback != null) {
                    callback.onApplyError(code, errorMsg);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e(TAG, "应用/拒绝AI整理结果网络异常");
                if (callback != null) {
                    callback.onApplyError(networkErrorMsg, "");
                }
            }
        });

        disposables.add(disposable);
    }

    /**
     * 请求AI整理
     */
    public void requestAutoOrganize(List<RecordInfo> files, AutoOrganizeCallback callback) {
        // Each file becomes one entry of order ID and file source. A null or empty list still
        // sends an empty autoOrganizeFileList rather than skipping the request.
        HashMap<String, Object> params = new HashMap<>();
        List<AutoOrganizeReq> autoOrganizeList = new ArrayList<>();
        // 遍历files列表，转换为AutoOrganizeReq
        if (files != null && !files.isEmpty()) {
            for (RecordInfo recordInfo : files) {
                AutoOrganizeReq req = new AutoOrganizeReq(recordInfo.getOrderId(), recordInfo.getFileSource());
                autoOrganizeList.add(req);
            }
        }
        params.put("autoOrganizeFileList", autoOrganizeList);

        // 通知回调请求开始
        if (callback != null) {
            callback.onRequestStart();
        }

        Disposable disposable = ElsaviaApiClient.getInstance()
                .getAutoOrganize(params)
                .subscribe(new ResultCallback<AutoOrganizeResp>() {
                    @Override
                    protected void onSuccess(AutoOrganizeResp result) {
                        // A reply with a blank task ID is treated as failure. With a non-empty
                        // one, onTaskCreated fires and one status query starts immediately,
                        // without waiting for the estimated time.
                        if (!TextUtils.isEmpty(result.getTaskId())) {
                            WzhLog.e(TAG, "AI整理任务创建成功，任务ID: " + result.getTaskId());
                            // 通知回调
                            if (callback != null) {
                                callback.onTaskCreated(result.getTaskId(), result.getEstimatedTime());
                            }
                            // 开始查询结果
                            pollAutoOrganizeResult(result.getTaskId(), callback);

                        } else {
                            WzhLog.e(TAG, "AI整理任务创建失败，任务ID为空");
                            if (callback != null) {
                                callback.onFailure("", "任务ID为空", "");
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg, String code) {
                        WzhLog.e(TAG, "AI整理请求失败: " + errorMsg + " - " + code);
                        if (callback != null) {
                            callback.onFailure("", code, errorMsg);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        WzhLog.e(TAG, "AI整理网络异常");
                        if (callback != null) {
                            callback.onFailure("", networkErrorMsg, "");
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 删除文件夹
     */
    public void deleteFolder(FolderInfo folderInfo, FolderCallback callback) {
        // Rejects a null folder or an empty folder ID before any request is made.
        if (folderInfo == null || TextUtils.isEmpty(folderInfo.getFolderId())) {
            if (callback != null) {
                callback.onDeleteError("", "文件夹信息为空");
            }
            return;
        }

        String folderId = folderInfo.getFolderId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("folderId", folderId);

        WzhLog.e(TAG, "开始删除文件夹: " + folderInfo.getFolderName() + ", ID: " + folderId);

        // This phase only asks the server to start the delete. Its success yields a task ID that
        // is handed to the poller, and only the poller reports completion, so onDeleteCompleted
        // never fires from this reply directly.
        Disposable disposable = ElsaviaApiClient.getInstance().postMapRequestSecure(params).subscribe(new ResultCallback<DeleteFileResp>() {
            @Override
            protected void onSuccess(DeleteFileResp result) {
                WzhLog.e(TAG, "文件夹删除请求成功，任务ID: " + result.getTaskId());

                queryFolderDeleteStatus(folderInfo, result.getTaskId(), callback);

            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                WzhLog.e(TAG, "文件夹删除请求失败: " + errorMsg + " - " + code);
                if (callback != null) {
                    callback.onDeleteError(folderId, code);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e(TAG, "文件夹删除网络异常");
                if (callback != null) {
                    callback.onDeleteError(folderId, networkErrorMsg);
                }
            }
        });

        disposables.add(disposable);
    }

    /**
     * 取消所有请求
     */
    public void cancelRequests() {
        // Disposing is one-way: afterwards the container disposes anything added to it, so
        // requests started later through this instance are cancelled as soon as they are tracked.
        // recycle also drops the singleton so that getInstance supplies a working one.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Sends the same query as queryAutoOrganizeResult. A malformed result or a network error is
     * only logged, with no callback, while a server-side failure is still reported through
     * onFailure.
     */
    public void queryAutoOrganizeResultSilently(String taskId, AutoOrganizeCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        Disposable disposable = ElsaviaApiClient.getInstance().queryAutoOrganize(params).subscribe(new ResultCallback<QueryAutoOrganize>() {
            @Override
            protected void onSuccess(QueryAutoOrganize result) {
                if (result == null || TextUtils.isEmpty(result.getTaskStatus())) {
                    WzhLog.e(TAG, "AI整理结果数据异常");
                    return;
                }
                String taskStatus = result.getTaskStatus();
                WzhLog.e(TAG, "AI整理状态: " + taskStatus);
                if (callback != null) {
                    callback.onQueryResult(taskId, result);
                }
            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                WzhLog.e(TAG, "查询AI整理结果失败: " + errorMsg + " - " + code);
                if (callback != null) {
                    callback.onFailure(taskId, code, errorMsg);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e(TAG, "查询AI整理结果网络异常");
            }
        });
        disposables.add(disposable);
    }

    /**
     * Public entry to a single status query at round zero; requestAutoOrganize calls it right
     * after a task is created.
     */
    public void pollAutoOrganizeResult(String taskId, AutoOrganizeCallback callback) {
        pollAutoOrganizeStatus(taskId, callback, 0);

    }

    /**
     * 获取文件夹列表
     */
    public void fetchFolderList(FolderListCallback callback) {
        // 获取更新时间
        String updateTime = "0";
        // updateTime "0" and an empty lastFolderId are sent when no cursor is stored for the
        // current user. Otherwise the pair saved with the last stored page is sent.
        String lastFolderId = "";

        FolderUpdateTime folderUpdateTime = FolderUpdateTimeStore.getInstance().findByUserId(AccountManager.getInstance().getmUserid());
        if (folderUpdateTime == null) {
            updateTime = "0";
        } else {
            updateTime = folderUpdateTime.getTime();
        }
        if (folderUpdateTime == null) {
            lastFolderId = "";
        } else {
            lastFolderId = folderUpdateTime.getLastFolderId();
        }

        // 构建请求参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("updateTime", updateTime);
        params.put("lastFolderId", lastFolderId);
        params.put("parentFolderIdList", new ArrayList<>());

        WzhLog.e(TAG, "开始请求文件夹数据，更新时间: " + updateTime + "---最后文件夹ID--" + lastFolderId);

        // The user ID is captured before the request so the reply can be matched against whoever
        // is logged in when it arrives.
        String userId = AccountManager.getInstance().getmUserid();
        Disposable disposable = ElsaviaApiClient.getInstance()
                .getFolderList(params)
                .subscribe(new ResultCallback<FolderListResp>() {
                    @Override
                    protected void onSuccess(FolderListResp result) {
                        // A reply that arrives after logout, or after a switch to another account,
                        // is dropped without saving and without calling either callback method, so
                        // the caller is not notified in that case.
                        if (!AccountManager.getInstance().isLogin()) {
                            return;
                        }
                        String currentUserId = AccountManager.getInstance().getmUserid();
                        if (!userId.equals(currentUserId)) {
                            return;
                        }
                        WzhLog.e(TAG, "文件夹数据请求成功" + result);
                        // 保存数据
                        saveFolderList(result);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg, String code) {
                        // Server failures and network errors both map to onError with no detail
                        // passed on.
                        if (callback != null) {
                            callback.onError();
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
        disposables.add(disposable);

    }

    /**
     * Disposes every tracked request and clears the singleton so the next getInstance starts
     * fresh. An object still held by a caller keeps its disposed container.
     */
    public void recycle() {
        cancelRequests();
        instance = null;
        WzhLog.e("dev", "回收FolderNetWordService");
    }

    /**
     * Sends a single status query with the same handling as the internal poll step: a malformed
     * result or a network error is reported through onFailure.
     */
    public void queryAutoOrganizeResult(String taskId, AutoOrganizeCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        Disposable disposable = ElsaviaApiClient.getInstance().queryAutoOrganize(params).subscribe(new ResultCallback<QueryAutoOrganize>() {
            @Override
            protected void onSuccess(QueryAutoOrganize result) {
                if (result == null || TextUtils.isEmpty(result.getTaskStatus())) {
                    WzhLog.e(TAG, "AI整理结果数据异常");
                    if (callback != null) {
                        callback.onFailure(taskId, "结果数据异常", "");
                    }
                    return;
                }
                String taskStatus = result.getTaskStatus();
                WzhLog.e(TAG, "AI整理状态: " + taskStatus);
                // 通知回调
                if (callback != null) {
                    callback.onQueryResult(taskId, result);
                }

            }

            @Override
            protected void onFailure(String errorMsg, String code) {
                WzhLog.e(TAG, "查询AI整理结果失败: " + errorMsg + " - " + code);
                // 通知失败回调
                if (callback != null) {
                    callback.onFailure(taskId, code, errorMsg);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e(TAG, "查询AI整理结果网络异常");
                if (callback != null) {
                    callback.onFailure(taskId, networkErrorMsg, "");
                }
            }
        });
        disposables.add(disposable);
    }

    /**
     * 重命名文件夹
     */
    public void renameFolder(FolderInfo folderInfo, FolderCallback callback) {
        // The folder's current name, color and ID are sent as the new values, so the new name must
        // already be set on folderInfo. The folder returned by the server is what reaches
        // onRenamed.
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", folderInfo.getFolderName());
        params.put("color", folderInfo.getFolderColor());
        params.put("folderId", folderInfo.getFolderId());
        // Shadows the field as in createFolder, hence this.disposables below.
        Disposable disposables = ElsaviaApiClient.getInstance().getFolderInfoByMap(params)
                .subscribe(new ResultCallback<FolderInfo>() {
                    @Override
                    protected void onSuccess(FolderInfo result) {
                        if (callback != null) {
                            callback.onRenamed(result);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg, String code) {
                        if (callback != null) {
                            callback.onRenameError(errorMsg);
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onRenameError(networkErrorMsg);
                        }
                    }
                });
        this.disposables.add(disposables);
    }

}
