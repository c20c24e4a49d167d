/*
 * Callbacks from the upgrade dialog: tip confirmation, and retry when disconnected.
 */
package app.hardware.ui;

public interface UpgradeListener {
    void confirm();

    void retry(boolean isHardVer);

}
