/*
 * Receives a task's completion, progress, error code or cancellation.
 */
package app.common;

public interface TaskCallback {
    void onComplete();

    void onProgress(int progress);

    void onError(int errorCode);

    void onCancel();
}
