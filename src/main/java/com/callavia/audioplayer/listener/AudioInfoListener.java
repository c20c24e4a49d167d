/*
 * Callback that receives the current playback position as a long.
 */
package com.callavia.audioplayer.listener;

public interface AudioInfoListener {

    /**
     * 音频播放位置
     */
    void onPositionChange(long currPosition);

}
