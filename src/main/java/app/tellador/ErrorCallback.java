/*
 * Reports an error type with message, or an errored client's id.
 */
package app.tellador;

public interface ErrorCallback {
    void onResult(int errorType, String msg);
    void onError(String clientId);

}
