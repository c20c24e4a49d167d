package com.elsavia.tjapp.appwidget;

/**
 * Posted on EventBus when a notification push asks for a recording; the home page starts it.
 */
public class PushRecordEvent {
    private final boolean autoStart;
    private final boolean realTime;

    public PushRecordEvent(boolean autoStart, boolean realTime) {
        this.autoStart = autoStart;
        this.realTime = realTime;
    }

    /**
     * Whether recording starts at once when the record screen opens.
     */
    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Whether the recording is transcribed in real time.
     */
    public boolean isRealTime() {
        return realTime;
    }
}
