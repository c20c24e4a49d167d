/*
 * Receives a ProgressInfo through onResult.
 */
package ota.ble;

/**
 * 结果回调
 */
public interface ResultListener {

    void onResult(ProgressInfo progressInfo);
}
