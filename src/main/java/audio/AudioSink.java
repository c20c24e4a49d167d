package audio;

/**
 * Receives the PCM data a recorder reads. onAudioData returns false to end delivery; onStop is
 * called once delivery ends (a false return or a read error).
 */
public interface AudioSink {

    boolean onAudioData(byte[] data, int length, long recordTime);

    void onStop();
}
