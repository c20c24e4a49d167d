/*
 * Decrypts byte arrays with AES in ECB mode with PKCS7 padding, using one static key decoded from
 * a Base64 string. getSecretKey initializes the key on first use with a built-in default unless
 * initKey has already set one. Each decrypt call builds a fresh cipher from that key.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import log.AppLogger;

public class AesCipher {
    private static String ALGORITHM = "AES";
    private static String TRANSFORMATION = "AES/ECB/PKCS7Padding";
    private static SecretKey secretKey;

    public static byte[] decrypt(byte[] data) {
        // Null input and any failure, including a null cipher from createDecryptCipher or bad
        // padding, return null after logging.
        if (data == null) {
            return null;
        }
        try {
            Cipher decCipher = AesCipher.createDecryptCipher();
            byte[] byteresult = decCipher.doFinal(data);
            return byteresult;
        } catch (Exception e) {
            AppLogger.debug("", "", e);
        }
        return null;
    }

    /**
     * @description 动态生成解密Ciper
     */
    public static Cipher createDecryptCipher() {
        try {
            Cipher mCipher = Cipher.getInstance(TRANSFORMATION);
            mCipher.init(Cipher.DECRYPT_MODE, getSecretKey());
            return mCipher;
        } catch (Exception e) {
            AppLogger.debug("", "", e);
            return null;
        }
    }

    /**
     * @description 动态生成解密SecretKey
     */
    public static SecretKey getSecretKey() {
        if (secretKey == null) {
            initKey(null);
        }
        return secretKey;
    }

    public static void initKey(String key) {
        // A null or empty key falls back to the built-in default; if decoding fails, any
        // previously set key stays in place.
        if (TextUtils.isEmpty(key)) {
            key = "AES_KEY_BASE64_PLACEHOLDER";
        }
        try {

            byte[] enCodeFormat = Base64.decode(key, Base64.DEFAULT);
            secretKey = new SecretKeySpec(enCodeFormat, ALGORITHM);
        } catch (Exception e) {
            AppLogger.debug("", "", e);
        }
    }

}
