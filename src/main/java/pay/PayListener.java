package pay;

/**
 * Outcomes of a payment started through PayLauncher.startPay.
 */
public interface PayListener {
    void onPayStart();
    /**
     * Payment success callback.
     */
    void onPaySuccess();

    /**
     * Payment failure callback.
     */
    void onPayFailed();

    /**
     * Payment cancellation callback.
     */
    void onCancel();
}
