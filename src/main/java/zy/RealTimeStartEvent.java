package zy;

/**
 * Posted on EventBus when real-time transcription is started from the home page.
 */
public class RealTimeStartEvent {
}
