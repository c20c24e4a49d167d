package callback;

/**
 * Progress of one download of T: started, bytes so far of the total, finished with T, failed with
 * a code and message, or cancelled.
 */
public interface DownloadListener<T> {
    void onStart();

    void onProgress(int current, int total);

    void onSuccess(T entity);

    void onFailure(int code, String msg);

    void onCancel();
}
