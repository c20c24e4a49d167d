package http;

/**
 * Upload settings given by the caller; reports how many bytes of the request body have gone out.
 */
public interface UploadConfig {

    void onProgress(long uploaded, long total, boolean done);
}
