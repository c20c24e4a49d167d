package app.auth;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Byte formatting for keys and key id derivation.
 */
public final class KeyFormat {

    /** Formats each byte of {@code bytes}, or returns {@code "null"} for a null array. */
    public static String toHex(byte[] bytes) {
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format(Locale.US, "", b & 0xFF));
        return sb.toString();
    }

    /**
     * Derives {@code "key#"} followed by the formatted first 8 bytes of the SHA-256 digest
     * of a 16-byte key.
     *
     * @param communicationKey the 16-byte communication key
     * @return the derived id, or {@code ""} if the input is null or not 16 bytes
     */
    public static String deriveKeyId(byte[] communicationKey) {
        if (communicationKey == null) return "";
        if (communicationKey.length != 16) return "";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(communicationKey);
            StringBuilder sb = new StringBuilder("key#");
            for (int i = 0; i < 8; i++) sb.append(String.format(Locale.US, "", digest[i] & 0xFF));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Describes whether a signature is a 40-character hex string, for diagnostic use.
     *
     * @param signature the received signature hex
     * @return {@code "missing"}, {@code "length_N"}, {@code ""} for a non-hex character,
     *         {@code "hex_with_uppercase"}, or {@code "lower_hex"}
     */
    public static String checkHexCase(String signature) {
        if (signature == null) return "missing";
        if (signature.length() != 40) return "length_" + signature.length();
        boolean hasUpper = false;
        for (int i = 0; i < signature.length(); i++) {
            char c = signature.charAt(i);
            if (c >= 'A' && c <= 'F') { hasUpper = true; continue; }
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')) continue;
            return "";
        }
        return hasUpper ? "hex_with_uppercase" : "lower_hex";
    }
}
