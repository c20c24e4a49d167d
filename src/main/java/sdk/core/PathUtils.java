/*
 * Returns the absolute path of the app-specific external files directory, reached through the
 * Application that AppGlobal supplies.
 */
package sdk.core;

import com.iflytek.common.app.AppGlobal;

public class PathUtils {

    public static String getExternalDir() {
        return AppGlobal.getApplicationUsingReflection().getExternalFilesDir("").getAbsolutePath();
    }
}
