package zy;

/**
 * Posted on EventBus when a transcription starts; the home page snapshots its header.
 */
public class TranscribeEvent {
}
