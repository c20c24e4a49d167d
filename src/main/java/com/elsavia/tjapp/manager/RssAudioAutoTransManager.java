/*
 * Runs a one-at-a-time queue that takes podcast recordings from local audio files to submitted
 * auto-transcription orders. Records enter recordInfos through addRecordInfo or addRecordInfos,
 * and tryStartTranscribe starts the service and then, after a short delay, has processFirstRecord
 * claim the queue head as currentRecordInfo and set processing so no second record starts. The
 * head then goes through web-file-id validation, audio upload with progress events, a polled
 * server duration check, image verification and upload from a pool of upload links, and finally
 * order building and submission. Most outcomes end in moveToNextRecord, removeCurrentAndNext or
 * release, which clear processing and, except release, try the next record.
 */
package com.elsavia.tjapp.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.customui.recordlayout.RecordFileReader;
import com.elsavia.tjapp.customui.recordlayout.RecordMark;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.AutoTransOrderDto;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.request.FileDto;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.FileCheckResultDtoEntity;
import com.elsavia.tjapp.entity.response.FileCheckResults;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.entity.response.UploadImageEntity;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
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
import app.upload.UploadApi;

import io.reactivex.ObservableEmitter;

import uploadcache.UploadCache;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*RSS -- 播客*/
public class RssAudioAutoTransManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private volatile static RssAudioAutoTransManager instance;
    /**
     * Number of extra duration checks allowed after the first one; with retryCount reset to 0
     * before the first check, the check runs at most four times per upload.
     */
    private static int maxRetry = 3;
    /**
     * Holds the in-flight network subscriptions of the current record. It is null until
     * processFirstRecord creates it, and release and deleteRecordInfo dispose and null it because
     * a disposed container would dispose anything added later; that is why every add call checks
     * for null.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    /**
     * Set by processFirstRecord when it claims the queue head and cleared when a record ends;
     * tryStartTranscribe and processFirstRecord both return early while it is true, so only one
     * record is in flight.
     */
    private boolean processing = false;
    /**
     * Audio upload engine of the current record; moveToNextRecord and release detach its listener
     * and interrupt it before dropping the reference.
     */
    private HttpsUploadEngine uploadThread;
    /**
     * Record being processed. It is taken from index 0 of recordInfos and stays referenced after
     * being removed from the queue, so the event and tracking helpers can still read it.
     */
    private RecordInfo currentRecordInfo;
    /**
     * Duration-check retries used for the current upload; set back to 0 right before each first
     * checkAudioDuration call.
     */
    private int retryCount = 0;
    /**
     * Pending records in arrival order. Index 0 is the next one processed, and a record stays in
     * the list while it is processed; it is removed by file id only when it finishes or is
     * dropped.
     */
    private List<RecordInfo> recordInfos = new ArrayList<>();
    /**
     * Pool of image upload slots filled by requestUploadLinks. uploadImage removes each slot it
     * sends to, and the pool is refilled only when empty; only release clears it, so leftover
     * slots carry over to the next record.
     */
    private List<UploadInfo> imageLinks = new ArrayList<>();
    /**
     * Images of the current record, loaded in processFirstRecord and consumed one per step by poll
     * in checkImageLinkAndUpload.
     */
    private Queue<ImageData> pendingImages;

    private RssAudioAutoTransManager() {
    }

    /**
     * Last stage of a record: the order request is built on an I/O thread and handled on the main
     * thread. The emitter sends one value and never completes, so onComplete has nothing to do; an
     * exception thrown by buildOrderParam outside its own try block reaches onError, which drops
     * the record with failure code 3.
     */
    private void startAudioTranscript() {
        AppLogger.error("RssAudioAutoTransManager", "--------audioTranscript----- ");
        io.reactivex.Observable.<AudioOrderRequestBean>create(emitter -> buildOrderParam(emitter)).compose(RxSchedulers.ioToMainTransformer()).subscribe(new io.reactivex.Observer<AudioOrderRequestBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(AudioOrderRequestBean audioOrderRequestBean) {
                //根据返回的参数上传数据
                postTranscribeEvent(false, "100", "");
                submitTranscript(audioOrderRequestBean);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.exception("", "buildParam", e);
                trackFailureCode(3);
                showTranscribeFailToast();
                moveToNextRecord();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void checkAudioDuration() {
        HashMap<String, Object> map = new HashMap<>();
        // Polls the duration state of the uploaded file by its web file id; the empty map is
        // passed as the extra request parameters.
        io.reactivex.disposables.Disposable disposable = ElsaviaApiClient.getInstance().getAudioDuration(currentRecordInfo.getWebFileId(), map).subscribe(new ResultCallback<GetAudioDurationEntity>() {
            @Override
            protected void onFailure(String code, String msg) {
                AppLogger.error("RssAudioAutoTransManager", "--------checkAudioCalculateDuration----- " +
                        "code = " + code + "  msg = " + msg);
                showTranscribeFailToast();
                trackFailureCode(2);
                moveToNextRecord();
            }

            @Override
            protected void onSuccess(GetAudioDurationEntity getAudioDurationEntity) {
                AppLogger.error("RssAudioAutoTransManager", "--------checkAudioCalculateDuration----- " +
                        "Thread.name  " + Thread.currentThread().getName());
                AppLogger.error("RssAudioAutoTransManager", "--------checkAudioCalculateDuration----- " +
                        new Gson().toJson(getAudioDurationEntity));

                if (null != getAudioDurationEntity) {
                    // Only status 2 lets the record move on to the image stage; every other status
                    // is polled again.
                    if (2 == getAudioDurationEntity.getStatus()) {
                        checkImageLinkAndUpload();
                        AutoLogger.getInstance().log("播客Rss - 校验OK。查看图片");
                    } else {
                        // Example: with maxRetry 3 the retries happen at retryCount 0, 1 and 2,
                        // each 3 seconds apart; at 3 the record is dropped with failure code 2.
                        if (retryCount < maxRetry) {
                            retryCount++;
                            // Captures the record so a delayed retry is skipped if the queue moved
                            // on or processing was cleared during the 3-second wait; the
                            // comparison is by reference.
                            final RecordInfo checkedRecord = currentRecordInfo;
                            // The no-argument Handler binds to the Looper of the thread running
                            // this callback, so the retry runs on that same thread.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (checkedRecord == currentRecordInfo && processing) {
                                        checkAudioDuration();
                                    }
                                }
                            }, 3000);
                        } else {
                            WzhLog.e("autozqz",
                                    "checkAudioCalculateDuration: 音频时长校验状态异常, fileId="
                                            + (currentRecordInfo != null ? currentRecordInfo.getFileId() : "null")
                                            + ", status=" + getAudioDurationEntity.getStatus());
                            trackFailureCode(2);
                            showTranscribeFailToast();
                            moveToNextRecord();
                        }
                    }
                } else {
                    trackFailureCode(2);
                    showTranscribeFailToast();
                    moveToNextRecord();
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                // Transport-level errors drop the record without the toast or failure tracking
                // that onFailure does.
                moveToNextRecord();
                AppLogger.error("RssAudioAutoTransManager", "--------checkAudioCalculateDuration----- onRtFailure");
            }
        });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }


    /**
     * Drives image upload one step at a time and is re-entered from every uploadImage callback.
     * With an empty slot pool it first verifies already uploaded images and fetches slots;
     * otherwise it polls the next pending image and uploads it only when it has no server file id.
     * When no images remain, the order is started. Example: three pending images where the second
     * already has a server id give upload, skip, upload, then startAudioTranscript.
     */
    private void checkImageLinkAndUpload() {
        AutoLogger.getInstance().log("播客Rss - checkImageLinkAndUpload");
        AppLogger.error("RssAudioAutoTransManager", "--------checkImageLinkAndUpload----- ");
        if (CollectionUtils.isListEmpty(imageLinks)) {
            AutoLogger.getInstance().log("播客Rss - 外链为空，获取外链");
            verifyUploadedImages();
        } else {
            // pendingImages was loaded by processFirstRecord before the upload stage began.
            AutoLogger.getInstance().log("播客Rss - 外链不为空：" + pendingImages.size());
            if (pendingImages.size() > 0) {
                ImageData image = pendingImages.poll();
                // Always uses the first slot; uploadImage removes it from the pool so the next
                // step gets another, except for an empty image file, whose slot stays and is
                // reused.
                UploadInfo uploadInfo = imageLinks.get(0);
                if (image != null && TextUtils.isEmpty(image.getServerFileId())) {
                    uploadImage(image, uploadInfo);
                    AutoLogger.getInstance().log("播客Rss - uploadImage" + uploadInfo.getFileId());
                } else {
                    // An image that already has a server id needs no upload, so the chain moves
                    // straight to the next one.
                    checkImageLinkAndUpload();
                }
            } else {
                startAudioTranscript();
                AutoLogger.getInstance().log("播客Rss - audioTranscript");
            }
        }

    }

    /**
     * Confirms with the server that images already marked as uploaded are still known there. The
     * server ids of the remaining pending images are sent, and the reply lists the ids still
     * known. If all are known, slots are fetched; otherwise each unknown image has its server id
     * cleared and saved so a later pass uploads it again, and this record is dropped. With no ids
     * to check, slots are fetched directly.
     */
    private void verifyUploadedImages() {
        List<String> fileIds = new ArrayList<>();
        if (!CollectionUtils.isQueueEmpty(pendingImages)) {
            for (ImageData image : pendingImages) {
                if (!TextUtils.isEmpty(image.getServerFileId())) {
                    fileIds.add(image.getServerFileId());
                }
            }
        }
        if (fileIds.isEmpty()) {
            WzhLog.e("zqz", "播客Rss - 没有图片需要校验");
            AutoLogger.getInstance().log("播客Rss - 没有图片需要校验");
            requestUploadLinks();
            return;
        }
        io.reactivex.disposables.Disposable disposable = ElsaviaApiClient.getInstance().postStringList(fileIds).subscribe(new ResultCallback<List<String>>() {
            @Override
            protected void onFailure(String code, String msg) {
                showTranscribeFailToast();
                moveToNextRecord();
            }

            @Override
            protected void onSuccess(List<String> imgIds) {
                // A null reply cannot be matched against the pending images, so the record is
                // dropped.
                if (null == imgIds) {
                    moveToNextRecord();
                    return;
                }
                List<ImageData> failImages = new ArrayList<>();
                for (ImageData image : pendingImages) {
                    // Example: pending ids A and B with a reply of [A] puts only the image with B
                    // into failImages.
                    if (!TextUtils.isEmpty(image.getServerFileId()) && !imgIds.contains(image.getServerFileId())) {
                        failImages.add(image);
                    }
                }
                if (failImages.isEmpty()) {
                    WzhLog.e("zqz", "播客Rss - 校验通过");
                    AutoLogger.getInstance().log("播客Rss - 校验通过");
                    requestUploadLinks();
                } else {
                    for (ImageData image : failImages) {
                        WzhLog.e("zqz", "播客Rss - 校验不通过");
                        AutoLogger.getInstance().log("播客Rss - 校验不通过");
                        // Clearing and saving the id makes checkImageLinkAndUpload treat the image
                        // as not uploaded the next time this record is queued.
                        image.setServerFileId(null);
                        PictureDataManager.getInstance().savePicture(image);
                    }
                    trackRemarkName();
                    showTranscribeFailToast();
                    moveToNextRecord();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                moveToNextRecord();
            }
        });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * With an empty web file id the upload starts at once; otherwise the id is validated first and
     * may be cleared before uploading.
     */
    private void checkUpload() {
        String webFileId = currentRecordInfo.getWebFileId();
        AppLogger.error("RssAudioAutoTransManager", "--------checkUpload----- webFileId = " + webFileId);
        //开启自动转写
        AutoLogger.getInstance().log("播客Rss - 开启自动转写：" + currentRecordInfo.toString());
        if (TextUtils.isEmpty(webFileId)) {
            uploadAudioFile();
        } else {
            checkWebFileIdValidity();
        }
    }

    /**
     * Sends the one web file id to checkFiles. On success the id is cleared only when the first
     * result reports it as not existing, and the upload follows either way, reusing the id when it
     * still exists.
     */
    @SuppressLint("CheckResult")
    private void checkWebFileIdValidity() {
        AutoLogger.getInstance().log("播客Rss - 检测webfile是否有效：");
        String webFileId = currentRecordInfo.getWebFileId();
        AppLogger.error("RssAudioAutoTransManager", "--------checkUpcheckWebFileIdValidityload----- webFileId = " + webFileId);
        List<FileDto> fileDtoList = new ArrayList<>();
        FileDto fileDto = new FileDto();
        fileDto.setFileId(webFileId);
        fileDtoList.add(fileDto);
        io.reactivex.disposables.Disposable disposable = ElsaviaApiClient.getInstance().checkFiles(fileDtoList).subscribe(new ResultCallback<FileCheckResults>() {
            @Override
            protected void onFailure(String code, String msg) {
                // Code 200030 is handled like a missing file: the id is cleared and the audio is
                // uploaded again; every other failure code drops the record.
                if ("200030".equals(code)) {
                    currentRecordInfo.setWebFileId("");
                    uploadAudioFile();
                    return;
                }
                AppLogger.error("RssAudioAutoTransManager", "--------checkWebFileIdValidity----- fileProgress = ");
                moveToNextRecord();
            }

            @Override
            protected void onSuccess(FileCheckResults responseEntity) {
                if (responseEntity != null && responseEntity.getFileCheckResults() != null) {
                    FileCheckResultDtoEntity fileCheckResultDto = responseEntity.getFileCheckResults().get(0);
                    if (!fileCheckResultDto.isExits()) {
                        currentRecordInfo.setWebFileId("");
                    }
                }

                uploadAudioFile();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                moveToNextRecord();
            }
        });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Starts the audio upload through HttpsUploadEngine with a JSON description of the record. The
     * UploadCache entry keyed by the local file id supplies the net path sent as audiouuid, and
     * the web file id is only sent when non-blank. All results arrive through the callback, which
     * moves to the main thread before acting on them.
     */
    private void uploadAudioFile() {
        AutoLogger.getInstance().log("播客Rss - 开始上传文件");
        UploadAudioEntity audio = UploadCache.getInstance().getUploadEntity(currentRecordInfo.getFileId());
        // Built only when the cache has no entry, so an existing entry keeps its net path and
        // status.
        if (audio == null) {
            audio = new UploadAudioEntity();
            audio.setUploadFileId(currentRecordInfo.getFileId());
            audio.setUploadNetPath(UploadCache.getInstance().buildNetPath(currentRecordInfo.getPath()));
            audio.setUploadStatus("0");  //添加默认状态 未上传
            audio.setDuration(currentRecordInfo.getDuration());
            UploadCache.getInstance().saveUploadEntity(audio);
        }

        JSONObject uploadParams = new JSONObject();
        try {
            uploadParams.put("audioName", currentRecordInfo.getRemarkName());
            uploadParams.put("audioPath", currentRecordInfo.getPath());
            uploadParams.put("audiouuid", audio.getUploadNetPath());
            uploadParams.put("fileDuration", currentRecordInfo.getDuration());
            // Blank means null, empty or whitespace here, so only a real web file id is sent to
            // the engine.
            if (!StringUtils2.isBlank(currentRecordInfo.getWebFileId())) {
                uploadParams.put("fileId", currentRecordInfo.getWebFileId());
            }
        } catch (Exception e) {
            // A JSON error leaves the parameters partly filled; the upload still starts with
            // whatever was put.
            AppLogger.exception("", "buildParam", e);
        }
        AppLogger.error("RssAudioAutoTransManager", "--------uploadFile----- ");
        UploadProgressCallback callback = new UploadProgressCallback() {
            @Override
            public void onResult(int status, OperationResult result, int dateLength) {
                AutoLogger.getInstance().log("播客Rss - 上传code：" + status);
                AppLogger.debug("RssAudioAutoTransManager", "onResult-----" + status);
                // 上传回调可能来自后台线程，通过 Activity 切回主线程处理
                Reference mainRef = ActivityStack.getMainActivityRef();
                // Without the main activity there is no UI thread to switch to, so the whole
                // manager is released instead of just dropping the record.
                if (mainRef == null) {
                    AppLogger.debug("RssAudioAutoTransManager", "onResult---222--" + status);
                    trackFailureCode(1);
                    release();
                    return;
                }
                Activity activity = (Activity) mainRef.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result drops the record with failure code 1.
                            if (result == null) {
                                trackFailureCode(1);
                                AppLogger.debug("RssAudioAutoTransManager", "onResult---111--" + status);
                                moveToNextRecord();
                                return;
                            }

                            BaseEntity localBaseEntity = (BaseEntity) result;
                            AppLogger.error("RssAudioAutoTransManager", "--------onResult----- " + new Gson().toJson(localBaseEntity));
                            AppLogger.error("RssAudioAutoTransManager", "--------postAudioFile----- Thread.name" + Thread.currentThread().getName());

                            if (localBaseEntity != null) {
                                AppLogger.error("code", "---" + localBaseEntity.getRetCode());
                                // The instanceof check keeps a success code on another entity type
                                // from reaching uploadProcess; such a reply falls through the
                                // chain to the codes below.
                                if ("000000".equals(localBaseEntity.getRetCode()) && result instanceof UploadAudioRespEntity) {
                                    UploadAudioRespEntity respEntity = (UploadAudioRespEntity) result;
                                    AppLogger.error("RssAudioAutoTransManager", "--------onResult--2--- " + new Gson().toJson(localBaseEntity));
                                    uploadProcess(respEntity);
                                } else if ("200008".equals(localBaseEntity.getRetCode())) {
                                    trackFailureCode(1);
                                    moveToNextRecord();
                                    AppLogger.error("RssAudioAutoTransManager", "--------onResult--3--- " + new Gson().toJson(localBaseEntity));
                                } else if ("200007".equals(localBaseEntity.getRetCode())) {
                                    AppLogger.error("RssAudioAutoTransManager", "--------onResult--4--- " + new Gson().toJson(localBaseEntity));
                                    // Resets the retry budget before the duration polling begins.
                                    retryCount = 0;
                                    checkAudioDuration();
                                } else if ("999997".equals(localBaseEntity.getRetCode()) ||
                                        "100003".equals(localBaseEntity.getRetCode())) {
                                    // 这两种返回码不做处理
                                } else {
                                    // release clears the queue and all state, so nothing further
                                    // runs until new records are added.
                                    stopAudioService();
                                    release();
                                    AppLogger.error("RssAudioAutoTransManager", "--------onResult--5--- " + new Gson().toJson(localBaseEntity));
                                }
                            } else {

                                // The entity was cast from a non-null result, so this branch still
                                // clears processing and stops the service before moving on.
                                processing = false;
                                stopAudioService();
                                AppLogger.error("RssAudioAutoTransManager", "--------onResult--6--- " + new Gson().toJson(localBaseEntity));
                                moveToNextRecord();
                            }

                            return;
                        }
                    });
                } else {
                    trackFailureCode(1);
                    moveToNextRecord();
                }

            }

            @Override
            public void onUploadProgress(float arg1) {

            }
        };
        try {
            // The same callback goes to the constructor and to setListener; setListener(null) is
            // what moveToNextRecord and release use to detach it.
            uploadThread = new HttpsUploadEngine(ElsaviaTjApplication.getAppContext(), uploadParams.toString(), callback);
            uploadThread.setListener(callback);
            uploadThread.beginUpload();
        } catch (Exception e) {
            // An engine that cannot be created or started drops the record with failure code 1.
            AppLogger.exception("", "uploadAudioFile", e);
            trackFailureCode(1);
            moveToNextRecord();
        }
    }

    /**
     * Uploads one image file to the slot in uploadInfo and always continues with
     * checkImageLinkAndUpload, whether the request fails, succeeds or returns an unexpected body.
     * Code 000000 stores the slot's file id as the image's server id and saves it, so
     * buildOrderParam attaches the image and later passes skip it.
     */
    private void uploadImage(ImageData imageData, UploadInfo uploadInfo) {
        if (imageData != null) {
            String path = imageData.getImagePath();
            // An existing but empty file is skipped before the slot is taken, so the slot stays in
            // the pool.
            if (new File(path).exists() && new File(path).length() == 0) {
                checkImageLinkAndUpload();
                return;
            }
            if (imageLinks != null) {
                // The slot leaves the pool before the request, so it is not handed to another
                // image even if this upload fails.
                imageLinks.remove(uploadInfo);
            }
            String httpsAddressPrefix = "https://media.example/MediaStreamService/v1/";
            // The upload path carries the slot's file id and its token as query parameters.
            UploadApi.uploadImage(httpsAddressPrefix, "files/wholeUpload?fileId=" +
                    uploadInfo.getFileId() + "&" + uploadInfo.getToken(), path, new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //上传异常，上传下一张
                    checkImageLinkAndUpload();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody body = response.body();
                        // A null body or unparsable JSON throws here and lands in the catch, which
                        // also moves on to the next image.
                        String result = new String(body.bytes());
                        UploadImageEntity entity = new Gson().fromJson(result, UploadImageEntity.class);
                        if ("000000".equals(entity.getCode())) {
                            imageData.setServerFileId(uploadInfo.getFileId());
                            PictureDataManager.getInstance().savePicture(imageData);
                        }
                        checkImageLinkAndUpload();
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkImageLinkAndUpload();
                    }

                }
            });
        }
    }

    /**
     * A null record falls back to APP_RECORD; otherwise the record supplies its own source string.
     */
    private String getAudioFrom(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return "APP_RECORD";
        }
        return recordInfo.getAudioFromStr();
    }

    /**
     * Checks once without the lock and again inside it, so only the first callers pay for
     * synchronization.
     */
    public static RssAudioAutoTransManager getInstance() {
        if (instance == null) {
            synchronized (RssAudioAutoTransManager.class) {
                if (instance == null) {
                    instance = new RssAudioAutoTransManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports a failure event for the current record. By the call sites: 1 upload stage, 2
     * duration check, 3 order build or submit, 4 quota exhausted, 5 missing or empty audio file.
     */
    private void trackFailureCode(int code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", currentRecordInfo != null ? currentRecordInfo.getRemarkName() : "");
        map.put("code", "" + code);
        map.put("type", "播客");
        IDataUtils.reportEventInModule("AT01", "AT010003", map);
    }

    /**
     * Reports one upload progress reply; state is true once the uploaded size reaches the local
     * file length.
     */
    private void trackUploadProgress(String id, float fileProgress, long length, boolean state) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", currentRecordInfo != null ? currentRecordInfo.getRemarkName() : "");
        map.put("fileId", id);
        map.put("pro", "" + fileProgress);
        map.put("state", "" + state);
        map.put("size", "" + length);
        map.put("type", "播客");
        IDataUtils.reportEventInModule("AT01", "AT010004", map);
    }

    /**
     * Reports the final outcome of the audio upload with a free-text info string.
     */
    private void trackUploadResult(String id, String info) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", currentRecordInfo != null ? currentRecordInfo.getRemarkName() : "");
        map.put("fileId", id);
        map.put("info", info);
        map.put("type", "播客");
        IDataUtils.reportEventInModule("AT01", "AT010005", map);
    }

    /**
     * Reports that images of the current record failed server verification.
     */
    private void trackRemarkName() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", currentRecordInfo != null ? currentRecordInfo.getRemarkName() : "");
        map.put("type", "播客");
        IDataUtils.reportEventInModule("AT01", "AT010006", map);
    }

    /**
     * Reports that a record was queued, keyed by its display name.
     */
    private void trackRecordAdded(String fileName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", fileName);
        map.put("type", "播客");
        IDataUtils.reportEventInModule("AT01", "AT010002", map);
    }


    /**
     * Queues one record. The contains check uses RecordInfo.equals, and addRecordInfos filters
     * again by file id, so a record whose file id is already queued is not added twice. Any
     * exception clears processing and restarts the queue so the manager does not stay in the busy
     * state.
     */
    public void addRecordInfo(RecordInfo recordInfo) {
        try {
            if (recordInfos != null && !recordInfos.contains(recordInfo)) {
                trackRecordAdded(recordInfo.getRemarkName());
                List<RecordInfo> list = new ArrayList<>();
                list.add(recordInfo);
                addRecordInfos(list);
            }

        } catch (Exception e) {
            WzhLog.e("addRecordInfo", e.getLocalizedMessage() + "");
            processing = false;
            tryStartTranscribe();
        }

    }


    /**
     * Appends the records whose file id is not yet queued; each entry is compared only with the
     * existing queue, not with other entries of the same list. The queue is only kicked when
     * something was added, and tryStartTranscribe does nothing while a record is in flight.
     */
    public void addRecordInfos(List<RecordInfo> newInfos) {
        if (newInfos == null || newInfos.isEmpty()) {
            return;
        }

        List<RecordInfo> recordInfos2 = new ArrayList<>();
        if (recordInfos != null && !CollectionUtils.isListEmpty(newInfos)) {
            for (RecordInfo recordInfo : newInfos) {
                if (!containsRecord(recordInfo)) {
                    recordInfos2.add(recordInfo);
                }
            }
        }
        if (!recordInfos2.isEmpty()) {
            recordInfos.addAll(recordInfos2);
            tryStartTranscribe();
        }
    }

    /**
     * Empties the queue after the quota runs out: each queued record has its auto-transcription
     * status cleared in memory and in the DAO, and one event marked uploaded is posted for the
     * current record. currentRecordInfo must be non-null when the queue list exists.
     */
    public void clearRecords() {
        if (recordInfos != null) {
            for (RecordInfo info : recordInfos) {
                info.setAutoTranStatus("");
                RecordInfoManager.getInstance().updateAutoTranStatus(info.getFileId(), "");
            }
            recordInfos.clear();
            UploadTask task = new UploadTask();
            task.setTitle(currentRecordInfo.getFileId());
            task.setUploaded(true);
            EventBus.getDefault().post(task);
        }
        processing = false;
        stopAudioService();
    }

    /**
     * Stops everything: disposes and nulls the subscription container so processFirstRecord makes
     * a new one, clears the queue and slot pool, detaches and interrupts the upload engine, clears
     * processing and asks the service to stop. currentRecordInfo and pendingImages keep their
     * values.
     */
    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        if (recordInfos != null) {
            recordInfos.clear();
        }
        if (imageLinks != null) {
            imageLinks.clear();
        }
        if (uploadThread != null) {
            // The engine is detached and dropped only when not already interrupted; an interrupted
            // engine keeps its reference until the next upload replaces it.
            if (!uploadThread.isInterrupted()) {
                uploadThread.setListener(null);
                uploadThread.interrupt();
                uploadThread = null;
            }
        }

        processing = false;
        stopAudioService();
    }

    /**
     * Linear search by local file id; fileId must be non-null.
     */
    public boolean hasRecordInfo(String fileId) {
        if (recordInfos != null && recordInfos.size() > 0) {
            for (RecordInfo info : recordInfos) {
                if (fileId.equals(info.getFileId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search keyed on the input's file id; every queued record needs a non-null file id.
     */
    private boolean containsRecord(RecordInfo input) {
        for (RecordInfo info : recordInfos) {
            if (info.getFileId().equals(input.getFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-runs tryStartTranscribe, which returns early without network or while a record is in
     * flight.
     */
    public void continueUpload() {
        AppLogger.error("RssAudioAutoTransManager", "--------continueUpload----- Thread.name  " + Thread.currentThread().getName());
        tryStartTranscribe();
    }

    /**
     * For the current record, its pending requests are disposed first so none of their callbacks
     * act on it later, then moveToNextRecord removes it and starts the next. A queued record that
     * has not started is just removed. fileId must be non-null.
     */
    public void deleteRecordInfo(String fileId) {
        AppLogger.error("RssAudioAutoTransManager", "--------deleteRecordInfo--1--- mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));
        if (currentRecordInfo != null && fileId.equals(currentRecordInfo.getFileId())) {
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                compositeDisposable.clear();
                compositeDisposable = null;
            }
            AppLogger.error("RssAudioAutoTransManager", "--------deleteRecordInfo---2-- mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));
            moveToNextRecord();
        } else if (recordInfos != null && recordInfos.size() > 0) {
            for (Iterator<RecordInfo> iterator = recordInfos.iterator(); iterator.hasNext(); ) {
                RecordInfo info = iterator.next();
                if (fileId.equals(info.getFileId())) {
                    iterator.remove();
                    AppLogger.error("RssAudioAutoTransManager", "--------deleteRecordInfo---3-- mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));
                }
            }
        }
    }

    public boolean isRecordQueueEmpty() {
        return recordInfos == null || recordInfos.isEmpty();
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Removes every queued entry with this file id through the iterator, which avoids a
     * concurrent-modification error during the loop.
     */
    public void removeAudio(String fileId) {
        AppLogger.error("RssAudioAutoTransManager", "--------removeAudio--1--- mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));
        if (recordInfos != null && recordInfos.size() > 0) {
            for (Iterator<RecordInfo> iterator = recordInfos.iterator(); iterator.hasNext(); ) {
                RecordInfo info = iterator.next();
                if (fileId.equals(info.getFileId())) {
                    AppLogger.error("RssAudioAutoTransManager", "--------removeAudio---2-- mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));
                    iterator.remove();
                }
            }
        }
        AppLogger.error("RssAudioAutoTransManager", "--------removeAudio---3-- mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));
    }

    /**
     * Handles one upload reply. Progress is uploaded bytes over local file length as a whole
     * percent, posted as at most 99. Example: 512000 of 1024000 bytes gives 50; 1024000 of 1024000
     * gives 100, posted as 99, and starts the duration check. The first server file id seen is
     * stored in memory and in both record stores, so a later pass validates it instead of starting
     * blank.
     */
    public void uploadProcess(UploadAudioRespEntity respEntity) {
        try {
            AppLogger.error("RssAudioAutoTransManager", "--------uploadProcess----- " + new Gson().toJson(respEntity));
            long fileLength = 0;
            File fileInfo = new File(currentRecordInfo.getPath());
            if (fileInfo.exists() && fileInfo.isFile()) {
                fileLength = fileInfo.length();
            }
            // A missing or empty local file leaves the length at 0, which cannot yield a
            // percentage, so the record is dropped.
            if (fileLength != 0) {
                float fileProgress = respEntity.getUploadedSize();
                int percent = (int) (fileProgress / fileLength * 100);
                trackUploadProgress(currentRecordInfo.getFileId(),
                        fileProgress, fileLength, fileProgress >= fileLength);
                // update progress
                UploadTask task = new UploadTask();
                task.setTitle(currentRecordInfo.getFileId());
                task.setUrl(percent >= 100 ? "99" : String.valueOf(percent));
                task.setUploaded(false);
                EventBus.getDefault().post(task);
                // The web file id is written only while the record has none, so later replies
                // cannot overwrite it.
                if (!StringUtils2.isBlank(respEntity.getFileId()) && StringUtils2.isBlank(currentRecordInfo.getWebFileId())) {
                    currentRecordInfo.setWebFileId(respEntity.getFileId());
                    // 更新DAO 的fileId
                    app.data2.RecordManager.getInstance().updateWebFileId(currentRecordInfo
                            .getFileId(), respEntity.getFileId());
                    RecordManager.getInstance().updateWebFileId(currentRecordInfo.getFileId(), respEntity.getFileId());
                }
                AppLogger.error("RssAudioAutoTransManager", "--------uploadProcess----- fileProgress = " + percent);
                if (fileProgress >= fileLength) {
                    if (uploadThread != null) {
                        // Once all bytes are reported, the engine reference is dropped without
                        // interrupting it.
                        uploadThread = null;
                    }
                    trackUploadResult(currentRecordInfo.getFileId(), "成功");
                    retryCount = 0;
                    checkAudioDuration();
                }
            } else {
                trackUploadResult(currentRecordInfo.getFileId(), "文件长度0了");
                moveToNextRecord();
            }
        } catch (Exception e) {
            // Any exception, such as a null path or response, drops the record.
            moveToNextRecord();
        }
    }


    /**
     * Builds the order request for the current record. The display name is refreshed from the DAO
     * first, and files, images, languages and hot words are filled from both copies of the record.
     * Errors inside the try are logged, and a partly filled request is still emitted.
     */
    private void buildOrderParam(ObservableEmitter<AudioOrderRequestBean> emitter) throws Exception {
        AudioOrderRequestBean param = new AudioOrderRequestBean();
        // 查询最新的录音对象
        RecordInfo record = RecordInfoManager.getInstance().queryByFileId(currentRecordInfo.getFileId());
        if (record != null) {
            currentRecordInfo.setRemarkName(record.getRemarkName());
        }
        String downloadFile = currentRecordInfo.getRemarkName();
        try {
            param.setFolderId(FolderManager.getFolderIdOf(currentRecordInfo));
            param.setLanguageTypeAbbr(currentRecordInfo.getOriginLan());
            param.setOrderName(downloadFile);
            // Hot words come from the DAO record; the in-memory record's hot words replace them
            // only when the DAO already had some. Example: DAO a and memory b gives b; DAO empty
            // and memory b gives none.
            if (record != null && !TextUtils.isEmpty(record.getHotWord())) {
                param.setHotWords(record.getHotWord());
            }
            if (!TextUtils.isEmpty(param.getHotWords())) {
                if (!TextUtils.isEmpty(currentRecordInfo.getHotWord())) {
                    param.setHotWords(currentRecordInfo.getHotWord());
                }
            }
            HashMap<String, Object> mapObj = new HashMap<>();
            mapObj.put("fileId", currentRecordInfo.getWebFileId());
            mapObj.put("fileName", downloadFile);
            mapObj.put("audioFrom", getAudioFrom(currentRecordInfo));
            // Only a record still named 新录音 that came from recording asks for a generated title.
            if (currentRecordInfo.getRemarkName().equals("新录音")) {
                if (currentRecordInfo.isFromRecord()) {
                    mapObj.put("smartTitleStrategy", "NEED_GENERATE");
                }

            }
            // The user's default hot-word set, when there is one, is referenced by its id.
            if (HotWordManager.getInstance().getDefaultWord() != null) {
                mapObj.put("keywordsId", HotWordManager.getInstance().getDefaultWord().getId());
            }
            if (!TextUtils.isEmpty(currentRecordInfo.getRecordLc())) {
                mapObj.put("recordLc", currentRecordInfo.getRecordLc());
            }
            if (!TextUtils.isEmpty(param.getHotWords())) {
                mapObj.put("hotWords", param.getHotWords());
            }
            if (currentRecordInfo != null) {
                // Mark points are sent as click times only, while the notes below also carry their
                // text.
                List<RecordPoint> recordPoints = new RecordFileReader().readPoints(currentRecordInfo.getFileId()).records;
                List<Long> markPointList = new ArrayList<>();
                for (int i = 0; i < recordPoints.size(); i++) {
                    markPointList.add(recordPoints.get(i).clickTime);
                }
                mapObj.put("markPoints", markPointList);
            }
            if (currentRecordInfo != null) {
                List<RecordPoint> recordStickies = new RecordFileReader().readNotes(currentRecordInfo.getFileId()).records;
                List<RecordMark> suijiList = new ArrayList<>();
                for (int i = 0; i < recordStickies.size(); i++) {
                    suijiList.add(new RecordMark(recordStickies.get(i).clickTime, recordStickies.get(i).text));
                }
                mapObj.put("suijiList", suijiList);
            }
            ((List) param.getFiles()).add(mapObj);
            // Denoising is requested for every order.
            param.setAutoDenoiseEnabled(true);
            if (!TextUtils.isEmpty(currentRecordInfo.getTranslateLan())) {
                param.setTranslateLanguageAbbr(currentRecordInfo.getTranslateLan());
            }
            // Only images with a server id whose local file still exists and is non-empty are
            // attached, each with its time offset, width and height.
            Queue<ImageData> imageDataList = PictureDataManager.getInstance().queryPictures(currentRecordInfo.getFileId());
            for (ImageData imageData : imageDataList) {
                if (!TextUtils.isEmpty(imageData.getServerFileId())) {
                    File file = new File(imageData.getImagePath());
                    if (file.exists() && file.length() != 0) {
                        AudioOrderRequestBean.ImageBean imageBean = new AudioOrderRequestBean.ImageBean();
                        imageBean.setFileId(imageData.getServerFileId());
                        imageBean.setTimeOffset(imageData.getTimeStamp());
                        imageBean.setWidth(imageData.getImageW());
                        imageBean.setHeight(imageData.getImageH());
                        param.getImages().add(imageBean);
                    }
                }
            }
            AppLogger.error("RssAudioAutoTransManager", "--------audioTranscript----- " + new Gson().toJson(param));
        } catch (Exception e) {
            AppLogger.exception("", "buildParam", e);
        }

        // Emitted after the try, so even a failed build sends a request.
        emitter.onNext(param);//实现上发下的功能，下游接受数据进行对应的处理。
    }


    private void startProcessing() {
        processFirstRecord();
    }

    /**
     * Undoes a counter increment without going below zero: 1 gives 0 and 0 stays 0.
     */
    private static int decrementNonNegative(int current) {
        return Math.max(0, current - 1);
    }

    /**
     * Common exit for a dropped or skipped record: stops the upload engine, clears the
     * auto-transcription status in memory and, if the record is stored, in the DAO, posts an event
     * with empty progress, clears processing, removes the record from the queue and tries the
     * next. currentRecordInfo must be non-null.
     */
    private void moveToNextRecord() {
        AppLogger.error("RssAudioAutoTransManager", "--------nextRecordInfo----- " + "mCurrentRecordInfo = " + new Gson().toJson(currentRecordInfo));

        if (uploadThread != null) {
            if (!uploadThread.isInterrupted()) {
                uploadThread.setListener(null);
                uploadThread.interrupt();
                uploadThread = null;
            }
        }
        currentRecordInfo.setAutoTranStatus("");
        // 更新DAO Status
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(currentRecordInfo.getFileId());
        if (info != null) {
            RecordInfoManager.getInstance().updateAutoTranStatus(currentRecordInfo.getFileId(), "");
        }
        postTranscribeEvent(false, "", "");
        processing = false;
        if (!CollectionUtils.isListEmpty(recordInfos)) {
            removeAudio(currentRecordInfo.getFileId());
        }
        tryStartTranscribe();
    }

    private void skipCurrentRecord() {
        processing = false;
        moveToNextRecord();
    }

    /**
     * Exit after an order is placed: the record leaves the queue without the status reset or
     * empty-progress event of moveToNextRecord, keeping the order data the caller saved.
     */
    private void removeCurrentAndNext() {
        removeAudio(currentRecordInfo.getFileId());
        AppLogger.debug("RssAudioAutoTransManager", "----------" + new Gson().toJson(recordInfos));
        processing = false;
        tryStartTranscribe();
    }

    /**
     * Requests a batch of 50 image upload slots through getLanguageList and adds them to the pool;
     * a failed or empty reply drops the record, since its images cannot be uploaded.
     */
    @SuppressLint("CheckResult")
    private void requestUploadLinks() {
        JSONObject json = new JSONObject();
        try {
            json.put("uploadLinksNum", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        io.reactivex.disposables.Disposable disposable = ElsaviaApiClient.getInstance().getLanguageList(body).subscribe(new ResultCallback<List<UploadInfo>>() {
            @Override
            protected void onFailure(String code, String msg) {
                showTranscribeFailToast();
                moveToNextRecord();
            }

            @Override
            protected void onSuccess(List<UploadInfo> datas) {
                if (datas != null && !datas.isEmpty()) {
                    imageLinks.addAll(datas);
                    checkImageLinkAndUpload();
                    AutoLogger.getInstance().log("播客Rss - checkImageLinkAndUpload");
                } else {
                    moveToNextRecord();
                    AutoLogger.getInstance().log("播客Rss - nextRecordInfo");
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                moveToNextRecord();
            }
        });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }



    /**
     * Runs startProcessing 300 ms later on the main looper; it is only called after
     * startAudioService returned true.
     */
    private void scheduleStart() {
        new Handler(Looper.getMainLooper()).postDelayed(this::startProcessing, 300);
    }

    /**
     * Posts an UploadTask for the current record on EventBus: url carries the progress text,
     * uploaded is true only after an order is placed, and path carries the order id.
     */
    private void postTranscribeEvent(boolean isTranscribing, String progress, String transId) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.setTitle(currentRecordInfo.getFileId());
        uploadTask.setUrl(progress);
        uploadTask.setUploaded(isTranscribing);
        uploadTask.setPath(transId);
        EventBus.getDefault().post(uploadTask);
    }

    /**
     * Shows the out-of-time dialog on the top activity; it does nothing if there is none or it was
     * already collected.
     */
    private void showNoTimeDialog() {
        // 通过 ActivityStack 获取 Activity 引用
        Reference activityRef = ActivityStack.getTopActivityRef();
        if (activityRef == null) return;
        Activity activity = (Activity) activityRef.get();
        if (activity == null) return;
        new TjDialog.Builder(activity)
                .setTitle("")
                .setMessageText(ResourceUtils.getString(R.string.dialog_auto_transcript_no_time))
                .setRightButtonText(ResourceUtils.getString(R.string.know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void showTranscribeFailToast() {
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.toast_auto_transcript_fail));
    }

    /**
     * Gate before each record: an empty queue stops the service, no network or a record in flight
     * returns without action, and processing is scheduled only if the service start call
     * succeeded. processFirstRecord repeats these checks because the queue or network can change
     * during the 300 ms delay.
     */
    private void tryStartTranscribe() {
        AppLogger.error("RssAudioAutoTransManager", "--------start----- Thread.name  " + Thread.currentThread().getName());
        if (CollectionUtils.isListEmpty(recordInfos)) {
            stopAudioService();
            return;
        }

        if (NetworkUtils.isNetworkConnected() == false) {
            return;
        }
        if (processing) {
            return;
        }
        if (startAudioService()) {
            scheduleStart();
        }
    }



    /**
     * Claims the queue head and picks its path. A record that already has an order id in the DAO
     * is not uploaded again; resumeOrder syncs it and moves on. Otherwise the local audio must
     * exist and be non-empty, or the record is skipped, with failure code 5 only when a path was
     * given. The upload cache entry is created here, so uploadAudioFile finds the same net path.
     */
    private void processFirstRecord() {

        if (CollectionUtils.isListEmpty(recordInfos)) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        if (processing) {
            return;
        }
        // Recreated here because release and deleteRecordInfo leave it null after disposing it.
        if (compositeDisposable == null) {
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        processing = true;
        // The record stays in the queue while processed; it is removed by file id when it ends.
        currentRecordInfo = recordInfos.get(0);
        // 先查询DAO
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(currentRecordInfo.getFileId());
        if (info != null && !TextUtils.isEmpty(info.getOrderId())) {
            // 已下单，直接恢复正常上传逻辑
            resumeOrder(info);
            return;
        }
        if (currentRecordInfo != null && !TextUtils.isEmpty(currentRecordInfo.getPath())) {
            File fileInfo = new File(currentRecordInfo.getPath());
            if (fileInfo.exists() && fileInfo.length() != 0) {

                // Loaded per record and consumed later by checkImageLinkAndUpload.
                pendingImages = PictureDataManager.getInstance().queryPictures(currentRecordInfo.getFileId());
                // 加入缓存
                UploadAudioEntity tempInfo = UploadCache.getInstance().getUploadEntity(currentRecordInfo.getFileId());
                if (tempInfo == null) {
                    tempInfo = new UploadAudioEntity();
                    tempInfo.setUploadFileId(currentRecordInfo.getFileId());
                    tempInfo.setUploadNetPath(UploadCache.getInstance().buildNetPath(currentRecordInfo.getPath()));
                    tempInfo.setUploadStatus("0");  //添加默认状态 未上传
                    tempInfo.setDuration(currentRecordInfo.getDuration());
                    UploadCache.getInstance().saveUploadEntity(tempInfo);
                }
                AppLogger.error("RssAudioAutoTransManager", "--------start---2-- " + "mCurrentRecordInfo" + new Gson().toJson(currentRecordInfo));

                checkUpload();
            } else {
                trackFailureCode(5);
                skipCurrentRecord();
            }
        } else {
            skipCurrentRecord();
        }
    }

    /**
     * On Android O and later the foregroundStarts counter is raised before startForegroundService;
     * if the start throws, the raise is undone with decrementNonNegative and false is returned, so
     * tryStartTranscribe schedules nothing.
     */
    private boolean startAudioService() {
        try {
            Context ctx = ElsaviaTjApplication.getAppContext();
            Intent intent = new Intent(ctx, AudioAutoTransService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAutoTransService.foregroundStarts.incrementAndGet();
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
            return true;
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAutoTransService.foregroundStarts.updateAndGet(RssAudioAutoTransManager::decrementNonNegative);
            }
            WzhLog.e("RssAudioAutoTransManager", "start AudioAutoTransService failed", e);
            return false;
        }
    }

    private void stopAudioService() {
        // Ask the service to stop.
        AudioAutoTransService.stopIfIdle();
    }





    /**
     * Places the order. Other failure codes, a null body or transport errors drop only this
     * record. On success the order id and state are saved on the record, and an event carrying the
     * order id is posted before the record leaves the queue.
     */
    @SuppressLint("CheckResult")
    private void submitTranscript(AudioOrderRequestBean requestBody) {
        AppLogger.error("RssAudioAutoTransManager", "--------transcript----- " + new Gson().toJson(requestBody));
        io.reactivex.disposables.Disposable disposable = ElsaviaApiClient.getInstance().submitAutoOrder(requestBody).subscribe(new ResultCallback<AutoTransOrderDto>() {
            @Override
            protected void onFailure(String code, String msg) {
                AppLogger.error("RssAudioAutoTransManager", "--------transcript-----onRtFailure   code == " + code);
                if ("200090".equals(code)) {
                    // 剩余时长不足
                    trackFailureCode(4);
                    // Both stored quota values are set to zero, then the dialog is shown and the
                    // whole queue is cleared.
                    QuotaManager.getInstance().saveRecordTime(ElsaviaTjApplication.getAppContext(), 0L);
                    QuotaManager.getInstance().saveEnjoyTime(ElsaviaTjApplication.getAppContext(), 0L);
                    // 展示剩余不足的弹窗
                    showNoTimeDialog();
                    clearRecords();
                } else {
                    trackFailureCode(3);
                    showTranscribeFailToast();
                    moveToNextRecord();
                }
            }

            @Override
            protected void onSuccess(AutoTransOrderDto dto) {
                AppLogger.error("RssAudioAutoTransManager", "--------transcript-----onRtData  " + new Gson().toJson(dto));
                if (dto != null) {
                    // The status is cleared before saving, so the stored record carries the order
                    // id and state with an empty auto-transcription status.
                    currentRecordInfo.setOrderId(dto.getOrderId());
                    currentRecordInfo.setAutoTranStatus("");
                    currentRecordInfo.setOrderState(dto.getOrderStatus());
                    RecordInfoManager.getInstance().saveRecord(currentRecordInfo);
                    postTranscribeEvent(true, "", dto.getOrderId());
                    removeCurrentAndNext();
                } else {
                    trackFailureCode(3);
                    showTranscribeFailToast();
                    moveToNextRecord();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.error("RssAudioAutoTransManager", "--------transcript-----FailureConsumer   code == ");
                moveToNextRecord();
            }
        });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * 已有订单的录音：同步订单信息后处理下一条
     */
    private void resumeOrder(RecordInfo info) {
        // Copies the DAO order id, state and keywords into RecordManager, so the existing order is
        // reflected there without uploading again.
        RecordManager.getInstance().updateOrderStatus(info.getFileId(), info.getOrderId(), info.getOrderState());
        RecordManager.getInstance().updateKeywords(info.getFileId(), info.getKeywords());
        // The second removeAudio below runs only when the queue is non-empty and finds no entries
        // left with this file id.
        removeAudio(currentRecordInfo.getFileId());
        processing = false;
        if (!CollectionUtils.isListEmpty(recordInfos)) {
            removeAudio(currentRecordInfo.getFileId());
        }
        tryStartTranscribe();
    }
}
