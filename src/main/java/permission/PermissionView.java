/*
 * Receives one grant flag per permission from PermissionPresenter.checkPermissions, which calls
 * each setter once on every check.
 */
package permission;

import com.elsavia.tjapp.ViewContract;

public interface PermissionView extends ViewContract {
    void setRecordAudioPermission(boolean isGranted);

    void setCameraPermission(boolean isGranted);

    /**
     * Set from WRITE_EXTERNAL_STORAGE.
     */
    void setStoragePermission(boolean isGranted);

    void setPhoneStatePermission(boolean isGranted);

    void setBluetoothPermission(boolean isGranted);

    /**
     * Set from READ_EXTERNAL_STORAGE.
     */
    void setStorageAccessPermission(boolean isGranted);

    void setLocationPermission(boolean isGranted);

}
