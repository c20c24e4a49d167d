/*
 * Root callback type: onResult delivers code, OperationResult and request id.
 */
package app.callback3;

public interface BaseResultCallback {
    public void onResult(int code, OperationResult result, int requestId);
}
