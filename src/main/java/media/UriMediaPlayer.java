/*
 * A MediaPlayer that streams a URI with extra request headers, or plays a file descriptor. It
 * reports its position every 20 ms while playing and pauses at the end set by setRange. The URI
 * constructor prepares asynchronously, so callers must wait for preparation before calling start.
 * Ticks run through a TickHandler that start creates on first use; onTick then reschedules until
 * the playing flag clears. Unlike the other players, onTick checks only the flag, not isPlaying,
 * and an error with no listener is reported as unhandled.
 */
package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import log.AppLogger;

import com.elsavia.tjapp.entity.AccountManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;

/**
 * 简述：播放器
 * 功能：可设置播放范围的播放器
 */
public class UriMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    // 开始时间
    private int startPosition;
    // 结束时间
    private int endPosition;
    private PlaybackListener listener;
    private boolean playing = false;

    private TickHandler handler;

    /**
     * The handler is created on the thread that first calls start, and that thread's Looper then
     * runs every tick.
     */
    private class TickHandler extends Handler {
        public TickHandler() {
            super();
        }

        public void handleMessage(Message msg) {
            dispatchTick(UriMediaPlayer.this);
        }
    }

    private void registerListeners() {
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnSeekCompleteListener(this);
    }

    private void startTicking() {
        if (handler == null) {
            // Because the handler is created lazily, start must first be called on a thread that
            // has a Looper.
            handler = new TickHandler();
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            handler.removeMessages(0);
            Message msg = handler.obtainMessage();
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
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 20);
        int position = getCurrentPosition();
        if (listener != null && playing) {
            listener.onProgress(position);
        }

        // endPosition is 0 until setRange runs, so ticks pause at once. With a range of 2000–8000,
        // the first tick at 8000 ms or later pauses playback and signals completion.
        if (position >= endPosition) {
            pause();
            if (listener != null) {
                listener.onCompletion(this);
            }
        }
    }

    public UriMediaPlayer(PlaybackListener playbackListener) {
        super();
        listener = playbackListener;
        registerListeners();
    }

    public UriMediaPlayer(Context context, String path, PlaybackListener playbackListener) {
        super();
        listener = playbackListener;
        registerListeners();
        // reset puts the new player in the idle state before the data source is set.
        reset();
        Uri uri = Uri.parse(path);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("X-Biz-Id", "APP_ID_PLACEHOLDER");
        headerMap.put("APPID", "APP_ID_PLACEHOLDER");
        // These headers go with the requests for the URI; the session id is read from the
        // AccountManager singleton once, at construction.
        headerMap.put("Range","bytes=0-");
        headerMap.put("X-Session-Id",AccountManager.getInstance().getmSid());
        try {
            // Failures are logged and reported through onError; the object is still returned with no
            // prepared source.
            this.setDataSource(context, uri, headerMap);
            // 异步预加载
            this.prepareAsync();
        } catch (Exception ex) {
            AppLogger.debug("TjMediaPlayer", "TjMediaPlayerEx: "
                    + ex.toString());
            onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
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

        if (endPosition >= startPosition) {
            return true;
        } else {
            return false;
        }
    }

    public void prepareFromDescriptor(FileDescriptor fd) throws IOException {
        // reset lets a descriptor be loaded into a player that already had a source; prepare then
        // blocks until ready and throws IOException on failure.
        this.reset();
        this.setDataSource(fd);
        // 预加载
        this.prepare();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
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

        // Returning false marks the error unhandled, so MediaPlayer also calls onCompletion.
        return false;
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
        super.start();
        playing = true;
        startTicking();
    }

    static void dispatchTick(UriMediaPlayer mp) {
        mp.onTick();
    }
}
