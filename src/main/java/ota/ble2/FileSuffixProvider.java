package ota.ble2;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Random parts for names the app makes up: file names of imports and ids of real-time sessions.
 */
public class FileSuffixProvider {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * "_" and four random letters or digits, so two files made in the same second differ.
     */
    public static String getSuffix() {
        return "_" + randomSuffix(4);
    }

    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String randomSuffix(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
