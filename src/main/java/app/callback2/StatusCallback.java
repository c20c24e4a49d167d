package app.callback2;

/**
 * Progress of a pen upload; PenCommandManager hands over the upload's optNum before sending.
 */
public interface StatusCallback {

    void onProgress(int position);
}
