/*
 * Runs the feedback upload in two phases and reports the outcome through three LiveData fields the
 * activity observes. uploadFeedback checks the network, stores the request in feedbackData and
 * subscribes to the uploader's progress stream on the IO scheduler. When that stream completes,
 * uploadLogFile sends the log file together with the stored request and the device info. The first
 * phase fills progress from 0 to 50 and the upload fills it from 50 to 100. Callbacks can arrive
 * off the main thread, so every value is set with postValue, and onCleared stops the uploader and
 * disposes the subscription.
 */
package com.elsavia.tjapp.exception_feedback.viewmodel;

import log.AppLogger;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;

import java.io.File;

import zy.ApiObserver;
import zy.CompositeDisposable;
import zy.Disposable;
import zy.FeedbackException;
import zy.FeedbackRequest;
import zy.IoScheduler;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import zy.ProgressListener;
import zy.UploadCall;
import zy.UploadCallback;
import zy.UploadManager;
import zy.UploadProgress;
import zy.UploadResponse;
import zy.Uploader;

public class ExceptionFeedbackViewModel extends BaseViewModel {

    public MutableLiveData<FeedbackException> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> successLiveData = new MutableLiveData<>();
    public MutableLiveData<Double> progressLiveData = new MutableLiveData<>();
    /**
     * Holds the progress subscription so onCleared can cancel it if the screen goes away
     * mid-upload.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    Uploader uploader = new UploadManager();

    /**
     * Set by uploadFeedback and read later by uploadLogFile; it is still null if uploadLogFile
     * runs before any uploadFeedback call.
     */
    private FeedbackRequest feedbackData;

    @Override
    public void onCleared() {
        super.onCleared();
        uploader.onDestroy();
        disposables.dispose();
    }

    public void uploadFeedback(FeedbackRequest feedbackRequest) {
        if (!NetworkUtils.isNetworkConnected()) {
            errorLiveData.postValue(new FeedbackException("无网络", 200009));
            return;
        }
        feedbackData = feedbackRequest;
        uploader.getProgress().subscribeOn(IoScheduler.io()).subscribe(new ApiObserver<UploadProgress>() {
            @Override
            public void onNext(UploadProgress progress) {
                AppLogger.info("exception_feedback", "正在拉取第" + progress.getCurrent() + "段，共有" + progress.getTotal() + "段");
                // 拉取进度占前50%
                double progressValue = (progress.getCurrent() * 50 * 1.0) / progress.getTotal();
                // Example: segment 3 of 6 gives 3 * 50 * 1.0 / 6 = 25.0; the 1.0 factor makes the
                // division floating point.
                progressLiveData.postValue(progressValue);
            }

            @Override
            public void onComplete() {
                AppLogger.info("exception_feedback", "拉取完成");
                uploadLogFile();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof FeedbackException) {
                    errorLiveData.postValue(((FeedbackException) e));
                } else {
                    // Any other throwable is wrapped with code 200000, which the activity shows as
                    // the generic failure toast.
                    errorLiveData.postValue(new FeedbackException(e.getMessage(), 200000));
                }
                AppLogger.error("exception_feedback", e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    public void uploadLogFile() {
        // The checks run in order (file, network, device info), and each one posts its own code
        // and stops the upload.
        File file = new File(UploadManager.LOG_DIR + "buried_data.txt");
        if (!file.exists()) {
            errorLiveData.postValue(new FeedbackException("日志文件不存在", 200005));
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            errorLiveData.postValue(new FeedbackException("无网络", 200009));
            return;
        }
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            errorLiveData.postValue(new FeedbackException("设备信息丢失", 200007));
            return;
        }
        uploader.uploadFile(file, feedbackData, deviceInfo, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                // 上传进度占后50%
                double progress = (currentBytes * 50 * 1.0) / contentLength;
                // Example: 512 of 1024 bytes gives 25.0, which is posted as 75.0.
                progressLiveData.postValue(progress + 50);
            }
        }, new UploadCallback<UploadResponse>() {
            @Override
            public void onFailure(UploadCall call, Exception e) {
                errorLiveData.postValue(new FeedbackException(e.getMessage(), 200006));
            }

            @Override
            public void onSuccess(UploadCall call, UploadResponse response) {
                AppLogger.info("exception_feedback", "response:" + response);
                // Only a non-null response whose desc is exactly "success" counts; anything else
                // posts 200006 with that desc, or with a null message when there is no response.
                if (response == null || !"success".equals(response.getDesc())) {
                    errorLiveData.postValue(new FeedbackException(response == null ? null : response.getDesc(), 200006));
                } else {
                    successLiveData.postValue(true);
                }
            }
        });
    }
}
