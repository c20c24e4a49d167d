/*
 * Callbacks the players forward to: playback position in milliseconds as progress, plus
 * completion, errors and finished seeks.
 */
package media;

import android.media.MediaPlayer;

/**
 * 简述：播放器回调接口
 */
public interface PlaybackListener {
    void onProgress(int progress);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    void onSeekComplete(MediaPlayer mp);
}
