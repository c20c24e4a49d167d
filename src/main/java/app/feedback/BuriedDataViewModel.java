/*
 * Pulls exception log segments and then uploads a buried_data.txt file, reporting through three
 * LiveData fields. downloadLogs subscribes to the uploader's results on an IO thread. Each segment
 * moves progressEvent within 0–50, and completion starts uploadBuriedData, whose upload progress
 * covers 50–100. Failures go to errorEvent as a LogException with a numeric code, and success goes
 * to successEvent. detachView stops the uploader and disposes any running pull.
 */
package app.feedback;

import logupload.LogChunk;
import logupload.LogException;
import logupload.LogUploadInfo;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.iflytek.common.log.WzhLog;

import feedback.ExceptionLogSync;

import io.reactivex.disposables.Disposable;

import java.io.File;

import io.reactivex.Observer;

import okhttp3.Call;

import http.UploadCallback;
import http.UploadConfig;

import upload.RecordUploader;

import io.reactivex.schedulers.Schedulers;

public class BuriedDataViewModel extends BaseViewModel2 {
    public MutableLiveData<LogException> errorEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> successEvent = new MutableLiveData<>();
    public MutableLiveData<Double> progressEvent = new MutableLiveData<>();
    io.reactivex.disposables.CompositeDisposable pullDisposables = new io.reactivex.disposables.CompositeDisposable();
    RecordUploader uploader = new ExceptionLogSync();
    /**
     * Set by downloadLogs and read by uploadBuriedData, so the upload uses the request from the
     * latest download; it is null if uploadBuriedData runs before any download.
     */
    private LogUploadInfo request;
    @Override
    public void detachView() {
        super.detachView();
        uploader.onDestroy();
        // Every subscription handed to onSubscribe was passed to pullDisposables, so this ends any
        // pull still running.
        pullDisposables.dispose();
    }


    public void downloadLogs(LogUploadInfo strings) {
        if (!NetworkUtils.isNetworkConnected()) {
            errorEvent.postValue(new LogException("无网络", 200009));
            return;
        }
        request = strings;
        // With no observeOn, these callbacks run on the emitting thread rather than the main
        // thread, so every result goes out through postValue.
        uploader.getResults().subscribeOn(Schedulers.io()).subscribe(new Observer<LogChunk>() {
            @Override
            public void onSubscribe(Disposable d) {
                pullDisposables.add(d);
            }

            @Override
            public void onNext(LogChunk chunk) {
                WzhLog.i("exception_feedback", "正在拉取第" + chunk.getTotalLength() + "段，共有" + chunk.getLength() + "段");
                // pulling the log segments fills the first half of the progress
                double TOTAL = 50;
                // Example: getTotalLength 3 and getLength 6 give 50 × 3 / 6 = 25. A zero getLength
                // makes the double division yield infinity or NaN instead of throwing.
                double progress = TOTAL * chunk.getTotalLength() * 1.0 / chunk.getLength();

                progressEvent.postValue(progress);
            }

            @Override
            public void onError(Throwable e) {
                // A LogException keeps its own code; any other error is wrapped with its message
                // and code 200000.
                if (e instanceof LogException) {
                    errorEvent.postValue((LogException) e);
                } else {
                    errorEvent.postValue(new LogException(e.getMessage(), 200000));
                }
                WzhLog.e("exception_feedback", e.getMessage());
            }

            @Override
            public void onComplete() {
                WzhLog.i("exception_feedback", "拉取完成");
                // The upload starts only after every segment has arrived, because an error ends
                // the stream without reaching onComplete.
                uploadBuriedData();

            }
        });

    }

    /**
     * The checks run in order and stop at the first failure: missing file (200005), no network
     * (200009), missing device info (200007). Each failure posts one error and returns.
     */
    public void uploadBuriedData() {
        File file = new File(ExceptionLogSync.logDir + "buried_data.txt");
        if (!file.exists()) {
            errorEvent.postValue(new LogException("日志文件不存在", 200005));
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            errorEvent.postValue(new LogException("无网络", 200009));
            return;
        }
        A1DeviceInfo info = TellaDorManager.getInstance().getDeviceInfo();
        if (info == null) {
            errorEvent.postValue(new LogException("设备信息丢失", 200007));
            return;
        }

        uploader.upload(file, request, info, new UploadConfig() {
            @Override
            public void onProgress(long uploaded, long total, boolean done) {
                // uploading fills the second half of the progress
                double TOTAL = 50;
                // Example: 512 of 1024 bytes gives 50 + 50 × 0.5 = 75, so the bar continues from
                // where the pull ended.
                double progress = TOTAL + TOTAL * uploaded * 1.0 / total;
                progressEvent.postValue(progress);
            }
        }, new UploadCallback<ResponseData>() {
            @Override
            public void onFailure(Call c, Exception e) {
                errorEvent.postValue(new LogException(e.getMessage(), 200006));
            }

            @Override
            public void onSuccess(Call c, ResponseData upLoadApi) {
                WzhLog.i("exception_feedback", "response:" + upLoadApi);
                // Only a response whose desc equals "success" counts as success. Any other desc,
                // or a null response, becomes an error with code 200006 carrying that desc.
                if (upLoadApi != null && "success".equals(upLoadApi.getDesc())) {
                    successEvent.postValue(true);
                } else {
                    errorEvent.postValue(new LogException(upLoadApi != null ? upLoadApi.getDesc() : null, 200006));
                }
            }
        });
    }
}
