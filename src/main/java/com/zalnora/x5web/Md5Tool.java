package com.zalnora.x5web;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a path or url into a stable cache key: the lower-case hex MD5 of its UTF-8 bytes, or the
 * string's hash code when MD5 is not available.
 */
public final class Md5Tool {

    private Md5Tool() {
    }

    public static String hashKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
