/*
 * Immutable bundle of the four inputs for a session start; RecordingService.startSession passes
 * each field to RecordingProtocol.encodeRealtime.
 */
package com.ralvafen.hardware.v2.recording;

public final class RecordingRequest {
    private final AudioProfile profile;
    private final boolean realtime;
    private final RecordingTarget target;
    private final PickupMode settings;

    /**
     * No argument is checked for null; each value is stored as given.
     */
    public RecordingRequest(AudioProfile profile, boolean realtime, RecordingTarget target, PickupMode settings) {
        this.profile = profile;
        this.realtime = realtime;
        this.target = target;
        this.settings = settings;
    }
    public AudioProfile getProfile() { return profile; }
    public boolean isRealtime() { return realtime; }
    public RecordingTarget getTarget() { return target; }
    public PickupMode getSettings() { return settings; }
}
