/*
 * Event value passed to AudioDownloadManager.StateListener. Which fields are filled depends on the
 * state: DOWNLOADING carries progress, byte counts and a message; SUCCESS carries path, name and a
 * message; ERROR carries only a message; other states carry only the state. Fields that are not
 * filled keep their defaults. The byte counts have setters but no getters, so they are read
 * through the public fields.
 */
package rss;

public class DownloadEvent {

    public AudioDownloadManager.DownloadState state;
    public String message;
    public String name;
    public int progress;
    public String path;
    /**
     * totalBytes is -1 when the server sent no content length.
     */
    public long downloadedBytes, totalBytes;

    public AudioDownloadManager.DownloadState getState() {
        return state;
    }

    public String getPath() {
        return path;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public void setState(AudioDownloadManager.DownloadState state) {
        this.state = state;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
