/*
 * Compares version strings part by part as numbers and reads the installed app's versionName.
 * isVersionLower builds on the comparison, and any parse failure there counts as not lower.
 */
package com.elsavia.tjapp.utils;

import android.content.pm.PackageInfo;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.iflytek.common.log.WzhLog;

/** 版本号工具 */
public class VersionUtils {

  /**
   * 比较两个版本号
   *
   * @param version1
   * @param version2
   * @return 1:version1比version2高，0:相等，-1:version1比version2低
   */
  public static int compareVersion(String version1, String version2) {
    // Equal strings return before any parsing, so even non-numeric equal versions compare as 0.
    if (version1.equals(version2)) {
      return 0;
    }
    // Dots and underscores both separate parts, so "1.2_3" splits into 1, 2 and 3.
    String[] version1Array = version1.split("[._]");
    String[] version2Array = version2.split("[._]");
    int index = 0;
    // 获取最小长度值
    int minLen = Math.min(version1Array.length, version2Array.length);
    long diff = 0;

    // 循环判断每位的大小
    while (index < minLen
        && (diff = Long.parseLong(version1Array[index]) - Long.parseLong(version2Array[index])) == 0) {
      index++;
    }

    // With the shared parts equal, the longer version wins only if a trailing part is above zero:
    // "1.2.0" equals "1.2", but "1.2.1" is higher.
    if (diff == 0) {
      // 如果位数不一致，比较多余位数
      for (int i = index; i < version1Array.length; i++) {
        if (Long.parseLong(version1Array[i]) > 0) {
          return 1;
        }
      }

      for (int i = index; i < version2Array.length; i++) {
        if (Long.parseLong(version2Array[i]) > 0) {
          return -1;
        }
      }
      return 0;
    } else {
      return diff > 0 ? 1 : -1;
    }
  }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = ElsaviaTjApplication.getAppContext().getPackageManager().getPackageInfo(ElsaviaTjApplication.getAppContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName gives "", and a failed lookup also ends with "".
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            WzhLog.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    public static boolean isVersionLower(String currentVersion, String checkVersion) {
        boolean isNotSupport = false;
        try {
            // A non-numeric part makes compareVersion throw NumberFormatException. That is caught
            // here, and the result stays false.
            int r = VersionUtils.compareVersion(currentVersion, checkVersion);
            if (r == -1) {
                isNotSupport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotSupport;
    }
}
