/*
 * Phases that a single transfer can report through TransferProgress.
 */
package transfer.session;

public enum TransferPhase {
    IDLE,
    NEGOTIATING,
    TRANSFERRING,
    VERIFYING,
    COMPLETED,
    PAUSED,
    CANCELLED,
    FAILED
}
