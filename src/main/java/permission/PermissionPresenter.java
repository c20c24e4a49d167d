/*
 * Checks seven runtime permissions and reports each one to the attached PermissionView through its
 * own setter. Record-audio and phone-state are checked with ContextCompat against the given
 * activity. The other five are checked with PermissionUtils.hasPermission, which is not given the
 * activity. Each call checks again, with no caching, so it can be repeated after the user changes
 * a grant.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.utils.PermissionUtils;

public class PermissionPresenter extends BaseViewModel2<PermissionView> {

    public void checkPermissions(Activity activity) {
        // With no view attached, the method returns before checking anything, so nothing is
        // reported.
        if (view == null) {
            return;
        }
        boolean isRecordAudio = androidx.core.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        view.setRecordAudioPermission(isRecordAudio);

        // Write and read external storage are reported separately, through setStoragePermission
        // and setStorageAccessPermission.
        boolean isStorage = PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view.setStoragePermission(isStorage);

        boolean isStorageAccess = PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        view.setStorageAccessPermission(isStorageAccess);

        boolean isPhoneState = androidx.core.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        view.setPhoneStatePermission(isPhoneState);

        boolean isBluetooth = PermissionUtils.hasPermission(Manifest.permission.BLUETOOTH_ADMIN);
        view.setBluetoothPermission(isBluetooth);

        boolean isCamera = PermissionUtils.hasPermission(Manifest.permission.CAMERA);
        view.setCameraPermission(isCamera);

        // Only the coarse location permission is checked; the result is reported as the single
        // location flag.
        boolean isLocation = PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        view.setLocationPermission(isLocation);
    }
}
