/*
 * A MediaPlayer that opens and prepares a path synchronously in its constructor. While playing it
 * reports its position every 20 ms, and it pauses itself once the position reaches the end set by
 * setRange. start posts a what-0 Handler message, and onTick then reschedules itself until the
 * playing flag clears or the player stops. Reaching the end pauses playback and calls the
 * listener's onCompletion directly, apart from MediaPlayer's own completion callback.
 */
package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import log.AppLogger;

import java.io.IOException;

/**
 * 简述：播放器
 * 功能：可设置播放范围的播放器
 */
public class TimedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    // 开始时间
    private int startPosition;
    // 结束时间
    private int endPosition;
    private PlaybackListener listener;
    private boolean playing = false;

    private Handler handler;

    public TimedMediaPlayer(Context context, String path, PlaybackListener playbackListener) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        super();

        listener = playbackListener;

        registerListeners();

        // setDataSource and prepare run before the handler exists, so a failure throws out of the
        // constructor and no player is returned.
        setDataSource(path);
        prepare();
        createHandler();
    }

    private void createHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                dispatchTick(TimedMediaPlayer.this);
                super.handleMessage(msg);
            }
        };
    }

    private void registerListeners() {
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnSeekCompleteListener(this);
    }

    private void startTicking() {
        if (handler == null) {
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            handler.removeMessages(0);
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    private void onTick() {
        if (handler == null) {
            return;
        }
        if (!playing) {
            handler.removeMessages(0);
            return;
        }
        if (!isPlaying()) {
            handler.removeMessages(0);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 20);
        int position = getCurrentPosition();
        if (listener != null && playing) {
            listener.onProgress(position);
        }

        // endPosition is 0 until setRange runs, so the first tick pauses. With a range of
        // 1000–5000, playback pauses at the first tick that reads 5000 ms or more.
        if (position >= endPosition) {
            // pause clears the playing flag, so the tick already scheduled above returns without
            // rescheduling.
            pause();
            if (listener != null) {
                listener.onCompletion(this);
            }
        }
    }

    /**
     * 设置播放的位置
     *
     * @param startPosition 开始位置(ms)
     * @param endPosition   结束位置(ms)
     * @return true设置成功, false设置位置参数不合法。
     */
    public boolean setRange(int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;

        // Both values are stored even when invalid; the result only reports whether the end is at
        // or after the start.
        if (endPosition >= startPosition) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        AppLogger.error("播放完成", "-mplayer---" + this.getCurrentPosition());
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        if (listener != null) {
            return listener.onError(mp, what, extra);
        }
        // With no listener the error counts as handled.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete(mp);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (isPlaying()) {
            super.pause();
            playing = false;
        }
    }

    @Override
    public void release() {
        super.release();

        playing = false;
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        AppLogger.error("endtime", "--" + endPosition);
        super.start();
        // The flag is set only after super.start returns, so a start that throws leaves it false.
        playing = true;
        startTicking();
    }

    static void dispatchTick(TimedMediaPlayer mp) {
        mp.onTick();
    }

}
