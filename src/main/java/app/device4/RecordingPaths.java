/*
 * Builds File paths under the external files directory's tjApp folder; nothing here creates or
 * checks directories.
 */
package app.device4;

import java.io.File;

/**
 * Resolves the app's local recording and cookie cache directories.
 */
public final class RecordingPaths {

    /**
     * Gives externalFilesDir/tjApp/AIRing; a null base throws.
     */
    public static File getAIRingDir(File externalFilesDir) {
        if (externalFilesDir == null) {
            throw new IllegalArgumentException("app external files directory required");
        }
        return new File(new File(externalFilesDir, "tjApp"), "AIRing");
    }

    /**
     * Only the last path component of name is used, so "../x/a.wav" resolves to dir/a.wav.
     */
    public static File resolveFile(File dir, String name) {
        return new File(dir, requireName(name, "local file name"));
    }

    public static File getCookieCacheDir(File externalFilesDir) {
        if (externalFilesDir == null) {
            throw new IllegalArgumentException("app external files directory required");
        }
        return new File(new File(externalFilesDir, "tjApp"), "cookie_cache");
    }

    /**
     * Null or empty names throw with the label in the message; otherwise the name is cut to
     * File.getName.
     */
    private static String requireName(String value, String label) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(label + " required");
        }
        return new File(value).getName();
    }
}
