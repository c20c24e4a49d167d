package zy;

/**
 * Posted on EventBus when a real-time transcription session has ended.
 */
public class RttEndEvent {
}
