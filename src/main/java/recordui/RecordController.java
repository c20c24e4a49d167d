/*
 * Runs one recording session at a time for the app. Callers drive it through startRecord,
 * pauseRecord, resumeRecord and stopRecord, and the RecorderManager reports back through the
 * RecordListener methods. Each event becomes a numbered Message on uiHandler, which passes it on
 * the main thread to the registered UiListener and TaskCallback. When flagAEnabled is off, audio
 * buffers go through writeAudio: they are encoded with SpeexPureEncoder and appended by
 * AudioRecordWriter, and a RecordInfo row is inserted at start and closed out by
 * closeWriterAndUpdateDb. stopRecordWithCallback runs a save flow guarded by FutureState, which
 * ends in savePhoneAudio on ThreadPools.executor and a RecordCallback posted back to the main
 * thread. destroy marks the controller released, clears the singleton and saves any half-written
 * audio on its own thread.
 */
package recordui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.tjapp.bl.lone.entity.A1RecordEvent;
import com.elsavia.tjapp.bl.lone.entity.RefreshListEvent;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.notification.RecordForegroundService;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.iflytek.common.log.WzhLog;

import app.common.TaskCallback;
import log.AppLogger;
import audio2.EncodedFrame;
import audio2.SpeexPureEncoder;
import record.RecordListener;
import record.RecordParams;
import recording.RecorderManager;
import recordfile.AudioRecordWriter;
import app.data2.RecordManager;
import worker.ThreadPools;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 录音
 */
public class RecordController implements RecordListener {
    /**
     * Singleton holder. It is volatile so the double-checked lock in getInstance publishes a fully
     * built controller; release, releaseA1 and destroy set it back to null so the next getInstance
     * builds a fresh one.
     */
    private static volatile RecordController instance;
    private final boolean enabled = true;
    /**
     * Tracks the stop-and-save flow started by stopRecordWithCallback. While isSet() holds,
     * startRecord, resumeRecord and stopRecord return early, and onFinished and onError are routed
     * into the save flow instead of to the UI.
     */
    private final FutureState stateMachine = new FutureState();
    private Context context;
    /**
     * Captures audio and calls back into this controller. It is nulled by release, releaseA1 and
     * finishRelease, and startRecord fetches it again when it is null.
     */
    private RecorderManager recorder;
    private UiListener uiListener;
    /**
     * File writer of the current session. A non-null writer in shouldStart means the start follows
     * a pause stop, so the same file keeps growing instead of a new one being opened.
     */
    private AudioRecordWriter writer;
    /**
     * Writer position recorded when the save flow takes its snapshot; savePhoneAudio compares it
     * with AppConfig.sampleRateKhz to decide between keeping and deleting the record.
     */
    private long recordedLength;

    private AudioFormatConfig recordConfig;
    /**
     * Parameters of the session built by startRecord; resumeRecord, pauseRecord and
     * onProjectionReady keep reusing this same object.
     */
    private RecordParams runParams;
    /**
     * Database row for the file being written. shouldStart creates it, and closeWriterAndUpdateDb
     * or the save flow clears it.
     */
    private RecordInfo recordInfo;
    private RecordStatus status;
    /**
     * 录音完成后是否保存文件到本地
     */
    private boolean saveCache = true;
    /**
     * Snapshot of the last stopped recording with its final duration, kept after recordInfo is
     * cleared so getDuration can still report it.
     */
    public RecordInfo checkRecordInfo;
    /**
     * Optional task-level observer that gets progress, errors, pause completion and cancellation
     * alongside the UI listener.
     */
    TaskCallback callback;
    /**
     * Set once by destroy. Each listener callback checks it first, so late events from the
     * recorder do nothing.
     */
    private volatile boolean released;
    /**
     * Callback waiting for the result of stopRecordWithCallback; finishPendingCallback takes it
     * and clears the field before posting the result.
     */
    private RecordCallback pendingCallback;

    /**
     * Record the save flow is working on, filled from recordInfo when the writer is closed and
     * passed to the pending callback as its result.
     */
    private RecordInfo pendingRecordInfo;
    /**
     * Params given to recorder.stop by pauseRecord. onFinished and onError match them by identity
     * to recognise the end of that pause stop.
     */
    private RecordParams pendingParams;
    /**
     * True once the recorder has finished a pause stop, so stopRecordWithCallback can complete the
     * save at once without stopping the recorder again; startRecord and resumeRecord reset it.
     */
    private boolean resumeAfterFinish;
    /**
     * 面向业务的录音记录管理类
     */
    private RecordManager recordDao;
    /**
     * Restores or refreshes a record row when the insert or the final persistence needs a second
     * try; its store below delegates to recordDao.
     */
    private RecordImporter persistenceChecker;
    /**
     * 录音文件后缀的提供者
     */
    private RecordSettings fileSuffixProvider;
    /**
     * 最后的录音时间
     */
    private int lastSecond = 0;
    /**
     * 流媒体格式：SPEEX
     */
    private SpeexPureEncoder speexEncoder = null;
    private EncodedFrame speexFrame = null;
    /**
     * Encoded bytes of the last buffer; these, not the raw PCM, are what writeAudio appends to the
     * file.
     */
    private byte[] speexBytes = null;

    /**
     * 在主线程向UI分发录音回调的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages queued by a controller that is no longer the singleton or was destroyed are
            // dropped, so an old session cannot drive the current UI.
            if (RecordController.currentInstance() != RecordController.this || isReleased(RecordController.this)) {
                return;
            }
            AppLogger.debug("RecordControler", "mUiHandler onMessage:" + msg.what);
            UiListener ui = getUiListener(RecordController.currentInstance());
            // A resume request (9) is served even when no UI listener is registered.
            if (msg.what == 9) {
                RecordController.currentInstance().resumeRecord();
                return;
            }
            // On finish (3), the task callback is told it was cancelled before the UI receives
            // onFinish.
            if (msg.what == 3 && BoolOps.allTrue(ui != null, callback != null)) {
                callback.onCancel();
            }


            // 2.之后的消息被丢弃
            if (!BoolOps.identity(ui != null)) {
                AppLogger.debug("RecordControler", "mUiHandler msg:" + msg + " UI NULL.");
                return;
            }
            RecordParams params = null;
            switch (msg.what) {
                case 1:
                    traceStateStatic(RecordController.currentInstance(), "control_dispatch_onUiStart", "time=" + msg.arg1);
                    // For start messages, obj carries the RecordParams that shouldStart used and
                    // arg1 a start time, which is always 0 in the posts here.
                    params = (RecordParams) msg.obj;
                    ui.onStarted(params, msg.arg1);
                    break;
                case 3:
                    traceStateStatic(RecordController.currentInstance(), "control_dispatch_onUiFinish", "paramsLaunchType=" + (msg.obj instanceof RecordParams ? ((RecordParams) msg.obj).getLaunchType() : "null"));
                    ui.onFinish((RecordParams) msg.obj);
                    break;
                case 2:
                    traceStateStatic(RecordController.currentInstance(), "control_dispatch_onUiError", "errorCode=" + msg.arg1);
                    ui.onError(msg.arg1);
                    if (callback != null) {
                        callback.onError(msg.arg1);
                    }
                    break;
                case 8:
                    ui.onResumed();
                    break;
                case 7:
                    // obj is the launch type string posted by onUpload, or null when onFinished
                    // posts the pause.
                    ui.onPaused((String) msg.obj);
                    if (callback != null) {
                        callback.onComplete();
                    }
                    break;
                case 4:
                    // The time update first writes the duration, capped by updateDuration, into
                    // the database, and only then passes it to the UI.
                    updateDurationStatic(RecordController.currentInstance(), msg.arg1);
                    ui.onTimeUpdate(msg.arg1);
                    break;
                case 10:
                    ui.onResume2();
                    break;
                case 11:
                    ui.onRecordFlags(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Double-checked lock. The context only matters on the first call; later calls return the
     * existing controller whatever context they pass.
     */
    public static RecordController getInstance(Context context) {

        if (instance == null) {
            synchronized (RecordController.class) {
                if (instance == null) {
                    instance = new RecordController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法私有化
     *
     * @param context 上下文
     */
    private RecordController(Context context) {
        AppLogger.error("NormalRecordControler初始化", "-----");
        this.context = context.getApplicationContext();
        recorder = RecorderManager.getInstance(this.context);
        recordConfig = AudioFormatConfig.getInstance(this.context);
        recordDao = RecordManager.getInstance();
        // Adapter for RecordImporter: importing a record updates its row, and lookup queries it by
        // file id.
        persistenceChecker = new RecordImporter(new RecordImporter.RecordStore() {
            @Override
            public boolean importRecord(RecordInfo recordInfo) {
                return getRecordDao(RecordController.this).updateRecord(recordInfo);
            }

            @Override
            public RecordInfo find(String fileId) {
                return getRecordDao(RecordController.this).queryRecord(fileId);
            }
        });
        // 录音文件后缀的提供者
        fileSuffixProvider = RecordSettings.getInstance(this.context);
        setStatus(RecordStatus.IDLE);

    }

    /**
     * 关闭写入器并更新数据库中的录音记录
     */
    private String closeWriterAndUpdateDb() {
        AppLogger.debug("RecordControler", "[RecordQuickRestart] closeAndUpdateDb enter, control=" + describeState());
        if (speexEncoder != null) {
            speexEncoder.release();
            speexEncoder = null;
        }
        if (writer == null) {
            AppLogger.debug("RecordControler", "closeWriter null.");
            AppLogger.debug("RecordControler", "[RecordQuickRestart] closeAndUpdateDb writer null, control=" + describeState());
            return "";
        }
        // Bytes written so far, read before the writer is stopped.
        int length = (int) writer.getPosition();
        int time = writer != null ? writer.getDuration() : 0;
        String fileId = "";
        if (recordInfo != null && saveCache) {
            // 校验录音文件大小
            if (length > AppConfig.sampleRateKhz) {
                recordInfo.setDuration(time);
                recordInfo.setStatus("1");
                recordDao.updateDuration(recordInfo.getFileId(), time);
                // After the duration update, persistenceChecker imports the record so a row
                // missing from the table is restored.
                recordPersistence("closeAndUpdateDb", length, time);
                AppLogger.debug("RecordControler", "[RecordQuickRestart] closeAndUpdateDb update duration, fileId=" + recordInfo.getFileId() + ", duration=" + time + ", length=" + length);
                AppLogger.appendCapped("RecordControler", "finish ok,duration:" + recordInfo.getDuration() + " id:" + recordInfo.getFileId());
            } else {
                recordDao.deleteRecord(recordInfo); // 如果录音时间太短，则从数据库中将本次录音删除
                AppLogger.debug("RecordControler", "onFinished error file size.");
                AppLogger.debug("RecordControler", "[RecordQuickRestart] closeAndUpdateDb delete short record, fileId=" + recordInfo.getFileId() + ", length=" + length + ", time=" + time);
            }
            fileId = recordInfo.getFileId();
        }
        // The writer is stopped and both fields are cleared only after the database work, so the
        // exit log shows writerNull=true.
        writer.stop();
        writer = null;
        recordInfo = null;
        AppLogger.debug("RecordControler", "[RecordQuickRestart] closeAndUpdateDb exit, fileId=" + fileId + ", length=" + length + ", time=" + time + ", control=" + describeState());
        return fileId;
    }

    /**
     * Ends the save flow in stateMachine, takes the pending callback and clears it, then posts the
     * result to the main thread. pendingRecordInfo is captured but left in place; invokeCallback
     * skips the call if the flow was cancelled in the meantime.
     */
    private void finishPendingCallback(boolean accepted) {
        stateMachine.finish(accepted);
        RecordCallback pendingCallback = this.pendingCallback;
        RecordInfo pendingRecordInfo = this.pendingRecordInfo;
        this.pendingCallback = null;
        uiHandler.post(() -> invokeCallback(pendingCallback, accepted, pendingRecordInfo));
    }

    /**
     * Builds the one-line state summary used by the diagnostic logs; it only reads fields and
     * never changes them.
     */
    private String describeState() {
        String runFileId = runParams == null ? "" : runParams.getFileId();
        String runLaunchType = runParams == null ? "" : runParams.getLaunchType();
        String recordInfoFileId = recordInfo == null ? "" : recordInfo.getFileId();
        String checkRecordInfoFileId = checkRecordInfo == null ? "" : checkRecordInfo.getFileId();
        boolean recorderRecording = recorder != null && recorder.isRecording();
        boolean recorderIdle = recorder != null && recorder.isIdle();
        return "instance=" + Integer.toHexString(System.identityHashCode(this)) + ", thread=" + Thread.currentThread().getName() + ", status=" + status + ", recorderNull=" + (recorder == null) + ", recorderRecording=" + recorderRecording + ", recorderIdle=" + recorderIdle + ", writerNull=" + (writer == null) + ", runFileId=" + runFileId + ", runLaunchType=" + runLaunchType + ", recordInfoFileId=" + recordInfoFileId + ", checkFileId=" + checkRecordInfoFileId + ", isSaveCache=" + saveCache
                + ", useA1Recording=" + AppConfig.flagAEnabled;
    }

    private String describeParams(RecordParams params) {
        if (params == null) {
            return "null";
        }
        return "fileId=" + params.getFileId() + ", launchType=" + params.getLaunchType() + ", fileName=" + params.getFileName() + ", systemRecording=" + params.isSystemRecording();
    }

    /**
     * Asks persistenceChecker to import the current recordInfo. Only ImportResult.FAILED returns
     * false and logs an error; every other result counts as success. The stage text names the
     * caller in the log.
     */
    private boolean recordPersistence(String stage, long fileLength, int duration) {
        RecordImporter.ImportResult result = persistenceChecker.importRecord(recordInfo);
        String fileId = recordInfo == null ? "" : recordInfo.getFileId();
        String path = recordInfo == null ? "" : recordInfo.getPath();
        String message = "record persistence recovery, scene=" + stage + ", result=" + result + ", fileId=" + fileId + ", path=" + path + ", fileLength=" + fileLength + ", duration=" + duration;
        if (result == RecordImporter.ImportResult.FAILED) {
            AppLogger.error("RecordControler", message);
            return false;
        }
        AppLogger.debug("RecordControler", message);
        return true;
    }

    private void onErrorCode(int code) {
    }

    @Override
    public void onUpload(RecordParams p) {
        if (released) {
            return;
        }
        if (AppConfig.flagAEnabled) {
            setStatus(RecordStatus.PAUSE);
            Message m = uiHandler.obtainMessage(7);
            m.obj = p.getLaunchType();
            uiHandler.sendMessage(m);
        }
    }

    @Override
    public void onSave(RecordParams p) {
        if (released) {
            return;
        }
        if (AppConfig.flagAEnabled) {
            setStatus(RecordStatus.FINISH);
            if (recordInfo != null && writer != null) {
                recordInfo.setDuration(writer.getDuration());
                checkRecordInfo = recordInfo;
            }
            onFinished(p);
        }
    }

    @Override
    public void onSilenceChanged(boolean started, boolean trusted) {
        if (released) {
            return;
        }
        Message msg = uiHandler.obtainMessage(11);
        msg.arg1 = started ? 1 : 0;
        msg.arg2 = trusted ? 1 : 0;
        uiHandler.sendMessage(msg);
    }

    @Override
    public boolean shouldStart(RecordParams p) {
        if (released) {
            return false;
        }
        AppLogger.debug("RecordControler", "[RecordQuickRestart] onStart enter, params=" + describeParams(p) + ", control=" + describeState());

        // 启动前台服务前的检查
        boolean isSystemRecording = p != null && p.isSystemRecording();
        boolean isHardwareRecording = AppConfig.flagAEnabled || AppConfig.flagB;

        // On Android 14 and later a plain microphone recording needs the permission and a
        // foreground app; system and hardware recordings skip these checks.
        if (!canStartForeground(isSystemRecording, isHardwareRecording)) {
            return false;
        }

        Intent intent = new Intent(context, RecordForegroundService.class);
        intent.setAction("ACTION_START_RECORDING_SERVICE");
        intent.putExtra("isSystemRecording", isSystemRecording);
        intent.putExtra("isHardwareRecording", isHardwareRecording);
        intent.putExtra("time", 0);

        WzhLog.d("RecordControler",
                "Starting foreground service - isSystemRecording: " + isSystemRecording + ", isHardwareRecording: " + isHardwareRecording);
        try {
            // Checked again because destroy may run on another thread between the first check and
            // starting the service.
            if (released) {
                return false;
            }
            // From Android O on, a service started in the background must go through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (SecurityException e) {
            WzhLog.e("RecordControler", "Failed to start foreground service: " + e.getMessage());
            // 启动失败时不进入录音状态
            return false;
        }

        long currtime = System.currentTimeMillis();
        if (AppConfig.flagAEnabled) {
            setStatus(RecordStatus.RECORDING);
        }
        boolean ret = true;
        // An open writer means this start follows a pause stop: the UI gets message 8, no new row
        // is made and the method returns true.
        if (writer != null) {
            AppLogger.debug("RecordControler", "[RecordQuickRestart] onStart resume existing writer, params=" + describeParams(p) + ", control=" + describeState());
            Message msg = uiHandler.obtainMessage(8);
            uiHandler.sendMessage(msg);
            return true;
        }
        // File name is the recorder directory, a formatted timestamp, the file id and the suffix
        // from fileSuffixProvider; the path is stored into p so later stages find the file.
        String path = AppConfig.getRecorderPath('0');
        new File(path).mkdirs();
        path += DateTimeUtils.formatFileTimestamp(currtime) + p.getFileId() + fileSuffixProvider.getSaveDirectory();
        p.setFileName(path);
        // With saveCache off no writer is made, ret stays true and recording goes on without a
        // file.
        if (saveCache) {
            writer = new AudioRecordWriter(p, path);
            ret = writer.open();
        }
        // If the file cannot be opened, closeWriterAndUpdateDb drops the writer and error 824003
        // is reported. The launch type is then blanked and the recorder is stopped with a null
        // listener, so no further callbacks reach this controller.
        if (!ret) { // 打开文件失败
            AppLogger.debug("RecordControler", "onStart writer file error.");
            AppLogger.debug("RecordControler", "[RecordQuickRestart] onStart writer open failed, params=" + describeParams(p) + ", path=" + path + ", control=" + describeState());
            closeWriterAndUpdateDb();

            Message msg = uiHandler.obtainMessage(2);
            msg.arg1 = 824003;
            uiHandler.sendMessage(msg);
            onErrorCode(824003);
            if (runParams != null) {
                runParams.setLaunchType("");
            }
            if (recorder != null) {
                recorder.stop(null, runParams);
            }
            return ret;
        }
        // 插入录音实体
        if (!AppConfig.flagAEnabled) {

            // New row starts with status "0" and duration 0; closeWriterAndUpdateDb or the save
            // flow later set status "1" and the real duration.
            recordInfo = new RecordInfo();
            recordInfo.setFileId(p.getFileId());
            recordInfo.setPath(path);
            recordInfo.setStartDate(currtime);
            recordInfo.setRemarkName("新录音");
            recordInfo.setDuration(0L);
            if (AccountManager.getInstance().isLogin()) {
                recordInfo.setUserId(AccountManager.getInstance().getmUserid());
            }
            recordInfo.setStatus("0");
            recordInfo.setOrigin(Integer.valueOf("1"));

            if (saveCache) {
                ret = recordDao.insertRecord(recordInfo);
                AppLogger.debug("RecordControler", "[RecordQuickRestart] onStart insert db result=" + ret + ", fileId=" + recordInfo.getFileId() + ", path=" + path + ", control=" + describeState());
                // When the insert fails, recordPersistence gets a second try before the start is
                // given up.
                if (!ret) {
                    ret = recordPersistence("onStart", 0L, 0);
                }
                if (!ret) {
                    // Stops the just-opened writer through the normal close path, which deletes
                    // the new row when the file is no bigger than the threshold.
                    closeWriterAndUpdateDb();
                    Message err = uiHandler.obtainMessage(2);
                    err.arg1 = 824003;
                    uiHandler.sendMessage(err);
                    return false;
                }
            }
        }
        Message msg = uiHandler.obtainMessage(1);
        msg.obj = p;
        msg.arg1 = 0;
        uiHandler.sendMessage(msg);
        AppLogger.debug("RecordControler", "[RecordQuickRestart] onStart exit ret=" + ret + ", params=" + describeParams(p) + ", control=" + describeState());
        return ret;
    }

    @Override
    public synchronized int writeAudio(byte[] data, boolean needSave) {
        if (released) {
            return 0;
        }
        byte[] speexBuf = null;
        // Reset on each call so that a buffer that is not encoded (no encoder, empty data) leaves
        // speexBuf null and nothing is written.
        speexFrame = null;
        if (status == RecordStatus.FINISH) {
            return 1;
        }

        int fileSize = 0;
        int time = 0;
        // WAV to SPEEX
        if (speexEncoder != null && !CollectionUtils.isByteArrayEmpty(data)) {
            speexFrame = speexEncoder.encode(data, data.length);
            if (speexFrame == null ||
                    CollectionUtils.isByteArrayEmpty(speexFrame.getData()) ||
                    speexFrame.getLength() <= 0) {
                AppLogger.error("RecordControler", "SPEEX encode error");
                return 0;
            }
        }
        speexBuf = speexFrame == null ? null : speexFrame.getData();
        speexBytes = speexBuf;
        // 通知UI层音频数据
        if (speexBuf != null && speexBuf.length != 0 && needSave) {
            UiListener ui = uiListener;
            if (ui != null) {
                ui.onEncoded(data, speexBuf);
            }
            if (writer != null && saveCache) {
                fileSize = (int) writer.getPosition();
                if (needSave) {
                    writer.write(speexBytes);
                }
                time = writer.getDuration();
            }
        }
        if (!needSave) {
            // Buffers that are not saved report this fixed time instead of a file duration.
            time = 17995000;
        }
        // Milliseconds to whole seconds. With time 2500, s is 2; if lastSecond was 1, message 4 is
        // posted with arg1 2500 and lastSecond becomes 2, and later buffers post nothing until
        // time reaches 3000.
        int s = time / 1000;
        // With flagAEnabled the recorder's own duration replaces the writer's for both the second
        // check and the reported time.
        if (AppConfig.flagAEnabled) {
            s = (int) (recorder.getCurrentDuration() / 1000L);
            time = (int) recorder.getCurrentDuration();
        }
        if (s != lastSecond) {
            // 通知UI层，更新显示
            Message msg = uiHandler.obtainMessage(4);
            msg.arg1 = time;
            if (recordInfo != null) {
                msg.obj = recordInfo.getFileId();
            }

            uiHandler.sendMessage(msg);
            if (callback != null) {
                callback.onProgress(time);
            }
            lastSecond = s;
        }
        return fileSize;
    }

    /**
     * 录音端请求恢复录音
     */
    @Override
    public void onStop(RecordParams p) {
        if (released || instance != this) {
            return;
        }
        resumeRecord();
    }

    /**
     * System and hardware recordings are always allowed, as is anything below Android 14;
     * otherwise the app needs the audio permission and must be in the foreground.
     */
    private boolean canStartForeground(boolean isSystemRecording, boolean isHardwareRecording) {
        if (isSystemRecording || isHardwareRecording) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        if (!hasRecordPermission()) {
            WzhLog.e("RecordControler", "RECORD_AUDIO permission not granted, cannot start foreground service");
            return false;
        }
        if (ActivityStack.isInBackground()) {
            WzhLog.e("RecordControler", "App is background, cannot start microphone foreground service on Android 14+");
            return false;
        }
        return true;
    }

    /**
     * Either hardware flag short-circuits the runtime permission check to true.
     */
    private boolean hasRecordPermission() {
        return AppConfig.flagAEnabled || AppConfig.flagB
                || context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts an A1RecordEvent with code 0; pause and start events use 2 and 1.
     */
    public void postEndEvent(String mark) {
        AppLogger.error("RecordActivity", "==== 结束：" + mark);
        EventBus.getDefault().post(new A1RecordEvent(mark, 0));
    }

    @Override
    public synchronized void onError(RecordParams p, int errorcode) {
        if (released) {
            return;
        }
        if (pendingParams == p) {
            pendingParams = null;
        }
        if (stateMachine.isSet()) {
            if (stateMachine.isSameValue(p)) {
                finishPendingCallback(false);
            }
            return;
        }
        traceState("control_onError_enter", "errorCode=" + errorcode + ", paramsLaunchType=" + (p == null ? "null" : p.getLaunchType()));
        Message msg = uiHandler.obtainMessage(2);
        msg.arg1 = errorcode;
        uiHandler.sendMessage(msg);
        if (callback != null) {
            callback.onError(errorcode);
        }
        closeWriterAndUpdateDb();
        if (recorder != null) {
            recorder.stop(null, runParams);
        }

        onErrorCode(errorcode);
        setStatus(RecordStatus.IDLE);
        traceState("control_onError_exit", "errorCode=" + errorcode);
    }

    /**
     * Clears the callback only when the caller passes the one currently set, so a stale owner
     * cannot remove a newer callback.
     */
    public void clearCallback(TaskCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    /**
     * 获取录音时长，单位ms
     *
     * @return 录音时长
     */
    public long getRecorderDuration() {
        return recorder.getRecordDuration();
    }

    /**
     * 录音文件时长毫秒
     */
    public long getDuration() {
        long duration = AppConfig.flagAEnabled
                ? (recorder == null ? 0 : Math.max(0, recorder.getCurrentDuration()))
                : (writer == null ? 0 : Math.max(0, writer.getDuration()));
        RecordInfo canonicalInfo = recordInfo;
        if (canonicalInfo != null) {
            duration = Math.max(duration, Math.max(0, canonicalInfo.getDuration()));
        }
        RecordInfo checkInfo = checkRecordInfo;
        return checkInfo == null ? duration : Math.max(duration, Math.max(0, checkInfo.getDuration()));
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    /**
     * 是否空闲中
     *
     * @return
     */
    public boolean isIdle() {
        return status == RecordStatus.IDLE;
    }

    /**
     * 是否暂停中
     *
     * @return
     */
    public boolean isPaused() {
        return status == RecordStatus.PAUSE;
    }

    /**
     * 是否录音中
     *
     * @return
     */
    public boolean isRecording() {
        return status == RecordStatus.RECORDING;
    }

    /**
     * 刷新录音列表
     */
    public void postRefreshList() {
        EventBus.getDefault().post(new RefreshListEvent());
    }

    /**
     * 外部录音暂停命令
     */
    public synchronized void pauseRecord(String lt) {
        if (released) {
            return;
        }
        AppLogger.debug("RecordControler", "pauseRecord into." + status);
        traceState("control_pauseRecord_enter", "launchType=" + lt);
        AppLogger.debug("RecordControler", "[RecordQuickRestart] pauseRecord enter, launchType=" + lt + ", control=" + describeState());
        if (status != RecordStatus.RECORDING) {
            AppLogger.debug("RecordControler", "pauseRecord not recording.");
            AppLogger.debug("RecordControler", "[RecordQuickRestart] pauseRecord blocked by status, launchType=" + lt + ", control=" + describeState());
            traceState("control_pauseRecord_block_status", "launchType=" + lt);
            return;
        }
        if (recorder != null && !recorder.isRecording()) {
            AppLogger.debug("RecordControler", "pauseRecord not recording.");
            AppLogger.debug("RecordControler", "[RecordQuickRestart] pauseRecord blocked by recorder state, launchType=" + lt + ", control=" + describeState());
            traceState("control_pauseRecord_block_recorder", "launchType=" + lt);
            return;
        }
        if (AppConfig.flagAEnabled) {
            RecordParams p = new RecordParams();
            p.setLaunchType(lt);
            recorder.pause(this, p, recordConfig);
        } else {
            setStatus(RecordStatus.PAUSE);
            if (recorder != null) {
                pendingParams = runParams;
                recorder.stop(this, pendingParams);
            }
        }
        AppLogger.debug("RecordControler", "[RecordQuickRestart] pauseRecord exit, launchType=" + lt + ", control=" + describeState());
        traceState("control_pauseRecord_exit", "launchType=" + lt);
    }

    public void postPauseEvent(String mark) {
        AppLogger.error("RecordActivity", "==== 暂停：" + mark);
        EventBus.getDefault().post(new A1RecordEvent(mark, 2));
    }

    /**
     * Runs on the thread started by destroy. Under the lock it drops the recorder and pending
     * callback and sets FINISH so writeAudio ignores late buffers, then tries to keep the
     * half-written audio.
     */
    private void finishRelease() {
        synchronized (this) {
            pendingCallback = null;
            recorder = null;
            status = RecordStatus.FINISH;
            recoverAbandonedAudio();
        }
    }

    /**
     * Runs on the main thread. A flow cancelled by release or destroy after posting gets no
     * result.
     */
    private void invokeCallback(RecordCallback callback, boolean accepted, RecordInfo result) {
        if (!stateMachine.isCancelledFlag() && callback != null) {
            callback.onResult(accepted, result);
        }
    }

    /**
     * Used for a repeated request while a save is running; the caller ensures the callback is
     * non-null.
     */
    private void invokeCallbackAccepted(RecordCallback callback, RecordInfo pending) {
        if (!stateMachine.isCancelledFlag()) {
            callback.onResult(true, pending);
        }
    }

    /**
     * Cancels any save flow and tells the callback it was cancelled, then stops the recorder
     * unless a save value was already set. It closes the file and updates its row, and clears the
     * singleton only if this controller is still the current one.
     */
    public synchronized void release() {
        boolean finishing = stateMachine.hasValueSet();
        stateMachine.cancel();
        pendingCallback = null;
        AppLogger.debug("RecordControler", "[RecordQuickRestart] release enter, control=" + describeState());
        if (callback != null) {
            callback.onCancel();
        }
        if (runParams != null) {
            runParams.setLaunchType("");
        }
        if (recorder != null) {
            if (!finishing) {
                recorder.stop(null, runParams);
            }
            recorder = null;
        }
        closeWriterAndUpdateDb();
        if (instance == this) {
            instance = null;
        } else {
            AppLogger.debug("RecordControler", "[RecordQuickRestart] release skip clearing singleton because current instance is stale");
        }
        status = RecordStatus.IDLE;
        AppLogger.debug("RecordControler", "[RecordQuickRestart] release exit, control=" + describeState());
    }

    /**
     * Lighter reset for flagAEnabled: it neither stops the recorder nor closes a file, and only
     * cancels the callback, drops the recorder and clears the singleton.
     */
    public void releaseA1() {
        if (callback != null) {
            callback.onCancel();
        }
        recorder = null;
        if (instance == this) {
            instance = null;
        } else {
            AppLogger.debug("RecordControler", "[RecordQuickRestart] releaseA1 skip clearing singleton because current instance is stale");
        }
        status = RecordStatus.IDLE;
    }

    /**
     * Runs only once. released is set first so that recorder callbacks stop. Queued UI messages
     * and the listener are then cleared, and the singleton is cleared under the same class lock
     * getInstance uses. Leftover audio is saved on a new thread, so the caller is not blocked by
     * file and database work.
     */
    public void destroy() {
        if (released) {
            return;
        }
        released = true;
        stateMachine.cancel();
        uiListener = null;
        uiHandler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.release();
        }
        synchronized (RecordController.class) {
            if (instance == this) {
                instance = null;
            }
        }
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
        new Thread(this::finishRelease, "AbandonedPhoneAudioSave").start();
    }

    /**
     * 恢复之前录音
     */
    public synchronized void resumeRecord() {
        if (released) {
            return;
        }
        if (stateMachine.isSet()) {
            return;
        }
        AppLogger.debug("RecordControler", "resumeRecord into." + status);
        if (AppConfig.flagAEnabled) {
            // 如果正在录音中，则忽略
            if (!isIdle() && !isPaused()) {
                return;
            }
            recorder.resume(this, runParams, recordConfig);
        } else {
            if (recorder != null && !recorder.isIdle()) {
                AppLogger.error("RecordControler", "resumeRecord recorder not idle. : " + status);
                return;
            }
            if (recorder != null) {
                resumeAfterFinish = false;
                setStatus(RecordStatus.RECORDING);
                recorder.start(this, runParams, recordConfig);

            }
        }
    }

    @Override
    public void onResume(RecordParams p) {
        if (released) {
            return;
        }
        if (AppConfig.flagAEnabled) {
            setStatus(RecordStatus.RECORDING);
            Message msg = uiHandler.obtainMessage(8);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPause() {
        if (released) {
            return;
        }
        onErrorCode(824010);
    }

    /**
     * 是否需要实时保存录音
     */
    public void setSaveCache(boolean saveCache) {
        this.saveCache = saveCache;
        if (recorder != null) {
            recorder.setSaveCache(saveCache);
        }
    }

    public void setStatus(RecordStatus status) {
        AppLogger.debug("RecordControler", "[RecordQuickRestart] setStatus " + this.status + " -> " + status + ", thread=" + Thread.currentThread().getName());
        this.status = status;
    }

    /**
     * 录音结束
     *
     * @param p
     */
    @Override
    public synchronized void onFinished(RecordParams p) {
        if (released) {
            return;
        }
        if (pendingParams != null && pendingParams == p) {
            pendingParams = null;
            resumeAfterFinish = true;
        }
        if (stateMachine.isSet()) {
            if (stateMachine.complete(p)) {
                dispatchPhoneSave();
            }
            return;
        }
        AppLogger.debug("RecordControler", "[RecordQuickRestart] onFinished enter, params=" + describeParams(p) + ", control=" + describeState());
        if (status == RecordStatus.PAUSE) {
            uiHandler.sendMessage(uiHandler.obtainMessage(7));
        } else if (status == RecordStatus.FINISH) {
            Message msg = uiHandler.obtainMessage(3);
            msg.obj = p;
            uiHandler.sendMessage(msg);
        } else {
            // Because stopRecord sets IDLE before stopping the recorder, a normal stop lands here
            // and closes the file.
            String eId = closeWriterAndUpdateDb();
            AppLogger.debug("RecordControler", "[RecordQuickRestart] onFinished closeAndUpdateDb fileId=" + eId + ", params=" + describeParams(p) + ", control=" + describeState());
            if (TextUtils.isEmpty(eId)) {
                AppLogger.debug("RecordControler", "onStart writer file error.");
                Message msg = uiHandler.obtainMessage(2);
                msg.arg1 = 824003;
                uiHandler.sendMessage(msg);
                onErrorCode(824003);
                if (runParams != null) {
                    runParams.setLaunchType("");
                }
                if (recorder != null) {
                    recorder.stop(null, runParams);
                }
            } else {
                Message msg = uiHandler.obtainMessage(3);
                msg.obj = p;
                uiHandler.sendMessage(msg);
            }
        }
        AppLogger.debug("RecordControler", "[RecordQuickRestart] onFinished exit, params=" + describeParams(p) + ", control=" + describeState());
    }

    /**
     * Starts only from IDLE, except that launch type "report" may start in any status. It builds a
     * fresh encoder and runParams with a new UUID file id, then starts the recorder with this
     * controller as listener; the recorder then calls shouldStart.
     */
    public void startRecord(String lt) {
        synchronized (this) {
            if (released) {
                return;
            }
            if (stateMachine.isSet()) {
                return;
            }
            resumeAfterFinish = false;
            AppLogger.debug("RecordControler", " startRecord into. " + status);
            AppLogger.debug("RecordControler", "startRecord launchType--->>>>:" + lt);
            AppLogger.debug("RecordControler", "[RecordQuickRestart] startRecord enter, launchType=" + lt + ", control=" + describeState());
            // Refused unless IDLE, except for launch type "report".
            if (status != RecordStatus.IDLE && !"report".equals(lt)) {
                AppLogger.debug("RecordControler", " startRecord status error:" + status);
                AppLogger.debug("RecordControler", "[RecordQuickRestart] startRecord blocked by status, launchType=" + lt + ", control=" + describeState());
                return;
            }
            if (speexEncoder != null) {
                speexEncoder.release();
            }
            // The encoder exists before recorder.start so the first buffer reaching writeAudio is
            // already encoded.
            speexEncoder = new SpeexPureEncoder(null);
            if (!AppConfig.flagAEnabled) {
                setStatus(RecordStatus.RECORDING);
            }
            runParams = new RecordParams();
            runParams.setLaunchType(lt);
            String fileId = AppConfig.generateUuid();
            AppLogger.debug("RecordControler", " startRecord:" + fileId);
            runParams.setFileId(fileId);
            runParams.setSystemRecording(false);
            runParams.setType('0');
            if (recorder == null) {
                recorder = RecorderManager.getInstance(context);
                AppLogger.debug("RecordControler", "[RecordQuickRestart] startRecord recreate RecorderManager, fileId=" + fileId);
            }
            recorder.start(this, runParams, recordConfig);
            AppLogger.debug("RecordControler", "[RecordQuickRestart] startRecord exit, fileId=" + fileId + ", launchType=" + lt + ", control=" + describeState());
        }
    }

    /**
     * 页面录音停止
     *
     * @param lt
     */
    public synchronized void stopRecord(String lt) {
        if (stateMachine.isSet()) {
            return;
        }
        AppLogger.debug("RecordControler", " stopRecord into. " + status);
        AppLogger.debug("RecordControler", "[RecordQuickRestart] stopRecord enter, launchType=" + lt + ", control=" + describeState());
        if (!AppConfig.flagAEnabled) {
            setStatus(RecordStatus.IDLE);
        }
        RecordParams p = new RecordParams();
        p.setLaunchType(lt);
        if (recorder != null) {
            recorder.stop(this, p);
        }

        // 将录音文件的时长写回录音对象
        if (!AppConfig.flagAEnabled && recordInfo != null && writer != null) {
            recordInfo.setDuration(writer.getDuration());
            checkRecordInfo = recordInfo;
            AppLogger.debug("RecordControler", "[RecordQuickRestart] stopRecord snapshot checkRecordInfo fileId=" + checkRecordInfo.getFileId() + ", duration=" + checkRecordInfo.getDuration() + ", control=" + describeState());
        }
        AppLogger.debug("RecordControler", "[RecordQuickRestart] stopRecord exit, launchType=" + lt + ", control=" + describeState());
    }

    /**
     * Starts or joins the stop-and-save flow; ACCEPTED means the callback will later be posted on
     * the main thread.
     */
    public synchronized StartResult stopRecordWithCallback(String launchType, RecordCallback callback) {
        if (released) {
            return StartResult.NOT_AVAILABLE;
        }
        // A second request while the flow runs is answered with the same pending record, marked
        // accepted.
        if (callback != null && stateMachine.isRunning()) {
            RecordInfo result = pendingRecordInfo;
            uiHandler.post(() -> invokeCallbackAccepted(callback, result));
            return StartResult.ACCEPTED;
        }
        if (stateMachine.isCancelled()) {
            return StartResult.ALREADY_IN_FLIGHT;
        }
        // Requires a callback, flagAEnabled off and saving on, plus either a value already held by
        // stateMachine or a live recorder, writer and record.
        if (callback == null || AppConfig.flagAEnabled || !saveCache ||
                (!stateMachine.hasValueSet() && (recorder == null || writer == null || recordInfo == null))) {
            return StartResult.NOT_AVAILABLE;
        }
        // After a pause stop, pendingParams holds the params of that stop; reusing them lets its
        // onFinished or onError match stateMachine by identity.
        RecordParams params = pendingParams;
        boolean replay = params != null;
        if (!replay) {
            params = new RecordParams();
        }
        if (!replay) {
            params.setLaunchType(launchType);
        }
        if (!stateMachine.tryStart(params)) {
            return StartResult.NOT_AVAILABLE;
        }
        pendingCallback = callback;
        // A value already set starts the save at once. If the pause stop has already finished, the
        // flow is completed here. If the pause stop is still running, its onFinished completes the
        // flow later. Otherwise the recorder is stopped through a ForwardingListener, and a
        // RuntimeException from the stop ends the flow with false.
        if (stateMachine.hasValueSet()) {
            dispatchPhoneSave();
        } else if (resumeAfterFinish) {
            stateMachine.complete(params);
            setStatus(RecordStatus.IDLE);
            dispatchPhoneSave();
        } else if (replay) {
            setStatus(RecordStatus.IDLE);
        } else {
            setStatus(RecordStatus.IDLE);
            try {
                recorder.stop(new ForwardingListener(params), params);
            } catch (RuntimeException error) {
                AppLogger.error("RecordControler", "phone save stop failed: " + error.getClass().getSimpleName());
                finishPendingCallback(false);
            }
        }
        return StartResult.ACCEPTED;
    }

    /**
     * 设置UI回调
     *
     * @param uiListener UI回调接口
     */
    public void setUiListener(UiListener uiListener) {
        AppLogger.debug("RecordControler", "[RecordQuickRestart] setUiListener ui to:" + (uiListener == null ? 0 : uiListener.getRecordMode()) + ", control=" + describeState());

        this.uiListener = uiListener;

        if (uiListener != null && (isRecording() || isPaused())) {
            try {
                if (isPaused()) {
                    uiListener.onPaused("");
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

            } catch (Exception e) {
                AppLogger
                        .debug("RecordControler", "setUiListener ", e);
            }
        }

    }

    /**
     * Static accessors used by uiHandler, which always passes the current singleton.
     */
    static RecordController currentInstance() {
        return instance;
    }

    static void traceStateStatic(RecordController controller, String message, String extra) {
        controller.traceState(message, extra);
    }

    static void updateDurationStatic(RecordController controller, int time) {
        controller.updateDuration(time);
    }

    static UiListener getUiListener(RecordController controller) {
        return controller.uiListener;
    }

    static boolean isReleased(RecordController controller) {
        return controller.released;
    }

    static RecordManager getRecordDao(RecordController controller) {
        return controller.recordDao;
    }

    /**
     * Logs the state for pause and exit tracing; it only reads fields.
     */
    private void traceState(String message, String extra) {
        AppLogger.debug("RecordPauseExitTrace", message + ", extra=" + extra + ", status=" + status + ", isSaveCache=" + saveCache + ", hasRecorder=" + (recorder != null) + ", hasRunParams=" + (runParams != null) + ", runLaunchType=" + (runParams == null ? "null" : runParams.getLaunchType()) + ", hasRecordInfo=" + (recordInfo != null) + ", hasCheckRecordInfo=" + (checkRecordInfo != null) + ", control={" + describeState() + "}");
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void postStartEvent(String mark) {
        AppLogger.error("RecordActivity", "==== 开始：" + mark);
        EventBus.getDefault().post(new A1RecordEvent(mark, 1));
    }

    /**
     * Called under the lock from finishRelease. It copies the writer position and duration into
     * pendingRecordInfo (taken from recordInfo if unset) and closes the encoder, keeping the file
     * untouched if the close fails. A file longer than AppConfig.sampleRateKhz is then marked "1"
     * and persisted with its duration; shorter files are left as they are. The encoder is released
     * in finally on every path.
     */
    private void recoverAbandonedAudio() {
        try {
            if (writer != null) {
                if (pendingRecordInfo == null) {
                    pendingRecordInfo = recordInfo;
                }
                // max keeps a larger earlier snapshot from being shrunk.
                recordedLength = Math.max(recordedLength, writer.getPosition());
                if (pendingRecordInfo != null) {
                    pendingRecordInfo.setDuration(Math.max(pendingRecordInfo.getDuration(), writer.getDuration()));
                    checkRecordInfo = pendingRecordInfo;
                }
                if (!writer.closeEncoder()) {
                    AppLogger.warn("RecordControler", "abandoned phone audio close failed; retain file for recovery");
                    return;
                }
                writer = null;
            }
            if (pendingRecordInfo == null) {
                return;
            }
            File file = new File(pendingRecordInfo.getPath());
            if (!file.isFile() || file.length() <= AppConfig.sampleRateKhz) {
                return;
            }
            recordInfo = pendingRecordInfo;
            recordInfo.setStatus("1");
            // The && chain stops at the first failing step, so later column updates are skipped.
            boolean inserted = recordPersistence("abandonedPhoneSave", file.length(), (int) pendingRecordInfo.getDuration())
                    && recordDao.updateColumn(pendingRecordInfo.getFileId(), "duration", (int) pendingRecordInfo.getDuration())
                    && recordDao.updateColumn(pendingRecordInfo.getFileId(), "status", "1");
            AppLogger.info("RecordControler", "abandoned phone audio persisted=" + inserted);
        } catch (RuntimeException error) {
            AppLogger.error("RecordControler", "abandoned phone audio persistence failed; retain file", error);
        } finally {
            if (speexEncoder != null) {
                speexEncoder.release();
                speexEncoder = null;
            }
        }
    }

    /**
     * Runs under the lock through trySavePhoneAudio. The first call snapshots the writer into
     * pendingRecordInfo; a record already pending keeps its values. A failed encoder close ends
     * the flow with false.
     */
    private void savePhoneAudio() {
        boolean accepted = false;
        try {
            if (writer != null) {
                if (pendingRecordInfo == null) {
                    pendingRecordInfo = recordInfo;
                    recordedLength = writer.getPosition();
                    if (pendingRecordInfo != null) {
                        pendingRecordInfo.setDuration(writer.getDuration());
                        pendingRecordInfo.setStatus("1");
                        checkRecordInfo = pendingRecordInfo;
                    }
                }
                if (!writer.closeEncoder()) {
                    finishPendingCallback(false);
                    return;
                }
                writer = null;
                if (speexEncoder != null) {
                    speexEncoder.release();
                    speexEncoder = null;
                }
            }
            if (pendingRecordInfo != null) {
                File file = new File(pendingRecordInfo.getPath());
                // This branch is taken when the file is missing or unreadable, or when either
                // length exceeds the threshold. The record is persisted only if the recorded
                // length and the file size both exceed it and the file is readable; otherwise
                // accepted stays false.
                if (!file.isFile() || !file.canRead() || recordedLength > AppConfig.sampleRateKhz ||
                        file.length() > AppConfig.sampleRateKhz) {
                    if (recordedLength > AppConfig.sampleRateKhz && file.isFile() && file.canRead() &&
                            file.length() > AppConfig.sampleRateKhz) {
                        recordInfo = pendingRecordInfo;
                        accepted = recordPersistence("phoneSaveBarrier", recordedLength, (int) recordInfo.getDuration());
                        if (accepted) {
                            accepted = recordDao.updateColumn(pendingRecordInfo.getFileId(), "duration",
                                    (int) pendingRecordInfo.getDuration())
                                    && recordDao.updateColumn(pendingRecordInfo.getFileId(), "status", "1");
                        }
                    }
                    if (accepted) {
                        recordInfo = null;
                    }
                } else {
                    // 录音过短，删除本次录音
                    accepted = recordDao.deleteRecord(pendingRecordInfo);
                    if (accepted) {
                        pendingRecordInfo = null;
                        checkRecordInfo = null;
                        recordInfo = null;
                    }
                }
            }
        } catch (RuntimeException error) {
            AppLogger.error("RecordControler", "phone save persistence failed: " + error.getClass().getSimpleName());
        }
        // Reached after a normal save or after a RuntimeException, which leaves accepted false;
        // the close-failure path has already answered and returned.
        finishPendingCallback(accepted);
    }

    /**
     * Calls savePhoneAudio only when stateMachine.isCancelled() holds and isCancelledFlag() does
     * not; otherwise nothing happens here.
     */
    private void trySavePhoneAudio() {
        synchronized (this) {
            if (!stateMachine.isCancelledFlag() && stateMachine.isCancelled()) {
                savePhoneAudio();
            }
        }
    }

    /**
     * 在后台线程执行手机录音保存
     */
    private void dispatchPhoneSave() {
        try {
            ThreadPools.executor.execute(this::trySavePhoneAudio);
        } catch (RuntimeException error) {
            AppLogger.error("RecordControler", "phone save dispatch failed: " + error.getClass().getSimpleName());
            finishPendingCallback(false);
        }
    }

    /**
     * Writes only while a file, a record and a DAO exist and saving is on. Durations above
     * 18000000 ms are capped; 18000500 is stored as 18000000.
     */
    private void updateDuration(int duration) {
        if (writer == null || recordInfo == null || recordDao == null || !saveCache) {
            return;
        }
        if (duration > 18000000) {
            duration = 18000000;
        }
        recordDao.updateDuration(recordInfo.getFileId(), duration);
    }

    /**
     * 录音状态
     */
    public enum RecordStatus {
        IDLE,
        RECORDING,
        PAUSE,
        FINISH,
    }

    /**
     * UI通知回调
     */
    public interface UiListener {
        int getRecordMode();

        void onTimeUpdate(int timeMills);


        void onPaused(String s);

        /**
         * 录音错误
         *
         * @param errorCode
         */
        void onError(int errorCode);

        /**
         * 录音编码
         */
        void onEncoded(byte[] sourcefile, byte[] speexFilePath);

        /**
         * 录音恢复
         */
        void onResumed();

        /**
         * 录音恢复
         */
        void onResume2();

        /**
         * 录音开始
         */
        void onStarted(RecordParams p, int msg);

        /**
         * 录音完成
         *
         * @param p
         */
        void onFinish(RecordParams p);

        /**
         * 录音状态标记
         *
         * @param ispause
         * @param time
         */
        void onRecordFlags(boolean ispause, boolean time);
    }

    /**
     * NOT_AVAILABLE when the controller is released or there is nothing to save. ALREADY_IN_FLIGHT
     * when stateMachine reports isCancelled. ACCEPTED when the flow was started or joined.
     */
    public enum StartResult {ACCEPTED, ALREADY_IN_FLIGHT, NOT_AVAILABLE}

    /**
     * Gets the outcome of stopRecordWithCallback on the main thread; accepted is false when the
     * save failed.
     */
    public interface RecordCallback {
        void onResult(boolean accepted, RecordInfo result);
    }

    /**
     * Listener given to recorder.stop during the save flow. It ignores audio and the other events
     * and forwards finish and error with the flow's own params, not the recorder's p, so
     * stateMachine matches them by identity.
     */
    private final class ForwardingListener implements RecordListener {
        private final RecordParams params;

        ForwardingListener(RecordParams params) {
            this.params = params;
        }

        @Override
        public int writeAudio(byte[] data, boolean readResult) {
            return 0;
        }

        @Override
        public void onSave(RecordParams p) {
        }

        @Override
        public void onFinished(RecordParams p) {
            RecordController.this.onFinished(params);
        }

        @Override
        public void onUpload(RecordParams p) {
        }

        @Override
        public void onResume(RecordParams p) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onError(RecordParams p, int error) {
            RecordController.this.onError(params, error);
        }

        @Override
        public void onSilenceChanged(boolean silent, boolean total) {
        }

        @Override
        public boolean shouldStart(RecordParams p) {
            // Refuses any start attempted through this listener.
            return false;
        }

        @Override
        public void onStop(RecordParams p) {
        }
    }

    /**
     * Stores the projection in runParams and marks whether it is a system recording. A recording
     * recorder gets the new config through updateRecording; an idle one is set to PAUSE and
     * restarted through resumeRecord with the updated params.
     */
    public synchronized void onProjectionReady(boolean isSystem, MediaProjection mediaProjection) {
        AppLogger.error("RecordControler", "isSys = " + isSystem + "======mediaProjection======" + mediaProjection);
        if (runParams != null) {
            runParams.setMediaProjection(mediaProjection);
            // 根据实际配置类型更新录音参数
            runParams.setSystemRecording(isSystem);
            runParams.setChangeRecord(true);
        }

        if (recorder == null || !recorder.isRecording()) {
            setStatus(RecordStatus.PAUSE);
        }
        if (recorder != null) {
            if (recorder.isRecording()) {
                // 通过 RecorderManager 更新录音配置
                recorder.updateRecording(runParams);
            } else {
                // 未在录音，直接 resume
                resumeRecord();
            }
        }
    }
}
