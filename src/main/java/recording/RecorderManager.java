/*
 * Process-wide singleton that owns at most one AudioCapture at a time and acts as its AudioSink,
 * copying each PCM block to the current RecordListener. start fills in a missing sample rate and
 * channel count, lets the listener veto, then opens the capture. pause closes the capture but
 * keeps the listener and params, so resume can reopen it. Every public state change is
 * synchronized on the instance. A capture that stops on its own is reported to the listener as
 * ERROR_OPEN_RECORDER.
 */
package recording;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.SystemClock;

import audio.AudioParams;
import audio.AudioSink;
import capture.AudioCapture;
import capture.SystemAudioRecorder;
import log.AppLogger;
import record.RecordListener;
import record.RecordParams;

/**
 * Drives one recording source for RecordController: the microphone, or system playback when the
 * params ask for system recording and carry a MediaProjection. The PCM it reads goes to the
 * listener's writeAudio. start asks the listener's shouldStart first; stop ends the source and
 * reports onFinished; pause and resume (hardware path) report onUpload and onResume. A listener
 * of null gets no callback. Durations count recorded time only, across pauses.
 */
public class RecorderManager implements AudioSink {
    private static final String TAG = "RecorderManager";
    /** The recording source could not be opened; shown with the generic error text. */
    public static final int ERROR_OPEN_RECORDER = 824001;

    /**
     * Set once by the synchronized getInstance, so the first caller's context decides which one is
     * kept.
     */
    private static RecorderManager instance;

    private final Context context;
    /**
     * Non-null exactly while a source is open; isIdle, isRecording and getFileType use it as the
     * recording flag.
     */
    private AudioCapture capture;
    private RecordListener listener;
    private RecordParams params;
    private boolean saveCache = true;
    /**
     * Time the current capture opened; it has meaning only while capture is non-null.
     */
    private long startTime;
    /**
     * Milliseconds of closed segments, summed by closeCapture; reset by release or by a start with
     * a different params object.
     */
    private long recordedTime;

    private RecorderManager(Context context) {
        this.context = context;
    }

    public static synchronized RecorderManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecorderManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private AudioCapture createCapture(RecordParams p, AudioParams config) {
        int sampleRate = p.getSampleRate();
        // The system source needs both the flag and a projection; without a projection the mic is
        // used. The system path is always mono, whatever the channel count.
        if (p.isSystemRecording() && p.getMediaProjection() != null) {
            return new SystemAudioRecorder(this, MediaRecorder.AudioSource.DEFAULT, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, p.getMediaProjection());
        }
        return new MicAudioCapture(this, MediaRecorder.AudioSource.MIC, sampleRate,
                p.getChannelCount() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
    }

    private boolean openCapture(RecordParams p, AudioParams config) {
        try {
            // A constructor failure, such as MicAudioCapture's IllegalStateException, lands in the
            // catch and leaves capture null.
            capture = createCapture(p, config);
            capture.startRecording();
            startTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "open recorder error", e);
            capture = null;
            return false;
        }
    }

    private void closeCapture() {
        AudioCapture c = capture;
        // Cleared first, so the manager counts as idle even if stopping or releasing throws.
        capture = null;
        if (c != null) {
            // Banks this segment: e.g. opened at 10000 ms and closed at 13000 ms adds 3000 ms.
            recordedTime += SystemClock.elapsedRealtime() - startTime;
            c.stopRecording();
            c.release();
        }
    }

    public synchronized void start(RecordListener l, RecordParams p, AudioParams config) {
        // A second start while a source is open is ignored, and the listener and params stay as
        // they were.
        if (capture != null) {
            AppLogger.debug(TAG, "start ignored, already recording");
            return;
        }
        if (p.getSampleRate() <= 0) {
            // A sample rate of 0 or less falls back to the config's, and a channel count of 0 or
            // less falls back to mono; the params object itself is changed.
            p.setSampleRate(config.getSampleRate());
        }
        if (p.getChannelCount() <= 0) {
            p.setChannelCount((short) 1);
        }
        // The same params object, such as a restart after pause, keeps the accumulated time; a
        // different one starts from 0.
        if (params != p) {
            recordedTime = 0;
        }
        listener = l;
        params = p;
        // A veto from shouldStart clears the listener and opens nothing.
        if (l != null && !l.shouldStart(p)) {
            listener = null;
            return;
        }
        if (!openCapture(p, config) && l != null) {
            // Cleared before onError, so the failed listener gets no further block callbacks.
            listener = null;
            l.onError(p, ERROR_OPEN_RECORDER);
        }
    }

    public synchronized void stop(RecordListener l, RecordParams p) {
        // When idle, closeCapture does nothing and onFinished is still sent.
        closeCapture();
        listener = null;
        if (l != null) {
            l.onFinished(p);
        }
    }

    public synchronized void pause(RecordListener l, RecordParams p, AudioParams config) {
        // The listener and params stay set; only the source closes, and its time is banked in
        // recordedTime.
        closeCapture();
        if (l != null) {
            l.onUpload(p);
        }
    }

    public synchronized void resume(RecordListener l, RecordParams p, AudioParams config) {
        if (capture != null) {
            return;
        }
        listener = l;
        params = p;
        // recordedTime is not reset here, so durations continue: 3000 ms before the pause plus
        // 2000 ms after it gives 5000.
        if (openCapture(p, config)) {
            if (l != null) {
                l.onResume(p);
            }
        } else if (l != null) {
            l.onError(p, ERROR_OPEN_RECORDER);
        }
    }

    /**
     * Switches a running recording to the source the params now name (microphone or system).
     */
    public synchronized void updateRecording(RecordParams p) {
        if (capture == null) {
            return;
        }
        closeCapture();
        params = p;
        // On failure the listener stays set, unlike in start.
        if (!openCapture(p, null) && listener != null) {
            listener.onError(p, ERROR_OPEN_RECORDER);
        }
    }

    /** 1 when fileName is the file being recorded now (it may not be renamed or deleted), else 0. */
    public synchronized int getFileType(String fileName) {
        // Example: while recording a.wav, getFileType("a.wav") is 1, while any other name, or any
        // name when idle, gives 0.
        return capture != null && params != null && fileName != null && fileName.equals(params.getFileName()) ? 1 : 0;
    }

    public synchronized boolean isRecording() {
        return capture != null && capture.isRecording();
    }

    public synchronized boolean isIdle() {
        return capture == null;
    }

    /** Recorded milliseconds so far, the running part included. */
    public synchronized long getCurrentDuration() {
        // Example: 3000 ms banked plus 1500 ms since the current open gives 4500.
        return recordedTime + (capture != null ? SystemClock.elapsedRealtime() - startTime : 0);
    }

    public long getRecordDuration() {
        return getCurrentDuration();
    }

    public void setSaveCache(boolean saveCache) {
        this.saveCache = saveCache;
    }

    public synchronized void release() {
        closeCapture();
        listener = null;
        // With params cleared, the next start always resets the duration.
        params = null;
        recordedTime = 0;
    }

    @Override
    public boolean onAudioData(byte[] data, int length, long recordTime) {
        RecordListener l = listener;
        if (l == null) {
            // Returning false makes the capture call onStop and drop this sink, which ends
            // delivery.
            return false;
        }
        // MicAudioCapture reuses one buffer for every read, so the block is copied before it is
        // handed on.
        byte[] chunk = new byte[length];
        System.arraycopy(data, 0, chunk, 0, length);
        l.writeAudio(chunk, true);
        return true;
    }

    @Override
    public void onStop() {
        RecordListener l;
        RecordParams p;
        // The listener and params are taken, and the listener cleared, under the lock; the
        // callback then runs outside it.
        synchronized (this) {
            l = listener;
            p = params;
            listener = null;
        }
        if (l != null) {
            // Reported with the same code as a failure to open.
            l.onError(p, ERROR_OPEN_RECORDER);
        }
    }
}
