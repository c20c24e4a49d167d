// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

public class StartMeetingOptions {
    public boolean no_audio;
    public boolean no_video;
}
