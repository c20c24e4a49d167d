package app.auth;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptographic primitives for the pairing protocol.
 */
public final class Crypto {

    /** The v1 key is used with this many bytes. */
    static final int KEY_V1_LEN = 16;
    /** A communication key is exactly this many bytes (AES-128). */
    static final int COMMKEY_LEN = 16;

    /**
     * AES-128/ECB/PKCS5Padding over a 16+ byte {@code key}. The AES key is the
     * first 16 bytes.
     *
     * @param encrypt {@code true} to encrypt, {@code false} to decrypt
     * @param key     a v1 key or communication key, at least 16 bytes
     * @param data    the plaintext (encrypt) or ciphertext (decrypt)
     * @return the ciphertext (encrypt) or plaintext (decrypt)
     */
    private static byte[] aesCrypt(boolean encrypt, byte[] key, byte[] data) {
        if (key == null || key.length < KEY_V1_LEN || data == null || data.length == 0) {
            throw new IllegalArgumentException("invalid encryption input");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec skey = new SecretKeySpec(Arrays.copyOf(key, KEY_V1_LEN), "AES");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("communication key encryption failed", e);
        }
    }

    /**
     * Compares two ASCII strings in constant time.
     *
     * @return {@code false} if either string is null, otherwise the result of a
     *         constant-time comparison
     */
    public static boolean constantTimeEquals(String expected, String actual) {
        if (expected != null && actual != null) {
            Charset charset = StandardCharsets.US_ASCII;
            return MessageDigest.isEqual(expected.getBytes(charset), actual.getBytes(charset));
        }
        return false;
    }

    /**
     * Encrypts a 16-byte communication key with AES-128/ECB/PKCS5Padding, keyed by
     * the first 16 bytes of the v1 key.
     */
    public static byte[] encrypt(byte[] v1, byte[] communicationKey) {
        if (communicationKey == null || communicationKey.length != COMMKEY_LEN) {
            throw new IllegalArgumentException("communicationKey must be " + COMMKEY_LEN + " bytes");
        }
        return aesCrypt(true, v1, communicationKey);
    }

    /**
     * Computes HMAC-SHA1 over {@code dataAscii} with {@code keyAscii} and formats
     * each byte of the result.
     */
    public static String hmacSha1Hex(byte[] keyAscii, byte[] dataAscii) {
        if (keyAscii == null || keyAscii.length == 0 || dataAscii == null) {
            throw new IllegalArgumentException("key/data required");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keyAscii, "HmacSHA1"));
            byte[] sig = mac.doFinal(dataAscii);
            StringBuilder hex = new StringBuilder(sig.length * 2);
            for (byte b : sig) {
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA1 unavailable", e);
        }
    }

    /**
     * Builds the handshake HMAC message with two-byte big-endian length prefixes:
     * {@code deviceSnLength, deviceSnUtf8, nonceLength, nonceBytes}.
     */
    public static byte[] buildHandshakeInput(String deviceSn, byte[] nonce16) {
        if (deviceSn == null || nonce16 == null || nonce16.length != KEY_V1_LEN) {
            throw new IllegalArgumentException("deviceSn and a 16-byte nonce are required");
        }
        byte[] sn = deviceSn.getBytes(StandardCharsets.UTF_8);
        if (sn.length > 0xFFFF) {
            throw new IllegalArgumentException("deviceSn too long");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLengthPrefixed(out, sn);
        writeLengthPrefixed(out, nonce16);
        return out.toByteArray();
    }

    private static void writeLengthPrefixed(ByteArrayOutputStream out, byte[] value) {
        out.write((value.length >>> 8) & 0xFF);
        out.write(value.length & 0xFF);
        out.write(value, 0, value.length);
    }
}
