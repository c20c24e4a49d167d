package zy;

/**
 * Result of a device connect attempt: an error code, or success.
 */
public interface ConnectErrorListener {
    void onError(int errorCode);

    void onSuccess();
}
