/*
 * Carries an audio duration as a long, a durationStatus string and an int status on top of
 * BaseEntity. All three are plain values set and read through accessors, with no checks or
 * conversion; the numbers stay 0 and the string null until set.
 */
package com.elsavia.tjapp.entity.response;

public class GetAudioDurationEntity extends BaseEntity {
    private long audioDuration;
    private String durationStatus;
    private int status;

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getDurationStatus() {
        return durationStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setDurationStatus(String durationStatus) {
        this.durationStatus = durationStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
