/*
 * Sends an exception report in two stages and reports progress, success or failure through
 * LiveData that observers can read from any thread. fetchLogs checks the network, stores the
 * request, pulls the logs in segments on the io scheduler, and on completion calls
 * uploadBuriedData. That method checks the data file, the network and the device info in that
 * order, then uploads with the stored request. The progress value runs from 0 to 100: log pulling
 * fills 0 to 50 and the upload fills 50 to 100. detachView shuts down the api and cancels the pull
 * subscription.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.viewmodel;

import log.AppLogger;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;

import java.io.File;

import zy.BizResponse;
import zy.CompositeDisposable;
import zy.Disposable;
import zy.FeedbackApi;
import zy.FeedbackApiImpl;
import zy.FeedbackException;
import zy.FeedbackRequest;
import zy.HttpCall;
import zy.IoScheduler;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import zy.ProgressCallback;
import zy.ProgressInfo;
import zy.RxObserver;
import zy.UploadCallback;

public class ExceptionFeedbackViewModel extends BaseViewModel {

    public MutableLiveData<FeedbackException> error = new MutableLiveData<>();

    public MutableLiveData<Boolean> success = new MutableLiveData<>();

    public MutableLiveData<Double> progress = new MutableLiveData<>();

    /**
     * Collects the log-pull subscription so detachView can cancel it.
     */
    CompositeDisposable disposables3 = new CompositeDisposable();

    FeedbackApi api = new FeedbackApiImpl();

    @Override
    public void detachView() {
        super.detachView();
        api.onDestroy();
        disposables3.dispose();
    }

    /**
     * Set by fetchLogs and read by uploadBuriedData, so the upload expects fetchLogs to have run
     * first.
     */
    private FeedbackRequest request;

    public void fetchLogs(FeedbackRequest r) {
        if (!NetworkUtils.isNetworkConnected()) {
            error.postValue(new FeedbackException("无网络", 200009));
            return;
        }
        request = r;
        api.getLogs().subscribeOn(IoScheduler.io())
                .subscribe(new RxObserver<ProgressInfo>() {
                    @Override
                    public void onNext(ProgressInfo progressInfo) {
                        AppLogger.info("exception_feedback", "正在拉取第" + progressInfo.getIndex() + "段，"
                                + "共有" + progressInfo.getTotal() + "段");
                        //最大一百，上传日志占50，其他占50
                        double index = 50 * progressInfo.getIndex() * 1.0 / progressInfo.getTotal();
                        progress.postValue(index);
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.info("exception_feedback", "拉取完成");
                        // The upload starts only after every segment has been pulled; an error
                        // instead stops the chain in onError.
                        uploadBuriedData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof FeedbackException) {
                            error.postValue((FeedbackException) e);
                        } else {
                            // Errors that are not FeedbackException are wrapped with the generic
                            // code 200000 and their message.
                            error.postValue(new FeedbackException(e.getMessage(), 200000));
                        }
                        AppLogger.error("exception_feedback", e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables3.add(disposable);
                    }
                });

    }

    public void uploadBuriedData() {
        // Each check below posts its own error code and returns before any upload starts.
        File dir = new File(FeedbackApiImpl.DATA_DIR + "buried_data.txt");
        if (!dir.exists()) {
            error.postValue(new FeedbackException("日志文件不存在", 200005));
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            error.postValue(new FeedbackException("无网络", 200009));
            return;
        }

        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            error.postValue(new FeedbackException("设备信息丢失", 200007));
            return;
        }
        api.upload(dir, request, deviceInfo,
                new ProgressCallback() {
                    @Override
                    public void onProgress(long p, long total, boolean f) {
                        // Upload bytes fill the second half: 512 of 1024 bytes sent gives 50 + 25
                        // = 75.
                        progress.postValue(50 + (50 * p * 1.0 / total));
                    }
                },
                new UploadCallback<BizResponse>() {
                    @Override
                    public void onFailure(HttpCall call, Exception e) {
                        error.postValue(new FeedbackException(e.getMessage(), 200006));
                    }

                    @Override
                    public void onResponse(HttpCall httpCall, BizResponse response) {
                        AppLogger.info("exception_feedback","response:"+response);
                        // Only a response whose desc is exactly "success" counts as success; a
                        // null response or any other desc is posted as error 200006.
                        if (response != null && "success".equals(response.getDesc())) {
                            success.postValue(true);
                        } else {
                            error.postValue(new FeedbackException(response != null ? response.getDesc() : null, 200006));
                        }
                    }

                });
    }
}
