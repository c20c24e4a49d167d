package record;

/**
 * Recording callbacks. All except onStop and onSilenceChanged receive the RecordParams of the
 * recording concerned.
 */
public interface RecordListener {
    void onError(RecordParams recordParams, int errorCode);

    void onPause(RecordParams recordParams);

    void onResume(RecordParams recordParams);

    void onSave(RecordParams recordParams);

    boolean shouldStart(RecordParams recordParams);

    void onStart(RecordParams recordParams);

    void onStop();

    void onSilenceChanged(boolean newSilent, boolean occured);

    void onUpload(RecordParams recordParams);

    int writeAudio(byte[] data, boolean flag);
}
