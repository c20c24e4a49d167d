/*
 * Plays a PCM file through an Android AudioTrack, pacing the output on a background
 * PlaybackThread. load() opens the PcmFileReader, creates a streaming mono 16-bit track at the
 * file's sample rate, and creates a SpeedProcessor at the same rate. play() starts the thread. On
 * each pass the thread, under lock, maps playing and paused onto the track's state, reads
 * frameIndex, and writes audio by one of three paths chosen by the processor's speed. Each write
 * advances frameIndex and reports the position to the listener. When frameIndex reaches the frame
 * count, the thread reports completion and exits. playing, paused and frameIndex are read and
 * written under lock, while the listener is guarded by the instance monitor.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.SystemClock;

import log.AppLogger;
import recordfile.PcmFileReader;

import java.io.IOException;

public class AudioPlayer {

    /**
     * Evaluated once, when the class is initialised; it is public and can be reassigned.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    // 播放器状态
    protected boolean initialized = false;

    // 播放数据源
    private PcmFileReader mediaSource;

    // 倍速信息
    private SpeedProcessor speedProcessor;

    // 安卓播放器
    private AudioTrack track;

    // 音频文件路径
    private String filePath;

    // 播放线程句柄
    private PlaybackThread playbackThread;

    // 播放进度监听接口
    private PlaybackListener listener;

    /**
     * Set by play() and cleared by release() or at end of file; once the thread sees it false it
     * stops and frees the track.
     */
    private boolean playing = false;

    /**
     * With playing true, a true value makes the thread pause and flush the track, then poll every
     * 20 ms until resume() clears it.
     */
    private boolean paused = false;

    /**
     * When true, the sleeps in writeStretched and writeSpeedAdjusted drop to zero, so slices are
     * written as fast as the track accepts them.
     */
    private boolean fastMode = false; // 快速模式

    // 当前播放文件帧位置
    private int frameIndex = 0;

    /**
     * Guards playing, paused and frameIndex, and the thread's track state changes, so that seekTo,
     * pause and release see consistent values.
     */
    private Object lock = new Object();

    // 播放起始位置
    private int startPosition = 0;

    /**
     * Time of the last track write; the slice loops sleep until 15 or 24 ms have passed since it.
     */
    private long lastWriteTime; // 上次写AudioTrack的时间

    public AudioPlayer() {
        lastWriteTime = SystemClock.elapsedRealtime();
        playbackThread = null;
    }


    // 初始化安卓音频播放器
    private void initAudioTrack(int sampleRate) {
        // channel
        int mChannel = AudioFormat.CHANNEL_OUT_MONO;
        // Bits per Bit
        int mBits = AudioFormat.ENCODING_PCM_16BIT;
        // Min Buffer Size
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, mChannel,
                mBits);
        // Recommend Buffer Size
        int realBuffer = sampleRate / 8000 * 2560;

        AppLogger.debug("AudioPlayer", " initializeAndroidAudio buffer="
                + minBuffer + " real=" + realBuffer);

        // The buffer is realBuffer, not minBuffer, and integer division applies: 16000 Hz gives
        // 16000/8000*2560 = 5120 bytes, and 44100 Hz gives 5*2560 = 12800.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                mChannel, mBits, realBuffer, AudioTrack.MODE_STREAM);
        // A freshly created track counts as paused and not playing until play().
        playing = false;
        paused = true;
    }

    /**
     * Synchronized on this, like setListener and clearListener, so the listener cannot be swapped
     * in the middle of a callback; a pos of -1 means end of playback.
     */
    private synchronized void notifyPosition(int pos) {
        if (listener == null) {
            return;
        }

        // -1 表示播放结束
        if (pos == -1) {
            listener.onPlaybackComplete();
        } else {
            listener.onProgress(pos);
        }
    }

    private void writeFrame(int frameNumber) {

        byte[] buffer = mediaSource.readFrame(frameNumber);
        // frameIndex advances even when readFrame returns null, so an unreadable frame is skipped
        // rather than retried forever.
        synchronized (lock) {
            frameIndex++;
        }

        if (track != null && buffer != null) {
            // In MODE_STREAM this write blocks until the data is queued, which paces this path
            // without any sleep.
            track.write(buffer, 0, buffer.length);
        }

        long now = SystemClock.elapsedRealtime();

        // Reports the frame just written, not the next one.
        notifyPosition(frameNumber);

        lastWriteTime = SystemClock.elapsedRealtime();
    }

    /*
    * 拉伸播放
     */
    private void writeStretched(int frameNumber) {

        // Feeds frames from frameNumber into the speed processor until one yields output; the
        // frames that yielded nothing and the one that yielded output are added to frameIndex.
        int lengthOutput = 0;
        byte[] bufferOutput = null;
        int skipped = 0;
        int frameCount = mediaSource.getFrameCount();

        for (int i = frameNumber; i < frameCount; i++) {
            byte[] buffer = mediaSource.readFrame(i);
            if (buffer != null) {
                SpeedProcessor.Output output = speedProcessor.process(
                        buffer, buffer.length);
                if (output.length > 0) {
                    lengthOutput = output.length;
                    bufferOutput = output.data;
                    break;
                }
            } else {
                break;
            }

            skipped++;
        }
        synchronized (lock) {
            // Example: frames 10 and 11 yield nothing and frame 12 yields output, so skipped = 2
            // and frameIndex grows by 3. If the file ends first, only skipped is added, so
            // frameIndex reaches the frame count and the thread finishes.
            frameIndex += bufferOutput != null ? skipped + 1 : skipped;
        }

        // There is no output either when the file is exhausted or when a frame is null; nothing is
        // written then.
        if (bufferOutput == null || track == null) {
            return;
        }

        // The output goes out in quarters, with any remainder as an extra slice: 1000 bytes gives
        // four writes of 250, and 1003 bytes gives 250, 250, 250, 250, 3.
        int sliceLen = lengthOutput / 4;
        int offset = 0;
        int nslice = 0;
        // playing and paused are checked again before each slice, so pause() or release() drops
        // the rest of this buffer.
        while (offset < lengthOutput && playing && !paused) {
            int cp = sliceLen;
            if (lengthOutput - offset < sliceLen) {
                cp = lengthOutput - offset;
            }

            track.write(bufferOutput, offset, cp);
            offset += cp;

            long now = SystemClock.elapsedRealtime();
            int sd = 15;
            if (fastMode)
                sd = 0;
            long elapsed = now - lastWriteTime;
            // With sd = 15, if 5 ms have passed since the last write, the thread sleeps 10 ms; if
            // 15 ms or more have passed, it does not sleep.
            int shouldSleep = sd - (int) elapsed;
            if (shouldSleep > 0) {
                SystemClock.sleep(shouldSleep);
            }

            // Positions run frameNumber, frameNumber+1 and so on, one per slice, regardless of how
            // many frames produced the buffer.
            notifyPosition(frameNumber + nslice);
            lastWriteTime = SystemClock.elapsedRealtime();
            nslice++;
        }
    }


    /*
     *  变速播放
     */
    private void writeSpeedAdjusted(int frameNumber) {
        int lengthOutput = 0;
        byte[] bufferOutput = null;

        int frameCount = mediaSource.getFrameCount();
        int skipped = 0;
        for (int i = frameNumber; i < frameCount; i++) {
            byte[] buffer = mediaSource.readFrame(i);
            if (buffer != null) {
                SpeedProcessor.Output output = speedProcessor.process(
                        buffer, buffer.length);
                if (output.length > 0) {
                    lengthOutput = output.length;
                    bufferOutput = output.data;
                    break;
                }
            } else {
                break;
            }

            skipped++;
        }

        synchronized (lock) {
            frameIndex += bufferOutput != null ? skipped + 1 : skipped;
        }
        if (bufferOutput == null || track == null) {
            return;
        }

        // There is one slice per frame consumed: skipped = 2 gives 3 slices, so 900 bytes goes out
        // as three writes of 300.
        int sliceLen = lengthOutput / (skipped + 1);
        int offset = 0;
        int nslice = 0;
        while (offset < lengthOutput && playing && !paused) {
            int cp = sliceLen;
            if (lengthOutput - offset < sliceLen) {
                cp = lengthOutput - offset;
            }

            track.write(bufferOutput, offset, cp);
            offset += cp;

            long now = SystemClock.elapsedRealtime();
            // The target gap here is 24 ms between writes, compared with 15 ms in writeStretched.
            int sd = 24;
            if (fastMode)
                sd = 0;
            long elapsed = now - lastWriteTime;
            int shouldSleep = sd - (int) elapsed;
            if (shouldSleep > 0) {
                SystemClock.sleep(shouldSleep);
            }

            notifyPosition(frameNumber + nslice);
            lastWriteTime = SystemClock.elapsedRealtime();
            nslice++;
        }
    }

    /**
     * 安卓音频播放线程
     */
    public class PlaybackThread extends Thread {

        /**
         * This thread owns the track while it runs: once playing is false it stops and releases
         * the track and nulls the field before exiting.
         */
        public void run() {
            while (true) {

                synchronized (lock) {
                    if (!playing) {
                        track.stop();
                        track.release();
                        track = null;
                        return;
                    }
                    // flush discards audio still queued in the track, so resuming starts from the
                    // current frameIndex and does not replay old data.
                    if (playing && paused
                            && track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        track.pause();
                        track.flush();
                    }
                    if (playing && !paused
                            && track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        track.play();
                    }
                }
                // The state is read outside lock. While paused, the thread sleeps 20 ms and loops.
                // If that sleep is interrupted, it falls through and writes a frame.
                if (track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                    try {
                        Thread.sleep(20);
                        continue;
                    } catch (InterruptedException e) {
                        AppLogger.error("", "", e);
                    }
                }
                int frameNumber;
                synchronized (lock) {
                    frameNumber = frameIndex;

                    // At the end it returns without releasing the track, so release() must free it
                    // later; a later play() can also reuse it.
                    if (getDuration() == frameNumber) {
                        notifyPosition(-1);
                        playing = false;
                        return;
                    }
                }

                // Speed 150 writes quarter slices, speed 80 writes one slice per consumed frame,
                // and any other speed writes raw frames without passing them through the
                // processor.
                if (isSpeed150()) {
                    writeStretched(frameNumber);
                } else if (isSpeed80()) {
                    writeSpeedAdjusted(frameNumber);
                } else {
                    writeFrame(frameNumber);
                }
            }
        }
    }

    /**
     * Clamps the target: with 1000 frames, 998 becomes 995, a value below startPosition becomes
     * startPosition, and anything else is kept.
     */
    public void seekTo(final int seek) {
        synchronized (lock) {
            if (seek >= getDuration() - 5) {
                frameIndex = getDuration() - 5;
            } else if (seek < startPosition) {
                frameIndex = startPosition;
            } else {
                frameIndex = seek;
            }
        }
    }

    public synchronized void setListener(PlaybackListener l) {
        listener = l;
    }

    /**
     * Only a call made while not playing starts a thread, after rewinding to startPosition if the
     * previous run reached the end. The 50 ms sleep happens on every call. The thread starts only
     * if load() built a track that reports STATE_INITIALIZED.
     */
    public void play() {
        boolean startThread = false;
        synchronized (lock) {
            if (!playing) {
                startThread = true;
                playing = true;
                paused = false;
                if (frameIndex == getDuration()) {
                    frameIndex = startPosition;
                }
            }
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            AppLogger.error("", "", e);
        }

        if (startThread && track != null
                && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
            playbackThread = new PlaybackThread();
            playbackThread.setPriority(Thread.MAX_PRIORITY - 1);
            playbackThread.start();
        }
    }

    /**
     * join is skipped when called on the playback thread itself, such as from a listener callback.
     * The track is freed here only if no thread exists or the thread has exited, for example after
     * a natural end. The reader and the processor are then closed.
     */
    public void release() {
        synchronized (lock) {
            playing = false;
        }

        if (playbackThread != null && playbackThread != Thread.currentThread()) {
            try {
                playbackThread.join();
            } catch (InterruptedException e) {
                AppLogger.error("", "", e);
            }
        }

        if (track != null && (playbackThread == null || !playbackThread.isAlive())) {
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.stop();
            }
            track.release();
            track = null;
        }

        if (mediaSource != null) {
            mediaSource.close();
        }

        if (speedProcessor != null) {
            speedProcessor.release();
        }

    }

    /**
     * Only clears paused; the thread calls track.play() on its next pass.
     */
    public void resume() {
        synchronized (lock) {
            if (paused && playing) {
                paused = false;
            }
        }
    }

    /**
     * Returns a length in frames, not time; load() must have run first.
     */
    public int getDuration() {
        return mediaSource.getFrameCount();
    }

    public boolean isPausedState() {
        synchronized (lock) {
            return paused;
        }
    }

    public boolean isPlayingState() {
        synchronized (lock) {
            return playing;
        }
    }

    /**
     * 是否80%速度
     */
    public boolean isSpeed80(){
        // The speed is an integer percent; speedProcessor exists only after load().
        if (80 == speedProcessor.getSpeed()){
            return  true;
        }
        return  false;
    }

    /**
     * 是否150%速度
     */
    public boolean isSpeed150() {
        if (150 == speedProcessor.getSpeed()) {
            return true;
        }
        return false;
    }

    /**
     * All of this runs under lock. An IOException from open() propagates before the track and the
     * processor are created.
     */
    public void load(String path) throws IOException {
        synchronized (lock) {
            filePath = path;
            mediaSource = new PcmFileReader();
            mediaSource.open(filePath);
            int sampleRate = mediaSource.getSampleRate();

            initAudioTrack(sampleRate);
            speedProcessor = new SpeedProcessor(sampleRate);
        }
    }

    /**
     * Only sets the flag; the thread pauses and flushes the track on its next pass.
     */
    public void pause() {
        synchronized (lock) {
            if (!paused && playing) {
                paused = true;
            }
        }
    }

    public synchronized void clearListener() {
        listener = null;
    }

}
