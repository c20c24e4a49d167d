package crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts account data (phone, password, SMS code, e-mail, ID numbers) for the server with its
 * RSA public key.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * RSA (PKCS#1 v1.5) with the Base64 X.509 public key; the cipher text as Base64 without line
     * breaks, or null when the key or the data cannot be used.
     */
    public static String encrypt(byte[] data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
