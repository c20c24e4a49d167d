package pay;

/**
 * Outcomes of a payment started through PayLauncher.startPay.
 */
public interface PayListener {
    default void onPayStart() {
    }
    /**
     * Payment success callback.
     */
    void onPaySuccess();

    /**
     * Payment failure callback.
     */
    void onPayFailed();

    /**
     * The payment SDK reported a status that is neither success, cancel nor failure; reported as a
     * failure unless overridden.
     */
    default void onPayError() {
        onPayFailed();
    }

    /**
     * Payment cancellation callback.
     */
    void onCancel();
}
