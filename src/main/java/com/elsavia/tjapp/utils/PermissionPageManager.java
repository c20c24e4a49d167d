/*
 * Opens a settings screen where the user can grant this app's permissions, choosing the screen
 * from the device manufacturer string. For one manufacturer it reads a ROM version property
 * through a getprop shell command and targets a vendor permission-editor activity for the known
 * versions, otherwise the standard app-details screen. Another manufacturer gets the system
 * application list, and every other device gets app details. All three paths start their activity
 * through the context given to the constructor.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.elsavia.tjapp.ElsaviaTjApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PermissionPageManager {


    private final String tag = "PermissionPageManager";

    /**
     * Package name sent to the vendor editor, while openAppDetailSettings uses the running
     * context's package name instead.
     */
    private String packageName = "com.elsavia.tjapp";//app包名


    /**
     * openAppDetailSettings adds FLAG_ACTIVITY_NEW_TASK, so it can start from a non-activity
     * context; the other two paths add no such flag.
     */
    private Context context;

    public PermissionPageManager(Context context) {
        this.context = context;
    }

    /**
     * Runs getprop in a child process and returns the first line of its output, or null on
     * IOException; the finally block closes the reader whether or not readLine succeeded.
     */
    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private void openAppDetailSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", ElsaviaTjApplication.getAppContext().getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * miui 系统获取
     */
    private void openMiuiPermissionEditor() {
        String rom = getMiuiVersion();
        Intent intent = new Intent();
        // V6/V7 and V8/V9 map to different editor activity classes; any other value, including
        // null from a failed read, falls back to the app-details screen.
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else {
            openAppDetailSettings();
            return;
        }
        // Not wrapped in try, unlike the fallback, so a missing editor activity throws to the
        // caller.
        context.startActivity(intent);
    }

    public void openPermissionSettings() {
        // Exact, case-sensitive comparison against the manufacturer string.
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equals(manufacturer)) {//小米

            openMiuiPermissionEditor();
        } else if ("GIONEE".equals(manufacturer)) {//金立
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);

        } else {
            openAppDetailSettings();
        }
    }

}
