package zy;

/**
 * Posted on EventBus when an NFC tag asks for a recording to start.
 */
public class NfcRecordEvent {
}
