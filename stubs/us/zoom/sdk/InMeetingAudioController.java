// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

public class InMeetingAudioController {
    public enum MobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicMuted,
        MobileRTCMicrophoneError_FeedbackDetected,
        MobileRTCMicrophoneError_MicUnavailable
    }

    public boolean isAudioConnected() {
        return false;
    }

    public boolean canUnmuteMyAudio() {
        return false;
    }

    public boolean getLoudSpeakerStatus() {
        return false;
    }

    /** No meeting: this user's microphone is off. */
    public boolean isMyAudioMuted() {
        return true;
    }
}
