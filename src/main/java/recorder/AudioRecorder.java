/*
 * Receives recorded audio frames from a device (H1 over BLE or Wi-Fi, or A1/B1). It cuts each
 * frame into 1280-byte chunks on a queue. A background thread drains that queue into an AudioSink,
 * stamping each chunk with the time since the thread started. The constructor picks the transport
 * by device type, registers either dataCallback or this object as the frame source, and then
 * starts the read thread. Start, pause, resume and stop send a command code to the device and
 * report the reply through a RecordCallback. release ends the read thread, drops queued chunks and
 * detaches from the transport.
 */
package recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.callback2.ResponseCallback;
import app.device2.DeviceType;
import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota3.DeviceCommandModel;
import audio.lostchunk.AudioH1LoseChunkExecutor;
import audio.lostchunk.AudioLoseChunkExecutor;
import blestate.AudioFrameListener;
import blestate.PenCommandManager;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.A1ResultEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import record.RecordParams;
import listeners.PacketListener;
import ota.ble2.BleOtaManager;
import audio.AudioSink;
import ota.ble2.SocketClient;
import worker.WorkerThread;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioRecorder implements AudioFrameListener {
    /**
     * A frame of exactly this many bytes holds two halfChunk pieces and is queued as two chunks.
     */
    private final int fullChunk = 2560;
    /**
     * Registered only on the H1 transports: each packet goes first to the AudioH1LoseChunkExecutor
     * worker, then through the same onAudioFrame path used for other devices.
     */
    private final PacketListener dataCallback = new PacketListener() {
        @Override
        public void onPacket(byte[] data, int len, List<Integer> list, int chunkSize) {
            worker.onPacket(data, len, list);
            onAudioFrame(data, len, list, chunkSize);
        }
    };
    private final int halfChunk = 1280;
    private DeviceCommandModel deviceLink;
    private long startTime = 0;
    private long byteCount;
    private AudioH1LoseChunkExecutor worker;
    /**
     * Volatile because release nulls it while the read thread and frame callbacks still read it;
     * once it is null, new chunks are discarded.
     */
    private volatile LinkedBlockingQueue<AudioChunk> pendingChunks;
    private ReadThread readThread = null;
    private final String tag = "A1Recorder";
    private Object lock = new Object();
    private AudioSink processor = null;
    private AudioLoseChunkExecutor bleSession;
    private int pendingCount = 0;
    /**
     * Runs the delayed executor teardown from stopRecording on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps the read loop alive; release clears it, which ends the thread.
     */
    private volatile boolean recording = false;
    private long duration = 0;
    private int frameCount = 0;
    /**
     * Set by release so that frames still arriving afterwards are dropped in onAudioFrame.
     */
    private boolean released = false;
    private RecordParams listener;
    /**
     * Single thread that runs the H1 worker; stopRecording or release shuts it down and nulls it,
     * whichever runs first, so the other skips it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private LinkedBlockingQueue<AudioChunk> spareQueue;
    private long lastRead = 0L;
    byte[] buffer = new byte[1280];

    /**
     * The value comes from the latest frame's sequence list in computeDuration and stays 0 until a
     * frame with a non-empty list arrives.
     */
    public long getDuration() {
        return duration;
    }

    public long getByteCount() {
        return byteCount;
    }

    /**
     * Copies halfChunk bytes from offs into a fresh array, so the queued chunk stays valid if the
     * caller reuses its buffer. It tags the chunk 101, the only type the read thread writes. The
     * caller must keep offs + 1280 within frame. If the queue is already null after release, the
     * copy is dropped.
     */
    private void enqueueChunk(byte[] frame, int offs) {
        byte[] tmp = new byte[halfChunk];
        System.arraycopy(frame, offs, tmp, 0, halfChunk);
        if (pendingChunks != null) {
            AudioChunk chunk = new AudioChunk();
            chunk.type = 101;
            chunk.data = tmp;
            chunk.length = halfChunk;
            pendingChunks.offer(chunk);
        }
    }

    /**
     * If the sink rejects a chunk, the sink is stopped and cleared, so the null check at the top
     * then ignores every later chunk; a negative length likewise ends the sink.
     */
    private void writeChunk(AudioChunk chunk) {
        if (processor == null || chunk == null) return;
        int len = chunk.length;
        byte[] data = chunk.data;
        // The time passed is measured from startTime, set when the read thread starts.
        long now = SystemClock.elapsedRealtime();
        boolean ok = processor.onAudioData(data, len, now - startTime);
        if (!ok) {
            AppLogger.error("======== 加入失败", "error:" + ok);
            processor.onStop();
            processor = null;
        }
        if (len < 0 && processor != null) {
            processor.onStop();
            processor = null;
        }
    }

    /**
     * The queues are built before any transport callback is registered, because frames may arrive
     * right after registration and are offered to pendingChunks.
     */
    public AudioRecorder(AudioSink fl, int source, int rate, int channel) throws IllegalStateException {
        released = false;
        processor = fl;
        pendingChunks = new LinkedBlockingQueue<>();
        spareQueue = new LinkedBlockingQueue<>();
        configureRecord(source, rate, channel);
        // The H1 BLE and H1 Wi-Fi branches register dataCallback and start the worker on the
        // executor. Any other device registers this object directly, leaving worker and bleSession
        // null.
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
            AppLogger.debug(tag, "A1Record constructor 是H1 BLE哦");
            deviceLink = HardwareComponent.getInstance().createBleHandler();
            BleOtaManager.getInstance().setPlayCallback(dataCallback);
            bleSession = new AudioLoseChunkExecutor();
            worker = new AudioH1LoseChunkExecutor();
            executor.submit(worker);
        } else if (HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.debug(tag, "A1Record constructor 是H1 WIFI哦");
            deviceLink = HardwareComponent.getInstance().createWifiHandler();
            SocketClient.getInstance().setNetworkCallback(dataCallback);
            bleSession = new AudioLoseChunkExecutor();
            worker = new AudioH1LoseChunkExecutor();
            executor.submit(worker);
        } else {
            AppLogger.debug(tag, "A1Record constructor 是A1/B1");
            PenCommandManager.getInstance().setAudioFrameListener(this);
        }
        startReadThread();
    }

    /**
     * Synchronized so replies to different commands are reported one at a time. Success needs a
     * non-null reply whose isSucc is true, and only then does the callback get an entity carrying
     * the reply's file name.
     */
    private synchronized boolean handleResponse(RecordCallback cb, ResponseBean resp) {
        boolean success = false;
        if (resp != null) {
            AppLogger.error(tag, "返回结果：" + resp.getErrCode() + "  " + resp.getData());
            A1ResultEntity entity = new A1ResultEntity();
            entity.setFileName(resp.getFileName());
            if (resp.isSucc()) {
                success = true;
                notifyResult(cb, entity, success);
            } else {
                notifyResult(cb, null, success);
            }

        } else {
            notifyResult(cb, null, success);
        }
        return success;
    }

    /**
     * A null callback drops the result; otherwise exactly one of onSuccess or onFailure runs.
     */
    private void notifyResult(RecordCallback cb, A1ResultEntity entity, boolean success)
    {
        if(cb!=null){
            if(success){
                cb.onSuccess(entity);
            }else{
                cb.onFailure();
            }
        }
    }

    /**
     * Only the last entry of list counts. Example: last entry 100 and chunkSize 160 give byteCount
     * 100*160*2 = 32000 and a result of 16000/16 = 1000. On an empty list byteCount is left as it
     * is and 0 is returned, which resets duration.
     */
    private long computeDuration(List<Integer> list, int chunkSize) {
        long dur = 0;
        if (!CollectionUtils.isListEmpty(list)) {
            byteCount = (list.get(list.size() - 1) * chunkSize * 2);
            dur = (list.get(list.size() - 1) * chunkSize / 16);
        }
        return dur;
    }

    @Override
    public void onAudioFrame(byte[] data, int len, List<Integer> list, int chunkSize) {
        AppLogger.debug("A1Recorder", "onAudioData 硬件回调的录音数据信息 len:" + len + ",list:" + list + ",chunkSize:" + chunkSize + ",data length:" + data.length);
        if (released) {
            AppLogger.error(tag, "======= 释放a1数据");
            return;
        }
        // frames are queued in pieces of halfChunk bytes
        if (len < halfChunk) return;
        // Example: len 2000 queues only the first 1280 bytes and drops the other 720, and len 2560
        // queues two chunks. A len above 2560 queues nothing, though duration is still updated
        // below.
        if (len < fullChunk) {
            enqueueChunk(data, 0);
        } else if (len == fullChunk) {
            enqueueChunk(data, 0);
            enqueueChunk(data, halfChunk);
        }
        duration = computeDuration(list, chunkSize);
    }

    /**
     * The buffer sizes follow from rate, and the one value kept is AppConfig.retryCount. Example:
     * rate 16000 gives readBuffer 1280 and devBuffer 20480 (raised to minBuffer if that is
     * larger), so retryCount is 2. Any exception is logged, and the constructor goes on.
     */
    private void configureRecord(int source, int rate, int channel) {
        try {
            int minBuffer = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int readBuffer = rate * 8 / 100;
            int devBuffer = readBuffer * 2 * 8;
            if (devBuffer < minBuffer) {
                devBuffer = minBuffer;
            }
            AppLogger.warn(tag, "createAudioRecord()  readBuffer=" + readBuffer + " devBuff=" + devBuffer + " minBuff=" + minBuffer
                    + " audioSource=" + source + " channel=" + channel + " sampleRate=" + rate);
            AppConfig.retryCount = readBuffer / 640;
        } catch (Exception e) {
            AppLogger.error(tag, "createAudioRecord() ", e);
        }
    }


    /**
     * Pause, start, stop and resume send codes 0, 1, 2 and 3, and each sends the same code on both
     * transports. The read thread keeps running through a pause.
     */
    public void pauseRecording(RecordCallback cb) {
        AppLogger.error(tag, "暂停录音");
        if (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.debug(tag, "pauseRecording 是H1蓝牙或者Wifi");
            deviceLink.sendData(0, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    // The H1 reply is rebuilt from its error code and data, with null as the third
                    // argument, before the shared handling.
                    ResponseBean res = new ResponseBean(resp.getErrCode(), resp.getData(), null);
                    handleResponse(cb, res);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(cb, null, false);
                }
            });
        } else {
            AppLogger.debug(tag, "pauseRecording 是A1/B1蓝牙或者Wifi");
            PenCommandManager.getInstance().setRecordControl(0, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    handleResponse(cb, resp);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(cb, null, false);
                }
            });
        }
    }

    /**
     * released and recording are cleared first, so late frames are dropped and the read loop ends.
     * Then the queue is emptied and nulled, so enqueueChunk discards anything still in flight.
     */
    public void release() {
        released = true;
        recording = false;
        if (pendingChunks != null) {
            pendingChunks.clear();
            pendingChunks = null;
        }
        if (readThread != null) {
            readThread.stopWorker(0);
            readThread = null;
        }
        // For A1/B1 devices, pending requests are cancelled and audio is stopped. On H1 transports
        // the socket callback is also detached and both executors are stopped.
        if (!HardwareComponent.getInstance().isH1Ble() && !HardwareComponent.getInstance().isH1Wifi()) {
            PenCommandManager.getInstance().cancelRequests();
            PenCommandManager.getInstance().stopAudioData();
        } else {
            BleOtaManager.getInstance().release();
            BleOtaManager.getInstance().stopAudioStream();
            SocketClient.getInstance().setNetworkCallback(null);
            if (bleSession != null) {
                bleSession.stop();
            }
            if (worker != null) {
                worker.stop();
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
        AppLogger.debug(tag, "release end");
    }

    public void resumeRecording(RecordCallback callback) {
        AppLogger.error(tag, "继续录音");
        if (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.debug(tag, "resumeRecording 是H1蓝牙或者Wifi");
            deviceLink.sendData(3, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    ResponseBean res = new ResponseBean(resp.getErrCode(), resp.getData(), null);
                    handleResponse(callback, res);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(callback, null, false);
                }
            });
        } else {
            AppLogger.debug(tag, "resumeRecording 是A1/B1蓝牙或者Wifi");
            PenCommandManager.getInstance().setRecordControl(3, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    handleResponse(callback, resp);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(callback, null, false);
                }
            });
        }
    }


    public void setListener(RecordParams l) {
        listener = l;
    }

    public void startReadThread() {
        // If the thread is already live and not interrupted, the call does nothing, so the start
        // in the constructor is not duplicated.
        if (readThread != null && !readThread.isInterrupted()) {
            return;
        }
        try {
            // recording must be true before the thread starts, or the loop in execute would exit
            // at once.
            recording = true;
            startTime = SystemClock.elapsedRealtime();
        } catch (IllegalStateException e) {
            AppLogger.error(tag, "startRecording", e);
        }
        readThread = new ReadThread();
        readThread.setName("ReadThread");
        readThread.setPriority(Thread.MAX_PRIORITY);
        readThread.start();
    }

    public void startRecording(RecordCallback callback) {
        AppLogger.error(tag, "调用录音 startRecording begin");

        if (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.debug(tag, "startRecording 是H1蓝牙或者Wifi");
            deviceLink.sendData(1, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    ResponseBean res = new ResponseBean(resp.getErrCode(), resp.getData(), null);
                    handleResponse(callback, res);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(callback, null, false);
                }
            });
        } else {
            AppLogger.debug(tag, "startRecording 是A1/B1蓝牙或者Wifi");
            PenCommandManager.getInstance().setRecordControl(1, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    AppLogger.error(tag, "开始录音 startRecording begin :");
                    handleResponse(callback, resp);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(callback, null, false);
                }
            });
            AppLogger.debug(tag, "startRecording end");
        }
    }


    public void stopRecording(RecordCallback cb) {
        AppLogger.error(tag, "停止录音  stop");
        if (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.debug(tag, "stopRecording 是H1蓝牙或者Wifi");
            // Worker teardown waits 500 ms on the main thread while the stop command goes out at
            // once, so packets arriving in that window still reach the worker through
            // dataCallback.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bleSession != null) {
                        bleSession.stop();
                    }
                    if (worker != null) {
                        worker.stop();
                    }
                    if (executor != null) {
                        executor.shutdown();
                        executor = null;
                    }
                }
            }, 500);
            deviceLink.sendData(2, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    ResponseBean res = new ResponseBean(resp.getErrCode(), resp.getData(), null);
                    handleResponse(cb, res);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(cb, null, false);
                }
            });
        } else {
            AppLogger.debug(tag, "stopRecording 是A1/B1蓝牙或者Wifi");
            PenCommandManager.getInstance().setRecordControl(2, new ResponseCallback() {
                @Override
                public void onResponse(ResponseBean resp) {
                    handleResponse(cb, resp);
                }

                @Override
                public void onError(int errCode) {
                    notifyResult(cb, null, false);
                }
            });
        }
    }

    /**
     * Drains pendingChunks into the sink for as long as recording holds.
     */
    private class ReadThread extends WorkerThread {
        @Override
        protected void execute() {
            AppLogger.debug(tag, "startReadThread OK");
            while (recording) {
                // The volatile field is read once per pass, so release nulling it mid-pass cannot
                // break the poll. poll does not block, and at most one chunk is written per pass
                // before sleepInChunks(10).
                LinkedBlockingQueue<AudioChunk> queue = pendingChunks;
                AudioChunk chunk = queue != null ? queue.poll() : null;
                if (chunk != null && chunk.type == 101) {
                    writeChunk(chunk);
                }
                sleepInChunks(10);
            }
        }
    };

    /**
     * One queued piece: type 101 marks audio data, data holds its own copy of the bytes, and
     * length is the count to write.
     */
    private class AudioChunk  {
        public int type;
        public byte[] data;
        public int length;

    }
}
