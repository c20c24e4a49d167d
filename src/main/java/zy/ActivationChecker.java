package zy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tells whether this installation is the released build: the MD5 of the package's first signing
 * certificate must equal the expected value. A build signed with another key, or whose signature
 * cannot be read, is not activated.
 */
public class ActivationChecker {

    private final Context context;
    private final String expectedSignatureMd5;

    public ActivationChecker(Context context, String expectedSignatureMd5) {
        this.context = context;
        this.expectedSignatureMd5 = expectedSignatureMd5;
    }

    public boolean isActivated() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            Signature sign = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("MD5").digest(sign.toByteArray());
            StringBuilder md5 = new StringBuilder();
            for (byte b : digest) {
                md5.append(String.format("%02x", b & 0xff));
            }
            return md5.toString().equalsIgnoreCase(expectedSignatureMd5);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
