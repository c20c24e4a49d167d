// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine's source of the meeting's raw audio. The engine has no media here: it delivers no
// audio, start and stop only switch its state.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class AudioRawDataHelper {

    public interface AudioRawDataListener {
        /** One block of a user's audio (PCM) at time ts. */
        void onMediaDataNotification(long userId, byte[] data, long ts);
    }

    private final List<AudioRawDataListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void addListener(AudioRawDataListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(AudioRawDataListener listener) {
        mListeners.remove(listener);
    }
}
