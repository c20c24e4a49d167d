/*
 * Pulls an exception log from the connected device as a stream of chunks, and uploads a log file
 * together with feedback fields. getResults first checks whether the device is recording, then
 * scheduleTimeout posts a sync-state query on the event bus and starts a five-second timer. A
 * CancelSyncEvent reply stops that timer and calls pullLog, which asks the device for the log and
 * writes each frame to buried_data.txt under logDir. Every outcome, including both timeouts and
 * device errors, goes to the shared resultSubject, which getResults replaces on each call;
 * onDestroy unregisters from the bus and stops pending timers.
 */
package feedback;

import logupload.LogChunk;
import logupload.LogException;
import logupload.LogUploadInfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.hardware.HardwareComponent;
import app.ota2.ResultListener;
import app.ota3.DeviceCommandModel;
import app.storage.StorageUtils;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.event.CancelSyncEvent;
import com.elsavia.tjapp.entity.event.QuerySyncStateEvent;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.iflytek.common.log.WzhLog;

import com.sellelia.sdk.common.entity.ResponseBean2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import listeners.CodeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;

import http.HttpUtil;
import http.UploadCallback;
import http.UploadConfig;

import upload.RecordUploader;

public class ExceptionLogSync implements RecordUploader {

    /**
     * Ends with a separator, so file names are appended directly, as pullLog does with
     * buried_data.txt.
     */
    public static final String logDir = StorageUtils.getStoragePath() + File.separator + AppConfig.deviceExceptionFeedbackDir + File.separator;

    DeviceCommandModel deviceManager;
    /**
     * Timer subscription from scheduleTimeout; onEvent and onDestroy dispose it, and it stays null
     * until scheduleTimeout first runs.
     */
    Disposable disposable;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Operation number reported by onCode for the current pull; onFrame drops frames tagged with
     * any other number.
     */
    private int optNumber;
    /**
     * Bound to the looper of the thread that builds this object; message 0 is the frame timeout
     * that pullLog arms and that each frame, failure or teardown clears.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Fires only if nothing arrived within five seconds of the last arming, and reports
            // error 200004.
            if (msg.what == 0) {
                resultSubject.onError(new LogException("拉取文件5秒未收到消息", 200004));
            }
        }
    };
    /**
     * Receives every result; getResults replaces it, and the callbacks read the field when they
     * fire, so they always feed the subject from the latest call.
     */
    private io.reactivex.subjects.PublishSubject<LogChunk> resultSubject;

    public ExceptionLogSync() {
        // Needed so onEvent receives CancelSyncEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        deviceManager = HardwareComponent.getInstance().getHandler();
        resultSubject = io.reactivex.subjects.PublishSubject.create();
    }

    //查询同步状态，5秒内未收到取消同步的反馈则报错
    private void scheduleTimeout() {
        // The timer emits one value after 5000 ms and completes, so onComplete is the timeout
        // path; onEvent disposes the subscription first if the reply comes in time.
        Observable.timer(5000L, TimeUnit.MILLISECONDS).take(1L).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
                resultSubject.onError(e);
            }

            @Override
            public void onComplete() {
                disposable.dispose();
                WzhLog.e("exception_feedback", "取消同步五秒没有反馈");
                resultSubject.onError(new LogException("取消同步失败", 200002));

            }
        });
        // The timer is subscribed, and disposable set, before this post, so onEvent can dispose it
        // even if the reply is delivered at once.
        EventBus.getDefault().post(new QuerySyncStateEvent());

    }

    //拉取异常日志
    private void pullLog() {
        WzhLog.i("exception_feedback", "syncFile");
        // Removes the previous pull's file before new frames are written under the same name.
        File fileDir = new File(logDir + "buried_data.txt");
        if (fileDir.exists()) {
            fileDir.delete();
        }
        // First five-second wait, covering the gap until the first frame arrives.
        timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
        deviceManager.reconnectIfIdle("buried_data", 516, 1, -1, new CodeListener() {
            @Override
            public void onFrame(byte[] audioData, int start, int length, int totalRecvLen, boolean isLast, int optNum) {
                // Frames from another pull are ignored and do not reset the timeout.
                if (optNum != optNumber) {
                    //判断是不是同一个请求
                    return;
                }
                timeoutHandler.removeMessages(0);
                WzhLog.i("exception_feedback", "onFileDataNotify>>>audioData>>>" + audioData + ">>>isLast>>>" + isLast + ">>>optNum>>>" + optNum);
                FileUtils3.writeBytes(audioData, "buried_data.txt", logDir, true);
                resultSubject.onNext(new LogChunk(audioData, start, length, totalRecvLen, isLast));

                // The last frame ends the stream; every other frame re-arms the timeout, so the
                // five seconds count from the latest frame.
                if (isLast) {
                    resultSubject.onComplete();
                } else {
                    timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
                }
            }

            @Override
            public void onNotify(ResponseBean2 result) {
                WzhLog.i("exception_feedback", "onResult>>>result>>>" + result);
                // Only failed notifications act: device code 32032 maps to 200010, 32017 to 200008
                // and every other failure to 200003, and the pending timeout is cleared so it does
                // not fire later.
                if (!result.isSuccess()) {
                    if (result.getCode() == 32032) {
                        resultSubject.onError(new LogException("磁盘已挂载", 200010));
                    } else if (result.getCode() == 32017) {
                        resultSubject.onError(new LogException("设备录音中", 200008));
                    } else {
                        resultSubject.onError(new LogException("拉取日志指令失败", 200003));
                    }
                    timeoutHandler.removeMessages(0);
                }
            }

            @Override
            public void onCode(int optNUm) {
                WzhLog.i("exception_feedback", "onOptNumCallback>>>optNUm>>>" + optNUm);
                optNumber = optNUm;
            }


            @Override
            public void onError(int errorCode) {
                WzhLog.i("exception_feedback", "onError>>>errorCode>>>" + errorCode);
                // Transport errors pass on their own code, unlike the mapped codes in onNotify.
                resultSubject.onError(new LogException("蓝牙异常", errorCode));
                timeoutHandler.removeMessages(0);

            }
        });

    }

    @Override
    public void upload(File file, LogUploadInfo info, A1DeviceInfo deviceInfo, UploadConfig uploadConfig, UploadCallback<ResponseData> callback) {

        // Form fields sent with the file; size is the byte length as a decimal string, so a
        // 2048-byte log gives "2048".
        Map<String, String> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", file.length() + "");
        params.put("sn", deviceInfo.getSn());
        params.put("device", "H1");


        // ExceptionFeedbackActivity keeps the picked types in userId, the description in
        // deviceId and the contact in filePath.
        params.put("exceptionType", info.getUserId());
        params.put("exceptionDesc", info.getDeviceId());
        params.put("contact", info.getFilePath());

        // The log file travels as the multipart part named exceptionLog.
        Map<String, File> fileParams=new HashMap<>();
        fileParams.put("exceptionLog",file);

        HttpUtil.uploadFile("MiscService/v1/hardwarelog/upload", params, fileParams, uploadConfig, callback);
    }

    //拉取设备异常日志，返回日志数据流
    @Override
    public Observable<LogChunk> getResults() {
        WzhLog.i("exception_feedback", "pullExceptionLog");
        // A fresh subject per call, so an earlier pull that already completed or failed does not
        // end the new stream.
        resultSubject = io.reactivex.subjects.PublishSubject.create();

        // Asks the device for its info first; take(1) keeps only the first reply.
        Observable.create(new ObservableOnSubscribe<A1DeviceInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<A1DeviceInfo> emitter) throws Exception {
                deviceManager.getDeviceInfo(new ResultListener<A1DeviceInfo>() {
                    @Override
                    public void onError(int errorCode, String message) {
                        emitter.onError(new LogException(message, errorCode));
                    }

                    @Override
                    public void onSuccess(A1DeviceInfo info) {
                        emitter.onNext(info);

                    }
                });


            }
        }).take(1L).subscribe(new Observer<A1DeviceInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(A1DeviceInfo info) {
                // A recSta of 1 stops the pull with 200008, the same code onNotify uses for device
                // code 32017; any other value goes on to the sync query.
                if (info.getRecSta() == 1) {
                    resultSubject.onError(new LogException("设备正在录音", 200008));
                } else {
                    scheduleTimeout();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed info query does not stop the pull; it goes on to scheduleTimeout as in
                // the idle case.
                scheduleTimeout();
            }

            @Override
            public void onComplete() {
            }
        });
        // The identity map gives callers an Observable rather than the subject itself.
        return resultSubject.map(new Function<LogChunk, LogChunk>() {
            @Override
            public LogChunk apply(LogChunk fileBurriedChunk) throws Exception {
                return fileBurriedChunk;
            }
        });


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        compositeDisposable.dispose();
        if (disposable != null) {
            disposable.dispose();
        }
        // Also clears the pending frame timeout, so the handler cannot report to the subject after
        // teardown.
        timeoutHandler.removeMessages(0);
    }


    @Subscribe
    public void onEvent(CancelSyncEvent event) {
        WzhLog.i("exception_feedback", "取消同步收到反馈");
        pullLog();
        disposable.dispose();
    }
}
