/*
 * Records 16-bit PCM from an AudioRecord and pushes each block to an AudioSink from its own read
 * thread. The constructor sizes the block and device buffers and fails fast when the recorder
 * cannot be initialized. startRecording and stopRecording flip the shared running flag under lock,
 * and release stops and then frees the recorder. The read loop ends when running drops or a newer
 * thread replaces it, and the sink is dropped after it returns false or a read fails.
 */
package recording;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import com.elsavia.tjapp.config.AppConfig;

import audio.AudioSink;
import capture.AudioCapture;
import log.AppLogger;

/**
 * Microphone recording through AudioRecord: 16-bit PCM read in blocks of 40 ms on a read thread
 * and handed to the AudioSink. A false return from the sink or a read error stops delivery.
 */
public class MicAudioCapture extends AudioCapture {
    private static final String TAG = "MicAudioCapture";
    /**
     * Null after release or a failed construction; readRecordData reads it once into a local, so a
     * concurrent release cannot null it between the check and the read.
     */
    private AudioRecord audioRecord;
    private final int sampleRate;
    private final int channelConfig;

    /**
     * Throws IllegalStateException when no initialized AudioRecord could be built.
     */
    @SuppressLint("MissingPermission")
    public MicAudioCapture(AudioSink callback, int audioSource, int sampleRate, int channelConfig) throws IllegalStateException {
        this.callback = callback;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        int minBuff = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // sampleRate*8/100 bytes: at 16000 Hz this gives 1280 bytes, which is 640 mono 16-bit
        // samples or 40 ms.
        int buffSize = sampleRate * 8 / 100;
        // The device buffer holds 16 blocks (20480 bytes at 16 kHz), but never less than the
        // platform minimum.
        int devBuff = Math.max(buffSize * 16, minBuff);
        buffer = new byte[buffSize];
        // Shared static value derived from the block size, e.g. 1280 / 640 = 2.
        AppConfig.retryCount = buffSize / 640;
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, devBuff);
            // A recorder that failed to initialize is released at once, before the exception below
            // is thrown.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "create AudioRecord error", e);
            audioRecord = null;
        }
        if (audioRecord == null) {
            throw new IllegalStateException("create AudioRecord error");
        }
    }

    @Override
    public String getRecorderType() {
        return "mic";
    }

    @Override
    public int getChannelCount() {
        // Only CHANNEL_IN_STEREO counts as two channels; any other config reports one.
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public boolean isRecording() {
        return running;
    }

    @Override
    public void release() {
        // Stops first, so running is false before the recorder is freed.
        stopRecording();
        synchronized (lock) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    @Override
    public void startRecording() {
        synchronized (lock) {
            // A second start while running, or a start after release, does nothing.
            if (running || audioRecord == null) {
                return;
            }
            audioRecord.startRecording();
            // Timestamps handed to the sink are measured from this moment.
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }
        readThread = new Thread("MicRecordThread") {
            @Override
            public void run() {
                // The readThread == this check makes a loop from an earlier start exit once a
                // restart has replaced it, so an old loop stops feeding the sink.
                while (running && readThread == this) {
                    readRecordData();
                    SystemClock.sleep(5);
                }
            }
        };
        readThread.start();
    }

    @Override
    public void stopRecording() {
        synchronized (lock) {
            if (!running) {
                return;
            }
            // Cleared before stop, so the read thread drops whatever its current read returns.
            running = false;
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    AppLogger.error(TAG, "stop error", e);
                }
            }
        }
    }

    private void readRecordData() {
        AudioRecord record = audioRecord;
        if (record == null) {
            return;
        }
        int ret = record.read(buffer, 0, buffer.length);
        // Data from a read that ended after stopRecording, or that ran on a replaced thread, is
        // discarded.
        if (!running || Thread.currentThread() != readThread) {
            return;
        }
        AudioSink sink = callback;
        if (ret > 0 && sink != null) {
            totalBytes += ret;
            // The timestamp is the elapsed ms since start. A false return ends delivery: the sink
            // gets onStop and is forgotten.
            if (!sink.onAudioData(buffer, ret, SystemClock.elapsedRealtime() - startTime)) {
                sink.onStop();
                callback = null;
            }
        } else if (ret < 0 && sink != null) {
            sink.onStop();
            callback = null;
        }
    }
}
