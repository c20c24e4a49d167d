package com.elsavia.tjapp.appwidget;

/**
 * Posted on EventBus when a recording is started from a launcher shortcut; the home page starts it.
 */
public class ShortcutStartEvent {
    private final boolean autoStart;
    private final boolean realTime;

    public ShortcutStartEvent(boolean autoStart, boolean realTime) {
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
