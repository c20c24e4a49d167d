/*
 * Reports whether any music is playing by asking the system AudioManager, and answers false when
 * there is no context or no audio service.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频相关的工具.
 */
public class AudioUtils {

    /**
     * 判断当前是否有音乐正在播放
     */
    public static boolean isMusicPlaying(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context
                .getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }

        // isMusicActive reflects playback on the whole device, not only in this app.
        return audioManager.isMusicActive();
    }
}
