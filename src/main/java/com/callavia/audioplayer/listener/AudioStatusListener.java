/*
 * Callback for playback events; seek completion and play start carry a position, errors carry the
 * ExoPlaybackException.
 */
package com.callavia.audioplayer.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AudioStatusListener {

    /**
     * seek完成
     */
    void onSeekProcessed(long position);

    /**
     * 音频文件开始缓冲
     */
    void onLoadingChanged();


    /**
     * 播放开始
     */
    void onPlayStart(long position);

    /**
     *  播放结束
     */
    void onPlayEnd();

    /**
     * 播放错误
     */
    void onPlayerError(ExoPlaybackException error);

    /**
     * 是否播放中（播放 或 暂停）
     */
    void isPlaying(boolean isPlaying);


}
