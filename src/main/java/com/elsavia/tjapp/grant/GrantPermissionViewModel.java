/*
 * Reads the current grant state of each permission on the grant screen and pushes it into the
 * attached PermissionView. Record audio and phone state are checked with ContextCompat against the
 * given activity; the rest go through PermissionUtils.isGranted. When no view is attached, nothing
 * is checked.
 */
package com.elsavia.tjapp.grant;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.utils.PermissionUtils;
import permission.PermissionView;

public class GrantPermissionViewModel extends BaseViewModel<PermissionView> {

    public void refreshPermissions(Activity activity) {
        if (view != null) {

            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            view.setRecordAudioGranted(result== PackageManager.PERMISSION_GRANTED);

            // Both storage rows report the same WRITE_EXTERNAL_STORAGE check, so after this method
            // they always show the same state.
            view.setStorageGranted(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            view.setStorageSecondaryGranted(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));

            result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            view.setPhoneStateGranted(result== PackageManager.PERMISSION_GRANTED);

            // The Bluetooth row reflects BLUETOOTH_ADMIN alone and the location row
            // ACCESS_COARSE_LOCATION alone.
            view.setBluetoothGranted(PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_ADMIN));
            view.setCameraGranted(PermissionUtils.isGranted(Manifest.permission.CAMERA));
            view.setLocationGranted(PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION));
        }
    }

}
