/*
 * Runs a background pipeline that takes recordings one at a time from a queue, uploads each audio
 * file, waits for the server to confirm its duration, uploads the attached pictures and then
 * submits a transcription order. A single shared instance holds the queue, the record in progress
 * and a busy flag. startProcessing is the one entry that starts a round, and each outcome
 * (completeCurrent, finishCurrent, failCurrent, applyExistingOrder) removes or requeues the head
 * record and calls startProcessing again, so the chain keeps going until the queue is empty.
 * Pending network calls and retry timers are collected in a CompositeDisposable so clearAll and
 * removeRecord can cancel them. A foreground service is started while work runs and asked to stop
 * when the queue drains, and analytics and EventBus status events are posted along the way.
 */
package com.elsavia.tjapp.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.recordlayout.RecordMarkOrderDataMerger;
import com.elsavia.tjapp.entity.AutoTransOrderDto;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.entity.request.FileDto;
import com.elsavia.tjapp.entity.request.ManualOrderRequest;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.FileCheckResults;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.entity.response.UploadImageEntity;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.iflytek.common.log.WzhLog;

import app.cache.PictureDataManager;
import app.cache.RecordInfoManager;
import app.callback3.OperationResult;
import app.callback3.UploadProgressCallback;
import app.cleanup.AutoLogger;
import app.cleanup.FolderManager;
import app.cleanup.NamedCount;
import app.cleanup.UploadTask;
import app.editor.QuotaManager;
import app.editor.UploadInfo;
import app.filelist.RecordManager;
import app.http.HttpsUploadEngine;
import log.AppLogger;
import app.upload.UploadApi;
import uploadcache.UploadCache;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The per-record fields below describe only the head of recordQueue. processQueue overwrites them
 * when it picks the next record, which is why pending calls are registered for disposal.
 */
public class TransferAudioAutoTransManager {
    private volatile static TransferAudioAutoTransManager instance;
    /**
     * Number of extra duration queries checkAudioDuration makes after the first one. With 3, a
     * record gets at most 4 queries, 3 seconds apart, before it is given up.
     */
    private static int maxRetryCount = 3;
    /**
     * Upload in flight for currentRecord. finishCurrent, failCurrent and clearAll remove its
     * listener before interrupting it.
     */
    private HttpsUploadEngine uploadTask;
    /**
     * Holds the pending network calls and retry timers. clearAll and removeRecord set it to null,
     * and after that new subscriptions are not tracked until processQueue creates a fresh
     * container.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Pictures of currentRecord still to be checked or uploaded. checkImageLinks polls from it, so
     * it shrinks as each picture is handled.
     */
    private Queue<ImageData> imageQueue;
    private RecordInfo currentRecord;
    /**
     * True from the moment a round is started until the record is completed, finished or failed.
     * startProcessing refuses to start a second round while it is set.
     */
    private boolean uploading = false;
    /**
     * Counts the duration retries for the current record. It is reset to 0 before each first
     * checkAudioDuration call.
     */
    private int retryCount = 0;
    /**
     * Keeps a second over-duration dialog from opening while one is shown. Either dialog button
     * clears it.
     */
    private boolean overDurationDialogShown = false;

    private volatile boolean paused = false;

    /**
     * Pending records in processing order. Index 0 is the record being worked on, and it stays in
     * the list until its round ends.
     */
    private List<RecordInfo> recordQueue = new ArrayList<>();
    /**
     * Pre-issued upload targets for pictures, fetched 50 at a time by fetchImageLinks. Each upload
     * removes the link it uses, and any left over carry into the next record until clearAll.
     */
    private List<UploadInfo> imageLinks = new ArrayList<>();

    private TransferAudioAutoTransManager() {
    }

    /**
     * Double-checked lazy creation. The volatile field makes the fully built instance visible to
     * other threads.
     */
    public static TransferAudioAutoTransManager getInstance() {
        if (instance == null) {
            synchronized (TransferAudioAutoTransManager.class) {
                if (instance == null) {
                    instance = new TransferAudioAutoTransManager();
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to the fixed "APP_RECORD" source only when no record is given; otherwise the
     * record's own source string is used.
     */
    private String getAudioFrom(RecordInfo repairRecord) {
        if (repairRecord != null) {
            return repairRecord.getAudioFromStr();
        }
        return "APP_RECORD";
    }

    /**
     * Single-record entry point that also reports the queueing and posts an animation event when
     * the fileId is not empty. The early contains check relies on RecordInfo.equals, and
     * addRecords then filters again by fileId. The queued report and the animation event are sent
     * even when addRecords drops the record as a fileId duplicate. Any exception is logged and
     * swallowed.
     */
    public void addRecord(RecordInfo recordInfo) {
        try {
            if (recordQueue == null || recordQueue.contains(recordInfo)) return;
            reportQueued(recordInfo.getRemarkName());
            List<RecordInfo> recordInfoList = new ArrayList<>();
            recordInfoList.add(recordInfo);
            addRecords(recordInfoList);
            // 发送动画事件
            if (!TextUtils.isEmpty(recordInfo.getFileId())) {
                WzhLog.e("TransferAnimation", "发送动画事件: fileId=" + recordInfo.getFileId());
                org.greenrobot.eventbus.EventBus.getDefault().post(new NamedCount(recordInfo.getFileId(), 2));
            }
        } catch (Exception e) {
            WzhLog.e("TransferAudioAutoTransManager", "addRecordInfo: 添加录音信息异常, fileId=" + (recordInfo != null ? recordInfo.getFileId() : "null"), e);
        }
    }

    /**
     * 添加转写任务
     */
    public synchronized void addRecords(List<RecordInfo> recordInfoList) {
        if (recordInfoList == null || recordInfoList.isEmpty()) {
            return;
        }
        // Only records whose fileId is not already in recordQueue are kept. Entries inside the
        // given list are not compared with each other, so two entries with the same fileId in one
        // call are both added.
        List<RecordInfo> infoList = new ArrayList<>();
        if (recordQueue != null && !CollectionUtils.isListEmpty(recordInfoList)) {
            for (RecordInfo recordInfo : recordInfoList
            ) {
                if (!containsRecord(recordInfo)) {
                    infoList.add(recordInfo);
                }
            }
        }

        // startProcessing is called only when something new was added, so a list made only of
        // duplicates leaves a running round undisturbed.
        if (!infoList.isEmpty()) {
            recordQueue.addAll(infoList);
            startProcessing();
        }
    }

    /**
     * Matches by fileId only; other fields of the two records may differ.
     */
    private boolean containsRecord(RecordInfo info) {
        for (RecordInfo item : recordQueue) {
            if (item.getFileId().equals(info.getFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The guards run in order. An empty queue stops the service. No network leaves the queue
     * waiting until startProcessing or continueUpload is called again. A set uploading flag means
     * a round is already running. Only when the service start succeeds is the flag set and the
     * round posted to the main thread; if the start fails, nothing runs and the flag stays false.
     */
    private synchronized void startProcessing() {
        AppLogger.error("TransferAudioAutoTransManager", "--------start----- Thread.name  " + Thread.currentThread().getName());
        if (CollectionUtils.isListEmpty(recordQueue)) {
            stopService();
            return;
        }

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        if (!isNetworkConnected) {
            return;
        }

        if (uploading) {
            return; // 防止重复处理
        }
        if (startService()) {
            uploading = true;
            postStart();
        }

    }

    /**
     * Recreates the disposable container here because clearAll and removeRecord set it to null.
     */
    private synchronized void processQueue() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        if (CollectionUtils.isListEmpty(recordQueue)) {
            uploading = false;
            stopService();
            return;
        }
        uploading = true;
        // The head record is read but not removed; the outcome methods remove or requeue it.
        currentRecord = recordQueue.get(0);
        // The stored copy is checked rather than the queued one, so an orderId saved after the
        // record was queued is picked up and no second order is placed.
        RecordInfo recordInfo = RecordInfoManager.getInstance().queryByFileId(currentRecord.getFileId());
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getOrderId())) {

            applyExistingOrder(recordInfo);
            return;
        }

        // A record without a path is dropped through skipCurrent without an error report.
        if (currentRecord == null || TextUtils.isEmpty(currentRecord.getPath())) {
            skipCurrent();
            return;
        }

        File file = new File(currentRecord.getPath());
        // A missing or empty audio file cannot be uploaded. It is reported as stage 5
        // (file_invalid) and dropped through skipCurrent, not retried.
        if (!file.exists() || file.length() == 0) {
            reportStageError(5);
            skipCurrent();
            return;
        }

        // Loaded once per round; checkImageLinks and verifyImageLinks consume this queue.
        imageQueue = PictureDataManager.getInstance().queryPictures(currentRecord.getFileId());


        // An existing cache entry for this fileId is reused, so a resumed upload keeps its earlier
        // net path and status. A new entry starts at status "0" and uses the corrected duration
        // when it is set. For example, correct_duration "65000" gives a duration of 65000, while
        // an empty one falls back to getDuration().
        UploadAudioEntity uploadEntity = UploadCache.getInstance().getUploadEntity(currentRecord.getFileId());
        if (uploadEntity == null) {
            uploadEntity = new UploadAudioEntity();
            uploadEntity.setUploadFileId(currentRecord.getFileId());
            uploadEntity.setUploadNetPath(UploadCache.getInstance().buildNetPath(currentRecord.getPath()));
            uploadEntity.setUploadStatus("0");
            if (TextUtils.isEmpty(currentRecord.getCorrect_duration())) {
                uploadEntity.setDuration(currentRecord.getDuration());
            } else {
                uploadEntity.setDuration(Long.parseLong(currentRecord.getCorrect_duration()));
            }
            UploadCache.getInstance().saveUploadEntity(uploadEntity);
        }
        checkUpload();
    }

    private void checkUpload() {


        // A stored webFileId means the audio was uploaded before. It is checked with the server
        // first instead of being used as is.
        String webFileId = currentRecord.getWebFileId();
        AppLogger.error("TransferAudioAutoTransManager", "--------checkUpload----- webFileId = " + webFileId);
        AutoLogger.getInstance().log("开启自动转写：" + currentRecord.toString());
        if (TextUtils.isEmpty(webFileId)) {
            uploadFile();
        } else {
            checkWebFileIdValidity();
        }
    }

    private void uploadFile() {
        AutoLogger.getInstance().log("开始上传文件");

        // Repeats processQueue's cache-entry setup, so a missing entry is created here too.
        UploadAudioEntity uploadEntity = UploadCache.getInstance().getUploadEntity(currentRecord.getFileId());
        if (uploadEntity == null) {
            uploadEntity = new UploadAudioEntity();
            uploadEntity.setUploadFileId(currentRecord.getFileId());
            uploadEntity.setUploadNetPath(UploadCache.getInstance().buildNetPath(currentRecord.getPath()));
            uploadEntity.setUploadStatus("0");
            if (TextUtils.isEmpty(currentRecord.getCorrect_duration())) {
                uploadEntity.setDuration(currentRecord.getDuration());
            } else {
                uploadEntity.setDuration(Long.parseLong(currentRecord.getCorrect_duration()));
            }
            UploadCache.getInstance().saveUploadEntity(uploadEntity);
        }
        // Upload parameters for HttpsUploadEngine. audiouuid carries the cached net path, and
        // fileId is sent only when a webFileId is already known. A JSON error is logged, and the
        // upload goes ahead with whatever keys were already set.
        final JSONObject json = new JSONObject();
        try {
            json.put("audioName", currentRecord.getRemarkName());
            json.put("audioPath", currentRecord.getPath());
            json.put("audiouuid", uploadEntity.getUploadNetPath());
            if (TextUtils.isEmpty(currentRecord.getCorrect_duration())) {
                json.put("fileDuration", currentRecord.getDuration());
            } else {
                json.put("fileDuration", Long.parseLong(currentRecord.getCorrect_duration()));
            }
            if (!StringUtils2.isBlank(currentRecord.getWebFileId())) {
                json.put("fileId", currentRecord.getWebFileId());
            }

        } catch (Exception e) {
            AppLogger.exception("", "buildParam", e);
        }
        AppLogger.error("TransferAudioAutoTransManager", "--------uploadFile----- ");
        UploadProgressCallback callback = new UploadProgressCallback() {
            @Override
            public void onUploadProgress(float progress) {

            }

            @Override
            public void onResult(int code, OperationResult result, int errorIndex) {
                AutoLogger.getInstance().log("上传code：" + code);
                Reference currentActivity = ActivityStack.getMainActivityRef();

                if (currentActivity == null) {
                    reportStageError(1);
                    clearAll();
                    return;
                }

                Activity activity = (Activity) currentActivity.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result counts as an upload failure (stage 1 is reported, then
                            // failCurrent reports stage 6) and the record is requeued.
                            if (result == null) {
                                reportStageError(1);
                                failCurrent(UPLOAD_FAIL);
                            } else {
                                BaseEntity baseEntity = (BaseEntity) result;
                                AppLogger.error("TransferAudioAutoTransManager", "--------onResult----- " + new Gson().toJson(baseEntity));
                                AppLogger.error("TransferAudioAutoTransManager", "--------postAudioFile----- Thread.name" + Thread.currentThread().getName());
                                if (baseEntity != null) {
                                    AppLogger.error("code", "---" + baseEntity.getRetCode());
                                    // Success with an UploadAudioRespEntity is a progress or
                                    // completion report and goes to uploadProcess. 200008 requeues
                                    // the record, and 200007 skips straight to the duration check
                                    // with a fresh retry count. 999997 and 100003 are ignored
                                    // here, leaving uploading set. Any other code clears the whole
                                    // queue.
                                    if ("000000".equals(baseEntity.getRetCode()) && result instanceof UploadAudioRespEntity) {
                                        AppLogger.error("TransferAudioAutoTransManager", "--------onResult----- " + new Gson().toJson(baseEntity));
                                        uploadProcess((UploadAudioRespEntity) result);
                                    } else if ("200008".equals(baseEntity.getRetCode())) {
                                        failCurrent(UPLOAD_FAIL);
                                    } else if ("200007".equals(baseEntity.getRetCode())) {
                                        AppLogger.error("TransferAudioAutoTransManager", "----------------- CODE = " + baseEntity.getRetCode());
                                        retryCount = 0;
                                        checkAudioDuration();
                                    } else if (!"999997".equals(baseEntity.getRetCode()) && !"100003".equals(baseEntity.getRetCode())) {
                                        clearAll();
                                        stopService();
                                    }
                                } else {
                                    uploading = false;
                                    stopService();
                                }
                            }
                        }
                    });
                } else {
                    failCurrent(UPLOAD_FAIL);
                }

            }
        };
        try {
            // The callback is passed to the constructor and again through setListener. The engine
            // is kept in uploadTask so later outcomes can detach and interrupt it.
            HttpsUploadEngine task = new HttpsUploadEngine(ElsaviaTjApplication.getAppContext(), json.toString(), callback);
            this.uploadTask = task;
            task.setListener(callback);
            task.beginUpload();
        } catch (Exception e) {
            // A failure to start is logged and the record goes to the tail of the queue.
            WzhLog.e("TransferAudioAutoTransManager", "uploadFile: 启动上传异常, fileId=" + (currentRecord != null ? currentRecord.getFileId() : "null"), e);
            failCurrent(UPLOAD_FAIL);
        }
    }

    /**
     * Asks the server for the duration status of the uploaded file. Status 2 moves on to the
     * pictures; any other status is retried until retryCount reaches maxRetryCount. For example,
     * with retryCount reset to 0, four replies of status 1 schedule retries with counts 1, 2 and
     * 3, and the fourth reply reports stage 2 and drops the record. A failure reply or an error
     * ends the record through finishCurrent without a retry.
     */
    @SuppressLint("CheckResult")
    private void checkAudioDuration() {
        AppLogger.error("AudioOperationEvent", "------------checkAudioCalculateDuration");

        HashMap<String, Object> paramJson = new HashMap<>();
        Disposable disposable = ElsaviaApiClient.getInstance().getAudioDuration(currentRecord.getWebFileId(), paramJson).subscribe(new ResultCallback<GetAudioDurationEntity>() {
                    @Override
                    protected void onFailure(String code, String msg) {
                        AppLogger.error("TransferAudioAutoTransManager", "--------checkAudioCalculateDuration----- code = " + code + "  msg = " + msg);
                        onQueueIdle();
                        reportStageError(2);
                        finishCurrent();
                    }

                    @Override
                    protected void onSuccess(GetAudioDurationEntity entity) {
                        AppLogger.error("TransferAudioAutoTransManager", "--------checkAudioCalculateDuration----- Thread.name  " + Thread.currentThread().getName());
                        AppLogger.error("TransferAudioAutoTransManager", "--------checkAudioCalculateDuration----- " + new Gson().toJson(entity));
                        if (entity != null) {
                            if (2 == entity.getStatus()) {
                                checkImageLinks();
                                AutoLogger.getInstance().log("校验OK。查看图片");
                            } else {

                                if (retryCount < maxRetryCount) {
                                    retryCount++;
                                    // Handler() binds to the looper of the thread running this
                                    // callback. The removal action added to compositeDisposable
                                    // cancels the pending retry when the container is disposed.
                                    Handler handler = new Handler();
                                    Runnable retry = new Runnable() {
                                        @Override
                                        public void run() {
                                            checkAudioDuration();
                                        }
                                    };
                                    // Waits 3000 ms between duration queries.
                                    handler.postDelayed(retry, 3000);
                                    if (compositeDisposable != null) {
                                        compositeDisposable.add(Disposables.fromRunnable(() -> handler.removeCallbacks(retry)));
                                    }
                                } else {
                                    reportStageError(2);
                                    onQueueIdle();
                                    finishCurrent();
                                }
                            }
                        } else {
                            finishCurrent();
                        }
                    }
                },

                new ErrorConsumer() {
                    @Override
                    public void onError() {
                        finishCurrent();
                        AppLogger.error("TransferAudioAutoTransManager", "--------checkAudioCalculateDuration----- onRtFailure");
                    }

                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Walks imageQueue one picture at a time, calling itself again after each step. With no links
     * on hand, it first validates existing server ids and fetches links. With links, it uploads
     * the next picture that has no server id and skips pictures that already have one. Once the
     * queue is empty it moves on to the order.
     */
    private void checkImageLinks() {
        AutoLogger.getInstance().log("checkImageLinkAndUpload");
        AppLogger.error("TransferAudioAutoTransManager", "--------checkImageLinkAndUpload----- ");
        if (CollectionUtils.isListEmpty(imageLinks)) {
            AutoLogger.getInstance().log("外链为空，获取外链");
            verifyImageLinks();
        } else {
            AutoLogger.getInstance().log("外链不为空：" + imageQueue.size());
            if (imageQueue.size() > 0) {
                ImageData imageData = imageQueue.poll();
                // Uses the first link. uploadImage removes it from imageLinks, so the next picture
                // gets the next link. Running out of links sends the next call back through
                // verifyImageLinks.
                UploadInfo uploadInfo = imageLinks.get(0);
                if (imageData != null && TextUtils.isEmpty(imageData.getServerFileId())) {
                    uploadImage(imageData, uploadInfo);
                    AutoLogger.getInstance().log("uploadImage" + uploadInfo.getFileId());
                } else {
                    checkImageLinks();
                }
            } else {
                // Reached once every queued picture has been uploaded or skipped.
                startTranscript();
                AutoLogger.getInstance().log("audioTranscript");
            }
        }
    }

    /**
     * The request is built inside Observable.create and delivered through the ioToMain
     * transformer. A build error ends the record through finishCurrent, and the subscription is
     * tracked so it is cancelled with the other calls.
     */
    private void startTranscript() {
        AppLogger.error("TransferAudioAutoTransManager", "--------audioTranscript----- ");
        io.reactivex.Observable.<ManualOrderRequest>create(
                this::buildOrderRequest
        ).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer<ManualOrderRequest>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ManualOrderRequest request) {
                // Posts "100" in the url slot as progress before the order is submitted.
                postStatusEvent(false, "100", "");
                submitOrder(request);
            }

            @Override
            public void onError(Throwable e) {
                finishCurrent();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 根据当前录音及其下单参数构建转写订单请求
     */
    private void buildOrderRequest(ObservableEmitter emitter) throws Exception {
        ManualOrderRequest request = new ManualOrderRequest();
        // The stored copy supplies the latest remark name, so a rename made after queueing becomes
        // the order name.
        RecordInfo recordInfo = RecordInfoManager.getInstance().queryByFileId(currentRecord.getFileId());
        if (recordInfo != null) {
            currentRecord.setRemarkName(recordInfo.getRemarkName());
        }
        String remarkName = currentRecord.getRemarkName();
        try {
            // The rttId is the fixed prefix plus the local fileId, so it is the same for every
            // attempt on one recording.
            request.setRttId("xftjapp_" + currentRecord.getFileId());
            request.setAudioFrom(getAudioFrom(currentRecord));
            request.setFolderId(app.cleanup.FolderManager.getFolderIdOf(currentRecord));
            request.setOrderName(remarkName);
            // Everything below, including the file entry with the webFileId, images and marks, is
            // filled in only when a create_order_body JSON is stored. With no body, the request
            // carries just the rttId, source, folder and name.
            String createOrderBody = currentRecord.getCreate_order_body();
            if (!TextUtils.isEmpty(createOrderBody)) {
                JSONObject body = new JSONObject(createOrderBody);
                String hotWordId = null;
                String orderName;
                // orderName stays null when the key is absent and becomes "" when the key is
                // present but empty. Only a non-empty value replaces the remark name, but the file
                // entry below takes orderName as it is.
                if (body.has("orderName")) {
                    orderName = body.optString("orderName", "");
                    if (!TextUtils.isEmpty(orderName)) {
                        request.setOrderName(orderName);
                    }
                } else {
                    orderName = null;
                }
                String orderType;
                if (body.has("orderType")) {
                    orderType = body.optString("orderType", "");
                    request.setOrderType(orderType);
                } else {
                    orderType = null;
                }
                if (body.has("languageType")) {
                    String languageType = body.optString("languageType", "");
                    if (!TextUtils.isEmpty(languageType)) {
                        request.setLanguageType(languageType);
                    }
                }
                // selectedPaymentBenefits is stored as a JSON string inside the body. Gson parses
                // it into the benefit's type and id list.
                if (body.has("selectedPaymentBenefits")) {
                    String benefitsJson = body.optString("selectedPaymentBenefits", "");
                    if (!TextUtils.isEmpty(benefitsJson)) {
                        ValidateRecommend.SelectedBenefitsInfo benefitsInfo = new Gson()
                                .fromJson(benefitsJson, ValidateRecommend.SelectedBenefitsInfo.class);
                        if (benefitsInfo != null) {
                            ManualOrderRequest.Benefit benefit = new ManualOrderRequest.Benefit();
                            benefit.setBenefitType(benefitsInfo.getBenefitType());
                            benefit.setSelectedBenefitsIds(benefitsInfo.getSelectedBenefitsIds());
                            request.setSelectedPaymentBenefits(benefit);
                        }
                    }
                }
                if (body.has("hotWordId")) {
                    hotWordId = body.optString("hotWordId", "");
                }
                ManualOrderRequest.CreateOrderFileDTO fileDto = new ManualOrderRequest.CreateOrderFileDTO();
                fileDto.setFileId(currentRecord.getWebFileId());
                fileDto.setFileName(orderName);
                if (!TextUtils.isEmpty(currentRecord.getRecordLc())) {
                    fileDto.setRecordLc(currentRecord.getRecordLc());
                }
                // Prefers the corrected duration string; otherwise the raw duration is turned into
                // text, e.g. 65000 becomes "65000".
                if (TextUtils.isEmpty(currentRecord.getCorrect_duration())) {
                    fileDto.setClientReportedOriginalDuration("" + currentRecord.getDuration());
                } else {
                    fileDto.setClientReportedOriginalDuration(currentRecord.getCorrect_duration());
                }
                fileDto.setHotwordsId(hotWordId);
                if (currentRecord != null) {
                    // Attaches the recording's marks as merged by RecordMarkOrderDataMerger.
                    fileDto.setSuijiList(RecordMarkOrderDataMerger.createDefault().mergeAllMarks(currentRecord.getFileId()).getMarks());
                }
                // A record still named "新录音" that came from recording asks the server to generate
                // a title.
                if (currentRecord.getRemarkName().equals("新录音") && currentRecord.isFromRecord()) {
                    fileDto.setSmartTitleStrategy("NEED_GENERATE");
                }
                // Queries the pictures again instead of using imageQueue, which has been drained
                // by now. Only pictures that have a server id and whose local file still exists
                // and is not empty are attached, with their time offset and size.
                for (ImageData imageData : PictureDataManager.getInstance().queryPictures(currentRecord.getFileId())) {
                    if (!TextUtils.isEmpty(imageData.getServerFileId()) && new File(imageData.getImagePath()).exists()
                            && new File(imageData.getImagePath()).length() != 0L) {
                        ManualOrderRequest.ImageBean bean = new ManualOrderRequest.ImageBean();
                        bean.setFileId(imageData.getServerFileId());
                        bean.setTimeOffset(imageData.getTimeStamp());
                        bean.setWidth(imageData.getImageW());
                        bean.setHeight(imageData.getImageH());
                        fileDto.getImages().add(bean);
                    }
                }
                request.setFile(fileDto);
                // Manual options are added only for orderType "2", copying each key that is
                // present. The key outPutType is read with that spelling.
                if (!TextUtils.isEmpty(orderType) && orderType.equals("2")) {
                    ManualOrderRequest.ManualOrderOptionsDTO manualOptions = new ManualOrderRequest.ManualOrderOptionsDTO();
                    if (body.has("outputRequirement")) {
                        manualOptions.setOutputRequirement(body.optString("outputRequirement", ""));
                    }
                    if (body.has("fieldNotesMinute")) {
                        manualOptions.setFieldNotesMinute(body.optString("fieldNotesMinute", ""));
                    }
                    if (body.has("outPutType")) {
                        manualOptions.setOutputType(body.optString("outPutType", ""));
                    }
                    if (body.has("needSms")) {
                        manualOptions.setNeedSms(body.optString("needSms", ""));
                    }
                    request.setManualOrderOptions(manualOptions);
                }
                if (!TextUtils.isEmpty(orderType)) {
                    orderType.equals("1");
                }
                // Order options always enable denoising. The professional field and the
                // translation language are set only when present.
                ManualOrderRequest.CreateOrderOptionsDTO orderOptions = new ManualOrderRequest.CreateOrderOptionsDTO();
                if (body.has("str_type")) {
                    String professionalField = body.optString("str_type", "");
                    if (!TextUtils.isEmpty(professionalField)) {
                        orderOptions.setProfessionalField(professionalField);
                    }
                }
                orderOptions.setAutoDenoiseEnabled(true);
                if (!TextUtils.isEmpty(currentRecord.getTranslateLan())) {
                    orderOptions.setTranslateLanguageAbbr(currentRecord.getTranslateLan());
                }
                request.setCreateOrderOptions(orderOptions);
            }
            AppLogger.error("TransferAudioAutoTransManager", "--------audioTranscript----- " + new Gson().toJson(request));
        } catch (Exception e) {
            AppLogger.exception("", "buildParam", e);
        }
        emitter.onNext(request);
    }

    /**
     * Asks the server whether the stored webFileId still exists. If it does not, the id is cleared
     * so uploadFile starts a fresh upload. If it does, uploadFile runs with the id sent as fileId
     * in its parameters. A 200030 failure also clears the id and uploads; other failures and
     * errors drop the record.
     */
    @SuppressLint("CheckResult")
    private void checkWebFileIdValidity() {
        AutoLogger.getInstance().log("检测webfile是否有效：");

        String webFileId = currentRecord.getWebFileId();
        AppLogger.error("TransferAudioAutoTransManager", "--------checkUpcheckWebFileIdValidityload----- webFileId = " + webFileId);

        List<FileDto> fileIds = new ArrayList<>();
        FileDto dto = new FileDto();
        dto.setFileId(webFileId);
        fileIds.add(dto);

        Disposable disposable = ElsaviaApiClient.getInstance().checkFiles(fileIds).subscribe(new ResultCallback<FileCheckResults>() {
                    @Override
                    protected void onFailure(String code, String msg) {
                        if ("200030".equals(code)) {
                            currentRecord.setWebFileId("");
                            uploadFile();
                        } else {
                            AppLogger.error("TransferAudioAutoTransManager", "--------checkWebFileIdValidity----- fileProgress = ");
                            finishCurrent();
                        }
                    }

                    @Override
                    protected void onSuccess(FileCheckResults data) {
                        if (data != null && data.getFileCheckResults() != null) {
                            // Only the first result is read, matching the single id that was sent.
                            if (!data.getFileCheckResults().get(0).isExits()) {
                                currentRecord.setWebFileId("");
                            }
                        }
                        uploadFile();
                    }
                },

                new ErrorConsumer() {
                    @Override
                    public void onError() {
                        finishCurrent();
                    }

                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Before fetching new links, checks with the server the pictures that already have a server
     * id. Any picture whose id is missing from the returned list has its id cleared and saved, the
     * image_link event is reported, and the record is dropped for this round. Those pictures are
     * therefore uploaded again if the record is queued later.
     */
    private void verifyImageLinks() {
        List<String> fileIds = new ArrayList<>();
        if (!CollectionUtils.isQueueEmpty(imageQueue)) {
            for (ImageData imageData : imageQueue
            ) {
                if (!TextUtils.isEmpty(imageData.getServerFileId())) {
                    fileIds.add(imageData.getServerFileId());
                }
            }
        }
        // With no ids to check, links are fetched at once.
        if (fileIds.isEmpty()) {
            AutoLogger.getInstance().log("没有图片需要校验");
            fetchImageLinks();
            return;
        }
        Disposable disposable = ElsaviaApiClient.getInstance().postStringList(fileIds).subscribe(new ResultCallback<List<String>>() {

                    @Override
                    protected void onFailure(String code, String msg) {
                        onQueueIdle();
                        finishCurrent();
                    }

                    @Override
                    protected void onSuccess(List<String> data) {
                        if (data == null) {
                            failCurrent(IMAGE_FAIL);
                        } else {
                            List<ImageData> imageData = new ArrayList<>();
                            // Pictures without a server id are not compared; checkImageLinks
                            // uploads them later.
                            for (ImageData item : imageQueue) {
                                if (!TextUtils.isEmpty(item.getServerFileId()) && !data.contains(item.getServerFileId())) {
                                    imageData.add(item);
                                }
                            }

                            if (imageData.isEmpty()) {
                                AutoLogger.getInstance().log("校验通过");
                                fetchImageLinks();
                            } else {
                                for (ImageData i : imageData) {
                                    AutoLogger.getInstance().log("校验不通过");
                                    i.setServerFileId(null);
                                    PictureDataManager.getInstance().savePicture(i);
                                }
                                reportImageLinkStage();
                                onQueueIdle();
                                finishCurrent();
                            }

                        }

                    }
                },

                new ErrorConsumer() {
                    @Override
                    public void onError() {
                        failCurrent(IMAGE_FAIL);
                    }

                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Requests 50 upload links, with the count sent as a string. A non-empty reply resumes the
     * picture walk. An empty reply, a failure or an error requeues the record with stage 7.
     */
    @SuppressLint("CheckResult")
    private void fetchImageLinks() {
        JSONObject json = new JSONObject();
        try {
            json.put("uploadLinksNum", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        Disposable disposable = ElsaviaApiClient.getInstance().getLanguageList(body)
                .subscribe(new ResultCallback<List<UploadInfo>>() {

                            @Override
                            protected void onFailure(String code, String msg) {
                                onQueueIdle();
                                failCurrent(IMAGE_FAIL);
                            }

                            @Override
                            protected void onSuccess(List<UploadInfo> data) {
                                if (data != null && !data.isEmpty()) {
                                    // Links are appended, so any left over from earlier fetches
                                    // are used first.
                                    imageLinks.addAll(data);
                                    checkImageLinks();
                                    AutoLogger.getInstance().log("checkImageLinkAndUpload");
                                } else {
                                    failCurrent(IMAGE_FAIL);
                                    AutoLogger.getInstance().log("nextRecordInfoRequeueCurrent");
                                }

                            }
                        },

                        new ErrorConsumer() {
                            @Override
                            public void onError() {
                                failCurrent(IMAGE_FAIL);
                            }

                        });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Submits the built order. On failure, the order state is set before finishCurrent saves the
     * record: "-4" for 200090 and for unlisted codes, and "" for 200026, which also shows the
     * over-duration dialog. 200090 also sets the stored record time and enjoy time to 0.
     */
    @SuppressLint("CheckResult")
    private void submitOrder(ManualOrderRequest request) {
        AppLogger.error("TransferAudioAutoTransManager", "--------transcript----- " + new Gson().toJson(request));
        Disposable disposable = ElsaviaApiClient.getInstance().submitManualOrder(request).subscribe(new ResultCallback<AutoTransOrderDto>() {
                    @Override
                    protected void onFailure(String code, String msg) {
                        AppLogger.error("TransferAudioAutoTransManager", "--------transcript-----onRtFailure   code == " + code);
                        if ("200090".equals(code)) {
                            reportStageError(4);
                            QuotaManager.getInstance().saveRecordTime(ElsaviaTjApplication.getAppContext(), 0L);
                            QuotaManager.getInstance().saveEnjoyTime(ElsaviaTjApplication.getAppContext(), 0L);
                            currentRecord.setOrderState("-4");
                            finishCurrent();
                        } else if ("200026".equals(code)) { //录音时长拦截
                            reportStageError(4);
                            showOverDurationDialog();
                            currentRecord.setOrderState("");
                            finishCurrent();
                        } else {
                            reportStageError(3);
                            onQueueIdle();
                            currentRecord.setOrderState("-4");
                            finishCurrent();
                        }
                    }

                    @Override
                    protected void onSuccess(AutoTransOrderDto data) {
                        AppLogger.error("TransferAudioAutoTransManager", "--------transcript-----onRtData  " + new Gson().toJson(data));
                        if (data != null) {
                            // Stores the orderId and the returned status, and clears the pending
                            // create-order fields. Then the record is saved and its list row
                            // updated before completeCurrent. completeCurrent is used rather than
                            // finishCurrent, which would call clearOrderInfo for this fileId.
                            currentRecord.setOrderId(data.getOrderId());
                            currentRecord.setCreate_order_body("");
                            currentRecord.setManual_transcript_tag("");
                            currentRecord.setStartOrderTime("");
                            currentRecord.setOrderState(data.getOrderStatus());
                            RecordInfoManager.getInstance().saveRecord(currentRecord);
                            RecordManager.getInstance().updateOrderStatus(currentRecord.getFileId(), data.getOrderId(), data.getOrderStatus());
                            reportOrderCreated(data.getOrderId());
                            postStatusEvent(true, "", data.getOrderId());
                            completeCurrent();
                        } else {
                            reportStageError(3);
                            onQueueIdle();
                            currentRecord.setOrderState("-4");
                            finishCurrent();
                        }
                    }
                },

                new ErrorConsumer() {
                    @Override
                    public void onError() {
                        AppLogger.error("TransferAudioAutoTransManager", "--------transcript-----FailureConsumer   code == ");
                        finishCurrent();
                    }

                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The record already has an order, so no upload happens. The list row is synced to the stored
     * order state and keywords, and the record leaves the queue. The flag is cleared so
     * startProcessing can begin the next record.
     */
    private void applyExistingOrder(RecordInfo recordInfo) {
        RecordManager.getInstance().updateOrderStatus(recordInfo.getFileId(), recordInfo.getOrderId(), recordInfo.getOrderState());
        RecordManager.getInstance().updateKeywords(recordInfo.getFileId(), recordInfo.getKeywords());
        removeFromQueue(currentRecord.getFileId());
        uploading = false;
        if (!CollectionUtils.isListEmpty(recordQueue)) {
            removeFromQueue(currentRecord.getFileId());
        }
        startProcessing();
    }

    /**
     * 完成当前文件后继续处理队列
     */
    private void finishCurrent() {
        // Removes the listener before interrupting the upload, and drops the reference.
        if (uploadTask != null && !uploadTask.isInterrupted()) {
            uploadTask.setListener(null);
            uploadTask.interrupt();
            uploadTask = null;
        }
        // Resets the pending-order fields, with the order type back to "1", so the record no
        // longer carries a queued order request. The record is written only when a stored copy
        // exists.
        currentRecord.setAutoTranStatus("");
        currentRecord.setCreate_order_body("");
        currentRecord.setManual_transcript_tag("");
        currentRecord.setOrderType("1");
        currentRecord.setStartOrderTime("");
        if (RecordInfoManager.getInstance().queryByFileId(currentRecord.getFileId()) != null) {
            RecordInfoManager.getInstance().saveRecord(currentRecord);
            RecordManager.getInstance().clearOrderInfo(currentRecord.getFileId());
        }

        AppLogger.error("AudioOperationEvent", "------------" + " 316");
        uploading = false;
        // The record leaves the queue for good; unlike failCurrent, it is not requeued.
        if (!CollectionUtils.isListEmpty(recordQueue)) {
            removeFromQueue(currentRecord.getFileId());
        }
        postStatusEvent(false, "", "");
        startProcessing();
    }

    /**
     * Used for failures worth another attempt. The given stage is reported and the upload is
     * interrupted before the record is requeued. With a single record in the queue, the same
     * record is picked again once startProcessing posts the next round.
     */
    private synchronized void failCurrent(int stage) {
        reportStageError(stage);
        if (uploadTask != null && !uploadTask.isInterrupted()) {
            uploadTask.setListener(null);
            uploadTask.interrupt();
            uploadTask = null;
        }
        AppLogger.error("AudioOperationEvent", "------------" + " 316");

        // Posts uploaded false with empty url and orderId for this record.
        postStatusEvent(false, "", "");
        uploading = false;
        if (currentRecord != null && !CollectionUtils.isListEmpty(recordQueue)) {
            // 当前文件移到队尾，稍后重试
            removeFromQueue(currentRecord.getFileId());
            recordQueue.add(currentRecord);
        }

        startProcessing();
    }

    /**
     * Drops records with no usable audio by the same path as finishCurrent.
     */
    private void skipCurrent() {
        uploading = false;
        finishCurrent();
    }

    /**
     * Success path: removes the record without touching its saved order fields, then starts the
     * next round.
     */
    private void completeCurrent() {
        removeFromQueue(currentRecord.getFileId());

        AppLogger.debug("TransferAudioAutoTransManager", "----------" + new Gson().toJson(recordQueue));
        uploading = false;
        startProcessing();
    }

    private void onQueueIdle() {
    }

    /**
     * Called by postStart's delayed runnable.
     */
    private void startNext() {
        processQueue();
    }

    /**
     * Re-enters startProcessing. It does nothing while a round runs or the network is down, and it
     * stops the service when the queue is empty.
     */
    public void continueUpload() {
        AppLogger.error("TransferAudioAutoTransManager", "--------continueUpload----- Thread.name  " + Thread.currentThread().getName());
        startProcessing();
    }

    /**
     * 清除
     */
    public synchronized void clearAll() {
        // Disposing cancels pending requests and retry timers. Setting the field to null makes
        // later asynchronous steps skip registration until processQueue creates a new container.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        if (recordQueue != null) {
            recordQueue.clear();
        }
        if (imageLinks != null) {
            imageLinks.clear();
        }
        if (uploadTask != null && !uploadTask.isInterrupted()) {
            uploadTask.setListener(null);
            uploadTask.interrupt();
            uploadTask = null;
        }
        // currentRecord is left as it is; only the queue, the links, the task and the flag are
        // reset.
        uploading = false;
        stopService();
    }

    /**
     * Matches by fileId, including the record in progress, which stays at the head of the queue.
     */
    public boolean containsFileId(String fileId) {
        if (recordQueue != null && recordQueue.size() > 0) {
            for (RecordInfo item : recordQueue) {
                if (fileId.equals(item.getFileId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For the record in progress, the tracked calls are cancelled first, then finishCurrent resets
     * and removes it and moves on. For other records, every entry with a matching fileId is
     * removed.
     */
    public synchronized void removeRecord(String fileId) {
        if (currentRecord != null && fileId.equals(currentRecord.getFileId())) {
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                compositeDisposable.clear();
                compositeDisposable = null;
            }
            finishCurrent();
        } else if (recordQueue != null && !recordQueue.isEmpty()) {
            for (Iterator<RecordInfo> iter = recordQueue.iterator(); iter.hasNext(); ) {
                if (fileId.equals(iter.next().getFileId())) {
                    iter.remove();
                }
            }
        }
    }

    public boolean isQueueEmpty() {
        return recordQueue == null || recordQueue.isEmpty();
    }

    /**
     * Also true during the 300 ms between startProcessing and processQueue.
     */
    public boolean isUploading() {
        return uploading;
    }

    /**
     * Removes every entry with this fileId, so duplicates added by one addRecords call go too.
     */
    public synchronized void removeFromQueue(String fileId) {
        if (recordQueue != null && !recordQueue.isEmpty()) {
            for (Iterator<RecordInfo> iter = recordQueue.iterator(); iter.hasNext(); ) {
                if (fileId.equals(iter.next().getFileId())) {
                    iter.remove();
                }
            }
        }
    }

    // 延迟 300 毫秒后在主线程处理队列
    private void postStart() {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> startNext()
                , 300);
    }

    /**
     * Keeps the service start counter from going below zero, e.g. 2 becomes 1 and 0 stays 0, so
     * undoing a start never makes it negative.
     */
    private static int decrementNonNegative(int n) {
        return Math.max(0, n - 1);
    }

    /**
     * On API 26 and later, the service's foregroundStarts counter is raised before
     * startForegroundService and lowered again if the call throws. Returning false keeps
     * startProcessing from marking a round as running.
     */
    private boolean startService() {
        WzhLog.e("TransferAudioAutoTransManager", "startService ");

        try {
            Context app = ElsaviaTjApplication.getAppContext();
            final Intent intent = new Intent(app, AudioAutoTransService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                AudioAutoTransService.foregroundStarts.incrementAndGet();
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
            return true;
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= 26) {
                AudioAutoTransService.foregroundStarts.updateAndGet(TransferAudioAutoTransManager::decrementNonNegative);
            }
            WzhLog.e("TransferAudioAutoTransManager", "start AudioAutoTransService failed", e);
            return false;
        }
    }

    /**
     * Leaves the decision to stop to AudioAutoTransService.stopIfIdle.
     */
    private void stopService() {
        WzhLog.e("TransferAudioAutoTransManager", "stopService ");
        AudioAutoTransService.stopIfIdle();
    }

    /**
     * Only one dialog at a time: the flag is set before showing and reset by either button.
     * Nothing is shown when there is no top activity.
     */
    private void showOverDurationDialog() {
        if (overDurationDialogShown) return;
        if (ActivityStack.getTopActivityRef() == null) return;
        AccountLogoutHelper helper = AccountLogoutHelper.getInstance();
        overDurationDialogShown = true;
        helper.showMessageWithButton(ResourceUtils.getString(R.string.sorry_a1_over_duration)
                , ResourceUtils.getString(R.string.invoice_know)
                , new BaseDialog.DialogListener() {

                    @Override
                    public void onConfirm() {
                        overDurationDialogShown = false;
                    }

                    @Override
                    public void onCancel() {
                        overDurationDialogShown = false;
                    }
                }

        );

    }

    /**
     * Reuses the fields of UploadTask: title carries the fileId, url the progress or status text,
     * and path the orderId. For example, a created order posts uploaded true, an empty url and the
     * new orderId, while finishCurrent posts false with empty strings.
     */
    private void postStatusEvent(boolean uploaded, String url, String orderId) {
        UploadTask temp = new UploadTask();
        temp.setTitle(currentRecord.getFileId());
        temp.setUrl(url);
        temp.setUploaded(uploaded);
        temp.setPath(orderId);
        org.greenrobot.eventbus.EventBus.getDefault().post(temp);
    }

    /**
     * The link is removed before the request, so each link is used once. An existing but empty
     * file is skipped and keeps its link. On a "000000" reply, the link's fileId becomes the
     * picture's server id and is saved. Any other reply, a failure or an exception still moves on
     * to the next picture and leaves that picture without an id.
     */
    private void uploadImage(ImageData imageData, UploadInfo uploadInfo) {
        if (imageData != null) {
            String path = imageData.getImagePath();
            if (new File(path).exists()) {
                if (new File(path).length() == 0) {
                    checkImageLinks();
                    return;
                }
            }

            if (imageLinks != null) {
                imageLinks.remove(uploadInfo);
            }
            UploadApi.uploadImage("https://media.example/MediaStreamService/v1/",
                    "files/wholeUpload?fileId=" + uploadInfo.getFileId() + "&" + uploadInfo.getToken(), path, new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            checkImageLinks();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                ResponseBody body = response.body();
                                String info = new String(body.bytes());
                                UploadImageEntity entity = new Gson().fromJson(info, UploadImageEntity.class);
                                if ("000000".equals(entity.getCode())) {
                                    imageData.setServerFileId(uploadInfo.getFileId());
                                    PictureDataManager.getInstance().savePicture(imageData);
                                }
                                checkImageLinks();
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkImageLinks();
                            }
                        }
                    });


        }
    }

    /**
     * Handles each upload report. Progress is uploadedSize divided by the local file length, e.g.
     * 512000 of 1024000 bytes gives 50. When uploadedSize reaches the file length, the upload is
     * reported as done and the duration check starts with a fresh retry count. A missing or empty
     * local file reports a failed upload and drops the record.
     */
    public void uploadProcess(UploadAudioRespEntity entity) {
        try {
            AppLogger.error("TransferAudioAutoTransManager", "--------uploadProcess----- " + new Gson().toJson(entity));
            File file = new File(currentRecord.getPath());
            long length;
            if (file.exists() && file.isFile()) {
                length = file.length();
            } else {
                length = 0L;
            }
            // The zero-length check also keeps the percentage from dividing by zero.
            if (length != 0L) {
                float uploadedSize = entity.getUploadedSize();
                float totalSize = length;
                int progress = (int) (uploadedSize / totalSize * 100.0F);
                UploadTask event = new UploadTask();
                event.setTitle(currentRecord.getFileId());
                // 上传完成前进度最多显示 99
                event.setUrl(progress >= 100 ? "99" : String.valueOf(progress));
                event.setUploaded(false);
                EventBus.getDefault().post(event);
                // Set only once: a webFileId already on the record is not replaced. The id is
                // written to the in-memory record and to both record stores.
                if (!StringUtils2.isBlank(entity.getFileId()) && StringUtils2.isBlank(currentRecord.getWebFileId())) {
                    currentRecord.setWebFileId(entity.getFileId());
                    app.data2.RecordManager.getInstance().updateWebFileId(currentRecord.getFileId(), entity.getFileId());
                    RecordManager.getInstance().updateWebFileId(currentRecord.getFileId(), entity.getFileId());
                }
                AppLogger.error("TransferAudioAutoTransManager", "--------uploadProcess----- fileProgress = " + progress);
                if (uploadedSize >= totalSize) {
                    // uploadTask is cleared so later cleanup does not interrupt the finished
                    // upload.
                    if (uploadTask != null) {
                        uploadTask = null;
                    }
                    reportUploadResult(true);
                    retryCount = 0;
                    checkAudioDuration();
                }
            } else {
                reportUploadResult(false);
                finishCurrent();
            }
        } catch (Exception e) {
            // Any exception here requeues the record as an upload failure.
            failCurrent(UPLOAD_FAIL);
        }
    }

    // ========================= 以下为埋点方法 =========================

    /**
     * 阶段站点映射
     * 1=upload(上传), 2=duration_check(时长检测), 3=order(订单创建), 4=order(订单拦截), 5=file_invalid(文件失效), 6=upload(上传), 7=image_link(图片)
     */
    private String getStageName(int stage) {
        switch (stage) {
            case 1: case 6: return "upload";
            case 2: return "duration_check";
            case 3: case 4: return "order";
            case 5: return "file_invalid";
            case 7: return "image_link";
            // Unknown stages fall back to "upload".
            default: return "upload";
        }
    }

    /**
     * NRTT010002 - 过程关键异常点上报
     */
    private void reportStageError(int stage) {
        // code carries the stage number and stage its name, e.g. failCurrent(UPLOAD_FAIL) sends
        // code "6" and stage "upload". name is empty when no record is current, and webFileId is
        // added only when one is known.
        String stageName = getStageName(stage);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", currentRecord != null ? currentRecord.getRemarkName() : "");
        params.put("code", "" + stage);
        params.put("stage", stageName);
        if (currentRecord != null && !StringUtils2.isBlank(currentRecord.getWebFileId())) {
            params.put("webFileId", currentRecord.getWebFileId());
        }
        IDataUtils.reportEventInModule("NRTT01", "NRTT010002", params);
    }

    /**
     * NRTT010003 - 上传结果 true/false
     */
    private void reportUploadResult(boolean success) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", currentRecord != null ? currentRecord.getRemarkName() : "");
        // state is sent as the text "true" or "false".
        params.put("state", "" + success);
        if (currentRecord != null && !StringUtils2.isBlank(currentRecord.getWebFileId())) {
            params.put("webFileId", currentRecord.getWebFileId());
        }
        IDataUtils.reportEventInModule("NRTT01", "NRTT010003", params);
    }

    /**
     * NRTT010001 - 音频加入转写队列上报
     */
    private void reportQueued(String name) {
        // Called before the record joins the queue, so it carries only the name and a fixed
        // "queue" stage.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("stage", "queue");
        IDataUtils.reportEventInModule("NRTT01", "NRTT010001", params);
    }

    /**
     * NRTT010005 - 创建订单成功
     */
    private void reportOrderCreated(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", currentRecord != null ? currentRecord.getRemarkName() : "");
        params.put("orderId", orderId == null ? "" : orderId);
        if (currentRecord != null && !StringUtils2.isBlank(currentRecord.getWebFileId())) {
            params.put("webFileId", currentRecord.getWebFileId());
        }
        IDataUtils.reportEventInModule("NRTT01", "NRTT010005", params);
    }

    /**
     * NRTT010004 - 图片校验失败
     */
    private void reportImageLinkStage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", currentRecord != null ? currentRecord.getRemarkName() : "");
        params.put("stage", "image_link");
        if (currentRecord != null && !StringUtils2.isBlank(currentRecord.getWebFileId())) {
            params.put("webFileId", currentRecord.getWebFileId());
        }
        IDataUtils.reportEventInModule("NRTT01", "NRTT010004", params);
    }

    /**
     * Stage codes passed to failCurrent; getStageName maps 6 to "upload" and 7 to "image_link".
     */
    private static final int UPLOAD_FAIL = 6;
    private static final int IMAGE_FAIL = 7;
}
