/*
 * A MediaPlayer that reports its position to a PlaybackListener every 20 ms while playing, and
 * forwards completion, error and seek events to it. start sets the playing flag and posts a what-0
 * message. Each handled message calls onTick, which reschedules itself until the flag clears or
 * the player stops. pause, completion, error and release clear the flag, and release also drops
 * the handler. The stored file size is only logged.
 */
package media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import log.AppLogger;

/**
 * 简述：播放器
 * 功能：播放并定时回调播放进度
 */
public class SizedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private int fileSize;
    private PlaybackListener listener;
    private boolean playing = false;

    private Handler handler;

    private void createHandler() {
        // The Handler binds to the constructing thread's Looper, so ticks and progress callbacks
        // run on that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                dispatchTick(SizedMediaPlayer.this);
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
            // Removing any pending tick first keeps a single tick chain alive when start is called
            // again.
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
        // isPlaying catches stops the flag misses, such as a stop or reset call.
        if (!isPlaying()) {
            handler.removeMessages(0);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 0;
        // The next tick is scheduled before the position is read, so the chain keeps a 20 ms
        // rhythm.
        handler.sendMessageDelayed(msg, 20);
        int position = getCurrentPosition();
        if (listener != null && playing) {
            listener.onProgress(position);
        }
    }

    public SizedMediaPlayer(PlaybackListener playbackListener) {
        super();

        listener = playbackListener;

        registerListeners();
        createHandler();

    }

    /**
     * 获取文件的大小
     *
     * @return 文件的大小
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * 设置文件的大小
     *
     * @param fileSize 文件的大小
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
        AppLogger.error("这次的文件结束大小", "---" + fileSize);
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
        // With no listener the error counts as handled, so MediaPlayer does not go on to call
        // onCompletion.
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
        // Guarding on isPlaying makes pause a no-op in any other state.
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
        AppLogger.error("endtime", "--" + fileSize);
        super.start();
        playing = true;
        startTicking();
    }

    static void dispatchTick(SizedMediaPlayer mp) {
        mp.onTick();
    }
}
