/*
 * Runs a single app-wide "save shared audio" transfer and reports its progress to one listener.
 * startTransfer rejects the request while another import, download or transfer is active, and
 * otherwise calls the save endpoint. The returned taskId is queried, and a PROCESSING answer
 * starts a poll every 2 seconds until the task reports COMPLETED or FAILED. COMPLETED only stores
 * the orderId and refreshes the record list. Success is declared later, when onRecordInfoReceived
 * delivers a record with that same orderId. Network callbacks run on the main thread and share the
 * state, orderId and subscription fields.
 */
package app.copyfile;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.H5TransferSaveBean;
import com.elsavia.tjapp.entity.ShareSaveResponse;
import com.elsavia.tjapp.entity.ShareSaveTaskResponse;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rss.AudioDownloadManager;
import app.filelist.RecordManager;
import log.AppLogger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds mutable state in one lazily created instance. Every network and poll result is observed on
 * the Android main thread, so those callbacks touch the fields one at a time.
 */
public class H5FileTransferManager {

    /**
     * Normal order is IDLE, PREPARING, TRANSFERRING, PROCESSING, then SUCCESS or FAILED. The field
     * only passes through SUCCESS and FAILED, because resetAll returns it to IDLE in the same
     * call; the listener still receives them.
     */
    public enum TransferState {
        IDLE,        // 空闲
        PREPARING,   // 准备中
        TRANSFERRING,// 转存中（发起 launchShareSave）
        SUCCESS,     // 成功
        FAILED,       // 失败
        PROCESSING    //处理中
    }

    // 结果回调
    public interface TransferListener {
        /**
         * Invoked through the posted Handler, which is the main looper unless setHandler replaced
         * it.
         */
        void onStateChanged(TransferResult result);
    }

    // 传输结果封装
    public static class TransferResult {
        /**
         * Notifications built by notifyState fill only this field, failures add errorMessage, and
         * successes add orderId.
         */
        private TransferState state;
        private String errorMessage;
        private String orderId; // 成功时返回的 orderId（如果有）

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getOrderId() {
            return orderId;
        }

        public TransferState getState() {
            return state;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setState(TransferState state) {
            this.state = state;
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile H5FileTransferManager instance;

    /**
     * Volatile because startTransfer and isBusy read it to decide whether a transfer is running;
     * any value other than IDLE counts as busy.
     */
    private volatile TransferState state = TransferState.IDLE;
    /**
     * Only one listener is kept; setListener replaces the previous one.
     */
    private TransferListener listener;
    /**
     * Holds the save request so that a new executeTransfer or cancelTransfer can dispose an
     * in-flight call.
     */
    private Disposable transferDisposable;

    private H5FileTransferManager() {
    }

    /**
     * 执行转存（内部方法）
     */
    private void executeTransfer(H5TransferSaveBean bean) {
        // 参数校验
        if (bean == null) {
            // Only reachable when called directly, because startTransfer already rejects a null
            // bean. It still goes through failTransfer, so state ends at IDLE.
            AppLogger.error("H5FileTransferManager", "startTransfer - bean is null");
            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
            return;
        }

        // 更新状态为转存中
        updateState(TransferState.TRANSFERRING);

        // 取消可能存在的旧任务订阅
        if (transferDisposable != null && !transferDisposable.isDisposed()) {
            // Disposing the earlier request keeps a late response from an old transfer from
            // starting a second status query.
            transferDisposable.dispose();
        }

        // 构建请求参数（从 H5TransferSaveBean 直接获取字段）
        HashMap<String, Object> param = new HashMap<>();
        // Map values are copied from the bean as is, so null fields are sent as null entries.
        param.put("fileSource", bean.getFileSource());
        param.put("audioId", bean.getAudioId());
        param.put("orderId", bean.getOrderId());
        param.put("shareAudioId", bean.getShareAudioId());
        param.put("shareType", bean.getShareType());

        // 调用 launchShareSave 接口
        transferDisposable = ApiClient.getInstance()
                .saveShare(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ShareSaveResponse>() {
                    // A non-null response with a non-empty taskId is the only path that continues
                    // the transfer; each other outcome ends in failTransfer.
                    @Override
                    protected void onSuccess(ShareSaveResponse response) {
                        if (response == null) {
                            AppLogger.error("H5FileTransferManager", "launchShareSave - response is null");
                            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                            return;
                        }

                        String taskId = response.getTaskId();
                        if (TextUtils.isEmpty(taskId)) {
                            AppLogger.error("H5FileTransferManager", "launchShareSave - taskId is empty");
                            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                            return;
                        }

                        // 启动任务状态查询
                        AppLogger.info("H5FileTransferManager", "launchShareSave success - taskId: " + taskId);
                        // From here the transfer's progress depends on the status query, not on
                        // this subscription.
                        startQueryTaskStatus(taskId);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        AppLogger.error("H5FileTransferManager", "launchShareSave failed - code: " + code + ", msg: " + msg);
                        // Two specific error codes get their own messages: 890088 gets a literal
                        // message and 300010 gets the max-count tip. Any other code gets the
                        // generic import-failed text.
                        if (TextUtils.equals(code, "890088")) {
                            failTransfer("无保存权限");
                        } else if (TextUtils.equals(code, "300010")) {
                            failTransfer(ResourceUtils.getString(R.string.txt_transfer_max_count_tip));
                        } else {
                            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                        }
                    }
                }, new ErrorConsumer() {
                    // Transport-level errors, as opposed to error codes the server returned, end
                    // the transfer the same way as a generic failure.
                    @Override
                    public void onError() {
                        AppLogger.error("H5FileTransferManager", "executeTransfer network error");
                        failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                    }
                });
    }

    /**
     * 获取单例实例
     */
    public static H5FileTransferManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (H5FileTransferManager.class) {
                if (instance == null) {
                    instance = new H5FileTransferManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置监听器
     */
    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * If this is set to null through setHandler, updateState, failTransfer and succeedTransfer
     * stop notifying the listener, but state changes still happen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void notifyFailed(String errorMessage) {
        // The listener field is read when the posted runnable runs. A listener set or cleared
        // between post and run therefore decides who gets the event.
        if (listener != null) {
            TransferResult result = new TransferResult();
            result.setState(TransferState.FAILED);
            result.setErrorMessage(errorMessage);
            listener.onStateChanged(result);
        }
    }

    private void notifySuccess(String orderId) {
        if (listener != null) {
            TransferResult result = new TransferResult();
            result.setState(TransferState.SUCCESS);
            result.setOrderId(orderId);
            listener.onStateChanged(result);
        }
    }

    private void notifyState(TransferState state) {
        if (listener != null) {
            TransferResult result = new TransferResult();
            result.setState(state);
            listener.onStateChanged(result);
        }
    }

    /**
     * The lambda captures the parameter, not the field. For example, updateState(PREPARING)
     * followed at once by failTransfer still delivers PREPARING first and then FAILED, in post
     * order.
     */
    private void updateState(TransferState state) {
        this.state = state;
        if (handler != null && listener != null) {
            handler.post(() -> notifyState(state));
        }
    }

    private void failTransfer(String errorMessage) {
        // Each call sends exactly one FAILED and then resets to IDLE, which also
        // clears orderId and queryCompleted.
        this.state = TransferState.FAILED;
        if (handler != null && listener != null) {
            handler.post(() -> notifyFailed(errorMessage));
        }
        resetAll();
    }

    private void succeedTransfer(String orderId) {
        this.state = TransferState.SUCCESS;
        if (handler != null && listener != null) {
            handler.post(() -> notifySuccess(orderId));
        }
        resetAll();
    }

    // 查询状态相关字段
    private boolean queryCompleted = false;

    /**
     * Set from the task status response, and read by getOrderId and onRecordInfoReceived to match
     * the generated record.
     */
    private String orderId = null;

    /**
     * 开始转存（外部入口）
     */
    public void startTransfer(H5TransferSaveBean bean) {
        if (bean == null) {
            AppLogger.error("H5FileTransferManager", "startTransfer - bean is null");
            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
            return;
        }

        // 记录关键字段
        AppLogger.info("H5FileTransferManager", "startTransfer - fileSource: " + bean.getFileSource()
                + ", orderId: " + bean.getOrderId() + ", shareAudioId: " + bean.getShareAudioId()
                + ", originAudioId: " + bean.getAudioId());

        // 检查是否有其他导入任务正在进行
        if (ImportFileManager.getInstance().isCopying()
                || AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isActive()
                || state != TransferState.IDLE) {
            // The rejection only posts a FAILED result with the busy tip and never calls
            // failTransfer. The running transfer's state and fields therefore stay untouched.
            AppLogger.info("H5FileTransferManager", "有其他导入任务正在进行，无法开始H5转存");
            String busyTip = ResourceUtils.getString(R.string.txt_rss_import_tip);
            if (handler != null && listener != null) {
                handler.post(() -> notifyFailed(busyTip));
            }
            return;
        }
        // When some screen other than NewMainActivity is on top, a short toast tells the user the
        // import is running, posted through the handler.
        if (ActivityStack.getTopActivityRef() != null && ActivityStack.getTopActivityRef().get() != null && !(ActivityStack.getTopActivityRef().get() instanceof NewMainActivity)) {
            AppLogger.info("XYZ", "ActivityManagers.getTop().get()----" + String.valueOf(ActivityStack.getTopActivityRef().get()));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.postShortCustomToast("文件导入中");
                }
            });
        }
        // 更新状态为准备中
        updateState(TransferState.PREPARING);

        // 执行转存
        executeTransfer(bean);
    }

    /**
     * 取消转存任务
     */
    public void cancelTransfer() {
        // Cancelling resets everything to IDLE without notifying the listener, so a listener
        // waiting for SUCCESS or FAILED hears nothing further.
        AppLogger.info("H5FileTransferManager", "cancelTransfer");

        // 停止轮询
        stopPolling();

        // 清除查询结果
        clearTaskFields();

        // 取消转存订阅
        if (transferDisposable != null && !transferDisposable.isDisposed()) {
            transferDisposable.dispose();
            transferDisposable = null;
        }

        // 清空所有订阅
        clearSubscriptions();

        // 重置状态
        resetAll();
    }

    /**
     * 查询本次转存生成的 orderID（如果已生成）
     *
     * @return 任务进入处理阶段且 orderID 不为空时返回该 orderID，否则返回 null
     */
    public String getOrderId() {
        // queryCompleted turns true only on a PROCESSING or COMPLETED status answer, and resetAll
        // clears both fields. After success, failure or cancel this therefore returns null.
        if (queryCompleted && !TextUtils.isEmpty(orderId)) {
            return orderId;
        } else {
            return null;
        }
    }
    /**
     * Becomes false in the same call that records SUCCESS or FAILED, before the listener's posted
     * notification has run.
     */
    public boolean isBusy() {
        return state != TransferState.IDLE;
    }

    /**
     * 接收来自 HomeDataManager 的转存生成记录通知
     *
     * @param recordInfo 转存生成的记录信息
     */
    public void onRecordInfoReceived(RecordInfo recordInfo) {
        // The stored orderId must already exist from a status answer and must equal the record's.
        // For example, with "A" stored, a record for "A" completes the transfer and a record for
        // "B" is ignored.
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getOrderId()) && queryCompleted && !TextUtils.isEmpty(orderId)
                && orderId.equals(recordInfo.getOrderId())) {

            AppLogger.info("H5FileTransferManager",
                    "HomeDataManager通知找到订单ID，转存成功 - orderId: " + recordInfo.getOrderId()
                            + ", orderId: " + orderId);

            // 清除查询状态
            clearTaskFields();

            // 停止轮询
            stopPolling();

            // 标记转存成功
            succeedTransfer(recordInfo.getOrderId());
        }
    }

    /**
     * 启动任务状态查询
     *
     * @param taskId 任务ID
     */
    private void startQueryTaskStatus(String taskId) {
        // The first query passes true, so only this call can start polling; poll ticks pass false
        // and never start a second poll.
        AppLogger.info("H5FileTransferManager", "startQueryTaskStatus - taskId: " + taskId);

        // 首次查询（设置标志以启动轮询）
        queryTaskStatus(taskId, true);
    }

    /**
     * 执行任务状态查询
     *
     * @param taskId           任务ID
     * @param shouldStartPolling 是否在需要时启动轮询（首次查询为true，轮询时为false）
     */
    private void queryTaskStatus(final String taskId, final boolean shouldStartPolling) {
        // Each call makes a new one-shot request; repeated polling comes from startStatusPolling
        // calling this again.
        HashMap<String, Object> param = new HashMap<>();
        param.put("taskId", taskId);

        Disposable disposable = ApiClient.getInstance()
                .getShareSaveTask(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ShareSaveTaskResponse>() {
                       @Override
                       protected void onSuccess(ShareSaveTaskResponse taskResponse) {
                           // Every failure path stops polling before failTransfer, so a pending
                           // tick cannot query a task that has already been reset.
                           if (taskResponse == null) {
                               AppLogger.error("H5FileTransferManager", "queryShareSaveTask - taskResponse is null");
                               stopPolling();
                               failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                               return;
                           }

                           String taskStatus = taskResponse.getTaskStatus();
                           // This local orderId shadows the field and is only logged;
                           // handleTaskStatusResponse stores the value.
                           String orderId = taskResponse.getOrderId();

                           AppLogger.info("H5FileTransferManager", "queryShareSaveTask - taskId: " + taskId
                                   + ", taskStatus: " + taskStatus + ", orderId: " + orderId);

                           // 处理状态变化
                           handleTaskStatusResponse(taskId, taskResponse, shouldStartPolling);
                       }

                       @Override
                       protected void onFailure(String code, String msg) {
                           AppLogger.error("H5FileTransferManager", "queryShareSaveTask failed - code: " + code + ", msg: " + msg);
                           stopPolling();
                           failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                       }
                   },
                        new ErrorConsumer() {
                            @Override
                            public void onError() {
                                AppLogger.error("H5FileTransferManager", "queryTaskStatus network error");
                                stopPolling();
                                failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
                            }
                        }
                );

        // 将订阅加入组合订阅
        if (disposables != null) {
            // Adding the request to the composite lets stopPolling and cancelTransfer dispose an
            // in-flight query as well as the poll timer.
            disposables.add(disposable);
        }
    }

    /**
     * 处理任务状态响应
     *
     * @param taskId              任务ID
     * @param taskResponse        任务响应
     * @param shouldStartPolling  是否在需要时启动轮询
     */
    private void handleTaskStatusResponse(final String taskId, ShareSaveTaskResponse taskResponse, boolean shouldStartPolling) {
        if (taskResponse == null) {
            stopPolling();
            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
            return;
        }

        // Only PROCESSING, COMPLETED and FAILED are handled. Any other status only logs a warning,
        // and a poll that is already running keeps going.
        String taskStatus = taskResponse.getTaskStatus();
        String orderId = taskResponse.getOrderId();
        AppLogger.info("H5FileTransferManager", "handleTaskStatusResponse - taskId: " + taskId
                + ", taskStatus: " + taskStatus + ", orderId: " + orderId
                + ", isFirstQuery: " + shouldStartPolling);

        // 处理不同状态
        if ("PROCESSING".equals(taskStatus)) {
            // 标记已进入处理阶段
            queryCompleted = true;

            // 仅首次查询时且需要轮询时才启动轮询
            this.orderId = orderId;
            // Later PROCESSING answers from poll ticks still overwrite orderId, so the newest
            // value is the one matched against records.
            if (shouldStartPolling) {
                AppLogger.info("H5FileTransferManager", "任务处理中，开始轮询");
                startStatusPolling(taskId);
            }
        } else if ("COMPLETED".equals(taskStatus)) {
            // 停止轮询并标记完成
            stopPolling();
            // COMPLETED does not end the transfer; state stays PROCESSING until
            // onRecordInfoReceived sees the record the refresh produces.
            updateState(TransferState.PROCESSING);
            queryCompleted = true;
            this.orderId = orderId;

            AppLogger.info("H5FileTransferManager", "任务完成，开始检查订单ID - orderId: " + orderId);

            // 主动触发录音列表刷新
            RecordManager.getInstance().syncIncrementFromDb(false);

        } else if ("FAILED".equals(taskStatus)) {
            // A FAILED task status clears the stored orderId before failing, so a late record
            // notification cannot turn it into a success.
            stopPolling();
            clearTaskFields();
            AppLogger.error("H5FileTransferManager", "handleTaskStatusResponse --TASK_STATUS_FAILED");
            failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
        } else {
            // 其他状态
            AppLogger.warn("H5FileTransferManager", "未知的任务状态: " + taskStatus);
        }
    }

    // 轮询相关字段
    private Disposable pollDisposable;
    private boolean polling = false;

    /**
     * 启动状态轮询
     *
     * @param taskId 任务ID
     */
    private void startStatusPolling(final String taskId) {
        // For example, PROCESSING at the first query starts ticks at 2 s, 4 s, 6 s and so on. Each
        // tick runs a query with shouldStartPolling false until a COMPLETED or FAILED answer stops
        // it.
        AppLogger.info("H5FileTransferManager", "startStatusPolling - taskId: " + taskId);

        // 若已在轮询则先停止
        if (polling) {
            // Restarting stops the old interval first, so two timers never query the same task at
            // once.
            stopPolling();
        }

        // 更新状态为处理中
        updateState(TransferState.PROCESSING);
        // The flag mirrors whether the interval subscription is live; stopPolling and onPollError
        // set it back to false.
        polling = true;

        // 使用 RxJava 每 2 秒执行一次轮询
        pollDisposable = Observable.interval(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // The tick count does not limit polling; only stopPolling, through a final
                    // status, an error or a cancel, ends it.
                    onPollTick(taskId, l);
                }, e -> {
                    // Errors from the timer stream fail the whole transfer rather than retrying.
                    onPollError(e);
                });
    }

    /**
     * 停止轮询
     */
    private void stopPolling() {
        // Disposing the interval stops further ticks. The disposable is nulled so that a later
        // check treats polling as stopped.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
            pollDisposable = null;
        }

        // 清空所有 RxJava 订阅
        clearSubscriptions();

        // Cleared after both disposals, so startStatusPolling sees a fully stopped poll.
        polling = false;
    }

    /**
     * 重置所有状态
     */
    private void resetAll() {
        // Clearing the task fields as well as the state keeps a reset transfer from matching a
        // record later.
        clearTaskFields();
        state = TransferState.IDLE;
    }

    /**
     * 清除任务相关字段
     */
    private void clearTaskFields() {
        // Both fields are cleared together, which keeps getOrderId and onRecordInfoReceived from
        // seeing an orderId without queryCompleted.
        queryCompleted = false;
        orderId = null;
    }

    /**
     * 订阅管理器
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 清空所有订阅
     */
    private void clearSubscriptions() {
        // clear disposes the queries held so far but keeps the composite usable, so later queries
        // can still be added.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Passes false so that a PROCESSING answer from a tick cannot start a second poll.
     */
    private void pollTaskStatus(String taskId){
        queryTaskStatus(taskId, false);
    }
    private void onPollTick(String taskId, Long l) throws Exception {
        pollTaskStatus(taskId);
    }

    /**
     * Marks polling stopped before stopPolling and failTransfer, so the transfer ends in IDLE with
     * the listener told FAILED.
     */
    private void onPollError(Throwable e) throws Exception {
        AppLogger.error("H5FileTransferManager", "startStatusPolling error: " + e.getMessage());

        // 发生错误时停止轮询
        polling = false;
        stopPolling();

        // 标记转存失败
        failTransfer(ResourceUtils.getString(R.string.txt_import_failed_title));
    }
}
