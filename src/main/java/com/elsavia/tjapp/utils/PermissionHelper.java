/*
 * Checks runtime permissions against the application context, narrows an array down to the
 * permissions not yet granted, and shows a dialog saying permissions were denied.
 * filterDeniedPermissions relies on hasPermission for each entry, so a blank permission name
 * counts as denied and is returned among the denied ones.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import log.AppLogger;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查帮助类
 *
 */
public class PermissionHelper {

  /**
   * 检查某个权限是否被授予
   *
   * @param permission 被检查的权限
   * @return 权限被授予（true）
   */
  public static boolean hasPermission(String permission) {
    if (StringUtils2.isBlank(permission)) {
      return false;
    }
    // The check uses the application context, so callers need no Activity to ask.
    int status =
        ContextCompat.checkSelfPermission(
            ElsaviaTjApplication.getAppContext(), permission);
    AppLogger.info("checkPermission status:", status + "");
    return status == PackageManager.PERMISSION_GRANTED;
  }

  // 检测的权限中，过滤出没有被允许的权限
  public static String[] filterDeniedPermissions (String[] permissions) {
    List<String> deniedPermissions = new ArrayList<String>();
    for (String checkPermission : permissions) {
      if (!hasPermission(checkPermission)) {
        deniedPermissions.add(checkPermission);
      }
    }
    // Returns null, not an empty array, when every permission is granted or the input array is
    // empty, so callers must null-check before requesting.
    if (!(CollectionUtils.isListEmpty(deniedPermissions))) {
      String[] denyPermissions = new String[deniedPermissions.size()];
      return deniedPermissions.toArray(denyPermissions);
    }
    return null;
  }

  /**
   * 显示权限提醒对话框
   *
   */
  public static void showPermissionDialog(
      WeakReference<Activity> activityWeakReference, BaseDialog.DialogListener callback) {
    BaseDialog permissionDialog =
        new BaseDialog(activityWeakReference, callback);
    // The message is the permission-denied text, with cancel and start as the button labels. The
    // tip title is set once the dialog has been shown.
    permissionDialog.showWithTitleAndButtons(
        ResourceUtils.getString(R.string.permmision_deny),
        ResourceUtils.getString(R.string.cancel),
        ResourceUtils.getString(R.string.start));
    permissionDialog.setTitle(ResourceUtils.getString(R.string.tip));
  }
}
