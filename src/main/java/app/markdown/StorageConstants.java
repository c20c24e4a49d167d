/*
 * Supplies the pictures folder name and tells whether an SDK level is below Android Q (API 29).
 */
package app.markdown;

import android.os.Build;

public final class StorageConstants {
    public static String getPicturesDirectory() {
        return "Pictures";
    }

    public static boolean isLegacyStorage(int sdkInt) {
        return sdkInt < Build.VERSION_CODES.Q;
    }
}
