package zy;

/**
 * Text helpers for names the home page writes to disk.
 */
public class StringHelper {

    /**
     * The name with every character a file name cannot hold (\ / : * ? " < > |) replaced by "_".
     */
    public static String toSafeFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
