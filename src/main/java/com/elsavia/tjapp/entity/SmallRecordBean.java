/*
 * Keeps two recording flags: whether recording is running and whether it is a system recording.
 * Both are set together by the only constructor and can be changed later through setters.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class SmallRecordBean implements Serializable {
    private boolean isRecording;//是否正在录音
    private boolean isSystemRecording;//是否是系统录音

    /**
     * There is no no-argument constructor, so code that creates an instance directly must supply
     * both flags.
     */
    public SmallRecordBean(boolean isRecording, boolean isSystemRecording) {
        this.isRecording = isRecording;
        this.isSystemRecording = isSystemRecording;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public boolean isSystemRecording() {
        return isSystemRecording;
    }

    public void setSystemRecording(boolean systemRecording) {
        isSystemRecording = systemRecording;
    }
}
