/*
 * Immutable status built by RecordingProtocol parsers, or by setProfile for a restart, which
 * RecordingService.applyStatus reads to start, keep or stop its audio pipeline.
 */
package com.ralvafen.hardware.v2.recording;

public final class RecordingStatus {
    private final RecordingState state;
    private final String sessionName;
    private final RecordingTarget target;
    private final AudioProfile profile;
    /**
     * Boxed types allow null for absent values; applyStatus treats a null or empty sessionName as
     * keep-current and a null profile as decodable.
     */
    private final Long duration;
    private final Integer queueDepth;
    private final PickupMode settings;
    private final Long startTime;
    private final Long endTime;

    public RecordingStatus(RecordingState state, String sessionName, RecordingTarget target, AudioProfile profile, Long duration, Integer queueDepth, PickupMode settings, Long startTime, Long endTime) {
        this.state = state;
        this.sessionName = sessionName;
        this.target = target;
        this.profile = profile;
        this.duration = duration;
        this.queueDepth = queueDepth;
        this.settings = settings;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    public RecordingState getState() { return state; }
    public String getSessionName() { return sessionName; }
    public AudioProfile getProfile() { return profile; }
    public Long getDuration() { return duration; }
}
