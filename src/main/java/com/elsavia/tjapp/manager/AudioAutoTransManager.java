/*
 * Runs a one-at-a-time background queue that, for each recording, uploads the audio and its
 * attached pictures and then places an automatic transcription order. Public add methods append
 * records to uploadList and call startProcess, which starts the foreground service and, after a
 * short delay, takes the head of the list as currentRecord. The record then moves through chained
 * callbacks: check or clear its cloud file id, upload the audio while posting progress events,
 * poll the server-side duration check, verify or upload pictures, and build and submit the order.
 * Most outcomes end in onUploadFinished, stopCurrentTask, resumeOrder, clearAndStop or reset, and
 * the first three remove the record and call startProcess for the next one. The running flag and
 * compositeDisposable are the shared state that keeps a single flow alive and lets it be
 * cancelled.
 */
package com.elsavia.tjapp.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.customui.recordlayout.RecordMarkData;
import com.elsavia.tjapp.customui.recordlayout.RecordMarkOrderDataMerger;
import com.elsavia.tjapp.entity.AutoTransOrderDto;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.request.FileDto;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.FileCheckResults;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.entity.response.UploadImageEntity;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.HotWordManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.cache.PictureDataManager;
import app.cache.RecordInfoManager;
import app.callback3.OperationResult;
import app.callback3.UploadProgressCallback;
import app.cleanup.AutoLogger;
import app.cleanup.FolderManager;
import app.cleanup.UploadTask;
import app.editor.QuotaManager;
import app.editor.UploadInfo;
import app.filelist.RecordManager;
import app.http.HttpsUploadEngine;
import log.AppLogger;
import app.prefs2.PrefKeys;
import app.upload.UploadApi;
import certification.SharedPrefsUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import io.reactivex.Observable;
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

import uploadcache.UploadCache;

/**
 * 音频自动转写管理器
 */

public class AudioAutoTransManager {
    /**
     * Queue of records waiting for auto transcription, matched by file id; the head entry becomes
     * currentRecord when a flow starts, and later entries wait until it leaves the list.
     */
    private List<RecordInfo> uploadList;
    /**
     * Picture upload links fetched in batches by requestImageLinks; uploadImage removes each link
     * it uses, so one link serves one picture. Only reset empties this list, so unused links carry
     * over to the next record.
     */
    private List<UploadInfo> imageLinkList;
    /**
     * Record the current flow works on, taken from the head of uploadList in startUploadCurrent
     * and read by nearly every callback; several of those callbacks dereference it without a null
     * check.
     */
    private RecordInfo currentRecord;
    /**
     * Pictures of currentRecord, reloaded in startUploadCurrent and drained one per step by
     * uploadImages.
     */
    private Queue<ImageData> imageQueue;
    /**
     * Subscriptions of in-flight requests for the current flow; created lazily in
     * startUploadCurrent, disposed and nulled by reset and removeRecordInfo, which also lets a
     * pending duration retry see that its flow was replaced.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Set while a record is being processed; startProcess and startUploadCurrent refuse to begin
     * another record while it is true, so each exit path has to clear it before the next
     * startProcess call.
     */
    private boolean running = false;
    private static volatile AudioAutoTransManager instance;
    /**
     * Extra duration checks allowed after the first one; with 3, checkAudioDuration runs at most
     * four times, three seconds apart (about 9 s of waiting), before the record fails.
     */
    private static int maxRetry = 3;
    /**
     * Duration retries used so far; set back to 0 before each fresh duration check so one upload's
     * retries do not count against the next.
     */
    private int retryCount = 0;
    /**
     * Running audio upload engine, or null; stopCurrentTask and reset detach its listener first
     * and then interrupt it.
     */
    private HttpsUploadEngine uploadTask;
    private volatile boolean cancelled = false;

    private AudioAutoTransManager() {
        uploadList = new ArrayList<>();
        imageLinkList = new ArrayList<>();
    }

    /**
     * Sends the analytics event for a record joining the queue, tagged with its name and the
     * recording type.
     */
    private void reportAddEvent(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("type", "录音");
        IDataUtils.reportEventInModule("AT01", "AT010002", map);
    }

    
    /**
     * Final step for a record: buildOrderRequest runs on the IO scheduler because it reads storage
     * and checks picture files, and the result is submitted on the main thread. The subscription
     * joins compositeDisposable so reset or removeRecordInfo can cancel it.
     */
    private void transcribeAudio() {
        AppLogger.error(TAG, "--------audioTranscript----- ");
        Observable.<AudioOrderRequestBean>create(emitter -> buildOrderRequest(emitter)).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<AudioOrderRequestBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(AudioOrderRequestBean result) {
                        // Posts progress "100" just before the order goes out; upload progress
                        // itself is capped at "99" in handleUploadProgress.
                        postTaskState(false, "100", "");
                        submitTranscript(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        WzhLog.e("autozqz", "audioTranscript: Observable异常, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null"), e);
                        // A failure while building the request fails this record and moves the
                        // queue on to the next one.
                        stopCurrentTask();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static final String TAG = "AudioAutoTransManager";

    /**
     * 校验音频时长
     */
    @SuppressLint("CheckResult")
    private void checkAudioDuration() {
        // Asks the server about the uploaded file by its cloud id. Status 2 lets the flow go on to
        // pictures; any other status is polled again after three seconds until retryCount reaches
        // maxRetry, and then the record fails with error code 2. Callers set retryCount to 0
        // before the first call: after a complete upload and when the engine returns 200007.
        HashMap<String, Object> map = new HashMap<>();
        Disposable d = ApiClient.getInstance().getAudioDuration(currentRecord.getWebFileId(), map)
                .subscribe(new ResultCallback<GetAudioDurationEntity>() {
                    @Override
                    protected void onSuccess(GetAudioDurationEntity entity) {
                        AppLogger.error(TAG, "--------checkAudioCalculateDuration----- Thread.name  " + Thread.currentThread().getName());
                        AppLogger.error(TAG, "--------checkAudioCalculateDuration----- " + new Gson().toJson(entity));
                        if (null != entity) {
                            if (2 == entity.getStatus()) {
                                uploadImages();
                                AutoLogger.getInstance().log("校验OK。查看图片");
                            } else {
                                if (retryCount < maxRetry) {
                                    retryCount++;
                                    // The record and subscription set are captured so the delayed
                                    // retry can tell whether reset, removeRecordInfo or a new
                                    // record replaced them during the three-second wait; in that
                                    // case, or when running is false, the retry is dropped.
                                    final RecordInfo retryRecord = currentRecord;
                                    final CompositeDisposable retryDisposables = compositeDisposable;
                                    new Handler().postDelayed(() -> {
                                        if (running && retryRecord == currentRecord && retryDisposables == compositeDisposable) {
                                            retryCheck();
                                        }
                                    }, 3 * 1000);
                                } else {
                                    WzhLog.e("autozqz", "checkAudioCalculateDuration: 音频时长校验状态异常, fileId="
                                            + (currentRecord != null ? currentRecord.getFileId() : "null")
                                            + ", status=" + entity.getStatus());
                                    reportErrorCode(2);
                                    showTransFailToast();
                                    stopCurrentTask();
                                }
                            }
                        } else {
                            WzhLog.e("autozqz", "checkAudioCalculateDuration: 返回entity为null, fileId="
                                    + (currentRecord != null ? currentRecord.getFileId() : "null"));
                            stopCurrentTask();
                        }
                    }

                    // Re-runs the whole duration request; retryCount is not reset here, so each
                    // retry uses up one of maxRetry.
                    private void retryCheck() {
                        checkAudioDuration();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        WzhLog.e("autozqz", "checkAudioCalculateDuration: 校验音频时长失败, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null")
                                + ", code=" + code + ", msg=" + msg);
                        AppLogger.error(TAG, "--------checkAudioCalculateDuration----- code = " + code + "  msg = " + msg);
                        showTransFailToast();
                        reportErrorCode(2);
                        stopCurrentTask();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        WzhLog.e("autozqz", "checkAudioCalculateDuration: 校验音频时长网络请求失败, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null"));
                        // Only running is cleared here: the record stays at the head of uploadList
                        // and no next record is started, so work resumes on a later startProcess
                        // call such as continueUpload.
                        running = false;
                        AppLogger.error(TAG, "--------checkAudioCalculateDuration----- onRtFailure");
                    }
                });
        // The set can be null after reset or removeRecordInfo; the request then runs without being
        // tracked.
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
    }


    /**
     * Uploads pictures one per call, re-entering itself from each upload callback. With no links
     * on hand it first verifies already uploaded pictures and fetches links; otherwise it polls
     * the next picture and uploads it with the first link if it has no server id, or skips it. An
     * empty imageQueue moves on to the transcription order. Example: queue [p1 with server id, p2
     * without] skips p1, uploads p2, and the callback's call finds the queue empty.
     */
    private void uploadImages() {
        AutoLogger.getInstance().log("checkImageLinkAndUpload");
        AppLogger.error(TAG, "--------checkImageLinkAndUpload----- ");

        // Also reached mid-queue once the last link has been used, so the remaining pictures go
        // through checkImages and requestImageLinks again.
        if (CollectionUtils.isListEmpty(imageLinkList)) {
            AutoLogger.getInstance().log("外链为空，获取外链");
            checkImages();
        } else {
            AutoLogger.getInstance().log("外链不为空：" + imageQueue.size());

            if (imageQueue.size() > 0) {
                ImageData recordInfo = imageQueue.poll();

                // The link is only peeked here; uploadImage removes it when the picture is
                // actually sent, so a skipped or empty picture does not consume a link.
                UploadInfo uploadInfo = imageLinkList.get(0);

                if (recordInfo != null && (TextUtils.isEmpty(recordInfo.getServerFileId()))) {
                    uploadImage(recordInfo, uploadInfo);
                    AutoLogger.getInstance().log("uploadImage" + uploadInfo.getFileId());

                } else {
                    // A null poll or a picture that already has a server id is skipped by
                    // recursing to the next picture.
                    uploadImages();
                }
            } else {
                // Reached once every queued picture has been taken off imageQueue.
                transcribeAudio();
                AutoLogger.getInstance().log("audioTranscript");
            }
        }
    }


    /**
     * Verifies that pictures uploaded earlier are still known to the server. The server ids of
     * queued pictures are posted, and the returned list is treated as the ids still valid; any
     * queued id missing from it marks that picture invalid. Example: queued ids A and B, response
     * [A]: B's server id is cleared and saved, and the record fails. With nothing to check, or
     * when every id passes, the flow goes on to fetch upload links.
     */
    private void checkImages() {
        List<String> fileIds = new ArrayList<>();
        // The braceless if wraps only the for loop.
        if (!CollectionUtils.isQueueEmpty(imageQueue))
            for (ImageData recordInfo : imageQueue) {
                if (!TextUtils.isEmpty(recordInfo.getServerFileId())) {
                    fileIds.add(recordInfo.getServerFileId());
                }
            }

        if (fileIds.isEmpty()) {
            WzhLog.e("zqz", "没有图片需要校验");
            AutoLogger.getInstance().log("没有图片需要校验");
            // No uploaded pictures to verify, so the flow goes straight to fetching upload links.
            requestImageLinks();
        } else {
            Disposable d = ApiClient.getInstance().postStringList(fileIds).subscribe(new ResultCallback<List<String>>() {
                @Override
                protected void onSuccess(List<String> checkedImages) {
                    // A null list fails the record instead of marking every picture invalid.
                    if (null == checkedImages) {
                        WzhLog.e("autozqz", "checkImages: 图片校验返回null, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null"));
                        stopCurrentTask();
                        return;
                    }
                    List<ImageData> invalidImageData = new ArrayList<>();
                    for (ImageData imageData : imageQueue) {
                        if (!TextUtils.isEmpty(imageData.getServerFileId()) && !checkedImages.contains(imageData.getServerFileId())) {
                            invalidImageData.add(imageData);
                        }
                    }
                    if (invalidImageData.isEmpty()) {
                        WzhLog.e("zqz", "校验通过");
                        AutoLogger.getInstance().log("校验通过");
                        requestImageLinks();
                    } else {
                        WzhLog.e("autozqz", "checkImages: 图片校验不通过, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null")
                                + ", invalidCount=" + invalidImageData.size());
                        for (ImageData imageData : invalidImageData) {
                            WzhLog.e("zqz", "校验不通过");
                            AutoLogger.getInstance().log("校验不通过");
                            // With the id cleared in storage, uploadImages treats the picture as
                            // not uploaded on a later attempt.
                            imageData.setServerFileId(null);
                            PictureDataManager.getInstance().savePicture(imageData);
                        }
                        // Reports the failed picture check as an analytics event named after the
                        // record.
                        reportRename();
                        showTransFailToast();
                        stopCurrentTask();
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    WzhLog.e("autozqz", "checkImages: 图片校验请求失败, fileId="
                            + (currentRecord != null ? currentRecord.getFileId() : "null")
                            + ", code=" + code + ", msg=" + msg);
                    showTransFailToast();
                    stopCurrentTask();
                }

            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    WzhLog.e("autozqz", "checkImages: 图片校验网络请求失败, fileId="
                            + (currentRecord != null ? currentRecord.getFileId() : "null"));
                    stopCurrentTask();
                }
            });
            if (compositeDisposable != null) {
                compositeDisposable.add(d);
            }
        }

    }

    /**
     * 上传音频
     */
    private void checkUpload() {
        // Start of the per-record pipeline: a record with no cloud file id goes straight to
        // upload, and one with an id first has that id checked so a stale id is dropped before
        // uploading.
        final String webFileId = currentRecord.getWebFileId();
        AppLogger.error(TAG, "--------checkUpload----- webFileId = " + webFileId);
        AutoLogger.getInstance().log("开启自动转写：" + currentRecord.toString());
        if (TextUtils.isEmpty(webFileId)) {
            uploadFile();
        } else {
            checkWebFileIdValidity();
        }
    }


    /**
     * 检测云端文件id是否有效
     */
    @SuppressLint("CheckResult")
    private void checkWebFileIdValidity() {
        // Sends the single cloud id to checkFiles; when the first result says the file is missing
        // the id is cleared so uploadFile starts from scratch. A null result or null result list
        // keeps the id and still uploads.
        AutoLogger.getInstance().log("检测webfile是否有效：");
        final String webFileId = currentRecord.getWebFileId();
        AppLogger.error(TAG, "--------checkUpcheckWebFileIdValidityload----- webFileId = " + webFileId);
        List<FileDto> fileDtos = new ArrayList<>();
        FileDto fileDto = new FileDto();
        fileDto.setFileId(webFileId);
        fileDtos.add(fileDto);
        Disposable d = ApiClient.getInstance().checkFiles(fileDtos).subscribe(new ResultCallback<FileCheckResults>() {
            @Override
            protected void onSuccess(FileCheckResults fileCheckResults) {
                if (null != fileCheckResults) {
                    if (null != fileCheckResults.getFileCheckResults()) {
                        if (!fileCheckResults.getFileCheckResults().get(0).isExits()) {
                            currentRecord.setWebFileId("");
                        }
                    }
                }
                // Upload follows every successful check; uploadFile sends the cloud id only when
                // it is still set.
                uploadFile();
            }

            @Override
            protected void onFailure(String code, String msg) {
                if ("200030".equals(code)) {    // 云端文件不存在，重置webfileid，走上传流程
                    WzhLog.e("autozqz", "checkWebFileIdValidity: 文件不存在(200030)，重新上传, fileId=" + currentRecord.getFileId());
                    currentRecord.setWebFileId("");
                    uploadFile();
                } else {
                    WzhLog.e("autozqz", "checkWebFileIdValidity: 校验webfile失败, code=" + code + ", msg=" + msg + ", fileId=" + currentRecord.getFileId());
                    AppLogger.error(TAG, "--------checkWebFileIdValidity----- fileProgress = ");
                    stopCurrentTask();
                }
            }

        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e("autozqz", "checkWebFileIdValidity: 网络请求失败, fileId="
                        + (currentRecord != null ? currentRecord.getFileId() : "null"));
                stopCurrentTask();
            }
        });
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
    }


    /**
     * 获取当前数据来源
     */
    private String getAudioFrom(RecordInfo currentRecord) {
        // Returns the record's own source string, or "APP_RECORD" when no record is passed.
        if (currentRecord == null)
            return "APP_RECORD";
        else
            return currentRecord.getAudioFromStr();
    }

    /**
     * Lazily creates the single shared manager with double-checked locking; instance is volatile
     * so another thread does not see a half-built object.
     */
    public static AudioAutoTransManager getInstance() {
        if (instance == null) {
            synchronized (AudioAutoTransManager.class) {
                if (instance == null) {
                    instance = new AudioAutoTransManager();
                }
            }
        }
        return instance;
    }

    private void reportRename() {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", (null == currentRecord) ? "" : currentRecord.getRemarkName());
        map.put("type", "录音");
        IDataUtils.reportEventInModule("AT01", "AT010006", map);
    }

    /**
     * Matches by file id, so a second RecordInfo object for the same recording counts as queued;
     * queued entries must have a non-null file id.
     */
    private boolean isRecordQueued(RecordInfo recordInfo) {
        for (RecordInfo item : uploadList) {
            if (item.getFileId().equals(recordInfo.getFileId())) {
                return true;
            }
        }
        return false;
    }

    


    /**
     * Builds the transcription order for currentRecord and emits it once. The stored copy from
     * RecordInfoManager supplies the latest name and hot words; the in-memory record supplies
     * cloud id, languages, marks and pictures. Any exception inside the try, including one from a
     * null stored copy, is logged and the bean is still emitted with the fields set up to that
     * point.
     */
    private void buildOrderRequest(ObservableEmitter emitter) throws Exception {
        AudioOrderRequestBean audioOrderRequestBean = new AudioOrderRequestBean();
        RecordInfo recordInfo = RecordInfoManager.getInstance().queryByFileId(currentRecord.getFileId());
        if(null != recordInfo) {
            currentRecord.setRemarkName(recordInfo.getRemarkName());
        }
        String orderName = currentRecord.getRemarkName();
        try {
            // The order's rtt id is the local file id with a fixed prefix.
            audioOrderRequestBean.setRttId("xftjapp_" + recordInfo.getFileId());
            audioOrderRequestBean.setFolderId(FolderManager.getFolderIdOf(currentRecord));
            audioOrderRequestBean.setLanguageTypeAbbr(currentRecord.getOriginLan());
            audioOrderRequestBean.setOrderName(orderName);
            // Hot words from the stored copy go in first; the in-memory record's hot words replace
            // them only when the stored copy already supplied some, so an empty stored value
            // leaves the order without hot words.
            if (!TextUtils.isEmpty(recordInfo.getHotWord())) {
                audioOrderRequestBean.setHotWords(recordInfo.getHotWord());
            }

            if (!TextUtils.isEmpty(audioOrderRequestBean.getHotWords()) && !TextUtils.isEmpty(currentRecord.getHotWord())) {
                audioOrderRequestBean.setHotWords(currentRecord.getHotWord());
            }

            HashMap<String, Object> map = new HashMap<>();
            // Per-file entry of the order: the cloud id returned by the upload, the display name
            // and the audio source.
            map.put("fileId", currentRecord.getWebFileId());
            map.put("fileName", orderName);
            map.put("audioFrom", getAudioFrom(currentRecord));
            // A recording that still has the default name "新录音" asks the server to generate a
            // title.
            if (currentRecord.getRemarkName().equals("新录音") && currentRecord.isFromRecord()) {
                map.put("smartTitleStrategy", "NEED_GENERATE");
            }
            if (HotWordManager.getInstance().getDefaultWord() != null) {
                map.put("keywordsId", HotWordManager.getInstance().getDefaultWord().getId());
            }
            if (!TextUtils.isEmpty(currentRecord.getRecordLc())) {
                map.put("recordLc", currentRecord.getRecordLc());
            }
            if (!TextUtils.isEmpty(audioOrderRequestBean.getHotWords())) {
                map.put("hotWords", audioOrderRequestBean.getHotWords());
            }

            // Recording marks for the file are merged and sent as the markPoints timestamps and
            // the suijiList marks.
            if (currentRecord != null) {
                RecordMarkData recordMarkData = RecordMarkOrderDataMerger.createDefault().
                        mergeAllMarks(currentRecord.getFileId());
                map.put("markPoints", recordMarkData.getTimestamps());
                map.put("suijiList", recordMarkData.getMarks());
            }
            ((List) audioOrderRequestBean.getFiles()).add(map);
            audioOrderRequestBean.setAutoDenoiseEnabled(true);

            if (!TextUtils.isEmpty(currentRecord.getTranslateLan())) {
                audioOrderRequestBean.setTranslateLanguageAbbr(currentRecord.getTranslateLan());
            }

            // Only pictures with a server id whose local file still exists and has data are
            // attached, each with its time offset and size.
            Queue<ImageData> imageDataList = PictureDataManager.getInstance().queryPictures(currentRecord.getFileId());
            for (ImageData image : imageDataList) {
                if (TextUtils.isEmpty(image.getServerFileId()) || !new File(image.getImagePath()).exists()
                        || new File(image.getImagePath()).length() == 0) {
                    continue;
                }
                AudioOrderRequestBean.ImageBean imageBean = new AudioOrderRequestBean.ImageBean();
                imageBean.setFileId(image.getServerFileId());
                imageBean.setTimeOffset(image.getTimeStamp());
                imageBean.setWidth(image.getImageW());
                imageBean.setHeight(image.getImageH());
                audioOrderRequestBean.getImages().add(imageBean);
            }
            AppLogger.error(TAG, "--------audioTranscript----- " + new Gson().toJson(audioOrderRequestBean));

        } catch (Exception e) {
            WzhLog.e("autozqz", "audioTranscript: 构建转写请求参数异常, fileId="
                    + (currentRecord != null ? currentRecord.getFileId() : "null"), e);
            AppLogger.debug("", "buildParam", e);
        }
        // Emitted outside the try, so a request is produced even after a build error; no
        // onComplete follows.
        emitter.onNext(audioOrderRequestBean);
    }

    


    /**
     * Decrements but never goes below zero: 2 becomes 1, 0 stays 0.
     */
    private static int decrementNonNegative(int value) {
        return Math.max(0, value - 1);
    }

    /**
     * Starts the head record 300 ms later on the main looper, after the service start has been
     * requested.
     */
    private void scheduleStart() {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(this::startUploadFlow, 300);
    }

    private void startUploadFlow() {
        startUploadCurrent();
    }

    /**
     * Fails the current record and moves on: the upload engine is detached and interrupted, the
     * auto-transcription status is cleared in memory and in storage if the record is stored, a
     * not-uploaded event with empty progress is posted, running is cleared, the record leaves the
     * queue and startProcess picks the next one. currentRecord must be non-null.
     */
    private void stopCurrentTask() {
        if (uploadTask != null && !uploadTask.isInterrupted()) {
            uploadTask.setListener(null);
            uploadTask.interrupt();
            uploadTask = null;
        }
        currentRecord.setAutoTranStatus("");
        if (RecordInfoManager.getInstance().queryByFileId(currentRecord.getFileId()) != null) {
            RecordInfoManager.getInstance().updateAutoTranStatus(currentRecord.getFileId(), "");
        }
        postTaskState(false, "", "");
        running = false;
        if (!CollectionUtils.isListEmpty(uploadList)) {
            removeRecordById(currentRecord.getFileId());
        }
        startProcess();
    }

    /**
     * Used when a record cannot start (no path, or a missing or empty file); clears running and
     * then fails the record like any other error.
     */
    private void abortTask() {
        running = false;
        stopCurrentTask();
    }

    /**
     * Success exit: drops the transcribed record from the queue and starts the next, leaving the
     * order state that submitTranscript saved in storage.
     */
    private void onUploadFinished() {
        removeRecordById(currentRecord.getFileId());
        AppLogger.debug(TAG, "----------" + new Gson().toJson(uploadList));
        running = false;
        startProcess();
    }

    /**
     * Requests a batch of 50 picture upload links through getLanguageList. Each UploadInfo carries
     * a file id and token that uploadImage puts into its upload request, and that file id becomes
     * the picture's server id on success. An empty or null batch fails the record, since
     * uploadImages would otherwise come straight back here with no links.
     */
    @SuppressLint("CheckResult")
    private void requestImageLinks() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uploadLinksNum", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, jsonParam.toString());
        Disposable d = ApiClient.getInstance().getLanguageList(body)
                .subscribe(new ResultCallback<List<UploadInfo>>() {
                    @Override
                    protected void onSuccess(List<UploadInfo> uploadInfoList) {
                        if (uploadInfoList != null && !uploadInfoList.isEmpty()) {
                            imageLinkList.addAll(uploadInfoList);
                            uploadImages();
                            AutoLogger.getInstance().log("checkImageLinkAndUpload");
                        } else {
                            WzhLog.e("autozqz", "requestImageLink: 获取图片外链返回null, fileId="
                                    + (currentRecord != null ? currentRecord.getFileId() : "null"));
                            stopCurrentTask();
                            AutoLogger.getInstance().log("nextRecordInfo");
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        WzhLog.e("autozqz", "requestImageLink: 获取图片外链失败, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null")
                                + ", code=" + code + ", msg=" + msg);
                        showTransFailToast();
                        stopCurrentTask();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        WzhLog.e("autozqz", "requestImageLink: 获取图片外链网络请求失败, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null"));
                        stopCurrentTask();
                    }
                });

        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
    }

    /**
     * Broadcasts the record's state on EventBus as an UploadTask titled with its file id. Callers
     * pass progress text in url ("100" before ordering, empty on failure) and the order id in path
     * after a successful order; of the calls here, only that success passes uploaded as true.
     */
    private void postTaskState(boolean uploaded, String url, String path) {
        UploadTask task = new UploadTask();
        task.setTitle(currentRecord.getFileId());
        task.setUrl(url);
        task.setUploaded(uploaded);
        task.setPath(path);
        EventBus.getDefault().post(task);
    }

    /**
     * Shows an information dialog on the top activity after an order is refused for insufficient
     * duration; nothing is shown if there is no live activity.
     */
    private void showNoTimeDialog() {
        Reference<Activity> mainActivityRef = ActivityStack.getTopActivityRef();
        if (null == mainActivityRef) {
            WzhLog.e("autozqz", "showNoTime: Activity弱引用为空");
            return;
        }
        Activity mainActivity = mainActivityRef.get();
        if (null != mainActivity) {
            TjDialog.Builder dialogBuilder = new TjDialog.Builder(mainActivity);
            dialogBuilder.setTitle("")
                    .setMessageText(ResourceUtils.getString(R.string.dialog_auto_transcript_no_time))
                    .setRightButtonText(ResourceUtils.getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            WzhLog.e("autozqz", "showNoTime: Activity为null");
        }
    }

    /**
     * Posts a short failure toast; no state is changed.
     */
    private void showTransFailToast() {
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.toast_auto_transcript_fail));
    }

    /**
     * Gatekeeper for the next record. An empty queue asks the service to stop; no network or a
     * flow already running returns without change, so the queue waits for a later call. Otherwise
     * the foreground service is started and the head record is scheduled, and if the service start
     * fails nothing is scheduled.
     */
    private void startProcess() {
        AppLogger.error(TAG, "--------start----- Thread.name  " + Thread.currentThread().getName());
        if (CollectionUtils.isListEmpty(uploadList)) {
            stopService();
            WzhLog.e("autozqz", "start: uploadList为空，停止流程");
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            WzhLog.e("autozqz", "start: 网络不可用，停止流程");
            return;
        }
        if (running) {
            WzhLog.e("autozqz", "start: 流程正在运行中，跳过");
            return;
        }
        if (!startTranscribeService()) return;
        scheduleStart();
    }

    /**
     * Conditions are checked again because the 300 ms delay lets the queue, network or running
     * flag change in between.
     */
    private void startUploadCurrent() {
        if (CollectionUtils.isListEmpty(uploadList) || !NetworkUtils.isNetworkConnected() || running) return;
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // running is set before the early exits below, so each branch has to reach resumeOrder,
        // abortTask, checkUpload or clearAndStop, which continue the flow or clear it again.
        running = true;
        currentRecord = uploadList.get(0);
        // A record that already has an order id in storage was ordered before; its stored order
        // state and keywords are pushed to RecordManager and it leaves the queue without
        // uploading.
        RecordInfo recordInfo = RecordInfoManager.getInstance().queryByFileId(currentRecord.getFileId());
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getOrderId())) {
            resumeOrder(recordInfo);
            return;
        }
        if (currentRecord == null || TextUtils.isEmpty(currentRecord.getPath())) {
            WzhLog.e("autozqz", "start: RecordInfo为空或path为空, fileId="
                    + (currentRecord != null ? currentRecord.getFileId() : "null"));
            abortTask();
            return;
        }
        // A record without a path was already aborted above; a missing or empty audio file is
        // reported with error code 5 and aborted without contacting the server.
        File recordFile = new File(currentRecord.getPath());
        if (!recordFile.exists() || recordFile.length() == 0) {
            WzhLog.e("autozqz", "start: 文件不存在或长度为0, path=" + currentRecord.getPath()
                    + ", exists=" + recordFile.exists() + ", length=" + recordFile.length());
            reportErrorCode(5);
            abortTask();
            return;
        }
        // Pictures are loaded once per record; uploadImages and checkImages work on this queue.
        imageQueue = PictureDataManager.getInstance().queryPictures(currentRecord.getFileId());
        // When the auto-transcription preference is false (its default), clearAndStop drops the
        // whole queue rather than only this record.
        boolean flag = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                PrefKeys.autoTranscriptSwitchKey, false);
        // Creates the upload cache entry with status "0" the first time a recording is processed;
        // uploadFile creates the same entry if it is missing by then.
        if (UploadCache.getInstance().getUploadEntity(currentRecord.getFileId()) == null) {
            UploadAudioEntity uploadAudioEntity = new UploadAudioEntity();
            uploadAudioEntity.setUploadFileId(currentRecord.getFileId());
            uploadAudioEntity.setUploadNetPath(UploadCache.getInstance().buildNetPath(currentRecord.getPath()));
            uploadAudioEntity.setUploadStatus("0");
            uploadAudioEntity.setDuration(currentRecord.getDuration());
            UploadCache.getInstance().saveUploadEntity(uploadAudioEntity);
        }
        if (flag) {
            checkUpload();
        } else {
            clearAndStop();
        }
    }

    /**
     * Starts AudioAutoTransService, as a foreground service on Android 8.0 and later.
     * foregroundStarts is raised before that call and lowered again, never below zero, if the call
     * throws, so a failed start leaves the counter as it was (0 → 1 → 0). Returning false keeps
     * startProcess from scheduling work.
     */
    private boolean startTranscribeService() {
        try {
            android.content.Context ctx = ElsaviaTjApplication.getAppContext();
            Intent serviceIntent = new Intent(ctx, AudioAutoTransService.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                AudioAutoTransService.foregroundStarts.incrementAndGet();
                ctx.startForegroundService(serviceIntent);
            } else {
                ctx.startService(serviceIntent);
            }
            return true;
        } catch (Exception startEx) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                AudioAutoTransService.foregroundStarts.updateAndGet(AudioAutoTransManager::decrementNonNegative);
            }
            WzhLog.e(TAG, "start AudioAutoTransService failed", startEx);
            return false;
        }
    }

    /**
     * Syncs the stored order state and keywords into RecordManager, removes the record from the
     * queue, clears running and moves on to the next record.
     */
    private void resumeOrder(RecordInfo recordInfo) {
        RecordManager.getInstance().updateOrderStatus(recordInfo.getFileId(), recordInfo.getOrderId(), recordInfo.getOrderState());
        RecordManager.getInstance().updateKeywords(recordInfo.getFileId(), recordInfo.getKeywords());
        removeRecordById(currentRecord.getFileId());
        running = false;
        if (!CollectionUtils.isListEmpty(uploadList)) {
            removeRecordById(currentRecord.getFileId());
        }
        startProcess();
    }

    /**
     * Asks the service to stop through stopIfIdle; whether it stops is decided by the service.
     */
    private void stopService() {
        AudioAutoTransService.stopIfIdle();
    }

    /**
     * 提交转写订单
     */
    @SuppressLint("CheckResult")
    private void submitTranscript(AudioOrderRequestBean audioOrderRequestBean) {
        // Places the order. On success the order id and state are saved on the record, an uploaded
        // event carrying the order id is posted and the next record starts. Code 200090 zeroes
        // both stored time quotas, shows the no-time dialog and drops the whole queue; other
        // failures fail only this record with error code 3.
        AppLogger.error(TAG, "--------transcript----- " + new Gson().toJson(audioOrderRequestBean));
        Disposable d = ApiClient.getInstance().submitAutoOrder(audioOrderRequestBean)
                .subscribe(new ResultCallback<AutoTransOrderDto>() {
                    @Override
                    protected void onSuccess(AutoTransOrderDto orderDto) {
                        AppLogger.error(TAG, "--------transcript-----onRtData  " + new Gson().toJson(orderDto));
                        if (orderDto != null) {
                            currentRecord.setOrderId(orderDto.getOrderId());
                            currentRecord.setAutoTranStatus("");
                            currentRecord.setOrderState(orderDto.getOrderStatus());
                            RecordInfoManager.getInstance().saveRecord(currentRecord);
                            postTaskState(true, "", orderDto.getOrderId());
                            onUploadFinished();
                        } else {
                            WzhLog.e("autozqz", "transcript: 转写返回data为null, fileId="
                                    + (currentRecord != null ? currentRecord.getFileId() : "null"));
                            reportErrorCode(3);
                            showTransFailToast();
                            stopCurrentTask();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        AppLogger.error(TAG, "--------transcript-----onRtFailure   code == " + code);
                        if ("200090".equals(code)) {    // 时长不足，清零时长并停止自动转写
                            WzhLog.e("autozqz", "transcript: 时长不足(200090), fileId="
                                    + (currentRecord != null ? currentRecord.getFileId() : "null"));
                            reportErrorCode(4);
                            QuotaManager.getInstance().saveRecordTime(ElsaviaTjApplication.getAppContext(), 0L);
                            QuotaManager.getInstance().saveEnjoyTime(ElsaviaTjApplication.getAppContext(), 0L);
                            showNoTimeDialog();
                            clearAndStop();
                        } else {
                            WzhLog.e("autozqz", "transcript: 转写失败, fileId="
                                    + (currentRecord != null ? currentRecord.getFileId() : "null")
                                    + ", code=" + code + ", msg=" + msg);
                            reportErrorCode(3);
                            showTransFailToast();
                            stopCurrentTask();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        WzhLog.e("autozqz", "transcript: 转写网络请求失败, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null"));
                        AppLogger.error(TAG, "--------transcript-----FailureConsumer   code == ");
                        stopCurrentTask();
                    }
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
    }

    
    /**
     * Starts the audio upload through HttpsUploadEngine with a JSON description of the file: name,
     * local path, the cached network path as audiouuid, duration, and the cloud id when there is
     * one. Results come back through onResult, which switches to the main activity's UI thread
     * before acting on them.
     */
    private void uploadFile() {
        AutoLogger.getInstance().log("开始上传文件");
        // The cached entry supplies the network path; it is created here with status "0" if
        // absent, the same way startUploadCurrent creates it.
        UploadAudioEntity uploadAudioEntity = UploadCache.getInstance().getUploadEntity(currentRecord.getFileId());
        if (uploadAudioEntity == null) {
            uploadAudioEntity = new UploadAudioEntity();
            uploadAudioEntity.setUploadFileId(currentRecord.getFileId());
            uploadAudioEntity.setUploadNetPath(UploadCache.getInstance().buildNetPath(currentRecord.getPath()));
            uploadAudioEntity.setUploadStatus("0");
            uploadAudioEntity.setDuration(currentRecord.getDuration());
            UploadCache.getInstance().saveUploadEntity(uploadAudioEntity);
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("audioName", currentRecord.getRemarkName());
            jsonObject.put("audioPath", currentRecord.getPath());
            jsonObject.put("audiouuid", uploadAudioEntity.getUploadNetPath());
            jsonObject.put("fileDuration", currentRecord.getDuration());
            if (!StringUtils2.isBlank(currentRecord.getWebFileId())) {
                jsonObject.put("fileId", currentRecord.getWebFileId());
            }
        } catch (Exception e) {
            AppLogger.debug("", "buildParam", e);
        }
        AppLogger.error(TAG, "--------uploadFile----- ");

        final UploadProgressCallback uploadProgressCallback = new UploadProgressCallback() {
            // Progress reports arrive through onResult and are handled in handleUploadProgress, so
            // this hook stays empty.
            @Override
            public void onUploadProgress(float fileProgress) {
            }

            @Override
            public void onResult(int errorCode, final OperationResult result, final int errMsg) {
                AutoLogger.getInstance().log("上传code：" + errorCode);
                // Results are handled only on the main activity's UI thread; with no reference at
                // all, error code 1 is reported and reset drops the whole queue and its tracked
                // requests.
                Reference<Activity> mainActivityRef = ActivityStack.getMainActivityRef();
                if (null == mainActivityRef) {
                    WzhLog.e("autozqz", "uploadFile onResult: Activity弱引用为空, fileId="
                            + (currentRecord != null ? currentRecord.getFileId() : "null")
                            + ", errorCode=" + errorCode);
                    reportErrorCode(1);
                    reset();
                    return;
                }
                Activity mainActivity = mainActivityRef.get();
                if (null != mainActivity) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != result) {
                                final BaseEntity entity = (BaseEntity) result;
                                AppLogger.error(TAG, "--------onResult----- " + new Gson().toJson(entity));
                                AppLogger.error(TAG, "--------postAudioFile----- Thread.name" + Thread.currentThread().getName());
                                if (entity != null) {
                                    AppLogger.error("code", "---" + entity.getRetCode());
                                    // A success code with an upload response is either a progress
                                    // or a completion report; handleUploadProgress tells them
                                    // apart by comparing uploaded bytes with the file size.
                                    if ("000000".equals(entity.getRetCode()) && result instanceof UploadAudioRespEntity) {
                                        AppLogger.error(TAG, "--------onResult----- " + new Gson().toJson(entity));
                                        handleUploadProgress((UploadAudioRespEntity) result);
                                    } else if ("200008".equals(entity.getRetCode())) {//上传出错，清除当前文件
                                        WzhLog.e("autozqz", "uploadFile onResult: 音频上传出错, fileId="
                                                + (currentRecord != null ? currentRecord.getFileId() : "null")
                                                + ", retCode=" + entity.getRetCode());
                                        reportErrorCode(1);
                                        stopCurrentTask();
                                    } else if ("200007".equals(entity.getRetCode())) {//重新校验音频时长
                                        AppLogger.error(TAG, "----------------- CODE = " + entity.getRetCode());
                                        retryCount = 0;
                                        checkAudioDuration();
                                    } else if ("999997".equals(entity.getRetCode()) || "100003".equals(entity.getRetCode())) {
                                        // 这两个返回码不做处理
                                    } else {
                                        // Any other code drops the whole queue and its tracked
                                        // requests through reset, then asks the service to stop.
                                        reset();
                                        stopService();
                                    }
                                } else {
                                    running = false;
                                    stopService();
                                }
                            } else {
                                WzhLog.e("autozqz", "uploadFile onResult: result为null, fileId="
                                        + (currentRecord != null ? currentRecord.getFileId() : "null")
                                        + ", errorCode=" + errorCode);
                                reportErrorCode(1);
                                stopCurrentTask();
                            }
                        }
                    });
                } else {
                    // The main activity has been collected; only this record fails, with error
                    // code 1.
                    reportErrorCode(1);
                    stopCurrentTask();
                }
            }

        };

        // If the engine fails to start, the exception is logged and the record is ended, so the
        // queue moves on.
        try {
            // The same callback is passed to the constructor and set as listener; stopCurrentTask
            // and reset clear the listener before interrupting the engine.
            uploadTask = new HttpsUploadEngine(ElsaviaTjApplication.getAppContext(), jsonObject.toString(), uploadProgressCallback);
            uploadTask.setListener(uploadProgressCallback);
            uploadTask.beginUpload();
        } catch (Exception e) {
            WzhLog.e("autozqz", "uploadFile: 启动上传异常, fileId="
                    + (currentRecord != null ? currentRecord.getFileId() : "null"), e);
            stopCurrentTask();
        }
    }

    /**
     * Uploads one picture through the given link and goes on with uploadImages after success,
     * server refusal or network failure alike; only success stores the link's file id as the
     * picture's server id. A file that exists but is empty is skipped without using the link,
     * while a missing file passes this check and is handed to UploadApi.
     */
    private void uploadImage(ImageData recordInfo, UploadInfo uploadInfo) {
        if (recordInfo == null)
            return;
        String path = recordInfo.getImagePath();
        if (new File(path).exists() && new File(path).length() == 0) {
            WzhLog.e("autozqz", "uploadImage: 图片文件长度为0, imagePath=" + path
                    + ", fileId=" + (currentRecord != null ? currentRecord.getFileId() : "null"));
            uploadImages();
            return;
        }
        if (imageLinkList != null) {
            // The link is taken out before the request, so a failed upload does not try the same
            // link again.
            imageLinkList.remove(uploadInfo);
        }
        // The link's file id and token go into the query of the whole-file upload request.
        UploadApi.uploadImage("https://upload.example/MediaStreamService/v1/", "files/wholeUpload?fileId="
                + uploadInfo.getFileId() + "&" + uploadInfo.getToken(), path, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call1, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // The body is read whole and parsed with Gson; a null body or unparsable JSON
                    // throws into the catch, which still moves on to the next picture.
                    String bodyString = new String(body.bytes());
                    UploadImageEntity entity = new Gson().fromJson(bodyString, UploadImageEntity.class);
                    if ("000000".equals(entity.getCode())) {
                        recordInfo.setServerFileId(uploadInfo.getFileId());
                        PictureDataManager.getInstance().savePicture(recordInfo);
                    } else {
                        WzhLog.e("autozqz", "uploadImage: 图片上传失败, fileId="
                                + (currentRecord != null ? currentRecord.getFileId() : "null")
                                + ", imagePath=" + path + ", code=" + entity.getCode());
                    }
                    uploadImages();
                } catch (Exception e) {
                    WzhLog.e("autozqz", "uploadImage: 图片上传处理响应异常, fileId="
                            + (currentRecord != null ? currentRecord.getFileId() : "null")
                            + ", imagePath=" + path, e);
                    e.printStackTrace();
                    uploadImages();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call1, Throwable t) {
                WzhLog.e("autozqz", "uploadImage: 图片上传网络请求失败, fileId="
                        + (currentRecord != null ? currentRecord.getFileId() : "null")
                        + ", imagePath=" + path, t);
                uploadImages();
            }
        });
    }

    /**
     * Reports a failed step as analytics event AT010003. Codes used here: 1 audio upload, 2
     * duration check, 3 order submission, 4 insufficient duration (200090), 5 missing or empty
     * audio file.
     */
    private void reportErrorCode(int code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", null == currentRecord ? "" : currentRecord.getRemarkName());
        map.put("code", code + "");
        map.put("type", "录音");
        IDataUtils.reportEventInModule("AT01", "AT010003", map);
    }

    /**
     * Reports upload progress; handleUploadProgress passes the uploaded byte count as pro, the
     * local file length as size and whether that length was reached as state.
     */
    private void reportProgress(String fileId, float pro, long size, boolean state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", null == currentRecord ? "" : currentRecord.getRemarkName());
        map.put("fileId", fileId);
        map.put("pro", pro + "");
        map.put("state", state + "");
        map.put("size", size + "");
        map.put("type", "录音");
        IDataUtils.reportEventInModule("AT01", "AT010004", map);
    }

    /**
     * Reports the final upload outcome for the given file id as a short text.
     */
    private void reportResult(String fileId, String state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", null == currentRecord ? "" : currentRecord.getRemarkName());
        map.put("fileId", fileId);
        map.put("info", state);
        map.put("type", "录音");
        IDataUtils.reportEventInModule("AT01", "AT010005", map);
    }

    /**
     * Adds one record: the contains check uses RecordInfo.equals and decides whether the add event
     * is sent, then addRecordInfos skips the record if a queued one shares its file id.
     * Exceptions, for example from a null record, are logged and swallowed.
     */
    public void addRecordInfo(RecordInfo recordInfo) {
        try {
            if (uploadList != null && !uploadList.contains(recordInfo)) {
                reportAddEvent(recordInfo.getRemarkName());
                List<RecordInfo> recordInfoList = new ArrayList<>();
                recordInfoList.add(recordInfo);
                addRecordInfos(recordInfoList);
            }
        } catch (Exception e) {
            WzhLog.e("autozqz", "addRecordInfo: 添加录音信息异常, fileId="
                    + (recordInfo != null ? recordInfo.getFileId() : "null"), e);
        }
    }

    /**
     * 添加多个录音到自动转写队列
     *
     * @param recordInfos 录音信息集合
     */
    public void addRecordInfos(List<RecordInfo> recordInfos) {
        // Appends records whose file id is not yet queued, keeping their order, and calls
        // startProcess only when at least one was added. Duplicates within the given list are not
        // filtered, because isRecordQueued checks only uploadList.
        if (recordInfos == null || recordInfos.isEmpty()) {
            return;
        }
        List<RecordInfo> newRecords = new ArrayList<>();
        if (uploadList != null && !CollectionUtils.isListEmpty(recordInfos)) {
            for (RecordInfo recordInfo : recordInfos) {
                if (!isRecordQueued(recordInfo)) {
                    newRecords.add(recordInfo);
                }
            }
        }
        if (!newRecords.isEmpty()) {
            uploadList.addAll(newRecords);
            startProcess();
        }
    }

    /**
     * Drops every queued record: clears each one's auto-transcription status in memory and
     * storage, empties the queue, posts a not-uploaded event for currentRecord and asks the
     * service to stop. currentRecord must be set. Unlike reset, it leaves compositeDisposable, the
     * image links and the upload engine as they are.
     */
    public void clearAndStop() {
        if (null != uploadList) {
            for (RecordInfo recordInfo : uploadList) {
                recordInfo.setAutoTranStatus("");
                RecordInfoManager.getInstance().updateAutoTranStatus(recordInfo.getFileId(), "");
            }
            uploadList.clear();
            UploadTask task = new UploadTask();
            task.setTitle(currentRecord.getFileId());
            task.setUploaded(false);
            EventBus.getDefault().post(task);
        }
        running = false;
        stopService();
    }

    /**
     * Hard stop: cancels tracked requests, empties the queue and the cached image links,
     * interrupts the audio upload and asks the service to stop. Nulling compositeDisposable also
     * makes a pending duration retry drop itself. Record statuses in storage are not changed here.
     */
    public void reset() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        if (uploadList != null) {
            uploadList.clear();
        }
        if (imageLinkList != null) {
            imageLinkList.clear();
        }
        if (uploadTask != null && !uploadTask.isInterrupted()) {
            uploadTask.setListener(null);
            uploadTask.interrupt();
            uploadTask = null;
        }
        running = false;
        stopService();
    }

    /**
     * Linear search by file id; fileId must be non-null.
     */
    public boolean containsFileId(String fileId) {
        if (uploadList == null || uploadList.isEmpty()) {
            return false;
        }
        for (RecordInfo recordInfo : uploadList) {
            if (fileId.equals(recordInfo.getFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resumes processing through the same checks as startProcess, so it does nothing while a flow
     * is running or the network is down.
     */
    public void continueUpload() {
        AppLogger.error(TAG, "--------continueUpload----- Thread.name  " + Thread.currentThread().getName());
        startProcess();
    }

    /**
     * Removing the record in progress cancels its tracked requests and then fails it through
     * stopCurrentTask, which removes it and starts the next; any other record is simply taken out
     * of the queue. fileId must be non-null.
     */
    public void removeRecordInfo(String fileId) {
        if (currentRecord != null && fileId.equals(currentRecord.getFileId())) {
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                compositeDisposable.clear();
                compositeDisposable = null;
            }
            stopCurrentTask();
        } else if (uploadList != null && uploadList.size() > 0) {
            Iterator<RecordInfo> iterator = uploadList.iterator();
            while (iterator.hasNext()) {
                RecordInfo item = iterator.next();
                if (fileId.equals(item.getFileId())) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isQueueEmpty() {
        return uploadList == null || uploadList.isEmpty();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Removes every queued entry with this id, not just the first; id must be non-null.
     */
    public void removeRecordById(String id) {
        if (uploadList != null && uploadList.size() > 0) {
            Iterator<RecordInfo> iterator = uploadList.iterator();
            while (iterator.hasNext()) {
                RecordInfo recordInfo = iterator.next();
                if (id.equals(recordInfo.getFileId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 处理上传进度和上传结果
     *
     * @param entity 上传响应实体
     */
    public void handleUploadProgress(UploadAudioRespEntity entity) {
        // Handles each success report from the upload engine. Progress is uploaded bytes over the
        // local file length, posted as a whole percentage capped at "99" so that "100" is posted
        // only by the order step. Example: 1,500,000 of 2,000,000 bytes gives 75.0, posted as
        // "75"; 2,000,000 gives 100, posted as "99", and also starts the duration check. A missing
        // or empty local file, or any exception, fails the record.
        try {
            AppLogger.error(TAG, "--------uploadProcess----- " + new Gson().toJson(entity));
            long length = 0;
            File recordFile = new File(currentRecord.getPath());
            if (recordFile.exists() && recordFile.isFile()) {
                length = recordFile.length();
            }
            if (length == 0) {
                WzhLog.e("autozqz", "uploadProcess: 文件长度为0, fileId="
                        + (currentRecord != null ? currentRecord.getFileId() : "null")
                        + ", path=" + (currentRecord != null ? currentRecord.getPath() : "null"));
                reportResult(currentRecord.getFileId(), "文件长度0了");
                stopCurrentTask();
            } else {
                // Float division keeps the fraction before scaling; the int cast then truncates,
                // so 99.6 shows as 99.
                float uploadProcess = (((float) entity.getUploadedSize() / length) * 100);
                int uploadSize = (int) uploadProcess;
                reportProgress(currentRecord.getFileId(), entity.getUploadedSize(), length, entity.getUploadedSize() >= length);
                UploadTask task = new UploadTask();
                task.setTitle(currentRecord.getFileId());
                task.setUrl(uploadSize >= 100 ? "99" : String.valueOf(uploadSize));
                task.setUploaded(false);
                EventBus.getDefault().post(task);
                // The first cloud id the server reports is stored on the record and written to
                // both record stores, so a later attempt can check it in checkUpload and send it
                // with the upload.
                if (!StringUtils2.isBlank(entity.getFileId())) {
                    if (StringUtils2.isBlank(currentRecord.getWebFileId())) {
                        currentRecord.setWebFileId(entity.getFileId());
                        app.data2.RecordManager.getInstance().updateWebFileId(currentRecord.getFileId(), entity.getFileId());
                        RecordManager.getInstance().updateWebFileId(currentRecord.getFileId(), entity.getFileId());
                    }
                }

                AppLogger.error(TAG, "--------uploadProcess----- fileProgress = " + uploadSize);
                if (entity.getUploadedSize() >= length) {
                    // Once everything is uploaded the engine reference is dropped without
                    // interrupting it, and retryCount starts from 0 for the duration polling.
                    if (uploadTask != null) {
                        uploadTask = null;
                    }
                    reportResult(currentRecord.getFileId(), "成功");
                    retryCount = 0;
                    checkAudioDuration();
                }
            }
        } catch (Exception e) {
            WzhLog.e("autozqz", "uploadProcess: 处理上传结果异常, fileId="
                    + (currentRecord != null ? currentRecord.getFileId() : "null"), e);
            stopCurrentTask();
        }
    }

}
