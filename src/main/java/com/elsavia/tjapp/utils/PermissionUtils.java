package com.elsavia.tjapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.elsavia.tjapp.utils.ui.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks on the application context (through {@link PermissionHelper}) and the dialogs
 * that send the user to the app's system settings.
 */
public class PermissionUtils {

    public static boolean hasPermission(String permission) {
        return PermissionHelper.hasPermission(permission);
    }

    public static boolean isGranted(String permission) {
        return PermissionHelper.hasPermission(permission);
    }

    /**
     * The permissions of the list that are not granted, or null when all are.
     */
    public static String[] filterDeniedPermissions(String[] permissions) {
        return PermissionHelper.filterDeniedPermissions(permissions);
    }

    public static String[] getDeniedPermissions(String[] permissions) {
        return PermissionHelper.filterDeniedPermissions(permissions);
    }

    public static String[] checkPermissions(String[] permissions) {
        return PermissionHelper.filterDeniedPermissions(permissions);
    }

    /**
     * The permissions of the list that are not granted, as a list (empty when all are).
     */
    public static List<String> getDenied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * From Android 11 on, WRITE_EXTERNAL_STORAGE grants nothing more (scoped storage) and is never
     * granted: it is left out of the request there.
     */
    public static String[] adaptPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return permissions;
        }
        List<String> adapted = new ArrayList<>();
        for (String permission : permissions) {
            if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                adapted.add(permission);
            }
        }
        return adapted.toArray(new String[0]);
    }

    public static boolean isListEmpty(List<?> list) {
        return CollectionUtils.isListEmpty(list);
    }

    public static void showPermissionDialog(WeakReference<Activity> activityReference, BaseDialog.DialogListener listener) {
        PermissionHelper.showPermissionDialog(activityReference, listener);
    }

    public static void showSettingsDialog(WeakReference<Activity> activityReference, BaseDialog.DialogListener listener) {
        PermissionHelper.showPermissionDialog(activityReference, listener);
    }

    /**
     * Asks the user to grant the permission in the system settings: confirming opens the app's
     * settings page and reports permissionGranted, cancelling reports permissionDenied.
     */
    public static void showSettingsDialog(final WeakReference<Activity> activityReference, final SettingsCallback callback) {
        PermissionHelper.showPermissionDialog(activityReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                Activity activity = activityReference.get();
                if (activity != null) {
                    openAppSettings(activity);
                }
                if (callback != null) {
                    callback.permissionGranted(activityReference);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.permissionDenied(activityReference);
                }
            }
        });
    }

    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public interface SettingsCallback {
        void permissionDenied(WeakReference<Activity> activity);

        void permissionGranted(WeakReference<Activity> activity);
    }
}
