package zy;

/**
 * Posted on EventBus when a transcription result came back for a record.
 */
public class TranscribeResultEvent {
}
