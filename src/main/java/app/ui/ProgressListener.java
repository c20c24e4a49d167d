/*
 * Reports progress for a url as a percent together with a long target value.
 */
package app.ui;

public interface ProgressListener {
    void onUpdate(String url, int percent, long target);
}
