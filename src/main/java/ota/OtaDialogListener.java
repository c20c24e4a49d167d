package ota;

/**
 * What the pen's firmware-update dialog shows while OtaStateMachine runs the update: download
 * and push progress and the screens of each step. The states' own names for the download steps
 * lead to the dialog's screens.
 */
public interface OtaDialogListener {
    void onPushProgress(int progress);

    void onDownloadProgress(int progress);

    void showPushFinishing();

    void showDownloadingState();

    void onDownloadSuccess();

    void openScanPage();

    void onCancelUpdate();

    void showRetryState();

    void showPushingState();

    void showRetryTipDialog();

    void showConnectingState();

    void showContinueDownloadState();

    void closeAndStop();

    default void updateProgress(int progress) {
        onDownloadProgress(progress);
    }

    default void onDownloadStart() {
        showDownloadingState();
    }

    /**
     * A failed download offers to continue it.
     */
    default void onDownloadFailed() {
        showContinueDownloadState();
    }

    default void onDialogDismiss() {
        closeAndStop();
    }
}
