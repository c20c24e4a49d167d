/*
 * Records audio that other apps are playing through a MediaProjection-backed AudioRecord and
 * pushes 16-bit PCM chunks to an AudioSink. The constructor builds the AudioRecord and throws if
 * none was created. startRecording starts the device, sets running and spawns a read thread that
 * calls readRecordData in a loop; each filled buffer goes to the sink with the elapsed time since
 * the start. stopRecording and release clear running so the loop ends, and release also frees the
 * device under the shared lock, which readRecordData holds around each read so the device is not
 * freed in the middle of one.
 */
package capture;

import log.AppLogger;
import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.SystemClock;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.AppUidUtils;


import audio.AudioSink;

/**
 * 系统录音实现（Android 10+）
 * <p>
 * 基于 MediaProjection 的系统内录，
 * 通过 AudioPlaybackCaptureConfiguration 捕获系统音频播放内容。
 */
public class SystemAudioRecorder extends AudioCapture {

    private AudioRecord audioRecord = null;

    /**
     * The strategy argument is only written to the log, and channelId becomes the AudioFormat
     * channel mask. The IllegalStateException means createAudioRecord left audioRecord null:
     * capture is unsupported, the projection was null, building failed, or the device never
     * reached STATE_INITIALIZED.
     */
    public SystemAudioRecorder(AudioSink callback, int strategy,
                         int sampleRate, int channelId,
                               MediaProjection mediaProjection)
            throws IllegalStateException {
        this.callback = callback;
        createAudioRecord(strategy, sampleRate, channelId, mediaProjection);
        if (audioRecord == null) {
            throw new IllegalStateException("create AudioRecord error");
        }
    }

    @SuppressLint("MissingPermission")
    private void createAudioRecord(int strategy, int sampleRate, int channelId, MediaProjection mMediaProjection) {
        try {
            // The minimum is queried for mono 16-bit whatever channelId asks for; it serves only
            // as a floor for devBuff below.
            int minbuff = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // sampleRate * 8 / 100 bytes is 40 ms of mono 16-bit audio at 2 bytes per sample, for
            // example 640 bytes at 8000 Hz and 1280 bytes at 16000 Hz.
            int buffSize = sampleRate * 8 / 100; // 每次读取数据的长度，如果为16k取2*640 = 1280
            // The device buffer holds 16 reads, for example 20480 bytes at 16000 Hz, and is raised
            // to the platform minimum if that is larger.
            int devBuff = buffSize * 16; // 设备的录音缓冲区大小
            if (devBuff < minbuff) {
                devBuff = minbuff;
            }

            // Playback capture needs API 29 and a projection. Only playback tagged as media, game,
            // alarm or unknown usage is matched, and this app's own uid is excluded so that its
            // own output is not captured.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mMediaProjection != null) {
                CapturePolicy.init();

                AudioPlaybackCaptureConfiguration config =
                        PlaybackCaptureFactory.createPlaybackCaptureBuilder(mMediaProjection)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_ALARM)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .excludeUid(AppUidUtils.getAppUid(ElsaviaTjApplication.getAppContext()))
                                .build();

                // Android 10的方式
                audioRecord = new AudioRecord.Builder()
                        .setAudioPlaybackCaptureConfig(config)
                        .setBufferSizeInBytes(devBuff)
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(sampleRate)
                                .setChannelMask(channelId)
                                .build())
                        .build();
            } else {
                // 处理不支持系统内录或MediaProjection为null的情况
                String errorMsg;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    errorMsg = "create AudioRecord error: " +
                              "当前系统版本(" + Build.VERSION.SDK_INT + ")不支持内录功能，" +
                              "需要 Android Q (API 29) 及以上版本";
                } else if (mMediaProjection == null) {
                    errorMsg = "create AudioRecord error: " +
                              "MediaProjection 为 null，无法创建内录录音器";
                } else {
                    errorMsg = "create AudioRecord error: " +
                              "未知错误";
                }
                AppLogger.error("SystemRecorder", errorMsg);
            }

            AppLogger.warn("SystemRecorder", "createAudioRecord()  readBuffer=" + buffSize + " devBuff=" + devBuff + " minBuff=" + minbuff
                    + " audioSource=" + strategy + " channel=" + channelId + " sampleRate=" + sampleRate);

            buffer = new byte[buffSize];
            // retryCount is set to the number of 640-byte units in one read, which is 1 at 8000 Hz
            // and 2 at 16000 Hz.
            AppConfig.retryCount = buffSize / 640;

            // In the fallback branch audioRecord is still null, so this call throws and the catch
            // below logs it. A device that exists but did not initialize is released and nulled.
            // In both cases the constructor then throws.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                AppLogger.error("SystemRecorder", "create AudioRecord error");
            }
        } catch (Exception e) {
            AppLogger.error("SystemRecorder", "createAudioRecord() ", e);
        }
    }

    /**
     * Does one blocking read into the shared buffer and delivers it. It returns the byte count, 0
     * when the read is skipped, or a negative AudioRecord error code. The check inside the lock
     * makes a replaced read thread, a stopped recorder or a released device skip the read.
     */
    private int readRecordData() {
        int ret = 0;
        try {
            synchronized (lock) {
                if (!running || Thread.currentThread() != readThread || audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                ret = audioRecord.read(buffer, 0, buffer.length);
            }
            //读取后并没有进锁，操作该变量也就可能不是原子操作，而且也可能读取到已经释放后的变量
            if (!running) {
                return 0;
            }

            if (ret > 0 && callback != null) {
                totalBytes += ret;
                // recordTime is in milliseconds since the last startRecording, on the
                // elapsedRealtime clock.
                long recordTime = SystemClock.elapsedRealtime() - startTime;
                boolean retVale = callback.onAudioData(buffer, ret, recordTime);
                // A sink that returns false is told to stop and is detached. Later reads still
                // happen, but their data is no longer delivered anywhere.
                if (!retVale) {
                    //通知底层停止录音
                    callback.onStop();
                    callback = null;
                }
            }
            // A negative count is an AudioRecord error code; the sink is stopped and detached in
            // the same way.
            if (ret < 0 && callback != null) {
                callback.onStop();
                callback = null;
            }
        } catch (Exception re) {
            AppLogger.error("SystemRecorder", "readRecordData error", re);
        }
        return ret;
    }

    private void startReadThread() {
        readThread = new Thread("RecordThread") {
            @Override
            public void run() {
                AppLogger.debug("SystemRecorder", "startReadThread OK");
                // Exits once running is false or a newer read thread has replaced this one. The
                // 5 ms pause between reads keeps the loop from spinning when read returns 0 right away.
                while (running && readThread == this) {
                    readRecordData();
                    SystemClock.sleep(5);
                }
                AppLogger.debug("SystemRecorder", "startReadThread finish");
            }
        };
        readThread.setPriority(Thread.MAX_PRIORITY);
        readThread.start();
    }

    @Override
    public int getChannelCount() {
        if (audioRecord != null) {
            // The count is read from the device while one exists, and 0 is returned otherwise.
            return (short) audioRecord.getChannelCount();
        }
        return 0;
    }

    @Override
    public short getChannels() {
        if (audioRecord != null) {
            return (short) audioRecord.getChannelCount();
        }
        // Without a device this falls back to the base value of 0.
        return super.getChannels();
    }

    @Override
    public String getRecorderType() {
        return "recorder_system";
    }

    @Override
    public int getSampleRate() {
        if (audioRecord != null) {
            return audioRecord.getSampleRate();
        } else {
            // Without a device this falls back to the base default of 8000 Hz.
            return super.getSampleRate();
        }
    }

    @Override
    public boolean isRecording() {
        return audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    @Override
    public synchronized void release() {
        // running is cleared first so that the read loop and any read in flight stop delivering
        // before the device is torn down.
        running = false;
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            stopRecording();
        }
        AppLogger.debug("SystemRecorder", "release begin");
        // Taking lock waits for a read that is in progress, so the AudioRecord is never freed
        // during a read call made through readRecordData.
        synchronized (lock) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            AppLogger.debug("SystemRecorder", "release device.");
        }
        AppLogger.debug("SystemRecorder", "release end");
    }

    @Override
    public synchronized void startRecording() {
        AppLogger.debug("SystemRecorder", "startRecording begin");
        // Without a usable device, or when it is already recording, the call only logs and
        // returns, leaving running and the read thread unchanged.
        if (audioRecord == null || audioRecord.getState() == android.media.AudioRecord.STATE_UNINITIALIZED) {
            AppLogger.error("SystemRecorder", "startRecording STATE_UNINITIALIZED");
            return;
        }

        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            AppLogger.error("SystemRecorder", "startRecording RECORDSTATE_RECORDING");
            return;
        }

        try {
            audioRecord.startRecording();
            // running is set only after the device has started, so a start that throws leaves no
            // read thread. startTime is reset on each start, so recordTime restarts from zero.
            running = true;
            startTime = SystemClock.elapsedRealtime();
            // The new thread replaces readThread, so an older loop that is still alive sees
            // readThread != this and exits.
            startReadThread();
        } catch (IllegalStateException e) {
            AppLogger.error("SystemRecorder", "startRecording", e);
        }
        AppLogger.debug("SystemRecorder", "startRecording end");
    }

    @Override
    public synchronized void stopRecording() {
        // The AudioRecord is kept so that startRecording can restart it; only release frees it.
        // The read thread ends by itself once it sees running is false.
        running = false;
        if (audioRecord == null) {
            return;
        }
        AppLogger.debug("SystemRecorder", "stopRecording into");
        if (audioRecord != null
                && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                AppLogger.error("SystemRecorder", "stopRecording failed", e);
            }
        }
        AppLogger.debug("SystemRecorder", "stopRecording end");
    }
}
