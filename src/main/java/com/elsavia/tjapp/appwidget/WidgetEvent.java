package com.elsavia.tjapp.appwidget;

/**
 * Posted on EventBus when the recording state shown by the home-screen widget changes.
 */
public class WidgetEvent {

    private final boolean recording;
    private final boolean fromWidget;

    public WidgetEvent(boolean recording, boolean fromWidget) {
        this.recording = recording;
        this.fromWidget = fromWidget;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isFromWidget() {
        return fromWidget;
    }
}
