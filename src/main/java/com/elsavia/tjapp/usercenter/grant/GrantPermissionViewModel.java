/*
 * Reads the current grant state of several runtime permissions and pushes each result as a boolean
 * into the attached view, doing nothing when no view is attached.
 */
package com.elsavia.tjapp.usercenter.grant;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.utils.PermissionCollector;

public class GrantPermissionViewModel extends BaseViewModel<GrantPermissionView> {

    public void checkPermissions(Activity activity) {
        if (view != null) {
            // Audio recording and phone state are checked against the given activity, while the
            // other permissions go through PermissionCollector.isGranted, which takes no activity.
            view.setRecordAudioGranted(ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            // Both storage flags come from the same WRITE_EXTERNAL_STORAGE check, so after this
            // call they always hold equal values.
            view.setStorageGranted(PermissionCollector.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            view.setExternalStorageGranted(PermissionCollector.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            view.setPhoneStateGranted(ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
            view.setBluetoothGranted(PermissionCollector.isGranted(Manifest.permission.BLUETOOTH_ADMIN));
            view.setCameraGranted(PermissionCollector.isGranted(Manifest.permission.CAMERA));
            view.setLocationGranted(PermissionCollector.isGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION));
        }
    }
}
