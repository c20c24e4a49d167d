/*
 * Callback for a restart signal and an integer percent; AudioDownloadManager calls onProgress from
 * its io thread.
 */
package rss;

public interface ProgressListener {
    void onStart();

    void onProgress(int progress);
}
