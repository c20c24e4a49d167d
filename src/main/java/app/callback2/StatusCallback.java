package app.callback2;

/**
 * Callback of a pen upload: the answer as a ResponseCallback, plus the upload's optNum, which
 * PenCommandManager hands over through onProgress before sending.
 */
public interface StatusCallback extends ResponseCallback {

    void onProgress(int position);
}
