/*
 * Receives the outcome of QuotaManager.checkQuotaForOrder, which calls one of these two methods.
 */
package app.editor;

public interface QuotaCallback {
    /**
     * 有转写配额
     */
    void onQuotaAvailable();

    /**
     * 无转写配额
     */
    void onQuotaUnavailable();
}
