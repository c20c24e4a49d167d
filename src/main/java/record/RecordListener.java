package record;

/**
 * Recording callbacks. All except onPause and onSilenceChanged receive the RecordParams of the
 * recording concerned.
 */
public interface RecordListener {
    void onError(RecordParams recordParams, int errorCode);

    void onPause();

    void onResume(RecordParams recordParams);

    void onSave(RecordParams recordParams);

    boolean shouldStart(RecordParams recordParams);

    void onFinished(RecordParams recordParams);

    void onStop(RecordParams recordParams);

    void onSilenceChanged(boolean newSilent, boolean occured);

    void onUpload(RecordParams recordParams);

    int writeAudio(byte[] data, boolean flag);
}
