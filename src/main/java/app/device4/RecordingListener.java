/*
 * Callback interface for recording status, audio data and errors; only onAudioChunk may be
 * omitted.
 */
package app.device4;

import com.ralvafen.hardware.v2.recording.RecordingError;
import com.ralvafen.hardware.v2.recording.RecordingStatus;

import com.ralvafen.hardware.v2.recording.AudioChunk;

/** Receives recording events. */
public interface RecordingListener {
    void onStatus(RecordingStatus status);

    /**
     * Empty by default, so listeners not interested in audio need not override it.
     */
    default void onAudioChunk(AudioChunk chunk) {
    }

    void onError(RecordingError error);
}
