/*
 * Wraps the creation of a playback-capture configuration builder for a given MediaProjection,
 * which the system recorder then fills with usage filters.
 */
package capture;

import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

/**
 * 系统播放捕获工厂类。
 */
public final class PlaybackCaptureFactory {
    public static AudioPlaybackCaptureConfiguration.Builder createPlaybackCaptureBuilder(MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }
}
