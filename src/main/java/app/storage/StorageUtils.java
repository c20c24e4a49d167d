/*
 * Resolves the folders the app stores files in and formats byte counts for display. A static flag
 * picks the storage root. The old and new prefix methods expose the shared external root and the
 * app-specific root, so stored paths can be rewritten from one to the other. It also reads the
 * device's Android id.
 */
package app.storage;

import android.os.Environment;
import android.provider.Settings;

import com.iflytek.common.app.AppGlobal;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 存储相关的工具类
 */

public class StorageUtils {

    /**
     * Private and never reassigned in this class, so getStoragePath always returns the
     * app-specific external files directory.
     */
    private static boolean useAppStorage = true;

    /**
     * 获取文件存放路径
     *
     * @return 返回文件路径
     */
    public static String getStoragePath() {
        if (useAppStorage) {
            return getAppExternalFilesPath();
        } else {
            return getExternalStoragePath();
        }
    }


    /**
     * 格式化文件大小
     *
     * @param filesize 文件大小(B)
     * @return 带单位后缀的文件大小
     */
    public static String formatFileSize(long filesize) {
        // One decimal place and no grouping; e.g. 1536 bytes gives 1536 / 1024 = 1.5, shown as
        // "1.5KB".
        NumberFormat df = new DecimalFormat("####0.0");
        String fileSizeString;
        // Units step by 1024; sizes of 1024 GB or more return "size: error" instead of a number.
        if (filesize < 1024) {
            fileSizeString = filesize + "B";
        } else if (filesize < 1048576) {
            fileSizeString = df.format((float) filesize / 1024) + "KB";
        } else if (filesize < 1073741824) {
            fileSizeString = df.format((float) filesize / 1024 / 1024) + "MB";
        } else if (filesize < 1024L * 1024 * 1024 * 1024) {
            fileSizeString = df.format((float) filesize / 1024 / 1024 / 1024) + "GB";
        } else {
            fileSizeString = "size: error";
        }
        return fileSizeString;
    }

    public static String getImportDirPath() {
        // Creates tjApp and then tjApp/import under the app files directory whenever either is
        // missing.
        File root = new File(getAppExternalFilesPath(), "tjApp");
        if (!root.exists()) {
            root.mkdirs();
        }
        File importPath = new File(root, "import");
        if (!importPath.exists()) {
            importPath.mkdirs();
        }
        return importPath.getAbsolutePath();
    }

    public static String getAppExternalFilesPath() {
        return AppGlobal.getApplicationUsingReflection().getExternalFilesDir("").getAbsolutePath();
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    /**
     * Root of the paths stored before files moved into the app's own directory.
     */
    public static String getOldPathPrefix() {
        return getExternalStoragePath();
    }

    /**
     * Root that replaces getOldPathPrefix in stored paths.
     */
    public static String getNewPathPrefix() {
        return getAppExternalFilesPath();
    }

    /**
     * Identifier of this device: the system's Android id for the app.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppGlobal.getApplicationUsingReflection().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null from the settings provider becomes an empty string, so callers never receive null.
        return id == null ? "" : id;
    }

}
