/*
 * Reports integer progress during an operation and then its result.
 */
package app.ota2;

public interface ProgressCallback<T> {

    void onProgress(int progress);

    void onSuccess(T result);
}
