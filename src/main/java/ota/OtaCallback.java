package ota;

import app.callback3.OperationResult;

/**
 * Upgrade dialog callback: the firmware upgrade finished, or the user cancelled it.
 */
public interface OtaCallback {

    void onOtaSuccess();

    /**
     * Cancelling is ignored unless the listener overrides this.
     */
    default void onCancel() {
    }

    /**
     * Result of a request made for the upgrade; ignored unless the listener overrides this.
     */
    default void onOperationResult(int what, OperationResult operationResult, int paramObject) {
    }
}
