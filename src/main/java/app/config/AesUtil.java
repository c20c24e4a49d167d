/*
 * Decrypts Base64-encoded AES ciphertext into a UTF-8 string, using a key built from an embedded
 * Base64 constant.
 */
package app.config;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String decrypt(String encryptedText) throws Exception {
        // Naming only "AES" leaves mode and padding to the provider's defaults, so the ciphertext
        // must have been made with the same ones.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, createSecretKey());
        byte[] decryptedBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
        return new String(decryptedBytes, "UTF-8");
    }

    private static SecretKey createSecretKey() {
        return new SecretKeySpec(Base64.decode("AES_KEY_BASE64_PLACEHOLDER",Base64.DEFAULT), "AES");
    }
}
