/*
 * Adds onUploadProgress, reporting upload progress as a float.
 */
package app.callback3;

public interface UploadProgressCallback extends BaseResultCallback {
    public void onUploadProgress(float progress);
}
